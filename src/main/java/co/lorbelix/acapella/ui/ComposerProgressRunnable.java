/*
 * Carries one composer progress value and, on the UI thread, passes it to the media player layout
 * to advance its progress display.
 */
package co.lorbelix.acapella.ui;

class ComposerProgressRunnable implements Runnable {

    final ComposerProgressListener parent;
    final int progress;

    ComposerProgressRunnable(ComposerProgressListener owner, int value) {
        parent = owner;
        progress = value;
    }

    @Override
    public void run() {
        parent.activity.mediaPlayerLayout.advanceProgress(progress);
    }
}
