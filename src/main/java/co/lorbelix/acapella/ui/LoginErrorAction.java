/*
 * Handles a failed login, sign-up or password-reset request. It picks one error message, shows it
 * in an error toast, restores the controls a pending request had disabled and logs the throwable.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.exceptions.UserAlreadyLoggedInException;
import co.lorbelix.sdk.exceptions.UserAlreadyRegistered;
import co.lorbelix.sdk.util.Toaster;

import rx.functions.Action1;

import timber.log.Timber;

class LoginErrorAction implements Action1 {
    final LorbelixLoginActivity activity;

    LoginErrorAction(LorbelixLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object input) {
        showLoginError((Throwable) input);
    }

    /**
     * Raw Action1 input is cast to Throwable in call, so any other emitted type throws
     * ClassCastException there.
     */
    public void showLoginError(Throwable error) {
        String message;
        // The checks run in order and the first match wins, so the two specific exception types
        // take priority over the screen-mode checks below.
        if (error instanceof UserAlreadyLoggedInException) {
            message = this.activity.getResources().getString(R.string.user_already_loggedin);
        } else if (error instanceof UserAlreadyRegistered) {
            message = this.activity.getResources().getString(R.string.user_already_registered);
        } else if (this.activity.currentModeId() == this.activity.forgotPassword.getId()) {
            message = this.activity.getResources().getString(R.string.reset_email_failed);
        } else if (this.activity.userName.getVisibility() == View.VISIBLE) {
            message = this.activity.getResources().getString(R.string.registration_failure);
        } else {
            // Fallback sign-in message puts the retry hint on a second line.
            message = this.activity.getResources().getString(R.string.signin_failure) + " \n" +
                    this.activity.getResources().getString(R.string.please_try_again);
        }
        Toaster.show(this.activity, R.layout.toast_error, message);
        // Hiding the progress bar and re-enabling the red button and menu item lets the user
        // submit again after the failure.
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.redButton.setClickable(true);
        this.activity.menuItem.setEnabled(true);
        error.printStackTrace();
        Timber.e(error, this.activity.className);
    }
}
