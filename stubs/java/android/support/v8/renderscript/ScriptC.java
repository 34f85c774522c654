package android.support.v8.renderscript;

import android.content.res.Resources;

/**
 * Stand-in for the RenderScript support library's ScriptC (not served): a script made from a raw
 * resource id; see Script for what its launches do.
 */
public class ScriptC extends Script {

    protected ScriptC(RenderScript rs, Resources resources, int resourceID) {
        super(rs);
    }
}
