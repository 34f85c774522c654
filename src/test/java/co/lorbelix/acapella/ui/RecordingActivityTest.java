package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.lorbelix.acapella.Debounce;
import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import com.cybenex.acapellavideo.DeviceAudio;
import com.cybenex.acapellavideo.VideoComposer;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/** A cell of the create screen recorded on a device with a back camera and a microphone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceAudio.Speaker.class, DeviceAudio.Microphone.class})
public class RecordingActivityTest {
    private ApplicationState app;
    private VideoComposer composer;
    private CreateActivity create;
    private Intent started;

    /** The device: a back camera with its recording profiles, and media that plays for 2 s. */
    static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        for (int quality = 0; quality <= 8; quality++) {
            ShadowCamcorderProfile.addProfile(0, quality,
                    ShadowCamcorderProfile.createProfile(6, quality, 2, 2, 1000000, 30, 640, 480, 3, 96000, 48000, 1));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Before
    public void setUp() throws Exception {
        Debounce.open();
        backCamera();
        app = (ApplicationState) RuntimeEnvironment.getApplication();
        app.preferences.setFrameId(2).setVideoLength(2);
        create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        create.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        composer = app.getVideoComposer();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** With a headset plugged in, a tapped cell opens its recording at once, in the viewfinder. */
    private RecordingActivity open(int cell) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        composer.getCells().get(cell).performClick();
        started = shadowOf(create).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cell, recording.compositionId);
        assertEquals(VideoComposer.STATE_VIEWFINDER, composer.getState());
        return recording;
    }

    /** Record counts down, takes the cell and shows its player. */
    private static RecordingActivity record(final RecordingActivity recording) throws Exception {
        recording.recordingTabs.recordingBtn.performClick();
        waitFor(() -> recording.mediaPlayerLayout.getVisibility() == View.VISIBLE);
        return recording;
    }

    @Test
    public void aTappedCellIsRecordedPlayedBackAndNudgedThenBackReturnsToTheFrame() throws Exception {
        final RecordingActivity recording = open(1);
        // Stop during the countdown cancels it and leaves the viewfinder running.
        recording.recordingTabs.recordingBtn.performClick();
        assertEquals(View.VISIBLE, recording.countDownLayout.getVisibility());
        recording.recordingTabs.stopRecordingBtn.performClick();
        assertEquals(View.GONE, recording.countDownLayout.getVisibility());
        assertEquals(View.GONE, recording.recordingTabs.stopRecordingBtn.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoComposer.STATE_VIEWFINDER, composer.getState());

        record(recording);
        assertTrue(recording.confirmMenuItem.isVisible());
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
        assertTrue(new File(composer.getCells().get(1).getTempWavFileName(new File(composer.getResultVideoFile()).getParent())).length() > 192000);

        // The forward nudge moves the alignment by 5 ms and keeps it.
        recording.findViewById(R.id.idForwardAdjustVideoAudio).performClick();
        assertEquals(5, app.preferences.getVideoAudioSyncValue());
        assertEquals(5, composer.getCellSyncValue(1));

        // Play previews the take; confirm comes back when it has played to its end.
        recording.mediaPlayerLayout.play.performClick();
        assertFalse(recording.confirmMenuItem.isEnabled());
        waitFor(() -> recording.confirmMenuItem.isEnabled());
        assertEquals(null, recording.mediaPlayerLayout.play.getTag());

        // Cancel goes back to the viewfinder; the camera switch restarts it on the other camera.
        shadowOf(recording).clickMenuItem(R.id.idDefMenu3);
        assertEquals(VideoComposer.STATE_VIEWFINDER, composer.getState());
        // The metronome tab stops the viewfinder for the tempo screen, which starts it again on return.
        recording.recordingTabs.metronomeBtn.performClick();
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
        Intent tempo = shadowOf(recording).getNextStartedActivity();
        assertEquals(MetronomeTempoActivity.class.getName(), tempo.getComponent().getClassName());
        shadowOf(recording).receiveResult(tempo, Activity.RESULT_OK, null);
        assertEquals(VideoComposer.STATE_VIEWFINDER, composer.getState());
        int camera = composer.getCameraId();
        shadowOf(recording).clickMenuItem(R.id.idDefMenu1);
        assertEquals(1 - camera, composer.getCameraId());
        assertEquals(VideoComposer.STATE_VIEWFINDER, composer.getState());

        recording.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(composer, ((android.view.ViewGroup) create.findViewById(R.id.idVCContainer)).getChildAt(0));
    }

    /**
     * A speaker that takes as long to play a write as its sound lasts, so that the metronome beats
     * at its tempo and not as fast as it can write.
     */
    @Implements(AudioTrack.class)
    public static class RealTimeSpeaker extends DeviceAudio.Speaker {
        @RealObject
        AudioTrack track;

        @Implementation
        @Override
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            try {
                Thread.sleep(size * 1000L / track.getSampleRate() / track.getChannelCount());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return super.native_write_short(data, offset, size, format, blocking);
        }
    }

    @Test
    @Config(shadows = RealTimeSpeaker.class)
    public void withTheMetronomeOnItsBeatsCountDownAndTheCellIsTaken() throws Exception {
        // A tempo below the bottom is played at 60 beats a minute.
        app.preferences.setMetronome(true).setMetronomeSpeed(30).setMetronomePattern(4);
        RecordingActivity recording = record(open(1));
        assertTrue(new File(composer.getCells().get(1).getTempWavFileName(new File(composer.getResultVideoFile()).getParent())).length() > 0);
        assertTrue(recording.confirmMenuItem.isVisible());
    }

    @Test
    public void confirmMergesTheTakeWithItsProgressAndTheExportsEndSavesTheProject() throws Exception {
        final RecordingActivity recording = record(open(0));
        ShadowStatFs.registerStats(new File(composer.getResultVideoFile()).getParentFile(), 100000, 100000, 100000);
        // The merge starts and its rendering progress shows; its audio mix step then needs the
        // ffmpeg binary that this host lacks (README).
        shadowOf(recording).clickMenuItem(R.id.idDefMenu2);
        waitFor(() -> recording.progressBar.getVisibility() == View.VISIBLE);
        assertEquals("Rendering", ((TextView) recording.progressBar.findViewById(R.id.idGreyProgressLayoutTextView)).getText().toString());
        assertFalse(recording.isFinishing());

        // The end that the export gives once its ffmpeg step has run: the project is saved.
        new ExportFinishCallback(new ExportScreenCallback(recording)).onEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(recording.project.getResultVideoPath(), app.preferences.getPathToVideo());
        assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());
        assertTrue(shadowOf(recording).getResultIntent().getBooleanExtra("created.project", false));
        assertTrue(recording.isFinishing());
    }

    @Test
    public void confirmOnAFullDiskShowsTheMemoryDialog() throws Exception {
        RecordingActivity recording = record(open(0));
        ShadowStatFs.registerStats(new File(composer.getResultVideoFile()).getParentFile(), 100, 10, 10);
        shadowOf(recording).clickMenuItem(R.id.idDefMenu2);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(recording.getString(R.string.memory_space_issue), ((TextView) dialog.findViewById(R.id.idTextView)).getText().toString());
        assertEquals(View.GONE, recording.progressBar.getVisibility());
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
    }
}
