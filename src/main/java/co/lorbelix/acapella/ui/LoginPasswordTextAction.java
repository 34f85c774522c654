/*
 * Recolours the login password field as each text value arrives through the Rx Action1 callback:
 * red below four characters, grey from four up.
 */
package co.lorbelix.acapella.ui;

import android.support.v4.content.ContextCompat;

import co.lorbelix.acapella.R;

import rx.functions.Action1;

class LoginPasswordTextAction implements Action1 {
    final LorbelixLoginActivity activity;

    LoginPasswordTextAction(LorbelixLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object input) {
        validatePassword((CharSequence) input);
    }

    public void validatePassword(CharSequence text) {
        int length = text.length();
        // Length alone is tested: "abc" gives red and "abcd" gives grey; an empty field is red.
        if (length < 4) {
            this.activity.password.setTextColor(ContextCompat.getColor(this.activity, R.color.red));
        } else {
            this.activity.password.setTextColor(ContextCompat.getColor(this.activity, R.color.grey));
        }
    }
}
