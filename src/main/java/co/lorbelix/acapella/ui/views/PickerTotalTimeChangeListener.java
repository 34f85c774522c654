/*
 * Value-change handler that, on any change, recomputes the total length from the pickers and
 * passes it to the listener's setVideoLength, skipping the call when no listener is set.
 */
package co.lorbelix.acapella.ui.views;

import android.widget.NumberPicker;

/*package*/ class PickerTotalTimeChangeListener implements NumberPicker.OnValueChangeListener {
    final PickerMinuteSecondView view;

    /*package*/ PickerTotalTimeChangeListener(PickerMinuteSecondView view) {
        this.view = view;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        final int totalTime = view.getTotalTimeInSeconds();
        if (view.listener != null) {
            view.listener.setVideoLength(totalTime);
        }
    }
}
