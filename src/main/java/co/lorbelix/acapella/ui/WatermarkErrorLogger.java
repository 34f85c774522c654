/*
 * Rx error handler for the watermark stream; it logs the throwable through Timber with an empty
 * message and does nothing else.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

import timber.log.Timber;

class WatermarkErrorLogger implements Action1<Throwable> {
    final WatermarkActivity activity;

    WatermarkErrorLogger(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public void call(Throwable throwable) {
        logError(throwable);
    }

    public void logError(Throwable throwable) {
        Timber.e(throwable, "");
    }
}
