/*
 * Seeks the player when the user drags the bar, treating progress as whole seconds of a 30-second
 * window.
 */
package co.lorbelix.acapella.ui.controller;

import android.widget.SeekBar;

import co.lorbelix.acapella.util.TimeFormat;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  final ITuneController controller;

  SeekBarListener(ITuneController controller) {this.controller = controller;}

  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    if(fromUser && controller.player != null) {
      // Playback is paused before seeking.
      controller.pausePlayback();
      // For example, progress 10 seeks to 10000 ms and the timer shows 20 seconds left.
      controller.playbackPosition = progress * 1000;
      controller.player.seekTo(controller.playbackPosition);
      String timerText = TimeFormat.formatDuration(30 - progress);
      controller.timer.setText(timerText);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar bar) { }

  @Override
  public void onStopTrackingTouch(SeekBar bar) { }
}
