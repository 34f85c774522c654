/*
 * Runnable that simulates a tap on the media layout's play button, running its click listener on
 * the thread that runs it.
 */
package co.lorbelix.acapella.ui.views;

class PlayClickRunnable implements Runnable {
    final MediaPlayerLayout layout;

    PlayClickRunnable(MediaPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.play.performClick();
    }
}
