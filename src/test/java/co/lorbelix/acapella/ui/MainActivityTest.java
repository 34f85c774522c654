/*
 * Robolectric tests that drive the app's main screen. A stub API server starts once for the class,
 * before the application, and each test signs the SDK session out. Each test then builds
 * MainActivity and pumps the main looper in small steps with short real sleeps, so that the splash
 * ends and server replies land. The tests check the featured feed and its tiles, the red button's
 * two paths (one depending on the application's first-run flag), a deep link forwarded into a
 * login request, the error shown for an unknown imported post, and the menu's two entries.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.VideoContent;
import co.lorbelix.sdk.ui.DiscoverActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.lorbelixapi.LorbelixApiServer;

/** The main screen as the manifest starts it: ApplicationState, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The running application, cast to the app's own class; tests read its firstRun flag and
     * preferences through it.
     */
    private ApplicationState app;

    @BeforeClass
    public static void startServer() throws IOException {
        // Before the application starts, as the start runner does, so its SDK setup reads the server's hosts.
        LorbelixApiServer.start();
    }

    @Before
    public void setUp() {
        // Robolectric's application for this test; the cast holds only while ApplicationState is
        // the manifest's application class.
        app = (ApplicationState) RuntimeEnvironment.getApplication();
        // Every test starts signed out; tests that need a user register a new one. The deep-link
        // test relies on this to reach the login request.
        LorbelixSDK.session().logout();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible. Settling
     * for 2000 ms then lets the splash and first loads finish. A null intent leaves Robolectric to
     * build a default one.
     */
    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(activity, 2000);
        return activity;
    }

    /** Lets the splash end and the posted work and server answers arrive. */
    private static void settle(MainActivity activity, long millis) {
        // Each pass moves the paused main looper's clock on by 100 ms, so 2000 ms takes 20 passes.
        // The 20 ms real sleep per pass, about 400 ms in all, gives worker threads time to post
        // their results back.
        for (long waited = 0; waited < millis; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of going on with a half-settled
                // screen.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Writes size zero bytes into the cache directory. A second call with the same name overwrites
     * the earlier file.
     */
    private static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void startShowsTheMainLayoutMenuAndTheFeaturedFeed() throws Exception {
        // A random address makes a new account on the stub server each run; toBlocking().first()
        // waits until registration has answered.
        LorbelixSDK.session().register(UUID.randomUUID() + "@example.com", "secret", "singer").toBlocking().first();
        // A 3000-byte video, a 100-byte thumbnail and a 50-byte sound. Their contents are zeros,
        // so only the sizes matter.
        VideoContent content = new VideoContent("video/mp4", "image/jpg", file("v.mp4", 3000), file("t.jpg", 100), "1:1",
                new Content.AppdataContent(file("a.m4a", 50), "audio/m4a"));
        // Category and privacy are set before the upload, and the test then expects the featured
        // feed to hold at least one tile.
        content.setCategory(Content.Category.ACAPELLA);
        content.setPrivacySetting(Content.PrivacySetting.PUBLIC);
        LorbelixSDK.session().upload(content).getTask().toBlocking().first();

        // A further 3000 ms on top of start's 2000 gives the upload's post time to come back from
        // the server into the feed.
        MainActivity activity = start(null);
        settle(activity, 3000);
        assertEquals(View.GONE, activity.splashView.getVisibility());
        assertTrue(activity.findViewById(R.id.idRedButton).isShown());
        assertTrue(activity.lorbelixFeedList.getChildCount() > 0);
        // A filled tile carries a tag.
        assertNotNull(activity.lorbelixFeedList.getChildAt(0).getTag());
        // A tile keeps its 120dp square, picture or not.
        int tile = Math.round(120 * activity.getResources().getDisplayMetrics().density);
        // At density 1.0 the tile is 120 px square; at 1.5 it is 180 px.
        assertEquals(tile, activity.lorbelixFeedList.getChildAt(0).getWidth());
        assertEquals(tile, activity.lorbelixFeedList.getChildAt(0).getHeight());
        assertEquals("My projects", activity.myProjectsMenuItem.getTitle().toString());
        assertEquals("Information", activity.informationMenuItem.getTitle().toString());

        // A feed of one tile opens Discover too.
        while (activity.lorbelixFeedList.getChildCount() > 1) activity.lorbelixFeedList.removeViewAt(1);
        // With one tile left, the click goes to the list itself; Discover must still be started,
        // and started for a result.
        activity.lorbelixFeedList.performClick();
        assertEquals(DiscoverActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void redButtonOpensTheFirstLayoutOnAFirstRunAndTheNewProjectDialogLater() {
        // A fresh application per test starts with firstRun set, and the first run also pops the
        // tutorial dialog.
        assertTrue(app.firstRun);
        MainActivity activity = start(null);
        // the first run also shows the tutorial
        assertTrue(activity.popupDialog.isShowing());
        activity.findViewById(R.id.idRedButton).performClick();
        ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectALayoutActivity.class.getName(), first.intent.getComponent().getClassName());
        // Only the first-run launch carries the "first.time" extra; it is checked absent on the
        // later path.
        assertTrue(first.intent.hasExtra("first.time"));

        // setupServices clears firstRun, which switches the red button to its new-project dialog.
        app.setupServices();
        assertFalse(app.firstRun);
        // Runs posted work, such as a debounce reopening, before the next tap.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.idRedButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "Same layout" closes the dialog and starts CreateActivity directly, without a request
        // code.
        dialog.findViewById(R.id.idMainSameLayout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(CreateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.idRedButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idMainNewLayout).performClick();
        // "New layout" starts the layout chooser for result 100. It has no first-run extra, and
        // the stored frame id stays at -1.
        ShadowActivity.IntentForResult layout = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectALayoutActivity.class.getName(), layout.intent.getComponent().getClassName());
        assertEquals(100, layout.requestCode);
        assertFalse(layout.intent.hasExtra("first.time"));
        assertEquals(-1, app.preferences.getFrameId());
    }

    @Test
    public void aDeepLinkReachesMainActivityWhichAsksForALoginBeforeTheImport() {
        // A collab link whose id query is the post to import.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acapella://collab?id=post-42"));
        CollabDeepLinksActivity deepLinks = Robolectric.buildActivity(CollabDeepLinksActivity.class, link).setup().get();
        // The link activity forwards the id to MainActivity under "deeplink.acapella" and finishes
        // itself.
        Intent forwarded = shadowOf(deepLinks).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("post-42", forwarded.getStringExtra("deeplink.acapella"));
        assertTrue(deepLinks.isFinishing());

        // Signed out here, so MainActivity keeps the id in its deep-link controller and first asks
        // for a login, with request code 104.
        MainActivity activity = start(forwarded);
        assertEquals("post-42", activity.deepLinkController.videoId);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LorbelixLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(104, login.requestCode);
    }

    @Test
    public void anImportOfAnUnknownPostShowsTheErrorAndItsButtonRestoresTheScreen() {
        // Signed in this time, so the import goes ahead and fails on the server for an id it does
        // not know.
        LorbelixSDK.session().register(UUID.randomUUID() + "@example.com", "secret", "singer").toBlocking().first();
        // An explicit intent carrying the extra directly, without going through the link activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("deeplink.acapella", "no-such-post");
        MainActivity activity = start(intent);
        settle(activity, 2000);
        assertTrue(activity.textButtonDialog.isShowing());
        // A failed import leaves the project not marked collaborative.
        assertFalse(app.preferences.isCollaborativeProject());
        // The error dialog's button must close the dialog, hide the spinner and enable the red
        // button again.
        activity.textButtonDialog.findViewById(R.id.idButton1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.textButtonDialog.isShowing());
        assertEquals(View.GONE, activity.rotatingProgressLayout.getVisibility());
        assertTrue(activity.findViewById(R.id.idRedButton).isEnabled());
    }

    @Test
    public void theMenuOpensMyProjectsAndInformation() {
        MainActivity activity = start(null);
        // "My projects" is started for result 105.
        shadowOf(activity).clickMenuItem(R.id.idMainMyProjects);
        ShadowActivity.IntentForResult projects = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyProjectActivity.class.getName(), projects.intent.getComponent().getClassName());
        assertEquals(105, projects.requestCode);
        // Opened once: the started-activity queue holds it a single time.
        assertEquals(MyProjectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Information is started without a request code.
        shadowOf(activity).clickMenuItem(R.id.idMainInformation);
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
