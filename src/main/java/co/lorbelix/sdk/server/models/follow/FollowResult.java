/*
 * Pairs a page of FollowItem entries under "data" with the Pagination object under "pagination".
 * pagination starts null, while data starts as an empty list.
 */
package co.lorbelix.sdk.server.models.follow;

import co.lorbelix.sdk.server.models.Pagination;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FollowResult {

    @SerializedName("pagination")
    @Expose
    private Pagination pagination = null;
    @SerializedName("data")
    @Expose
    private List<FollowItem> data = new ArrayList<FollowItem>();

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setData(List<FollowItem> data) {
        this.data = data;
    }

    public List<FollowItem> getData() {
        return data;
    }
}
