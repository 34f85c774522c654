/*
 * A group with its posts, read by Gson. The id is a primitive, so it reads 0 when the JSON has
 * none. The posts list stays null in that case.
 */
package co.lorbelix.sdk.server.models.featuredmodel;

import co.lorbelix.sdk.server.models.postsmodel.Post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Featured {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("posts")
    @Expose
    private List<Post> posts;

    public int getId() {
        return id;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
