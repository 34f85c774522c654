/*
 * Click handler that stops the viewfinder and then previews the cell whose id
 * DemoActivity.selectedId last recorded.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

class DemoPreviewClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    DemoPreviewClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {

        // An IllegalStateException from stopViewfinder is swallowed, so the preview is requested
        // anyway.
        try {
            composer.stopViewfinder();
        } catch (IllegalStateException e) {}

        composer.preview(activity.selectedId,null);
    }
}
