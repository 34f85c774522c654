/*
 * Completes the login screen with RESULT_OK and closes it; LoginProfileAction posts it to the
 * activity's handler after a profile arrives.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;

class LoginFinishRunnable implements Runnable {
    final LoginProfileAction parent;

    LoginFinishRunnable(LoginProfileAction parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The activity is reached through the parent action, which holds the only reference to it.
        Intent data = new Intent();
        // The result intent carries no extras.
        this.parent.activity.setResult(Activity.RESULT_OK, data);
        this.parent.activity.finish();
    }
}
