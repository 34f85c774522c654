/*
 * Shows a camera preview through the legacy Camera API and hands the same camera to an AVRecorder
 * for recording. The constructor opens the front or back camera, reads its sensor orientation, and
 * picks a size supported for both preview and video that best fits the layout cell; that size also
 * sets mVideoProfile. startPreview binds the camera to mSurfaceTexture. unlockCamera and
 * setMediaRecorder pass the camera to the recorder, lockCamera takes it back, and releaseCamera
 * frees it.
 */
package com.cybenex.acapellavideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Camera1Viewfinder extends CameraViewfinderBase {
    public static final String TAG = Camera1Viewfinder.class.getSimpleName();

    private Camera mCamera;

    public Camera1Viewfinder(Context context, PlaceHolder pos, int camera, Listener listener) {
        super(context, listener);

        // Any value other than the front camera opens the back camera.
        if(camera == VideoComposerAPI.CAMERA_FACING_FRONT) {
            mCamera = Utils.getCameraInstance(context, Camera.CameraInfo.CAMERA_FACING_FRONT);
            mCameraOrientation = Utils.getCameraOrientation(context, Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        else {
            mCamera = Utils.getCameraInstance(context, Camera.CameraInfo.CAMERA_FACING_BACK);
            mCameraOrientation = Utils.getCameraOrientation(context, Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Needs mCameraOrientation, set above, to turn the cell into sensor orientation.
        calcViewfinderSize(pos, parameters);
        parameters.setPreviewSize(mViewfinderWidth, mViewfinderHeight);

        mCamera.setParameters(parameters);

        setSurfaceTextureListener(this);

        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        layoutParams.gravity= Gravity.CENTER;

        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
    }

    static private boolean supportSize(List<Camera.Size> sizes, int width, int height) {
        for(Camera.Size size : sizes)
        {
            if(size.width == width && size.height == height)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Keeps the chosen size in mViewfinderWidth and mViewfinderHeight and its profile in
     * mVideoProfile. It never fails: when nothing matches, it falls back to CIF.
     */
    private void calcViewfinderSize(PlaceHolder pos, Camera.Parameters parameters)
    {
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
        // Some devices report no separate video sizes; preview sizes then stand in for both lists.
        if(videoSizes == null) videoSizes = previewSizes;
        RectF           cell = pos.getVideoPosition();

        for(Camera.Size previewSize : previewSizes)
        {
            Log.d(TAG, "Supported viewfinder size [" + previewSize.width + " x " + previewSize.height + "]");
        }

        for(Camera.Size videoSize : videoSizes)
        {
            Log.d(TAG, "Supported video size [" + videoSize.width + " x " + videoSize.height + "]");
        }

        int cellWidth, cellHeight;
        //make sure (cellWidth, cellHeight) is relative to the native orientation of the device
        if(mCameraOrientation == 90 || mCameraOrientation == 270)
        {
            cellWidth = (int) cell.height();
            cellHeight = (int) cell.width();
        }
        else {
            cellWidth = (int) cell.width();
            cellHeight = (int) cell.height();
        }
        int i = 0;
        // Finds the first entry whose width and height both cover the cell. Each entry holds a
        // width, a height, and a profile at index 2.
        for( i= 0; i < PREFERED_VIDEO_SIZES.length; i++)
        {
            if(cellWidth <= PREFERED_VIDEO_SIZES[i][0] && cellHeight <= PREFERED_VIDEO_SIZES[i][1])
            {
                break;
            }
        }

        //in case of no size big enough for this cell, use the biggest available size
        if(i >=  PREFERED_VIDEO_SIZES.length)
        {
            i--;
        }

        mVideoProfile = 0;
        // Walks down from that entry to the first size that appears in both the preview and the
        // video list.
        for( ; i >= 0; i--)
        {
            int width = PREFERED_VIDEO_SIZES[i][0];
            int height = PREFERED_VIDEO_SIZES[i][1];

            if(supportSize(previewSizes, width, height)
                    &&supportSize(videoSizes, width, height))
            {
                mViewfinderWidth = width;
                mViewfinderHeight = height;
                mVideoProfile = PREFERED_VIDEO_SIZES[i][2];
                break;
            }
        }

        if(mVideoProfile == 0)
        {
            Log.w(TAG, "Could not find good match of camera resolution, try backup list");
            // The backup list is searched from its start, and the first entry supported in both
            // lists wins.
            for( i = 0; i < PREFERED_VIDEO_SIZES_BAK.length; i++)
            {
                int width = PREFERED_VIDEO_SIZES_BAK[i][0];
                int height = PREFERED_VIDEO_SIZES_BAK[i][1];

                if(supportSize(previewSizes, width, height)
                        &&supportSize(videoSizes, width, height))
                {
                    mViewfinderWidth = width;
                    mViewfinderHeight = height;
                    mVideoProfile = PREFERED_VIDEO_SIZES_BAK[i][2];
                    break;
                }
            }
        }

        // The CIF fallback is not checked against the supported lists.
        if(mVideoProfile == 0)
        {
            Log.w(TAG, "Could not find good  camera resolution in backup list, force use CIF(352x288)");
            mViewfinderWidth = 352;
            mViewfinderHeight = 288;
            mVideoProfile = CamcorderProfile.QUALITY_CIF;
        }

        Log.i(TAG, "cell[" + cellWidth + "x" + cellHeight + "] viewfinder["
            + mViewfinderWidth + "x" + mViewfinderHeight + "]");
    }

    @Override
    public void stopPreview()
    {
        if(mCamera != null) {
            mCamera.stopPreview();
        }
    }
    @Override
    public void startPreview() throws IOException
    {
        // Nothing happens until both the camera and the texture exist.
        if(mCamera != null && mSurfaceTexture != null) {
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        }
    }

    @Override
    void lockCamera()
    {
        if(mCamera != null) {
            mCamera.lock();
        }
    }
    @Override
    public void unlockCamera()
    {
        if(mCamera != null) {
            mCamera.unlock();
        }
    }
    @Override
    public void  setMediaRecorder(AVRecorder recorder)
    {
        if(recorder != null)
            recorder.setCamera(mCamera);
    }

    @Override
    public void releaseCamera()
    {
        // Setting it to null makes later calls to the other methods no-ops, and a repeated release
        // harmless.
        if(mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}
