/*
 * Resets the player controls after playback ends, when run from the media player's queue.
 */
package co.lorbelix.acapella.ui;

class PlayerEndRunnable implements Runnable {

    final PlayerListener parent;

    PlayerEndRunnable(PlayerListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.mediaPlayer.resetPlayer();
    }
}
