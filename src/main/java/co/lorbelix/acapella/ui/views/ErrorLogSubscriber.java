/*
 * Rx error handler that logs each Throwable through Timber, using the layout's tag as the message;
 * no UI state changes.
 */
package co.lorbelix.acapella.ui.views;

import rx.functions.Action1;

import timber.log.Timber;

/*package*/ class ErrorLogSubscriber implements Action1<Throwable> {
    final RecordingTabsLayout layout;

    /*package*/ ErrorLogSubscriber(RecordingTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void call(Throwable o) {
        this.logError(o);
    }

    /**
     * This is for an error slot.
     */
    public void logError(Throwable e) {
        Timber.e(e, layout.tag);
    }
}
