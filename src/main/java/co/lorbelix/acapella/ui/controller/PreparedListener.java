/*
 * When the player is ready, it sets the timer from the track length and queues the UI runnable
 * that starts playback. It then queues playback-progress updates.
 */
package co.lorbelix.acapella.ui.controller;

import android.media.MediaPlayer;
import android.view.View;

import co.lorbelix.acapella.util.TimeFormat;

import timber.log.Timber;

class PreparedListener implements MediaPlayer.OnPreparedListener {

  final ITuneController controller;

  PreparedListener(ITuneController controller) {this.controller = controller;}

  @Override
  public void onPrepared(MediaPlayer player) {
    try {
      int duration = player.getDuration(); //milliseconds
      String timerText = null;
      //songs of 28 seconds or longer show as 30 seconds
      if (duration >= 28000) {
        timerText = TimeFormat.formatDuration(30);
      } else {
        // A zero or negative duration returns here, so no timer text and neither runnable is
        // queued.
        if (duration <= 0) return;
        // For example, 12500 ms shows 12 seconds; integer division drops the remainder.
        timerText = TimeFormat.formatDuration(duration / 1000); //divide by 1000
      }
      controller.timer.setText(timerText);
      controller.handler.post(new PreparedUiRunnable(this));
    } catch (Exception ex) {
      // On failure the progress indicator is hidden, but progress updates are still queued below.
      Timber.e(ex, "");
      controller.callback.onProgress(View.GONE);
    }
    controller.handler.post(new PlaybackProgressRunnable(controller));
  }
}
