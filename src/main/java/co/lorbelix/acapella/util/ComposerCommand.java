/*
 * Runs one composer operation, chosen by a command number, on the UI thread. schedule stores the
 * listener, cell index and command and hands the object to the activity's runOnUiThread; run reads
 * the composer, handler and context from the helper's weak references. When the composer's state
 * does not allow the command, run reposts itself to the helper's handler until its retries run
 * out, and the listener is then never called. Caught exceptions are logged and passed on to the
 * listener if it is an ErrorListener.
 */
package co.lorbelix.acapella.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.cybenex.acapellavideo.VideoComposer;
import com.cybenex.acapellavideo.VideoComposerAPI;

import java.io.File;
import java.lang.ref.WeakReference;

import timber.log.Timber;

class ComposerCommand implements Runnable {
    final VideoComposerHelper owner;
    int command;
    /**
     * Weak, so a listener that nothing else references may be gone when the command runs, and the
     * operation then gets null.
     */
    WeakReference<VideoComposerAPI.Listener> listenerRef;
    int index;
    /**
     * Decremented on each repost; starting from schedule's value of 4, a command gets at most five
     * attempts.
     */
    int retries;

    ComposerCommand(VideoComposerHelper helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        Handler handler = owner.handlerRef.get();
        VideoComposer composer = owner.composerRef.get();
        VideoComposerAPI.Listener listener = listenerRef.get();
        try {
            // A collected composer makes this throw a NullPointerException, which the catch below
            // logs and reports like any other failure.
            int state = composer.getState();
            switch (command) {
                case 0: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.startViewfinder(index, listener);
                        return;
                    }
                    break;
                }
                case 1: {
                    if (state == VideoComposer.STATE_VIEWFINDER || state == VideoComposer.STATE_IDLE) {
                        composer.record(listener);
                        return;
                    }
                    break;
                }
                case 2: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.merge(index, listener);
                        return;
                    }
                    break;
                }
                case 3: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.deleteVideo(index, listener);
                        return;
                    }
                    break;
                }
                case 4: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.prepareCollaboration(listener);
                        return;
                    }
                    break;
                }
                case 5: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.preview(index, listener);
                        return;
                    }
                    break;
                }
                case 6: {
                    if (state == VideoComposer.STATE_IDLE || state == VideoComposer.STATE_PLAYPAUSED) {
                        composer.play(listener);
                        return;
                    }
                    break;
                }
                // Command 7 ignores the state and calls onEnd itself, because prepareCalibration
                // takes no listener.
                case 7: {
                    composer.prepareCalibration();
                    if (listener != null) {
                        listener.onEnd();
                    }
                    return;
                }
                case 8: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.calibrate(listener);
                        return;
                    }
                    break;
                }
                // Command 9 resets the composer, deletes the workspace1 folder and then calls
                // onEnd; the helper's reset schedules it with no listener.
                case 9: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.reset();
                        Context context = owner.contextRef.get();
                        if (context != null) {
                            File dir = FileUtils.getSubDir(context, "workspace1");
                            FileUtils.deleteRecursive(context, dir);
                        }
                        if (listener != null) {
                            listener.onEnd();
                        }
                        return;
                    }
                    break;
                }
                case 10: {
                    if (state == VideoComposer.STATE_IDLE) {
                        composer.finalizeVideo(listener);
                        return;
                    }
                    break;
                }
                case 11: {
                    Context context = owner.contextRef.get();
                    if (context != null) {
                        File dir = FileUtils.getSubDir(context, "workspace1");
                        FileUtils.deleteRecursive(context, dir);
                    }
                    break;
                }
            }

            if (handler!=null) {
                // retry while the composer is not in a suitable state, up to the retry limit
                if (retries-- > 0) {
                    handler.post(this);
                }
            }

        } catch (Exception e) {
            Timber.e(e, "VideoComposerHelper");
            if (listener!=null && listener instanceof ErrorListener) {
                ((ErrorListener)listener).onError(e);
            }
        }
    }


    /**
     * cellIndex is -1 for commands that act on no single cell. The context must be an Activity or
     * the cast throws; runOnUiThread runs the command at once when called on the UI thread and
     * queues it otherwise.
     */
    public void schedule(VideoComposerAPI.Listener listener, int cellIndex, int commandIndex) {
        this.listenerRef = new WeakReference<VideoComposerAPI.Listener>(listener);
        this.index=cellIndex;
        this.command=commandIndex;
        retries=4; // a schedule has a max of 4 retries

        Activity act = (Activity)(owner.contextRef.get());
        act.runOnUiThread(this);
    }
}
