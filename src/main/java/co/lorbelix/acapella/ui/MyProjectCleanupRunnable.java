/*
 * Deletes the files in the project's downloaded-video folder, then ends the activity with
 * RESULT_OK and the intent given at construction.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

class MyProjectCleanupRunnable implements Runnable {
    final MyProjectActivity activity;
    final Intent intent;

    MyProjectCleanupRunnable(MyProjectActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        File videoDir = FileUtils.getSubDir(this.activity, "project_downloaded_video");
        if (videoDir.exists()) {
            // Only direct entries are deleted; File.delete fails on a non-empty subdirectory and
            // its result is not checked.
            for (File file : videoDir.listFiles()) {
                file.delete();
            }
        }
        // Result is set after cleanup, so files are removed before the caller resumes.
        this.activity.setResult(Activity.RESULT_OK, this.intent);
        this.activity.finish();
    }
}
