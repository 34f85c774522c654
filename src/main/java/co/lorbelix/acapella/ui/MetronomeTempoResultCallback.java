/*
 * Reacts to a metronome-state result by notifying the tempo activity, but only for one result
 * code.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class MetronomeTempoResultCallback implements SingleResultCallback<ResultHolder> {
    final MetronomeTempoRefreshRunnable parent;

    MetronomeTempoResultCallback(MetronomeTempoRefreshRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ResultHolder result) {
        // Only code 2 calls onMetronomeStateReady; any other code is ignored.
        if (result.code == 2) {
            this.parent.activity.onMetronomeStateReady();
        }
    }
}
