/*
 * Forwards a debounced click on the check box to the login activity's onCheckBoxClicked with the
 * clicked view; DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginCheckBoxClickListener extends DebouncingOnClickListener {
    final LorbelixLoginActivity activity;
    final LorbelixLoginActivity$$ViewBinder binder;

    LoginCheckBoxClickListener(LorbelixLoginActivity$$ViewBinder binder, LorbelixLoginActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onCheckBoxClicked(view);
    }
}
