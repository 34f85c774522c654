/*
 * A runnable bound to the info activity whose run does nothing.
 */
package co.lorbelix.acapella.ui;

class InfoIdleRunnable implements Runnable {
  final InfoActivity activity;

  InfoIdleRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
  }
}
