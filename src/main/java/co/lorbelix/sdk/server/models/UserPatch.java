/*
 * Update body with username, bio and snsEndpoint. It has only setters. Fields left unset stay
 * null, and with Gson's default settings, null fields are left out of the JSON, so only the values
 * that were set are sent.
 */
package co.lorbelix.sdk.server.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPatch {

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("bio")
    @Expose
    private String bio;

    @SerializedName("snsEndpoint")
    @Expose
    private String snsEndpoint;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setSnsEndpoint(String snsEndpoint) {
        this.snsEndpoint = snsEndpoint;
    }
}
