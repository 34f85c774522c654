/*
 * Opens the projects screen for a result, which comes back under request code 105.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class OpenProjectsRunnable implements Runnable {
  final MainActivity activity;

  OpenProjectsRunnable(MainActivity a) {
    activity = a;
  }

  public void run() {
    Intent intent = new Intent(activity, MyProjectActivity.class);
    activity.startActivityForResult(intent, 105);

  }
}
