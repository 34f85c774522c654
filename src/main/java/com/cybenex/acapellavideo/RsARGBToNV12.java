package com.cybenex.acapellavideo;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;

/**
 * Converts an ARGB bitmap into an NV12 frame of width x height with the ARGBToNV12 script, or
 * blits it onto an existing frame at (x, y).
 */
public class RsARGBToNV12 {
    final RenderScript mRS;
    final ScriptC_ARGBToNV12 mScript;
    final Allocation mOut;
    final Allocation mOffsetY;
    final int mWidth, mHeight;

    public RsARGBToNV12(RenderScript rs, int width, int height) {
        this(rs, width, height, 0, 0);
    }

    public RsARGBToNV12(RenderScript rs, int width, int height, int x, int y) {
        mRS = rs;
        mWidth = width;
        mHeight = height;
        mScript = new ScriptC_ARGBToNV12(rs);
        mOut = Allocation.createSized(rs, Element.U8(rs), width * height * 3 / 2, Allocation.USAGE_SCRIPT);
        // One entry per NV12 row, as in RsARGBBliter.
        mOffsetY = Allocation.createSized(rs, Element.I32(rs), height * 3 / 2, Allocation.USAGE_SCRIPT);
        mScript.bind_offset_y(mOffsetY);
        mScript.bind_out(mOut);
        mScript.invoke_prepare_converter(width, height, x, y);
    }

    public byte[] convert(Bitmap b) {
        byte[] data = new byte[mWidth * mHeight * 3 / 2];
        convert(data, b);
        return data;
    }

    public void convert(byte[] data, Bitmap b) {
        Allocation in = Allocation.createFromBitmap(mRS, b);
        mScript.forEach_convert(in);
        mOut.copyTo(data);
        in.destroy();
        destroy();
    }

    /**
     * Draws b over img at the offset given to the constructor and returns img.
     */
    public NV12Image blit(NV12Image img, Bitmap b) {
        Allocation in = Allocation.createFromBitmap(mRS, b);
        mOut.copyFrom(img.getData());
        mScript.forEach_blit(in);
        mOut.copyTo(img.getData());
        in.destroy();
        destroy();
        return img;
    }

    void destroy() {
        mOut.destroy();
        mOffsetY.destroy();
        mScript.destroy();
    }
}
