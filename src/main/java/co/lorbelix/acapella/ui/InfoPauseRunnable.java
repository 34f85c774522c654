/*
 * Keeps a reference to the info activity; running it does nothing.
 */
package co.lorbelix.acapella.ui;

class InfoPauseRunnable implements Runnable {
  final InfoActivity activity;

  InfoPauseRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
  }
}
