/*
 * Calls stopAll on the project, then starts the metronome tempo activity for a result with request
 * code 100.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

class MetronomeClickListener implements View.OnClickListener {

    final RecordingActivity activity;

    MetronomeClickListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {
        activity.project.stopAll();
        Intent intent = new Intent(activity, MetronomeTempoActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
