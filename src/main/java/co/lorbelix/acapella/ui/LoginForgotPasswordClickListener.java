/*
 * Forwards a debounced click on the forgot-password control to the login activity's
 * onForgotPasswordClicked; DebouncingOnClickListener drops rapid repeat clicks before doClick
 * runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginForgotPasswordClickListener extends DebouncingOnClickListener {
    final LorbelixLoginActivity activity;
    final LorbelixLoginActivity$$ViewBinder binder;

    LoginForgotPasswordClickListener(LorbelixLoginActivity$$ViewBinder binder, LorbelixLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onForgotPasswordClicked(view);
    }
}
