/*
 * Runnable that opens the login screen from the create activity and expects a result under request
 * code 104.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class LoginLaunchRunnable implements Runnable {

    final CreateActivity activity;

    LoginLaunchRunnable(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent launchLorbelix = new Intent(activity, LorbelixLoginActivity.class);
        activity.startActivityForResult(launchLorbelix, 104);
    }
}
