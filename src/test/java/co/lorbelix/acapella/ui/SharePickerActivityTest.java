/*
 * Follows a saved project from the create screen's share menu item into the share picker. It
 * checks that the picker's only entry, the gallery, copies the video into an Acapella folder in
 * external storage. The test writes 1234 zero bytes where the video composer reports its result
 * and records that path in the preferences. It then reads the media map from the share intent and
 * builds the picker from that same intent. Afterwards it checks the copied file's name and size,
 * the toast text, and that the picker finishes with RESULT_OK.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharePickerActivityTest {

    @Test
    public void theCreateScreensShareOpensThePickerWhoseGalleryEntrySavesTheVideoIntoTheAppsFolder() throws Exception {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        app.preferences.setFrameId(2).setVideoLength(6);
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        // Answers request code 101 as granted for both camera and audio (0 is PERMISSION_GRANTED),
        // so the screen goes on past its permission check.
        create.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        // The saved project: its video, and its path as the save leaves it in the preferences.
        File video = new File(app.getVideoComposer().getResultVideoFile());
        // The result folder is created first so that the write below has a directory to land in.
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1234]);
        }
        app.preferences.setPathToVideo(video.getPath()).save(app);

        // The second default menu item starts the picker for a result, carrying the project's path
        // in the map under the media.content extra.
        shadowOf(create).clickMenuItem(R.id.idDefMenu2);
        ShadowActivity.IntentForResult share = shadowOf(create).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Map<String, String> media = (Map<String, String>) share.intent.getSerializableExtra("media.content");
        assertEquals(video.getPath(), media.get("key.media.path"));
        // The picker is built from the exact intent the create screen sent, so it sees the same
        // media map.
        SharePickerActivity picker = Robolectric.buildActivity(SharePickerActivity.class, share.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picker.gridView.getChildCount());
        View gallery = picker.gridView.getChildAt(0);
        assertEquals("Gallery", ((TextView) gallery.findViewById(R.id.idTextView)).getText().toString());
        gallery.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Acapella").listFiles();
        assertEquals(1, saved.length);
        // Expects AcapellaVideo, an eight digit date, then hour, minute and second joined by
        // underscores, ending in .mp4.
        assertTrue(saved[0].getName().matches("AcapellaVideo\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        // A size of 1234 bytes shows the whole file was copied.
        assertEquals(1234, saved[0].length());
        assertEquals(app.getString(R.string.gallery_saved),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
