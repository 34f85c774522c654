/*
 * Reacts only to the end of a compose run, by posting the check-mark step onto the activity's UI
 * thread. Start and progress events are ignored.
 */
package co.lorbelix.acapella.ui;

import com.cybenex.acapellavideo.VideoComposerAPI;

class ComposeEndListener implements VideoComposerAPI.Listener {
    final AutoCalibrateCameraMicActivity activity;

    ComposeEndListener(AutoCalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }


    @Override
    public void onEnd() {

        activity.activity.runOnUiThread(new ShowCheckRunnable(this));


    }
}
