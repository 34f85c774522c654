/*
 * Drives CreateActivity through its permission grant, frame layout, cell selection, posting,
 * preview, render error and reopened-project paths. Most tests set a frame id in app.preferences,
 * build the screen, answer onRequestPermissionsResult with request code 101 and then idle the main
 * looper so the frame is laid out. The screen and the test share the ApplicationState's
 * VideoComposer and its workspace directory, so the test writes files there that the screen then
 * reads as finished output. The laidOut helper prepares a two-cell project, and write fills files
 * with zero bytes.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lorbelix.acapella.Debounce;
import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.ui.PostToLorbelixActivity;

import com.cybenex.acapellavideo.DeviceAudio;
import com.cybenex.acapellavideo.VideoComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    /**
     * Grant arrays below follow this order, camera first and audio second; 0 in a result means
     * granted and -1 means refused.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void grantedCellsOpenTheRecordingAfterTheHeadphoneWarning() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        // Frame 4 gives a four-cell composer, as the size assertion below shows.
        app.preferences.setFrameId(4);
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class).setup().get();
        // The grant alone does not lay out the frame; the looper idle on the next line runs the
        // work it posts.
        screen.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = (ViewGroup) screen.findViewById(R.id.idVCContainer);
        VideoComposer composer = (VideoComposer) container.getChildAt(0);
        assertEquals(4, composer.getCells().size());
        // The frame is drawn: each cell is laid out with a size on the first measure.
        assertTrue(composer.getCells().get(3).getWidth() > 0 && composer.getCells().get(3).getHeight() > 0);

        // No headset is plugged in: the warning comes first, and proceed records cell 2.
        composer.getCells().get(2).performClick();
        // The click shows the headphone warning, and its proceed button is what stores the
        // selected cell and starts recording.
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.idProceed).performClick();
        // Cell 2 was tapped, so 2 is the index saved before RecordingActivity starts.
        assertEquals(2, app.preferences.getSelectedCellIndex());
        assertEquals(RecordingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsLeaveTheFrameUnlaid() {
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class).setup().get();
        screen.onRequestPermissionsResult(101, PERMISSIONS, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        // With both permissions refused, no composer is ever added to the container.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.idVCContainer)).getChildCount());
    }

    /**
     * Sets frame 2, video length 6 and selected cell 0, builds the screen, grants both permissions
     * and idles the looper, so the composer and its workspace exist before the caller writes into
     * it.
     */
    private static CreateActivity laidOut(ApplicationState app) {
        app.preferences.setFrameId(2).setVideoLength(6).setSelectedCellIndex(0);
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class).setup().get();
        screen.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void postingTheFinishedVideoSignsInThenOpensThePostScreenWithItsAudioAndData() throws Exception {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        CreateActivity screen = laidOut(app);
        VideoComposer composer = app.getVideoComposer();
        // What finalize leaves in the workspace (its ffmpeg step can't run here): the video, its
        // thumbnail and each recorded cell's audio.
        File workspace = new File(composer.getResultVideoFile()).getParentFile();
        write(new File(composer.getResultVideoFile()), 4000);
        write(new File(workspace, "acapellavideo.jpg"), 100);
        // Cell audio of 300 and 200 bytes; the post screen's meta audio file later measures 500,
        // the two joined.
        write(new File(composer.getCells().get(0).getTempAacFileName(workspace.getPath())), 300);
        write(new File(composer.getCells().get(1).getTempAacFileName(workspace.getPath())), 200);
        // A random address gives each run a new account; toBlocking().first() waits until
        // registration completes before the menu is used.
        LorbelixSDK.session().register(UUID.randomUUID() + "@example.com", "secret", "singer").toBlocking().first();

        // idDefMenu1 is the post action, and the screen first starts the login screen for a
        // result.
        shadowOf(screen).clickMenuItem(R.id.idDefMenu1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LorbelixLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only a RESULT_OK from login lets the screen go on to start the post screen.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult post = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PostToLorbelixActivity.class.getName(), post.intent.getComponent().getClassName());
        // 102 is the request code the post screen is started with.
        assertEquals(102, post.requestCode);
        @SuppressWarnings("unchecked")
        Map<String, String> extras = (Map<String, String>) post.intent.getSerializableExtra("INTENT_EXTRA_MAP");
        assertEquals(composer.getResultVideoFile(), extras.get("INTENT_EXTRA_VIDEO"));
        assertEquals("collaborated.no", extras.get("INTENT_EXTRA_IS_COLLABORATED_PROJECT"));
        assertEquals(500, new File(extras.get("INTENT_EXTRA_META_AUDIO_FILE")).length());
        // The meta data is JSON text with the frame id as a string, 2 as set by laidOut.
        assertTrue(extras.get("INTENT_EXTRA_META_DATA").contains("\"frameID\":\"2\""));
        // Ends the SDK session this test opened so it cannot carry into other tests.
        LorbelixSDK.session().logout();
    }

    @Test
    @Config(shadows = DeviceAudio.Speaker.class)
    public void thePreviewTabPlaysTheResultAndBackReturnsToTheTabs() throws Exception {
        RecordingActivityTest.backCamera();
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        final VideoComposer composer = app.getVideoComposer();
        // The finished project: its video, the video alone and its 1 s of 48 kHz mono sound.
        File workspace = new File(composer.getResultVideoFile()).getParentFile();
        write(new File(composer.getResultVideoFile()), 4000);
        write(new File(workspace, "acapellaVideoOnly.mp4"), 3000);
        // The header is 44 bytes and the data 96000: 48000 samples a second × 2 bytes × 1 channel
        // × 1 s. The RIFF size is therefore 36 + 96000, the byte rate 96000, block align 2 and 16
        // bits per sample.
        ByteBuffer wav = ByteBuffer.allocate(44 + 96000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 96000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(48000).putInt(96000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(96000);
        try (FileOutputStream out = new FileOutputStream(new File(workspace, "acapellavideo.wav"))) {
            out.write(wav.array());
        }
        final CreateActivity screen = laidOut(app);
        assertTrue(screen.tabsController.preview.isEnabled());

        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each new player's shadow so the wait below can read the first player's data
        // source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The preview plays the video-only file, not the result video, so that is the source
        // expected.
        final DataSource result = DataSource.toDataSource(new File(workspace, "acapellaVideoOnly.mp4").getPath());
        screen.tabsController.preview.performClick();
        // The player plays the result to its end and shows play again.
        RecordingActivityTest.waitFor(() -> !players.isEmpty() && result.equals(players.get(0).getDataSource())
                && composer.getState() == VideoComposer.STATE_IDLE && screen.mediaPlayer.play.getTag() == null);
        assertEquals(View.VISIBLE, screen.mediaPlayer.getVisibility());
        screen.onBackPressed();
        // Idling a whole second runs work that back posts with a delay before visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, screen.mediaPlayer.getVisibility());
        assertEquals(View.VISIBLE, screen.tabsController.getVisibility());
    }

    @Test
    public void aRenderWithoutAResultVideoShowsTheRenderingError() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        CreateActivity screen = laidOut(app);
        // Back from audio balance (105) with nothing rendered.
        screen.onActivityResult(105, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom layout, and its R.id.text view holds the message.
        assertEquals(app.getString(R.string.error_rendering), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aProjectReopenedFromMyProjectsOpensTheCreateScreenWithItsFrameAndLockedTabs() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.idMainMyProjects);
        ShadowActivity.IntentForResult projects = shadowOf(main).getNextStartedActivityForResult();
        // How My projects ends an import (its last step, turning the downloaded sound into the
        // cells' WAV files, needs ffmpeg): the post's frame saved and the project marked imported.
        app.preferences.setFrameId(4).setImportedProject(true).save(app);
        // The by.import action tells MainActivity the project came from My projects, and it then
        // starts CreateActivity.
        shadowOf(main).receiveResult(projects.intent, Activity.RESULT_OK, new Intent().putExtra("action", "by.import"));
        Intent reopen = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), reopen.getComponent().getClassName());

        // Building the screen from the reopen intent carries the action into collaborationTag.
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, reopen).setup().get();
        screen.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("by.import", screen.collaborationTag);
        assertEquals(4, app.getVideoComposer().getCells().size());
        // An imported project disables both the watermark and preview tabs.
        assertFalse(screen.tabsController.watermark.isEnabled());
        assertFalse(screen.tabsController.preview.isEnabled());
    }

    @Test
    public void anotherProjectOnTheSameLayoutStartsFromAnEmptyWorkspace() throws Exception {
        Debounce.open();
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 100 times at 100 ms each, about ten seconds, until the main screen has
        // loaded its project.
        for (int i = 0; i < 100 && main.project == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        app.setupServices();
        File video = new File(app.getVideoComposer().getResultVideoFile());
        write(video, 4000);
        write(new File(video.getParentFile(), "cell_0.wav"), 400);

        // Choosing the same layout clears the result video and the cell WAV files before
        // CreateActivity starts, as the last two checks show.
        main.findViewById(R.id.idRedButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idMainSameLayout).performClick();
        assertEquals(CreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(video.exists());
        assertFalse(new File(video.getParentFile(), "cell_0.wav").exists());
    }

    /**
     * Writes size zero bytes, creating parent directories first; mkdirs is not checked, so an
     * existing directory is fine.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
