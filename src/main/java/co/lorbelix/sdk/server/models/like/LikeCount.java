/*
 * Like total read by Gson. Because the field is a primitive int, a missing likesCount key reads as
 * 0.
 */
package co.lorbelix.sdk.server.models.like;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeCount {

    @SerializedName("likesCount")
    @Expose
    private int likesCount;

    public int getLikesCount() {
        return likesCount;
    }
}
