/*
 * Click handler that moves the demo to its next layout. It stops and resets the composer, applies
 * the next layout index, rebinds the composer to the activity and installs a CellClickListener on
 * the new cells.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

class LayoutClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    LayoutClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        composer.stopAll();

        composer.reset();

        // The post-increment applies the current layoutIndex and then advances the field. If it
        // starts at 0, successive clicks apply 0, 1, 2 and so on, with no wrap-around here.
        composer.setLayout(activity.layoutIndex++);
        composer.requestLayout();

        activity.bindComposer(composer);

        composer.setCellsOnClickListener(new CellClickListener(this));
    }
}
