/*
 * Runs VideoJointer on a 2 s, 30 fps cell clip served by Robolectric's media shadows. It checks
 * the exported file, the snapshot, the deleted cell clip, the progress callbacks and a thumbnail
 * of the cell. Clip shadows MediaExtractor so that each advance moves the sample time on by one
 * frame. The decoder and encoder copy their input to their output unchanged, with buffers sized
 * for one 64x64 and one 128x64 NV12 frame. A codec-list entry offers an avc encoder at 128x64 with
 * the flexible YUV420 color format.
 */
package com.cybenex.acapellavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.support.v8.renderscript.RenderScript;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = VideoJointerTest.Clip.class)
public class VideoJointerTest {

    /** A 30 fps file: each sample is one frame, 33333 us after the one before. */
    @Implements(MediaExtractor.class)
    public static class Clip extends ShadowMediaExtractor {
        /**
         * Frames advanced so far, starting at 0 so that the first sample sits at time 0.
         */
        long read;

        @Implementation
        @Override
        protected boolean advance() {
            // Counted before delegating and whatever super returns, so after n advances
            // getSampleTime gives n × 33333 us.
            read++;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            // 33333 us is 1/30 s rounded down. Frame 30 is at 999990 us, still second 0, and frame
            // 60 is at 1999980 us, second 1. That is how progress reads 0, 0, 1 before the final
            // 2.
            return read * 33333;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void joinsACellIntoTheFrameAndExportsWithProgressAndEnd() throws Exception {
        // A 2 s, 64x64 cell clip joined into the right half of a 128x64 frame.
        int cellFrame = 64 * 64 * 3 / 2;
        // cellFrame = 64 × 64 × 3 / 2 = 6144 bytes, one NV12 frame of the cell.
        MediaFormat cell = MediaFormat.createVideoFormat("video/avc", 64, 64);
        cell.setLong(MediaFormat.KEY_DURATION, 2000000);
        File box = tmp.newFile("cell1.mp4");
        // 60 frames of zero bytes, 2 s at 30 fps.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(box.getPath()), cell, new byte[cellFrame * 60]);
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(cellFrame, cellFrame, (in, out) -> out.put(in)));
        // The encoder's buffers are twice the decoder's, since a 128x64 frame has twice the pixels
        // of the 64x64 cell.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(cellFrame * 2, cellFrame * 2, (in, out) -> out.put(in)));
        // Registers, in the shadow codec list, an avc encoder that takes 128x64 frames in the
        // flexible YUV420 color format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.google.h264.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 128, 64)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());

        RenderScript rs = RenderScript.create(RuntimeEnvironment.getApplication());
        // A blank 128x64 background frame for the cell to be joined into.
        NV12Image background = new NV12Image(rs, Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888));
        File result = new File(tmp.getRoot(), "acapellaVideoOnly.mp4");
        File snapshot = new File(tmp.getRoot(), "acapellavideo.jpg");
        List<Integer> progress = new ArrayList<>();
        VideoComposerAPI.Listener listener = new VideoComposerAPI.Listener() {
            public void onStart() {
            }

            public void onProgress(int seconds) {
                progress.add(seconds);
            }

            public void onEnd() {
            }
        };
        // The cell is placed at RectF(64, 0, 128, 64), the right half of the 128x64 background.
        new VideoJointer(rs).merge(new File(tmp.getRoot(), "tmpresult.mp4").getPath(), result.getPath(),
                new File(tmp.getRoot(), "acapellavideo.wav").getPath(), background, snapshot.getPath(),
                box.getPath(), new RectF(64, 0, 128, 64), null, 0, 0, listener);

        assertTrue(result.length() > 0);
        assertTrue(snapshot.length() > 0);
        // The joined cell clip is deleted by the merge.
        assertFalse(box.exists());
        // Every 30 frames, then once at the end: whole seconds of the 61 frame slots.
        assertEquals(List.of(0, 0, 1, 2), progress);

        // The thumbnail of the cell comes out 16-aligned: 100x50 asks for 112x64.
        Bitmap thumb = VideoPostProcessor.extractThumbnail(rs, box.getPath(), null, 100, 50, 0);
        // ceil(100 / 16) × 16 = 112 and ceil(50 / 16) × 16 = 64.
        assertEquals(112, thumb.getWidth());
        assertEquals(64, thumb.getHeight());
    }
}
