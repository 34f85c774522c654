/*
 * A RelativeLayout holding a minutes and a seconds NumberPicker used to choose a duration. After
 * inflation it binds the pickers, tags itself with 0, hides the minutes section and attaches a
 * change listener to each picker. setTotalSeconds must run after inflation, because it sets both
 * picker ranges and the minutes visibility from a total length; getTotalTimeInSeconds then
 * combines the two picker values.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.AppPreferences;

public class PickerMinuteSecondView extends RelativeLayout {
    private int totalSeconds;
    /**
     * Bounds for the seconds picker. setTotalSeconds replaces them, using 60 and 6 when the total
     * is at most one minute.
     */
    private int maxSeconds = 60;
    private int minSeconds = 6;

    @Bind(R.id.idMinutes) View minutes;
    @Bind(R.id.idPickerMinutes) NumberPicker pickerMinutes;
    @Bind(R.id.idSeconds) View seconds;
    @Bind(R.id.idPickerSeconds) NumberPicker pickerSeconds;
    AppPreferences listener;

    private PickerMinuteSecondView self = this;

    public PickerMinuteSecondView(Context context) {
        super(context);
        init();
    }

    public PickerMinuteSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerMinuteSecondView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only seeds totalSeconds; the pickers are still unbound at construction time, so no range
        // is set here.
        totalSeconds = 60;
    }

    @Override
    protected void onFinishInflate() {
        if(!isInEditMode()) {
            super.onFinishInflate();
            ButterKnife.bind(self);

            setTag(0);

            // hide minutes by default
            minutes.setVisibility(View.GONE);
            pickerMinutes.setWrapSelectorWheel(true);
            // Wrapping lets the minutes wheel roll from its maximum back to zero.
            pickerMinutes.setOnValueChangedListener(new PickerMinuteSecondChangeListener(this));

            pickerSeconds.setVisibility(View.VISIBLE);
            pickerSeconds.setWrapSelectorWheel(true);
            pickerSeconds.setOnValueChangedListener(new PickerTotalTimeChangeListener(this));
        }
    }
    public int getMinutes() {
        return pickerMinutes.getValue();
    }
    public int getSeconds() {
        return pickerSeconds.getValue();
    }
    /**
     * Seconds are added only while the seconds picker is enabled. For example, 2 minutes and 15
     * seconds give 135 when enabled and 120 when not.
     */
    public int getTotalTimeInSeconds(){
        int sec = pickerMinutes.getValue();
        if(pickerSeconds.isEnabled())
            sec = sec*60 + pickerSeconds.getValue();
        else
            sec = sec*60;
        return sec;
    }

    public PickerMinuteSecondView setTotalSeconds(int seconds) {
        // Totals over 60 seconds give a seconds range of 0..59; otherwise the range is 6..60. For
        // example, 150 gives seconds 0..59, minutes 0..2 and a shown minutes row, while 45 gives
        // seconds 6..60, minutes 0..1 and a hidden row.
        maxSeconds = (seconds > 60) ? 59 : 60;
        minSeconds = (seconds > 60) ? 0 : 6;
        pickerSeconds.setMinValue(minSeconds);
        pickerSeconds.setMaxValue(maxSeconds);

        totalSeconds = seconds;

        pickerMinutes.setMinValue(0);
        pickerMinutes.setMaxValue((totalSeconds > 60) ? totalSeconds/60 : 1);

        int visibility = (totalSeconds > 60) ? View.VISIBLE : View.GONE;
        minutes.setVisibility(visibility);

        return this;
    }

    /**
     * Stores the preferences object in listener and returns this for chaining.
     */
    public PickerMinuteSecondView setListener(AppPreferences appPreferences) {
        this.listener = appPreferences;
        return this;
    }

}
