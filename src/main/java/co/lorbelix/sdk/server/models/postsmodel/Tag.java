/*
 * A tag name with the posts filed under it, read by Gson. The posts list is null when the key is
 * absent.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tag {

    @SerializedName("tag")
    @Expose
    private String tag;

    @SerializedName("posts")
    @Expose
    private List<Post> posts;

    public String getTag() {
        return tag;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
