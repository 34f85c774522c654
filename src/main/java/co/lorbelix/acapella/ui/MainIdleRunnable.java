/*
 * Runnable holding the main activity; its run method does nothing.
 */
package co.lorbelix.acapella.ui;

class MainIdleRunnable implements Runnable {
  final MainActivity activity;

  MainIdleRunnable(MainActivity a) {
    this.activity = a;
  }

  public void run() {
  }
}
