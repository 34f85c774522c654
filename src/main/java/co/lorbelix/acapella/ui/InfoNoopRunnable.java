/*
 * Runnable holding the info activity; its run method has no effect.
 */
package co.lorbelix.acapella.ui;

class InfoNoopRunnable implements Runnable {
  final InfoActivity activity;

  InfoNoopRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
  }
}
