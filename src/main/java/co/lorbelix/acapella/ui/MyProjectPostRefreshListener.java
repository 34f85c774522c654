/*
 * Makes the feed adapter rebind its rows when clicked.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class MyProjectPostRefreshListener implements View.OnClickListener {
    final MyProjectPostAdapter adapter;

    MyProjectPostRefreshListener(MyProjectPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.feedAdapter.notifyDataSetChanged();
    }
}
