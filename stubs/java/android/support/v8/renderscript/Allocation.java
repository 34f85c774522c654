/*
 * Holds the allocation's cells in a Java byte array sized from its Type, which the copy methods
 * fill and read.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in for the RenderScript support library's Allocation (not served): the cells are held in a
 * Java byte array that copyFrom and copyTo fill and read.
 */
public class Allocation {

    public static final int USAGE_SCRIPT = 0x0001;

    final Type mType;
    final byte[] mData;

    Allocation(Type type) {
        mType = type;
        mData = new byte[type.getCount() * type.getElement().getBytesSize()];
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public static Allocation createSized(RenderScript rs, Element e, int count, int usage) {
        return new Allocation(new Type(e, count, 0));
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation a = new Allocation(new Type(Element.U8_4(rs), b.getWidth(), b.getHeight()));
        a.copyFrom(b);
        return a;
    }

    public Type getType() {
        return mType;
    }

    public void copyFrom(byte[] d) {
        System.arraycopy(d, 0, mData, 0, Math.min(d.length, mData.length));
    }

    public void copyTo(byte[] d) {
        System.arraycopy(mData, 0, d, 0, Math.min(d.length, mData.length));
    }

    public void copyFrom(Bitmap b) {
        b.copyPixelsToBuffer(ByteBuffer.wrap(mData));
    }

    public void copyTo(Bitmap b) {
        b.copyPixelsFromBuffer(ByteBuffer.wrap(mData));
    }

    public void destroy() {
    }
}
