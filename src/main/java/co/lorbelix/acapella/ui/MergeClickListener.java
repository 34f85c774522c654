/*
 * Click handler that stops the viewfinder and then merges the selected cell, with
 * MergeProgressListener showing a spinner while the merge runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

class MergeClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    MergeClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        try {
            // An IllegalStateException here is swallowed so the merge is still requested.
            composer.stopViewfinder();
        } catch (IllegalStateException e) {}

        composer.merge(activity.selectedId,new MergeProgressListener(this));
    }
}
