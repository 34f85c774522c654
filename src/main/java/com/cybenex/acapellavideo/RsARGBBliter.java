/*
 * Wraps a RenderScript kernel that writes a bitmap into an output allocation at a fixed start
 * position. The constructor uploads the bitmap and prepares the kernel once. blit can then run
 * repeatedly, and destroy releases everything.
 */
package com.cybenex.acapellavideo;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;

public class RsARGBBliter {
    final RenderScript mRS;
    final ScriptC_ARGBToNV12 mScript;
    final Allocation mIn;
    final Allocation mOffsetY;
    final int mWidth, mHeight;
    final int mStartX, mStartY;

    public RsARGBBliter(RenderScript rs, int width, int height, Bitmap bmp, int startX, int startY) {
        mRS = rs;
        mScript = new ScriptC_ARGBToNV12(mRS);
        mWidth = width;
        mHeight = height;
        mStartX = startX;
        mStartY = startY;

        mIn = Allocation.createFromBitmap(mRS, bmp);
        // One int per entry for height * 3 / 2 entries; for example, height 720 gives 1080. It is
        // bound before prepare_converter is invoked.
        mOffsetY = Allocation.createSized(mRS, Element.I32(rs), height * 3 / 2, Allocation.USAGE_SCRIPT);
        mScript.bind_offset_y(mOffsetY);
        mScript.invoke_prepare_converter(width, height, startX, startY);
    }

    public void blit(Allocation out) {
        // The output is rebound on every call, so one bliter can write into different output
        // allocations.
        mScript.bind_out(out);
        mScript.forEach_blit(mIn);
    }

    /**
     * After this, blit must not be called again.
     */
    public void destroy() {
        mIn.destroy();
        mOffsetY.destroy();
        mScript.destroy();
    }
}
