/*
 * Reloads the info items, but only while the info activity's inner activity reference is non-null.
 */
package co.lorbelix.acapella.ui;

class InfoRefreshRunnable implements Runnable {
  final InfoActivity activity;

  InfoRefreshRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
    if (activity.activity != null) {
      activity.loadInfoItems();
    }
  }
}
