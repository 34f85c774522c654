/*
 * Runnable that clears the play button's tag and then clicks the placeholder view.
 */
package co.lorbelix.acapella.ui.views;

class ResetPlayRunnable implements Runnable {
    final MediaPlayerLayout layout;

    ResetPlayRunnable(MediaPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // The tag is cleared first, so the placeholder's click handler sees the play button with
        // no tag.
        layout.play.setTag(null);
        layout.placeholderView.performClick();
    }
}
