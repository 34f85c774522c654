/*
 * Activates the player controls once the player is prepared. It makes the play control and buy
 * button usable, starts playback and hides the progress indicator.
 */
package co.lorbelix.acapella.ui.controller;

import android.view.View;

class PreparedUiRunnable implements Runnable {

  final PreparedListener listener;

  PreparedUiRunnable(PreparedListener listener) {this.listener = listener;}

  @Override
  public void run() {
    listener.controller.mediaController.setClickable(true);
    listener.controller.mediaController.setSelected(true);
    listener.controller.player.start();
    listener.controller.buySongButton.setClickable(true);
    listener.controller.buySongButton.setAlpha(1.0f);

    Object useSongTag = listener.controller.useSongButton.getTag();

    // The use-song button is shown when the controller is enabled or a UseSongTag is on it;
    // clearing the tag means a tag triggers this only once.
    if (listener.controller.enabled || (useSongTag != null && useSongTag instanceof UseSongTag)) {
      listener.controller.useSongButton.setVisibility(View.VISIBLE);
      listener.controller.useSongButton.setClickable(true);
      listener.controller.useSongButton.setTag(null);
    }

    listener.controller.callback.onProgress(View.GONE);
  }
}
