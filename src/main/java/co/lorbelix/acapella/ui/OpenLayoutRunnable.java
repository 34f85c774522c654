/*
 * Restarts layout selection from the main screen: wipes the "workspace1" directory, hides and
 * redraws the banner, saves a frame id of -1, resets the project and opens the layout picker for a
 * result with request code 100.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

class OpenLayoutRunnable implements Runnable {
  final MainActivity activity;

  OpenLayoutRunnable(MainActivity a) {
    activity = a;
  }

  public void run() {
    Intent i;
    File workFile = FileUtils.getSubDir(activity.activity.getApplicationContext(), "workspace1");

    FileUtils.deleteRecursive(activity.activity.getApplicationContext(), workFile);

    activity.bannerImageView.setVisibility(View.GONE);
    activity.bannerImageView.invalidate();
    activity.appState.preferences.setFrameId(-1).save(activity.getApplicationContext());
    activity.project.reset();
    i = new Intent(activity, SelectALayoutActivity.class);
    activity.activity.startActivityForResult(i, 100);
  }
}
