/*
 * Callback receiving a ListView's new and previous left and top scroll offsets.
 */
package co.lorbelix.acapella.ui.views;

import android.widget.ListView;

public interface ListScrollListener {
    void onScrolled(ListView lv, int l, int t, int oldL, int oldT);
}
