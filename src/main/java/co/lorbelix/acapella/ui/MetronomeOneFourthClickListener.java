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
        // castParam casts the clicked view to the first parameter type of on1_4Clicked. All four
        // one-fourth listeners call this same handler.
        this.activity.on1_4Clicked(this.finder.castParam(view, "doClick", 0, "on1_4Clicked", 0));
    }
}
