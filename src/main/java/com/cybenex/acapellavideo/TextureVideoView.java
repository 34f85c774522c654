/*
 * Plays a video with its picture from MediaPlayer and, when an audio path is given, its sound from
 * WavPlayer while the MediaPlayer is muted. setVideoPath stores the paths and calls openVideo,
 * which tears down any earlier players, builds new ones and starts preparing asynchronously. The
 * surface callbacks attach or detach the Surface whenever the texture appears or goes, so the path
 * and the surface may arrive in either order. Stream type, sync and volume are kept in fields and
 * applied at the next openVideo, with volume and seek also applied at once to live players. All
 * info events reach the listener on the main thread.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file on a TextureView with MediaPlayer and its sound from a separate WAV file
 * with WavPlayer. Info codes to the OnInfoListener: 0 when the sound starts, 1 with the position
 * in whole seconds, 2 when playback is complete; MediaPlayer's own info codes from 3 up (such as
 * MEDIA_INFO_VIDEO_RENDERING_START) are passed on.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    static final String TAG = TextureVideoView.class.getSimpleName();

    protected int mVideoWidth;
    protected int mVideoHeight;

    /**
     * Bound to the main looper, so the info listener runs on the main thread whichever thread
     * calls info.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    String mPath;
    String mAudioPath;
    Surface mSurface;
    MediaPlayer mPlayer;
    WavPlayer mWavPlayer;
    int mStreamType = AudioManager.STREAM_MUSIC;
    int mSync;
    /**
     * Kept so a seek asked for before preparation is applied in onPrepared.
     */
    int mSeekTo;
    /**
     * MediaPlayer rejects seekTo before it is prepared, so seekTo only forwards once this is true.
     */
    boolean mPrepared;
    float mVolumeLeft = 1f, mVolumeRight = 1f;
    MediaPlayer.OnPreparedListener mOnPreparedListener;
    MediaPlayer.OnInfoListener mOnInfoListener;
    MediaPlayer.OnErrorListener mOnErrorListener;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    /**
     * audio may be null: the video then plays alone and completion comes from MediaPlayer. The
     * picture shows once the view's surface is there.
     */
    public void setVideoPath(String path, String audio) {
        mPath = path;
        mAudioPath = audio;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /**
     * Read only in openVideo, so it must be set before setVideoPath to take effect.
     */
    public void setAudioStreamType(int streamType) {
        mStreamType = streamType;
    }

    /**
     * Milliseconds the sound is moved against the picture (WavPlayer's sync value).
     */
    public void setSync(int sync) {
        // Also read only in openVideo, so set it before setVideoPath.
        mSync = sync;
    }

    public void seekTo(int ms) {
        mSeekTo = ms;
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(ms);
        }
    }

    public void setVolume(float left, float right) {
        mVolumeLeft = left;
        mVolumeRight = right;
        // With a WavPlayer the sound comes from it and the MediaPlayer stays muted, so only the
        // WavPlayer gets the volume.
        if (mWavPlayer != null) {
            mWavPlayer.setVolume(left, right);
        } else if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
        if (mWavPlayer != null) {
            mWavPlayer.play();
        } else {
            // Without a WavPlayer the sound is MediaPlayer's own and starts with it, so the start
            // event is sent right away.
            info(0, 0);
        }
    }

    public void stopPlayback() {
        if (mWavPlayer != null) {
            mWavPlayer.stop();
            mWavPlayer = null;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * mPlayer is read when the runnable runs, so the listener gets null if playback stopped in
     * between.
     */
    void info(final int what, final int extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mPlayer, what, extra);
                }
            }
        });
    }

    private boolean error(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "playback error " + what + "," + extra + " for " + mPath);
        // Returns true only if a listener handled the error; false lets MediaPlayer go on to call
        // its completion listener.
        return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
    }

    private void openVideo() {
        // Only one pair of players is kept, so the old ones are stopped and released first.
        if (mWavPlayer != null) {
            mWavPlayer.stop();
            mWavPlayer = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mPrepared = false;
        try {
            player.setDataSource(mPath);
            if (mAudioPath != null) {
                mWavPlayer = new WavPlayer();
                mWavPlayer.mStreamType = mStreamType;
                mWavPlayer.setDataSource(mAudioPath);
                mWavPlayer.setSyncValue(mSync);
                mWavPlayer.setVolume(mVolumeLeft, mVolumeRight);
                mWavPlayer.setOnInfoListener(new WavPlayer.Listener() {
                    public void onPrepared() {
                    }

                    public void onStart() {
                        info(0, 0);
                    }

                    public void onProgess(long timeMs) {
                        // Whole seconds, truncated: 2500 ms is reported as 2.
                        info(1, (int) (timeMs / 1000));
                    }

                    public void onEnd() {
                        info(2, 0);
                    }
                });
                mWavPlayer.prepare();
                // Muted so the sound is not heard twice.
                player.setVolume(0f, 0f);
            } else {
                player.setVolume(mVolumeLeft, mVolumeRight);
            }
        } catch (IOException e) {
            // Both players are dropped, so later start, seekTo and setVolume calls skip them.
            mWavPlayer = null;
            error(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            player.release();
            mPlayer = null;
            return;
        }
        // When the texture is not there yet, onSurfaceTextureAvailable attaches the surface later.
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        player.setAudioStreamType(mStreamType);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                mPrepared = true;
                // Applies a seek asked for while preparing.
                if (mSeekTo > 0) {
                    mp.seekTo(mSeekTo);
                }
                // The video size has just changed, so the view is laid out again.
                requestLayout();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Codes below 3 are this view's own, so MediaPlayer's are passed on from 3 up.
                return what >= 3 && mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With an audio file, completion comes from the WavPlayer's onEnd instead, so it
                // is not reported twice.
                if (mAudioPath == null) {
                    info(2, 0);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return error(mp, what, extra);
            }
        });
        player.prepareAsync();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture so MediaPlayer can draw into it, now or once a player exists.
        mSurface = new Surface(surface);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        // Detached from the player first; returning true lets TextureView release the
        // SurfaceTexture itself.
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
