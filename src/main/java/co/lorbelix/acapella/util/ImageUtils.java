package co.lorbelix.acapella.util;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Captures a view into a bitmap and encodes bitmaps as JPEG, for the project thumbnail.
 */
public class ImageUtils {

    /** The view's drawing cache, as VideoComposerHelper destroys it after saving. */
    public static Bitmap captureBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
