/*
 * Reacts to a loaded Profile by restoring the login controls and then posting a
 * LoginFinishRunnable, which ends the activity with RESULT_OK.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.sdk.server.models.loginmodel.Profile;

import rx.functions.Action1;

class LoginProfileAction implements Action1<Profile> {
    final LorbelixLoginActivity activity;

    LoginProfileAction(LorbelixLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Profile input) {
        onProfileLoaded(input);
    }

    public void onProfileLoaded(Profile profile) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.redButton.setClickable(true);
        this.activity.menuItem.setEnabled(true);
        // Posting defers finish until the handler's queue reaches the runnable, after the current
        // callback has returned.
        this.activity.handler.post(new LoginFinishRunnable(this));
    }
}
