/*
 * Runs with no arguments as an Rx Action0: it hides the progress bar, re-enables the red button,
 * dismisses the soft keyboard and then simulates a tap on the forgot-password control.
 */
package co.lorbelix.acapella.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import rx.functions.Action0;

class LoginHideKeyboardAction implements Action0 {
    final LorbelixLoginActivity activity;

    LoginHideKeyboardAction(LorbelixLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.redButton.setClickable(true);
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.activity.getCurrentFocus();
        // getCurrentFocus returns null when no view holds focus, and the window token is needed to
        // hide the keyboard, so the hide is skipped then.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // callOnClick invokes the forgotPassword view's click listener directly, as if the user
        // had tapped it.
        this.activity.forgotPassword.callOnClick();
    }
}
