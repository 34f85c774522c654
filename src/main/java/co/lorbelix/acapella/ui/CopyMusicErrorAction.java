/*
 * Error callback that only logs the throwable through Timber, using MetronomeMusicActivity's
 * logTag as the message. Nothing is shown to the user and nothing is retried.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class CopyMusicErrorAction implements Action1<Throwable> {
    final MetronomeMusicActivity activity;

    CopyMusicErrorAction(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable throwable) {
        Timber.e(throwable, activity.logTag);
    }
}
