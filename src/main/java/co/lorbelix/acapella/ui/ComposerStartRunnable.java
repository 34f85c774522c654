/*
 * On the UI thread, resets the media player layout's progress when composing starts.
 */
package co.lorbelix.acapella.ui;

class ComposerStartRunnable implements Runnable {

    final ComposerProgressListener parent;

    ComposerStartRunnable(ComposerProgressListener owner) {
        parent = owner;
    }

    @Override
    public void run() {
        parent.activity.mediaPlayerLayout.resetProgress();
    }
}
