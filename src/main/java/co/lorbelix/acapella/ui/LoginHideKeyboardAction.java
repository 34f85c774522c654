package co.lorbelix.acapella.ui;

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
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        View focus = this.activity.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 2);
        }
        // After the keyboard is hidden, the forgot-password view's click handler runs as if it
        // were tapped.
        this.activity.forgotPassword.callOnClick();
    }
}
