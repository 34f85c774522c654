/*
 * Listener for prepareCollaboration that writes debug lines, tagged with DemoActivity.tag, when
 * the work starts and when it ends.
 */
package co.lorbelix.acapella.ui;

import android.util.Log;

import com.cybenex.acapellavideo.VideoComposerAPI;

class CollaborationLogListener implements VideoComposerAPI.Listener {

    final CollaborationClickListener outer;

    CollaborationLogListener(CollaborationClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onStart() {
        Log.d(DemoActivity.tag, "prepareCollaboration start");
    }

    /**
     * Progress reports are ignored, so only the start and the end leave a trace in the log.
     */
    @Override
    public void onProgress(int seconds) {

    }

    @Override
    public void onEnd() {
        Log.d(DemoActivity.tag, "prepareCollaboration end");
    }
}
