/*
 * Wraps a RenderScript script loaded from a raw resource and exposes its globals, kernels and one
 * invokable function to Java. Callers bind allocations to the offset_y and out globals, set
 * out_2d, and pass crop bounds through invoke_prepare_converter. They then launch the convert,
 * blit or blit2d kernel over a U8_4 input. Each global setter keeps the value it was given in a
 * field, so each getter returns the last value passed in rather than reading it back from the
 * script.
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

public class ScriptC_ARGBToNV12 extends ScriptC {
    private static final String __rs_resource_name = "argbtonv12";
    // Constructor
    public  ScriptC_ARGBToNV12(RenderScript rs) {
        // Looks up the compiled script by resource name under the application's package;
        // Resources.getIdentifier returns 0 when no such raw resource exists.
        this(rs, 
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", 
                 rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_ARGBToNV12(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // Built once per instance and reused, so the launch methods can check input types without
        // creating elements on each call.
        __ALLOCATION = Element.ALLOCATION(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private final static int mExportVarIdx_offset_y = 0;
    private Allocation mExportVar_offset_y;
    /**
     * The index passed to bindAllocation must match this global's slot in the script; the field
     * copy lets get_offset_y answer without a call into the runtime.
     */
    public void bind_offset_y(Allocation v) {
        mExportVar_offset_y = v;
        if (v == null) bindAllocation(null, mExportVarIdx_offset_y);
        else bindAllocation(v, mExportVarIdx_offset_y);
    }

    public Allocation get_offset_y() {
        return mExportVar_offset_y;
    }

    private final static int mExportVarIdx_out = 1;
    private Allocation mExportVar_out;
    public void bind_out(Allocation v) {
        mExportVar_out = v;
        if (v == null) bindAllocation(null, mExportVarIdx_out);
        else bindAllocation(v, mExportVarIdx_out);
    }

    public Allocation get_out() {
        return mExportVar_out;
    }

    private final static int mExportVarIdx_out_2d = 2;
    private Allocation mExportVar_out_2d;
    private FieldPacker __rs_fp_ALLOCATION;
    /**
     * The value goes to the script through setVar before the field is updated, and the method is
     * synchronized so concurrent setters update both together.
     */
    public synchronized void set_out_2d(Allocation v) {
        setVar(mExportVarIdx_out_2d, v);
        mExportVar_out_2d = v;
    }

    public Allocation get_out_2d() {
        return mExportVar_out_2d;
    }

    public Script.FieldID getFieldID_out_2d() {
        return createFieldID(mExportVarIdx_out_2d, null);
    }

    /**
     * Kernel indices 1 to 3 must match the order in which the script exports its kernels.
     */
    private final static int mExportForEachIdx_convert = 1;
    public Script.KernelID getKernelID_convert() {
        return createKernelID(mExportForEachIdx_convert, 57, null, null);
    }

    public void forEach_convert(Allocation ain) {
        forEach_convert(ain, null);
    }

    /**
     * An input whose element is not four unsigned bytes, for example a float4 allocation, throws
     * before any launch. No output allocation is passed, so results can come only through
     * previously bound globals.
     */
    public void forEach_convert(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(mExportForEachIdx_convert, ain, null, null, sc);
    }

    private final static int mExportForEachIdx_blit = 2;
    public Script.KernelID getKernelID_blit() {
        return createKernelID(mExportForEachIdx_blit, 57, null, null);
    }

    public void forEach_blit(Allocation ain) {
        forEach_blit(ain, null);
    }

    public void forEach_blit(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(mExportForEachIdx_blit, ain, null, null, sc);
    }

    private final static int mExportForEachIdx_blit2d = 3;
    public Script.KernelID getKernelID_blit2d() {
        return createKernelID(mExportForEachIdx_blit2d, 57, null, null);
    }

    public void forEach_blit2d(Allocation ain) {
        forEach_blit2d(ain, null);
    }

    public void forEach_blit2d(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(mExportForEachIdx_blit2d, ain, null, null, sc);
    }

    private final static int mExportFuncIdx_prepare_converter = 0;
    public void invoke_prepare_converter(int crop_top, int crop_left, int crop_height, int crop_width) {
        // The 16-byte buffer holds exactly four 32-bit ints, added in the order the script
        // function declares its parameters.
        FieldPacker prepare_converter_fp = new FieldPacker(16);
        prepare_converter_fp.addI32(crop_top);
        prepare_converter_fp.addI32(crop_left);
        prepare_converter_fp.addI32(crop_height);
        prepare_converter_fp.addI32(crop_width);
        invoke(mExportFuncIdx_prepare_converter, prepare_converter_fp);
    }

    private Element __ALLOCATION;
    private Element __U8_4;
}
