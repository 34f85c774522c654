/*
 * A ScrollView that lets content be pulled past its top and bottom edges by a density-scaled
 * distance, can have touch scrolling switched off, and reports every scroll position change to one
 * optional listener. The constructors store the context before initBounceScrollView reads display
 * metrics from it, and overScrollBy then puts the computed distance in place of the platform's
 * vertical overscroll limit. In layout preview mode initialization is skipped, so the distance
 * stays 0 and touch scrolling stays off.
 */
package co.lorbelix.sdk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BouncyScrollView extends ScrollView {

    /**
     * Holds a single listener; setting a new one replaces the old, and null turns notifications
     * off.
     */
    private ScrollViewListener scrollViewListener = null;

    // BOUNCY
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 80;
    private Context mContext;
    private int mMaxYOverscrollDistance;
    private boolean mEnableScrolling;
    // END BOUNCY

    public BouncyScrollView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceScrollView();
    }

    public BouncyScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceScrollView();
    }

    @Override
    public boolean arrowScroll(int i) {
        return super.arrowScroll(i);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    public int getMaxYOverscrollDistance() {
        return mMaxYOverscrollDistance;
    }

    // /////////////////////////////////////////////////////
    // Section: BOUNCY
    // /////////////////////////////////////////////////////

    /**
     * Initializing. Must call this from the constructors.
     */
    @SuppressWarnings("deprecation")
    private void initBounceScrollView() {
        if (!isInEditMode()) {
            // ini. en modo edicion, da problemas, por eso se el if
            mEnableScrolling = true;
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            float density = metrics.density;
            // The cast truncates: density 1.5 gives 120 pixels and density 0.75 gives 60.
            mMaxYOverscrollDistance = (int) (MAX_Y_OVERSCROLL_DISTANCE * density);
        }
    }

    /**
     * Enables or disables scrolling by touch.
     */
    public void setScrollingState(boolean enable) {
        mEnableScrolling = enable;
    }

    /**
     * This method is called when the user touches this widget.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This method is overriden.
        if (mEnableScrolling) {
            return super.onTouchEvent(event);
        }
        // When scrolling is off, the event is reported as handled without passing it to
        // ScrollView, so touches neither scroll nor fling; programmatic scrolling still works.
        return true;
    }

    // BOUNCY
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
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
        // Runs after the superclass has handled the change, so the listener gets the new position
        // t together with the previous one oldt.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean pageScroll(int i) {
        return super.pageScroll(i);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // Only the vertical limit is replaced; the caller's maxOverScrollY is ignored and the
        // horizontal limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                mMaxYOverscrollDistance, isTouchEvent);
    }
    // END BOUNCY

    public interface ScrollViewListener {
        void onScrollChanged(BouncyScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
