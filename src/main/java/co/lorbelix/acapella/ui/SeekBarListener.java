/*
 * Snaps user drags on the calibration seek bar to 10 ms steps and copies the value into the
 * activity's delay and its label.
 */
package co.lorbelix.acapella.ui;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CalibrateCameraMicActivity activity;

    SeekBarListener(CalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Integer division truncates first, so progress 37 becomes 3 and then 30.
            activity.delay = Math.round(progress / 10) * 10;
            // A programmatic setProgress reports fromUser false, so this branch does not run
            // again.
            seekBar.setProgress(activity.delay);
            activity.level.setText(String.valueOf(activity.delay) + "ms");
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
