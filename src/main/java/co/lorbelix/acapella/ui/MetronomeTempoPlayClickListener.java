/*
 * Forwards a debounced click on the play control to the tempo activity's onPlayClicked;
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MetronomeTempoPlayClickListener extends DebouncingOnClickListener {
    final MetronomeTempoActivity activity;
    final MetronomeTempoActivity$$ViewBinder binder;

    MetronomeTempoPlayClickListener(MetronomeTempoActivity$$ViewBinder binder, MetronomeTempoActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onPlayClicked(view);
    }
}
