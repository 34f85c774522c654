/*
 * One entry of the following-notifications page. It names a single user and carries a list of
 * posts, which is the reverse of NMe's one post with many users. Everything is read-only from
 * JSON, and createDate stays a raw string that is not parsed here.
 */
package co.lorbelix.sdk.server.models.notification;

import co.lorbelix.sdk.server.models.postsmodel.Post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NFollowing {

    /**
     * Kept as a plain string, with no mapping to a fixed set of values.
     */
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("createDate")
    @Expose
    private String createDate;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("profileImageUrl")
    @Expose
    private String profileImageUrl;

    /**
     * Null when the JSON has no "posts" key.
     */
    @SerializedName("posts")
    @Expose
    private List<Post> posts;

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
