/*
 * Records one take as two separate files: camera video through a MediaRecorder, and audio from the
 * camcorder source through a WavRecorder. The calls must follow the MediaRecorder order: setCamera
 * (which sets the video source) before setVideoProfile (which sets the output format first), then
 * setOutputFile, setMaxDuration and setOrientationHint, then prepare. After prepare, startVideo
 * and startAudio are called separately so the caller decides their order. stop ends the audio
 * first, and release frees both recorders.
 */
package com.cybenex.acapellavideo;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.IOException;

public class AVRecorder {
    MediaRecorder mVideoRecorder;
    WavRecorder   mAudioRecorder;

    WavRecorder.Listener mListener;

    final String TAG = AVRecorder.class.getSimpleName();

    AVRecorder() throws IOException
    {
        mVideoRecorder = new MediaRecorder();
        mAudioRecorder = new WavRecorder(MediaRecorder.AudioSource.CAMCORDER);
    }

    /**
     * Stored as well as passed on, because prepare hands it to the audio recorder a second time.
     */
    void setListener(WavRecorder.Listener listener)
    {
        mListener = listener;
        mAudioRecorder.setListener(listener);
    }

    public void setCamera(Camera camera)
    {
        mVideoRecorder.setCamera(camera);
        mVideoRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
    }

    public void setVideoProfile(CamcorderProfile profile)
    {
        mVideoRecorder.setOutputFormat(profile.fileFormat);
        mVideoRecorder.setVideoFrameRate(profile.videoFrameRate);
        mVideoRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        mVideoRecorder.setVideoEncodingBitRate(profile.videoBitRate);
        mVideoRecorder.setVideoEncoder(profile.videoCodec);
    }

    public void setOutputFile(String videoFile, String audioFile)
    {
        mVideoRecorder.setOutputFile(videoFile);
        mAudioRecorder.setOutputFile(audioFile);
    }

    /**
     * Example: 5000 gives the video a 5100 ms limit and the audio a 5000 ms limit.
     */
    public void setMaxDuration(int durationMilliSeconds) {
        //the video's max duration is set larger than the audio's duration
        mVideoRecorder.setMaxDuration(durationMilliSeconds + 100);
        mAudioRecorder.setMaxDuration(durationMilliSeconds);
    }

    public void setCalibrateValue(int calibrateValue)
    {
        mAudioRecorder.setSkip(calibrateValue);
    }
    public void setOrientationHint(int degrees)
    {
        mVideoRecorder.setOrientationHint(degrees);
    }

    public void prepare() throws IOException {
        mVideoRecorder.prepare();
        mAudioRecorder.prepare();

        // Re-applies the stored listener after the audio recorder is prepared, so the listener is
        // in place when start is called.
        mAudioRecorder.setListener(mListener);
    }

    public void startVideo() {
        mVideoRecorder.start();
    }
    public void startAudio()
    {
        mAudioRecorder.start();
    }
    public void stop() {
        mAudioRecorder.stop();//the audio recorder is stopped first
        mVideoRecorder.stop();
    }

    public void release() {
        mVideoRecorder.release();
        mAudioRecorder.release();
    }
}
