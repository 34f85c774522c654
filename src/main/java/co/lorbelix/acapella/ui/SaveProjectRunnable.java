/*
 * Runs after finalizing succeeds. It saves the result video path and selected cell index to
 * preferences and re-enables the composer cells. It then finishes the activity with RESULT_OK and
 * a created.project extra of true.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;

import timber.log.Timber;

class SaveProjectRunnable implements Runnable {

    final ExportFinishCallback parent;

    SaveProjectRunnable(ExportFinishCallback owner) {
        parent = owner;
    }

    @Override
    public void run() {
        if (parent.parent.activity.activity != null) {
            String path = parent.parent.activity.project.getResultVideoPath();
            parent.parent.activity.appState.preferences.setPathToVideo(path).setSelectedCellIndex(parent.parent.activity.compositionId).save(parent.parent.activity.activity);
            // A failure while re-enabling cells is only logged, so the result is still set and the
            // activity still finishes.
            try {
                parent.parent.activity.enableComposerCells();
            } catch (Exception ex) {
                Timber.e(ex, "");
            }

            Intent result = new Intent();
            result.putExtra("created.project", true);
            parent.parent.activity.setResult(Activity.RESULT_OK, result);
            parent.parent.activity.finish();
        }
    }
}
