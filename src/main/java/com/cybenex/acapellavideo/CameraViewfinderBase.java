/*
 * Abstract TextureView that hosts a camera preview and follows its own surface lifecycle: when the
 * surface appears it restarts the preview and notifies a Listener, and when the surface is
 * destroyed it stops the preview and notifies again. Subclasses supply the camera operations
 * (starting and stopping the preview, locking for a recorder, release) and set the viewfinder
 * size. Once that size is positive, onMeasure scales and then enlarges the view so it is at least
 * as large as the space the layout offers in both directions.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.CamcorderProfile;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

@SuppressWarnings("deprecation")
public abstract class CameraViewfinderBase extends TextureView implements TextureView.SurfaceTextureListener {
	
	public static final String TAG = CameraViewfinderBase.class.getSimpleName();
	
	/**
	 * a list of prefered video sizes
	 * the format is { width, height, CamcorderProfile quality }
	 */
	static final int[][] PREFERED_VIDEO_SIZES = { 
		{720, 480, CamcorderProfile.QUALITY_480P },
		{1280, 720, CamcorderProfile.QUALITY_720P },
		};
	
	/**
	 * Same {width, height, quality} layout, running from 480p down to QCIF.
	 */
	static final int[][] PREFERED_VIDEO_SIZES_BAK = { 
		{ 720, 480, CamcorderProfile.QUALITY_480P },
		{ 352, 288, CamcorderProfile.QUALITY_CIF }, 
		{ 320, 240, CamcorderProfile.QUALITY_QVGA },
		{ 176, 144, CamcorderProfile.QUALITY_QCIF }
		};


	public interface Listener {
		public void onViewfinderStart();
		public void onViewfinderStop();
	}
	
	protected int mCameraOrientation;
	protected Listener mListener;
	/**
	 * Preview size set by subclasses; while the width is zero, onMeasure falls back to default
	 * measuring.
	 */
	protected int mViewfinderWidth, mViewfinderHeight;
	protected int mVideoProfile = CamcorderProfile.QUALITY_480P;
	/**
	 * Kept from the latest onSurfaceTextureAvailable call.
	 */
	SurfaceTexture mSurfaceTexture;
	
	public CameraViewfinderBase(Context context, Listener listener) {
		super(context);
		mListener = listener;
	}

	public abstract void stopPreview();

	public abstract void startPreview() throws IOException;
	
	public abstract void releaseCamera();

	public abstract void setMediaRecorder(AVRecorder recorder);

	/** lock the camera for use by MediaRecorder */
	abstract void lockCamera();

	/** unlockCamera the camera for use by MediaRecorder */
	public abstract void unlockCamera();
	
	
	/**
	 * Any running preview is stopped first, with errors ignored. requestLayout makes onMeasure run
	 * again with the current viewfinder size. A failure to start is only logged, and the listener
	 * is not told.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		mSurfaceTexture = surface;
		try { stopPreview(); } catch (Exception ignore) { }

		try {
			requestLayout();
			startPreview();
			if (mListener != null) {
				mListener.onViewfinderStart();
			}
		} catch (Exception e) {
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
		
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		
	}

	/**
	 * Returning false tells TextureView that this code, not the framework, releases the
	 * SurfaceTexture.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		try {
			// Call stopPreview to stop updating the preview.
			stopPreview();
			if (mListener != null) {
				mListener.onViewfinderStop();
			}
		} catch (Exception ignore) { }
		
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}

	int getCameraOrientation() {
		return mCameraOrientation;
	}

    public int getVideoProfile() {
		return mVideoProfile;
	}
    
    /**
     * Video dimensions and rotation in degrees, set by setMeasureInformation. onMeasure divides by
     * the two sizes, so they should be nonzero before the viewfinder width becomes positive.
     */
    int mVdw, mVdh, mOri = 0;
	/**
     * set stats for the actual dimensions which will be sent to our renderer
     */
	void setMeasureInformation(int w, int h, int orientation) {
		mVdw = w;
		mVdh = h;
		mOri = orientation;
	}

	/**
	 * Each side is scaled by the ratio of UI size to video size, swapped for 90 or 270 degrees,
	 * then grown so it keeps its aspect ratio and covers both UI sides. Example: viewfinder
	 * 1280x720, video 1280x720, UI 1080x1920, rotation 90 gives 1080x1920, swapped to 1920x1080;
	 * the height is under 1920, so w becomes 1920/1080*1920 = 3413 and the result is 3413x1920.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mViewfinderWidth > 0) {
			int uiw = View.MeasureSpec.getSize(widthMeasureSpec);
			int uih = View.MeasureSpec.getSize(heightMeasureSpec);
			
			int w = (int)((double) mViewfinderWidth * uiw / mVdw);
			int h = (int)((double) mViewfinderHeight * uih / mVdh);
			
			// swap if orientation not match
			if (mOri == 90 || mOri == 270) {
				int tmp = w;
				w = h;
				h = tmp;
			}
			
			if (w < uiw) {
				Log.i(TAG, "w(" + w + ") < uiw(" + uiw + "), increase h to match");
				h = (int)((double) uiw / w * h);
				w = uiw;
			}
			
			if (h < uih) {
				Log.i(TAG, "h(" + h + ") < uih(" + uih + "), increase w to match");
				w =(int)((double)uih / h * w);
				h = uih;
			}
			
			Log.v(TAG, "setMeasuredDimension to [w x h] = [" + w + "x" + h + "]");
			
			setMeasuredDimension(w, h);
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
