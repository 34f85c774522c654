/*
 * Forwards a debounced click on the sign-up button to the login activity's onButtonSignupClicked,
 * passing the clicked view unchanged; DebouncingOnClickListener drops rapid repeat clicks before
 * doClick runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginButtonSignupClickListener extends DebouncingOnClickListener {
    final LorbelixLoginActivity activity;
    final LorbelixLoginActivity$$ViewBinder binder;

    LoginButtonSignupClickListener(LorbelixLoginActivity$$ViewBinder binder, LorbelixLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onButtonSignupClicked(view);
    }
}
