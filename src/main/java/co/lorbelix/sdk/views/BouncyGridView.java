/*
 * GridView that can be pulled past its top or bottom by a fixed, density-scaled distance and can
 * stop intercepting touches. The limit is computed once at construction and passed into every
 * overScrollBy call. Scroll position changes are forwarded to an optional listener.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.GridView;

public class BouncyGridView extends GridView {
    /**
     * In dp; scaled by display density, so at density 2.0 the limit is 200 px.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

    private int mMaxYOverscrollDistance;

    private ScrollViewListener scrollViewListener = null;

    private boolean enableScrolling;

    private Context mContext;

    public BouncyGridView(Context context) {
        super(context);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBounceScrollView();
    }

    private void initBounceScrollView() {
        // In edit mode the limit stays 0 and enableScrolling stays false.
        if (!isInEditMode()) {
            enableScrolling = true;
            final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            final float density = metrics.density;
            mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
        }
    }

    public int getMaxYOverscrollDistance() {
        return mMaxYOverscrollDistance;
    }

    public void setScrollingState(boolean enableScrollingState) {
        enableScrolling = enableScrollingState;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, the grid only stops taking touches from its children; its own touch
        // handling is unchanged.
        if (enableScrolling)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Called after the superclass has updated its scroll state; with no listener set
            // nothing is called.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Ignores the vertical limit passed in and uses the scaled one; the horizontal limit
        // passes through.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
    }

    public interface ScrollViewListener {

        void onScrollChanged(GridView scrollView, int x, int y, int oldx, int oldy);

    }

}
