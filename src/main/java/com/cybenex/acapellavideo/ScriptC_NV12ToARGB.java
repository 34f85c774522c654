/*
 * Wraps a RenderScript script from the raw resource "nv12toargb". bind_offset_y and bind_src
 * attach Allocations to slots 0 and 2, set_src_2d stores an Allocation in slot 1 as a variable
 * value, and invoke_prepare passes a width and a height. Two kernels, convert and convert2d, fill
 * an output of four-byte U8_4 elements. Neither launch takes an input Allocation, so source data
 * reaches the kernels only through those slots and the prepared values.
 */
package com.cybenex.acapellavideo;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class ScriptC_NV12ToARGB extends ScriptC {
    private static final String __rs_resource_name = "nv12toargb";
    // Constructor
    public  ScriptC_NV12ToARGB(RenderScript rs) {
        this(rs,
                rs.getApplicationContext().getResources(),
                rs.getApplicationContext().getResources().getIdentifier(
                        __rs_resource_name, "raw",
                        rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_NV12ToARGB(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        __ALLOCATION = Element.ALLOCATION(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __ALLOCATION;
    private Element __U8_4;
    private FieldPacker __rs_fp_ALLOCATION;
    private static final int mExportVarIdx_offset_y = 0;
    private Allocation mExportVar_offset_y;
    /**
     * Binds v's storage to slot 0 by index; null is forwarded too, and get_offset_y then returns
     * null.
     */
    public void bind_offset_y(Allocation v) {
        mExportVar_offset_y = v;
        if (v == null) bindAllocation(null, mExportVarIdx_offset_y);
        else bindAllocation(v, mExportVarIdx_offset_y);
    }

    public Allocation get_offset_y() {
        return mExportVar_offset_y;
    }

    private static final int mExportVarIdx_src_2d = 1;
    private Allocation mExportVar_src_2d;
    /**
     * Unlike the bind methods, this sets slot 1's value with setVar before updating the cache. It
     * is synchronized, so two callers cannot interleave the script update and the cached value.
     */
    public synchronized void set_src_2d(Allocation v) {
        setVar(mExportVarIdx_src_2d, v);
        mExportVar_src_2d = v;
    }

    public Allocation get_src_2d() {
        return mExportVar_src_2d;
    }

    /**
     * FieldID for slot 1, for wiring this variable into a ScriptGroup.
     */
    public Script.FieldID getFieldID_src_2d() {
        return createFieldID(mExportVarIdx_src_2d, null);
    }

    private static final int mExportVarIdx_src = 2;
    private Allocation mExportVar_src;
    public void bind_src(Allocation v) {
        mExportVar_src = v;
        if (v == null) bindAllocation(null, mExportVarIdx_src);
        else bindAllocation(v, mExportVarIdx_src);
    }

    public Allocation get_src() {
        return mExportVar_src;
    }

    private static final int mExportFuncIdx_prepare = 0;
    public void invoke_prepare(int width, int height) {
        // Two 32-bit ints need 2 × 4 = 8 bytes; width is packed at byte 0 and height at byte 4,
        // which must match the script's parameter order.
        FieldPacker prepare_fp = new FieldPacker(8);
        prepare_fp.addI32(width);
        prepare_fp.addI32(height);
        invoke(mExportFuncIdx_prepare, prepare_fp);
    }

    private static final int mExportForEachIdx_convert = 1;
    public Script.KernelID getKernelID_convert() {
        return createKernelID(mExportForEachIdx_convert, 58, null, null);
    }

    public void forEach_convert(Allocation aout) {
        forEach_convert(aout, null);
    }

    public void forEach_convert(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            // Thrown when aout's Element is not compatible with U8_4, so each output cell must
            // hold four unsigned bytes.
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // There is no input Allocation, so convert reads its source only from the slots set above.
        forEach(mExportForEachIdx_convert, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_convert2d = 2;
    public Script.KernelID getKernelID_convert2d() {
        return createKernelID(mExportForEachIdx_convert2d, 58, null, null);
    }

    public void forEach_convert2d(Allocation aout) {
        forEach_convert2d(aout, null);
    }

    public void forEach_convert2d(Allocation aout, Script.LaunchOptions sc) {
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // convert2d launches the same way as convert and differs only in using kernel index 2.
        forEach(mExportForEachIdx_convert2d, (Allocation) null, aout, null, sc);
    }

}
