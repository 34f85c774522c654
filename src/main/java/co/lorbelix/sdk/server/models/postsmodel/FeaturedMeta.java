/*
 * Author details for a featured post, read from the JSON keys userName and userProfileImage. It is
 * read-only, and null when a key is absent.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedMeta {

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("userProfileImage")
    @Expose
    private String userProfileImage;

    public String getUserName() {
        return userName;
    }

    public String getUserProfileImage() {
        return userProfileImage;
    }
}
