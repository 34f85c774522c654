/*
 * Horizontal scroll view that bounces past its left and right edges by up to 40
 * density-independent pixels, reports each scroll change to an optional
 * BouncyHorizontalScrollListener, and can be locked against touch. setScrollingState toggles the
 * lock, onTouchEvent honors it, and overScrollBy swaps in the computed limit. The remaining
 * overrides only delegate to the superclass.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class BouncyHorizontalScrollView extends HorizontalScrollView {

    private Context context;
    /**
     * Holds the horizontal over-scroll limit in pixels; getMaxXOverscrollDistance returns it and
     * overScrollBy passes it as the horizontal maximum.
     */
    private int maxYOverscroll;

    private BouncyHorizontalScrollListener scrollListener = null;

    /**
     * True after construction outside the editor; in the editor it keeps the Java default of
     * false.
     */
    private boolean scrollingEnabled;


    public BouncyHorizontalScrollView(Context context) {
        super(context);
        this.context=context;
        initOverscroll();
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initOverscroll();
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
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


    public int getMaxXOverscrollDistance() {
        return maxYOverscroll;
    }

    private void initOverscroll(){

        if(!isInEditMode()) {
            scrollingEnabled = true;
            final float density = context.getResources().getDisplayMetrics().density;
            // 40 dp in pixels, so density 1.5 gives 60 px.
            maxYOverscroll = (int)(40*density);
        }
    }

    public void setScrollingState(boolean active){
        scrollingEnabled=active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // While disabled, the event is consumed without reaching HorizontalScrollView, so drags
        // and flings do not scroll and the event does not fall through to the parent either.
        if(scrollingEnabled) {
            return super.onTouchEvent(ev);
        }else{
            return true;
        }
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
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(BouncyHorizontalScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    public boolean pageScroll(int direction) {
        return super.pageScroll(direction);
    }


    /**
     * Replaces only the horizontal limit; the vertical maximum stays as passed in.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        //generate bounce horizontal effect
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxYOverscroll, maxOverScrollY, isTouchEvent);
    }


}
