package co.lorbelix.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.OnScreenCycle;

/**
 * One post: the poster's header, the video player, the caption, the share/like/report bar, the
 * made-with line and the like count. loadPost stores the post and each load step fills one part,
 * so the steps chain after it.
 */
public class PostLayout extends LinearLayout implements OnScreenCycle {

    public ProfilePostLayout profileLayout;
    public VideoPlayerPostLayout videoPlayerLayout;
    public CommentPostLayout commentLayout;
    public ShareLikeReportPostLayout shareLikeReportLayout;
    public MadeWithPostLayout madeWithLayout;
    public LikePostLayout likeLayout;
    Post post;

    public PostLayout(Context context) {
        super(context);
    }

    public PostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        profileLayout = (ProfilePostLayout) findViewById(R.id.idPostProfileLayout);
        videoPlayerLayout = (VideoPlayerPostLayout) findViewById(R.id.idPostVideoPlayerLayout);
        commentLayout = (CommentPostLayout) findViewById(R.id.idPostCommentLayout);
        shareLikeReportLayout = (ShareLikeReportPostLayout) findViewById(R.id.idPostSharingLayout);
        madeWithLayout = (MadeWithPostLayout) findViewById(R.id.idPostMadeWithLayout);
        likeLayout = (LikePostLayout) findViewById(R.id.idPostLikeLayout);
    }

    public PostLayout loadPost(Post post) {
        this.post = post;
        return this;
    }

    public PostLayout loadProfiles() {
        profileLayout.load(post).setNameTo().setProfileImage().setFollowing();
        return this;
    }

    /**
     * The given bitmap is shown, rounded, until the poster's picture loads.
     */
    public PostLayout loadProfiles(Bitmap defaultBitmap) {
        profileLayout.load(post).setNameTo().setProfileImage(defaultBitmap).setFollowing();
        return this;
    }

    /**
     * In the feed every post is by someone followed, so the follow button is hidden.
     */
    public PostLayout loadProfilesByFeed(Bitmap defaultBitmap) {
        profileLayout.load(post).setNameTo().setProfileImage(defaultBitmap).setFollowingByFeed();
        return this;
    }

    public PostLayout loadComment() {
        commentLayout.setComments(post.getDescription());
        return this;
    }

    public PostLayout loadShareLikeReport(boolean isPromotedCategory) {
        shareLikeReportLayout.configForPromotionFeature(isPromotedCategory);
        shareLikeReportLayout.load(post);
        return this;
    }

    public PostLayout loadMadeWith() {
        madeWithLayout.setPost(post);
        return this;
    }

    public PostLayout loadLikes() {
        likeLayout.load(post);
        return this;
    }

    /**
     * The position is handed to the player as its Integer tag.
     */
    public PostLayout loadMeidaPlayer(int position) {
        videoPlayerLayout.setTag(position);
        videoPlayerLayout.loadVideoUrl(post.getVideoUrl())
                .loadMetaAppData(post.getAppData())
                .loadThumbnailByPicasso(post.getThumbnailUrl());
        return this;
    }

    @Override
    public void onPause() {
        videoPlayerLayout.onPause();
    }

    @Override
    public void onResume() {
        videoPlayerLayout.onResume();
    }

    @Override
    public void onFinalize() {
        videoPlayerLayout.onFinalize();
    }
}
