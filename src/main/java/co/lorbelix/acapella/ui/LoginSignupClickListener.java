/*
 * Forwards a debounced click on the sign-up control to the login activity's onSignupClicked;
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSignupClickListener extends DebouncingOnClickListener {
    final LorbelixLoginActivity activity;
    final LorbelixLoginActivity$$ViewBinder binder;

    LoginSignupClickListener(LorbelixLoginActivity$$ViewBinder binder, LorbelixLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onSignupClicked(view);
    }
}
