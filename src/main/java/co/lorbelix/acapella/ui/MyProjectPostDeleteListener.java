/*
 * Removes a post from the activity's list and refreshes the feed.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class MyProjectPostDeleteListener implements View.OnClickListener {
    final MyProjectPostAdapter adapter;

    MyProjectPostDeleteListener(MyProjectPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // The tag unboxes to int, so List.remove(int) removes by position rather than by object.
        this.adapter.activity.posts.remove(index);
        this.adapter.activity.feedAdapter.notifyDataSetChanged();
    }
}
