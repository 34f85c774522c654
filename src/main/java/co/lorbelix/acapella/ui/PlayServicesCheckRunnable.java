/*
 * Checks Google Play services on the device. If they are available, it starts
 * RegistrationIntentService. If the problem is one the user can fix, it shows the library's error
 * dialog; otherwise it logs the problem and finishes the activity.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

import co.lorbelix.acapella.pushnotification.RegistrationIntentService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import timber.log.Timber;

class PlayServicesCheckRunnable implements Runnable {
    final MainActivity activity;

    PlayServicesCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity.activity);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                // If the user starts the resolution from this dialog, its result comes back to the
                // activity under request code 9000.
                googleApiAvailability.getErrorDialog(activity.activity, status, 9000).show();
            } else {
                Timber.e(activity.simpleName, "This device is not supported.");
                // Ends the screen on devices where Play services can never be made available.
                activity.finish();
            }
        } else {
            Intent intent = new Intent(activity.activity, RegistrationIntentService.class);
            activity.startService(intent);
        }
    }
}
