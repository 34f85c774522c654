package android.support.v8.renderscript;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the RenderScript support library's FieldPacker (not served): packs the arguments of
 * a script call, little-endian, into a fixed-size buffer.
 */
public class FieldPacker {

    private final ByteBuffer mData;

    public FieldPacker(int len) {
        mData = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void addI32(int v) {
        mData.putInt(v);
    }

}
