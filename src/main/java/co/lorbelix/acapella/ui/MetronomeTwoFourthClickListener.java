package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class MetronomeTwoFourthClickListener extends DebouncingOnClickListener {
    final MetronomeTempoActivity activity;
    final MetronomeTempoActivity$$ViewBinder binder;
    final ButterKnife.Finder finder;

    MetronomeTwoFourthClickListener(MetronomeTempoActivity$$ViewBinder binder,
                                          MetronomeTempoActivity activity, ButterKnife.Finder finder) {
        this.binder = binder;
        this.activity = activity;
        this.finder = finder;
    }

    @Override
    public void doClick(View view) {
        // This calls the same onTimeSignatureClicked handler as the other time-signature listeners. Only the
        // view passed in differs between them.
        this.activity.onTimeSignatureClicked(this.finder.castParam(view, "doClick", 0, "onTimeSignatureClicked", 0));
    }
}
