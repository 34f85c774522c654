package co.lorbelix.sdk.ui;

import static co.lorbelix.sdk.ui.SdkScreens.follow;
import static co.lorbelix.sdk.ui.SdkScreens.register;
import static co.lorbelix.sdk.ui.SdkScreens.upload;
import static co.lorbelix.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import co.lorbelix.sdk.external.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The SDK's browsing screens (home tabs, post, discover, profiles, notifications) driven as a user
 * drives them, against the replacement API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {SdkBrowseScreensTest.TabRowHost.class, SdkBrowseScreensTest.LayoutTabActivity.class})
public class SdkBrowseScreensTest {

    /** Robolectric's TabActivity hands out a TabHost of its own; Android's hands out the layout's. */
    @Implements(TabActivity.class)
    public static class LayoutTabActivity extends ShadowActivityGroup {
    }

    /** Robolectric's TabHost keeps the tabs but leaves the tab row empty; Android puts each tab's indicator in it. */
    @Implements(TabHost.class)
    public static class TabRowHost extends ShadowTabHost {
        @Implementation
        @Override
        protected void addTab(TabHost.TabSpec spec) {
            super.addTab(spec);
            TabWidget row = getTabWidget();
            row.addView(new View(row.getContext()));
        }
    }

    /** The screen that the home's current tab shows, started from the tab's intent as the tab host starts it. */
    private static <T extends Activity> T tabScreen(LorbelixActivity home, Class<T> screen) {
        Intent intent = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeOpensOnDiscoverAndItsTabsSwitchScreens() throws Exception {
        register("home");
        upload("home take", Content.PrivacySetting.PUBLIC);
        Intent open = new Intent().putExtra("featured.1", "{\"video-id\":\"v1\"}");
        LorbelixActivity home = Robolectric.buildActivity(LorbelixActivity.class, open).setup().get();
        TabWidget row = home.getTabWidget();
        assertEquals(4, row.getTabCount());
        FragmentTabDiscover discover = tabScreen(home, FragmentTabDiscover.class);
        assertEquals("{\"video-id\":\"v1\"}", discover.featuredPost1);

        row.getChildTabViewAt(0).performClick();
        FragmentTabFeed feed = tabScreen(home, FragmentTabFeed.class);
        waitFor(() -> feed.listView.getAdapter() != null && feed.listView.getAdapter().getCount() > 0);
        row.getChildTabViewAt(3).performClick();
        tabScreen(home, FragmentTabProfile.class);
        // the activity tab opens the notifications as a screen of their own
        row.getChildTabViewAt(2).performClick();
        follow(home, ActivityNotificationActivity.class);
    }
}
