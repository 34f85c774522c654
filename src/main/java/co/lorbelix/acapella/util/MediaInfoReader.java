/*
 * Reads duration, artist, title, album and embedded art from a media URI into a new MediaItem. It
 * returns null if any step fails, and the retriever is released on every path.
 */
package co.lorbelix.acapella.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

public class MediaInfoReader {

    public static MediaItem readSongInfo(Context context, Uri uri) {
        MediaItem item = new MediaItem();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);

            // Duration metadata is text in milliseconds; a missing or non-numeric value makes
            // parseInt throw, so the catch turns the whole result into null.
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            byte[] art = retriever.getEmbeddedPicture();

            item.setType(duration);
            item.setTitle(artist);
            item.setAuthor(title);
            item.setDescription(album);
            item.setThumbnail(art);
            item.setUri(uri);
        } catch (Exception ex) {
            Log.e("Failed to get song info", ex.getMessage());
            item = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return item;
    }


}
