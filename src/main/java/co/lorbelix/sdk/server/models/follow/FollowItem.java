/*
 * Describes one profile entry, as held in FollowResult's list, using three strings from the JSON
 * keys profileID, profileImageUrl and username. Each has a plain getter and setter with no checks,
 * so any of them may be null.
 */
package co.lorbelix.sdk.server.models.follow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowItem {

    @SerializedName("profileID")
    @Expose
    private String profileID;
    @SerializedName("profileImageUrl")
    @Expose
    private String profileImageUrl;
    @SerializedName("username")
    @Expose
    private String username;
    
    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public String getProfileID() {
        return profileID;
    }        
        
    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
