/*
 * Answer to a sign-in: the access token and the signed-in user's profile. Either is null if the
 * JSON omits it.
 */
package co.lorbelix.sdk.server.models.loginmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    @SerializedName("profile")
    @Expose
    private Profile profile;

    public String getAccessToken() {
        return accessToken;
    }

    public Profile getProfile() {
        return profile;
    }
}
