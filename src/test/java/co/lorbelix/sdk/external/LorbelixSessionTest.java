/*
 * Drives the SDK's session from end to end against the local API server. It covers registration,
 * login and logout, password reset, profile edits and pictures, and video uploads with progress.
 * It also covers feeds, paging, hashtags, likes, follows, notifications and collaboration
 * requests. Before each test the server is started, the SDK is set up for production with the
 * application, and the session is logged out. Users are registered with random emails and names,
 * so each registration is new. Failures are read back through two helpers: one returns the error a
 * blocking call throws, and one reads the HTTP status from that error.
 */
package co.lorbelix.sdk.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import co.lorbelix.sdk.core.UploadTask;
import co.lorbelix.sdk.exceptions.NoUserLoggedInException;
import co.lorbelix.sdk.exceptions.UserAlreadyRegistered;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.follow.FollowItem;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.notification.NCollaboration;
import co.lorbelix.sdk.server.models.notification.NMe;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.server.models.upload.ContentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.RetrofitError;
import rx.Observable;
import rx.functions.Action1;
import stubs.lorbelixapi.LorbelixApiServer;

/**
 * The SDK's jobs through Session and LorbelixSDK, set up as ApplicationState does, against the
 * replacement API server.
 */
@RunWith(RobolectricTestRunner.class)
// ApplicationState stays out of the build until MainActivity exists; this calls its SDK setup line.
@Config(application = Application.class)
public class LorbelixSessionTest {
    /**
     * Shared by the whole test. The register and upload helpers act as whichever user it is logged
     * in as at that moment.
     */
    private Session session;

    @Before
    public void setUp() throws IOException {
        LorbelixApiServer.start();
        LorbelixSDK.production("YOUR_LORBELIX_API_KEY", RuntimeEnvironment.getApplication());
        session = LorbelixSDK.session();
        // The login is cached across Session objects, so logging out here makes each test start
        // logged out.
        session.logout();
    }

    private Profile register() {
        // Logging out first leaves the new user as the session's login, so the calls that follow
        // act as that user.
        session.logout();
        // The username is user plus the first six characters of a random UUID.
        return session.register(UUID.randomUUID() + "@example.com", "secret", "user" + UUID.randomUUID().toString().substring(0, 6))
                .toBlocking().first();
    }

    /**
     * Blocks for the first item and returns what gets thrown. Blocking wraps checked exceptions in
     * a RuntimeException. The cause is returned when it is an Exception and the thrown error is
     * not a RetrofitError, so SDK exceptions such as UserAlreadyRegistered come out bare while
     * HTTP errors stay whole for status.
     */
    private static Throwable error(Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (RuntimeException e) {
            return e.getCause() instanceof Exception && !(e instanceof RetrofitError) ? e.getCause() : e;
        }
        // Reached when the call emits instead of failing; fail throws, so the null below is never
        // returned.
        fail("the call should fail");
        return null;
    }

    private static int status(Observable<?> call) {
        // Casts the error to RetrofitError, so it is only called on requests that fail with an
        // HTTP response.
        return ((RetrofitError) error(call)).getResponse().getStatus();
    }

    /**
     * Writes a file of the given size, all zero bytes, into the cache directory, replacing any
     * earlier file of that name.
     */
    private File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Uploads a 3000 byte video, a 100 byte thumbnail and a 50 byte audio file as app data.
     * Progress values go to the given list, or to a throwaway list when it is null. The
     * subscription is made before blocking on the task, so values sent during the upload are seen.
     */
    private ContentResult upload(String caption, Content.PrivacySetting privacy, List<Collaborator> collaborators, List<Double> progress) throws Exception {
        VideoContent content = new VideoContent("video/mp4", "image/jpg", file("v.mp4", 3000), file("t.jpg", 100), "1:1",
                new Content.AppdataContent(file("a.m4a", 50), "audio/m4a"));
        content.setAppData(new JSONObject("{\"projectType\":\"collaborated.no\"}"));
        content.setCategory(Content.Category.ACAPELLA);
        content.setCaption(caption);
        content.setPrivacySetting(privacy);
        content.setCollaborators(collaborators);
        UploadTask<ContentResult> task = session.upload(content);
        final List<Double> seen = progress == null ? new ArrayList<Double>() : progress;
        task.getProgress().subscribe(new Action1<Double>() {
            @Override
            public void call(Double value) {
                seen.add(value);
            }
        });
        return task.getTask().toBlocking().first();
    }

    private static List<String> ids(PaginationResult<Post> page) {
        List<String> ids = new ArrayList<>();
        // Video ids of the page's posts, in the order the server returned them.
        for (Post post : page.getData()) ids.add(post.getVideoID());
        return ids;
    }

    @Test
    public void registerLoginLogoutForgotPasswordAndProfileUpdates() throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        // Registering logs the new user in at once.
        Profile registered = session.register(email, "secret", "singer").toBlocking().first();
        assertEquals("singer", registered.getUsername());
        assertTrue(session.isLoggedIn());
        session.logout();
        assertFalse(session.isLoggedIn());

        // A second registration with the same email surfaces as UserAlreadyRegistered. A wrong
        // password gives 400 and leaves the session logged out.
        assertTrue(error(session.register(email, "other", "again")) instanceof UserAlreadyRegistered);
        assertEquals(400, status(session.login(email, "wrong")));
        assertFalse(session.isLoggedIn());
        assertEquals(registered.getProfileID(), session.login(email, "secret").toBlocking().first().getProfileID());
        // a fresh Session restores the login from the cache
        assertTrue(new Session(session.repository).isLoggedIn());

        // A successful reset emits nothing, so firstOrDefault gives null; an unknown email gives
        // 404.
        assertNull(session.forgotPassword(email).toBlocking().firstOrDefault(null));
        assertEquals(404, status(session.forgotPassword("nobody@example.com")));

        String id = session.getProfile().getProfileID();
        assertEquals("about", session.setAboutMe(id, "about").toBlocking().first().getBio());
        session.patchGcmToken(id, "gcm-token").toBlocking().first();
        // Reading the profile back from the server shows the bio set above is kept after the token
        // patch.
        assertEquals("about", session.getUpdatedProfile().toBlocking().first().getBio());

        final List<Double> progress = new ArrayList<>();
        UploadTask<Profile> picture = session.uploadProfilePicture(file("me.png", 10), "image/png");
        picture.getProgress().subscribe(new Action1<Double>() {
            @Override
            public void call(Double value) {
                progress.add(value);
            }
        });
        Profile withPicture = picture.getTask().toBlocking().first();
        assertEquals("profiles/" + id + "/image", withPicture.getProfileImageUrl());
        // Picture progress ends at 1.0, and the session's own profile takes the new image address.
        assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
        assertEquals(withPicture.getProfileImageUrl(), session.getProfile().getProfileImageUrl());

        // another user's profile cannot be changed
        Profile other = register();
        // After register the session belongs to the other user, so editing the first user's bio is
        // refused with 400.
        assertEquals(400, status(session.setAboutMe(id, "not mine")));
        // The email is hidden on another user's profile but shown on one's own.
        assertNull(session.getPostProfile(id).toBlocking().first().getEmail());
        assertEquals(other.getEmail(), session.getPostProfile(other.getProfileID()).toBlocking().first().getEmail());
    }

    @Test
    public void uploadedPostsAreListedFilteredAndPaged() throws Exception {
        register();
        List<Double> progress = new ArrayList<>();
        // Only the first upload's progress is kept; it must pass 0.1 and stay between 0 and 1.
        ContentResult first = upload("first #duet", Content.PrivacySetting.PUBLIC, null, progress);
        assertTrue(progress.contains(0.1));
        for (Double value : progress) assertTrue(value >= 0 && value <= 1.0);
        ContentResult second = upload("second #duet #choir", Content.PrivacySetting.PUBLIC, null, null);
        ContentResult hidden = upload("private #duet", Content.PrivacySetting.PRIVATE, null, null);

        // The feed lists the owner's posts newest first, and the private post shows in its owner's
        // own feed.
        assertEquals(ids(session.getFeed().toBlocking().first()).subList(0, 3),
                Arrays.asList(hidden.getVideoID(), second.getVideoID(), first.getVideoID()));
        Post described = session.getVideoDescription(first.getVideoID()).toBlocking().first();
        assertEquals("first #duet", described.getDescription());
        // The audio file becomes the single download address in the post's app data.
        assertTrue(new JSONObject(described.getAppData()).getJSONArray("MCAppdataDownloadUrlsKey").length() == 1);

        // paging next and back with the cursors the server sent
        PaginationResult<Post> page1 = session.postListPagingNext(null, "1").toBlocking().first();
        assertEquals(Collections.singletonList(hidden.getVideoID()), ids(page1));
        // With a page size of 1, each page holds one post, and the after cursor is turned into a
        // string for the next call.
        String after = String.valueOf(page1.getPagination().getCursors().getAfter());
        PaginationResult<Post> page2 = session.postListPagingNext(after, "1").toBlocking().first();
        assertEquals(Collections.singletonList(second.getVideoID()), ids(page2));
        String second2 = String.valueOf(page2.getPagination().getCursors().getAfter());
        assertEquals(Collections.singletonList(first.getVideoID()), ids(session.postListPagingNext(second2, "1").toBlocking().first()));
        // Paging back from page two's after cursor returns the same post as page one.
        assertEquals(ids(page1), ids(session.postListPagingBack(second2, "1").toBlocking().first()));
        // A cursor the server never sent is refused with 400.
        assertEquals(400, status(session.postListPagingNext("12345", "1")));

        List<String> tagged = ids(session.getHashTag("duet").toBlocking().first());
        // Hashtag results hold public posts with the tag but not the private one.
        assertTrue(tagged.contains(first.getVideoID()) && !tagged.contains(hidden.getVideoID()));
        assertTrue(ids(session.postListPagingNext(null, "20", Content.Category.ACAPELLA.getValue()).toBlocking().first()).contains(second.getVideoID()));
        assertEquals("duet", session.getHashtagTrending().toBlocking().first().getData().get(0).getTag());
        assertTrue(ids(session.getPopularPost().toBlocking().first()).contains(first.getVideoID()));
        assertTrue(ids(session.getFeaturedPost().toBlocking().first()).contains(first.getVideoID()));
        // The new post shows among popular and featured posts but not among promoted ones.
        assertFalse(ids(session.getPromoted().toBlocking().first()).contains(first.getVideoID()));
        assertEquals("acapella", session.repository.getLorbelixAPIManager().categories().toBlocking().first().getData().get(0).getName());
        assertFalse(session.repository.getFeaturedAPI().featured(Content.Category.ACAPELLA.getValue()).toBlocking().first().isEmpty());

        // The post returned after the privacy change is not featured.
        assertFalse(session.setPostToPublicOrPrivate(second.getVideoID(), false).toBlocking().first().getFeatured());
        session.deletePost(first.getVideoID()).toBlocking().firstOrDefault(null);
        // Once deleted, the post gives 404 when asked for again.
        assertEquals(404, status(session.getVideoDescription(first.getVideoID())));

        session.logout();
        // Logged out, the feed gives 400, and an upload of null content fails with
        // NoUserLoggedInException.
        assertEquals(400, status(session.getFeed()));
        assertTrue(error(session.upload(null).getTask()) instanceof NoUserLoggedInException);
    }

    @Test
    public void likesFollowsNotificationsAndCollaborations() throws Exception {
        Profile owner = register();
        // The owner posts first, and the fan then registers and becomes the session's user for the
        // likes and follows below.
        String post = upload("mine", Content.PrivacySetting.PUBLIC, null, null).getVideoID();
        Profile fan = register();

        // The static like call acts as the session's current user, so the like is recorded for the
        // fan.
        assertEquals(1, LorbelixHttp.like(post).toBlocking().first().getLikesCount());
        assertEquals(fan.getProfileID(), session.getPostLikes(post).toBlocking().first().getData().get(0).getProfileID());
        assertEquals(Collections.singletonList(post), ids(session.getUserLikes(fan.getProfileID()).toBlocking().first()));
        // Unliking and liking again give counts of 0 and then 1.
        assertEquals(0, session.postToUnLike(post).toBlocking().first().getLikesCount());
        assertEquals(1, session.postToLike(post).toBlocking().first().getLikesCount());
        assertEquals(404, status(session.postToLike("no-such-post")));

        // The follow call takes a raw JSON body listing profile ids and emits the followed id.
        assertEquals(owner.getProfileID(), LorbelixHttp.follow("{\"follow-user-profile-ids\":[\"" + owner.getProfileID() + "\"]}").toBlocking().first());
        FollowItem follower = session.followers(owner.getProfileID()).toBlocking().first().getData().get(0);
        assertEquals(fan.getUsername(), follower.getUsername());
        assertEquals(owner.getProfileID(), session.following().toBlocking().first().getData().get(0).getProfileID());
        assertEquals(1, session.getPostProfile(owner.getProfileID()).toBlocking().first().getFollowersCount());
        assertEquals("featured", session.getNotificationFollowing().toBlocking().first().getData().get(0).getType());

        // the fan posts a collaboration on the owner's part; the owner approves it
        String collab = upload("together", Content.PrivacySetting.COLLABORATIVE, collaborator(owner), null).getVideoID();
        // A second collaboration is made so that one request can be approved and the other
        // dismissed.
        String dismissed = upload("again", Content.PrivacySetting.COLLABORATIVE, collaborator(owner), null).getVideoID();
        session.logout();
        session.login(owner.getEmail(), "secret").toBlocking().first();

        List<NMe> me = session.getNotificationMe().toBlocking().first().getData();
        List<String> types = new ArrayList<>();
        for (NMe note : me) types.add(note.getType());
        // The owner sees the fan's follow first and the two likes after it, the latest event on
        // top.
        assertEquals(Arrays.asList("follow", "like", "like"), types);
        assertEquals(fan.getProfileID(), me.get(0).getUsers().get(0).getId());
        PaginationResult<NMe> first = session.notificationMeNextList(null, "1").toBlocking().first();
        // Paging one at a time with the first page's after cursor, the second notification is a
        // like.
        PaginationResult<NMe> second = session.notificationMeNextList(String.valueOf(first.getPagination().getCursors().getAfter()), "1").toBlocking().first();
        assertEquals("like", second.getData().get(0).getType());

        List<NCollaboration> requests = session.getNotificationCollaboration().toBlocking().first().getData();
        // Both collaborative uploads reach the owner as requests.
        assertEquals(2, requests.size());
        assertEquals("collaboration_request", requests.get(0).getType());
        session.approveCollab(collab, fan.getProfileID()).toBlocking().first();
        session.dismissCollab(dismissed, fan.getProfileID()).toBlocking().firstOrDefault(null);
        // Approving one request and dismissing the other clears both, and the dismissed one can no
        // longer be approved.
        assertTrue(session.getNotificationCollaboration().toBlocking().first().getData().isEmpty());
        assertEquals(404, status(session.approveCollab(dismissed, fan.getProfileID())));
        // Only the approved post is listed among the owner's collaborations, and the owner's count
        // is 1.
        assertEquals(Collections.singletonList(collab), ids(session.getCollaborators(owner.getProfileID()).toBlocking().first()));
        assertEquals(1, session.getUpdatedProfile().toBlocking().first().getCollaboratorsCount());

        session.logout();
        session.login(fan.getEmail(), "secret").toBlocking().first();
        assertEquals("collaboration_accepted", session.getNotificationCollaboration().toBlocking().first().getData().get(0).getType());
        // Unfollowing takes the same raw JSON shape under its own key and empties the fan's
        // following list.
        LorbelixHttp.unFollow("{\"unfollow-user-profile-ids\":[\"" + owner.getProfileID() + "\"]}").toBlocking().first();
        assertTrue(session.following().toBlocking().first().getData().isEmpty());
    }

    /**
     * Wraps one profile id as the only collaborator; Collections.singletonList makes the list
     * unchangeable.
     */
    private static List<Collaborator> collaborator(Profile profile) {
        Collaborator collaborator = new Collaborator();
        collaborator.setProfileID(profile.getProfileID());
        return Collections.singletonList(collaborator);
    }
}
