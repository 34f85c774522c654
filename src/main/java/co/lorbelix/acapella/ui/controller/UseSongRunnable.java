/*
 * Runs the controller callback's onUseSong with controller.self, so it can be queued like any
 * Runnable.
 */
package co.lorbelix.acapella.ui.controller;

class UseSongRunnable implements Runnable {

  final ITuneController controller;

  UseSongRunnable(ITuneController controller) {this.controller = controller;}

  @Override
  public void run() {
    controller.callback.onUseSong(controller.self);
  }
}
