/*
 * RxJava action that logs each emitted Throwable at error level through Timber, with an empty
 * message.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action1;

import timber.log.Timber;

class ErrorLogAction implements Action1 {
    final VisibilityClickListener owner;

    ErrorLogAction(VisibilityClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object object) {
        // The cast requires the emitted item to be a Throwable; anything else throws
        // ClassCastException.
        logError((Throwable) object);
    }

    public void logError(Throwable throwable) {
        Timber.e(throwable, "");
    }
}
