/*
 * Wraps a list of UrlKey pairs stored under a JSON key with the same name as the class. The list
 * starts empty, and the setter replaces it as a whole.
 */
package co.lorbelix.sdk.server.models.metaappdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MCAppdataDownloadUrlsKey {

    @SerializedName("MCAppdataDownloadUrlsKey")
    @Expose
    private List<UrlKey> MCAppdataDownloadUrlsKey = new ArrayList<UrlKey>();

    /**
     * 
     * @return
     *     The MCAppdataDownloadUrlsKey
     */
    public List<UrlKey> getMCAppdataDownloadUrlsKey() {
        return MCAppdataDownloadUrlsKey;
    }

    /**
     * 
     * @param MCAppdataDownloadUrlsKey
     *     The MCAppdataDownloadUrlsKey
     */
    public void setMCAppdataDownloadUrlsKey(List<UrlKey> MCAppdataDownloadUrlsKey) {
        this.MCAppdataDownloadUrlsKey = MCAppdataDownloadUrlsKey;
    }

}
