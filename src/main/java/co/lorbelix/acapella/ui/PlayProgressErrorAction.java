/*
 * Error callback that only logs the throwable through Timber with an empty message; playback and
 * the UI are left as they are.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class PlayProgressErrorAction implements Action1<Throwable> {
    final MetronomeMusicActivity activity;

    PlayProgressErrorAction(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable throwable) {
        Timber.e(throwable, "");
    }
}
