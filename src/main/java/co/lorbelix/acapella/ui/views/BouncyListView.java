/*
 * List view that permits up to 100 density-independent pixels of vertical over-scroll so it
 * bounces at both ends, and relays each scroll change to an optional ListScrollListener.
 * setScrollingState does nothing, so the list always scrolls.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BouncyListView extends ListView {

    private Context context;
    private int maxYOverscroll;

    private ListScrollListener scrollListener = null;

    public BouncyListView(Context context) {
        super(context);
        this.context=context;
        initOverscroll();
    }

    public BouncyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initOverscroll();
    }

    public BouncyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initOverscroll();
    }


    private void initOverscroll(){
        if(!isInEditMode()) {
            final float density = context.getResources().getDisplayMetrics().density;
            // 100 dp in pixels, so density 3.0 gives 300 px; it is left at 0 in the layout editor.
            maxYOverscroll = (int) (100 * density);
        }
    }

    public void setScrollingState(boolean active){
        //do nothing
    }

    public int getMaxYOverscrollDistance() {
        return maxYOverscroll;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Notified after the superclass records the new offsets; nothing happens while no listener
        // is set.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }


    /**
     * Swaps in the computed vertical limit and keeps the framework's horizontal maximum.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        //generate bounce vertical effect
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxYOverscroll, isTouchEvent);
    }


}
