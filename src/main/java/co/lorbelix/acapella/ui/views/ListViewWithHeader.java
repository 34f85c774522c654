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
}
