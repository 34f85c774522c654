/*
 * HorizontalScrollView that allows overscroll past either end up to a density-scaled distance and
 * can be told to stop intercepting touches. Each constructor computes the limit once. That limit
 * replaces the framework's horizontal maximum in every overScrollBy call. Scroll changes go to an
 * optional listener, and several other overrides only delegate to the superclass.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class BouncyHorizontalScrollView extends HorizontalScrollView {
    /**
     * In dp; at density 1.5 this becomes 60 px.
     */
    private static final int MAX_X_OVERSCROLL_DISTANCE = 40;

    private int mMaxXOverscrollDistance;

    private ScrollViewListener scrollViewListener = null;

    private boolean mEnableScrolling;

    private Context mContext;

    public BouncyHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBounceScrollView();
    }

    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    public int getMaxXOverscrollDistance() {
        return mMaxXOverscrollDistance;
    }

    private void initBounceScrollView() {
        // Edit mode leaves the limit at 0 and mEnableScrolling false.
        if (!isInEditMode()) {
            mEnableScrolling = true;
            final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            final float density = metrics.density;
            mMaxXOverscrollDistance = (int) (density * MAX_X_OVERSCROLL_DISTANCE);
        }
    }

    public void setScrollingState(boolean state) {
        mEnableScrolling = state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps horizontal drags from being taken from child views; this view's
        // own onTouchEvent is not affected.
        if (mEnableScrolling)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }

    @Override
    public int getMaxScrollAmount() {
        return super.getMaxScrollAmount();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Fires after the superclass has updated its scroll state, with the new and old
            // offsets.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean pageScroll(int direction) {
        return super.pageScroll(direction);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only the horizontal limit is replaced; the vertical one passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, mMaxXOverscrollDistance, maxOverScrollY, isTouchEvent);
    }

    /**
     * Typed to this class, unlike the grid and list listener interfaces, so callbacks get the
     * scroll view itself.
     */
    public interface ScrollViewListener {

        void onScrollChanged(BouncyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

    }

}
