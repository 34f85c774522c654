/*
 * Holds the Windows entry of a post's app links as a Gson-mapped bean, with the same layout as the
 * other platform entries but two Windows download keys. Each field maps to the JSON key in its
 * @SerializedName, and @Expose keeps it when Gson excludes unannotated fields. Gson fills the
 * fields by reflection, and the accessors only pass values to and from Java callers.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All fields use reference types, so any key absent from the JSON yields null from its getter.
 */
public class AppLinkWindows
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
    /**
     * This desktop download URL and the phone one below are independent keys, so one may be null
     * while the other is set.
     */
    @SerializedName("downloadUrlWindows")
    @Expose
    private String downloadUrlWindows;
    @SerializedName("downloadUrlWindowsPhone")
    @Expose
    private String downloadUrlWindowsPhone;
    /**
     * A Boolean, not a boolean, so it stays null when the JSON omits the key.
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
        // Auto-unboxing this value in a condition fails with NullPointerException on a missing
        // key; compare against Boolean.TRUE to treat null as false.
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
     *     The downloadUrlWindows
     */
    public String getDownloadUrlWindows() {
        return downloadUrlWindows;
    }

    /**
     *
     * @param downloadUrlWindows
     *     The downloadUrlWindows
     */
    public void setDownloadUrlWindows(String downloadUrlWindows) {
        // Stores the string as given; no URL format is checked here.
        this.downloadUrlWindows = downloadUrlWindows;
    }

    /**
     *
     * @return
     *     The downloadUrlWindowsPhone
     */
    public String getDownloadUrlWindowsPhone() {
        return downloadUrlWindowsPhone;
    }

    /**
     *
     * @param downloadUrlWindowsPhone
     *     The downloadUrlWindowsPhone
     */
    public void setDownloadUrlWindowsPhone(String downloadUrlWindowsPhone) {
        this.downloadUrlWindowsPhone = downloadUrlWindowsPhone;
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
