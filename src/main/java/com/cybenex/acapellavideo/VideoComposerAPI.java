/*
 * Declares the contract of a video composer: setup of workspace, camera, layout, ratio, duration,
 * watermark and audio levels; a metronome; per-video sync values; long-running composing
 * operations that report through Listener; and getters for cells, the result file and state.
 * Camera and ratio choices are passed as the int codes declared at its end.
 */
package com.cybenex.acapellavideo;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.List;

public interface VideoComposerAPI {
    /**
     * Initialization methods
     */
    void setWorkSpaceFolder(String workSpaceFolder) throws IOException;

    void setCamera(int cameraId);

    void setLayout(int layout);

    /**
     * Expects one of the VIDEO_RATIO codes, but as a plain int nothing here rejects other values.
     */
    void setVideoRatio(int videoRatio);

    void setVideoDuration(int seconds);

    void setWatermark(Bitmap watermark, int x, int y);

    void setAudioMixingParameters(int volume, float videoPlaybackVolume, float audioPlaybackVolume);

    void setVideoVolumeWhenRecording(float videoBase, float videoOverlay);

    void setMusicWhenRecording(String musicFile, float musicBase, float musicOverlay);

    /**
     * Metronome methods
     */
    void setMetronome(int stepsPerBar, int beatsPerMinute);

    void setMetronomeListener(MetronomeGenerator.MetronomeListener metronomeListener);

    void startMetronome();

    void stopMetronome();

    /**
     * Synchronization methods
     */
    void setVideoSyncDelay(int sourceVideo, int delayValue);

    int getVideoSyncDelay(int sourceVideo);

    void setCellSyncValue(int videoId, int audioId);

    int getCellSyncValue(int videoId);

    /**
     * Video composer methods
     */
    void prepareCollaboration(Listener listener);

    void prepareCalibration();

    //Calibration test
    void calibrate(Listener listener);

    void reset();

    void startViewfinder(int cameraId, Listener listener);

    void stopViewfinder();

    /**
     * Only this method and setWorkSpaceFolder declare IOException, so no other method here has a
     * checked failure for callers to handle.
     */
    void record(Listener listener) throws IOException;

    void play(Listener listener);

    void preview(int videoId, Listener listener);

    void merge(int mergeModifier, Listener listener);

    void deleteVideo(int videoId, Listener listener);

    void finalizeVideo(Listener listener);

    /**
     * Getters
     */
    List<PlaceHolder> getCells();

    String getResultVideoFile();

    int getState();

    /**
     * Public static final values
     */
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    /**
     * These codes are indices 0 to 2, not pixel sizes; the dimensions appear only in the names.
     */
    public static final int VIDEO_RATIO_960x960 = 0;
    public static final int VIDEO_RATIO_1280x720 = 1;
    public static final int VIDEO_RATIO_768x960 = 2;

    /**
     * General listener
     */
    public interface Listener {
        /**
         * Shared callback for prepareCollaboration, calibrate, startViewfinder, record, play,
         * preview, merge, deleteVideo and finalizeVideo; the progress value is a bare int with no
         * stated range.
         */
        public void onStart();

        public void onProgress(int progress);

        public void onEnd();
    }
}
