/*
 * One page of likes, built like PaginationResult with the keys "pagination" and "data", but typed
 * directly. Each item is read as a FollowItem. Either field is null when its key is absent.
 */
package co.lorbelix.sdk.server.models.like;

import co.lorbelix.sdk.server.models.Pagination;
import co.lorbelix.sdk.server.models.follow.FollowItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeResultPost {

    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    @SerializedName("data")
    @Expose
    private List<FollowItem> data;

    public Pagination getPagination() {
        return pagination;
    }

    public List<FollowItem> getData() {
        return data;
    }
}
