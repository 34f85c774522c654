/*
 * Grid view that allows up to 100 density-independent pixels of vertical over-scroll, giving a
 * bounce at the top and bottom edges, and forwards each scroll change to an optional
 * GridScrollListener. The limit is computed once in each constructor, and setScrollingState is
 * accepted but has no effect here.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BouncyGridView extends GridView{

    private Context context;
    private int maxYOverscroll;

    private GridScrollListener scrollListener = null;

    public BouncyGridView(Context context) {
        super(context);
        this.context=context;
        initOverscroll();
    }

    public BouncyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initOverscroll();
    }

    public BouncyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initOverscroll();
    }


    private void initOverscroll(){
        if(!isInEditMode()) {
            final float density = context.getResources().getDisplayMetrics().density;
            // Converts 100 dp to pixels, so density 2.0 gives a limit of 200 px. In the layout
            // editor it stays 0, and previews get no over-scroll.
            maxYOverscroll = (int)(100*density);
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
        // The listener is optional and is called after the superclass has updated the scroll
        // position.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(GridScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }


    /**
     * Only the vertical limit is replaced; the horizontal maximum passed in by the framework is
     * kept.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        //generate bounce vertical effect
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxYOverscroll, isTouchEvent);
    }

}
