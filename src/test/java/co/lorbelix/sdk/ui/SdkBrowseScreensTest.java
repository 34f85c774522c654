/*
 * Robolectric tests that walk the SDK's browsing screens by clicking through them. Each test first
 * registers users and uploads posts through SdkScreens so the server holds known content and the
 * last registered user is signed in. A test then opens a screen and moves to the next with follow,
 * which takes the activity the last click started. It polls with waitFor for adapters and views
 * that fill in asynchronously. Likes and follows are checked twice: in the local SocialContents
 * state and by querying the session or LorbelixHttp. tabScreen, waitForGrid and openedPost bundle
 * the steps for reaching a tab's screen, waiting on a profile grid and reading which post a click
 * opened.
 */
package co.lorbelix.sdk.ui;

import static co.lorbelix.sdk.ui.SdkScreens.follow;
import static co.lorbelix.sdk.ui.SdkScreens.register;
import static co.lorbelix.sdk.ui.SdkScreens.upload;
import static co.lorbelix.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.ui.MainActivity;
import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.SocialContents;

import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's browsing screens (home tabs, post, discover, profiles, notifications) driven as a user
 * drives them, against the replacement API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkBrowseScreensTest {

    /** The screen that the home's current tab shows, started from the tab's intent as the tab host starts it. */
    private static <T extends Activity> T tabScreen(LorbelixActivity home, Class<T> screen) {
        // The content intent of the current tab spec is read through two shadows: the TabHost's
        // and then the TabSpec's.
        Intent intent = shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        // Fails at once if a different screen than expected sits behind the current tab.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeOpensOnDiscoverAndItsTabsSwitchScreens() throws Exception {
        register("home");
        upload("home take", Content.PrivacySetting.PUBLIC);
        // The featured.1 extra holds a JSON string, which the discover tab is expected to keep
        // unchanged in featuredPost1.
        Intent open = new Intent().putExtra("featured.1", "{\"video-id\":\"v1\"}");
        LorbelixActivity home = Robolectric.buildActivity(LorbelixActivity.class, open).setup().get();
        TabWidget row = home.getTabWidget();
        assertEquals(4, row.getTabCount());
        FragmentTabDiscover discover = tabScreen(home, FragmentTabDiscover.class);
        assertEquals("{\"video-id\":\"v1\"}", discover.featuredPost1);

        // Tab 0 is the feed, which must list at least the post uploaded above.
        row.getChildTabViewAt(0).performClick();
        FragmentTabFeed feed = tabScreen(home, FragmentTabFeed.class);
        waitFor(() -> feed.listView.getAdapter() != null && feed.listView.getAdapter().getCount() > 0);
        row.getChildTabViewAt(3).performClick();
        tabScreen(home, FragmentTabProfile.class);
        // the activity tab opens the notifications as a screen of their own
        row.getChildTabViewAt(2).performClick();
        // follow fails unless the click started an ActivityNotificationActivity.
        follow(home, ActivityNotificationActivity.class);
    }

    /**
     * This test overrides the class-level application with ApplicationState, and builds the app's
     * MainActivity.
     */
    @Test
    @Config(application = ApplicationState.class)
    public void aPostOpensFromTheMainFeedAndItsBarUnlikesReportsSharesAndAsksToCollaborate() throws Exception {
        Profile lead = register("lead");
        upload("lead warm up", Content.PrivacySetting.PUBLIC);
        // The collaborative post is uploaded last, and its id is kept for the like, share and
        // collaboration checks.
        String id = upload("lead take #harmony", Content.PrivacySetting.COLLABORATIVE).getVideoID();
        // Signing in as another user makes the post's bar act on someone else's post.
        register("listener");
        // the main screen's feed tiles open Discover with their posts, the first tile leading the grid
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tiles = (ViewGroup) main.findViewById(co.lorbelix.acapella.R.id.idMainFeedList);
        // Polls up to 100 times until at least two tiles appear. Each round advances the main
        // looper by 100 ms and sleeps 20 ms for background work. If the tiles never appear, the
        // loop simply ends and the click goes ahead.
        for (int i = 0; i < 100 && tiles.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        tiles.performClick();
        DiscoverActivity discover = follow(main, DiscoverActivity.class);
        final ListView grid = (ListView) discover.findViewById(R.id.idBouncySearchListView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // The first row after the headers holds the leading tile's post. Its left image opens that
        // post.
        grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid).findViewById(R.id.idImageViewLeft).performClick();
        PostActivity post = follow(discover, PostActivity.class);
        waitFor(() -> post.findViewById(R.id.idPostLayout) != null);
        // The opened post is the collaborative one, uploaded last, which is shown by its caption.
        assertEquals("lead take #harmony", ((TextView) post.findViewById(R.id.idPostCommentTextView)).getText().toString());

        // The first tap likes and the second unlikes. Each waits on SocialContents before the next
        // tap, and afterwards the server's like list must be empty.
        post.findViewById(R.id.idLike).performClick();
        waitFor(() -> SocialContents.instance().isLiked(id));
        post.findViewById(R.id.idLike).performClick();
        waitFor(() -> !SocialContents.instance().isLiked(id));
        assertEquals(0, LorbelixSDK.session().getPostLikes(id).toBlocking().first().getData().size());

        post.findViewById(R.id.idDot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idDialogBtn1).performClick();
        // Report sends the web viewer the post's report URL as its "url" extra.
        assertEquals(post.post.getReportUrl(), follow(post, ViewerWebActivity.class).getIntent().getStringExtra("url"));

        post.findViewById(R.id.idShare).performClick();
        // The download ends on its own thread, and the share screen starts only on the main one.
        File download = new File(LorbelixSDK.getGalleryDir(), id + ".mp4");
        // Waits up to 400 times 25 ms, about 10 seconds, for the downloaded copy in the gallery
        // directory to reach the 3000 bytes checked below.
        for (int i = 0; i < 400 && download.length() < 3000; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        // Even after 100 ms more, no activity has started, because the share screen starts only
        // when the main looper runs, which this test has not idled.
        assertNull(shadowOf(post).peekNextStartedActivity());
        // Polling with waitFor lets the queued start of the share screen go through.
        waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent share = shadowOf(post).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The cached copy is found from its location and name extras, and its size must match the
        // 3000-byte download.
        File saved = new File(share.getStringExtra("video.cached.location"), share.getStringExtra("video.cached.name"));
        assertEquals(3000, saved.length());

        // an open collaboration goes to the app's main screen, which imports the post
        post.findViewById(R.id.idCollab).performClick();
        // The collaborate tap starts an intent that carries the post id and the owner's profile id
        // as deep-link extras.
        Intent collab = shadowOf(post).getNextStartedActivity();
        assertEquals(id, collab.getStringExtra("deeplink.acapella"));
        assertEquals(lead.getProfileID(), collab.getStringExtra("deeplink.acapella.profileid"));
        // The package manager resolves that intent to the app's MainActivity.
        assertEquals(MainActivity.class.getName(), post.getPackageManager().resolveActivity(collab, 0).activityInfo.name);
        // The collaborate button stays clickable after the tap.
        assertTrue(post.findViewById(R.id.idCollab).isClickable());
    }

    @Test
    public void discoverChannelsListTheCategoryWhosePostersAreFollowedFromTheirRows() throws Exception {
        Profile poster = register("baritone");
        upload("channel take", Content.PrivacySetting.PUBLIC);
        register("viewer");

        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // Waits for the banner list before looking up the view tagged "Channels".
        waitFor(() -> discover.findViewById(R.id.idBannerList) != null);
        ViewGroup banners = (ViewGroup) discover.findViewById(R.id.idBannerList);
        banners.findViewWithTag("Channels").performClick();
        PostListActivity channel = follow(discover, PostListActivity.class);
        // The channel opened is the ACAPELLA category, passed as the int extra "category.id". A
        // missing extra reads as 0 and fails the check.
        assertEquals(Content.Category.ACAPELLA.getValue(), channel.getIntent().getIntExtra("category.id", 0));
        final ListView list = (ListView) channel.findViewById(R.id.idBouncyPostsListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("channel take", ((TextView) row.findViewById(R.id.idPostCommentTextView)).getText().toString());

        // The row's second header button follows the poster. The follow is confirmed locally
        // first, and then the server must show exactly one follower.
        row.findViewById(R.id.idPostHeaderButton2).performClick();
        waitFor(() -> SocialContents.instance().isFollowing(poster.getProfileID()));
        assertEquals(1, LorbelixSDK.session().followers(poster.getProfileID()).toBlocking().first().getData().size());
        // The poster's picture opens that poster's profile, with the id passed as "profile.id".
        row.findViewById(R.id.idPostHeaderProfilePicture).performClick();
        assertEquals(poster.getProfileID(), follow(channel, PostUserProfileActivity.class).getIntent().getStringExtra("profile.id"));
    }

    private static void waitForGrid(Activity screen, int count) throws Exception {
        // Looks the grid up again on every poll, since it may not exist yet, and waits until its
        // adapter holds exactly count items.
        waitFor(() -> {
            GridView grid = (GridView) screen.findViewById(R.id.idUserProfileAcapellaScrollView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        });
    }

    @Test
    public void ownProfileTabsListThePostsAndTheFollowingListLeadsToUnfollow() throws Exception {
        Profile alto = register("alto");
        // Two users are registered. soprano, registered last, stays signed in, owns the three
        // posts below and follows alto.
        Profile me = register("soprano");
        upload("solo", Content.PrivacySetting.PUBLIC);
        upload("draft", Content.PrivacySetting.PRIVATE);
        upload("duet", Content.PrivacySetting.COLLABORATIVE);
        Intent altoProfile = new Intent().putExtra("profile.id", alto.getProfileID());
        PostUserProfileActivity other = Robolectric.buildActivity(PostUserProfileActivity.class, altoProfile).setup().get();
        // Waits until the follow button has a click listener; before that, performClick does
        // nothing.
        waitFor(() -> other.findViewById(R.id.idPUPFollowing).hasOnClickListeners());
        other.findViewById(R.id.idPUPFollowing).performClick();
        waitFor(() -> SocialContents.instance().isFollowing(alto.getProfileID()));

        // the tab bar's profile tab opens the signed-in user's profile
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        discover.findViewById(R.id.idSearchCntrProfile).performClick();
        PostUserProfileActivity profile = follow(discover, PostUserProfileActivity.class);
        assertEquals(me.getProfileID(), profile.profileId);
        TabWidget tabs = (TabWidget) profile.findViewById(android.R.id.tabs);
        // The tab counts are 3, 1 and 2: all three posts under the first tab and part of them
        // under each of the other two.
        waitForGrid(profile, 3);
        tabs.getChildTabViewAt(1).performClick();
        waitForGrid(profile, 1);
        tabs.getChildTabViewAt(2).performClick();
        waitForGrid(profile, 2);

        TextView following = (TextView) profile.findViewById(R.id.idFolloweringCount);
        // The following count reads 1 once the follow of alto has loaded.
        waitFor(() -> "1".contentEquals(following.getText()));
        following.performClick();
        // The list is built through an ActivityController, so the test can pause and resume it
        // later.
        ActivityController<FollowingActivity> list = Robolectric.buildActivity(FollowingActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        ListView rows = (ListView) list.get().findViewById(R.id.idBouncySearchListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Tapping the only row opens the followed user's profile.
        rows.getAdapter().getView(0, null, rows).performClick();
        PostUserProfileActivity followed = follow(list.get(), PostUserProfileActivity.class);
        waitFor(() -> followed.findViewById(R.id.idPUPFollowing).hasOnClickListeners());
        followed.findViewById(R.id.idPUPFollowing).performClick();
        waitFor(() -> !SocialContents.instance().isFollowing(alto.getProfileID()));
        // back on the list, it is asked again
        list.pause().resume();
        // The list reloads on resume and ends up empty after the unfollow.
        waitFor(() -> rows.getAdapter().getCount() == 0);
    }

    /** The post that the screen opened, once its request has answered. */
    private static String openedPost(Activity screen) throws Exception {
        // Waits for a started intent, since the post opens only after its request answers. The
        // post's video id is then read back from the "post.obj" JSON.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return new Gson().fromJson(follow(screen, PostActivity.class).getIntent().getStringExtra("post.obj"), Post.class).getVideoID();
    }

    @Test
    public void notificationsListLikesAndFollowsOfMineAndWhatFollowedPeopleDid() throws Exception {
        Profile me = register("listener");
        String mine = upload("mine", Content.PrivacySetting.PUBLIC).getVideoID();
        Profile star = register("star");
        String starred = upload("star take", Content.PrivacySetting.PUBLIC).getVideoID();
        // While signed in as star, the listener's post is liked and the listener is followed,
        // which gives the listener two notifications of their own.
        LorbelixSDK.session().postToLike(mine).toBlocking().first();
        // The follow is sent directly as a JSON body naming the listener's profile id.
        LorbelixHttp.follow("{\"follow-user-profile-ids\":[\"" + me.getProfileID() + "\"]}").toBlocking().first();
        LorbelixSDK.session().logout();
        // Signing back in as the listener makes the notifications screen show that user's
        // notifications.
        LorbelixSDK.session().login(me.getEmail(), SdkScreens.PASSWORD).toBlocking().first();

        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // The button whose id says channels opens the notifications screen here.
        discover.findViewById(R.id.idSearchCntrChannels).performClick();
        ActivityNotificationActivity notes = follow(discover, ActivityNotificationActivity.class);
        ListView mes = (ListView) notes.findViewById(R.id.idTabNotificationList);
        // The first tab shows two rows: the follow in row 0 and the like in row 1.
        waitFor(() -> mes.getAdapter() != null && mes.getAdapter().getCount() == 2);
        View like = mes.getAdapter().getView(1, null, mes);
        assertTrue(((TextView) like.findViewById(R.id.idNotificationMeDetailTextView)).getText().toString()
                .startsWith("star " + notes.getString(R.string.liked_your_post)));
        like.findViewById(R.id.idNotificationMeThumbnail).performClick();
        assertEquals(mine, openedPost(notes));
        // the new follower's row follows back
        mes.getAdapter().getView(0, null, mes).findViewById(R.id.idNotificationMeThumbnail).performClick();
        // Tapping the follower row's thumbnail follows star back. The server's following list then
        // starts with star.
        waitFor(() -> SocialContents.instance().isFollowing(star.getProfileID()));
        assertEquals(star.getProfileID(), LorbelixSDK.session().following().toBlocking().first().getData().get(0).getProfileID());

        ((TabWidget) notes.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // The second tab brings a different ListView instance, so the wait also checks that the
        // view is not the first tab's list.
        waitFor(() -> {
            ListView list = (ListView) notes.findViewById(R.id.idTabNotificationList);
            return list != mes && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView done = (ListView) notes.findViewById(R.id.idTabNotificationList);
        // Row 1 is star's own post being featured, an event from someone the listener follows.
        View featured = done.getAdapter().getView(1, null, done);
        assertTrue(((TextView) featured.findViewById(R.id.idNotificationText)).getText().toString()
                .startsWith("star " + notes.getString(R.string.just_got_featured)));
        featured.findViewById(R.id.idNotificationThumbnail).performClick();
        assertEquals(starred, openedPost(notes));
        // Tapping the user on that row opens star's profile.
        featured.findViewById(R.id.idNotificationUser).performClick();
        assertEquals(star.getProfileID(), follow(notes, PostUserProfileActivity.class).getIntent().getStringExtra("profile.id"));
    }

    @Test
    public void discoverGridHashtagGridAndChannelListPageOnScroll() throws Exception {
        // nanoTime makes the tag unique, so posts from other runs do not enter the hashtag's
        // counts.
        String tag = "pages" + System.nanoTime();
        register("chorus");
        // 21 posts is one more than a page of 20, so each list needs a second page to show them
        // all.
        for (int i = 1; i <= 21; i++) {
            upload("verse " + i + " #" + tag, Content.PrivacySetting.PUBLIC);
        }
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        final ListView grid = (ListView) discover.findViewById(R.id.idBouncySearchListView);
        final ViewGroup trending = (ViewGroup) discover.findViewById(R.id.idTrendingList);
        waitFor(() -> grid.getAdapter() != null && trending.findViewWithTag(tag) != null);
        // a first page of 20 posts: the featured row and ten rows of two
        assertEquals(11, grid.getAdapter().getCount() - grid.getHeaderViewsCount());
        // Asking for the last row's view, as scrolling to the end would, makes the grid request
        // its next page.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        waitFor(() -> grid.getAdapter().getCount() - grid.getHeaderViewsCount() > 11);

        trending.findViewWithTag(tag).performClick();
        TrendingActivity tagged = follow(discover, TrendingActivity.class);
        final GridView posts = (GridView) tagged.findViewById(R.id.idThreeGridList);
        // The hashtag grid's first page holds 20 posts. Asking for item 19 loads the 21st.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 20);
        posts.getAdapter().getView(19, null, posts);
        waitFor(() -> posts.getAdapter().getCount() == 21);

        ((ViewGroup) discover.findViewById(R.id.idBannerList)).findViewWithTag("Channels").performClick();
        PostListActivity channel = follow(discover, PostListActivity.class);
        final ListView list = (ListView) channel.findViewById(R.id.idBouncyPostsListView);
        // The channel list also pages by 20 and grows once its last item's view is requested.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        list.getAdapter().getView(19, null, list);
        waitFor(() -> list.getAdapter().getCount() > 20);
    }
}
