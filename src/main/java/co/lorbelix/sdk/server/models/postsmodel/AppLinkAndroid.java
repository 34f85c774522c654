/*
 * Holds the Android entry of a post's app links as a Gson-mapped bean. Each field is bound to the
 * JSON key named in its @SerializedName. @Expose keeps the field when Gson is built to skip
 * unannotated fields. Gson reads and writes the fields directly by reflection, so the getters and
 * setters below serve only Java callers.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String or a wrapper type, so a key missing from the JSON leaves that field null
 * rather than false or 0.
 */
public class AppLinkAndroid
{

    /**
     * The wire key comes from the annotation, not the field name, so renaming a field alone keeps
     * the JSON format unchanged.
     */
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
    /**
     * The two store URLs are separate keys, so either can be null while the other is set.
     */
    @SerializedName("downloadUrlGooglePlay")
    @Expose
    private String downloadUrlGooglePlay;
    @SerializedName("downloadUrlAmazonAndroid")
    @Expose
    private String downloadUrlAmazonAndroid;
    /**
     * Three states are possible: true, false, or null when the key is absent.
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
        // Unboxing this result directly, as in if (getCollabV1()), throws NullPointerException
        // when the key was absent; Boolean.TRUE.equals(getCollabV1()) treats null as false.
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
     *     The downloadUrlGooglePlay
     */
    public String getDownloadUrlGooglePlay() {
        return downloadUrlGooglePlay;
    }

    /**
     *
     * @param downloadUrlGooglePlay
     *     The downloadUrlGooglePlay
     */
    public void setDownloadUrlGooglePlay(String downloadUrlGooglePlay) {
        this.downloadUrlGooglePlay = downloadUrlGooglePlay;
    }

    /**
     *
     * @return
     *     The downloadUrlAmazonAndroid
     */
    public String getDownloadUrlAmazonAndroid() {
        return downloadUrlAmazonAndroid;
    }

    /**
     *
     * @param downloadUrlAmazonAndroid
     *     The downloadUrlAmazonAndroid
     */
    public void setDownloadUrlAmazonAndroid(String downloadUrlAmazonAndroid) {
        this.downloadUrlAmazonAndroid = downloadUrlAmazonAndroid;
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
