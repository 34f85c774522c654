/*
 * Carries two optional post fields, appData and featured, under JSON keys of the same names. With
 * Gson's default settings a null field is left out when serialized, so only the values that were
 * set appear in the output.
 */
package co.lorbelix.sdk.server.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostPatch {

    @SerializedName("appData")
    @Expose
    private String appData;
    @SerializedName("featured")
    @Expose
    private Boolean featured;

    
    /**
     * 
     * @return
     *     The appData
     */
    public String getAppData() {
        return appData;
    }

    /**
     * 
     * @param appData
     *     The appData
     */
    public void setAppData(String appData) {
        this.appData = appData;
    }

    /**
     * 
     * @return
     *     The featured
     */
    public Boolean getFeatured() {
        return featured;
    }

    /**
     * 
     * @param featured
     *     The featured
     */
    public void setFeatred(Boolean featured) {
        // Stores the value written under "featured" and returns nothing, unlike
        // PrivacyPatch.setFeatred, which returns the object for chaining.
        this.featured = featured;
    }

}
