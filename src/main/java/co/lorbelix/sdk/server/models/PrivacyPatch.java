/*
 * Wraps one Boolean under the JSON key "featured". setFeatred returns the same instance, so the
 * value can be set inline, for example new PrivacyPatch().setFeatred(true).
 */
package co.lorbelix.sdk.server.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPatch {

    @SerializedName("featured")
    @Expose
    private Boolean featured;

    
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
    public PrivacyPatch setFeatred(Boolean featured) {
        this.featured = featured;
        return this;
    }

}
