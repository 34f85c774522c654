/*
 * Logs each throwable from a project stream via Timber, changing no UI.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class MyProjectErrorAction implements Action1 {
    final MyProjectActivity activity;

    MyProjectErrorAction(MyProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object input) {
        logError((Throwable) input);
    }

    public void logError(Throwable error) {
        // Logged with an empty message; the throwable carries the details.
        Timber.e(error, "");
    }
}
