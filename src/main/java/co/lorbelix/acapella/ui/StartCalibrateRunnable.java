/*
 * Opens the calibration activity, setting the intent's "from" extra to "InfoActivity" so the
 * caller can be told apart.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class StartCalibrateRunnable implements Runnable {
  final InfoActivity activity;

  StartCalibrateRunnable(InfoActivity a) {
    activity = a;
  }

  public void run() {
    Intent i = new Intent(activity, AutoCalibrateCameraMicActivity.class);
    i.putExtra("from", "InfoActivity");
    activity.startActivity(i);
  }
}
