/*
 * Runs on the UI thread when composing ends: it re-enables the confirm and cancel menu items and
 * resets the media player.
 */
package co.lorbelix.acapella.ui;

class ComposerEndRunnable implements Runnable {

    final ComposerProgressListener parent;

    ComposerEndRunnable(ComposerProgressListener owner) {
        parent = owner;
    }

    @Override
    public void run() {
        parent.activity.confirmMenuItem.setEnabled(true);
        parent.activity.cancelMenuItem.setEnabled(true);
        parent.activity.mediaPlayerLayout.resetPlayer();
    }
}
