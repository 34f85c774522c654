/*
 * Wraps the app-wide video composer for one screen through weak references to an activity context,
 * a handler and the composer, so the helper keeps none of them alive. Getters and setters act on
 * the composer directly and do nothing, or return a fallback, once it has been collected.
 * Workspace queries read files in the workspace1 folder through FileUtils. Viewfinder, recording,
 * merge, playback and similar operations go through a ComposerCommand, which runs on the UI
 * thread, waits for a suitable composer state and reports through the listener. Several methods
 * cast the context to Activity, so the helper must be built with one.
 */
package co.lorbelix.acapella.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import co.lorbelix.acapella.manager.ApplicationState;

import com.cybenex.acapellavideo.PlaceHolder;
import com.cybenex.acapellavideo.VideoComposer;
import com.cybenex.acapellavideo.VideoComposerAPI;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public class VideoComposerHelper {
    private final String tag = VideoComposerHelper.class.getSimpleName();

    /**
     * All three are weak, so any of them can turn null between calls; the commands and view tasks
     * read them only when they run.
     */
    WeakReference<Context> contextRef;
    WeakReference<Handler> handlerRef;
    WeakReference<VideoComposer> composerRef;



    /**
     * Returns null when no composer is held. Otherwise it fetches the composer from the
     * application state and stores a new weak reference, so a held composer is replaced by the
     * application's current one.
     */
    public VideoComposer getComposer() {
        VideoComposer videoComposer=null;

        if (composerRef!=null) {
            videoComposer = composerRef.get();
        }

        if (videoComposer != null) {
            final ApplicationState appstate = (ApplicationState) ((Activity)(contextRef.get())).getApplication();
            videoComposer = appstate.getVideoComposer();
            composerRef = new WeakReference<VideoComposer>(videoComposer);
        }
        return videoComposer;
    }


    public void setCellSync(int cellIndex, int offset) {
        VideoComposer videoComposer=null;
        if (composerRef!=null) {
            videoComposer = composerRef.get();
        }
        if (videoComposer!=null) {
            videoComposer.setCellSyncValue(cellIndex, offset);
        }
    }

    /**
     * Captures the composer view as a bitmap and writes it to workspace1/acapellavideo.jpg, the
     * file getThumbnailPath names. It returns this unchanged when the composer or context is gone
     * or the capture fails, so calls can still be chained.
     */
    public VideoComposerHelper saveThumbnail() {
        VideoComposer videoComposer=null;
        if (composerRef!=null) {
            videoComposer = composerRef.get();
        }
        if (videoComposer!=null) {
            Context context = contextRef.get();

            if (context!=null) {
                Bitmap bmp = null;
                try {
                    bmp = ImageUtils.captureBitmap(videoComposer);
                } catch (Exception e) {
                    Timber.e(e, tag);
                } finally {
                    // nothing to save without a captured bitmap
                    if (bmp == null) {
                        return this;
                    }
                }
                byte[] bmpBytes = ImageUtils.toByteArray(bmp);
                File dir = FileUtils.getSubDir(context, "workspace1");

                File thumbnail = new File(dir,"acapellavideo.jpg");
                FileUtils.writeBytes(bmpBytes, thumbnail);
                // Runs after the bytes are written, so the view's drawing cache is released only
                // once the capture is saved.
                videoComposer.destroyDrawingCache();
            }
        }
        return this;
    }

    /**
     * Unless called on the UI thread, this returns before the move happens, so the next line
     * cannot assume the composer is already in the container.
     */
    public VideoComposerHelper attachTo(ViewGroup container) {

        Activity activity = (Activity)(contextRef.get());
        activity.runOnUiThread(new AttachComposerTask(this, container));
        return this;
    }

    /**
     * Same timing as attachTo: the container is cleared later unless this is called on the UI
     * thread.
     */
    public VideoComposerHelper detachFrom(ViewGroup container) {

        Activity activity = (Activity)(contextRef.get());
        activity.runOnUiThread(new ClearComposerTask(this, container));
        return this;
    }


    /**
     * Reports idle when the composer has been collected, so callers cannot tell a missing composer
     * from an idle one.
     */
    public int getState() {
        final VideoComposer videoComposer = composerRef.get();

        if (videoComposer != null) {
            return videoComposer.getState();
        }
        return VideoComposer.STATE_IDLE;
    }

    /**
     * Returns null when the context is gone or FileUtils finds no workspace1 folder.
     */
    public String getWorkspacePath() {
        Context context = contextRef.get();
        if (context!=null) {
            File dir = FileUtils.getExistingFile(context, "workspace1");
            return dir!=null ? dir.getAbsolutePath() : null;
        }
        return null;
    }


    /**
     * String concatenation turns a null workspace into the text "null", so this and getVideoPath
     * then return "null/..." paths instead of null.
     */
    public String getThumbnailPath() {
        return getWorkspacePath()+"/acapellavideo.jpg";
    }

    public String getVideoFileName() {
        return "acapellavideo.mp4";
    }

    public String getVideoPath() {
        return getWorkspacePath()+"/"+getVideoFileName();
    }

    /**
     * Counts every name containing ".jpg", so cell_0.jpg and the acapellavideo.jpg written by
     * saveThumbnail both count; two cell files plus that one give 3.
     */
    public int countThumbnails() {
        final Context context = contextRef.get();
        final File dir = FileUtils.getExistingFile(context, "workspace1");

        int thumbnails=0;
        for (File file:FileUtils.listFiles(context, dir)) {
            if (file.getName().contains(".jpg")) {
                thumbnails++;
            }
        }

        return thumbnails;
    }

    /**
     * Needs an exact name match: cell index 3 looks for cell_3.jpg.
     */
    public boolean hasCellThumbnail(int cellIndex) {
        final Context context = contextRef.get();
        final File dir = FileUtils.getExistingFile(context, "workspace1");

        String thumbName="cell_"+cellIndex+".jpg";
        for (File file:FileUtils.listFiles(context, dir)) {
            if (file.getName().contentEquals(thumbName)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Resolves the second slash-separated segment of the cell's temporary wav name inside
     * workspace1, so a name like "x/y.wav" yields y.wav. A name without a slash, or an index
     * outside the cell list, throws. Returns null when the composer or context is gone.
     */
    public String getCellFilePath(int index) {
        final VideoComposer videoComposer = composerRef.get();
        File workspaceFile=null;
        if (videoComposer!=null) {
            final Context context=contextRef.get();
            if (context!=null) {

                String[] parts = videoComposer.getCells().get(index).getTempWavFileName("workspace1").split("/");
                File dir = FileUtils.getSubDir(context, "workspace1");
                workspaceFile = new File(dir,parts[1]);

            }
        }
        return workspaceFile!=null ? workspaceFile.getAbsolutePath() : null;
    }



    /**
     * Falls back to camera 0 when no composer is held.
     */
    public int getCameraId() {
        final VideoComposer videoComposer = composerRef.get();
        return videoComposer!=null ? videoComposer.getCameraId() : 0;
    }

    public String getResultVideoPath() {
        final VideoComposer videoComposer = composerRef.get();
        return videoComposer!=null ? videoComposer.getResultVideoFile() : null;
    }

    /**
     * False when no composer is held; otherwise it reports whether the composer's result video
     * file exists on disk.
     */
    public boolean hasResultVideo() {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer==null) {
            return false;
        }
        final String path = videoComposer.getResultVideoFile();
        final File video = new File(path);
        return video.exists();
    }

    public RectF getVideoRatio() {
        final VideoComposer videoComposer = composerRef.get();
        return videoComposer!=null ? videoComposer.getVideoRatio() : null;
    }

    public List<PlaceHolder> getCells() {
        final VideoComposer videoComposer = composerRef.get();
        return videoComposer!=null ? videoComposer.getCells() : null;
    }

    public VideoComposerHelper clearFocus() {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            videoComposer.removeFocus();
        }
        return this;
    }

    public VideoComposerHelper setFocus(int index) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            videoComposer.setFocus(index);
        }
        return this;
    }

    /**
     * Errors from the composer are logged rather than thrown, so the chain continues.
     */
    public VideoComposerHelper setCellsOnClickListener(View.OnClickListener listener) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            try {
                videoComposer.setCellsOnClickListener(listener);
            } catch (Exception e) {
                Timber.e(e, tag);
            }
        }
        return this;
    }


    /**
     * Set the path to save files used in the current session.
     */
    public VideoComposerHelper setWorkspaceFolder(String workspacePath) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            try {
                videoComposer.setWorkSpaceFolder(workspacePath);
            } catch (Exception e) {
                Timber.e(e, tag);
            }
        }
        return this;
    }

    public VideoComposerHelper setLayout(int index) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            videoComposer.setLayout(index);
        }
        return this;
    }


    public VideoComposerHelper setVideoDuration(int duration) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            videoComposer.setVideoDuration(duration);
        }
        return this;
    }

    public VideoComposerHelper setCamera(int cameraId) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            videoComposer.setCamera(cameraId);
        }
        return this;
    }

    public VideoComposerHelper setVideoRatio(int ratioId) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            videoComposer.setVideoRatio(ratioId);
        }
        return this;
    }


    /**
     * Set the video sync delay of the given type and store it in the preferences
     */
    public VideoComposerHelper setVideoSyncDelay(int type, int milliseconds) {
        final VideoComposer videoComposer = composerRef.get();
        if (videoComposer!=null) {
            videoComposer.setVideoSyncDelay(type, milliseconds);
            Context context = contextRef.get();
            // By this point the composer already has the new delay; the Activity cast below needs
            // an Activity context to reach the stored preferences.
            if (context!=null) {
                // Only type 1 (front camera) and type 0 (back camera) are saved to preferences. Any other
                // type changes the composer for this session only.
                if (type == 1) {
                    ((ApplicationState)((Activity)context).getApplication()).preferences.setFrontCameraMicSyncDelay(milliseconds).save(context);
                } else if (type == 0) {
                    ((ApplicationState)((Activity)context).getApplication()).preferences.setBackCameraMicSyncDelay(milliseconds).save(context);
                }
            }

        }
        return this;
    }

    /**
     * Force stop all current activity
     */
    public VideoComposerHelper stopAll() {
        // A collected composer makes this call throw; the exception is logged, so callers still
        // get the helper back.
        final VideoComposer videoComposer = composerRef.get();
        try {
            videoComposer.stopAll();
        } catch (Exception e) {
            Timber.e(e, "VideoComposerHelper");
        }
        return this;
    }



    /**
     * Looks up the shared composer once through the application context, which must be an
     * ApplicationState; getComposer can refresh it later.
     */
    public VideoComposerHelper(Context context, Handler handler) {

        contextRef = new WeakReference<Context>(context);
        handlerRef = new WeakReference<Handler>(handler);
        VideoComposer videoComposer = ((ApplicationState)context.getApplicationContext()).getVideoComposer();
        composerRef = new WeakReference<VideoComposer>(videoComposer);
    }


    private final int resetCommand=9;
    /**
     * Command 9 with no listener and no cell; it runs only while the composer is idle.
     */
    public void reset() {
        new ComposerCommand(this).schedule(null, -1, resetCommand);
    }


    /**
     * startViewfinder, mergeWithErrors, deleteVideo, preview, calibrate, reset and finalizeVideo
     * run only while the composer is idle. record also accepts the viewfinder, and prepareCalibration runs in
     * any state.
     */
    public void startViewfinder(int cellIndex, VideoComposerAPI.Listener listener) {
        new ComposerCommand(this).schedule(listener, cellIndex, 0);
    }

    /**
     * Takes an ErrorListener so merge failures caught by ComposerCommand reach onError.
     */
    public void mergeWithErrors(int cellIndex, ErrorListener listener) {
        new ComposerCommand(this).schedule(listener, cellIndex, 2);
    }


    /**
     * Command 1 acts on no single cell, hence -1.
     */
    public void record(ErrorListener listener) {
        new ComposerCommand(this).schedule(listener, -1, 1);
    }

    public void deleteVideo(int cellIndex, VideoComposerAPI.Listener listener) {
        new ComposerCommand(this).schedule(listener, cellIndex, 3);
    }

    public void prepareCollaboration(VideoComposerAPI.Listener listener) {
        new ComposerCommand(this).schedule(listener, -1, 4);
    }

    public void preview(int cellIndex, VideoComposerAPI.Listener listener) {
        new ComposerCommand(this).schedule(listener, cellIndex, 5);
    }

    public VideoComposerHelper prepareCalibration(VideoComposerAPI.Listener listener) {
        new ComposerCommand(this).schedule(listener, -1, 7);
        return this;
    }

    public VideoComposerHelper calibrate(VideoComposerAPI.Listener listener) {
        new ComposerCommand(this).schedule(listener, -1, 8);
        return this;
    }

    VideoComposerAPI.Listener listener;

    public VideoComposerHelper setListener(VideoComposerAPI.Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Plays the composition with the settings given so far (command 6); the listener hears its end.
     */
    public void execute(VideoComposerAPI.Listener listener) {
        new ComposerCommand(this).schedule(listener, -1, 6);
    }

    private final int finalizeCommand=10;
    /**
     * Command 10 waits for an idle composer; any exception the command catches goes to the
     * ErrorListener.
     */
    public VideoComposerHelper finalizeVideo(ErrorListener listener) {
        new ComposerCommand(this).schedule(listener, -1, finalizeCommand);
        return this;
    }

    private final int cleanCommand=11;
}
