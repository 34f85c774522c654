/*
 * A user shown in a notification, with id, name, image and follow flag. isFollowing is a boxed
 * Boolean that stays null when the key is absent, so callers must check for null before unboxing
 * it.
 */
package co.lorbelix.sdk.server.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NUser {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("profileImageUrl")
    @Expose
    private String profileImageUrl;

    @SerializedName("isFollowing")
    @Expose
    private Boolean isFollowing;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }
}
