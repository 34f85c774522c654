/*
 * Timber tree that sends info and error messages to the Crashlytics log, prefixing errors with
 * "ERROR: " and also recording any throwable passed to e as an exception.
 */
package co.lorbelix.acapella.util;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
    }

    /**
     * Formats only when arguments are given, so a message with a literal % and no args is logged
     * as it is; a formatting exception is itself sent to Crashlytics.
     */
    @Override
    public void i(String message, Object... args) {
        try {
            if (args.length > 0) {
                Crashlytics.log(String.format(message, args));
            } else {
                Crashlytics.log(message);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * The throwable is not recorded on this path, only the message.
     */
    @Override
    public void i(Throwable t, String message, Object... args) {
        i(message, args);
    }

    @Override
    public void e(String message, Object... args) {
        i("ERROR: " + message, args);
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
        // The prefixed message is logged first, then the throwable is recorded as an exception.
        e(message, args);
        Crashlytics.logException(t);
    }
}
