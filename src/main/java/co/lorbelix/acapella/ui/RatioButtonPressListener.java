/*
 * Debounced listener built from the layout screen's view binder that passes each ratio button
 * click, and the clicked view, to onRatioButtonClicked.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RatioButtonPressListener extends DebouncingOnClickListener {

    final SelectALayoutActivity$$ViewBinder binder;
    final SelectALayoutActivity activity;

    RatioButtonPressListener(SelectALayoutActivity$$ViewBinder viewBinder, SelectALayoutActivity target) {
        binder = viewBinder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onRatioButtonClicked(view);
    }
}
