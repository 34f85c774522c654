/*
 * Click handler that asks the VideoComposer to prepare a collaboration. The start and end of that
 * work are reported through a CollaborationLogListener, which only writes debug log lines.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.VideoComposer;

class CollaborationClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    CollaborationClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        composer.prepareCollaboration(new CollaborationLogListener(this));
    }
}
