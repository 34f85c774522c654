package com.cybenex.acapellavideo;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;

/**
 * Converts an NV12 frame of width x height into an ARGB bitmap with the NV12ToARGB script.
 */
public class RsNV12ToARGB {
    final RenderScript mRS;
    final ScriptC_NV12ToARGB mScript;
    final Allocation mSrc;
    final Allocation mOffsetY;

    public RsNV12ToARGB(RenderScript rs, int width, int height) {
        mRS = rs;
        mScript = new ScriptC_NV12ToARGB(rs);
        mSrc = Allocation.createSized(rs, Element.U8(rs), width * height * 3 / 2, Allocation.USAGE_SCRIPT);
        mOffsetY = Allocation.createSized(rs, Element.I32(rs), height * 3 / 2, Allocation.USAGE_SCRIPT);
        mScript.bind_offset_y(mOffsetY);
        mScript.invoke_prepare(width, height);
    }

    public Bitmap convert(Bitmap dst, byte[] data) {
        mSrc.copyFrom(data);
        convert(dst, mSrc);
        destroy();
        return dst;
    }

    /**
     * Reads the frame from src, an allocation of NV12 bytes such as a processor's output.
     */
    public Bitmap convert(Bitmap dst, Allocation src) {
        Allocation out = Allocation.createFromBitmap(mRS, dst);
        mScript.bind_src(src);
        mScript.forEach_convert(out);
        out.copyTo(dst);
        out.destroy();
        return dst;
    }

    public void destroy() {
        mSrc.destroy();
        mOffsetY.destroy();
        mScript.destroy();
    }
}
