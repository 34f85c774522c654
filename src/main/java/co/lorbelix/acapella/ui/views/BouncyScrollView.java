/*
 * Vertical scroll view that bounces up to 80 density-independent pixels past its top and bottom,
 * passes each scroll change to an optional BouncyScrollListener, and can be frozen against touch
 * through setScrollingState. Each constructor sets the limit and the enabled flag, which
 * onTouchEvent and overScrollBy read. The remaining overrides only delegate.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BouncyScrollView extends ScrollView {

    private Context context;
    private int maxYOverscroll;

    private BouncyScrollListener scrollListener = null;

    /**
     * True after construction outside the editor; it stays false in the editor, where
     * initOverscroll sets nothing.
     */
    private boolean scrollingEnabled;

    public BouncyScrollView(Context context) {
        super(context);
        this.context = context;
        initOverscroll();

    }

    public BouncyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverscroll();
    }

    public BouncyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverscroll();

    }

    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }


    public int getMaxYOverscrollDistance() {
        return maxYOverscroll;
    }

    private void initOverscroll() {
        if (!isInEditMode()) {
            scrollingEnabled = true;
            final float density = context.getResources().getDisplayMetrics().density;
            // 80 dp in pixels, so density 2.0 gives 160 px.
            maxYOverscroll = (int) (80 * density);
        }
    }

    public void setScrollingState(boolean active){
        scrollingEnabled=active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // While disabled, the event is consumed without reaching ScrollView, so drags and flings
        // do not scroll and the parent does not receive the event.
        if (scrollingEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }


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
        // Called after the superclass applies the new position, and skipped when no listener is
        // set.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(BouncyScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    public boolean pageScroll(int direction) {
        return super.pageScroll(direction);
    }

    /**
     * Only the vertical maximum is overridden; the horizontal one is kept.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        //generate bounce vertical effect
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxYOverscroll, isTouchEvent);
    }


}
