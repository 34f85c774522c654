package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.ShareActivity;

class MyProjectPostShareListener implements View.OnClickListener {

    final MyProjectPostAdapter adapter;

    MyProjectPostShareListener(MyProjectPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Like the other editor hooks, the clicked view's tag holds the post's index; the post
        // goes to the share screen with the same extras the editor's share button gives.
        Post post = this.adapter.getItem((Integer) v.getTag());
        Intent intent = new Intent(this.adapter.activity, ShareActivity.class);
        intent.putExtra("media.type", "video/*");
        intent.putExtra("media.page.url", post.getPageUrl());
        intent.putExtra("media.video.url", post.getVideoUrl());
        intent.putExtra("media.caption", post.getDescription());
        this.adapter.activity.startActivity(intent);
    }
}
