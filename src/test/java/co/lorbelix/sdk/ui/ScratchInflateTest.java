package co.lorbelix.sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import co.lorbelix.sdk.external.LorbelixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchInflateTest {
    <T extends Activity> void start(Class<T> c, Intent i) {
        try {
            Robolectric.buildActivity(c, i).setup();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void inflate() {
        LorbelixSDK.production("k", RuntimeEnvironment.getApplication());
        Intent i = new Intent();
        start(DiscoverActivity.class, i);
        start(FeedActivity.class, i);
        start(PostListActivity.class, new Intent().putExtra("category.id", 201).putExtra("activity.name", "FeedActivity"));
        start(PostActivity.class, new Intent().putExtra("post.obj", "{\"id\":\"1\",\"appName\":\"Acapella\",\"allowCollaboration\":\"always\"}"));
        start(TrendingActivity.class, new Intent().putExtra("hashtag", "duet"));
        start(ActivityNotificationActivity.class, i);
        start(PostUserProfileActivity.class, new Intent().putExtra("profile.id", "p1"));
        start(FollowersActivity.class, new Intent().putExtra("post.profile.id", "p1"));
        start(FollowingActivity.class, new Intent().putExtra("post.profile.id", "p1"));
        start(CollaborationActivity.class, new Intent().putExtra("post.profile.id", "p1"));
        start(LoginActivity.class, i);
        start(ShareActivity.class, new Intent().putExtra("media.type", "video/*"));
        start(ViewerWebActivity.class, new Intent().putExtra("url", "http://localhost/x"));
        start(LorbelixActivity.class, i);
    }
}
