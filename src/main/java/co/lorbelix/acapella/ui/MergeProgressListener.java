/*
 * Receives the composer's merge callbacks and sends all dialog work through runOnUiThread, so it
 * runs on the UI thread whichever thread the composer calls from. Progress is only written to the
 * info log.
 */
package co.lorbelix.acapella.ui;

import android.app.ProgressDialog;
import android.util.Log;

import com.cybenex.acapellavideo.VideoComposerAPI;

class MergeProgressListener implements VideoComposerAPI.Listener {

    /**
     * ShowMergeProgressRunnable writes this field and DismissMergeProgressRunnable reads it. It
     * stays null until the show runnable has run.
     */
    ProgressDialog progressDialog;
    final MergeClickListener outer;

    MergeProgressListener(MergeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onStart() {
        this.outer.activity.runOnUiThread(new ShowMergeProgressRunnable(this));
    }

    @Override
    public void onProgress(int seconds) {
        Log.i(DemoActivity.tag, "Merging video current position " + seconds);
    }

    @Override
    public void onEnd() {
        this.outer.activity.runOnUiThread(new DismissMergeProgressRunnable(this));
    }

}
