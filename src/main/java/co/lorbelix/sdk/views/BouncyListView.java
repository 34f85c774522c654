/*
 * ListView with a density-scaled vertical overscroll limit, a switch that stops touch
 * interception, and an optional scroll listener. The limit is fixed in the constructor and
 * substituted into every overScrollBy call. onScrollChanged forwards each change to the listener.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ListView;

public class BouncyListView extends ListView {

    /**
     * In dp; at density 3.0 this becomes 180 px.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 60;

    private int mMaxYOverscrollDistance;

    private ScrollViewListener scrollViewListener = null;

    private boolean enableScrolling;

    private Context mContext;

    public BouncyListView(Context context) {
        super(context);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyListView(Context context, AttributeSet attrs, int defStyle) {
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
        // Disabling only stops interception of the children's touches; the list's own touch
        // handling stays on.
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
            // Invoked after the superclass has updated; a null listener is simply skipped.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BouncyListView setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
        return this;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // The vertical limit passed in is replaced by the scaled one; the horizontal limit passes
        // through.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
    }

    public interface ScrollViewListener {

        void onScrollChanged(ListView scrollView, int x, int y, int oldx, int oldy);

    }

}
