/*
 * Resets the media player's progress display when playback starts.
 */
package co.lorbelix.acapella.ui;

class PlayerStartRunnable implements java.lang.Runnable {

    final PlayerListener parent;

    PlayerStartRunnable(PlayerListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.mediaPlayer.resetProgress();
    }
}
