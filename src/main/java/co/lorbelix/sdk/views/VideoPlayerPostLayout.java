/*
 * Shows one video post: a thumbnail loaded through UtilPicasso, a play/pause icon, a progress bar
 * and a container that gets a freshly inflated TextureView each time playback is set up. A tap
 * calls play() or stop(). play() resumes an already prepared MediaPlayer, or starts a chain:
 * configToPlay attaches the TextureView, its surface callback builds the player in
 * configMediaPlayer, and onPrepared starts playback. Clickability gates taps: it is switched off
 * while preparing and back on by thumbnail success, onPrepared or completion. loadVideoUrl (and
 * loadMetaAppData for aspect ratio) must run before play or onResume. onPause, onCleanup and
 * resetMediaPlayer each tear the player down.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;
import co.lorbelix.sdk.util.OnScreenCycle;
import co.lorbelix.sdk.util.UtilPicasso;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;

import java.io.IOException;

import timber.log.Timber;

public class VideoPlayerPostLayout extends RelativeLayout implements OnScreenCycle {

    final String TAG = VideoPlayerPostLayout.class.getSimpleName();
    String videoUrl;
    /**
     * Set to this in onFinishInflate; play() uses it to fire performClick.
     */
    VideoPlayerPostLayout self;
    public ImageView thumbnail;
    public ViewGroup textViewerContainer;
    public ImageView play;
    public View progressBar;
    MediaPlayer mediaPlayer;
    TextureView textureView;
    public Animation blinkingPlayIcon;
    Drawable picassoPlaceHolder;
    Animation fadeInAnimation;
    LayoutInflater inflater;
    /**
     * Receives any Integer passed to setTag; stays -1 until then.
     */
    int position;
    /**
     * Set true only in onPrepared and cleared by onCleanup and resetMediaPlayer; play() resumes
     * directly only when this is true and a player exists.
     */
    boolean isConfigToPlayVideo;
    /**
     * Starts false in onFinishInflate and is set true by resetMediaPlayer.
     */
    boolean isMediaPlayerOnReset;
    /**
     * Raw JSON that adjustVideoContainerAspectRatio parses into MetaAppData on every configToPlay.
     */
    String appMetaData;

    public VideoPlayerPostLayout(Context context) {
        super(context);
    }

    public VideoPlayerPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerPostLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context,
                attrs,
                defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // In the layout editor all setup, including the super call, is skipped, so the fields stay
        // null there.
        if ( ! isInEditMode()) {
            super.onFinishInflate();

            self = this;

            // Taps stay off until the thumbnail loads or a player is prepared.
            setClickable(false);

            inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            thumbnail = (ImageView) findViewById(R.id.idThumbnail);
            textViewerContainer = (ViewGroup) findViewById(R.id.idTextViewerContainer);

            play = (ImageView) findViewById(R.id.idPlay);

            progressBar = findViewById(R.id.idProgressBar);
            Drawable progressBarBackground = ContextCompat.getDrawable(getContext(),R.color.transparent);
            progressBar.setBackground(progressBarBackground);
            progressBar.setVisibility(View.GONE);

            position = -1;

            isConfigToPlayVideo = false;
            isMediaPlayerOnReset = false;
            mediaPlayer = null;
            textureView = null;

            videoUrl = null;

            // Alpha goes from 1 to 0.2 over 500 ms and then reverses, repeating forever, so one
            // dim-and-back cycle takes 1000 ms.
            blinkingPlayIcon = new AlphaAnimation(1, (float) 0.2);
            blinkingPlayIcon.setDuration(500);
            blinkingPlayIcon.setInterpolator(new LinearInterpolator());
            blinkingPlayIcon.setRepeatCount(Animation.INFINITE);
            blinkingPlayIcon.setRepeatMode(Animation.REVERSE);
            setPlayIconToBlink(false);

            picassoPlaceHolder = ContextCompat.getDrawable(getContext(),R.drawable.shape_rectangle_white);

            fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player and drops the TextureView once the view leaves the window.
        onCleanup();
    }

    @Override
    public void setTag(Object tag) {
        // Integer tags go into position instead of the View tag, so getTag will not return them;
        // any other tag is stored normally.
        if (tag instanceof Integer) {
            this.position = (int) tag;
        } else {
            super.setTag(tag);
        }
    }

    @Override
    public void onPause() {
        // Releases the player completely, so the next onResume or play has to go through
        // configToPlay again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
        Drawable playIndicator = ContextCompat.getDrawable(getContext(), R.drawable.ic_media_play);
        play.setImageDrawable(playIndicator);
        progressBar.setVisibility(View.GONE);
        setPlayIconToBlink(false);
    }

    @Override
    public void onResume() {
        // Does nothing without a URL; otherwise taps are blocked and the icon blinks until
        // onPrepared or a failure re-enables them.
        if (videoUrl != null) {
            setClickable(false);
            setPlayIconToBlink(true);
            if (( ! isConfigToPlayVideo) || (mediaPlayer == null)) {
                configToPlay();
            }
        }
    }

    @Override
    public void onFinalize() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is consumed so that the matching ACTION_UP reaches this view; the UP toggles
        // playback only while the view is clickable.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (isClickable()) {
                    if (isPlaying()) {
                        stop();
                    } else {
                        play();
                    }
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // members for background mediaPlayer
    ///////////////////////////////////////////////////////////////////////////

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        // Fires after configToPlay attaches the TextureView; if player setup throws, the blink
        // stops and taps are re-enabled so the user can try again.
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            try {
                configMediaPlayer(surface);
            } catch (Exception e) {
                Timber.i(e, "Failed onSurfaceTextureAvailable");
                setPlayIconToBlink(false);
                VideoPlayerPostLayout.this.setClickable(true);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

    };

    /**
     * Reuses an existing player or creates one. prepareAsync returns at once, and either
     * onPrepared or onError follows.
     */
    final void configMediaPlayer (SurfaceTexture surface) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mediaPlayerOnPreparedListener);
        mediaPlayer.setOnCompletionListener(mediaPlayerOnCompletionListener);
        mediaPlayer.setOnErrorListener(mediaPlayerOnErrorListener);
        // Wraps the texture in a Surface so decoded frames draw into the TextureView.
        mediaPlayer.setSurface(new Surface(surface));
        mediaPlayer.prepareAsync();

    }

    private MediaPlayer.OnPreparedListener mediaPlayerOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Starts playback, marks the player ready, swaps in the pause icon and re-enables
            // taps.
            if (mediaPlayer != null) {
                mediaPlayer.start();
                isConfigToPlayVideo = true;
                setPlayIconToBlink(false);
                Drawable pauseIndicator = ContextCompat.getDrawable(getContext(),R.drawable.ic_media_pause);
                play.setImageDrawable(pauseIndicator);
                VideoPlayerPostLayout.this.setClickable(true);
            }
        }
    };

    private MediaPlayer.OnCompletionListener mediaPlayerOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // isConfigToPlayVideo stays true, so the next tap goes through play(), whose start()
            // replays from the beginning after completion.
            Drawable playIndicator = ContextCompat.getDrawable(getContext(),R.drawable.ic_media_play);
            play.setImageDrawable(playIndicator);
            VideoPlayerPostLayout.this.setClickable(true);
        }
    };

    MediaPlayer.OnErrorListener mediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Tears down the player and TextureView and leaves the view non-clickable; returning
            // true marks the error handled, so MediaPlayer does not then call onCompletion.
            Timber.e("%s: %d %d", TAG, what, extra);
            setPlayIconToBlink(false);
            Drawable playIndicator = ContextCompat.getDrawable(getContext(),R.drawable.ic_media_play);
            play.setImageDrawable(playIndicator);
            VideoPlayerPostLayout.this.setClickable(false);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            if (textureView != null) {
                textureView.setSurfaceTextureListener(null);
                textureView.setVisibility(View.GONE);
            }
            textureView = null;
            textViewerContainer.removeAllViews();
            return true;
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    // public members for background mediaPlayer
    ///////////////////////////////////////////////////////////////////////////

    public VideoPlayerPostLayout onCleanup() {
        // Full teardown, also run from onDetachedFromWindow: stop and release the player, detach
        // and hide the TextureView, clear the container, reset the flag and icons. Returns this
        // for chaining.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView.setVisibility(View.GONE);
        }
        textureView = null;
        if (textViewerContainer.getChildCount() > 0) {
            textViewerContainer.removeAllViews();
        }
        isConfigToPlayVideo = false;
        Drawable playIndicator = ContextCompat.getDrawable(getContext(),R.drawable.ic_media_play);
        play.setImageDrawable(playIndicator);
        progressBar.setVisibility(View.GONE);
        setPlayIconToBlink(false);
        return this;
    }

    public void resetMediaPlayer() {
        // Like onCleanup but calls reset() instead of stop() and sets isMediaPlayerOnReset. Any
        // exception is only logged, and the finally block still restores the play icon, hides the
        // progress bar and stops the blink.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = null;
            if (textureView != null) {
                textureView.setSurfaceTextureListener(null);
                textureView.setVisibility(View.GONE);
            }
            textureView = null;
            if (textViewerContainer.getChildCount() > 0) {
                textViewerContainer.removeAllViews();
            }
            isConfigToPlayVideo = false;
            isMediaPlayerOnReset = true;
        } catch (Exception e) {
            Timber.e(e, "");
        } finally {
            Drawable playIndicator = ContextCompat.getDrawable(getContext(),R.drawable.ic_media_play);
            play.setImageDrawable(playIndicator);
            progressBar.setVisibility(View.GONE);
            setPlayIconToBlink(false);
        }
    }

    public VideoPlayerPostLayout configForSharingEvent() {
        // Pauses and leaves the progress bar visible until a thumbnail success, onPause, onCleanup
        // or resetMediaPlayer hides it.
        progressBar.setVisibility(View.VISIBLE);
        stop();
        return this;
    }

    public VideoPlayerPostLayout loadVideoUrl(String iVideoUrl) {
        // Only stores the URL; it is used by the next configToPlay.
        videoUrl = iVideoUrl;
        return this;
    }

    public VideoPlayerPostLayout loadMetaAppData(String iAppMetaData) {
        appMetaData = iAppMetaData;
        return this;
    }

    public VideoPlayerPostLayout loadThumbnailByPicasso(String iThumbnailUrl) {
        // The progress bar shows during the load. On success taps are enabled, the thumbnail fades
        // in and the bar hides. On error taps are disabled and the bar stays visible.
        progressBar.setVisibility(View.VISIBLE);
        UtilPicasso.into(getContext(),
                iThumbnailUrl,
                "320x320",
                thumbnail,
                picassoPlaceHolder,
                new Callback() {

                    @Override
                    public void onSuccess() {
                        VideoPlayerPostLayout.this.setClickable(true);
                        thumbnail.startAnimation(fadeInAnimation);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        VideoPlayerPostLayout.this.setClickable(false);
                    }
                });
        return this;
    }

    public boolean isConfigToPlay() {
        // Also true while a player exists but is still preparing.
        return (isConfigToPlayVideo) || (mediaPlayer != null);
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public VideoPlayerPostLayout stop() {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            // Uses pause rather than stop, so play() can resume from the same position with
            // start().
            mediaPlayer.pause();
            Drawable playIndicator = ContextCompat.getDrawable(getContext(),R.drawable.ic_media_play);
            play.setImageDrawable(playIndicator);
        }
        return this;
    }

    public VideoPlayerPostLayout play() {
        // A prepared player is resumed; otherwise taps are blocked and the setup chain begins.
        // performClick then notifies any registered click listener, which stop() never does.
        if ((isConfigToPlayVideo) && (mediaPlayer != null)) {
            mediaPlayer.start();
            Drawable pauseIndicator = ContextCompat.getDrawable(getContext(),R.drawable.ic_media_pause);
            play.setImageDrawable(pauseIndicator);
        } else {
            setClickable(false);
            setPlayIconToBlink(true);
            configToPlay();
        }
        self.performClick();
        return this;
    }


    ///////////////////////////////////////////////////////////////////////////
    // support class private methods
    ///////////////////////////////////////////////////////////////////////////

    private void configToPlay() {
        // Without a URL nothing happens. Otherwise a new TextureView replaces whatever the
        // container held, and its transform is set before the surface exists.
        if (videoUrl != null) {
            // With a null root the attach flag has no effect, and the inflated view itself is
            // returned.
            textureView = (TextureView) inflater.inflate(R.layout.texture_viewer, null, true);
            if (textureView != null) {
                textViewerContainer.removeAllViews();
                textViewerContainer.addView(textureView);
                adjustVideoContainerAspectRatio(textureView);
                textureView.setSurfaceTextureListener(surfaceTextureListener);
                textureView.setVisibility(View.VISIBLE);
                setPlayIconToBlink(true);
            }
        }
    }

    private void adjustVideoContainerAspectRatio(TextureView textureView) {

        Gson gsonApplyData = new Gson();
        // Gson returns null for null JSON, so without metadata no transform is applied.
        MetaAppData metaAppData = gsonApplyData.fromJson(appMetaData, MetaAppData.class);

        if (metaAppData != null) {
            String dimension = metaAppData.getDimension();

            if ( dimension != null && dimension.length() >= 1 ) {

                // Example: "{1280, 720}" becomes "1280,720", so width is 1280 and height is 720.
                // Fewer than two parts throws ArrayIndexOutOfBoundsException, and non-numeric
                // parts throw NumberFormatException.
                String dimensionProcessed =
                        dimension.replace("{", "").replace("}", "").replace(" ", "");
                String[] dimensionSplit = dimensionProcessed.split(",");
                float videoWidth = Float.valueOf(dimensionSplit[0]);
                float videoHeight = Float.valueOf(dimensionSplit[1]);

                // Square videos keep the TextureView's default stretch to fill.
                if (videoWidth != videoHeight) {
                    // Resize the Texture Viewer to maintain video aspect ratio
                    // and to show the whole screen
                    // 1. Calculate View and Video aspect ratios
                    int viewWidth = textViewerContainer.getLayoutParams().width;
                    // Reads the container's LayoutParams rather than its measured size, so the
                    // numbers are the ones declared for the container.
                    int viewHeight = textViewerContainer.getLayoutParams().height;
                    double aspectRatioVideo = (double) videoHeight / videoWidth;

                    int newWidth, newHeight;

                    // Example: view 1000x1000, video 1280x720, ratio 0.5625. 1000 > 562, so the
                    // new size is 1000x562 with offsets 0,219. A 720x1280 video gives a ratio of
                    // about 1.78. 1000 > 1777 fails, so the new size is 562x1000 with offsets
                    // 219,0.
                    if (viewHeight > (int) (viewWidth * aspectRatioVideo)) {
                        // limited by narrow width; restrict height
                        newWidth = viewWidth;
                        newHeight = (int) (viewWidth * aspectRatioVideo);
                    } else {
                        // limited by short height; restrict width
                        newHeight = viewHeight;
                        newWidth = (int) (viewHeight / aspectRatioVideo);
                    }

                    int xoff = (viewWidth - newWidth) / 2;
                    int yoff = (viewHeight - newHeight) / 2;
                    Log.v(TAG, "video=" + videoWidth + "x" + videoHeight + " view=" + viewWidth + "x"
                            + viewHeight + " newView=" + newWidth + "x" + newHeight + " off=" + xoff + ","
                            + yoff);

                    Matrix txform = new Matrix();
                    textureView.getTransform(txform);
                    // setScale replaces whatever getTransform returned and scales about the
                    // top-left corner; the translation then centers the scaled frame.
                    txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
                    txform.postTranslate(xoff, yoff);
                    textureView.setTransform(txform);
                }
            }
        }
    }

    final void setPlayIconToBlink(boolean state) {
        // Null checks matter because callbacks may run before onFinishInflate has set the icon and
        // animation, or in edit mode where it never does.
        if ((play != null) && (blinkingPlayIcon != null)) {
            if (state) {
                play.startAnimation(blinkingPlayIcon);
            } else {
                play.clearAnimation();
            }
        }
    }

}
