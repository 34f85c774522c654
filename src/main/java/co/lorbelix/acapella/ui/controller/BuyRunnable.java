/*
 * Runs the controller callback's onBuy with controller.self, so it can be queued like any
 * Runnable.
 */
package co.lorbelix.acapella.ui.controller;

class BuyRunnable implements Runnable {

  final ITuneController controller;

  BuyRunnable(ITuneController controller) {this.controller = controller;}

  @Override
  public void run() {
    controller.callback.onBuy(controller.self);
  }
}
