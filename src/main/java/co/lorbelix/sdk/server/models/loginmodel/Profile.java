/*
 * A user's profile as read by Gson: identity, texts, two image URLs, three counts and a list of
 * strings under "following". It is only read. Content.toPost takes profileID from it as the owner
 * of a new post.
 */
package co.lorbelix.sdk.server.models.loginmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile {

    /**
     * Content.toPost copies this onto every Post it builds for this profile.
     */
    @SerializedName("profileID")
    @Expose
    private String profileID;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("bio")
    @Expose
    private String bio;

    @SerializedName("profileImageUrl")
    @Expose
    private String profileImageUrl;

    @SerializedName("profileImagePrivateUrl")
    @Expose
    private String profileImagePrivateUrl;

    /**
     * The counts are primitives, so a key missing from the JSON reads as 0, not null.
     */
    @SerializedName("followersCount")
    @Expose
    private int followersCount;

    @SerializedName("followingCount")
    @Expose
    private int followingCount;

    @SerializedName("collaboratorsCount")
    @Expose
    private int collaboratorsCount;

    /**
     * Null, not empty, when the JSON has no "following" key.
     */
    @SerializedName("following")
    @Expose
    private List<String> following;

    public String getProfileID() {
        return profileID;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getBio() {
        return bio;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getProfileImagePrivateUrl() {
        return profileImagePrivateUrl;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getCollaboratorsCount() {
        return collaboratorsCount;
    }

    public List<String> getFollowing() {
        return following;
    }
}
