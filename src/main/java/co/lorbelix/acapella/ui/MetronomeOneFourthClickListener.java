package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class MetronomeOneFourthClickListener extends DebouncingOnClickListener {
    final MetronomeTempoActivity activity;
    final MetronomeTempoActivity$$ViewBinder binder;
    final ButterKnife.Finder finder;

    MetronomeOneFourthClickListener(MetronomeTempoActivity$$ViewBinder binder, MetronomeTempoActivity activity,
                                    ButterKnife.Finder finder) {
        this.binder = binder;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void doClick(View view) {
        // castParam casts the clicked view to the first parameter type of onTimeSignatureClicked. All four
        // time-signature listeners call this same handler.
        this.activity.onTimeSignatureClicked(this.finder.castParam(view, "doClick", 0, "onTimeSignatureClicked", 0));
    }
}
