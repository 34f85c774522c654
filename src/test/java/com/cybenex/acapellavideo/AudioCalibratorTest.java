/*
 * Checks how VideoComposer's calibration turns the moment the microphone hears a tick into a sync
 * delay, with the DeviceAudio shadows making the recording a fixed sample array. calibrate
 * inflates a composer, seeds the delay, runs calibration and blocks on a latch until onEnd, then
 * reads the delay back.
 */
package com.cybenex.acapellavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;

import co.lorbelix.acapella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {DeviceAudio.Speaker.class, DeviceAudio.Microphone.class})
public class AudioCalibratorTest {

    /** The microphone hears the calibration tick at atMs into each recording. */
    static int calibrate(int atMs) throws Exception {
        // One second at 48 kHz; the tick at atMs lands at index atMs × 48, for example 620 ms is
        // sample 29760.
        short[] heard = new short[48000];
        heard[atMs * 48] = 20000;
        DeviceAudio.Microphone.input = heard;
        Application app = RuntimeEnvironment.getApplication();
        VideoComposer composer = (VideoComposer) LayoutInflater.from(app).inflate(R.layout.video_composer, null);
        // 77 is a seed, so a result of 0 shows that calibration set the delay rather than leaving
        // it.
        composer.setVideoSyncDelay(0, 77);
        CountDownLatch done = new CountDownLatch(1);
        composer.calibrate(new VideoComposerAPI.Listener() {
            public void onStart() {
            }

            public void onProgress(int progress) {
            }

            public void onEnd() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return composer.getVideoSyncDelay(0);
    }

    // 620 − 500 = 120 ms.
    @Test
    public void offsetIsWhereTheTickIsHeardLessTheStartDelay() throws Exception {
        // The tick is played after 500 ms of silence.
        assertEquals(120, calibrate(620));
    }

    @Test
    public void offsetsBeyond400MsAreRejected() throws Exception {
        // 950 − 500 = 450 ms exceeds the 400 ms limit, so the delay becomes 0 rather than staying
        // at 77.
        assertEquals(0, calibrate(950));
    }
}
