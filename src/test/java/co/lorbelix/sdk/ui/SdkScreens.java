package co.lorbelix.sdk.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.Session;
import co.lorbelix.sdk.external.VideoContent;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;
import co.lorbelix.sdk.server.models.upload.ContentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.lorbelixapi.LorbelixApiServer;

/**
 * Test helpers: the SDK set up as the app sets it up, against the replacement API server, and a
 * wait that lets the screens' background requests land on the main thread.
 */
final class SdkScreens {

    static final String PASSWORD = "secret";

    static Session session() throws IOException {
        LorbelixApiServer.start();
        LorbelixSDK.production("YOUR_LORBELIX_API_KEY", RuntimeEnvironment.getApplication());
        LorbelixSDK.setGalleryDir(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        return LorbelixSDK.session();
    }

    /** Registers a new account and leaves it signed in. */
    static Profile register(String name) throws IOException {
        Session session = session();
        session.logout();
        return session.register(name + UUID.randomUUID() + "@example.com", PASSWORD, name).toBlocking().first();
    }

    static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Posts a video as the signed-in account, as PostToLorbelixActivity builds it. */
    static ContentResult upload(String caption, Content.PrivacySetting privacy) throws Exception {
        return upload(caption, privacy, null);
    }

    /** Posts a collaboration on the given collaborator's part. */
    static String uploadCollab(Collaborator collaborator) throws Exception {
        return upload("together", Content.PrivacySetting.COLLABORATIVE, Collections.singletonList(collaborator)).getVideoID();
    }

    private static ContentResult upload(String caption, Content.PrivacySetting privacy, List<Collaborator> collaborators) throws Exception {
        VideoContent content = new VideoContent("video/mp4", "image/jpg", file("v.mp4", 3000), file("t.jpg", 100), "1:1");
        content.setAppData(new JSONObject("{\"projectType\":\"collaborated.no\"}"));
        content.setCategory(Content.Category.ACAPELLA);
        content.setCaption(caption);
        content.setPrivacySetting(privacy);
        content.setCollaborators(collaborators);
        content.setAppdataContent(new Content.AppdataContent(file("a.m4a", 50), "audio/m4a"));
        return session().upload(content).getTask().toBlocking().first();
    }

    /** Runs the main looper until the condition holds, while the screens' requests complete. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("the screen did not get there");
    }

    /** Starts the screen that the given screen asked for, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private SdkScreens() {
    }
}
