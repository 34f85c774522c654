/*
 * Rx error action for the create screen that logs each throwable through Timber, tagged with the
 * activity's simple name.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class ErrorLogAction implements Action1<Throwable> {

    final CreateActivity activity;

    ErrorLogAction(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable e) {
        Timber.e(e, activity.simpleName);
    }
}
