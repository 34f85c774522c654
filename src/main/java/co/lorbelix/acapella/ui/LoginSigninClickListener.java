/*
 * Forwards a debounced click on the sign-in control to the login activity's onSigninClicked;
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSigninClickListener extends DebouncingOnClickListener {
    final LorbelixLoginActivity activity;
    final LorbelixLoginActivity$$ViewBinder binder;

    LoginSigninClickListener(LorbelixLoginActivity$$ViewBinder binder, LorbelixLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onSigninClicked(view);
    }
}
