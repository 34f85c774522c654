/*
 * Records WAV files through WavRecorder with DeviceAudio.Microphone supplying the samples, then
 * checks them byte by byte. It also plays recordings back through VideoComposer under
 * DeviceAudio.Speaker. The record helper, which VideoComposerTest also uses, sets the output file,
 * a 500 ms limit and a calibration skip, then prepares, starts and waits for onStop before
 * releasing. The tests cover a file that cannot be created, padding for a negative calibration,
 * the full 44-byte header with its muted start, and playback of the merged result and of a cell
 * preview shifted by its sync value. The playback tests pump the main looper until onEnd.
 */
package com.cybenex.acapellavideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaRecorder;
import android.view.LayoutInflater;

import co.lorbelix.acapella.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {DeviceAudio.Speaker.class, DeviceAudio.Microphone.class})
public class WavRecorderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Atomic, since the listener may add from a thread other than the test's.
    final AtomicLong playedBytes = new AtomicLong();
    final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> playedBytes.addAndGet(data.length);

    @After
    public void tearDown() {
        // ShadowAudioTrack's listener list is static, so removing this one stops later tests from
        // adding to this count.
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    /** Records 500 ms as the composer's AVRecorder does, skip being the calibration in ms. */
    static WavRecorder record(File wav, int skip) throws Exception {
        WavRecorder recorder = new WavRecorder(MediaRecorder.AudioSource.CAMCORDER);
        // The file, the limit and the skip go in before prepare. Prepare is where a file that
        // cannot be created throws IOException, as the first test relies on.
        recorder.setOutputFile(wav.getPath());
        recorder.setMaxDuration(500);
        // Skip is in ms: -100 pads 100 ms of silence at the start, and 0 records as is.
        recorder.setSkip(skip);
        recorder.prepare();
        CountDownLatch stopped = new CountDownLatch(1);
        recorder.setListener(new WavRecorder.Listener() {
            public void onStart() {
            }

            public void onStop(long duration) {
                stopped.countDown();
            }

            public void onProgress(long progress) {
            }
        });
        // onStop comes after the 500 ms limit; the latch bounds the wait at 10 s, and release runs
        // only after it.
        recorder.start();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        recorder.release();
        return recorder;
    }

    @Test(expected = IOException.class)
    public void aWavThatCannotBeCreatedFailsThePrepare() throws Exception {
        // The folder gone is never created, so the WAV cannot be opened inside it.
        record(new File(tmp.getRoot(), "gone/cell0.wav"), 0);
    }

    @Test
    public void negativeCalibrationPadsTheStartAndTheHeaderCountsIt() throws Exception {
        // Silent input, so only the lengths and header fields matter here.
        DeviceAudio.Microphone.input = new short[48000];
        File wav = tmp.newFile("cell0.wav");
        record(wav, -100);
        // 100 ms of silence (9600 bytes) before the 48000 recorded bytes.
        byte[] file = Files.readAllBytes(wav.toPath());
        // 0.1 s × 48000 samples × 2 bytes = 9600 bytes of padding.
        assertEquals(44 + 9600 + 48000, file.length);
        ByteBuffer h = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size at offset 4 is the file length minus 8: the 36 header bytes after it plus
        // all the data.
        assertEquals(36 + 9600 + 48000, h.getInt(4));
        // The data chunk size at offset 40 includes the padding.
        assertEquals(9600 + 48000, h.getInt(40));
    }

    @Test
    public void recordsAWavWithItsHeaderAndTheComposerPlaysItBack() throws Exception {
        short[] tone = new short[48000];
        Arrays.fill(tone, (short) 1000);
        DeviceAudio.Microphone.input = tone;
        File wav = tmp.newFile("acapellavideo.wav");
        WavRecorder recorder = record(wav, 0);

        // 500 ms of 16-bit mono at 48 kHz is 48000 bytes after the 44-byte header.
        byte[] file = Files.readAllBytes(wav.toPath());
        assertEquals(44 + 48000, file.length);
        // getDuration reports the 500 ms limit in ms.
        assertEquals(500, recorder.getDuration());
        ByteBuffer h = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(file, 0, 4, "US-ASCII"));
        assertEquals(36 + 48000, h.getInt(4));
        assertEquals("WAVEfmt ", new String(file, 8, 8, "US-ASCII"));
        // fmt chunk of 16 bytes, then format 1 (PCM) and 1 channel.
        assertEquals(16, h.getInt(16));
        assertEquals(1, h.getShort(20));
        assertEquals(1, h.getShort(22));
        assertEquals(48000, h.getInt(24));
        // Byte rate 96000 = 48000 samples × 1 channel × 2 bytes; block align 2 and 16 bits follow.
        assertEquals(96000, h.getInt(28));
        assertEquals(2, h.getShort(32));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(file, 36, 4, "US-ASCII"));
        assertEquals(48000, h.getInt(40));
        // The first 280 ms are muted, the rest keeps the input.
        assertEquals(0, h.getShort(44));
        // This is the last sample, number 23999, well past the 280 ms mute of 0.28 × 48000 = 13440
        // samples.
        assertEquals(1000, h.getShort(44 + 2 * 24000 - 2));

        // The composer plays the merged result: the picture through MediaPlayer, the sound from
        // the WAV.
        ShadowAudioTrack.addAudioDataListener(speaker);
        VideoComposer composer = (VideoComposer) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.video_composer, null);
        // The workspace is the folder that holds the WAV just recorded, so that file is the one
        // the composer plays.
        composer.setWorkSpaceFolder(wav.getParent());
        composer.setLayout(1);
        File video = new File(wav.getParent(), "acapellaVideoOnly.mp4");
        // The MediaPlayer shadow needs media info for the video path: 500 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        CountDownLatch ended = new CountDownLatch(1);
        composer.play(new VideoComposerAPI.Listener() {
            public void onStart() {
            }

            public void onProgress(int seconds) {
            }

            public void onEnd() {
                ended.countDown();
            }
        });
        // Robolectric runs main-looper tasks only when it is idled, so the loop drives playback.
        // 1000 rounds of 10 ms cap the wait at about 10 s.
        for (int i = 0; i < 1000 && ended.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0, ended.getCount());
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
        // Exactly the 48000 data bytes reach the speaker; the 44 header bytes do not.
        assertEquals(48000, playedBytes.get());
    }

    @Test
    public void aCellPreviewMovesItsSoundBySyncValueAndKeepsItsLength() throws Exception {
        // A ramp, so the comparison shows exactly where each sample landed.
        short[] ramp = new short[48000];
        for (int i = 0; i < ramp.length; i++) {
            ramp[i] = (short) i;
        }
        DeviceAudio.Microphone.input = ramp;
        VideoComposer composer = (VideoComposer) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.video_composer, null);
        String workspace = tmp.getRoot().getPath();
        composer.setWorkSpaceFolder(workspace);
        composer.setLayout(1);
        // The cell's WAV and video paths are derived from the workspace by the cell itself.
        File wav = new File(composer.getCells().get(0).getTempWavFileName(workspace));
        record(wav, 0);
        byte[] recorded = Files.readAllBytes(wav.toPath());
        // Registers 500 ms for the cell's video path so MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(composer.getCells().get(0).getTempVideoFileName(workspace)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // A positive value moves the sound later: silence comes first and the tail is cut.
        composer.setCellSyncValue(0, 30);

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener heard = (track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        };
        // Removed in finally, so a failed wait cannot leave the listener writing during later
        // tests.
        ShadowAudioTrack.addAudioDataListener(heard);
        CountDownLatch ended = new CountDownLatch(1);
        try {
            composer.preview(0, new VideoComposerAPI.Listener() {
                public void onStart() {
                }

                public void onProgress(int seconds) {
                }

                public void onEnd() {
                    ended.countDown();
                }
            });
            for (int i = 0; i < 1000 && ended.getCount() > 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } finally {
            ShadowAudioTrack.removeAudioDataListener(heard);
        }
        assertEquals(0, ended.getCount());
        // 30 ms of silence (2880 bytes) go first and as much of the end is left out.
        byte[] expected = new byte[48000];
        // Built from the recorded data past its 44-byte header, so header bytes must never reach
        // the speaker.
        System.arraycopy(recorded, 44, expected, 2880, 48000 - 2880);
        synchronized (played) {
            assertArrayEquals(expected, played.toByteArray());
        }
    }
}
