/*
 * When a compose run ends, reads the video sync delay for index 1 from the helper's composer and
 * sets it back through the helper. Start and progress events do nothing.
 */
package co.lorbelix.acapella.ui;

import com.cybenex.acapellavideo.VideoComposerAPI;

class SyncDelayComposeListener implements VideoComposerAPI.Listener {
    final AutoCalibrateCameraMicActivity activity;

    SyncDelayComposeListener(AutoCalibrateCameraMicActivity activity) {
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

        int offset = activity.helper.getComposer().getVideoSyncDelay(1);
        activity.helper.setVideoSyncDelay(1, offset);

    }
}
