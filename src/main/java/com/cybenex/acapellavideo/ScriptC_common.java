/*
 * Loads the RenderScript script from the raw resource "common" and exposes one slot, offset_y at
 * index 0. bind_offset_y attaches an Allocation to that slot, and get_offset_y returns it from a
 * cached field.
 */
package com.cybenex.acapellavideo;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_common extends ScriptC {
    private static final String __rs_resource_name = "common";
    // Constructor
    public  ScriptC_common(RenderScript rs) {
        this(rs,
                rs.getApplicationContext().getResources(),
                rs.getApplicationContext().getResources().getIdentifier(
                        __rs_resource_name, "raw",
                        rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_common(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
    }

    private static final int mExportVarIdx_offset_y = 0;
    private Allocation mExportVar_offset_y;
    /**
     * Caches v before binding and passes null through too, so unbinding leaves get_offset_y
     * returning null.
     */
    public void bind_offset_y(Allocation v) {
        mExportVar_offset_y = v;
        if (v == null) bindAllocation(null, mExportVarIdx_offset_y);
        else bindAllocation(v, mExportVarIdx_offset_y);
    }

    public Allocation get_offset_y() {
        return mExportVar_offset_y;
    }

}
