/*
 * Crops, resizes, rotates and mirrors NV12 frames on the GPU. Builder collects the source size,
 * crop, rotation, mirror and destination size; the constructor sizes and binds the script buffers
 * and calls prepare_processor once, so the per-frame work in pipeProcess is only copying the frame
 * into mSrc and running one luma and one chroma kernel chosen by rotation and mirror. Output lands
 * in mOut, which is reused for each frame and freed with the rest by destroy.
 */
package com.cybenex.acapellavideo;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.Type;

/**
 * Crops an NV12 frame, resizes the crop to the destination size and rotates and mirrors it with
 * the NV12ImageProcessor script. The crop's right and bottom edges are inclusive.
 */
public class RsNV12ImageProcessor {
    final ScriptC_NV12ImageProcessor mScript;
    final Allocation mSrc, mOut, mOffsetY, mMapX, mMapY;
    final int mRotation, mMirror, mDstWidth, mDstHeight;
    final Script.LaunchOptions mY, mUV;

    RsNV12ImageProcessor(Builder b) {
        RenderScript rs = b.mRS;
        mRotation = b.mRotation;
        mMirror = b.mMirror;
        mDstWidth = b.mDstWidth;
        mDstHeight = b.mDstHeight;
        mScript = new ScriptC_NV12ImageProcessor(rs);
        // Holds one whole source frame: width*height luma bytes plus half as many chroma bytes.
        mSrc = Allocation.createSized(rs, Element.U8(rs), b.mSrcWidth * b.mSrcHeight * 3 / 2, Allocation.USAGE_SCRIPT);
        // dstWidth columns by dstHeight*3/2 rows: the luma plane, then the interleaved chroma
        // rows.
        mOut = Allocation.createTyped(rs, Type.createXY(rs, Element.U8(rs), mDstWidth, mDstHeight * 3 / 2));
        mOffsetY = Allocation.createSized(rs, Element.I32(rs), b.mSrcHeight * 3 / 2, Allocation.USAGE_SCRIPT);
        mMapX = Allocation.createSized(rs, Element.I32(rs), mDstWidth, Allocation.USAGE_SCRIPT);
        mMapY = Allocation.createSized(rs, Element.I32(rs), mDstHeight, Allocation.USAGE_SCRIPT);
        mScript.bind_offset_y(mOffsetY);
        mScript.bind_src(mSrc);
        mScript.bind_map_x(mMapX);
        mScript.bind_map_y(mMapY);
        // The script takes the crop as origin and size, so the inclusive edges become a width and
        // height; a crop of 0,0,639,479 is 640x480.
        mScript.invoke_prepare_processor(b.mSrcWidth, b.mSrcHeight, mDstWidth, mDstHeight,
                b.mCropLeft, b.mCropTop, b.mCropRight - b.mCropLeft + 1, b.mCropBottom - b.mCropTop + 1);
        // The luma rows, then the chroma rows below them; the same for every frame.
        mY = new Script.LaunchOptions().setX(0, mDstWidth).setY(0, mDstHeight);
        // With dstHeight 480 the chroma launch covers rows 480 up to, not including, 720.
        mUV = new Script.LaunchOptions().setX(0, mDstWidth).setY(mDstHeight, mDstHeight * 3 / 2);
    }

    /**
     * Returns the processed frame, dst width x dst height in NV12, kept until the next call.
     */
    public Allocation pipeProcess(NV12Image img) {
        mSrc.copyFrom(img.getData());
        Script.LaunchOptions y = mY, uv = mUV;
        ScriptC_NV12ImageProcessor s = mScript;
        // A rotation other than 90, 180 or 270 is handled as 0; mirror only matters at 0 and 90,
        // and a mirror other than 1 or 2 picks the mir0 kernels.
        if (mRotation == 90) {
            if (mMirror == 1) {
                s.forEach_crop_resize_rot90_mir1_y(mOut, y);
                s.forEach_crop_resize_rot90_mir1_uv(mOut, uv);
            } else if (mMirror == 2) {
                s.forEach_crop_resize_rot90_mir2_y(mOut, y);
                s.forEach_crop_resize_rot90_mir2_uv(mOut, uv);
            } else {
                s.forEach_crop_resize_rot90_mir0_y(mOut, y);
                s.forEach_crop_resize_rot90_mir0_uv(mOut, uv);
            }
        } else if (mRotation == 180) {
            s.forEach_crop_resize_rot180_mir0_y(mOut, y);
            s.forEach_crop_resize_rot180_mir0_uv(mOut, uv);
        } else if (mRotation == 270) {
            s.forEach_crop_resize_rot270_mir0_y(mOut, y);
            s.forEach_crop_resize_rot270_mir0_uv(mOut, uv);
        } else if (mMirror == 1) {
            s.forEach_crop_resize_rot00_mir1_y(mOut, y);
            s.forEach_crop_resize_rot00_mir1_uv(mOut, uv);
        } else if (mMirror == 2) {
            s.forEach_crop_resize_rot00_mir2_y(mOut, y);
            s.forEach_crop_resize_rot00_mir2_uv(mOut, uv);
        } else {
            s.forEach_crop_resize_rot00_mir0_y(mOut, y);
            s.forEach_crop_resize_rot00_mir0_uv(mOut, uv);
        }
        // The same allocation is returned every call, so a caller such as RsNV12ToARGB must read
        // it before the next frame.
        return mOut;
    }

    /**
     * The RenderScript context belongs to the caller and stays alive.
     */
    public void destroy() {
        mSrc.destroy();
        mOut.destroy();
        mOffsetY.destroy();
        mMapX.destroy();
        mMapY.destroy();
        mScript.destroy();
    }

    /**
     * Every field starts at 0, so an unset rotation or mirror selects the rot00_mir0 kernels.
     */
    public static class Builder {
        final RenderScript mRS;
        int mSrcWidth, mSrcHeight, mCropLeft, mCropTop, mCropRight, mCropBottom;
        int mRotation, mMirror, mDstWidth, mDstHeight;

        public Builder(RenderScript rs) {
            mRS = rs;
        }

        public Builder setSrcSize(int width, int height) {
            mSrcWidth = width;
            mSrcHeight = height;
            return this;
        }

        public Builder setCrop(int left, int top, int right, int bottom) {
            mCropLeft = left;
            mCropTop = top;
            mCropRight = right;
            mCropBottom = bottom;
            return this;
        }

        public Builder setRotation(int rotation) {
            mRotation = rotation;
            return this;
        }

        public Builder setMirror(int mirror) {
            mMirror = mirror;
            return this;
        }

        public Builder setDstSize(int width, int height) {
            mDstWidth = width;
            mDstHeight = height;
            return this;
        }

        /**
         * Each call builds a new script and new buffers.
         */
        public RsNV12ImageProcessor build() {
            return new RsNV12ImageProcessor(this);
        }
    }
}
