/*
 * Renders one of the user's project posts as a list row. Thumbnail, date and public/private icons
 * come from the Post, the video plays inline on a TextureView inflated into tVContainer, and a
 * nested EditorForMyProjectPostLayout holds the edit buttons that the edit toggle shows and hides.
 * setCallback and setPost forward to that editor, and the setters and show/load methods return
 * this for chaining. togglePlayback only pauses or restarts an existing MediaPlayer and returns
 * true when none exists; prepareVideo creates the player, resetPlayer undoes everything and closes
 * the editor, and stopPlayback only releases the player.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.VideoComposerHelper;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.UtilPicasso;

import java.io.File;
import java.lang.ref.WeakReference;

public class ItemMyProjectPostLayout extends RelativeLayout {

    String pendingUrl;
    ApplicationState appState;
    ItemMyProjectPostLayout selfItem;
    WeakReference<VideoComposerHelper> callbackRef;
    /**
     * showFeaturedIcon and showDate dereference get() directly, so setPost must come first and the
     * Post must stay strongly reachable elsewhere.
     */
    WeakReference<Post> postRef;
    TextureView textureView;
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    File cachedFile;
    final String logTag = ItemMyProjectPostLayout.class.getSimpleName();

    @Bind(R.id.idThumbnail)
    ImageView thumbnail;
    @Bind(R.id.idTVContainer)
    ViewGroup tVContainer;
    @Bind(R.id.idPlay)
    ImageView play;
    @Bind(R.id.idFeatured)
    ImageView featured;
    @Bind(R.id.idDate)
    TextView date;
    @Bind(R.id.idEdit)
    View editView;
    @Bind(R.id.idImageViewEditButton)
    ImageView imageViewEditButton;
    @Bind(R.id.idProgressBar)
    View progressBar;
    @Bind(R.id.idEditorLayout)
    public View editorLayout;

    private TextureView.SurfaceTextureListener surfaceListener =
            new UriSurfaceListener(this);

    private TextureView.SurfaceTextureListener textureListener =
            new FileSurfaceListener(this);

    MediaPlayer.OnPreparedListener preparedListener =
            new PlaybackPreparedListener(this);

    MediaPlayer.OnCompletionListener completionListener =
            new PlaybackCompletionListener(this);

    MediaPlayer.OnErrorListener errorListener =
            new PlaybackErrorListener(this);

    public ItemMyProjectPostLayout(Context context) {
        super(context);
        this.initState(context);
    }

    public ItemMyProjectPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initState(context);
    }

    public ItemMyProjectPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initState(context);
    }

    private void initState(Context context) {
        if (!isInEditMode()) {
            this.textureView = null;
            this.mediaPlayer = null;
            this.pendingUrl = null;
            this.cachedFile = null;
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Binding comes first because every later step uses bound views. The editor buttons start
     * hidden, and an edit tag of true means the editor is closed so the next tap opens it. Both
     * the progress bar and the editor get a transparent background. A ProgressToggleClickListener
     * is placed on the editor's editTriggerView so that an import started there reaches this row.
     * The application context must be an ApplicationState.
     */
    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();

            ButterKnife.bind(this);
            ((EditorForMyProjectPostLayout) editorLayout).setVisibilityAndEnableButtons(false);
            this.selfItem = this;
            this.editView.setTag(Boolean.valueOf(true));
            this.appState = (ApplicationState) getContext().getApplicationContext();
            this.setClickable(true);
            this.mediaPlayer = null;
            this.textureView = null;

            Drawable bmp = ContextCompat.getDrawable(this.getContext(), R.color.transparent);

            this.progressBar.setBackground(bmp);
            this.editorLayout.setBackground(bmp);

            ((EditorForMyProjectPostLayout) this.editorLayout).editTriggerView.setOnClickListener(new ProgressToggleClickListener(this));
        }
    }

    /**
     * The tag is mirrored onto the nested editor so both carry the same value; editorLayout must
     * already be bound, so this is only usable after onFinishInflate.
     */
    @Override
    public void setTag(Object tag) {
        this.editorLayout.setTag(tag);
        super.setTag(tag);
    }

    public ItemMyProjectPostLayout setCallback(VideoComposerHelper callback) {
        this.callbackRef = new WeakReference<>(callback);
        ((EditorForMyProjectPostLayout) this.editorLayout).setCallback(callback);
        return this;
    }

    public ItemMyProjectPostLayout setPost(Post post) {
        this.postRef = new WeakReference<>(post);
        ((EditorForMyProjectPostLayout) this.editorLayout).setPost(post);
        return this;
    }

    /**
     * A featured post gets the public icon and any other post gets the private one.
     */
    public ItemMyProjectPostLayout showFeaturedIcon() {
        Drawable bmp;
        bmp = this.postRef.get().getFeatured() ?
                ContextCompat.getDrawable(this.getContext(), R.drawable.ic_postpublic)
                :
                ContextCompat.getDrawable(this.getContext(), R.drawable.ic_postprivate);
        this.featured.setImageDrawable(bmp);

        return this;
    }


    /**
     * Looks up the privacy button inside this row, which belongs to the nested editor, and sets
     * its image; a row with no post reference yet shows the private icon.
     */
    public ItemMyProjectPostLayout showPrivacyIcon() {
        Drawable bmp;
        ImageView privacyImageView = (ImageView)findViewById(R.id.idPrivacy)
                .findViewById(R.id.idPrivacyImageView);
        bmp = (this.postRef == null || !this.postRef.get().getFeatured()) ?
                ContextCompat.getDrawable(this.getContext(), R.drawable.ic_postprivate)
                :
                ContextCompat.getDrawable(this.getContext(), R.drawable.ic_postpublic);
        privacyImageView.setImageDrawable(bmp);
        return this;
    }

    public ItemMyProjectPostLayout showDate() {
        // Keeps the part before the first T, so a value shaped like YYYY-MM-DDThh:mm:ss becomes
        // YYYY-MM-DD, and a value without a T is shown whole.
        String _date = this.postRef.get().getCreatedTime().split("T")[0];
        if (_date == null)
            _date = "";

        this.date.setText(_date);

        return this;
    }

    public ItemMyProjectPostLayout loadThumbnail() {
        String url = null;

        // Without a post the call does nothing. With one, the thumbnail URL goes to UtilPicasso
        // with the size string 320x320 and R.color.black, and the progress bar is hidden as soon
        // as the load is requested, not when it finishes.
        if (this.postRef != null) {
            url = this.postRef.get().getThumbnailUrl();

            UtilPicasso.into(this.getContext(), url, "320x320", this.thumbnail, R.color.black);

            this.progressBar.setVisibility(GONE);
        }

        return this;
    }

    /**
     * Stops the player only if it is playing but always releases it. It then detaches the surface
     * listener before dropping the texture view so later surface callbacks no longer reach this
     * row, and empties tVContainer. Finally it returns the editor to its closed state (buttons
     * hidden, edit icon, tag true), restores the play icon and re-enables clicks.
     */
    public ItemMyProjectPostLayout resetPlayer() {

        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;

        if (this.textureView != null) {
            this.textureView.setSurfaceTextureListener(null);
            this.textureView.setVisibility(View.GONE);
        }

        this.textureView = null;
        tVContainer.removeAllViews();
        ((EditorForMyProjectPostLayout) this.editorLayout).setVisibilityAndEnableButtons(false);
        Drawable bmp = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_postedit);
        imageViewEditButton.setImageDrawable(bmp);
        this.editView.setTag(Boolean.valueOf(true));

        bmp = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_media_play);
        this.play.setImageDrawable(bmp);

        this.setClickable(true);
        return this;
    }

    // Returns true when no player exists yet and playback still has to be prepared.
    public boolean togglePlayback() {
        boolean done = false;
        Drawable icon = null;

        // Clicks are turned off first and turned back on only in the branch that has a player.
        // When preparation is still needed the row stays unclickable, and after inflation only
        // resetPlayer turns clicks back on.
        this.setClickable(false);

        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                icon = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_media_play);
                this.play.setImageDrawable(icon);
            } else {
                // A paused video restarts from the beginning rather than resuming where it
                // stopped.
                this.mediaPlayer.seekTo(0);
                this.mediaPlayer.start();
                icon = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_media_pause);
                this.play.setImageDrawable(icon);
            }
            this.setClickable(true);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
            done = true;
        }

        return done;
    }

    /**
     * Unlike resetPlayer, this leaves the texture view, tVContainer, clickability and the editor
     * untouched; it only releases the player, hides progress and restores the play icon.
     */
    public void stopPlayback() {
        Drawable icon = null;

        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;
        this.progressBar.setVisibility(View.GONE);
        icon = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_media_play);
        this.play.setImageDrawable(icon);
    }

    /**
     * Clears cachedFile and records url before building a fresh MediaPlayer and TextureView. With
     * a null root the inflater ignores attachToRoot and returns the inflated view, which must be a
     * TextureView for the cast. TextureView reports its surface only once attached to a
     * hardware-accelerated window.
     */
    public void prepareVideo(LayoutInflater inflater, String url) {

        this.cachedFile = null;
        this.pendingUrl = url;
        this.mediaPlayer = new MediaPlayer();
        this.textureView = (TextureView) inflater.inflate(R.layout.texture_viewer, null, true);
        if (this.textureView != null) {
            tVContainer.addView(this.textureView);
            this.textureView.setSurfaceTextureListener(this.surfaceListener);
            this.textureView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.idEdit)
    public void onEditClicked(View editView) {
        // The tag holds the state from before the tap. When the tag is true, it becomes false, the
        // close icon and a rectangle background are shown, and setVisibilityAndEnableButtons(true)
        // is called. The next tap sees false, restores the edit icon and transparent background,
        // and passes false to hide the buttons.
        Boolean doEnable = (Boolean) this.editView.getTag();
        Drawable bmp;
        if (doEnable) {
            this.editView.setTag(Boolean.valueOf(false));
            bmp = ContextCompat.getDrawable(getContext(), R.drawable.ic_postclose);
            this.imageViewEditButton.setImageDrawable(bmp);

            bmp = ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_background);
            this.editorLayout.setBackground(bmp);
        } else {
            this.editView.setTag(Boolean.valueOf(true));
            bmp = ContextCompat.getDrawable(getContext(), R.drawable.ic_postedit);
            this.imageViewEditButton.setImageDrawable(bmp);

            bmp = ContextCompat.getDrawable(this.getContext(), R.color.transparent);
            this.editorLayout.setBackground(bmp);
        }
        ((EditorForMyProjectPostLayout) this.editorLayout).setVisibilityAndEnableButtons(doEnable);
    }

}
