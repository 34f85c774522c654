/*
 * Rx error handler that logs the Throwable with Timber and an empty message; the argument is cast,
 * so a non-Throwable raises ClassCastException.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action1;

import timber.log.Timber;

class FinalizeErrorLogAction implements Action1 {
    final PlaybackFinalizeListener parent;
    FinalizeErrorLogAction(PlaybackFinalizeListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object e) {
        logError((Throwable)e);
    }

    public void logError(Throwable e) { Timber.e(e, ""); }
}
