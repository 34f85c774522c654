/*
 * Content subclass that holds a video file, a thumbnail file and their MIME type strings. The
 * types are kept as strings and parsed into OkHttp MediaType objects on each getter call.
 * addDataToPost copies the raw strings onto the Post. The two constructors differ only in whether
 * an AppdataContent is passed to the superclass.
 */
package co.lorbelix.sdk.external;

import co.lorbelix.sdk.server.models.postsmodel.Post;

import com.squareup.okhttp.MediaType;

import java.io.File;

public class VideoContent extends Content {
    private File thumbnail;
    private File video;
    private String videoContentType;
    private String thumbnailContentType;

    public VideoContent(String videoContentType, String thumbnailContentType, File video, File thumbnail, String aspectRatio) {
        super(aspectRatio);
        this.videoContentType = videoContentType;
        this.thumbnailContentType = thumbnailContentType;
        this.thumbnail = thumbnail;
        this.video = video;
    }
    public VideoContent(String videoContentType, String thumbnailContentType, File video, File thumbnail, String aspectRatio,AppdataContent appdataContent) {
        super(aspectRatio,appdataContent);
        this.videoContentType = videoContentType;
        this.thumbnailContentType = thumbnailContentType;
        this.thumbnail = thumbnail;
        this.video = video;
    }

    /**
     * Parsed again on every call; MediaType.parse returns null for a malformed string.
     */
    public MediaType getVideoContentType() {
        return MediaType.parse(videoContentType);
    }

    public MediaType getThumbnailContentType() {
        return MediaType.parse(thumbnailContentType);
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public File getVideo() {
        return video;
    }

    @Override
    protected void addDataToPost(Post post) {
        post.setVideoContentType(videoContentType);
        post.setThumbnailContentType(thumbnailContentType);
    }
}
