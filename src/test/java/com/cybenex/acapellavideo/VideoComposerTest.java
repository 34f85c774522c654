package com.cybenex.acapellavideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.RectF;
import android.view.LayoutInflater;

import co.lorbelix.acapella.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoComposerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The composer as the app makes it: inflated from its layout, then given its settings. */
    VideoComposer composer(File workspace) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoComposer composer = (VideoComposer) LayoutInflater.from(app).inflate(R.layout.video_composer, null);
        composer.setCamera(1);
        composer.setVideoVolumeWhenRecording(0.8f, 0.8f);
        composer.setVideoSyncDelay(1, 120);
        composer.setVideoRatio(1);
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
        assertEquals(new RectF(0, 0, 1280, 720), composer.getVideoRatio());
        // The 1280x720 frame file's layout 2: two cells side by side.
        assertEquals(2, composer.getCells().size());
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
        try {
            composer.merge(0, null);
            fail("merged without space");
        } catch (NoEnoughSpaceException expected) {
        }
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
    }
}
