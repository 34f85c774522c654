/*
 * Joins one NV12 frame into a rectangle of another on the GPU. Builder collects the source size,
 * crop, rotation, mirror, destination rectangle and background stride; the constructor sizes and
 * binds the script buffers from them and calls prepare_jointer once. Then, for each frame,
 * setBackground copies the background into mBackground and pipeProcess copies the box into mSrc
 * and runs one luma and one chroma kernel, chosen by rotation and mirror, that write into
 * mBackground in place. process does both steps and copies the result back; the buffers are reused
 * until destroy frees them.
 */
package com.cybenex.acapellavideo;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.Type;

/**
 * Draws a cropped, resized and rotated NV12 frame (the box) into a rectangle of a background NV12
 * frame with the NV12ImageJoint script. The background is stride x slice height; the crop's right
 * and bottom edges are inclusive.
 */
public class RsNV12ImageJointer {
    final ScriptC_NV12ImageJoint mScript;
    final Allocation mSrc, mBackground, mOffsetY, mMapX, mMapY;
    final int mRotation, mMirror;
    final Script.LaunchOptions mY, mUV;

    RsNV12ImageJointer(Builder b) {
        RenderScript rs = b.mRS;
        mRotation = b.mRotation;
        mMirror = b.mMirror;
        mScript = new ScriptC_NV12ImageJoint(rs);
        // One whole NV12 box frame: width*height luma bytes plus half as many interleaved chroma
        // bytes, so 640x480 needs 460800 bytes.
        mSrc = Allocation.createSized(rs, Element.U8(rs), b.mSrcWidth * b.mSrcHeight * 3 / 2, Allocation.USAGE_SCRIPT);
        // Two-dimensional so kernel y coordinates address luma rows 0 to sliceHeight-1 and the
        // chroma rows after them; the background's data must hold stride*sliceHeight*3/2 bytes.
        mBackground = Allocation.createTyped(rs, Type.createXY(rs, Element.U8(rs), b.mStride, b.mSliceHeight * 3 / 2));
        mOffsetY = Allocation.createSized(rs, Element.I32(rs), b.mSrcHeight * 3 / 2, Allocation.USAGE_SCRIPT);
        // One int per destination column in mMapX and one per destination row in mMapY.
        mMapX = Allocation.createSized(rs, Element.I32(rs), b.mDstWidth, Allocation.USAGE_SCRIPT);
        mMapY = Allocation.createSized(rs, Element.I32(rs), b.mDstHeight, Allocation.USAGE_SCRIPT);
        mScript.bind_offset_y(mOffsetY);
        mScript.bind_src(mSrc);
        mScript.bind_map_x(mMapX);
        mScript.bind_map_y(mMapY);
        // right and bottom are exclusive ends; prepare_jointer gets the inclusive last pixel, so
        // dstX 100 with width 200 gives right 300 and passes 299.
        int right = b.mDstX + b.mDstWidth;
        int bottom = b.mDstY + b.mDstHeight;
        mScript.invoke_prepare_jointer(b.mSrcWidth, b.mSrcHeight, b.mCropLeft, b.mCropTop, b.mCropRight, b.mCropBottom,
                b.mStride, b.mSliceHeight, b.mDstX, b.mDstY, right - 1, bottom - 1);
        // The luma rows of the rectangle, then its chroma rows below the background's luma plane.
        mY = new Script.LaunchOptions().setX(b.mDstX, right).setY(b.mDstY, bottom);
        // Each chroma row covers two luma rows and starts after sliceHeight luma rows; with
        // sliceHeight 720, dstY 100 and bottom 300 the chroma launch runs rows 770 up to, not
        // including, 870.
        mUV = new Script.LaunchOptions().setX(b.mDstX, right)
                .setY(b.mSliceHeight + b.mDstY / 2, b.mSliceHeight + bottom / 2);
    }

    public void setBackground(NV12Image background) {
        mBackground.copyFrom(background.getData());
    }

    /**
     * Joins box into the background last set and returns the joined frame.
     */
    public Allocation pipeProcess(NV12Image box) {
        mSrc.copyFrom(box.getData());
        ScriptC_NV12ImageJoint s = mScript;
        Allocation out = mBackground;
        // A rotation other than 90, 180 or 270 is handled as 0; mirror is only honoured at 0 and
        // 90, and a mirror other than 1 or 2 picks the mir0 kernels.
        if (mRotation == 90) {
            if (mMirror == 1) {
                s.forEach_crop_resize_rot90_mir1_y(out, mY);
                s.forEach_crop_resize_rot90_mir1_uv(out, mUV);
            } else if (mMirror == 2) {
                s.forEach_crop_resize_rot90_mir2_y(out, mY);
                s.forEach_crop_resize_rot90_mir2_uv(out, mUV);
            } else {
                s.forEach_crop_resize_rot90_mir0_y(out, mY);
                s.forEach_crop_resize_rot90_mir0_uv(out, mUV);
            }
        } else if (mRotation == 180) {
            // 180 and 270 have only mir0 kernels, so any mirror setting is ignored here.
            s.forEach_crop_resize_rot180_mir0_y(out, mY);
            s.forEach_crop_resize_rot180_mir0_uv(out, mUV);
        } else if (mRotation == 270) {
            s.forEach_crop_resize_rot270_mir0_y(out, mY);
            s.forEach_crop_resize_rot270_mir0_uv(out, mUV);
        } else if (mMirror == 1) {
            s.forEach_crop_resize_rot00_mir1_y(out, mY);
            s.forEach_crop_resize_rot00_mir1_uv(out, mUV);
        } else if (mMirror == 2) {
            s.forEach_crop_resize_rot00_mir2_y(out, mY);
            s.forEach_crop_resize_rot00_mir2_uv(out, mUV);
        } else {
            s.forEach_crop_resize_rot00_mir0_y(out, mY);
            s.forEach_crop_resize_rot00_mir0_uv(out, mUV);
        }
        // This is mBackground itself, so the next setBackground or pipeProcess overwrites it; copy
        // it out first if it must be kept.
        return out;
    }

    /**
     * Joins box into background and leaves the result in background's data.
     */
    public void process(NV12Image background, NV12Image box) {
        // The background has to be in place before the kernels draw over it.
        setBackground(background);
        pipeProcess(box).copyTo(background.getData());
    }

    /**
     * The RenderScript context was passed in by the caller and is not destroyed here.
     */
    public void destroy() {
        mSrc.destroy();
        mBackground.destroy();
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
        int mRotation, mMirror, mDstX, mDstY, mStride, mSliceHeight, mDstWidth, mDstHeight;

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

        public Builder setDstOffset(int x, int y) {
            mDstX = x;
            mDstY = y;
            return this;
        }

        /**
         * stride sets the background allocation's width and sliceHeight its luma height.
         */
        public Builder setStride(int stride, int sliceHeight) {
            mStride = stride;
            mSliceHeight = sliceHeight;
            return this;
        }

        public Builder setDstSize(int width, int height) {
            mDstWidth = width;
            mDstHeight = height;
            return this;
        }

        /**
         * Each call creates a new script and new buffers, so one builder can produce several
         * jointers.
         */
        public RsNV12ImageJointer build() {
            return new RsNV12ImageJointer(this);
        }
    }
}
