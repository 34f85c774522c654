/*
 * Banner read by Gson, with a type, a title, a subtitle and an image URL under the JSON key
 * iphoneImageUrl. It has only getters, and any key missing from the JSON leaves its field null.
 */
package co.lorbelix.sdk.server.models.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("iphoneImageUrl")
    @Expose
    private String iphoneImageUrl;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIphoneImageUrl() {
        return iphoneImageUrl;
    }
}
