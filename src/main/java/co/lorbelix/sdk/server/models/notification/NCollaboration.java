package co.lorbelix.sdk.server.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NCollaboration {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("createDate")
    @Expose
    private String createDate;

    @SerializedName("postId")
    @Expose
    private String postId;

    @SerializedName("thumbnailUrl")
    @Expose
    private String thumbnailUrl;

    @SerializedName("users")
    @Expose
    private List<NUser> users;

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPostId() {
        return postId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<NUser> getUsers() {
        return users;
    }
}
