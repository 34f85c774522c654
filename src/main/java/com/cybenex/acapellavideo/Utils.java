package com.cybenex.acapellavideo;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Camera, folder and frame-file helpers of the engine.
 */
final class Utils {

    private Utils() {
    }

    /**
     * The folder for work files until setWorkSpaceFolder names another: the process's temp
     * folder, the app's cache folder on a device.
     */
    static String getTempFolder() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * Reads a raw resource holding the frame layouts, {"frames":[{"identifier":..,"grids":[..]}]}.
     */
    static JSONObject loadJsonFrames(Context context, int resId) throws JSONException {
        InputStream in = context.getResources().openRawResource(resId);
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String json = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return new JSONObject(json);
    }

    /**
     * Opens the first camera facing the given way (Camera.CameraInfo.CAMERA_FACING_*), or the
     * default camera when none does.
     */
    static Camera getCameraInstance(Context context, int facing) {
        int id = findCamera(facing);
        return id >= 0 ? Camera.open(id) : Camera.open();
    }

    static int getCameraOrientation(Context context, int facing) {
        int id = findCamera(facing);
        if (id < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return displayOrientation(context, facing == Camera.CameraInfo.CAMERA_FACING_FRONT, info.orientation);
    }

    /**
     * Camera2 form: camera 1 is the front camera; sensorOrientation is the sensor's angle.
     */
    static int getCameraOrientation(Context context, int camera, Integer sensorOrientation) {
        return displayOrientation(context, camera == VideoComposerAPI.CAMERA_FACING_FRONT, sensorOrientation == null ? 0 : sensorOrientation);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The angle that turns the camera image upright on the current display: the sensor angle
     * less the display rotation, mirrored for a front camera.
     */
    private static int displayOrientation(Context context, boolean front, int sensor) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (front) {
            return (360 - (sensor + degrees) % 360) % 360;
        }
        return (sensor - degrees + 360) % 360;
    }
}
