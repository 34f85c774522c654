package co.lorbelix.sdk.server.models.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an app data upload: where the uploaded file can be downloaded.
 */
public class AppDataUpload {

    @SerializedName("appdata")
    @Expose
    private Appdata appdata;

    public Appdata getAppdata() {
        return appdata;
    }

    public static class Appdata {
        @SerializedName("downloadUrl")
        @Expose
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
