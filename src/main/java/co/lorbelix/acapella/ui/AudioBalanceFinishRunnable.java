/*
 * Ends the channel-balance screen: clears the controller layout's balancing flag, hides the
 * progress bar, and finishes the activity with RESULT_OK for its caller.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.view.View;

class AudioBalanceFinishRunnable implements Runnable {
    final AudioChannelBalanceActivity activity;

    AudioBalanceFinishRunnable(AudioChannelBalanceActivity parent) {
        activity=parent;
    }

    @Override
    public void run() {
        activity.audioChannelBalancingControllerLayout.balanceActive=false;
        activity.progressBar.setVisibility(View.GONE);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
