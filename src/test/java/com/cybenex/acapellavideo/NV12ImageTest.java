/*
 * Exercises NV12Image on the RenderScript support-library classes. It converts a red bitmap to
 * NV12 bytes, blits a bitmap into the frame and converts back. It also swaps the chroma byte pairs
 * in place and rejects a buffer shorter than width × height × 3 / 2.
 */
package com.cybenex.acapellavideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v8.renderscript.RenderScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NV12ImageTest {

    @Test
    public void convertsBlitsAndKeepsTheNv12Layout() {
        RenderScript rs = RenderScript.create(RuntimeEnvironment.getApplication());
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);

        // A Y plane of 64x48 and chroma at a quarter: 3072 + 1536 bytes.
        NV12Image image = new NV12Image(rs, frame);
        assertEquals(64 * 48 * 3 / 2, image.getData().length);
        Bitmap mark = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The 16x16 mark at (8, 8) lies inside the 64x48 frame, and only the size of the bitmap
        // converted back is checked after it.
        image.blit(rs, mark, 8, 8);
        Bitmap back = image.toBitmap(rs);
        assertEquals(64, back.getWidth());
        assertEquals(48, back.getHeight());

        // NV12 <-> NV21 swaps each chroma pair and leaves the Y plane alone.
        byte[] data = new byte[4 * 2 * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        NV12Image small = new NV12Image(4, 2, data);
        small.reverseNV();
        // For 4x2 the Y plane is bytes 0 to 7 and chroma starts at 8, so the pairs (8,9) and
        // (10,11) come out as (9,8) and (11,10).
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 9, 8, 11, 10}, small.getData());

        try {
            // 4 × 2 × 3 / 2 = 12 bytes are needed, so 11 is one short.
            new NV12Image(4, 2, new byte[11]);
            fail("short frame accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
