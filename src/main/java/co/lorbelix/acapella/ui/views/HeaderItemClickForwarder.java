/*
 * Item click listener that hands clicks on to the HeaderListView's adapter when one is set,
 * passing all arguments unchanged.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickForwarder implements AdapterView.OnItemClickListener {
    final HeaderListView listView;

    HeaderItemClickForwarder(HeaderListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forward click on the adapter's onItemClick
        if (this.listView.adapter != null) {
            // position is passed on as the ListView reports it, so it still counts any list header
            // views.
            this.listView.adapter.onItemClick(parent, view, position, id);
        }
    }
}
