/*
 * Keeps a recording sync delay for the back camera and one for the front camera in a single enum
 * instance. An unset delay falls back to a default chosen from a fixed table of device model
 * strings. setDelay overrides the default for one camera, and getDelay returns the override or
 * that default.
 */
package com.cybenex.acapellavideo;

import android.hardware.Camera;
import android.os.Build;

import java.security.InvalidParameterException;

public enum RecorderSyncCalibration {
    INST;

    static String TAG=RecorderSyncCalibration.class.getSimpleName();
    /**
     * -1 marks the delay as never set, which makes getDelay fall back to getDefaultDelay.
     */
    private int mDelayBackCamera=-1;
    private int mDelayFrontCamera=-1;

    public void setDelay(int cameraIndex,int delay){
        // Accepts 0 to 1000 inclusive and rejects anything outside, so a stored override is never
        // negative and never collides with the -1 marker.
        if (delay<0 || delay>1000) {
            throw new InvalidParameterException("delay need to in range of [0 to 1000]");
        }
        // Any index other than the back camera's is treated as the front camera.
        if (cameraIndex==Camera.CameraInfo.CAMERA_FACING_BACK)
            mDelayBackCamera=delay;
        else
            mDelayFrontCamera=delay;
    }


    public int getDelay(int cameraIndex){
        if (cameraIndex==Camera.CameraInfo.CAMERA_FACING_BACK)
            return mDelayBackCamera<0? getDefaultDelay():mDelayBackCamera;
        else
            return mDelayFrontCamera<0? getDefaultDelay():mDelayFrontCamera;
    }
    public int getDefaultDelay(){
        // Build.MODEL must match a table entry exactly; matches give 400 to 600 and log the
        // choice, and every other model gets 380 without logging.
        int delay=380;
           if(Build.MODEL.equals("XT1053")){
            delay=430;
            Log.i(TAG,"Moto X Delay "+delay);
        }
        else  if(Build.MODEL.equals("XT1097")){
            delay=430;
            Log.i(TAG,"Moto X 2nd Gen Delay "+delay);
        }
        else  if(Build.MODEL.equals("XT1032")){
            delay=430;
            Log.i(TAG,"Moto G Delay "+delay);
        }
        else  if(Build.MODEL.equals("SAMSUNG-SM-G900A")){
            delay=580;
            Log.i(TAG,"Samsung GS 5 Delay "+delay);
        }
        else  if(Build.MODEL.equals("GT-I9500")){
            delay=400;
            Log.i(TAG,"Samsung GS 4 "+delay);
        }
        else  if(Build.MODEL.equals("SM-N900T")){
            delay=400;
            Log.i(TAG,"Samsung GNote 3 Delay "+delay);
        }
        else  if(Build.MODEL.equals("SOL26")){
            delay=400;
            Log.i(TAG,"Sony ZperiaZ3 Delay "+delay);
        }
        else  if(Build.MODEL.equals("Nexus 5")){
            delay=500;
            Log.i(TAG,"LGE Nexus 5 "+delay);
        }
        else  if(Build.MODEL.equals("Nexus 7")){
            delay=600;
            Log.i(TAG,"asus Nexus 7 "+delay);
        }else{
            delay=380;
        }
        return delay;
    }
}
