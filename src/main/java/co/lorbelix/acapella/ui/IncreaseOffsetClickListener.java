package co.lorbelix.acapella.ui;

import android.view.View;

class IncreaseOffsetClickListener implements View.OnClickListener {
    final CalibrateCameraMicActivity activity;

    IncreaseOffsetClickListener(CalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.delay = activity.seekBar.getProgress();

        // Steps 10 ms up from the bar's current value. The stored value and the label follow the
        // seek bar, which keeps it within its own range.
        activity.seekBar.setProgress(activity.delay + 10);
        activity.delay = activity.seekBar.getProgress();
        activity.level.setText(String.valueOf(activity.delay) + "ms");
        activity.seekBar.setProgress(activity.delay);
    }
}
