/*
 * Click handler for the audio tab: it detaches the project from the composer container, then opens
 * the channel balance screen for a result under request code 105.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

class AudioBalanceClickListener implements View.OnClickListener {

    final CreateControllerSetupRunnable parent;

    AudioBalanceClickListener(CreateControllerSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.project.detachFrom(parent.activity.vcContainer);
        Intent i = new Intent(parent.activity.activity, AudioChannelBalanceActivity.class);
        parent.activity.activity.startActivityForResult(i, 105);
    }
}
