/*
 * Wraps a compiled RenderScript program loaded from a raw resource, exposing four Allocation
 * slots, sixteen kernels that each run over a byte (U8) input Allocation, and one invokable that
 * takes twelve integer values. A caller binds Allocations through the bind_ methods, passes sizes
 * and rectangles through invoke_prepare_jointer, then launches one of the forEach_ kernels on an
 * input Allocation. Binds, the invoke and launches are all queued on the same RenderScript
 * context, so they reach the script in call order. The class itself does not check that setup
 * happened before a launch. Kernels come in _y and _uv pairs that share the same validation and
 * launch path and differ only in slot index.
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

public class ScriptC_NV12ImageJoint extends ScriptC {
    /**
     * Base name of the raw resource holding the compiled script; the single-argument constructor
     * looks it up inside the application's own package, so the resource must ship there under
     * exactly this name.
     */
    private static final String __rs_resource_name = "nv12imagejoint";
    // Constructor
    public  ScriptC_NV12ImageJoint(RenderScript rs) {
        // Delegates to the three-argument constructor with the application context's Resources;
        // getIdentifier returns 0 when no raw resource of this name exists, and that 0 is passed
        // on unchanged as the id.
        this(rs,
            rs.getApplicationContext().getResources(),
            rs.getApplicationContext().getResources().getIdentifier(
                __rs_resource_name, "raw",
                rs.getApplicationContext().getPackageName()));
    }

    /**
     * Loads the script from an explicit resource id, so a caller that already has Resources and an
     * id can skip the name lookup done by the other constructor.
     */
    public  ScriptC_NV12ImageJoint(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // Built once per instance and reused by every kernel's input check, instead of creating an
        // Element on each launch.
        __U8 = Element.U8(rs);
    }

    /**
     * U8 element tied to this instance's RenderScript context; it is only compared against the
     * element types of input Allocations.
     */
    private Element __U8;
    /**
     * Index of the script global this Allocation is bound to; indices 0 to 3 must match the order
     * of the globals in the compiled script, so renumbering here without rebuilding the script
     * binds Allocations to the wrong globals.
     */
    private final static int mExportVarIdx_offset_y = 0;
    private Allocation mExportVar_offset_y;
    /**
     * Records v and binds it to global slot 0; both branches make the same bindAllocation call, so
     * passing null just records null and unbinds the slot.
     */
    public void bind_offset_y(Allocation v) {
        mExportVar_offset_y = v;
        if (v == null) bindAllocation(null, mExportVarIdx_offset_y);
        else bindAllocation(v, mExportVarIdx_offset_y);
    }

    /**
     * Returns the Allocation last passed to bind_offset_y, or null before any bind; it is the
     * cached Java reference, not a value read back from the script.
     */
    public Allocation get_offset_y() {
        return mExportVar_offset_y;
    }

    /**
     * Slot 1, bound the same way as offset_y; its getter likewise returns only the last cached
     * reference.
     */
    private final static int mExportVarIdx_src = 1;
    private Allocation mExportVar_src;
    public void bind_src(Allocation v) {
        mExportVar_src = v;
        if (v == null) bindAllocation(null, mExportVarIdx_src);
        else bindAllocation(v, mExportVarIdx_src);
    }

    public Allocation get_src() {
        return mExportVar_src;
    }

    /**
     * Slot 2, with the same record-then-bind pattern, so a later bind simply replaces the earlier
     * one.
     */
    private final static int mExportVarIdx_map_x = 2;
    private Allocation mExportVar_map_x;
    public void bind_map_x(Allocation v) {
        mExportVar_map_x = v;
        if (v == null) bindAllocation(null, mExportVarIdx_map_x);
        else bindAllocation(v, mExportVarIdx_map_x);
    }

    public Allocation get_map_x() {
        return mExportVar_map_x;
    }

    /**
     * Slot 3, the last exported Allocation global; the slot indices 0 to 3 are separate from the
     * kernel and invokable numbering below.
     */
    private final static int mExportVarIdx_map_y = 3;
    private Allocation mExportVar_map_y;
    public void bind_map_y(Allocation v) {
        mExportVar_map_y = v;
        if (v == null) bindAllocation(null, mExportVarIdx_map_y);
        else bindAllocation(v, mExportVarIdx_map_y);
    }

    public Allocation get_map_y() {
        return mExportVar_map_y;
    }

    /**
     * Kernel slot indices run from 1 to 16 in declaration order, separate from the global indices
     * above; each must match the compiled script's kernel table.
     */
    private final static int mExportForEachIdx_crop_resize_rot00_mir0_y = 1;
    public Script.KernelID getKernelID_crop_resize_rot00_mir0_y() {
        // The KernelID lets this kernel be placed in a ScriptGroup; all sixteen kernels pass the
        // same signature constant and null input and output Elements.
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir0_y, 58, null, null);
    }

    /**
     * Convenience overload that launches over the whole input Allocation, since null LaunchOptions
     * applies no sub-range restriction.
     */
    public void forEach_crop_resize_rot00_mir0_y(Allocation ain) {
        forEach_crop_resize_rot00_mir0_y(ain, null);
    }

    public void forEach_crop_resize_rot00_mir0_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        // Passes null as the output Allocation, so the launch iterates over ain's cells and hands
        // nothing back to Java; the launch is queued, so this method may return before the kernel
        // finishes.
        forEach(mExportForEachIdx_crop_resize_rot00_mir0_y, (Allocation) null, ain, null, sc);
    }

    /**
     * Slot 2, the _uv partner of slot 1; its launch path is identical apart from the index.
     */
    private final static int mExportForEachIdx_crop_resize_rot00_mir0_uv = 2;
    public Script.KernelID getKernelID_crop_resize_rot00_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir0_uv(Allocation ain) {
        forEach_crop_resize_rot00_mir0_uv(ain, null);
    }

    /**
     * Same U8-only input check as the _y variants; the check cannot tell an Allocation meant for a
     * _y kernel from one meant for a _uv kernel, so choosing the matching kernel is up to the
     * caller.
     */
    public void forEach_crop_resize_rot00_mir0_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir0_uv, (Allocation) null, ain, null, sc);
    }

    /**
     * Slots 3 and 4 form the next pair; throughout the table, odd slots hold _y kernels and even
     * slots hold _uv kernels.
     */
    private final static int mExportForEachIdx_crop_resize_rot00_mir1_y = 3;
    public Script.KernelID getKernelID_crop_resize_rot00_mir1_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir1_y, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir1_y(Allocation ain) {
        forEach_crop_resize_rot00_mir1_y(ain, null);
    }

    public void forEach_crop_resize_rot00_mir1_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir1_y, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot00_mir1_uv = 4;
    public Script.KernelID getKernelID_crop_resize_rot00_mir1_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir1_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir1_uv(Allocation ain) {
        forEach_crop_resize_rot00_mir1_uv(ain, null);
    }

    public void forEach_crop_resize_rot00_mir1_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir1_uv, (Allocation) null, ain, null, sc);
    }

    /**
     * Slots 5 and 6 close the rot00 group, whose mir0, mir1 and mir2 pairs sit at slots 1–2, 3–4
     * and 5–6.
     */
    private final static int mExportForEachIdx_crop_resize_rot00_mir2_y = 5;
    public Script.KernelID getKernelID_crop_resize_rot00_mir2_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir2_y, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir2_y(Allocation ain) {
        forEach_crop_resize_rot00_mir2_y(ain, null);
    }

    public void forEach_crop_resize_rot00_mir2_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir2_y, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot00_mir2_uv = 6;
    public Script.KernelID getKernelID_crop_resize_rot00_mir2_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot00_mir2_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot00_mir2_uv(Allocation ain) {
        forEach_crop_resize_rot00_mir2_uv(ain, null);
    }

    public void forEach_crop_resize_rot00_mir2_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot00_mir2_uv, (Allocation) null, ain, null, sc);
    }

    /**
     * The rot90 group repeats the same three mir variants at slots 7 to 12.
     */
    private final static int mExportForEachIdx_crop_resize_rot90_mir0_y = 7;
    public Script.KernelID getKernelID_crop_resize_rot90_mir0_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir0_y, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir0_y(Allocation ain) {
        forEach_crop_resize_rot90_mir0_y(ain, null);
    }

    /**
     * An input that fails the check throws RSRuntimeException right away, so nothing is queued for
     * that call.
     */
    public void forEach_crop_resize_rot90_mir0_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir0_y, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot90_mir0_uv = 8;
    public Script.KernelID getKernelID_crop_resize_rot90_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir0_uv(Allocation ain) {
        forEach_crop_resize_rot90_mir0_uv(ain, null);
    }

    public void forEach_crop_resize_rot90_mir0_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir0_uv, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot90_mir1_y = 9;
    public Script.KernelID getKernelID_crop_resize_rot90_mir1_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir1_y, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir1_y(Allocation ain) {
        forEach_crop_resize_rot90_mir1_y(ain, null);
    }

    public void forEach_crop_resize_rot90_mir1_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir1_y, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot90_mir1_uv = 10;
    public Script.KernelID getKernelID_crop_resize_rot90_mir1_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir1_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir1_uv(Allocation ain) {
        forEach_crop_resize_rot90_mir1_uv(ain, null);
    }

    public void forEach_crop_resize_rot90_mir1_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir1_uv, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot90_mir2_y = 11;
    public Script.KernelID getKernelID_crop_resize_rot90_mir2_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir2_y, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir2_y(Allocation ain) {
        forEach_crop_resize_rot90_mir2_y(ain, null);
    }

    public void forEach_crop_resize_rot90_mir2_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir2_y, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot90_mir2_uv = 12;
    public Script.KernelID getKernelID_crop_resize_rot90_mir2_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot90_mir2_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot90_mir2_uv(Allocation ain) {
        forEach_crop_resize_rot90_mir2_uv(ain, null);
    }

    public void forEach_crop_resize_rot90_mir2_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot90_mir2_uv, (Allocation) null, ain, null, sc);
    }

    /**
     * Only mir0 pairs exist for rot180 and rot270, at slots 13–14 and 15–16; no mir1 or mir2
     * methods or slots are declared for these two groups.
     */
    private final static int mExportForEachIdx_crop_resize_rot180_mir0_y = 13;
    public Script.KernelID getKernelID_crop_resize_rot180_mir0_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot180_mir0_y, 58, null, null);
    }

    public void forEach_crop_resize_rot180_mir0_y(Allocation ain) {
        forEach_crop_resize_rot180_mir0_y(ain, null);
    }

    public void forEach_crop_resize_rot180_mir0_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot180_mir0_y, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot180_mir0_uv = 14;
    public Script.KernelID getKernelID_crop_resize_rot180_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot180_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot180_mir0_uv(Allocation ain) {
        forEach_crop_resize_rot180_mir0_uv(ain, null);
    }

    public void forEach_crop_resize_rot180_mir0_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot180_mir0_uv, (Allocation) null, ain, null, sc);
    }

    /**
     * The rot270 pair, slots 15 and 16, is validated and launched exactly like the rot180 pair
     * above.
     */
    private final static int mExportForEachIdx_crop_resize_rot270_mir0_y = 15;
    public Script.KernelID getKernelID_crop_resize_rot270_mir0_y() {
        return createKernelID(mExportForEachIdx_crop_resize_rot270_mir0_y, 58, null, null);
    }

    public void forEach_crop_resize_rot270_mir0_y(Allocation ain) {
        forEach_crop_resize_rot270_mir0_y(ain, null);
    }

    public void forEach_crop_resize_rot270_mir0_y(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot270_mir0_y, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_crop_resize_rot270_mir0_uv = 16;
    public Script.KernelID getKernelID_crop_resize_rot270_mir0_uv() {
        return createKernelID(mExportForEachIdx_crop_resize_rot270_mir0_uv, 58, null, null);
    }

    public void forEach_crop_resize_rot270_mir0_uv(Allocation ain) {
        forEach_crop_resize_rot270_mir0_uv(ain, null);
    }

    public void forEach_crop_resize_rot270_mir0_uv(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_crop_resize_rot270_mir0_uv, (Allocation) null, ain, null, sc);
    }

    /**
     * Invokable functions have their own index space, so this 0 does not clash with global slot 0.
     */
    private final static int mExportFuncIdx_prepare_jointer = 0;
    /**
     * Packs the twelve ints in parameter order into one buffer and queues a call to the script
     * function. The script reads the buffer by position, so reordering these addI32 calls or the
     * parameters silently swaps values such as src_x and crop_x.
     */
    public void invoke_prepare_jointer(int src_width, int src_height, int src_x, int src_y, int src_right, int src_bottom, int dst_width, int dst_height, int crop_x, int crop_y, int crop_right, int crop_bottom) {
        // 48 bytes holds exactly twelve 4-byte ints (12 × 4 = 48); adding a parameter means
        // growing this size as well as changing the script function.
        FieldPacker prepare_jointer_fp = new FieldPacker(48);
        prepare_jointer_fp.addI32(src_width);
        prepare_jointer_fp.addI32(src_height);
        prepare_jointer_fp.addI32(src_x);
        prepare_jointer_fp.addI32(src_y);
        prepare_jointer_fp.addI32(src_right);
        prepare_jointer_fp.addI32(src_bottom);
        prepare_jointer_fp.addI32(dst_width);
        prepare_jointer_fp.addI32(dst_height);
        prepare_jointer_fp.addI32(crop_x);
        prepare_jointer_fp.addI32(crop_y);
        prepare_jointer_fp.addI32(crop_right);
        prepare_jointer_fp.addI32(crop_bottom);
        // The invoke is queued on the context like binds and launches, so it runs before any
        // kernel launched afterwards on the same context; nothing is returned to Java.
        invoke(mExportFuncIdx_prepare_jointer, prepare_jointer_fp);
    }

}
