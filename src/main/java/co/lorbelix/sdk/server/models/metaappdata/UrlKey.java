/*
 * Pairs two strings read from the keys MCAppdataContentTypeKey and MCAppdataDownloadUrlKey. The
 * Java fields use shorter names, but the getters and setters use the full key names.
 */
package co.lorbelix.sdk.server.models.metaappdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlKey {

    @SerializedName("MCAppdataContentTypeKey")
    @Expose
    private String contentTypeKey;
    @SerializedName("MCAppdataDownloadUrlKey")
    @Expose
    private String downloadUrlKey;

    /**
     *
     * @return
     * The MCAppdataContentTypeKey
     */
    public String getMCAppdataContentTypeKey() {
        return contentTypeKey;
    }

    /**
     *
     * @param contentTypeKey
     * The MCAppdataContentTypeKey
     */
    public void setMCAppdataContentTypeKey(String contentTypeKey) {
        this.contentTypeKey = contentTypeKey;
    }

    /**
     *
     * @return
     * The MCAppdataDownloadUrlKey
     */
    public String getMCAppdataDownloadUrlKey() {
        return downloadUrlKey;
    }

    /**
     *
     * @param downloadUrlKey
     * The MCAppdataDownloadUrlKey
     */
    public void setMCAppdataDownloadUrlKey(String downloadUrlKey) {
        this.downloadUrlKey = downloadUrlKey;
    }

}
