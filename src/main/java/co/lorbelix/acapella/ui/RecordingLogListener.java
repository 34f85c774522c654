/*
 * Writes debug lines under DemoActivity.tag for the start of a recording, each progress report and
 * the end. It changes no state.
 */
package co.lorbelix.acapella.ui;

import android.util.Log;

import com.cybenex.acapellavideo.VideoComposerAPI;

class RecordingLogListener implements VideoComposerAPI.Listener {

    final RecordClickListener outer;

    RecordingLogListener(RecordClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onStart() {
        Log.d(DemoActivity.tag,"video recording start...");
    }

    @Override
    public void onProgress(int seconds) {
        // For example, a report of 3 seconds logs "video recording progressing, seconds = 3".
        Log.d(DemoActivity.tag,"video recording progressing, seconds = "+seconds);
    }

    @Override
    public void onEnd() {
        Log.d(DemoActivity.tag,"video recording end");
    }
}
