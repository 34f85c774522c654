/*
 * Asks the tempo activity for the metronome state when run.
 */
package co.lorbelix.acapella.ui;

class MetronomeTempoRefreshRunnable implements Runnable {
    final MetronomeTempoActivity activity;

    MetronomeTempoRefreshRunnable(MetronomeTempoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The callback keeps this runnable to reach the activity.
        this.activity.requestMetronomeState(new MetronomeTempoResultCallback(this));
    }
}
