/*
 * Debounced click binding that forwards to MetronomeMusicActivity.onPlayMusicClicked. ButterKnife
 * ignores further clicks until its re-enable has been posted, so a quick double tap reaches the
 * activity only once.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnPlayMusicClickAction extends DebouncingOnClickListener {
    final MetronomeMusicActivity$$ViewBinder binder;
    final MetronomeMusicActivity activity;

    OnPlayMusicClickAction(MetronomeMusicActivity$$ViewBinder binder, MetronomeMusicActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onPlayMusicClicked(view);
    }
}
