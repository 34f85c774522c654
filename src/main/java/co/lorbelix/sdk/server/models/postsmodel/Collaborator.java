/*
 * A collaborator on a post, identified only by profile id. The setter lets code build lists to
 * pass to Content.setCollaborators, which toPost copies onto the Post.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Collaborator {

    @SerializedName("profileID")
    @Expose
    private String profileID;

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }
}
