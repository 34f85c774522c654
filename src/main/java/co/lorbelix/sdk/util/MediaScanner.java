/*
 * Asks Android's media scanner to index one file. startScan stores the path and opens a fresh
 * MediaScannerConnection with this object as client. Once connected, onMediaScannerConnected scans
 * that path with a MIME type taken from its extension, and onScanCompleted disconnects. Path and
 * connection live in fields, so a second startScan disconnects the earlier connection and replaces
 * the path.
 */
package co.lorbelix.sdk.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{

    private static String TAG = "MediaScanner";
    Context mContext;
    String mImagePath;
    MediaScannerConnection mConnection;

    public MediaScanner(Context context){
        mContext = context;
    }

    public void startScan(String path) {
        mImagePath = path;

        if(mConnection != null)
            mConnection.disconnect();

        try {
            mConnection = new MediaScannerConnection(mContext, this);
            mConnection.connect();
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d(TAG, "Scanning for gallery");
    }

    @Override
    public void onMediaScannerConnected() {
        try {
            mConnection.scanFile(mImagePath, getMimeType(mImagePath));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if(mConnection != null)
            mConnection.disconnect();
    }

    /**
     * Returns null when MimeTypeMap knows no type for the extension, including when the path has
     * none.
     */
    public static String getMimeType(String imagePath)
    {
        String extension = MimeTypeMap.getFileExtensionFromUrl(imagePath);
        String mimeType = null;
        if(extension != null)
        {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }
}
