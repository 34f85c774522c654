/*
 * Simulates a tap on listenerForRecordingState, running its click listener as if the user had
 * pressed it.
 */
package co.lorbelix.acapella.ui.views;

/*package*/ class ResetClickRunnable implements Runnable {
    final RecordingTabsLayout layout;

    /*package*/ ResetClickRunnable(RecordingTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.listenerForRecordingState.performClick();
    }
}
