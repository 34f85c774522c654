/*
 * Composer listener that ignores start and progress. On end it hands an ImportResultRunnable to
 * the activity's UI thread, which marks the project imported, saves preferences and dispatches a
 * by.import intent.
 */
package co.lorbelix.acapella.ui.views;

import com.cybenex.acapellavideo.VideoComposerAPI;

/*package*/ class ExportResultListener implements VideoComposerAPI.Listener{
    final EditorForMyProjectPostLayout layout;

    /*package*/ ExportResultListener(EditorForMyProjectPostLayout layout) {
        this.layout =layout;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int position)
    {
    }

    @Override
    public void onEnd() {
        layout.activity.runOnUiThread(new ImportResultRunnable(this));
    }
}
