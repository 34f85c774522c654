/*
 * Wrapper for an answer whose banners sit under the JSON key data. The list is null when that key
 * is missing.
 */
package co.lorbelix.sdk.server.models.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Banners {

    @SerializedName("data")
    @Expose
    private List<Banner> data;

    public List<Banner> getData() {
        return data;
    }
}
