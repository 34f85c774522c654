/*
 * Mutable holder for one media entry's metadata: title, author, thumbnail bytes, path and content
 * Uri. Type, description and quality can be set but have no getters here.
 */
package co.lorbelix.acapella.util;

import android.net.Uri;

public class MediaItem {

    private String title;
    private int type;
    private String author;
    /**
     * getThumbnail returns this same array, so a caller's changes to it show up in the item.
     */
    private byte[] thumbnail;
    private String description;
    /**
     * Starts as an empty string rather than null, so getPath is usable before setPath.
     */
    private String path = "";
    private Uri uri;
    private int quality = 100;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
