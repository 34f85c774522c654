package co.lorbelix.acapella.ui.controller;

class StopPlaybackRunnable implements Runnable {

  final ITuneController controller;

  StopPlaybackRunnable(ITuneController controller) {this.controller = controller;}

  @Override
  public void run() {
    // Passes controller.self, not the controller, to the callback.
    controller.callback.onRemove(controller.self);
  }
}
