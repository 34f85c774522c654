package android.support.v8.renderscript;

/**
 * Stand-in for the RenderScript support library's Element (not served): the kind of one cell of an
 * Allocation and its size in bytes.
 */
public class Element {

    final String mKind;
    final int mBytes;

    Element(String kind, int bytes) {
        mKind = kind;
        mBytes = bytes;
    }

    public static Element U8(RenderScript rs) {
        return new Element("U8", 1);
    }

    public static Element U8_4(RenderScript rs) {
        return new Element("U8_4", 4);
    }

    public static Element I32(RenderScript rs) {
        return new Element("I32", 4);
    }

    public static Element ALLOCATION(RenderScript rs) {
        return new Element("ALLOCATION", 4);
    }

    public int getBytesSize() {
        return mBytes;
    }

    public boolean isCompatible(Element e) {
        return e != null && mKind.equals(e.mKind);
    }
}
