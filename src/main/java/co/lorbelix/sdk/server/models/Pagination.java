/*
 * Paging block of a list answer: the next link as a string and its cursors. Either is null when
 * the JSON omits it.
 */
package co.lorbelix.sdk.server.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {

    @SerializedName("next")
    @Expose
    private String next;

    @SerializedName("cursors")
    @Expose
    private Cursors cursors;

    public String getNext() {
        return next;
    }

    public Cursors getCursors() {
        return cursors;
    }
}
