/*
 * Debounced click binding that forwards to MetronomeMusicActivity.onSelectClicked. Clicks arriving
 * before ButterKnife's posted re-enable are dropped, so rapid taps cause one call.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnSelectClickAction extends DebouncingOnClickListener {
    final MetronomeMusicActivity$$ViewBinder binder;
    final MetronomeMusicActivity activity;

    OnSelectClickAction(MetronomeMusicActivity$$ViewBinder binder, MetronomeMusicActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSelectClicked(view);
    }
}
