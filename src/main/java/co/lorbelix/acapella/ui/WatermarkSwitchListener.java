/*
 * Handles the watermark on/off switch by storing the new state. When it is turned on, it resets
 * the colour to white '#FFFFFF' and tints the label.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Color;
import android.widget.CompoundButton;

class WatermarkSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final WatermarkActivity activity;

    WatermarkSwitchListener(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button,boolean isChecked) {
        // Only a real change of state sets this to true; setting the same value clears it to
        // false.
        activity.textEdited=(activity.watermarkState.visible != isChecked);
        activity.watermarkState.visible=isChecked;
        if (isChecked) {
            activity.selectedColor=Color.parseColor("#FFFFFF");
            activity.watermarkState.color=activity.selectedColor;
            activity.fontLabel.setTextColor(activity.watermarkState.color);
        }
    }
}
