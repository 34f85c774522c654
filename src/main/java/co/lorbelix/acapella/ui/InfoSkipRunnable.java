/*
 * Runnable for the info activity whose run body is empty.
 */
package co.lorbelix.acapella.ui;

class InfoSkipRunnable implements Runnable {
  final InfoActivity activity;

  InfoSkipRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
  }
}
