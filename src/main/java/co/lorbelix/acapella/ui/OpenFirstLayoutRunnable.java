/*
 * Resets the project and opens layout selection flagged as first time, expecting a result under
 * request code 100.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class OpenFirstLayoutRunnable implements Runnable {
  final MainActivity activity;

  OpenFirstLayoutRunnable(MainActivity a) {
    activity = a;
  }

  public void run() {
    Intent i;
    activity.project.reset();
    i = new Intent(activity, SelectALayoutActivity.class);
    i.putExtra("first.time", true);
    activity.startActivityForResult(i, 100);
  }
}
