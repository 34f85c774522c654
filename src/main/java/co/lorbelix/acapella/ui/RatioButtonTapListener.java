/*
 * Debounced handler built from the layout screen's view binder; each ratio button tap is handed
 * with its view to the activity's onRatioButtonClicked.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RatioButtonTapListener extends DebouncingOnClickListener {

    final SelectALayoutActivity$$ViewBinder binder;
    final SelectALayoutActivity activity;

    RatioButtonTapListener(SelectALayoutActivity$$ViewBinder viewBinder, SelectALayoutActivity target) {
        binder = viewBinder;
        activity = target;
    }

    @Override
    public void doClick(View view) {
        activity.onRatioButtonClicked(view);
    }
}
