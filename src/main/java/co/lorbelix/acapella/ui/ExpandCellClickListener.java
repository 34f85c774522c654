/*
 * Click listener that holds the recording activity for a cell; its click handler changes no state.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class ExpandCellClickListener implements View.OnClickListener {

    final RecordingActivity activity;

    ExpandCellClickListener(RecordingActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
