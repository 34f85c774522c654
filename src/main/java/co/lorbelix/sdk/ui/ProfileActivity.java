package co.lorbelix.sdk.ui;

import android.os.Bundle;

import co.lorbelix.sdk.external.LorbelixSDK;

/**
 * The signed-in user's own profile: the profile screen opened for the session's profile, as the
 * tab bar opens it, with the settings button in place of follow.
 */
public class ProfileActivity extends PostUserProfileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("profile.id", LorbelixSDK.session().getProfile().getProfileID());
        getIntent().putExtra("from.actiontabsbarlayout", true);
        super.onCreate(savedInstanceState);
    }
}
