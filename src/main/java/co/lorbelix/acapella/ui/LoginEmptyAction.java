/*
 * Receives the Empty result of a login-related Rx stream and does nothing with it.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.sdk.core.Empty;

import rx.functions.Action1;

class LoginEmptyAction implements Action1<Empty> {
    final LorbelixLoginActivity activity;

    LoginEmptyAction(LorbelixLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Empty input) {
        handleEmpty(input);
    }

    /**
     * Body is empty, so each emission is consumed without effect.
     */
    public void handleEmpty(Empty response) {
    }
}
