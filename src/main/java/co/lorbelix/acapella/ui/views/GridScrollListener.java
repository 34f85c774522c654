/*
 * Callback receiving a GridView's new and previous left and top scroll offsets.
 */
package co.lorbelix.acapella.ui.views;

import android.widget.GridView;

public interface GridScrollListener {
    void onScrolled(GridView gridView, int l, int t, int oldL, int oldT);
}
