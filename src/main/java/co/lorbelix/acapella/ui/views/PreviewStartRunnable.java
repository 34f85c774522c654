/*
 * Posted when preview playback starts; resets the media player's progress display.
 */
package co.lorbelix.acapella.ui.views;

/*package*/ class PreviewStartRunnable implements Runnable {
    final PreviewPlaybackListener parent;

    /*package*/ PreviewStartRunnable(PreviewPlaybackListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.layout.mediaPlayerLayout.resetProgress();
    }
}
