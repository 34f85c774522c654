/*
 * Shows one post in a PostLayout that fades in, passes pause and resume on to it, and wires the
 * share button to the post's video player. loadPost finds the PostLayout on first use. Detaching
 * clears that reference, so the next loadPost looks it up again and fades it in again.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.OnClickListenerExtended;
import co.lorbelix.sdk.util.OnScreenCycle;
import co.lorbelix.sdk.views.PostLayout;
import co.lorbelix.sdk.views.VideoPlayerPostLayout;

public class ScreenPost extends RelativeLayout implements OnScreenCycle {
    private PostLayout postLayout;

    public ScreenPost(Context context) {
        super(context);
    }

    public ScreenPost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenPost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPause() {
        // Before the first loadPost, or after detach, postLayout is null, and pause and resume are
        // skipped.
        if(postLayout!=null){
            postLayout.onPause();
        }

    }

    @Override
    public void onResume() {
        if(postLayout!=null){
            postLayout.onResume();
        }
    }

    @Override
    public void onFinalize() {

    }

    @Override
    protected void onDetachedFromWindow() {
        postLayout = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        if(!isInEditMode()){
            super.onFinishInflate();
            postLayout = null;
        }
    }

    public void loadPost(Post post){
        if(postLayout==null){
            postLayout = (PostLayout)findViewById(R.id.idPostLayout);
            // Alpha is set to zero only on the first lookup, so only that load fades in over 300
            // ms; later loads start at full opacity.
            postLayout.setAlpha(0f);
        }
        postLayout.loadPost(post).loadProfiles().loadComment().loadShareLikeReport(false).loadMadeWith().loadLikes().loadMeidaPlayer(-1);
        postLayout.animate().setDuration(300).alpha(1f).start();

        // With no share/like/report layout, no share handler is set. The video player layout given
        // to the listener arrives in onClick as data, and a tap prepares that player for sharing.
        if (postLayout.shareLikeReportLayout != null) {
            postLayout.shareLikeReportLayout
                .shareEmitter
                .setOnClickListener(new OnClickListenerExtended<VideoPlayerPostLayout>(postLayout.videoPlayerLayout) {
                    @Override
                    public void onClick(View view, VideoPlayerPostLayout data) {
                        data.configForSharingEvent();
                    }
                });
        }
    }
}
