/*
 * Robolectric tests of the My projects screen against the stub API server. Before each test a
 * fresh singer registers, and after it the session signs out. A test uploads posts through the
 * SDK, opens the screen, and polls with CalibrationTest.waitFor until the list has loaded. It then
 * drives a row's buttons: play, edit, share, delete behind a yes/no dialog, privacy, and import.
 * Import copies the post's frame settings into the preferences and downloads its files into the
 * workspace. A signed-out screen keeps its spinner and still returns RESULT_OK on back.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import co.lorbelix.acapella.Debounce;
import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.ui.views.ItemMyProjectPostLayout;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.VideoContent;
import co.lorbelix.sdk.ui.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.lorbelixapi.LorbelixApiServer;

/** My projects, as the main screen's menu opens it, listing the signed-in singer's posts. */
@RunWith(RobolectricTestRunner.class)
public class MyProjectActivityTest {
    /**
     * The running application, whose preferences the import test reads.
     */
    private ApplicationState app;

    /**
     * Started once for the class, before any test registers.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        LorbelixApiServer.start();
    }

    @After
    public void tearDown() {
        // The SDK's session is process-wide: the next test starts signed out.
        LorbelixSDK.session().logout();
    }

    @Before
    public void setUp() throws Exception {
        // The Debounce is opened before each test so its first tap counts.
        app = (ApplicationState) RuntimeEnvironment.getApplication();
        Debounce.open();
        // A random address gives each test its own account, so the list holds only that test's
        // posts.
        LorbelixSDK.session().register(UUID.randomUUID() + "@example.com", "secret", "singer").toBlocking().first();
    }

    /**
     * Writes size zero bytes into the cache directory; each post reuses and overwrites the same
     * three files.
     */
    private static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Posts a two-cell project as the app does: the video, its thumbnail and the first cell's sound. */
    private static void post(String caption, Content.PrivacySetting privacy) throws Exception {
        VideoContent content = new VideoContent("video/mp4", "image/jpg", file("v.mp4", 3000), file("t.jpg", 100), "1:1",
                new Content.AppdataContent(file("a.m4a", 50), "audio/m4a"));
        // Frame "2", 30 s, ratio 1 and two clips, the first with 50 bytes of sound. The import
        // test reads these back as frame id 2, length 30, aspect index 1 and two cells.
        content.setAppData(new JSONObject("{\"ratio_\":1,\"duration_\":30,\"frameID\":\"2\",\"clips\":[{\"fileSize\":50},{\"fileSize\":0}]}"));
        content.setCaption(caption);
        content.setPrivacySetting(privacy);
        // last() waits for the upload task's final emission, so the post exists before the screen
        // asks for it.
        LorbelixSDK.session().upload(content).getTask().toBlocking().last();
    }

    private static MyProjectActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProjectActivity.class);
        final MyProjectActivity projects = Robolectric.buildActivity(MyProjectActivity.class, intent).setup().get();
        // Polls until the spinner has gone and at least one row is drawn; waitFor asserts if that
        // never happens.
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return projects.progressBar.getVisibility() == View.GONE && projects.listview.getChildCount() > 0;
            }
        });
        return projects;
    }

    /**
     * Rows of the list are the app's post row views.
     */
    private static ItemMyProjectPostLayout row(MyProjectActivity projects, int index) {
        return (ItemMyProjectPostLayout) projects.listview.getChildAt(index);
    }

    @Test
    public void aTapOpensAPostsVideoAndTheEditorSharesItAndDeletesItOnlyOnceConfirmed() throws Exception {
        post("first", Content.PrivacySetting.PUBLIC);
        post("second", Content.PrivacySetting.PUBLIC);
        final MyProjectActivity projects = open();
        // Both uploads appear; row 0 is the newer one, as the share caption "second" shows.
        assertEquals(2, projects.listview.getChildCount());
        ItemMyProjectPostLayout newest = row(projects, 0);
        // A tap opens the post's video in the row.
        newest.performClick();
        // The tap puts a TextureView for the video into the row's container.
        assertTrue(((ViewGroup) newest.findViewById(R.id.idTVContainer)).getChildAt(0) instanceof TextureView);
        View delete = newest.findViewById(R.id.idDelete);
        // Delete stays hidden until edit mode is turned on.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        newest.findViewById(R.id.idEdit).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Lets the debounce reopen before the next tap.
        shadowOf(Looper.getMainLooper()).idle();

        newest.findViewById(R.id.idShare).performClick();
        Intent share = shadowOf(projects).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Share hands the post's caption to the SDK's share screen.
        assertEquals("second", share.getStringExtra("media.caption"));
        shadowOf(Looper.getMainLooper()).idle();

        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idNo).performClick();
        // Answering No keeps both posts in the screen's list.
        assertEquals(2, projects.posts.size());
        shadowOf(Looper.getMainLooper()).idle();
        delete.performClick();
        // Yes deletes the newest post; the list shrinks once the server has answered, leaving
        // "first".
        ShadowDialog.getLatestDialog().findViewById(R.id.idYes).performClick();
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return projects.posts.size() == 1;
            }
        });
        assertEquals("first", projects.posts.get(0).getDescription());
        // The server itself now holds one post for this profile in this app.
        assertEquals(1, LorbelixSDK.session().repository.getLorbelixAPIManager()
                .allPostsForLoggedInUserForCurrentApp(LorbelixSDK.session().getProfile().getProfileID()).toBlocking().first().getData().size());
    }

    @Test
    public void aPrivatePostIsMadePublic() throws Exception {
        post("private", Content.PrivacySetting.PRIVATE);
        final MyProjectActivity projects = open();
        // A private post is read as not featured.
        assertFalse(projects.posts.get(0).getFeatured());
        row(projects, 0).findViewById(R.id.idPrivacy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking public and confirming must flip the post's featured flag, polled until the reply
        // arrives.
        dialog.findViewById(R.id.idDPublic).performClick();
        dialog.findViewById(R.id.idYes).performClick();
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return projects.posts.get(0).getFeatured();
            }
        });
    }

    @Test
    public void editingAPostLaysItsFrameOutAndDownloadsItIntoTheWorkspace() throws Exception {
        post("ours", Content.PrivacySetting.PUBLIC);
        final MyProjectActivity projects = open();
        row(projects, 0).findViewById(R.id.idImport).performClick();
        // Confirming the import copies the post's appdata into the preferences before any download
        // ends.
        ShadowDialog.getLatestDialog().findViewById(R.id.idYes).performClick();
        assertEquals(2, app.preferences.getFrameId());
        assertEquals(30, app.preferences.getVideoLength());
        assertEquals(1, app.preferences.getAspectRatioIndex());
        assertEquals(2, projects.project.getCells().size());
        // The first cell's sound comes last, after the thumbnail and the video. (Turning the sound
        // into the cells' WAV files needs the ffmpeg binary, which the project does not hold.)
        final File sound = new File(projects.project.getCellFilePath(0).replace(".wav", ".m4a"));
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 50 bytes is the size uploaded, so the download is complete.
                return sound.length() == 50;
            }
        });
        // The 3000-byte video sits both at the project's video path and as acapellavideo.mp4 in
        // the workspace.
        assertEquals(3000, new File(projects.project.getVideoPath()).length());
        assertEquals(3000, new File(projects.project.getWorkspacePath(), "acapellavideo.mp4").length());
    }

    @Test
    public void signedOutNoPostsAreAskedForAndBackReturnsNothing() throws Exception {
        // With no one signed in, no posts are asked for and the spinner stays up.
        LorbelixSDK.session().logout();
        MyProjectActivity projects = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, projects.progressBar.getVisibility());
        projects.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(projects.isFinishing());
        // Back still finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(projects).getResultCode());
    }
}
