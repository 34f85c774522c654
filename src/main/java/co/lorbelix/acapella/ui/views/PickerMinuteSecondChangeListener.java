/*
 * When this picker reaches its maximum, the seconds picker is disabled and its label dimmed. After
 * any change, the recomputed total length goes to the listener, if one is set.
 */
package co.lorbelix.acapella.ui.views;

import android.widget.NumberPicker;

/*package*/ class PickerMinuteSecondChangeListener implements NumberPicker.OnValueChangeListener {
    final PickerMinuteSecondView view;

    /*package*/ PickerMinuteSecondChangeListener(PickerMinuteSecondView view) {
        this.view = view;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        int max = picker.getMaxValue();
        if (newVal == max) {
            view.pickerSeconds.setEnabled(false);
            view.seconds.setAlpha(0.4f);
        } else if (oldVal == max) {
            view.pickerSeconds.setEnabled(true);
            view.seconds.setAlpha(1f);
        }
        final int totalTime = view.getTotalTimeInSeconds();

        if (view.listener != null) {
            view.listener.setVideoLength(totalTime);
        }
    }
}
