package android.support.v8.renderscript;

/**
 * Stand-in for the RenderScript support library's Type (not served): an element and a count of
 * cells in x and y.
 */
public class Type {

    final Element mElement;
    final int mX;
    final int mY;

    Type(Element e, int x, int y) {
        mElement = e;
        mX = x;
        mY = y;
    }

    public static Type createXY(RenderScript rs, Element e, int dimX, int dimY) {
        return new Type(e, dimX, dimY);
    }

    public Element getElement() {
        return mElement;
    }

    int getCount() {
        return mX * Math.max(mY, 1);
    }
}
