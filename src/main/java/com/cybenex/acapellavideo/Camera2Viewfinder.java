/*
 * Shows a camera preview through the camera2 API and feeds the recorder's surface from the same
 * capture session. The constructor checks permissions, picks a camera ID by facing, computes the
 * size, and opens the device asynchronously. Once the device is open, startPreview builds a
 * session targeting the texture and, when set, the MediaRecorder surface; when the session is
 * configured, a repeating request starts. setMediaRecorder swaps the recorder and rebuilds the
 * session. The callbacks use a null handler, so they run on the calling thread's looper.
 */
package com.cybenex.acapellavideo;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Viewfinder extends CameraViewfinderBase  {
    public static final String TAG = Camera2Viewfinder.class.getSimpleName();

    /**
     * Both permissions are required. If either is missing, openCamera returns early, mCameraDevice
     * stays null and startPreview does nothing.
     */
    private static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    CameraDevice mCameraDevice;
    MediaRecorder mMediaRecorder;

    private CaptureRequest.Builder  mPreviewBuilder;
    CameraCaptureSession mPreviewSession;

    /**
     * onOpened stores the device and tries startPreview, which returns early if the texture is not
     * ready yet. On disconnect or error the device is closed and cleared, so later preview calls
     * become no-ops.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            mCameraDevice = null;
        }
    };


    public Camera2Viewfinder(Context context, PlaceHolder pos, int camera, Listener listener) {
        super(context, listener);

        setSurfaceTextureListener(this);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        layoutParams.gravity= Gravity.CENTER;

        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);

        // Called after the layout is set up, because opening needs getContext and getResources.
        openCamera(pos, camera);
    }

    static private boolean supportSize(Size[] sizes, int width, int height) {
        for(Size size : sizes)
        {
            if(size.getWidth() == width && size.getHeight() == height)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Stops the repeating request before closing. Clearing the field makes repeated calls
     * harmless.
     */
    private void closePreviewSession() {
        if (mPreviewSession != null) {
            Log.i(TAG, "closePreviewSession start");
            try {
                mPreviewSession.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            mPreviewSession.close();
            mPreviewSession = null;
            Log.i(TAG, "closePreviewSession done");
        }
    }
    /**
     * Runs from onConfigured, once mPreviewSession has been set. It returns early if the device
     * was closed in between.
     */
    final void updatePreview() {
        if (null == mCameraDevice) {
            return;
        }

        try {
            mPreviewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false at the first permission that is not granted; an empty array returns true.
     */
    private boolean hasPermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same selection as the legacy viewfinder, applied to the output sizes reported for
     * SurfaceTexture and MediaRecorder. A candidate must appear in both arrays.
     */
    private void calcViewfinderSize(PlaceHolder pos, StreamConfigurationMap map)
    {

        Size    videoSizes[] = map.getOutputSizes(SurfaceTexture.class);
        Size    previewSizes[] = map.getOutputSizes(MediaRecorder.class);

        RectF cell = pos.getVideoPosition();

        for(Size previewSize : videoSizes)
        {
            Log.d(TAG, "Supported viewfinder size [" + previewSize.getWidth() + " x " + previewSize.getHeight() + "]");
        }

        for(Size videoSize : previewSizes)
        {
            Log.d(TAG, "Supported video size [" + videoSize.getWidth() + " x " + videoSize.getHeight() + "]");
        }

        // Example: a 480x640 cell on a 270° sensor is matched as 640x480.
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

        // 0 marks that no size was found, for the backup and CIF steps below.
        mVideoProfile = 0;
        for( ; i >= 0; i--)
        {
            int width = PREFERED_VIDEO_SIZES[i][0];
            int height = PREFERED_VIDEO_SIZES[i][1];

            if(supportSize(videoSizes, width, height)
                    && supportSize(previewSizes, width, height))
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
            for( i = 0; i < PREFERED_VIDEO_SIZES_BAK.length; i++)
            {
                int width = PREFERED_VIDEO_SIZES_BAK[i][0];
                int height = PREFERED_VIDEO_SIZES_BAK[i][1];

                if(supportSize(videoSizes, width, height)
                        &&supportSize(previewSizes, width, height))
                {
                    mViewfinderWidth = width;
                    mViewfinderHeight = height;
                    mVideoProfile = PREFERED_VIDEO_SIZES_BAK[i][2];
                    break;
                }
            }
        }

        // Last resort; CIF is used without checking the reported sizes.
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
    private void openCamera(PlaceHolder pos, int camera)
    {
        if(!hasPermissionsGranted(VIDEO_PERMISSIONS)) {
            return;
        }

        Context context = getContext();
        // Any value other than the front camera maps to the back lens.
        int facing = camera == VideoComposerAPI.CAMERA_FACING_FRONT?
                CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;

        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = manager.getCameraIdList();
            // Falls back to the first camera when none matches the facing.
            String cameraId = cameraIds[0];
            for(String id : cameraIds)
            {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                // A missing LENS_FACING value would throw NullPointerException when unboxed; the
                // catch below swallows it, and no camera is opened.
                if(characteristics.get(CameraCharacteristics.LENS_FACING) == facing)
                {
                    cameraId = id;
                    break;
                }
            }

            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // Must come before calcViewfinderSize, which swaps the cell dimensions based on this
            // orientation.
            mCameraOrientation = Utils.getCameraOrientation(context, camera,
                    characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION));

            calcViewfinderSize(pos, map);

            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            }

            // The result arrives asynchronously in mStateCallback.
            manager.openCamera(cameraId, mStateCallback, null);

        } catch (CameraAccessException e) {
            Toast.makeText(context, "Cannot access the camera.", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            // ignored
        }
    }
    @Override
    public void startPreview() {
        // Needs an open device, a chosen size and the texture. It is called again from onOpened
        // and setMediaRecorder, whichever comes last.
        if(null == mCameraDevice || mViewfinderWidth <= 0 || mSurfaceTexture == null) {
            return;
        }

        try {
            // A session's targets cannot change, so the old session is closed and replaced.
            closePreviewSession();
            // Sizes the texture buffer to the chosen size so the camera outputs frames at that
            // resolution.
            mSurfaceTexture.setDefaultBufferSize(mViewfinderWidth, mViewfinderHeight);
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            List<Surface> targets = new ArrayList<Surface>();
            Surface previewSurface = new Surface(mSurfaceTexture);


            targets.add(previewSurface);
            mPreviewBuilder.addTarget(previewSurface);

            // MediaRecorder.getSurface only works after the recorder has been prepared with a
            // surface video source; otherwise it throws IllegalStateException.
            if(mMediaRecorder != null)
            {
                Surface recorderSurface = mMediaRecorder.getSurface();
                targets.add(recorderSurface);
                mPreviewBuilder.addTarget(recorderSurface);
            }

            // Configuration is asynchronous; the repeating request starts only in onConfigured.
            mCameraDevice.createCaptureSession(targets, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mPreviewSession = session;
                    updatePreview();
                }

                // On failure mPreviewSession stays null and no preview runs.
                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, null);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void stopPreview() {
        closePreviewSession();
    }

    /**
     * Nothing to lock: the recorder gets frames through its surface in the session rather than
     * taking the camera.
     */
    @Override
    void lockCamera() {
    }

    @Override
    public void unlockCamera() {
    }
    /**
     * The session is closed before the device that owns it.
     */
    @Override
    public void releaseCamera()
    {
        Log.i(TAG, "releaseCamera start");
        closePreviewSession();
        if(mCameraDevice != null)
        {
            mCameraDevice.close();
            mCameraDevice = null;

            Log.i(TAG, "releaseCamera done");
        }
    }
    /**
     * Restarts the preview so the recorder surface is added, or removed when null is passed.
     */
    @Override
    public void setMediaRecorder(AVRecorder recorder) {
        if(recorder != null)
            mMediaRecorder = recorder.mVideoRecorder;
        else
            mMediaRecorder = null;

        startPreview();
    }
}
