package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the iOS entry of a post's app links. It has the same keys as the Android and
 * Windows models, plus downloadUrlItunes, itunesAppId and openUrl. Missing keys leave fields null.
 */
public class AppLinkIos
{

    @SerializedName("schema")
    @Expose
    private String schema;
    @SerializedName("open")
    @Expose
    private String open;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("downloadUrlItunes")
    @Expose
    private String downloadUrlItunes;
    /**
     * Read as a JSON integer. A value outside the int range, or one with a fraction, makes Gson
     * throw while parsing the enclosing document rather than set null. An absent key gives null.
     */
    @SerializedName("itunesAppId")
    @Expose
    private Integer itunesAppId;
    /**
     * This is a separate JSON key from "open". Both are stored, and neither is derived from the
     * other.
     */
    @SerializedName("openUrl")
    @Expose
    private String openUrl;
    /**
     * Null when the key is absent, so test it with Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("collabV1")
    @Expose
    private Boolean collabV1;

    /**
     *
     * @return
     *     The collabV1
     */
    public Boolean getCollabV1() {
        return collabV1;
    }

    /**
     *
     * @param collabV1
     *     The collabV1
     */
    public void setCollabV1(Boolean collabV1) {
        this.collabV1 = collabV1;
    }

    /**
     *
     * @return
     *     The openUrl
     */
    public String getOpenUrl() {
        return openUrl;
    }

    /**
     *
     * @param openUrl
     *     The openUrl
     */
    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    /**
     *
     * @return
     *     The downloadUrlItunes
     */
    public String getDownloadUrlItunes() {
        return downloadUrlItunes;
    }
    /**
     *
     * @param downloadUrlItunes
     *     The downloadUrlItunes
     */
    public void setDownloadUrlItunes(String downloadUrlItunes) {
        this.downloadUrlItunes = downloadUrlItunes;
    }

    /**
     *
     * @return
     *     The itunesAppId
     */
    public Integer getItunesAppId() {
        return itunesAppId;
    }

    /**
     *
     * @param itunesAppId
     *     The itunesAppId
     */
    public void setItunesAppId(Integer itunesAppId) {
        this.itunesAppId = itunesAppId;
    }

    /**
     *
     * @return
     *     The open
     */
    public String getOpen() {
        return open;
    }

    /**
     *
     * @param open
     *     The open
     */
    public void setOpen(String open) {
        this.open = open;
    }

    /**
     *
     * @return
     *     The make
     */
    public String getMake() {
        return make;
    }

    /**
     *
     * @param make
     *     The make
     */
    public void setMake(String make) {
        this.make = make;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     *
     * @param iconUrl
     *     The iconUrl
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     *
     * @return
     *     The schema
     */
    public String getSchema() {
        return schema;
    }

    /**
     *
     * @param schema
     *     The schema
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

}
