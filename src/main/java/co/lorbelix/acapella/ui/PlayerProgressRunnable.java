/*
 * Carries one progress value from the composer callback and applies it to the media player when
 * run.
 */
package co.lorbelix.acapella.ui;

class PlayerProgressRunnable implements Runnable {

    final PlayerListener parent;
    final int progress;

    PlayerProgressRunnable(PlayerListener parent, int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        parent.parent.activity.mediaPlayer.advanceProgress(progress);
    }
}
