/*
 * Cursor of a paged answer, read by Gson. A missing "after" key leaves the boxed Long null.
 */
package co.lorbelix.sdk.server.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cursors {

    @SerializedName("after")
    @Expose
    private Long after;

    public Long getAfter() {
        return after;
    }
}
