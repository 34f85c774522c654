/*
 * Runs on the UI thread when composing ends. It swaps the calibrate button's image for a green
 * check and stores the measured delay. It then fades the check in, and CheckAnimationListener
 * finishes calibration.
 */
package co.lorbelix.acapella.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import co.lorbelix.acapella.R;

class ShowCheckRunnable implements Runnable {
    final ComposeEndListener composeListener;

    ShowCheckRunnable(ComposeEndListener composeListener) {
        this.composeListener = composeListener;
    }

    @Override
    public void run() {

        // Alpha 0 hides the button, so the one-second animation below fades the new image in from
        // invisible.
        composeListener.activity.calibrateButton.setAlpha(0.0f);
        composeListener.activity.calibrateMessage.setVisibility(View.GONE);
        Drawable calibrateImage = ContextCompat.getDrawable(composeListener.activity.activity, R.drawable.ic_green_check);
        ((ImageView) composeListener.activity.calibrateButton).setImageDrawable(calibrateImage);
        // 캘리브레이션 값 pref 에 저장
        composeListener.activity.calibratedDelay = composeListener.activity.helper.getComposer().getVideoSyncDelay(1);
        // The delay read from composer index 1 is written back through the helper.
        composeListener.activity.helper.setVideoSyncDelay(1, composeListener.activity.calibratedDelay);
        // The same delay is saved for both the front and the back camera, and calibration is
        // marked complete. This save happens before the fade animation starts.
        composeListener.activity.appState.preferences
                .setFrontCameraMicSyncDelay(composeListener.activity.calibratedDelay)
                .setBackCameraMicSyncDelay(composeListener.activity.calibratedDelay)
                .markCalibrationCompleted()
                .save(composeListener.activity.activity);

        composeListener.activity.calibrateButton.animate()
                .alpha(1.0f)
                .setDuration(1000)
                .setListener(new CheckAnimationListener(this)).start();

    }
}
