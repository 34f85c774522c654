/*
 * Click handler for the custom-length row: checks only this row, saves the picker's current total
 * seconds as the video length, and toggles the picker.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;

class LengthItemClickListener implements View.OnClickListener {
    final SelectLengthActivity activity;

    LengthItemClickListener(SelectLengthActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.customPicker != null) {
            int count=activity.list.getChildCount();

            // Hides every row's check mark first, skipping rows without one, so only the clicked
            // row ends up checked.
            for (int i=0; i < count; i++) {
                View v=activity.list.getChildAt(i);
                if (v != null) {
                    View hint=v.findViewById(R.id.idSLItemCheckBox);
                    if (hint != null)
                        hint.setVisibility(View.GONE);
                }
            }
            view.findViewById(R.id.idSLItemCheckBox).setVisibility(View.VISIBLE);
            int seconds=activity.customPicker.getTotalTimeInSeconds();
            // The row tag holds the length in seconds, where preset rows also keep theirs.
            view.setTag(new Integer(seconds));
            activity.appState.preferences.setVideoLength(seconds).save(activity.getApplicationContext());

            // A hidden picker is shown fully opaque with the tip hidden. A shown picker is hidden,
            // and LengthItemDelayedReveal brings the tip back after 500 ms.
            if (activity.customPicker.getVisibility() == View.GONE) {
                activity.customPicker.setAlpha(1.0f);
                activity.customPicker.setVisibility(View.VISIBLE);
                activity.tipView.setVisibility(View.GONE);

            }
            else {
                activity.customPicker.setVisibility(View.GONE);
                activity.handler.postDelayed(new LengthItemDelayedReveal(this),500);
            }
        }
    }
}
