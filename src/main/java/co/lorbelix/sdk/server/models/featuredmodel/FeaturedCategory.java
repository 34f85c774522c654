/*
 * Holds the list of Featured items found under the JSON key "data" and returns it through
 * getFeatureds.
 */
package co.lorbelix.sdk.server.models.featuredmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeaturedCategory {

    @SerializedName("data")
    @Expose
    private List<Featured> data = new ArrayList<Featured>();

    /**
     * 
     * @return
     *     The data
     */
    public List<Featured> getFeatureds() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(List<Featured> data) {
        this.data = data;
    }
}
