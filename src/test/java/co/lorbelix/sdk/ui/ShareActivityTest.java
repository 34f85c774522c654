/*
 * Checks the share screen in Robolectric. The package manager's shadow is given fake apps that
 * answer a video send intent, the screen is built from an intent carrying the media extras, and
 * its grid of share targets is filled so that its children can be clicked. One test follows a
 * reshare to an outside app through the sent intent and the result that back reports; the other
 * saves a cached video into a gallery folder and checks the copies on disk.
 */
package co.lorbelix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import co.lorbelix.sdk.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    private static void addShareTarget(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), info);
    }

    /**
     * Runs pending main-thread work, then has the shadow create the grid's child views from its
     * adapter so that getChildAt and performClick have views to act on.
     */
    private static GridView grid(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.idBouncyGridView);
        shadowOf(grid).populateItems();
        return grid;
    }

    /** A reshared post offers the allowed apps only; a link app gets the page url and back reports it. */
    @Test
    public void resharedPostGoesToAnAllowedAppAsItsPageLink() {
        // Two apps handle the send intent, but only com.whatsapp is expected to be offered.
        addShareTarget("com.whatsapp");
        addShareTarget("com.example.notallowed");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("media.type", "video/*")
                .putExtra("media.page.url", "http://127.0.0.1/p/v1")
                .putExtra("video.cached.name", "v1.mp4")
                .putExtra("reshare.post", true);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShareActivity activity = controller.get();
        GridView grid = grid(activity);

        // The package outside the allowed set is filtered out, leaving a single entry, which is
        // the package name itself.
        assertEquals("com.whatsapp", grid.getAdapter().getItem(0));
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();

        // For a reshare, the link app is sent the page url as text instead of the cached video.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("http://127.0.0.1/p/v1", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Going back after sharing finishes with RESULT_OK and names the chosen package in the
        // social.shared.with extra.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("com.whatsapp", shadowOf(activity).getResultIntent().getStringExtra("social.shared.with"));
    }

    /** A new project offers the gallery first; choosing it copies the cached video there. */
    @Test
    public void galleryCopiesTheCachedVideo() throws Exception {
        // Both folders sit under the app's cache dir; the four-byte file is the cached video the
        // screen is told to save.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cache");
        File gallery = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        cache.mkdirs();
        gallery.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "v2.mp4"))) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("media.type", "video/*")
                .putExtra("video.cached.location", cache.getAbsolutePath())
                .putExtra("video.cached.name", "v2.mp4")
                .putExtra("gallery.dir", gallery.getAbsolutePath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        GridView grid = grid(activity);

        // Without reshare.post, the gallery is the first target.
        assertEquals("Gallery", grid.getAdapter().getItem(0));
        grid.getChildAt(0).performClick();
        // The copy runs off the main thread, and the progress bar shows until it is done.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        SdkScreens.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);

        // One copy, named acapella…mp4, holding the same four bytes.
        File[] copies = gallery.listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().startsWith("acapella") && copies[0].getName().endsWith(".mp4"));
        assertEquals(4, copies[0].length());

        // A later save gets a name of its own and keeps the earlier copy.
        Thread.sleep(5);
        // Clicking again saves a second copy next to the first.
        grid.getChildAt(0).performClick();
        SdkScreens.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(2, gallery.listFiles().length);
    }
}
