/*
 * Click handler for the demo's cells. When the clicked view is a PlaceHolder, its id becomes
 * DemoActivity.selectedId, which preview and merge later read, and the viewfinder starts for that
 * cell.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.PlaceHolder;
import com.cybenex.acapellavideo.VideoComposer;

class DemoPlaceHolderClickListener implements View.OnClickListener {
    final DemoActivity activity;
    final VideoComposer composer;

    DemoPlaceHolderClickListener(DemoActivity activity, VideoComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        if(v instanceof PlaceHolder){
            activity.selectedId = v.getId();
            composer.startViewfinder(v.getId(), null);
        }
    }
}
