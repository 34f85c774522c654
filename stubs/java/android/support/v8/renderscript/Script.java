package android.support.v8.renderscript;

/**
 * Stand-in for the RenderScript support library's Script (not served; a renderer is not rebuilt):
 * bindings and variables are kept, but forEach and invoke run no kernel, since the compiled
 * scripts are not in the app. Output allocations keep what was copied into them.
 */
public class Script {

    final RenderScript mRS;
    final Allocation[] mBound = new Allocation[16];

    Script(RenderScript rs) {
        mRS = rs;
    }

    public static final class KernelID {
        final int mSlot;

        KernelID(int slot) {
            mSlot = slot;
        }
    }

    public static final class FieldID {
        final int mSlot;

        FieldID(int slot) {
            mSlot = slot;
        }
    }

    public static final class LaunchOptions {
        int mXStart, mXEnd, mYStart, mYEnd;

        public LaunchOptions setX(int xstartArg, int xendArg) {
            mXStart = xstartArg;
            mXEnd = xendArg;
            return this;
        }

        public LaunchOptions setY(int ystartArg, int yendArg) {
            mYStart = ystartArg;
            mYEnd = yendArg;
            return this;
        }
    }

    protected KernelID createKernelID(int slot, int sig, Element ein, Element eout) {
        return new KernelID(slot);
    }

    protected FieldID createFieldID(int slot, Element e) {
        return new FieldID(slot);
    }

    public void bindAllocation(Allocation va, int slot) {
        mBound[slot] = va;
    }

    public void setVar(int index, Allocation o) {
        mBound[index] = o;
    }

    protected void invoke(int slot, FieldPacker v) {
    }

    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v, LaunchOptions sc) {
    }

    public void destroy() {
    }
}
