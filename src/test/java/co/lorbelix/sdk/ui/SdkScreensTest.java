/*
 * Drives the SDK's screens end to end. Each test creates accounts and posts through the SdkScreens
 * helpers against the replacement API server, builds a screen with Robolectric, and clicks its
 * views; follow then starts whatever screen the click asked for. The SDK session is shared state,
 * so the order of register and login calls decides who is signed in: the account registered or
 * logged in last is the one looking at the screens. Screen data arrives from background requests,
 * so every check on list contents goes through waitFor, which keeps running the main looper until
 * the condition holds.
 */
package co.lorbelix.sdk.ui;

import static co.lorbelix.sdk.ui.SdkScreens.follow;
import static co.lorbelix.sdk.ui.SdkScreens.register;
import static co.lorbelix.sdk.ui.SdkScreens.upload;
import static co.lorbelix.sdk.ui.SdkScreens.uploadCollab;
import static co.lorbelix.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.ListView;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;
import co.lorbelix.sdk.util.SocialContents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's screens driven as a user drives them, against the replacement API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkScreensTest {

    @Test
    public void feedListsFollowedPostsAndPagesOnScroll() throws Exception {
        // The singer posts 21 captions, one more than the first page the feed is expected to show,
        // so the 21st can only appear after paging.
        Profile singer = register("singer");
        for (int i = 1; i <= 21; i++) {
            upload("take " + i + " #duet", Content.PrivacySetting.PUBLIC);
        }
        // Registering the fan signs the singer out, so the follow below and the feed screen belong
        // to the fan.
        register("fan");
        LorbelixHttp.follow("{\"follow-user-profile-ids\":[\"" + singer.getProfileID() + "\"]}").toBlocking().first();

        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        discover.findViewById(R.id.idSearchCntrFeed).performClick();
        PostListActivity feed = follow(discover, PostListActivity.class);

        final ListView list = (ListView) feed.findViewById(R.id.idBouncyPostsListView);
        // The first page holds 20 of the 21 posts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        TextView caption = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.idPostCommentTextView);
        // Row 0 holds the last post made, so the feed lists newest first.
        assertEquals("take 21 #duet", caption.getText().toString());

        // Asking the adapter for the view of row 19, the last one loaded, acts as scrolling to the
        // bottom and makes the feed request its next page; the count then grows to 21.
        list.getAdapter().getView(19, null, list);
        waitFor(() -> list.getAdapter().getCount() == 21);
    }

    /**
     * Returns the first direct child of group whose view with id textId shows exactly text, or
     * null when no child matches or has no such view; contentEquals compares characters, so styled
     * text from getText still matches a plain String.
     */
    private static View childWithText(ViewGroup group, int textId, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView label = (TextView) group.getChildAt(i).findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void discoverTrendingTagOpensItsPosts() throws Exception {
        // nanoTime makes the tag unique, so no other post on the shared server carries it and the
        // tag screen must list exactly the one post below.
        String tag = "tag" + System.nanoTime();
        register("soloist");
        upload("solo #" + tag, Content.PrivacySetting.PUBLIC);
        // The listener, registered last, is the signed-in account while the discover screen loads.
        register("listener");

        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        final ListView grid = (ListView) discover.findViewById(R.id.idBouncySearchListView);
        final ViewGroup trending = (ViewGroup) discover.findViewById(R.id.idTrendingList);
        // Both the trending row for the new tag and a popular list with more than two rows must
        // have loaded before anything is clicked.
        waitFor(() -> childWithText(trending, R.id.idHTIText, "#" + tag) != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
        // the popular grid's first post opens the post screen
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount() + 1, null, grid);
        row.findViewById(R.id.idImageViewLeft).performClick();
        follow(discover, PostActivity.class);

        // Clicking the tag's trending row opens the screen of posts carrying that tag.
        childWithText(trending, R.id.idHTIText, "#" + tag).performClick();
        TrendingActivity tagged = follow(discover, TrendingActivity.class);
        final GridView posts = (GridView) tagged.findViewById(R.id.idThreeGridList);
        // Exactly one post, since the tag appears only in the soloist's upload.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 1);
        posts.getAdapter().getView(0, null, posts).performClick();
        PostActivity post = follow(tagged, PostActivity.class);

        waitFor(() -> post.findViewById(R.id.idPostLayout) != null);
        assertEquals("solo #" + tag, ((TextView) post.findViewById(R.id.idPostCommentTextView)).getText().toString());
        // The source line joins the made_with string and the category name; the upload helper sets
        // the category to ACAPELLA, which shows here as Acapella.
        assertEquals(post.getString(R.string.made_with) + "Acapella", ((TextView) post.findViewById(R.id.idPostSourceTextView)).getText().toString());
    }

    @Test
    public void profileListsFollowersAndFollowsFromThem() throws Exception {
        // Alto posts one video and then tenor registers, so tenor is signed in and views alto's
        // profile as a visitor.
        Profile singer = register("alto");
        upload("warm up", Content.PrivacySetting.PUBLIC);
        Profile fan = register("tenor");

        // The profile screen reads which profile to show from the profile.id extra.
        Intent open = new Intent().putExtra("profile.id", singer.getProfileID());
        PostUserProfileActivity first = Robolectric.buildActivity(PostUserProfileActivity.class, open).setup().get();
        waitFor(() -> "alto".contentEquals(((TextView) first.findViewById(R.id.idPUPProfileName)).getText()));
        final GridView all = (GridView) first.findViewById(R.id.idUserProfileAcapellaScrollView);
        // The profile's grid lists alto's single post.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);

        // Clicking the follow control as tenor makes tenor follow alto; the result is checked in
        // SocialContents' record of who is followed.
        first.findViewById(R.id.idPUPFollowing).performClick();
        waitFor(() -> SocialContents.instance().isFollowing(singer.getProfileID()));
        // opened again, the profile counts its new follower, and the count opens the list
        PostUserProfileActivity profile = Robolectric.buildActivity(PostUserProfileActivity.class, open).setup().get();
        final TextView count = (TextView) profile.findViewById(R.id.idFollowersCount);
        waitFor(() -> "1".contentEquals(count.getText()));
        count.performClick();
        FollowersActivity followers = follow(profile, FollowersActivity.class);
        final ListView list = (ListView) followers.findViewById(R.id.idBouncySearchListView);
        // Tenor is alto's only follower.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("tenor", ((TextView) row.findViewById(R.id.idTvText)).getText().toString());
        // Clicking a follower's row opens that follower's profile, passed in the same profile.id
        // extra.
        row.performClick();
        assertEquals(fan.getProfileID(), follow(followers, PostUserProfileActivity.class).getIntent().getStringExtra("profile.id"));

        // The follow control on the second screen now unfollows, and the server's follower list
        // for alto ends up empty.
        profile.findViewById(R.id.idPUPFollowing).performClick();
        waitFor(() -> !SocialContents.instance().isFollowing(singer.getProfileID()));
        assertEquals(0, LorbelixSDK.session().followers(singer.getProfileID()).toBlocking().first().getData().size());
    }

    @Test
    public void collaborationRequestsAreDismissedAndApprovedFromTheirRows() throws Exception {
        // Bass receives the requests: soprano follows bass and then posts two collaborations
        // naming bass, keeping the id of the first.
        Profile owner = register("bass");
        upload("bass line", Content.PrivacySetting.PUBLIC);
        register("soprano");
        LorbelixHttp.follow("{\"follow-user-profile-ids\":[\"" + owner.getProfileID() + "\"]}").toBlocking().first();
        Collaborator collaborator = new Collaborator();
        collaborator.setProfileID(owner.getProfileID());
        String collab = uploadCollab(collaborator);
        uploadCollab(collaborator);
        // Logging back in as bass, with the password every helper account shares, makes bass the
        // viewer of the notifications.
        LorbelixSDK.session().logout();
        LorbelixSDK.session().login(owner.getEmail(), SdkScreens.PASSWORD).toBlocking().first();

        ActivityNotificationActivity activity = Robolectric.buildActivity(ActivityNotificationActivity.class).setup().get();
        // the me tab opens first, with the new follower
        final ListView me = (ListView) activity.findViewById(R.id.idTabNotificationList);
        // The me tab shows one entry, soprano's follow.
        waitFor(() -> me.getAdapter() != null && me.getAdapter().getCount() == 1);
        TextView note = (TextView) me.getAdapter().getView(0, null, me).findViewById(R.id.idNotificationMeDetailTextView);
        assertTrue(note.getText().toString().startsWith("soprano"));
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling after the tab switch lets the third tab's content load; the lookup below then
        // finds its list under the same id.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) activity.findViewById(R.id.idTabNotificationList);
        // Two requests, one for each collaboration posted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View dismissed = list.getAdapter().getView(0, null, list);
        View approved = list.getAdapter().getView(1, null, list);
        // Row 0 gets the first button and row 1 the second; the test uses the first to dismiss and
        // the second to approve.
        dismissed.findViewById(R.id.idNotificationCollabContainerText1).performClick();
        approved.findViewById(R.id.idNotificationCollabContainerText2).performClick();
        // Once a request is handled, the other button on its row stops being clickable, which
        // shows that the request's round trip has finished.
        waitFor(() -> !dismissed.findViewById(R.id.idNotificationCollabContainerText2).isClickable()
                && !approved.findViewById(R.id.idNotificationCollabContainerText1).isClickable());
        assertEquals(0, LorbelixSDK.session().getNotificationCollaboration().toBlocking().first().getData().size());
        // The approved row, index 1, is the earlier upload whose id was kept, so the list puts the
        // newer request first; the approved video heads bass's collaborations.
        assertEquals(collab, LorbelixSDK.session().getCollaborators(owner.getProfileID()).toBlocking().first().getData().get(0).getVideoID());
    }
}
