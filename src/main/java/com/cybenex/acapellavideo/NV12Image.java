/*
 * Holds one frame in NV12 layout: a full-size luma plane followed by interleaved chroma at half
 * resolution in each direction, so a frame takes width*height*3/2 bytes (4x2 gives 8+4=12).
 * Converting to and from ARGB bitmaps, and blitting a bitmap at x, y, are handed to RenderScript
 * converter objects built for the frame's size.
 */
package com.cybenex.acapellavideo;

import android.graphics.Bitmap;
import android.support.v8.renderscript.RenderScript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class NV12Image {

	static final String TAG = NV12Image.class.getSimpleName();

	byte[] mData;
	final int mWidth;
	final int mHeight;

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
	
	/**
	 * Reallocates only when the size differs, and the old contents are then lost.
	 */
	void resizeData(int newsize) {
		if (mData.length != newsize) {
			Log.i(TAG, "video buffer size changed from " + mData.length
					+ " to " + newsize);
			mData = new byte[newsize];
		}
	}

	byte[] getData() {
		return mData;
	}

	/**
	 * Rejects null or short arrays. The array is stored as is, so later writes to the frame change
	 * the caller's array too.
	 */
	public NV12Image(int width, int height, byte[] data) {

		if (data == null || data.length < width * height * 3 / 2) {
			throw new IllegalArgumentException("invalid data");
		}

		this.mWidth = width;
		this.mHeight = height;

		this.mData = data;
	}

	public NV12Image(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;

		this.mData = new byte[width * height * 3 / 2];
	}

	/**
	 * Swaps each byte pair after the luma plane, turning UV order into VU or back, which converts
	 * between NV12 and NV21.
	 */
	public void reverseNV() {
		int offset = mWidth * mHeight;
		for (int i = offset; i < mData.length; i += 2) {
			final byte tmp = mData[i];
			mData[i] = mData[i + 1];
			mData[i + 1] = tmp;
		}
	}

	public NV12Image(RenderScript mRS, Bitmap b) {
		this.mWidth = b.getWidth();
		this.mHeight = b.getHeight();

		final RsARGBToNV12 converter = new RsARGBToNV12(mRS, this.mWidth,
				this.mHeight);
		mData = converter.convert(b);
	}

	public void fromBitmap(RenderScript rs, Bitmap b) {
		new RsARGBToNV12(rs, this.mWidth, this.mHeight).convert(mData, b);
	}

	public Bitmap toBitmap(RenderScript mRS) {
		Bitmap ret = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		return toBitmap(mRS, ret);
	}

	public Bitmap toBitmap(RenderScript mRS, Bitmap dst) {
		return new RsNV12ToARGB(mRS, this.mWidth, this.mHeight).convert(dst,
				mData);
	}

	public NV12Image blit(RenderScript mRS, Bitmap b, int x, int y) {
		RsARGBToNV12 conv = new RsARGBToNV12(mRS, this.mWidth, this.mHeight, x,
				y);
		return conv.blit(this, b);
	}

	/**
	 * Writes the raw bytes; an IOException is only printed, not thrown.
	 */
	public void storeToFile(String path) {

		File out = new File(path);

		try {
			FileOutputStream fout = new FileOutputStream(out);
			try {
				fout.write(mData);
				fout.flush();
			} finally {
				fout.close();
			}

			Log.d(TAG, "save data to file " + path);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
