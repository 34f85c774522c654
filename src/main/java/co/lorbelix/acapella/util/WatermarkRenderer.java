/*
 * Renders the watermark text into a transparent bitmap sized to the text and hands it to the
 * composer at a position taken from the config.
 */
package co.lorbelix.acapella.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cybenex.acapellavideo.VideoComposer;

public class WatermarkRenderer {

    public static void drawWatermark(VideoComposer composer, WatermarkConfig wm, Context context) {
        String watermarkStr = wm.text;

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float fontSize = 20;
        // Converts 20 density-independent pixels to pixels: a density of 2 gives 40.
        fontSize = context.getResources().getDisplayMetrics().density * fontSize;
        mTextPaint.setColor(wm.color);
        mTextPaint.setTextSize(fontSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(wm.typeface);

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(watermarkStr, 0, watermarkStr.length(), bounds);

        Bitmap image = null;
        image = Bitmap.createBitmap(bounds.width() + 15, bounds.height() + 15, Bitmap.Config.ARGB_8888);

        Canvas watermark = new Canvas(image);
        // clear background
        watermark.drawARGB(0, 0, 0, 0);
        watermark.drawText(watermarkStr, 0, bounds.height(), mTextPaint);

        // x and y mark the lower right corner: with x 480 and a 115 pixel wide bitmap, the left
        // edge is 480-115-10 = 355.
        composer.setWatermark(image, wm.x-image.getWidth()-10, wm.y-image.getHeight()-30);
    }
}
