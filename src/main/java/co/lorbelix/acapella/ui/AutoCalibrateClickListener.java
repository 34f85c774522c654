/*
 * Forwards a click on a view bound by the activity's view binder to the activity's calibrate
 * handler. The ButterKnife base class debounces, so rapid repeat taps are dropped.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AutoCalibrateClickListener extends DebouncingOnClickListener {
    final AutoCalibrateCameraMicActivity$$ViewBinder binder;


    final AutoCalibrateCameraMicActivity activity;

    AutoCalibrateClickListener(AutoCalibrateCameraMicActivity$$ViewBinder binder, AutoCalibrateCameraMicActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }


    @Override
    public void doClick(View view) {
        activity.onCalibrateClickedEvent(view);
    }
}
