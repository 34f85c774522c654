/*
 * Checks that the metronome plays its clicks exactly one beat apart and keeps its tempo when a set
 * is rejected. It runs on the music stream under the DeviceAudio.Speaker shadow. The speaker
 * listener appends every buffer written to an AudioTrack to one shared byte stream. After four
 * listener callbacks the test stops the metronome, decodes the bytes as 16-bit samples and finds
 * each click's start after a run of silence.
 */
package com.cybenex.acapellavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DeviceAudio.Speaker.class)
public class MetronomeGeneratorTest {

    /**
     * Every access synchronizes on the stream, since the audio writes and the final read may come
     * from different threads.
     */
    final ByteArrayOutputStream played = new ByteArrayOutputStream();
    final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @After
    public void tearDown() {
        // ShadowAudioTrack keeps its listeners in a static list, so removing this one stops later
        // tests from writing into this stream.
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    @Test
    public void ticksAtTheTempoFromTheRawClicks() throws Exception {
        ShadowAudioTrack.addAudioDataListener(speaker);
        MetronomeGenerator metronome = new MetronomeGenerator(RuntimeEnvironment.getApplication(), AudioManager.STREAM_MUSIC);
        // The 48 kHz device output picks the 48 kHz clicks.
        assertEquals(48000, metronome.mTick.mSampleRate);
        metronome.set(4, 120);
        CountDownLatch ticks = new CountDownLatch(4);
        metronome.setListener(ticks::countDown);
        metronome.play();
        assertTrue(ticks.await(10, TimeUnit.SECONDS));
        metronome.stop();

        short[] samples;
        synchronized (played) {
            // ByteBuffer defaults to big-endian, so the order is set before the bytes are viewed
            // as little-endian 16-bit samples.
            ShortBuffer sb = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            samples = new short[sb.remaining()];
            sb.get(samples);
        }
        // An onset is the first nonzero sample after more than 1000 zeros in a row, so single zero
        // crossings inside one click do not split it. A click starting at index 0 is not counted,
        // since no silence precedes it.
        List<Integer> onsets = new ArrayList<>();
        int silent = 0;
        for (int i = 0; i < samples.length; i++) {
            if (samples[i] != 0 && silent > 1000) {
                onsets.add(i);
            }
            // Length of the current run of zero samples, reset by any nonzero sample.
            silent = samples[i] == 0 ? silent + 1 : 0;
        }
        assertTrue(onsets.size() >= 3);
        // 120 beats a minute at 48 kHz: a sound every 24000 samples, sound included.
        for (int i = 1; i < onsets.size(); i++) {
            assertEquals(24000, onsets.get(i) - onsets.get(i - 1));
        }

        try {
            // 200 bpm is outside the accepted range, and the rejected set must leave the speed at
            // the 120 set before.
            metronome.set(4, 200);
            fail("200 bpm accepted");
        } catch (InvalidParameterException expected) {
            assertEquals(120, metronome.getSpeed());
        }
    }
}
