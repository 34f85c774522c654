package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a HeaderListView, which pins the section headers over it.
 */
public class ListViewWithHeader extends ListView {

    public ListViewWithHeader(HeaderListView headerListView, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Widened to the package so that HeaderScrollListener can place the scrollbar track.
    @Override
    protected int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }
}
