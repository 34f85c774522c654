/*
 * Forwards a debounced click on the terms control to the login activity's onTermOfServiceClicked;
 * DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginTermsClickListener extends DebouncingOnClickListener {
    final LorbelixLoginActivity activity;
    final LorbelixLoginActivity$$ViewBinder binder;

    LoginTermsClickListener(LorbelixLoginActivity$$ViewBinder binder, LorbelixLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onTermOfServiceClicked(view);
    }
}
