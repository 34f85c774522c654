/*
 * Runnable that deletes the direct entries of the project's downloaded-video folder, then closes
 * the layout's activity with RESULT_OK and the stored intent.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Activity;
import android.content.Intent;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

class ClearDownloadsAndFinish implements Runnable {
    final EditorForMyProjectPostLayout layout;
    final Intent intent;

    ClearDownloadsAndFinish(EditorForMyProjectPostLayout layout, Intent intent) {
        this.layout = layout;
        this.intent = intent;
    }

    @Override
    public void run() {
        File rootDir = FileUtils.getSubDir(layout.getContext(), "project_downloaded_video");
        if (rootDir.exists()) {
            File[] children = rootDir.listFiles();
            for (File child : children) {
                // Only direct children are removed. A non-empty subfolder's delete returns false
                // and it is left in place.
                child.delete();
            }
        }

        // The result is set before finish so that the caller receives this intent when the
        // activity closes.
        layout.activity.setResult(Activity.RESULT_OK, intent);
        layout.activity.finish();
    }
}
