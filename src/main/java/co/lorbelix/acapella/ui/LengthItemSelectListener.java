/*
 * Click handler for preset length rows: checks only the clicked row, closes an open custom picker,
 * and saves the row's tagged length to preferences.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;

class LengthItemSelectListener implements View.OnClickListener {
    final SelectLengthActivity activity;

    LengthItemSelectListener(SelectLengthActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        // Clears every row's check mark so that only the clicked row is marked afterwards.
        int count=activity.list.getChildCount();

        for (int i=0; i < count; i++) {
            View v=activity.list.getChildAt(i);
            if (v != null) {
                View hint=v.findViewById(R.id.idSLItemCheckBox);
                if (hint != null)
                    hint.setVisibility(View.GONE);
            }
        }
        view.findViewById(R.id.idSLItemCheckBox).setVisibility(View.VISIBLE);

        if (activity.customPicker != null && activity.customPicker.getVisibility() == View.VISIBLE) {
            activity.customPicker.setVisibility(View.GONE);
            // LengthDelayedShow shows the tip again after 500 ms.
            activity.handler.postDelayed(new LengthDelayedShow(this),500);
        }
        // The tag must be a non-null Integer of seconds, or the cast throws.
        int seconds=(int)view.getTag();
        activity.appState.preferences.setVideoLength(seconds).save(activity.getApplicationContext());
    }
}
