/*
 * Runs 500 ms after the custom picker closes. It shows the tip view and logs a CustomVideoDuration
 * event with the picker's total, so 90 seconds logs '90seconds'.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.util.Analytics;

class LengthItemDelayedReveal implements Runnable {
    final LengthItemClickListener parent;

    LengthItemDelayedReveal(LengthItemClickListener parent) {
        this.parent=parent;
    }

    @Override
    public void run() {
        parent.activity.tipView.setVisibility(View.VISIBLE);
        Analytics.logEvent(parent.activity.activity,parent.activity.simpleName,"CustomVideoDuration",
                String.valueOf(parent.activity.customPicker.getTotalTimeInSeconds()) + "seconds");
    }
}
