/*
 * Forwards a debounced click on the minus control to the tempo activity's onMinusClicked, casting
 * the view through the ButterKnife finder first.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class MetronomeMinusClickListener extends DebouncingOnClickListener {
    final MetronomeTempoActivity activity;
    final MetronomeTempoActivity$$ViewBinder binder;
    final ButterKnife.Finder finder;

    MetronomeMinusClickListener(MetronomeTempoActivity$$ViewBinder binder, MetronomeTempoActivity activity,
                                ButterKnife.Finder finder) {
        this.binder = binder;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void doClick(View view) {
        // castParam casts the view to onMinusClicked's first parameter type and fails with an
        // error naming both methods if the cast does not fit.
        this.activity.onMinusClicked(this.finder.castParam(view, "doClick", 0, "onMinusClicked", 0));
    }
}
