/*
 * Groups one post's app links: an app id plus per-platform objects that Gson builds from the
 * nested "ios", "android" and "windows" JSON objects. A Post holds this object under its
 * "appLinks" key.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppLinks
{

    @SerializedName("appID")
    @Expose
    private String appID;
    /**
     * Each platform object is null when its key is absent, so null-check getIos, getAndroid or
     * getWindows before reading their fields.
     */
    @SerializedName("ios")
    @Expose
    private co.lorbelix.sdk.server.models.postsmodel.AppLinkIos ios;
    @SerializedName("android")
    @Expose
    private co.lorbelix.sdk.server.models.postsmodel.AppLinkAndroid android;
    @SerializedName("windows")
    @Expose
    private AppLinkWindows windows;

    /**
     *
     * @return
     *     The appID
     */
    public String getAppID() {
        return appID;
    }

    /**
     *
     * @param appID
     *     The appID
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     *
     * @return
     *     The ios
     */
    public AppLinkIos getIos() {
        return ios;
    }

    /**
     *
     * @param ios
     *     The ios
     */
    public void setIos(AppLinkIos ios) {
        // Setters keep the reference passed in, so later changes to that object show through this
        // one.
        this.ios = ios;
    }

    /**
     *
     * @return
     *     The android
     */
    public AppLinkAndroid getAndroid() {
        return android;
    }

    /**
     *
     * @param android
     *     The android
     */
    public void setAndroid(AppLinkAndroid android) {
        this.android = android;
    }

    /**
     *
     * @return
     *     The windows
     */
    public AppLinkWindows getWindows() {
        return windows;
    }

    /**
     *
     * @param windows
     *     The windows
     */
    public void setWindows(AppLinkWindows windows) {
        this.windows = windows;
    }

}
