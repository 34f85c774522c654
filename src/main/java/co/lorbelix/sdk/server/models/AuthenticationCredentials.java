package co.lorbelix.sdk.server.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of register, login and forgot-password; a null password is left out of the JSON.
 */
public class AuthenticationCredentials {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;

    public AuthenticationCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
