/*
 * Drives VideoComposer as its layout inflates it, against Robolectric shadows for free disk space,
 * the media extractor and the audio devices. Most tests build a composer with the same settings
 * and a layout, then follow one path: settings and cell geometry, the free-space check before a
 * merge, the WAV shift a merge makes, a cut WAV header the shift leaves alone, and copying the
 * result's sound out for a collaboration. Two tests call MediaUtil's command runner directly. Work
 * that ends inside runFFMPEG is detected by stopsAtFfmpeg, which swaps the default
 * uncaught-exception handler while it waits.
 */
package com.cybenex.acapellavideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.RectF;
import android.media.MediaFormat;
import android.view.LayoutInflater;

import co.lorbelix.acapella.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {DeviceAudio.Speaker.class, DeviceAudio.Microphone.class})
public class VideoComposerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The composer as the app makes it: inflated from its layout, then given its settings. */
    VideoComposer composer(File workspace) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Inflating with a null parent returns the layout's root view, so the cast holds only
        // while that root is a VideoComposer.
        VideoComposer composer = (VideoComposer) LayoutInflater.from(app).inflate(R.layout.video_composer, null);
        composer.setCamera(1);
        composer.setVideoVolumeWhenRecording(0.8f, 0.8f);
        // Camera 1 gets a sync delay of 120, which getVideoSyncDelay(1) reads back in the first
        // test.
        composer.setVideoSyncDelay(1, 120);
        composer.setVideoRatio(1);
        // The folder need not exist beforehand: the first test shows this call creates it.
        composer.setWorkSpaceFolder(workspace.getAbsolutePath());
        return composer;
    }

    @Test
    public void inflatesAndTakesItsSettings() throws Exception {
        File workspace = new File(tmp.getRoot(), "workspace1");
        VideoComposer composer = composer(workspace);
        composer.setLayout(2);

        assertTrue(workspace.isDirectory());
        assertEquals(new File(workspace, "acapellavideo.mp4").getPath(), composer.getResultVideoFile());
        assertEquals(1, composer.getCameraId());
        assertEquals(120, composer.getVideoSyncDelay(1));
        // Ratio 1 gives the 1280x720 frame.
        assertEquals(new RectF(0, 0, 1280, 720), composer.getVideoRatio());
        // The 1280x720 frame file's layout 2: two cells side by side.
        assertEquals(2, composer.getCells().size());
        // The second cell covers x from 640 to 1280, the right half of the frame.
        assertEquals(new RectF(640, 0, 1280, 720), composer.getCells().get(1).getVideoPosition());
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
    }

    @Test
    public void fullDiskRaisesNoEnoughSpaceAndLeavesTheComposerIdle() throws Exception {
        File workspace = tmp.newFolder("full");
        VideoComposer composer = composer(workspace);
        composer.setLayout(1);
        // 6 s clips need 7,500,000 free bytes; 100 blocks of 4 KB are not enough.
        ShadowStatFs.registerStats(workspace, 1000, 100, 100);
        // 100 available blocks × 4096 bytes = 409,600 bytes, far below 7,500,000, so merge throws
        // and the state must still be idle afterwards.
        try {
            composer.merge(0, null);
            fail("merged without space");
        } catch (NoEnoughSpaceException expected) {
        }
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
    }

    @Test
    public void mergeShiftsTheCellSoundByItsSyncValueThenStopsAtFfmpeg() throws Exception {
        File workspace = tmp.newFolder("merge");
        VideoComposer composer = composer(workspace);
        composer.setLayout(1);
        // A ramp makes each sample distinct, so a shift by any number of bytes shows in the
        // comparison.
        short[] ramp = new short[48000];
        for (int i = 0; i < ramp.length; i++) {
            ramp[i] = (short) i;
        }
        // The microphone input is a static field, so it feeds the recording made next.
        DeviceAudio.Microphone.input = ramp;
        File wav = new File(composer.getCells().get(0).getTempWavFileName(workspace.getPath()));
        // 500 ms with no calibration gives 44 header bytes plus 48000 data bytes.
        WavRecorderTest.record(wav, 0);
        byte[] recorded = Files.readAllBytes(wav.toPath());
        // 0.030 s × 96000 bytes/s (48 kHz, mono, 16-bit) = 2880 bytes.
        composer.setCellSyncValue(0, 30);
        // 10000 available blocks × 4096 = 40,960,000 bytes, above the 7,500,000 needed, so the
        // merge goes on past the space check.
        ShadowStatFs.registerStats(workspace, 10000, 10000, 10000);

        // After the shift and before any mixing, the merge stops at ffmpeg.
        stopsAtFfmpeg(() -> composer.merge(0, null));
        // 30 ms of silence (2880 bytes) go before the sound and as much of its end goes: the
        // header and the length stay.
        byte[] expected = new byte[recorded.length];
        System.arraycopy(recorded, 0, expected, 0, 44);
        // The data from byte 44 up to length − 2880 moves 2880 bytes later, and the gap after the
        // header stays zero from the new array.
        System.arraycopy(recorded, 44, expected, 44 + 2880, recorded.length - 44 - 2880);
        assertArrayEquals(expected, Files.readAllBytes(wav.toPath()));
        // Once the shift is written into the file, the merge resets the sync value to 0.
        assertEquals(0, composer.getCellSyncValue(0));
        assertFalse(new File(workspace, "acapellavideo.wav").exists());
    }

    @Test
    public void aCellWavWithACutHeaderIsKeptAsItWasWhenTheMergeShiftsIt() throws Exception {
        File workspace = tmp.newFolder("cut");
        VideoComposer composer = composer(workspace);
        composer.setLayout(1);
        File wav = new File(composer.getCells().get(0).getTempWavFileName(workspace.getPath()));
        // Only the first 16 header bytes, well short of the 44-byte header the shift keeps in
        // front of the data.
        byte[] cut = "RIFF\0\0\0\0WAVEfmt ".getBytes("US-ASCII");
        Files.write(wav.toPath(), cut);
        composer.setCellSyncValue(0, 30);
        ShadowStatFs.registerStats(workspace, 10000, 10000, 10000);

        CountDownLatch ended = new CountDownLatch(1);
        // This merge is awaited through its onEnd callback, not through stopsAtFfmpeg.
        composer.merge(0, new VideoComposerAPI.Listener() {
            public void onStart() {
            }

            public void onProgress(int progress) {
            }

            public void onEnd() {
                ended.countDown();
            }
        });
        assertTrue(ended.await(20, TimeUnit.SECONDS));
        // A header the shift cannot use leaves both the file bytes and the sync value of 30 as
        // they were.
        assertArrayEquals(cut, Files.readAllBytes(wav.toPath()));
        assertEquals(30, composer.getCellSyncValue(0));
    }

    @Test
    public void collaborationTakesTheResultsSoundOutThenStopsAtFfmpeg() throws Exception {
        File workspace = tmp.newFolder("collaboration");
        VideoComposer composer = composer(workspace);
        composer.setLayout(1);
        byte[] sound = new byte[3000];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) i;
        }
        // The shadow extractor serves the result path with a video track first and an audio track
        // second. prepareCollaboration must pick the audio track and copy its 3000 bytes out
        // unchanged.
        DataSource result = DataSource.toDataSource(composer.getResultVideoFile());
        ShadowMediaExtractor.addTrack(result, MediaFormat.createVideoFormat("video/avc", 1280, 720), new byte[100]);
        ShadowMediaExtractor.addTrack(result, MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2), sound);

        stopsAtFfmpeg(() -> composer.prepareCollaboration(null));
        assertArrayEquals(sound, Files.readAllBytes(new File(workspace, "tmpAudio.m4a").toPath()));
    }

    @Test
    public void aCommandThatFillsItsErrorPipeBeforeItsOutputStillEnds() throws Exception {
        // A one-element array lets the lambda hand its result back, and join makes the write
        // visible to the test thread.
        boolean[] hasAudio = new boolean[1];
        // The shell writes 200,000 bytes to stderr, more than a typical pipe buffer holds, before
        // it prints a stream line to stdout. A runner that stopped draining stderr would block
        // there and still be alive after 20 s.
        Thread run = new Thread(() -> hasAudio[0] = MediaUtil.getInstance().runCommand(new String[]{
                "sh", "-c", "head -c 200000 /dev/zero >&2; echo 'Stream #0:1: Audio'"}));
        // A daemon thread, so a hung command cannot keep the JVM running after the test fails.
        run.setDaemon(true);
        run.start();
        run.join(20000);
        assertFalse(run.isAlive());
        // The echoed line has the form of an ffmpeg audio stream line, which makes runCommand
        // return true.
        assertTrue(hasAudio[0]);
    }

    @Test
    public void aBinaryThatCannotBePreparedFailsTheRunWithWhatStoppedIt() {
        try {
            // runFFMPEG wraps the failure to prepare its binary in a RuntimeException whose cause
            // is the IOException.
            MediaUtil.getInstance().runFFMPEG(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("-version")));
            fail("ran without a binary");
        } catch (RuntimeException expected) {
            // The app has no ffmpeg asset here.
            assertTrue(expected.getCause() instanceof IOException);
        }
    }

    /**
     * The ffmpeg binary is not in the app: a worker that runs it ends with the exception that
     * copying it in meets.
     */
    static void stopsAtFfmpeg(Runnable start) throws Exception {
        CountDownLatch stopped = new CountDownLatch(1);
        // The handler is JVM-wide, so the previous one is saved here and restored in finally even
        // when the await fails.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // Only an exception thrown through runFFMPEG releases the latch; any other uncaught
            // exception is swallowed here without releasing it.
            if (Arrays.stream(e.getStackTrace()).anyMatch(at -> at.getMethodName().equals("runFFMPEG"))) {
                stopped.countDown();
            }
        });
        try {
            start.run();
            // The 20 s bound turns work that never reaches runFFMPEG into a failure instead of a
            // hang.
            assertTrue(stopped.await(20, TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
