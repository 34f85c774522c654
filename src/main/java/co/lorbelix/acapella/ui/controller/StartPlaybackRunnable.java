package co.lorbelix.acapella.ui.controller;

class StartPlaybackRunnable implements Runnable {

  final ITuneController controller;

  StartPlaybackRunnable(ITuneController controller) {this.controller = controller;}

  @Override
  public void run() {
    // Passes controller.self, not the controller, to the callback.
    controller.callback.onUpdate(controller.self);
  }
}
