/*
 * Launches DemoActivity as the launcher would, by finding its entry among the package's
 * MAIN/LAUNCHER activities. It then drives the demo's buttons against the VideoComposer held in
 * idDemoContainer. One test steps the layout, picks a cell and switches cameras. The other records
 * a cell, previews, plays, finalizes and merges, then opens a second demo to check that
 * collaboration starts.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.Button;

import co.lorbelix.acapella.R;

import com.cybenex.acapellavideo.DeviceAudio;
import com.cybenex.acapellavideo.VideoComposer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowStatFs;


/**
 * The plain Application class runs the demo without the app's ApplicationState.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoActivityTest {

    /** The demo as Android starts it: its own launcher entry, with its label. */
    private static DemoActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Each launcher entry is checked by class name; the matching one must also carry the demo
        // label.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(DemoActivity.class.getName())) {
                assertEquals(app.getString(R.string.demo), entry.loadLabel(app.getPackageManager()).toString());
                // setClassName makes the MAIN intent target the demo entry before the activity is
                // built from it.
                return Robolectric.buildActivity(DemoActivity.class, main.setClassName(app, entry.activityInfo.name)).setup().get();
            }
        }
        // Reached only when no launcher entry names DemoActivity.
        throw new AssertionError("the demo has no launcher entry");
    }

    @Test
    public void layoutCellCameraAndMergeButtonsDriveTheComposer() throws Exception {
        DemoActivity demo = launch();
        VideoComposer composer = (VideoComposer) ((ViewGroup) demo.findViewById(R.id.idDemoContainer)).getChildAt(0);
        // The demo starts on a one-cell frame.
        assertEquals(1, composer.getCells().size());

        // Layout steps through the frame identifiers: 1 then 2, two cells side by side.
        demo.findViewById(R.id.idDemoLayout).performClick();
        demo.findViewById(R.id.idDemoLayout).performClick();
        assertEquals(2, composer.getCells().size());

        // A tapped cell is the one preview and merge act on.
        composer.getCells().get(1).performClick();
        // selectedId follows the tapped cell, 1 here.
        assertEquals(1, demo.selectedId);

        Button camera = (Button) demo.findViewById(R.id.idDemoCamera);
        int before = composer.getCameraId();
        camera.performClick();
        // Camera ids toggle between 0 and 1, so 1 - before is the other one: 0 becomes 1 and 1
        // becomes 0.
        assertEquals(1 - before, composer.getCameraId());
        // With before 1 the camera becomes 0 and the button reads Back Cam; with before 0 it
        // becomes 1 and reads Front Cam.
        assertEquals(before == 1 ? "Back Cam" : "Front Cam", camera.getText().toString());
    }

    @Test
    @Config(application = Application.class, shadows = {DeviceAudio.Speaker.class, DeviceAudio.Microphone.class})
    public void aCellIsRecordedPreviewedPlayedAndMergedWithProgress() throws Exception {
        RecordingActivityTest.backCamera();
        DemoActivity demo = launch();
        final VideoComposer composer = (VideoComposer) ((ViewGroup) demo.findViewById(R.id.idDemoContainer)).getChildAt(0);
        File workspace = new File(composer.getResultVideoFile()).getParentFile();
        // Gives the workspace's file system 100000 blocks, all free and available, so space
        // queries there report room to record.
        ShadowStatFs.registerStats(workspace, 100000, 100000, 100000);

        composer.getCells().get(0).performClick();
        // Tapping a cell opens its viewfinder before recording can start.
        assertEquals(VideoComposer.STATE_VIEWFINDER, composer.getState());
        demo.findViewById(R.id.idDemoRecord).performClick();
        assertEquals(VideoComposer.STATE_RECORDING, composer.getState());
        // Recording ends on its own, and the composer returns to idle once the cell's files are
        // written.
        RecordingActivityTest.waitFor(() -> composer.getState() == VideoComposer.STATE_IDLE);
        assertTrue(new File(composer.getCells().get(0).getTempWavFileName(workspace.getPath())).length() > 0);

        demo.findViewById(R.id.idDemoPreview).performClick();
        // Preview passes through the transiting state before it settles at idle.
        assertEquals(VideoComposer.STATE_TRANSITING, composer.getState());
        RecordingActivityTest.waitFor(() -> composer.getState() == VideoComposer.STATE_IDLE);
        // Nothing merged yet: play ends at once and finalize has nothing to do.
        demo.findViewById(R.id.idDemoPlay).performClick();
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());
        demo.findViewById(R.id.idDemoFinalize).performClick();
        assertEquals(VideoComposer.STATE_IDLE, composer.getState());

        demo.findViewById(R.id.idDemoMerge).performClick();
        // The merge shows its progress dialog asynchronously, so the test polls for it.
        RecordingActivityTest.waitFor(() -> ShadowProgressDialog.getLatestDialog() != null && ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("merging video...", shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString());
        // The merge's audio mix, like the collaboration's audio extraction, needs the ffmpeg
        // binary that this host lacks (README); both start from an idle composer.
        DemoActivity other = launch();
        other.findViewById(R.id.idDemoCollaborate).performClick();
        // The collaborate button moves the composer into the collaboration-preparing state.
        assertEquals(VideoComposer.STATE_PREPARECOLB, ((VideoComposer) ((ViewGroup) other.findViewById(R.id.idDemoContainer)).getChildAt(0)).getState());
    }
}
