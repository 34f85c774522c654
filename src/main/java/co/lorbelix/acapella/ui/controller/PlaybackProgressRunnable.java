/*
 * Updates a preview row once a second while its player is playing. It sets the seek bar to the
 * elapsed seconds and the timer to the remainder of 30, then reposts a fresh copy after 1000 ms.
 */
package co.lorbelix.acapella.ui.controller;

import co.lorbelix.acapella.util.TimeFormat;

class PlaybackProgressRunnable implements Runnable {

    final ITuneController controller;

    PlaybackProgressRunnable(ITuneController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.player != null && controller.player.isPlaying()) {
            controller.playbackPosition = controller.player.getCurrentPosition();
            // Position 0 skips the update. At 4500 ms the seek bar shows 4 and the timer 26 s.
            if (controller.playbackPosition > 0) {
                int seconds = controller.playbackPosition / 1000;
                controller.seekBar.setProgress(seconds);
                String duration = TimeFormat.formatDuration(30 - seconds);
                controller.timer.setText(duration);
            }
            // Once playback stops or the player is released, nothing is reposted and the loop
            // ends.
            controller.handler.postDelayed(new PlaybackProgressRunnable(controller), 1000);
        }
    }
}
