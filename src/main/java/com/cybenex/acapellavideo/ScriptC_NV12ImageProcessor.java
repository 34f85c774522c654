/*
 * Drives a RenderScript script loaded from the raw resource "nv12imageprocessor" through three
 * kinds of calls. The bind_* methods attach Allocations to the script's exported globals by fixed
 * slot index. invoke_prepare_processor packs eight ints and runs the script's invokable. Each
 * forEach_* method launches one of sixteen kernels over an output Allocation. No launch takes an
 * input Allocation, so a kernel's source data can reach it only through what was bound or prepared
 * before the launch. The kernels come in _y and _uv pairs: rot00 and rot90 each with mir0, mir1
 * and mir2, and rot180 and rot270 with mir0 only.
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

public class ScriptC_NV12ImageProcessor extends ScriptC {
    /**
     * Name of the raw resource whose id the one-argument constructor looks up with getIdentifier
     * in the application's package.
     */
    private static final String __rs_resource_name = "nv12imageprocessor";
    /**
     * Single unsigned 8-bit Element, built once in the constructor and compared with each output
     * Allocation's Element before a kernel launch.
     */
    private Element __U8;

    /**
     * Slot indices 0 to 3 must match the order of the script's exported globals, because
     * bindAllocation addresses a variable by this number and not by name.
     */
    private static final int mExportVarIdx_offset_y = 0;
    /**
     * Copy of the last Allocation passed to bind_offset_y, returned by get_offset_y; it is not
     * read back from the script.
     */
    private Allocation mExportVar_offset_y;

    /**
     * Both branches pass v straight to bindAllocation, so null is forwarded as well, and the
     * cached field follows it, so get_offset_y then returns null.
     */
    public void bind_offset_y(Allocation v) { mExportVar_offset_y = v; if (v == null) bindAllocation(null, mExportVarIdx_offset_y); else bindAllocation(v, mExportVarIdx_offset_y); }
    public Allocation get_offset_y() {
        return mExportVar_offset_y;
    }

    private static final int mExportVarIdx_src = 1;
    private Allocation mExportVar_src;

    /**
     * Binds the source Allocation to slot 1. As in every bind method here, the cache is set before
     * the native bind, so if bindAllocation throws, get_src already returns v.
     */
    public void bind_src(Allocation v) { mExportVar_src = v; if (v == null) bindAllocation(null, mExportVarIdx_src); else bindAllocation(v, mExportVarIdx_src); }
    public Allocation get_src() {
        return mExportVar_src;
    }

    private static final int mExportVarIdx_map_x = 2;
    private Allocation mExportVar_map_x;

    /**
     * Slots 2 and 3 hold map_x and map_y and are bound independently, so rebinding one leaves the
     * other and src as they were.
     */
    public void bind_map_x(Allocation v) { mExportVar_map_x = v; if (v == null) bindAllocation(null, mExportVarIdx_map_x); else bindAllocation(v, mExportVarIdx_map_x); }
    public Allocation get_map_x() {
        return mExportVar_map_x;
    }

    private static final int mExportVarIdx_map_y = 3;
    private Allocation mExportVar_map_y;

    public void bind_map_y(Allocation v) { mExportVar_map_y = v; if (v == null) bindAllocation(null, mExportVarIdx_map_y); else bindAllocation(v, mExportVarIdx_map_y); }
    public Allocation get_map_y() {
        return mExportVar_map_y;
    }

    /**
     * Invokable slot 0; the forEach kernel indices below are a separate numbering that starts at
     * 1.
     */
    private static final int mExportFuncIdx_prepare_processor = 0;
    public void invoke_prepare_processor(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int cropX, int cropY, int cropWidth, int cropHeight) {
        // Eight 32-bit ints take 8 × 4 = 32 bytes, which is the buffer size; each added int
        // parameter would need 4 more bytes.
        FieldPacker prepare_processor_fp = new FieldPacker(32);
        // The add order fixes the byte layout the script reads: srcWidth at 0, srcHeight at 4,
        // dstWidth at 8, dstHeight at 12, then cropX, cropY, cropWidth and cropHeight at 16, 20,
        // 24 and 28, so it must follow the script's parameter order.
        prepare_processor_fp.addI32(srcWidth);
        prepare_processor_fp.addI32(srcHeight);
        prepare_processor_fp.addI32(dstWidth);
        prepare_processor_fp.addI32(dstHeight);
        prepare_processor_fp.addI32(cropX);
        prepare_processor_fp.addI32(cropY);
        prepare_processor_fp.addI32(cropWidth);
        prepare_processor_fp.addI32(cropHeight);
        // Runs the invokable with the packed arguments; invoke returns nothing to Java.
        invoke(mExportFuncIdx_prepare_processor, prepare_processor_fp);
    }

    /**
     * Kernel index 1 of 16; each kernel constant here must stay in step with the script's kernel
     * order.
     */
    private static final int mExportForEachIdx_crop_resize_rot00_mir0_y = 1;
    /**
     * Returns a handle for wiring this kernel into a ScriptGroup, passing no input or output Type
     * and the same value 58 that every kernel in this class uses.
     */
    public Script.KernelID getKernelID_crop_resize_rot00_mir0_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir0_y, 58, null, null);
    }

    /**
     * A null LaunchOptions lets the launch cover the whole output Allocation.
     */
    public void forEach_crop_resize_rot00_mir0_y(Allocation aout) {
        forEach_crop_resize_rot00_mir0_y(aout, null);
    }

    public void forEach_crop_resize_rot00_mir0_y(Allocation aout, Script.LaunchOptions sc) {
        // Guards the launch: an output whose Element is not compatible with U8 fails here with
        // RSRuntimeException before anything is queued, and a null aout throws
        // NullPointerException from getType().
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        // The input is null, so the kernel fills each cell of aout from the bound globals and
        // prepared values rather than from a per-cell input.
        forEach(mExportForEachIdx_crop_resize_rot00_mir0_y, (Allocation) null, aout, null, sc);
    }

    /**
     * The _uv kernel uses the same U8 check as its _y partner, so both outputs must have
     * single-byte elements.
     */
    private static final int mExportForEachIdx_crop_resize_rot00_mir0_uv = 2;
    public Script.KernelID getKernelID_crop_resize_rot00_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir0_uv(Allocation aout) {
        forEach_crop_resize_rot00_mir0_uv(aout, null);
    }

    public void forEach_crop_resize_rot00_mir0_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir0_uv, (Allocation) null, aout, null, sc);
    }

    /**
     * Indices 3 and 4 form the mir1 pair; the check and launch match index 1, and only the kernel
     * index differs.
     */
    private static final int mExportForEachIdx_crop_resize_rot00_mir1_y = 3;
    public Script.KernelID getKernelID_crop_resize_rot00_mir1_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir1_y, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir1_y(Allocation aout) {
        forEach_crop_resize_rot00_mir1_y(aout, null);
    }

    public void forEach_crop_resize_rot00_mir1_y(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir1_y, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot00_mir1_uv = 4;
    public Script.KernelID getKernelID_crop_resize_rot00_mir1_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir1_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir1_uv(Allocation aout) {
        forEach_crop_resize_rot00_mir1_uv(aout, null);
    }

    public void forEach_crop_resize_rot00_mir1_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir1_uv, (Allocation) null, aout, null, sc);
    }

    /**
     * Indices 5 and 6 form the mir2 pair for rot00.
     */
    private static final int mExportForEachIdx_crop_resize_rot00_mir2_y = 5;
    public Script.KernelID getKernelID_crop_resize_rot00_mir2_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir2_y, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir2_y(Allocation aout) {
        forEach_crop_resize_rot00_mir2_y(aout, null);
    }

    public void forEach_crop_resize_rot00_mir2_y(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir2_y, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot00_mir2_uv = 6;
    public Script.KernelID getKernelID_crop_resize_rot00_mir2_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir2_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir2_uv(Allocation aout) {
        forEach_crop_resize_rot00_mir2_uv(aout, null);
    }

    public void forEach_crop_resize_rot00_mir2_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir2_uv, (Allocation) null, aout, null, sc);
    }

    /**
     * The rot90 pairs at indices 7 to 12 follow the same mir0, mir1, mir2 order as the rot00
     * pairs.
     */
    private static final int mExportForEachIdx_crop_resize_rot90_mir0_y = 7;
    public Script.KernelID getKernelID_crop_resize_rot90_mir0_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir0_y, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir0_y(Allocation aout) {
        forEach_crop_resize_rot90_mir0_y(aout, null);
    }

    public void forEach_crop_resize_rot90_mir0_y(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir0_y, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot90_mir0_uv = 8;
    public Script.KernelID getKernelID_crop_resize_rot90_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir0_uv(Allocation aout) {
        forEach_crop_resize_rot90_mir0_uv(aout, null);
    }

    public void forEach_crop_resize_rot90_mir0_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir0_uv, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot90_mir1_y = 9;
    public Script.KernelID getKernelID_crop_resize_rot90_mir1_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir1_y, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir1_y(Allocation aout) {
        forEach_crop_resize_rot90_mir1_y(aout, null);
    }

    public void forEach_crop_resize_rot90_mir1_y(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir1_y, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot90_mir1_uv = 10;
    public Script.KernelID getKernelID_crop_resize_rot90_mir1_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir1_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir1_uv(Allocation aout) {
        forEach_crop_resize_rot90_mir1_uv(aout, null);
    }

    public void forEach_crop_resize_rot90_mir1_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir1_uv, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot90_mir2_y = 11;
    public Script.KernelID getKernelID_crop_resize_rot90_mir2_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir2_y, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir2_y(Allocation aout) {
        forEach_crop_resize_rot90_mir2_y(aout, null);
    }

    public void forEach_crop_resize_rot90_mir2_y(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir2_y, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot90_mir2_uv = 12;
    public Script.KernelID getKernelID_crop_resize_rot90_mir2_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir2_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir2_uv(Allocation aout) {
        forEach_crop_resize_rot90_mir2_uv(aout, null);
    }

    public void forEach_crop_resize_rot90_mir2_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir2_uv, (Allocation) null, aout, null, sc);
    }

    /**
     * rot180 (13, 14) and rot270 (15, 16) have only mir0 kernels, so no method here launches mir1
     * or mir2 for those two suffixes.
     */
    private static final int mExportForEachIdx_crop_resize_rot180_mir0_y = 13;
    public Script.KernelID getKernelID_crop_resize_rot180_mir0_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot180_mir0_y, 58, null, null);
    }

    public void forEach_crop_resize_rot180_mir0_y(Allocation aout) {
        forEach_crop_resize_rot180_mir0_y(aout, null);
    }

    public void forEach_crop_resize_rot180_mir0_y(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot180_mir0_y, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot180_mir0_uv = 14;
    public Script.KernelID getKernelID_crop_resize_rot180_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot180_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot180_mir0_uv(Allocation aout) {
        forEach_crop_resize_rot180_mir0_uv(aout, null);
    }

    public void forEach_crop_resize_rot180_mir0_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot180_mir0_uv, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot270_mir0_y = 15;
    public Script.KernelID getKernelID_crop_resize_rot270_mir0_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot270_mir0_y, 58, null, null);
    }

    public void forEach_crop_resize_rot270_mir0_y(Allocation aout) {
        forEach_crop_resize_rot270_mir0_y(aout, null);
    }

    public void forEach_crop_resize_rot270_mir0_y(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot270_mir0_y, (Allocation) null, aout, null, sc);
    }

    private static final int mExportForEachIdx_crop_resize_rot270_mir0_uv = 16;
    public Script.KernelID getKernelID_crop_resize_rot270_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot270_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot270_mir0_uv(Allocation aout) {
        forEach_crop_resize_rot270_mir0_uv(aout, null);
    }

    public void forEach_crop_resize_rot270_mir0_uv(Allocation aout, Script.LaunchOptions sc) {
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot270_mir0_uv, (Allocation) null, aout, null, sc);
    }

    /**
     * Resolves the raw resource by name in the application's package; getIdentifier returns 0 when
     * no such resource exists, and that 0 goes on to the full constructor unchanged.
     */
    public ScriptC_NV12ImageProcessor(RenderScript rs) {
        this(rs,
                rs.getApplicationContext().getResources(),
                rs.getApplicationContext().getResources().getIdentifier(
                        __rs_resource_name, "raw",
                        rs.getApplicationContext().getPackageName()));
    }

    /**
     * Loads the script from the given resource id before building the U8 Element, which every
     * forEach call compares its output against.
     */
    public ScriptC_NV12ImageProcessor(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        __U8 = Element.U8(rs);
    }

}
