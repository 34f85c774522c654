/*
 * Builds list rows for the user's posts. Rows are inflated once, given shared click listeners and
 * recycled; each getView rebinds the post for its position. MyProjectPostClickListener records the
 * playing row in selectedView and calls bindVideoUrl, while the delete and refresh listeners
 * change the activity's post list and call notifyDataSetChanged.
 */
package co.lorbelix.acapella.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.EditorForMyProjectPostLayout;
import co.lorbelix.acapella.ui.views.ItemMyProjectPostLayout;
import co.lorbelix.sdk.server.models.postsmodel.Post;

import java.io.File;
import java.util.List;

import rx.Observable;

class MyProjectPostAdapter extends ArrayAdapter<Post> {
    final MyProjectActivity activity;
    /**
     * One listener instance of each kind serves every row; each one works out which row from the
     * clicked view rather than from its own state.
     */
    private View.OnClickListener deleteListener = new MyProjectPostDeleteListener(this);
    private View.OnClickListener refreshListener = new MyProjectPostRefreshListener(this);
    private View.OnClickListener shareListener = new MyProjectPostShareListener(this);
    private Observable<File> pendingFiles = null;
    /**
     * The row whose video is playing, or null; MyProjectPostClickListener stops it before another
     * row starts.
     */
    View selectedView = null;

    public MyProjectPostAdapter(MyProjectActivity activity, Context context, List<Post> posts) {
        // Resource id 0 is unused because getView inflates its own layout.
        super(context, 0, posts);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMyProjectPostLayout view = (ItemMyProjectPostLayout) convertView;
        // Only a fresh row gets listeners attached; a recycled row keeps the ones it already has.
        if (view == null) {
            view = (ItemMyProjectPostLayout) this.activity.inflater.inflate(R.layout.item_video_viewer, null);
            view.setCallback(this.activity.project)
                    .setOnClickListener(new MyProjectPostClickListener(this));
            ((EditorForMyProjectPostLayout) view.editorLayout).deletedView.setOnClickListener(this.deleteListener);
            ((EditorForMyProjectPostLayout) view.editorLayout).privacyView.setOnClickListener(this.refreshListener);
            ((EditorForMyProjectPostLayout) view.editorLayout).shareView.setOnClickListener(this.shareListener);
        }
        Post post = getItem(position);
        // Tagging the row with its position lets MyProjectPostClickListener find the Post for a
        // tapped row; it is reset on every bind because recycled rows move.
        view.resetPlayer().setPost(post).showDate().showFeaturedIcon().showPrivacyIcon()
                .loadThumbnail().setTag(Integer.valueOf(position));
        return view;
    }

    /**
     * Starts video preparation on a row using the activity's inflater and the given URL.
     */
    final void bindVideoUrl(View view, String videoUrl) {
        ((ItemMyProjectPostLayout) view).prepareVideo(this.activity.inflater, videoUrl);
    }
}
