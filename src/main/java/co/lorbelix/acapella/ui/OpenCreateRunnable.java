/*
 * Starts a new creation from the main screen: deletes the "workspace1" directory, resets the
 * current project, then opens the create activity.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

class OpenCreateRunnable implements Runnable {
  final MainActivity activity;

  OpenCreateRunnable(MainActivity a) {
    activity = a;
  }

  public void run() {
    Intent i;
    File workFile = FileUtils.getSubDir(activity.activity.getApplicationContext(), "workspace1");
    // The workspace is removed before the reset so the new project does not pick up old files.
    FileUtils.deleteRecursive(activity.activity.getApplicationContext(), workFile);
    activity.project.reset();
    i = new Intent(activity, CreateActivity.class);
    activity.startActivity(i);
  }
}
