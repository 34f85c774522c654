/*
 * Main-activity runnable with an empty run body, so running it has no effect.
 */
package co.lorbelix.acapella.ui;

class MainNoopRunnable implements Runnable {
  final MainActivity activity;

  MainNoopRunnable(MainActivity a) {
    activity = a;
  }

  public void run() {
  }
}
