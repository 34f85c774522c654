package co.lorbelix.acapella.util;

import timber.log.Timber;

/**
 * Installs CrashlyticsTree as the app's Timber tree.
 */
public class LogInitializer {

    /**
     * Plant the Timber instance of logging in the app
     */
    public static void plantLogger() {
        Timber.plant(new CrashlyticsTree());
    }
}
