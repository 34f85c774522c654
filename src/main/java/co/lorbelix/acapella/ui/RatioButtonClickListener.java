/*
 * Debounced click handler built from the layout screen's view binder; each click on a ratio button
 * is forwarded with its view to onRatioButtonClicked.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RatioButtonClickListener extends DebouncingOnClickListener {

    final SelectALayoutActivity$$ViewBinder binder;
    final SelectALayoutActivity activity;

    RatioButtonClickListener(SelectALayoutActivity$$ViewBinder viewBinder, SelectALayoutActivity target) {
        binder = viewBinder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onRatioButtonClicked(view);
    }
}
