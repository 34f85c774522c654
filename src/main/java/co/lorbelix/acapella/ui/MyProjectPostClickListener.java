/*
 * Toggles playback on a tapped post row and, when the row becomes selected, stops the previously
 * selected row and loads the tapped post's video.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.ui.views.ItemMyProjectPostLayout;
import co.lorbelix.sdk.server.models.postsmodel.Post;

class MyProjectPostClickListener implements View.OnClickListener {
    final MyProjectPostAdapter adapter;

    MyProjectPostClickListener(MyProjectPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The boolean from togglePlayback decides whether this row is now the selected one.
        boolean selected = ((ItemMyProjectPostLayout) v).togglePlayback();
        if (selected) {
            // Only one row plays at a time; the old row is stopped before the new one is stored.
            if (this.adapter.selectedView != null) {
                ((ItemMyProjectPostLayout) this.adapter.selectedView).stopPlayback();
                this.adapter.selectedView = null;
            }
            this.adapter.selectedView = v;
            // The row's tag holds its list position, set in getView, which picks the Post whose
            // URL is bound.
            int index = (Integer) this.adapter.selectedView.getTag();
            Post post = this.adapter.getItem(index);
            this.adapter.bindVideoUrl(this.adapter.selectedView,post.getVideoUrl());
        }
    }
}
