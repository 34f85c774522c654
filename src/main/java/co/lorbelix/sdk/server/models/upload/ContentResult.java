package co.lorbelix.sdk.server.models.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a post's metadata: its video id and the addresses its files are uploaded to and
 * shown at.
 */
public class ContentResult {

    @SerializedName("videoID")
    @Expose
    private String videoID;
    @SerializedName("video")
    @Expose
    private Location video;
    @SerializedName("thumbnail")
    @Expose
    private Location thumbnail;
    @SerializedName("description")
    @Expose
    private Location description;
    @SerializedName("page")
    @Expose
    private Location page;

    public String getVideoID() {
        return videoID;
    }

    public Location getVideo() {
        return video;
    }

    public Location getThumbnail() {
        return thumbnail;
    }

    public Location getDescription() {
        return description;
    }

    public Location getPage() {
        return page;
    }

    /**
     * privateUrl takes the upload, publicUrl and url show the result.
     */
    public static class Location {
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("privateUrl")
        @Expose
        private String privateUrl;
        @SerializedName("publicUrl")
        @Expose
        private String publicUrl;

        public String getUrl() {
            return url;
        }

        public String getPrivateUrl() {
            return privateUrl;
        }

        public String getPublicUrl() {
            return publicUrl;
        }
    }
}
