/*
 * Error callback that only logs the throwable through Timber with an empty message; it changes no
 * view or preference, so the previous song info stays on screen.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class SongInfoErrorAction implements Action1<Throwable> {
    final MetronomeMusicActivity activity;

    SongInfoErrorAction(MetronomeMusicActivity activity) {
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
