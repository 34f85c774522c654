/*
 * Answer listing tags under the JSON key data. The list is null when that key is missing.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagResult {

    @SerializedName("data")
    @Expose
    private List<Tag> data;

    public List<Tag> getData() {
        return data;
    }
}
