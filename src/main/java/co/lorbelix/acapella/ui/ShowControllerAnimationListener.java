/*
 * Makes the recording tabs visible once the controller animation ends. A cancelled animation also
 * reaches this, because Animator fires the end callback after cancel.
 */
package co.lorbelix.acapella.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowControllerAnimationListener extends AnimatorListenerAdapter {

    final RecordingActivity activity;

    ShowControllerAnimationListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.recordingTabs.setVisibility(View.VISIBLE);
    }
}
