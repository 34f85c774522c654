/*
 * Debounced ButterKnife click listener that forwards text-input taps to the activity's
 * onTextInput; its base class drops rapid repeat clicks.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WatermarkTextInputClickListener extends DebouncingOnClickListener {
    final WatermarkActivity$$ViewBinder binder;
    final WatermarkActivity activity;

    WatermarkTextInputClickListener(WatermarkActivity$$ViewBinder binder,WatermarkActivity activity) {
        this.binder=binder;
        this.activity=activity;
    }

    @Override
    public void doClick(View view) {
        activity.onTextInput(view);
    }
}
