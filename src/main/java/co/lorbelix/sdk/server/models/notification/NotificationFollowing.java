package co.lorbelix.sdk.server.models.notification;

import co.lorbelix.sdk.server.models.Pagination;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationFollowing {

    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    @SerializedName("data")
    @Expose
    private List<NFollowing> data;

    public Pagination getPagination() {
        return pagination;
    }

    public List<NFollowing> getData() {
        return data;
    }
}
