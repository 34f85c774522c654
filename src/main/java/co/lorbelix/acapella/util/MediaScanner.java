/*
 * Asks the system media scanner to index one file so it shows up in the gallery. scanPath stores
 * the path and opens a new connection. Once connected, the stored path is scanned with a MIME type
 * guessed from its extension, and the connection is closed when the scan completes.
 */
package co.lorbelix.acapella.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{

    Context context;

    MediaScannerConnection connection;

    String pendingPath;

    private static String TAG = "MediaScanner";

    public MediaScanner(Context context){
        this.context = context;

    }

    public void scanPath(String path){
        // Only one path is held, so calling again before the connection is ready replaces the
        // pending path and disconnects the older connection.
        this.pendingPath = path;
        if (connection != null){
            connection.disconnect();
        }
        try {
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,"Scanning for gallery");
    }

    @Override
    public void onMediaScannerConnected() {
        try {
            connection.scanFile(pendingPath, getMimeType(pendingPath));
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        if (connection != null) {
            connection.disconnect();
        }

    }

    /**
     * Returns null when the URL has no extension or Android's MIME map does not know the
     * extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
