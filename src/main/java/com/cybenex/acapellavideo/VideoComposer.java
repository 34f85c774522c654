/*
 * Hosts a grid of cells loaded from a JSON frame resource and runs one state machine, held in
 * mState, through viewfinder, recording, preview, playback, merge, collaboration setup, delete and
 * finalize. Each public operation checks the current state, claims it with STATE_TRANSITING or a
 * work state while views, camera and players are set up, and then sets the settled state from a
 * callback, a handler post or a worker thread. Each take goes to per-cell temp video and WAV files
 * in the workspace folder. merge mixes one cell's WAV into the shared result WAV and composites
 * its video into the video-only result, and finalizeVideo muxes those two into the final MP4 with
 * ffmpeg. setLayout is the only method that fills mCells and assigns mViewHolder, so the calls
 * that add overlay views depend on it having run first.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.support.v8.renderscript.RenderScript;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
     Composes video clips recorded into the cells of a frame layout into one result video.
     The default video width/height is 960x960, and each clip is recorded for up to 6s by default.
 */

public class VideoComposer extends VideoComposerBase implements VideoComposerAPI {
    public static final String TAG = VideoComposer.class.getSimpleName();
    /**
     * State codes stored in mState. STATE_TRANSITING marks an operation that has claimed the
     * composer but whose asynchronous setup is not finished, so every other operation's state
     * check rejects the call until it settles.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_VIEWFINDER = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PREVIEWING = 4;
    public static final int STATE_MERGING = 5;
    public static final int STATE_TRANSITING = 6;
    public static final int STATE_PLAYPAUSED = 7;
    public static final int STATE_PREVIEWPAUSED = 8;
    public static final int STATE_PREPARECOLB = 9;
    public static final int STATE_DELETING = 10;
    /**
     * Pixels the green focus frame extends past each side of the focused cell; setFocus adds twice
     * this (12 px) to width and height and shifts the frame 6 px up and left.
     */
    final static int FOCUS_MARGGIN = 6;
    /**
     * Stream used for the backing music player and for the result-video players during record and
     * preview.
     */
    final static int AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;

    /**
     * Output size in video pixels. Cell rectangles from the frame JSON are in this space, and
     * onMeasure and relayoutWatermark scale from it to UI pixels.
     */
    int mVideoWidth = 960;
    int mVideoHeight = 960;

    /**
     * Camera to open on the next startViewfinder; record also reads it to choose the orientation
     * hint.
     */
    int mCameraId = CAMERA_FACING_BACK;
    /**
     * Raw JSON resource that setLayout reads frames from; setVideoRatio switches it together with
     * the output size.
     */
    int mFrameResId = R.raw.frame960x960;
    /**
     * Atomic because merge, deleteVideo, prepareCollaboration and finalizeVideo write it from
     * worker threads while UI-thread calls read it.
     */
    AtomicInteger mState = new AtomicInteger(STATE_IDLE);

    /**
     * Cells in the order of the frame's grids array; setLayout gives each cell its index as view
     * ID, which is what the cellID parameters resolve through findViewById.
     */
    ArrayList<PlaceHolder> mCells = new ArrayList<PlaceHolder>();
    /**
     * Cell that currently holds the camera viewfinder, or null when none runs; record writes the
     * take to this cell's temp file names.
     */
    PlaceHolder mCurentViewfinderHolder;
    /**
     * Full-size player used by play(); it is removed and nulled on completion, on error or by
     * stopAll.
     */
    VideoPreview mPlayResultVideoView;
    int mPlayPausePos;
    /**
     * Full-size player of the merged result shown during preview(); null when no video-only result
     * existed when the preview started.
     */
    VideoPreview mPreviewResultVideoView;
    /**
     * Cell being previewed, set once playback starts; stopAll uses it to detach
     * mPreviewCurVideoView from the right parent.
     */
    PlaceHolder mCurPreviewCell;
    /**
     * Player for the previewed cell's own clip, sized into that cell's video rectangle.
     */
    VideoPreview mPreviewCurVideoView;
    int mPreviewCurPausePos;
    /**
     * Plays the merged result over the layout during record(); null on a take recorded before any
     * merge.
     */
    VideoPreview mRecordResultVideoView;
    /**
     * Wall-clock time of the mRecordResultVideoView.start() call, used only to log the delay until
     * its info 0 event.
     */
    long mRecordResultVideoStartTime;
    CameraViewfinderBase mViewfinder;
    MetronomeGenerator mMetronomePlayer;
    /**
     * Recorder for the current take; record creates it and releaseMediaRecorder releases it and
     * relocks the camera.
     */
    AVRecorder mMediaRecorder;
    /**
     * Optional backing track and its volumes from setMusicWhenRecording; record plays it only if
     * the file exists at that moment.
     */
    String mBackgroundMusicFile;
    float mBackgroundMusicVolumeLeft;
    float mBackgroundMusicVolumeRight;
    /**
     * Backing-track player, alive from record() until stopRecording or a failed prepare releases
     * it.
     */
    MediaPlayer mBackgourndMusicPlayer;
    /**
     * Volumes for the merged result while recording over it; 0.5 on both channels unless
     * setVideoVolumeWhenRecording changes them.
     */
    float mVideoVolumeRecordingLeft = 0.5f;
    float mVideoVolumeRecordingRigh = 0.5f;
    /**
     * Green frame drawn behind the recording cell; removeFocus and stopRecording detach it.
     */
    View mFocusView;
    /**
     * Parent for overlay views such as players, focus frame and watermark; setLayout points it at
     * this composer.
     */
    RelativeLayout mViewHolder;
    /**
     * Kept so startMetronome can configure a new generator; setMetronome limits the pattern to 1–4
     * and the speed to 60–180.
     */
    int mMetronomePattern = 1;
    int mMetronomeSpeed = 60;
    MetronomeGenerator.MetronomeListener mMetronomeListener;

    /**
     * Listeners of the running preview and play sessions; the player callbacks read these fields,
     * so starting a new session replaces the earlier listener.
     */
    Listener mPreviewListener;
    Listener mPlayListener;
    /**
     * Result paths built by initFileNames from mWorkspacePath. The video-only file plus the result
     * WAV hold the merged state between takes; finalizeVideo builds mResultVideoFile from them,
     * and prepareCollaboration rebuilds them from it.
     */
    String mResultVideoFile;
    String mResultVideoOnlyFile;    // audio tracks are muted
    String mResultVideoThumbnail;
    String mResultWavFileName;
    /**
     * Maximum take length in seconds; record passes it to the recorder in milliseconds and merge
     * uses it in the free-space check.
     */
    private int mVideoDuration = 6;

    /**
     * Folder for all temp and result files; setWorkSpaceFolder replaces it and rebuilds the result
     * paths.
     */
    String mWorkspacePath = Utils.getTempFolder();

    /**
     * Last measured size. onMeasure relays the cells only when this changes, and setLayout zeroes
     * it so freshly built cells are laid out on the next measure.
     */
    int mUiWidth;
    int mUiHeight;
    /**
     * Watermark bitmap and its offset in video pixels; relayoutWatermark scales them to UI pixels
     * for display and merge passes them on to be drawn into the output.
     */
    Bitmap mWatermarkImg;
    int mWatermarkLeft;
    int mWatermarkTop;
    /**
     * ImageView showing the watermark, created on first use by relayoutWatermark.
     */
    ImageView mWatermark;

    int mLayoutResId;
    /**
     * Audio offset given to each new recorder; starts at the per-SDK default from getCalibrate and
     * is replaced by calibrate() or setVideoSyncDelay.
     */
    int mAudioCalibrateValue = getCalibrate();
    /**
     * Sensor orientation of the camera opened by the last startViewfinder; reused to orient later
     * cell previews, thumbnails and the recorder's orientation hint.
     */
    int mCameraOrientation;
    /**
     * Identifier of the frame chosen by the last setLayout, returned by getFrameID.
     */
    private String frameID;

    static {
        // Runs once when the class loads, so device model, SDK level, manufacturer, board and
        // display build are logged before any composer is made.
        Log.i(TAG, "20151214  ***** Sam add logs for device info ****");
        Log.i(TAG, "Build.MODEL:" + Build.MODEL);
        Log.i(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        Log.i(TAG, "Build.MANUFACTURER:" + Build.MANUFACTURER);
        Log.i(TAG, "Build.BOARD:" + Build.BOARD);
        Log.i(TAG, "Build.DISPLAY:" + Build.DISPLAY);
        Log.i(TAG, "20151214  ********************");
    }

    /**
     * A composer built in code keeps the 960x960 default until setVideoRatio is called.
     */
    public VideoComposer(Context context) {
        super(context);
        initFileNames();
    }

    /**
     * A composer inflated from XML reads video_width and video_height, falling back to 960;
     * recycling in finally returns the TypedArray even if reading throws.
     */
    public VideoComposer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFileNames();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.VideoComposer,
                0, 0);

        try {
            mVideoWidth = a.getInt(R.styleable.VideoComposer_video_width, 960);
            mVideoHeight = a.getInt(R.styleable.VideoComposer_video_height, 960);
        } finally {
            a.recycle();
        }
    }

    /**
     * Parses a grid string of the form {x,y,w,h} by stripping braces and splitting on commas, then
     * turns width and height into right and bottom. Example: "{480,0,480,960}" gives left 480, top
     * 0, right 960, bottom 960. Any string that does not split into four parts throws
     * JSONException; a part that is not a number makes Float.valueOf throw NumberFormatException.
     */
    public static RectF parseRect(String str) throws JSONException {
        String[] params = str.replace("{", "").replace("}", "").split(",");
        if (params == null || params.length != 4) {
            throw new JSONException(str + " is not Rect");
        }
        float x = Float.valueOf(params[0]);
        float y = Float.valueOf(params[1]);
        float w = Float.valueOf(params[2]);
        float h = Float.valueOf(params[3]);
        return new RectF(x, y, x + w, y + h);
    }

    /**
     * Default audio calibration by SDK level: 0 from 23 up, 50 on 22, 60 on 21 and 100 below 21.
     * The checks run from the highest level down, so each device takes only the first branch it
     * meets.
     */
    private static int getCalibrate() {
        if (Build.VERSION.SDK_INT >= 23) {
            return 0;
        } else if (Build.VERSION.SDK_INT >= 22) {
            return 50;
        } else if (Build.VERSION.SDK_INT >= 21) {
            return 60;
        }
        return 100;
    }

    /**
     * Called from both constructors and again by setWorkSpaceFolder, so the four result paths
     * always sit in the current workspace.
     */
    private void initFileNames() {
        mResultVideoOnlyFile = mWorkspacePath + "/acapellaVideoOnly.mp4";
        mResultVideoFile = mWorkspacePath + "/acapellavideo.mp4";
        mResultVideoThumbnail = mWorkspacePath + "/acapellavideo.jpg";
        mResultWavFileName = mWorkspacePath + "/acapellavideo.wav";
    }

    // refer  VideoComposerAPI for function detail
    public void setVideoDuration(int duration) {
        // Takes effect on the next record() and on merge's free-space check.
        mVideoDuration = duration;
    }

    /**
     * Plays the merged result full-size from the video-only file and the result WAV. The state
     * goes from IDLE to TRANSITING here and becomes PLAYING only once the player is prepared;
     * completion or error removes the view, returns to IDLE and calls onEnd.
     */
    public void play(Listener listener) {
        // compareAndSet checks for IDLE and claims the composer in one atomic step, so a second
        // call cannot start while this setup is pending.
        if (!mState.compareAndSet(STATE_IDLE, STATE_TRANSITING)) {
            throw new IllegalStateException("Not in IDLE state:" + mState.get());
        }

        mPlayResultVideoView = new VideoPreview(getContext(), false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlayResultVideoView.setLayoutParams(lp);
        mViewHolder.addView(mPlayResultVideoView);

        mPlayListener = listener;
        OnPreparedListener preparelistener = new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The view may already have been torn down by the error path, so it is checked
                // before starting.
                if (mPlayResultVideoView != null) {
                    mPlayResultVideoView.start();
                }
                mState.set(STATE_PLAYING);
                if (mPlayListener != null) {
                    mPlayListener.onStart();
                }
            }
        };
        OnErrorListener errorListener = new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mPlayResultVideoView != null) {
                    mPlayResultVideoView.stopPlayback();
                    mViewHolder.removeView(mPlayResultVideoView);
                    mPlayResultVideoView = null;
                }
                mState.set(STATE_IDLE);
                if (mPlayListener != null) {
                    mPlayListener.onEnd();
                }

                return false;
            }
        };

        // VideoPreview reports 1 for progress and 2 for playback complete
        OnInfoListener infoListener = new OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == 1 && mPlayListener != null) {
                    mPlayListener.onProgress(extra);
                } else if (what == 2) {
                    if (mPlayResultVideoView != null) {
                        mPlayResultVideoView.stopPlayback();
                        mViewHolder.removeView(mPlayResultVideoView);
                        mPlayResultVideoView = null;
                    }
                    mState.set(STATE_IDLE);
                    if (mPlayListener != null) {
                        mPlayListener.onEnd();
                    }
                }
                return false;
            }
        };
        mPlayResultVideoView.setOnInfoListener(infoListener);
        mPlayResultVideoView.setOnPreparedListener(preparelistener);
        mPlayResultVideoView.setOnErrorListener(errorListener);

        // Preparation is asynchronous; the state leaves TRANSITING only in the callbacks
        // registered above.
        mPlayResultVideoView.setVideoPath(mResultVideoOnlyFile, mResultWavFileName);
    }

    /**
     * Opens the camera preview inside a cell. Called while a viewfinder already runs, it first
     * tears that one down, so switching cells needs no stopViewfinder. Camera1Viewfinder is used
     * below SDK 21 and Camera2Viewfinder from 21 up.
     */
    public void startViewfinder(int cellID, Listener listener) {
        View v = findViewById(cellID);
        // Rejects an unknown ID or the ID of a view that is not a cell before the state is
        // touched.
        if (v == null || !(v instanceof PlaceHolder)) {
            throw new RuntimeException("Invalid Cell ID" + cellID);
        }
        PlaceHolder holder = (PlaceHolder) v;
        Log.i(TAG, "starting Viewfinder");
        int state = mState.get();
        // Two starting states are accepted here, VIEWFINDER meaning a switch to another cell.
        if (state != STATE_IDLE && state != STATE_VIEWFINDER) {
            throw new IllegalStateException("Not in IDLE or VIEWFINDER state" + state);
        }
        mState.set(STATE_TRANSITING);
        // Switching cells: the old viewfinder stops its preview, releases its camera and leaves
        // its cell before the new one is built.
        if (state == STATE_VIEWFINDER) {
            mViewfinder.stopPreview();
            mViewfinder.releaseCamera();
            mCurentViewfinderHolder.removeView(mViewfinder);
        }

        // onViewfinderStart sets VIEWFINDER as well, and so does the end of this method, so the
        // state ends in VIEWFINDER whichever runs last.
        CameraViewfinderBase.Listener vfListener = new CameraViewfinderBase.Listener() {
            @Override
            public void onViewfinderStart() {
                mState.set(STATE_VIEWFINDER);
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onViewfinderStop() {
                if (listener != null) {
                    listener.onEnd();
                }
            }

        };
        if (Build.VERSION.SDK_INT < 21) {
            Log.i(TAG, "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT + " use Camera API");
            mViewfinder = new Camera1Viewfinder(getContext(), holder, mCameraId, vfListener);
        } else {
            Log.i(TAG, "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT + " use Camera2 API");
            mViewfinder = new Camera2Viewfinder(getContext(), holder, mCameraId, vfListener);
        }

        // The orientation is read from the new viewfinder and passed back with the cell's
        // video-space width and height so the preview can be measured for that cell.
        mCameraOrientation = mViewfinder.getCameraOrientation();
        RectF videoRec = holder.getVideoPosition();
        mViewfinder.setMeasureInformation((int) videoRec.width(), (int) videoRec.height(), mCameraOrientation);

        mCurentViewfinderHolder = holder;
        mCurentViewfinderHolder.addView(mViewfinder);
        // Re-laying the watermark also brings it to front, keeping it above the viewfinder just
        // added.
        relayoutWatermark();
        mViewHolder.requestLayout();
        mState.set(STATE_VIEWFINDER);
        Log.i(TAG, "Viewfinder started");
    }

    /**
     * Releases the camera and detaches the viewfinder, returning to IDLE. Only valid from
     * VIEWFINDER, so a running take must be stopped first; stopAll calls stopRecording and then
     * this.
     */
    public void stopViewfinder() {
        Log.i(TAG, "Stopping Viewfinder");
        if (!mState.compareAndSet(STATE_VIEWFINDER, STATE_TRANSITING)) {
            throw new IllegalStateException("Not in Viewfinder state" + mState.get());
        }
        if (mViewfinder != null) {
            mViewfinder.stopPreview();
            mViewfinder.releaseCamera();
            mCurentViewfinderHolder.removeView(mViewfinder);
        }
        mCurentViewfinderHolder = null;
        mViewfinder = null;
        mState.set(STATE_IDLE);
        Log.i(TAG, "Viewfinder stopped");
    }

    /**
     * Resolves a cell ID and delegates to the private overload, which draws the frame.
     */
    public void setFocus(int cellID) {
        View v = findViewById(cellID);
        if (v == null || !(v instanceof PlaceHolder)) {
            throw new RuntimeException("Invalid Cell ID" + cellID);
        }
        PlaceHolder holder = (PlaceHolder) v;

        setFocus(holder);
    }

    /**
     * Does nothing when no focus frame exists; otherwise detaches it and forgets it.
     */
    public void removeFocus() {
        if (mFocusView != null) {
            mViewHolder.removeView(mFocusView);
            mFocusView = null;
        }
    }

    /**
     * Draws a green rectangle FOCUS_MARGGIN pixels larger than the cell on every side, placed from
     * the cell's position within mViewHolder. Example: a 300x300 cell at 100,100 gives a 312x312
     * frame at 94,94. The frame is raised and then the cell is raised over it, so only the 6-pixel
     * border stays visible.
     */
    private void setFocus(PlaceHolder holder) {
        removeFocus();
        mFocusView = new View(getContext());
        Rect uiPos = holder.getUIPosition(mViewHolder);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(uiPos.width() + FOCUS_MARGGIN * 2, uiPos.height() + FOCUS_MARGGIN * 2);
        lp.leftMargin = uiPos.left - FOCUS_MARGGIN;
        lp.topMargin = uiPos.top - FOCUS_MARGGIN;
        mFocusView.setBackgroundColor(Color.rgb(0x00, 0xFF, 0x00));
        mViewHolder.addView(mFocusView);
        mFocusView.setLayoutParams(lp);
        // important: make focus behide the holder!!!
        mFocusView.bringToFront();
        // The viewfinder's cell wins when a camera is live, so the camera picture stays over the
        // frame; otherwise the focused cell is raised.
        if (mCurentViewfinderHolder != null)
            mCurentViewfinderHolder.bringToFront();
        else
            holder.bringToFront();
    }

    /**
     * Captures a still from a cell's clip: plays it muted inside the cell, grabs a frame 100 ms
     * after the first rendered frame, centre-crops it to the cell size, saves it as a JPEG and has
     * the cell reload its thumbnail from that file. The posted Runnable adds and removes views, so
     * the handler has to run on the UI thread.
     */
    public void generateVideoThumbnail(final PlaceHolder holder, final Handler handler) {
        final VideoPreview preview = new VideoPreview(getContext(), true);
        Log.i(TAG, "Generating video thumbnail for cell: " + holder.getId());
        RectF videoRec = holder.getVideoPosition();
        preview.setMeasureInformation((int) videoRec.width(), (int) videoRec.height(), mCameraOrientation);
        holder.addView(preview);

        preview.setOnInfoListener(new OnInfoListener() {
                                      @Override
                                      public boolean onInfo(MediaPlayer mp, int what, int extra) {

                                          // Only the first-frame event triggers a capture, and the
                                          // capture itself runs later through the handler.
                                          if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                              handler.postDelayed(new Runnable() {
                                                                      public void run() {
                                                                          Bitmap bmp = preview.getBitmap();

                                                                          // On a failed grab the muted player is still stopped
                                                                          // and removed, leaving the cell without a new
                                                                          // thumbnail.
                                                                          if (bmp == null) {
                                                                              Log.e(TAG, "Something error, could not get videothumbnail bitmap");
                                                                              preview.stopPlayback();
                                                                              holder.removeView(preview);
                                                                          } else { //now crop it to the cell size
                                                                              // Centre crop: each offset is half the size
                                                                              // difference, clamped at 0, and the crop size is
                                                                              // clamped to the frame. Example: a 640x640 frame in
                                                                              // a 480x320 cell gives left 80, top 160 and a
                                                                              // 480x320 crop; a 400-wide frame in a 480-wide cell
                                                                              // gives left 0 and width 400.
                                                                              int cellW = holder.getWidth();
                                                                              int cellH = holder.getHeight();
                                                                              int left = (bmp.getWidth() - cellW) / 2;
                                                                              int top = (bmp.getHeight() - cellH) / 2;
                                                                              Bitmap newBmp = Bitmap.createBitmap(bmp, left < 0 ? 0 : left,
                                                                                      top < 0 ? 0 : top, cellW > bmp.getWidth() ? bmp.getWidth() : cellW,
                                                                                      cellH > bmp.getHeight() ? bmp.getHeight() : cellH);
                                                                              // The full frame is recycled as soon as the crop
                                                                              // exists; the crop is shown as the cell background
                                                                              // while the JPEG is written.
                                                                              bmp.recycle();
                                                                              preview.stopPlayback();
                                                                              holder.removeView(preview);
                                                                              holder.setBackground(new BitmapDrawable(getContext().getResources(), newBmp));
                                                                              Log.d(TAG, "got video thumbnail");
                                                                              try {
                                                                                  String outputThumbnailFileName = holder.getTempThumbnailName(mWorkspacePath);
                                                                                  File fOut = new File(outputThumbnailFileName);
                                                                                  FileOutputStream out = new FileOutputStream(fOut);
                                                                                  newBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                                                  out.flush();
                                                                                  out.close();
                                                                                  Log.d(TAG, "save video thumbnail to file " + outputThumbnailFileName);

                                                                                  // After a successful save the temporary background
                                                                                  // is cleared and the cell loads the JPEG just
                                                                                  // written; on an I/O error the crop stays as the
                                                                                  // background instead.
                                                                                  holder.setBackground(null);
                                                                                  newBmp.recycle();

                                                                                  holder.loadVideoThumbnail(mWorkspacePath);

                                                                              } catch (FileNotFoundException e) {
                                                                                  e.printStackTrace();
                                                                              } catch (IOException e) {
                                                                                  e.printStackTrace();
                                                                              }

                                                                          }
                                                                      }

                                                                  }
                                                      , 100);
                                          }

                                          return false;
                                      }
                                  }

        );

        // Volume is set to zero here and again in onPrepared before start, so the thumbnail
        // playback stays silent.
        preview.seekTo(150);
        preview.setVolume(0f, 0f);
        // No WAV is passed, unlike preview, which hands the cell's WAV with its clip.
        preview.setVideoPath(holder.getTempVideoFileName(mWorkspacePath), null);

        preview.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                preview.setVolume(0f, 0f);
                preview.start();
            }
        });
    }

    /**
     * Mutes or unmutes alarm, DTMF, ring, system and voice-call streams through
     * AudioManager.setStreamMute; the music stream used for playback is not in the list.
     */
    private void setMuteAll(boolean mute) {
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int[] streams = {AudioManager.STREAM_ALARM, AudioManager.STREAM_DTMF,
                AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_VOICE_CALL};
        for (int stream : streams) {
            mAudioManager.setStreamMute(stream, mute);
        }

    }

    /**
     * Starts a take in the viewfinder cell. With no video-only result yet, video and audio
     * recording start at once; otherwise the merged result plays over the layout and recording is
     * started from its callbacks, video on prepare and audio on its info 0 event. Setup failures
     * before recording release what was created, restore VIEWFINDER and rethrow. The take ends
     * when the recorder reports onStop, which stops recording and the viewfinder and builds the
     * cell's thumbnail.
     */
    public void record(final Listener listener) throws IOException {

        Log.i(TAG, "starting recording");
        if (!mState.compareAndSet(STATE_VIEWFINDER, STATE_TRANSITING)) {
            throw new IllegalStateException("Not in Viewfinder state " + mState.get());
        }

        // Read before any setup: a video-only result left by an earlier merge selects the overlay
        // path further down.
        final boolean generatePreview = (new File(mResultVideoOnlyFile)).exists();

        // prepare background music
        if (mBackgroundMusicFile != null && (new File(mBackgroundMusicFile)).exists()) {
            // Prepared synchronously, so a bad music file fails here before the camera is
            // unlocked; both catches release the player and restore VIEWFINDER before rethrowing.
            mBackgourndMusicPlayer = new MediaPlayer();
            mBackgourndMusicPlayer.setAudioStreamType(AUDIO_STREAM_TYPE);
            try {
                mBackgourndMusicPlayer.setDataSource(mBackgroundMusicFile);
                mBackgourndMusicPlayer.prepare();
            } catch (IOException e) {
                releaseBackgroundMusic();
                mState.set(STATE_VIEWFINDER);
                throw e;
            } catch (RuntimeException e) {
                releaseBackgroundMusic();
                mState.set(STATE_VIEWFINDER);
                throw e;
            }
        }

        // Camera1 is given the recorder before prepare; the Camera2 path sets a surface video
        // source here and hands the recorder over only after prepare, further down.
        mMediaRecorder = new AVRecorder();
        mViewfinder.unlockCamera();
        if (mViewfinder instanceof Camera1Viewfinder) {
            mViewfinder.setMediaRecorder(mMediaRecorder);
        } else {
            mMediaRecorder.mVideoRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            MediaActionSound shutterSound = new MediaActionSound();
            shutterSound.play(MediaActionSound.START_VIDEO_RECORDING);
        }

        // The profile id comes from the viewfinder, so it belongs to the camera that is open.
        CamcorderProfile profile = CamcorderProfile.get(mViewfinder.getVideoProfile());

        mMediaRecorder.setVideoProfile(profile);
        // The take goes to the cell's temp names; merge, preview, deleteVideo and finalizeVideo
        // find these files through the same PlaceHolder methods.
        mMediaRecorder.setOutputFile(
                mCurentViewfinderHolder.getTempVideoFileName(mWorkspacePath),
                mCurentViewfinderHolder.getTempWavFileName(mWorkspacePath)
        );

        // Seconds to milliseconds: the default 6 s becomes 6000.
        mMediaRecorder.setMaxDuration(mVideoDuration * 1000);
        mMediaRecorder.setCalibrateValue(mAudioCalibrateValue);
        // The front camera gets the mirrored hint. Example: orientation 270 gives (360-270)%360 =
        // 90, and orientation 0 gives 0 rather than 360 because of the modulo.
        if (mCameraId == CAMERA_FACING_FRONT) {
            mMediaRecorder.setOrientationHint((360 - mCameraOrientation) % 360);
        } else {
            mMediaRecorder.setOrientationHint(mCameraOrientation);
        }

        // The handler binds to the calling thread's looper, so the stop sequence in onStop runs on
        // that thread.
        final Handler handler = new Handler();
        mMediaRecorder.setListener(new WavRecorder.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long duration) {
                if (listener != null) {
                    // Progress arrives in milliseconds and is reported in whole seconds,
                    // truncated: 5999 becomes 5.
                    listener.onProgress((int) (duration / 1000));
                }
            }

            @Override
            public void onStop(long duration) {
                Log.i(TAG, "rec onStop duration = " + duration);
                // The stop sequence is posted rather than run inside the recorder callback.
                handler.post(new Runnable() {
                    public void run() {
                        // stopRecording throws when the state is no longer RECORDING, for instance
                        // after stopAll already ended the take; the exception is logged and the
                        // rest still runs.
                        try {
                            stopRecording();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        // The cell is read before stopViewfinder nulls mCurentViewfinderHolder;
                        // teardown and the thumbnail only happen when stopRecording left the state
                        // at VIEWFINDER.
                        PlaceHolder holder = mCurentViewfinderHolder;
                        if (mState.get() == STATE_VIEWFINDER && holder != null) {
                            stopViewfinder();
                            generateVideoThumbnail(holder, handler);
                        }
                        if (listener != null) {
                            listener.onEnd();
                        }
                    }
                });
            }
        });
        // A prepare failure releases the recorder, which relocks the camera, and the music player,
        // then restores VIEWFINDER before rethrowing.
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            releaseMediaRecorder();
            releaseBackgroundMusic();
            mState.set(STATE_VIEWFINDER);
            throw e;
        } catch (IOException e) {
            releaseMediaRecorder();
            releaseBackgroundMusic();
            mState.set(STATE_VIEWFINDER);
            throw e;
        }

        // The Camera2 path receives the recorder only once it is prepared.
        if (mViewfinder instanceof Camera2Viewfinder) {
            mViewfinder.setMediaRecorder(mMediaRecorder);
        }

        if (generatePreview) { // if we already have a merged movie, play it while recording
            mRecordResultVideoView = new VideoPreview(getContext(), false);
            mRecordResultVideoView.setAudioStreamType(AUDIO_STREAM_TYPE);
            mViewHolder.addView(mRecordResultVideoView);
        } else {
            mRecordResultVideoView = null;
        }

        if (mRecordResultVideoView != null) {
            // Overlay path, first step: once the merged result is prepared, video recording
            // starts, then playback, backing music, focus frame and watermark, and the state
            // becomes RECORDING.
            OnPreparedListener preparelistener = new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d(TAG, "RecordResultVideoView onPrepared");
                    // Ignored unless record is still mid-setup.
                    if (mState.get() != STATE_TRANSITING) {
                        Log.e(TAG, "something wrong, why here?");
                        return;
                    }
                    if (mMediaRecorder != null && mRecordResultVideoView != null) {
                        mRecordResultVideoView.setVolume(mVideoVolumeRecordingLeft, mVideoVolumeRecordingRigh);
                        mMediaRecorder.startVideo();

                        Log.d(TAG, "call  mRecordResultVideoView.start()");
                        mRecordResultVideoStartTime = System.currentTimeMillis();
                        mRecordResultVideoView.start();

                        Log.d(TAG, "ResultVideoView started");

                        if (mBackgourndMusicPlayer != null) {
                            Log.d(TAG, "start background music volume " + mBackgroundMusicVolumeLeft + "," + mBackgroundMusicVolumeRight);
                            mBackgourndMusicPlayer.setVolume(mBackgroundMusicVolumeLeft, mBackgroundMusicVolumeRight);
                            mBackgourndMusicPlayer.start();
                        }

                        // The result view was added on top of everything, so the focus frame and
                        // then the viewfinder are raised over it, and the watermark is raised
                        // last.
                        setFocus(mCurentViewfinderHolder);
                        mViewfinder.bringToFront();
                        relayoutWatermark();

                        mState.set(STATE_RECORDING);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                }
            };

            // audio recording starts once the result video reports info 0
            OnInfoListener infoListener = new OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "RecordResultVideoView onInfo " + what);
                    if (what == 0) {
                        Log.d(TAG, "RecordResultVideoView start Time: " + (System.currentTimeMillis() - mRecordResultVideoStartTime));
                        // On this path audio recording starts here, after video recording started
                        // in onPrepared; the direct path below starts both back to back.
                        mMediaRecorder.startAudio();

                    }
                    return false;
                }
            };

            mRecordResultVideoView.setOnPreparedListener(preparelistener);
            mRecordResultVideoView.setOnInfoListener(infoListener);
            Log.d(TAG, "call mRecordResultVideoView.setVideoPath(mResultVideoOnlyFile)");
            mRecordResultVideoView.setVideoPath(mResultVideoOnlyFile, mResultWavFileName);
        } else {
            // Direct path: nothing to play over, so both halves of the recorder start immediately
            // and the method completes the transition itself.
            Log.d(TAG, "call mMediaRecorder.start()");
            long mediaStartTime = System.currentTimeMillis();
            mMediaRecorder.startVideo();
            mMediaRecorder.startAudio();
            Log.d(TAG, "mMediaRecorder started duration = " + (System.currentTimeMillis() - mediaStartTime));

            if (mBackgourndMusicPlayer != null) {
                Log.d(TAG, "start background music volume " + mBackgroundMusicVolumeLeft + "," + mBackgroundMusicVolumeRight);
                mBackgourndMusicPlayer.setVolume(mBackgroundMusicVolumeLeft, mBackgroundMusicVolumeRight);
                mBackgourndMusicPlayer.start();
            }

            setFocus(mCurentViewfinderHolder);
            mViewfinder.bringToFront();
            relayoutWatermark();

            mState.set(STATE_RECORDING);
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * Toggles the cross marker in every cell; preview hides them while a cell's clip plays alone
     * and shows them again when the preview ends.
     */
    void showCross(boolean visible) {
        for (final PlaceHolder holder : mCells) {
            holder.showCross(visible);
        }
    }

    /**
     * Plays one cell's clip inside the cell, together with the full-size merged result when a
     * video-only result exists. Both players share one set of listeners; counters make the start
     * wait until every player is prepared and the end wait until every player has completed, so
     * videoCount is 2 with a merged result and 1 without.
     */
    public void preview(int cellID, final Listener listener) {
        Log.i(TAG, "start Preview for cell " + cellID);
        if (!mState.compareAndSet(STATE_IDLE, STATE_TRANSITING)) {
            throw new IllegalStateException("Not in IDLE state " + mState.get());
        }
        mPreviewListener = listener;
        final boolean previewResult;
        File file = new File(mResultVideoOnlyFile);
        if (file.exists()) {
            mPreviewResultVideoView = new VideoPreview(getContext(), false);
            previewResult = true;
        } else {
            mPreviewResultVideoView = null;
            previewResult = false;
        }
        final int videoCount = previewResult ? 2 : 1;
        mPreviewCurVideoView = new VideoPreview(getContext(), true);
        final PlaceHolder holder = (PlaceHolder) findViewById(cellID);
        final RectF videoRec = holder.getVideoPosition();
        mPreviewCurVideoView.setAudioStreamType(AUDIO_STREAM_TYPE);
        mPreviewCurVideoView.setMeasureInformation(
                (int) videoRec.width(),
                (int) videoRec.height(), mCameraOrientation);

        if (mPreviewResultVideoView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    mViewHolder.getWidth(), mViewHolder.getHeight());
            mPreviewResultVideoView.setLayoutParams(lp);
            mViewHolder.addView(mPreviewResultVideoView);
        }

        // The cell is raised above the full-size result view so its clip is drawn over it.
        holder.addView(mPreviewCurVideoView);
        holder.bringToFront();
        mViewHolder.requestLayout();

        final AtomicInteger preparedCount = new AtomicInteger(0);
        OnPreparedListener preparelistener = new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPreviewCurVideoView == null) {
                    // error, listener has called. just return it
                    return;
                }
                // Example: with a merged result the first prepare makes the count 1 and does
                // nothing; the second makes it 2 and starts both players, the cell's clip at the
                // cell's mixing volumes.
                if (preparedCount.incrementAndGet() >= videoCount) {
                    if (mPreviewResultVideoView != null) {
                        mPreviewResultVideoView.start();
                    } else {
                        // Crosses are hidden only when the clip plays without a merged result.
                        showCross(false);
                    }
                    mPreviewCurVideoView.setVolume(holder.getMixingVolumeLeft(),
                            holder.getMixingVolumeRight());
                    mPreviewCurVideoView.start();
                    mCurPreviewCell = holder;
                    mState.set(STATE_PREVIEWING);
                    Log.i(TAG, "preview started");

                    if (mPreviewListener != null) {
                        mPreviewListener.onStart();
                    }
                }
            }
        };

        // VideoPreview reports 1 for progress and 2 for playback complete
        final AtomicInteger infoCount = new AtomicInteger(0);
        OnInfoListener infoListener = new OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == 1 &&
                        mPreviewListener != null) {
                    mPreviewListener.onProgress(extra);
                } else if (what == 2) {
                    // Progress from either player goes to the listener; completion is counted so
                    // teardown waits until both videos have finished.
                    if (infoCount.incrementAndGet() >= videoCount) {
                        if (mPreviewResultVideoView != null) {
                            mPreviewResultVideoView.stopPlayback();
                            mViewHolder.removeView(mPreviewResultVideoView);
                            mPreviewResultVideoView = null;
                        }
                        if (mPreviewCurVideoView != null) {
                            mPreviewCurVideoView.stopPlayback();
                            holder.removeView(mPreviewCurVideoView);
                            mPreviewCurVideoView = null;
                        }

                        // Runs even when a merged result was playing and the crosses were never
                        // hidden.
                        showCross(true);
                        mCurPreviewCell = null;
                        mState.set(STATE_IDLE);
                        Log.i(TAG, "preview complete");
                        if (mPreviewListener != null) {
                            mPreviewListener.onEnd();
                        }
                    }
                }
                return false;
            }
        };

        OnErrorListener errorListener = new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error from either player ends the whole session at once, removing both views
                // and returning to IDLE.
                if (mPreviewResultVideoView != null) {
                    mPreviewResultVideoView.stopPlayback();
                    mViewHolder.removeView(mPreviewResultVideoView);
                    mPreviewResultVideoView = null;
                }
                if (mPreviewCurVideoView != null) {
                    mPreviewCurVideoView.stopPlayback();
                    holder.removeView(mPreviewCurVideoView);
                    mPreviewCurVideoView = null;
                }

                mCurPreviewCell = null;
                mState.set(STATE_IDLE);
                if (mPreviewListener != null) {
                    mPreviewListener.onEnd();
                }
                return false;
            }
        };

        mPreviewCurVideoView.setOnPreparedListener(preparelistener);
        mPreviewCurVideoView.setOnInfoListener(infoListener);
        mPreviewCurVideoView.setOnErrorListener(errorListener);

        if (mPreviewResultVideoView != null) {
            mPreviewResultVideoView.setOnPreparedListener(preparelistener);
            mPreviewResultVideoView.setOnInfoListener(infoListener);
            mPreviewResultVideoView.setOnErrorListener(errorListener);
            mPreviewResultVideoView.setVideoPath(mResultVideoOnlyFile, mResultWavFileName);
        }

        // The cell's sync offset is applied only to this preview playback; merge later writes it
        // into the WAV itself.
        mPreviewCurVideoView.setSync(holder.getSyncValue());
        mPreviewCurVideoView.setVideoPath(holder.getTempVideoFileName(mWorkspacePath), holder.getTempWavFileName(mWorkspacePath));
        relayoutWatermark();
    }

    /**
     * Merges one cell's take on a worker thread: applies any sync offset to the cell's WAV, mixes
     * it into the result WAV, then composites the cell's video at its grid rectangle over the
     * background image, with the watermark, into the video-only result and its thumbnail. onStart
     * and onEnd run on the worker thread, and an IOException is only logged, so onEnd follows a
     * failed merge too.
     */
    @Override
    public void merge(final int cellID, final Listener listener) {
        Log.i(TAG, "Start merging");
        if (!mState.compareAndSet(STATE_IDLE, STATE_TRANSITING)) {
            throw new IllegalStateException("Not in IDLE state " + mState.get());
        }

        StatFs stat = new StatFs(mWorkspacePath);
        // Needs at least mVideoDuration × 1,250,000 bytes free; for the default 6 s that is
        // 7,500,000 bytes. The state goes back to IDLE before the exception is thrown.
        if (stat.getAvailableBytes() < mVideoDuration * 1250 * 1000) {
            mState.set(STATE_IDLE);
            throw new NoEnoughSpaceException("No space left on device");
        }
        // The cell is looked up on the calling thread before the worker starts.
        final PlaceHolder holder = (PlaceHolder) findViewById(cellID);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mState.set(STATE_MERGING);
                    if (listener != null) {
                        listener.onStart();
                    }

                    String wavFileName = holder.getTempWavFileName(mWorkspacePath);
                    String videoFileName = holder.getTempVideoFileName(mWorkspacePath);
                    // A non-zero sync value is written into the WAV through a .shifted copy that
                    // replaces the original, then reset to 0, so a later preview or merge of this
                    // cell does not shift it again.
                    if (holder.getSyncValue() != 0) {
                        String shiftedFileName = wavFileName + ".shifted";
                        Log.i(TAG, "Cell has sync value : " + holder.getSyncValue());
                        long shiftStart = System.currentTimeMillis();
                        WavPlayer.WAVFile.shiftWavFile(wavFileName, shiftedFileName, holder.getSyncValue());
                        holder.setSyncValue(0);
                        (new File(wavFileName)).delete();
                        (new File(shiftedFileName)).renameTo(new File(wavFileName));
                        Log.i(TAG, "shift audio Done dur = " + (System.currentTimeMillis() - shiftStart) + " MS");
                    }

                    // Mixes the cell's WAV into the result WAV with tmpAudio.wav as a working
                    // file, passing 1.0 for the first pair of gains and the cell's left and right
                    // mixing volumes for the second.
                    VideoJointer.mergeAudio(getContext(),
                            mWorkspacePath + "/tmpAudio.wav",
                            mResultWavFileName,
                            wavFileName,
                            1.0f,
                            1.0f,
                            holder.getMixingVolumeLeft(),
                            holder.getMixingVolumeRight());

                    // tmpresult.mp4 is passed as the working output, alongside the video-only
                    // result, result WAV and thumbnail paths, the cell's clip and its video
                    // rectangle.
                    VideoJointer videoMerge = new VideoJointer(RenderScript.create(getContext()));
                    videoMerge.merge(mWorkspacePath + "/tmpresult.mp4",
                            mResultVideoOnlyFile,
                            mResultWavFileName,
                            generateBackgroundImage(),
                            mResultVideoThumbnail,
                            videoFileName,
                            holder.getVideoPosition(),
                            mWatermarkImg,
                            mWatermarkLeft, mWatermarkTop,
                            listener
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mState.set(STATE_IDLE);
                Log.i(TAG, "merging complete");
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        t.start();
    }

    @Override
    public String getResultVideoFile() {
        return mResultVideoFile;
    }

    /**
     * Takes effect on the next startViewfinder; a running viewfinder keeps its camera.
     */
    public void setCamera(int cameraId) {
        mCameraId = cameraId;
    }

    /**
     * Creates the folder when missing and rejects it when not writable, then moves all result
     * paths there and has every cell reload its thumbnail from the new folder. canWrite is false
     * for a folder that could not be created, so that case also throws.
     */
    @Override
    public void setWorkSpaceFolder(String path) throws IOException {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        if (!f.canWrite()) {
            throw new IOException(path + " could not write");
        }
        mWorkspacePath = path;
        initFileNames();
        for (PlaceHolder holder : mCells) {
            holder.loadVideoThumbnail(mWorkspacePath);
        }
    }

    /**
     * Deletes every file directly inside the workspace, results and cell temp files alike, and
     * resets each cell to its plain background colour. Subfolders are removed only when empty, as
     * File.delete does not recurse.
     */
    public void reset() {
        File folder = new File(mWorkspacePath);
        String[] files = folder.list();
        for (int j = 0; j < files.length; j++) {
            new File(folder, files[j]).delete();
        }
        for (PlaceHolder holder : mCells) {
            holder.setBackground(new ColorDrawable(holder.getBackcolor()));
        }
    }

    /**
     * Scales the watermark's size and offset from video pixels to the current view size, rounding
     * to nearest; the variables named left and top hold the bitmap's width and height. Example: a
     * 120x60 watermark at 800,880 in a 960x960 video shown in a 480x480 view becomes 60x30 at
     * 400,440. The ImageView is created on first use and brought to front on every call, so
     * callers run this after adding other views.
     */
    final void relayoutWatermark() {
        if (mWatermarkImg != null) {
            if (mWatermark == null) {
                mWatermark = new ImageView(getContext());
                mWatermark.setImageBitmap(mWatermarkImg);
                mViewHolder.addView(mWatermark);
            }
            int left = mWatermarkImg.getWidth();
            int top = mWatermarkImg.getHeight();

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ((double) left * mViewHolder.getWidth() / mVideoWidth + 0.5),
                    (int) ((double) top * mViewHolder.getHeight() / mVideoHeight + 0.5));
            lp.leftMargin = (int) ((double) mWatermarkLeft * mViewHolder.getWidth() / mVideoWidth + 0.5);
            lp.topMargin = (int) ((double) mWatermarkTop * mViewHolder.getHeight() / mVideoHeight + 0.5);
            mWatermark.setLayoutParams(lp);
            mWatermark.bringToFront();
        }
    }

    /**
     * Rescales the watermark each time the view is resized.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayoutWatermark();
    }

    /**
     * Replaces the watermark; when an old one is on screen its ImageView is removed and its bitmap
     * recycled, so a bitmap passed earlier must not be reused. x and y are in video pixels.
     */
    public void setWatermark(Bitmap bmp, int x, int y) {
        if (mWatermark != null) {
            mViewHolder.removeView(mWatermark);
            mWatermark = null;
            mWatermarkImg.recycle();
            mWatermarkImg = null;
        }
        Log.i(TAG, "setWatermark left = " + x + " top = " + y);
        mWatermarkLeft = x;
        mWatermarkTop = y;
        mWatermarkImg = bmp;
        relayoutWatermark();
    }

    public void setVideoVolumeWhenRecording(float left, float right) {
        mVideoVolumeRecordingLeft = left;
        mVideoVolumeRecordingRigh = right;
    }

    /**
     * Only stored; record checks the file exists and starts the player, and stopRecording stops
     * and releases it.
     */
    public void setMusicWhenRecording(String filename, float left, float right) {
        mBackgroundMusicFile = filename;
        mBackgroundMusicVolumeLeft = left;
        mBackgroundMusicVolumeRight = right;
    }

    /**
     * Bounds are checked before anything is stored, so bad values leave the settings unchanged; a
     * running metronome is updated at once.
     */
    public void setMetronome(int pattern, int speed) {
        if (pattern < 1 || pattern > 4) {
            throw new InvalidParameterException("pattern has to be one of [1, 2, 3, 4]");
        }
        if (speed < 60 || speed > 180) {
            throw new InvalidParameterException("speed has to be one of [60 - 180]");
        }
        mMetronomePattern = pattern;
        mMetronomeSpeed = speed;
        if (mMetronomePlayer != null) {
            mMetronomePlayer.set(pattern, speed);
        }
    }

    /**
     * Stored for the next startMetronome and forwarded to a metronome that is already running.
     */
    public void setMetronomeListener(MetronomeGenerator.MetronomeListener listener) {
        mMetronomeListener = listener;

        if (mMetronomePlayer != null) {
            mMetronomePlayer.setListener(listener);
        }
    }

    /**
     * Does nothing while a metronome runs; a new generator gets the stored pattern, speed and
     * listener before play.
     */
    public void startMetronome() {
        if (mMetronomePlayer == null) {
            mMetronomePlayer = new MetronomeGenerator(getContext(), AudioManager.STREAM_MUSIC);
            mMetronomePlayer.set(mMetronomePattern, mMetronomeSpeed);
            mMetronomePlayer.setListener(mMetronomeListener);
            mMetronomePlayer.play();
        }
    }

    /**
     * stopAll calls this whatever the state, after its own cleanup.
     */
    public void stopMetronome() {
        if (mMetronomePlayer != null) {
            mMetronomePlayer.stop();
            mMetronomePlayer = null;
        }
    }

    /**
     * Rebuilds the working files from an existing final video: extracts its audio to tmpAudio.m4a
     * and converts that to the result WAV, extracts the video-only file, converts each cell's
     * saved AAC back to a WAV and crops that cell's thumbnail out of the merged thumbnail. onStart
     * runs on the calling thread; the worker posts the thumbnail reloads, the return to IDLE and
     * onEnd back through the handler.
     */
    public void prepareCollaboration(final Listener listener) {
        final Handler handler = new Handler();
        Log.i(TAG, "Start prepare");
        if (!mState.compareAndSet(STATE_IDLE, STATE_PREPARECOLB)) {
            throw new IllegalStateException("Not in IDLE state " + mState.get());
        }
        if (listener != null) {
            listener.onStart();
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String audioFileName = mWorkspacePath + "/tmpAudio.m4a";
                    VideoPostProcessor.extractAudio(mResultVideoFile, audioFileName);
                    VideoJointer.M4aToWav(getContext(), audioFileName, mResultWavFileName);
                    VideoJointer.ExtratVideoOnlyFile(getContext(), mResultVideoFile, mResultVideoOnlyFile);
                    // A missing merged thumbnail only skips the per-cell crops; the audio
                    // conversions still run.
                    Bitmap bmp = BitmapFactory.decodeFile(mResultVideoThumbnail);
                    if (bmp == null) {
                        Log.w(TAG, "No merged thumbnail file, could not generate thumbani for each cell");
                    }

                    for (PlaceHolder holder : mCells) {
                        String aacFileName = holder.getTempAacFileName(mWorkspacePath);
                        if ((new File(aacFileName)).exists()) {
                            VideoJointer.M4aToWav(getContext(), aacFileName, holder.getTempWavFileName(mWorkspacePath));

                            if (bmp != null) {
                                RectF rec = holder.getVideoPosition();
                                // The crop takes the cell's video-space rectangle directly as
                                // pixel coordinates in the merged thumbnail.
                                Bitmap newBmp = Bitmap.createBitmap(bmp, (int) rec.left, (int) rec.top, (int) rec.width(), (int) rec.height());
                                Log.d(TAG, "got video thumbnail");
                                try {
                                    String outputThumbnailFileName = holder.getTempThumbnailName(mWorkspacePath);
                                    File fOut = new File(outputThumbnailFileName);
                                    FileOutputStream out = new FileOutputStream(fOut);
                                    newBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    out.close();
                                    Log.d(TAG, "save video thumbnail to file " + outputThumbnailFileName);
                                    newBmp.recycle();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (bmp != null) {
                        bmp.recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Posted after the try, so an IOException still leads to thumbnail reloads, IDLE
                // and onEnd.
                handler.post(new Runnable() {
                    public void run() {
                        for (PlaceHolder holder : mCells) {
                            holder.loadVideoThumbnail(mWorkspacePath);
                        }


                        Log.i(TAG, "prepare collabroation done");
                        mState.set(STATE_IDLE);
                        if (listener != null) {
                            listener.onEnd();
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Removes a cell's take. Without a WAV only the clip and thumbnail are deleted, on the calling
     * thread. With a WAV a worker deletes the cell's files and the result WAV, re-mixes the result
     * WAV from every cell WAV still present, and deletes the video-only result when no cell audio
     * remains, so the next take records without an overlay. While some cell audio remains, the
     * video-only result is left as it is.
     */
    public void deleteVideo(int cellID, final Listener listener) {
        View v = findViewById(cellID);
        if (v == null || !(v instanceof PlaceHolder)) {
            throw new RuntimeException("Invalid Cell ID" + cellID);
        }
        final PlaceHolder holder = (PlaceHolder) v;
        Log.i(TAG, "deleteVideo video for cell " + cellID);
        // A handler is needed only to post onEnd back from the worker, so none is made without a
        // listener.
        final Handler handler = (listener != null) ? new Handler() : null;
        if (!mState.compareAndSet(STATE_IDLE, STATE_DELETING)) {
            throw new IllegalStateException("Not in IDLE state" + mState.get());
        }
        if (listener != null) {
            listener.onStart();
        }
        final String tempWavFileName = holder.getTempWavFileName(mWorkspacePath);
        final File wavFile = new File(tempWavFileName);
        final File videoFile = new File(holder.getTempVideoFileName(mWorkspacePath));
        // The cell goes back to its plain colour before any file work.
        holder.setBackgroundColor(holder.getBackcolor());

        if (!wavFile.exists()) {
            // no recorded audio, so nothing to re-mix
            videoFile.delete();
            (new File(holder.getTempThumbnailName(mWorkspacePath))).delete();
            mState.set(STATE_IDLE);
            if (listener != null) {
                listener.onEnd();
            }
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "Deleting " + tempWavFileName);
                    wavFile.delete();
                    videoFile.delete();
                    (new File(holder.getTempThumbnailName(mWorkspacePath))).delete();

                    // The result WAV is deleted and then rebuilt from nothing by mixing the
                    // remaining cell WAVs in one at a time.
                    Log.i(TAG, "Deleting " + mResultWavFileName);
                    (new File(mResultWavFileName)).delete();
                    try {

                        for (PlaceHolder holder : mCells) {
                            String wavFileName = holder.getTempWavFileName(mWorkspacePath);
                            if ((new File(wavFileName)).exists()) {
                                Log.i(TAG, "merge " + wavFileName + " to " + mResultWavFileName);
                                VideoJointer.mergeAudio(getContext(),
                                        mWorkspacePath + "/tmpAudio.wav",
                                        mResultWavFileName,
                                        wavFileName,
                                        1.0f,
                                        1.0f,
                                        holder.getMixingVolumeLeft(),
                                        holder.getMixingVolumeRight());
                            }
                        }
                        if (!(new File(mResultWavFileName).exists())) {
                            new File(mResultVideoOnlyFile).delete(); // totally delete, we don't need merge the video anymore
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The state is set from the worker, while onEnd is posted to the calling
                    // thread.
                    mState.set(STATE_IDLE);
                    if (listener != null) {
                        handler.post(new Runnable() {
                            public void run() {
                                listener.onEnd();
                            }
                        });
                    }
                }
            });
            t.start();
        }
    }

    /**
     * cellID is ignored: one calibration value is shared by every cell.
     */
    @Override
    public int getVideoSyncDelay(int cellID) {
        return mAudioCalibrateValue;
    }

    /**
     * cellID is ignored here too; the value is used by the next recorder that record() creates.
     */
    @Override
    public void setVideoSyncDelay(int cellID, int delayMS) {
        mAudioCalibrateValue = delayMS;
    }

    /**
     * Returns any settled state to IDLE by stopping the viewfinder, the take and viewfinder, or
     * the play or preview players, and then stops the metronome. TRANSITING, MERGING, PREPARECOLB
     * and DELETING match no case, so their work is left running.
     */
    public void stopAll() {
        // stop all things
        switch (mState.get()) {
            case STATE_VIEWFINDER:
                stopViewfinder();
                break;
            case STATE_RECORDING:
                // Order matters: stopRecording leaves the state at VIEWFINDER, which
                // stopViewfinder requires.
                stopRecording();
                stopViewfinder();
                break;
            case STATE_PLAYPAUSED:
            case STATE_PLAYING:
                if (mPlayResultVideoView != null) {
                    mPlayResultVideoView.stopPlayback();
                    mViewHolder.removeView(mPlayResultVideoView);
                    mPlayResultVideoView = null;
                }
                mState.set(STATE_IDLE);
                break;
            case STATE_PREVIEWING:
            case STATE_PREVIEWPAUSED:
                if (mPreviewResultVideoView != null) {
                    mPreviewResultVideoView.stopPlayback();
                    mViewHolder.removeView(mPreviewResultVideoView);
                    mPreviewResultVideoView = null;
                }
                if (mPreviewCurVideoView != null) {
                    mPreviewCurVideoView.stopPlayback();
                    if (mCurPreviewCell != null) {
                        mCurPreviewCell.removeView(mPreviewCurVideoView);
                    }
                    mPreviewCurVideoView = null;
                }
                mState.set(STATE_IDLE);
                break;
        }
        stopMetronome();
    }

    /**
     * Paints a video-sized canvas in the view's background colour, or white when the background is
     * not a plain colour, fills each cell's rectangle with that cell's colour and converts the
     * result to an NV12Image for merge. The ARGB bitmap is recycled once converted.
     */
    final NV12Image generateBackgroundImage() {
        Bitmap bitmap = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Drawable background = getBackground();
        int color = Color.rgb(0xFF, 0xFF, 0xFF);
        if (background != null && background instanceof ColorDrawable) {
            paint.setColor(((ColorDrawable) background).getColor());
        } else {
            paint.setColor(color);
        }

        canvas.drawRect(0, 0, mVideoWidth, mVideoHeight, paint);
        for (PlaceHolder v : mCells) {
            paint.setColor(v.getBackcolor());
            canvas.drawRect(v.getVideoPosition(), paint);
        }
        NV12Image ret = new NV12Image(RenderScript.create(getContext()), bitmap);
        bitmap.recycle();
        return ret;
    }

    /**
     * Returns the live list itself, so changes made by the caller change the composer's cells.
     */
    public List<PlaceHolder> getCells() {
        return mCells;
    }

    public String getFrameID() {
        return frameID;
    }

    /**
     * Loads the frame list for the current ratio, picks the frame whose identifier equals lay, or
     * the first one, and rebuilds the cells from its grids. All child views are removed, overlays
     * and watermark included, and the watermark bitmap is recycled, so setWatermark has to be
     * called again afterwards. A JSONException is only logged, and cells added before it stay.
     */
    public void setLayout(int lay) {
        try {
            JSONObject root = Utils.loadJsonFrames(getContext(), mFrameResId);
            JSONArray frames = root.getJSONArray("frames");

            // choose layout by id, else just use the first
            JSONObject frame = frames.getJSONObject(0);
            for (int i = 0; i < frames.length(); i++) {
                JSONObject candidate = frames.getJSONObject(i);
                frameID = candidate.getString("identifier");
                // getInt also accepts numeric strings; an identifier that is not a number throws
                // JSONException and ends setLayout.
                if (candidate.getInt("identifier") == lay) {
                    frame = candidate;
                    break;
                }
            }
            frameID = frame.getString("identifier");

            Log.d(TAG, "setLayout:" + frame.toString());
            JSONArray grids = frame.getJSONArray("grids");
            removeAllViews();
            mWatermark = null;
            if (mWatermarkImg != null) {
                mWatermarkImg.recycle();
                mWatermarkImg = null;
            }
            mCells.clear();
            for (int i = 0; i < grids.length(); i++) {
                String str = grids.getString(i);
                RectF cell = parseRect(str);
                Log.d(TAG, ("cell = " + cell.toString()));
                PlaceHolder v = new PlaceHolder(getContext(), cell);
                v.setId(i);
                v.saveGrid(str);
                mCells.add(v);
                addView(v);
            }
            // From here on overlay views are added to this composer itself.
            mViewHolder = this;
            // Zeroing makes onMeasure lay out the new cells even when the size has not changed.
            mUiWidth = 0;
            mUiHeight = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cells map their video-space rectangles onto the measured size, and only when that size
     * changes.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        if (mUiWidth != w || mUiHeight != h) {
            mUiWidth = w;
            mUiHeight = h;
            for (PlaceHolder v : mCells) {
                v.setLayout(mVideoWidth, mVideoHeight, w, h);
            }
        }
    }

    public void setCellsOnClickListener(OnClickListener listener) {
        for (PlaceHolder v : mCells) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * Relocks the camera for the viewfinder after the recorder has used it; runs on a prepare
     * failure and after each stop.
     */
    private void releaseMediaRecorder() {
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mViewfinder != null) {
            mViewfinder.lockCamera();           // lock camera for later use
        }
    }

    private void releaseBackgroundMusic() {
        if (mBackgourndMusicPlayer != null) {
            mBackgourndMusicPlayer.release();
            mBackgourndMusicPlayer = null;
        }
    }

    /**
     * Ends a take in this order: remove the focus frame, stop the backing music, stop and remove
     * the result overlay, stop the recorder and play the stop sound from SDK 21, release the
     * recorder and relock the camera, detach the recorder from the viewfinder, and return to
     * VIEWFINDER. A failing recorder stop is logged and the release still runs.
     */
    final void stopRecording() {
        Log.i(TAG, "Stopping recording");
        if (!mState.compareAndSet(STATE_RECORDING, STATE_TRANSITING)) {
            throw new IllegalStateException("Not in STATE_RECORDING state " + mState.get());
        }

        if (mFocusView != null) {
            mViewHolder.removeView(mFocusView);
            mFocusView = null;
        }

        if (mBackgourndMusicPlayer != null) {
            mBackgourndMusicPlayer.stop();
            mBackgourndMusicPlayer.release();
            mBackgourndMusicPlayer = null;
        }
        if (mRecordResultVideoView != null) {
            mRecordResultVideoView.stopPlayback();
            mViewHolder.removeView(mRecordResultVideoView);
            mRecordResultVideoView = null;
        }

        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MediaActionSound shutterSound = new MediaActionSound();
                    shutterSound.play(MediaActionSound.STOP_VIDEO_RECORDING);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            releaseMediaRecorder();
        }
        if (mViewfinder != null) {
            mViewfinder.setMediaRecorder(null);
        }
        mState.set(STATE_VIEWFINDER);
        Log.i(TAG, "Recording stopped");
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * A rectangle at 0,0 spanning the output size, for example 0,0,1280,720.
     */
    public RectF getVideoRatio() {
        return new RectF(0, 0, mVideoWidth, mVideoHeight);
    }

    /**
     * Sets the output size and matching frame resource; an unknown ratio keeps the current values
     * but still reapplies the aspect ratio. The cells are not rebuilt here; the next setLayout
     * reads the new frame resource.
     */
    public void setVideoRatio(int ratio) {
        switch (ratio) {
            case VIDEO_RATIO_960x960:
                mVideoWidth = 960;
                mVideoHeight = 960;
                mFrameResId = R.raw.frame960x960;
                break;
            case VIDEO_RATIO_1280x720:
                mVideoWidth = 1280;
                mVideoHeight = 720;
                mFrameResId = R.raw.frame1280x720;
                break;
            case VIDEO_RATIO_768x960:
                mVideoWidth = 768;
                mVideoHeight = 960;
                mFrameResId = R.raw.frame768x960;
                break;
        }
        setAspectRatio(mVideoWidth, mVideoHeight);
    }

    public int getState() {
        return mState.get();
    }


    public void prepareCalibration() {

    }

    /**
     * Stores AudioCalibrator's result as the audio offset for later takes; only onEnd is called on
     * the listener, never onStart.
     */
    public void calibrate(final Listener listener) {
        AudioCalibrator.calibrate(getContext(), new AudioCalibrator.CalibrateListener() {
            @Override
            public void onComplete(int calibrateValue) {
                Log.i(TAG, "calibrateValue = " + calibrateValue);
                mAudioCalibrateValue = calibrateValue;
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
    }

    /**
     * Stores volume and balance on the cell through setMixingVolume; preview, merge, deleteVideo
     * and finalizeVideo then read the cell's left and right mixing volumes.
     */
    public void setAudioMixingParameters(int cellID, float volume, float balance) {
        View v = findViewById(cellID);
        if (v == null || !(v instanceof PlaceHolder)) {
            throw new RuntimeException("Invalid Cell ID" + cellID);
        }
        PlaceHolder holder = (PlaceHolder) v;
        Log.i(TAG, "setAudioMixingParameters for cell " + cellID + " volume =" + volume + " balance=" + balance);
        holder.setMixingVolume(volume, balance);
    }

    /**
     * Builds the final MP4: rebuilds the result WAV by mixing every cell WAV at its current mixing
     * volumes, writes each of those WAVs as the AAC that prepareCollaboration reads back, then has
     * ffmpeg pair the video-only result's picture with the result WAV's audio. With no video-only
     * result it returns without calling the listener.
     */
    public void finalizeVideo(final Listener listener) {
        Log.i(TAG, "Start finalizing");
        File file = new File(mResultVideoOnlyFile);
        if (!file.exists()) {
            Log.i(TAG, "nothing to finialize");
            return;
        }
        if (!mState.compareAndSet(STATE_IDLE, STATE_TRANSITING)) {
            throw new IllegalStateException("Not in IDLE state " + mState.get());
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                mState.set(STATE_MERGING);
                if (listener != null) {
                    listener.onStart();
                }
                long st = System.currentTimeMillis();
                Log.i(TAG, "Deleting " + mResultWavFileName);
                (new File(mResultWavFileName)).delete();
                String tmpFName = mWorkspacePath + "/tmpresult.mp4";
                String tmpWavFName = mWorkspacePath + "/tmpAudio.wav";
                (new File(tmpFName)).delete();
                try {
                    for (PlaceHolder holder : mCells) {
                        String wavFileName = holder.getTempWavFileName(mWorkspacePath);
                        if ((new File(wavFileName)).exists()) {
                            Log.i(TAG, "merge " + wavFileName + " to " + mResultWavFileName);
                            VideoJointer.mergeAudio(getContext(),
                                    tmpWavFName,
                                    mResultWavFileName,
                                    wavFileName,
                                    1.0f,
                                    1.0f,
                                    holder.getMixingVolumeLeft(),
                                    holder.getMixingVolumeRight());
                            VideoJointer.WavToM4a(getContext(), holder.getTempWavFileName(mWorkspacePath), holder.getTempAacFileName(mWorkspacePath));
                        }
                    }
                    // ffmpeg arguments: the video stream of input 0 is copied, the audio of input
                    // 1 is encoded as AAC at 160 kbit/s, -strict -2 allows ffmpeg's built-in AAC
                    // encoder, and -shortest stops at the shorter input.
                    ArrayList<String> command = new ArrayList<String>();
                    command.add("-i");
                    command.add(mResultVideoOnlyFile);
                    command.add("-i");
                    command.add(mResultWavFileName);
                    command.add("-map");
                    command.add("0:v");
                    command.add("-map");
                    command.add("1:a");
                    command.add("-c:v");
                    command.add("copy");

                    command.add("-c:a");
                    command.add("aac");
                    command.add("-strict");
                    command.add("-2");
                    command.add("-b:a");
                    command.add("160k");
                    command.add("-shortest");
                    command.add(tmpFName);
                    MediaUtil.getInstance().runFFMPEG(getContext(), command);
                    // Success is judged by the output file existing; otherwise an IOException is
                    // thrown, logged below, and the state still returns to IDLE.
                    if (!(new File(tmpFName).exists())) {
                        throw new IOException("run ffmpeg merge replace audio failed");
                    }

                    // The old final video is replaced only after the new one exists.
                    new File(mResultVideoFile).delete();
                    new File(tmpFName).renameTo(new File(mResultVideoFile));
                    Log.i(TAG, "Merge replace audio Done dur = " + (System.currentTimeMillis() - st) + " MS");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mState.set(STATE_IDLE);
                Log.i(TAG, "finalized complete");
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        t.start();
    }

    public int getCellSyncValue(int cellID) {
        View v = findViewById(cellID);
        if (v == null || !(v instanceof PlaceHolder)) {
            throw new RuntimeException("Invalid Cell ID" + cellID);
        }
        PlaceHolder holder = (PlaceHolder) v;
        return holder.getSyncValue();
    }

    /**
     * The range is checked before the cell lookup, so 600 fails even for a valid cell. preview
     * applies the value to playback, and merge writes it into the WAV and resets it to 0.
     */
    public void setCellSyncValue(int cellID, int delayMS) {
        if (delayMS < -500 || delayMS > 500) {
            throw new InvalidParameterException("sync value need to in rang [-500, 500]");
        }
        View v = findViewById(cellID);
        if (v == null || !(v instanceof PlaceHolder)) {
            throw new RuntimeException("Invalid Cell ID" + cellID);
        }
        PlaceHolder holder = (PlaceHolder) v;
        Log.i(TAG, "setSyncValue for cell " + cellID + " sync:" + delayMS);
        holder.setSyncValue(delayMS);
    }

}
