/*
 * Recolours the login email field as each text value arrives through the Rx Action1 callback: grey
 * when the text contains an at sign, red otherwise.
 */
package co.lorbelix.acapella.ui;

import android.support.v4.content.ContextCompat;

import co.lorbelix.acapella.R;

import rx.functions.Action1;

class LoginEmailTextAction implements Action1 {
    final LorbelixLoginActivity activity;

    LoginEmailTextAction(LorbelixLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object input) {
        validateEmail((CharSequence) input);
    }

    public void validateEmail(CharSequence text) {
        String typed = text.toString();
        // Only the presence of "@" is tested, so "a@" turns grey while "ab" and an empty string
        // turn red.
        if (typed.contains("@")) {
            this.activity.email.setTextColor(ContextCompat.getColor(this.activity, R.color.grey));
        } else {
            this.activity.email.setTextColor(ContextCompat.getColor(this.activity, R.color.red));
        }
    }
}
