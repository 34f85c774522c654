/*
 * Robolectric tests that drive the SDK's account screens the way a user would: through their
 * views. Each test first sets up the session with the SdkScreens helpers, by registering, logging
 * out or logging in. It then builds an activity, fills fields with type, clicks buttons or menu
 * items, and polls with waitFor until the asynchronous server call has visibly settled. Outcomes
 * are checked in two places. On screen, the tests look at toasts read by toastText, progress-bar
 * visibility, result codes and started intents. On the server, they read profiles, feeds and likes
 * back through the session. Each test depends on the session state that the previous step left, so
 * the order of the calls inside a test matters.
 */
package co.lorbelix.sdk.ui;

import static co.lorbelix.sdk.ui.SdkScreens.file;
import static co.lorbelix.sdk.ui.SdkScreens.follow;
import static co.lorbelix.sdk.ui.SdkScreens.register;
import static co.lorbelix.sdk.ui.SdkScreens.session;
import static co.lorbelix.sdk.ui.SdkScreens.upload;
import static co.lorbelix.sdk.ui.SdkScreens.uploadCollab;
import static co.lorbelix.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.Session;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;
import co.lorbelix.sdk.server.models.postsmodel.Post;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in and up, profile settings, posting to the SDK, collaborations and the web viewer,
 * driven as a user drives them against the replacement API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAccountScreensTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Setting the text leaves main-thread work queued. Idling the main looper runs it, so the
        // next click sees the updated field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the R.id.text view inside the latest toast's view. With no toast shown, getLatestToast
     * is null and this throws, so every caller first waits for a toast to appear.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signUpThenSignInAndReadTheTerms() throws Exception {
        Session session = session();
        // The logout ensures the login screen opens signed out and the sign-up has to create a new
        // account.
        session.logout();
        // A random address keeps the email unique, so registration is not refused as a duplicate
        // of an earlier run.
        String email = UUID.randomUUID() + "@example.com";
        LoginActivity signUp = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signUp.findViewById(R.id.idSignup).performClick();
        type(signUp, R.id.idUsername, "mezzo");
        type(signUp, R.id.idEmail, email);
        type(signUp, R.id.idPassword, SdkScreens.PASSWORD);
        signUp.findViewById(R.id.idRedButton).performClick();
        // The screen finishes only after the server answers, so the test polls isFinishing instead
        // of checking right after the click.
        waitFor(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // The profile is read back from the server by the new session's profile id, which confirms
        // the account was stored under the typed username.
        assertEquals("mezzo", session.getPostProfile(session.getProfile().getProfileID()).toBlocking().first().getUsername());

        session.logout();
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn.findViewById(R.id.idTermOfService).performClick();
        ViewGroup page = (ViewGroup) signIn.findViewById(R.id.idLoginActivity);
        // The test takes the terms WebView to be the last child of the login layout once the terms
        // link has been clicked.
        WebView terms = (WebView) page.getChildAt(page.getChildCount() - 1);
        assertEquals("https://docs.example/TOS/TOS_en.html", shadowOf(terms).getLastLoadedUrl());
        // Back while the terms page shows is expected to close only the terms, so the activity
        // must not be finishing afterwards.
        signIn.onBackPressed();
        assertFalse(signIn.isFinishing());
        // Switches the form to sign-in mode before the fields are filled; sign-up and sign-in
        // share the same red button.
        signIn.findViewById(R.id.idSignIn).performClick();
        type(signIn, R.id.idEmail, email);
        type(signIn, R.id.idPassword, SdkScreens.PASSWORD);
        signIn.findViewById(R.id.idRedButton).performClick();
        waitFor(signIn::isFinishing);
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void refusedSignInAndSignUpShowTheirMessages() throws Exception {
        // Registering first makes this address a known one, so the wrong password is refused by
        // the server rather than for an unknown user.
        Profile taken = register("alto");
        session().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.idSignIn).performClick();
        type(login, R.id.idEmail, taken.getEmail());
        type(login, R.id.idPassword, "wrong");
        login.findViewById(R.id.idRedButton).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.signin_failure), toastText());
        assertFalse(login.isFinishing() || session().isLoggedIn());

        // Resetting the toasts makes the next wait match only the toast from this attempt, not the
        // sign-in failure above.
        ShadowToast.reset();
        // No email is typed for this sign-up, so it goes ahead with whatever the email field holds
        // after the mode switch and is expected to be refused.
        login.findViewById(R.id.idSignup).performClick();
        type(login, R.id.idUsername, "again");
        type(login, R.id.idPassword, SdkScreens.PASSWORD);
        login.findViewById(R.id.idRedButton).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.registration_failure), toastText());

        // A password reset ends its busy state, and one for an unknown address shows the failure.
        ShadowToast.reset();
        login.findViewById(R.id.idSignIn).performClick();
        login.findViewById(R.id.idForgotPassword).performClick();
        type(login, R.id.idEmail, taken.getEmail());
        login.findViewById(R.id.idRedButton).performClick();
        // The progress bar shows at once after the click, before the reset request has answered.
        assertEquals(View.VISIBLE, login.findViewById(R.id.idProgressBar).getVisibility());
        waitFor(() -> login.findViewById(R.id.idProgressBar).getVisibility() == View.GONE);
        // A reset for the registered address ends without any toast, so the latest toast is still
        // null after the reset above.
        assertEquals(null, ShadowToast.getLatestToast());
        type(login, R.id.idEmail, "nobody@example.com");
        login.findViewById(R.id.idRedButton).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.signin_failure), toastText());
    }

    @Test
    public void profileSettingsSaveNameAndAboutThenSignOut() throws Exception {
        Profile me = register("baritone");
        // The app root class is set to DiscoverActivity before the profile screen is built.
        LorbelixSDK.setAppRootClass(DiscoverActivity.class);
        // the own profile, as the projects screen's profile item opens it
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // On the signed-in user's own profile, this button leads to the settings screen, which
        // follow takes from the intent the click started.
        profile.findViewById(R.id.idPUPFollowing).performClick();
        ProfileSettingActivity settings = follow(profile, ProfileSettingActivity.class);

        // The settings screen is prefilled with the account's email.
        assertEquals(me.getEmail(), ((TextView) settings.findViewById(R.id.idEmail)).getText().toString());
        type(settings, R.id.idPSUsername, "bass-baritone");
        type(settings, R.id.idPSAboutMe, "sings low");
        // The first menu item saves. The progress bar returning to GONE marks the end of the save
        // request.
        shadowOf(settings).clickMenuItem(R.id.idDefMenu1);
        waitFor(() -> settings.findViewById(R.id.idProgressBar).getVisibility() == View.GONE);
        // Both fields are read back from the server, so the check covers the stored profile and
        // not just the text on screen.
        Profile saved = session().getPostProfile(me.getProfileID()).toBlocking().first();
        assertEquals("bass-baritone", saved.getUsername());
        assertEquals("sings low", saved.getBio());

        settings.findViewById(R.id.idSignout).performClick();
        assertFalse(session().isLoggedIn());
        // Signing out starts a new activity flagged with the logout extra. The default of false
        // makes a missing extra fail the assertion.
        assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra("from.profile.setting.logout", false));
    }

    @Test
    public void pickedProfilePictureIsUploadedOnSave() throws Exception {
        Profile me = register("mezzo");
        ProfileSettingActivity settings = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        settings.findViewById(R.id.idProfileImg).performClick();
        // Tapping the picture starts a picker for a result. The test captures that request instead
        // of running a real picker.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an 8 by 8 PNG in memory to supply the picked image's bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the stream on the content resolver means that opening the picked URI returns
        // these PNG bytes.
        shadowOf(settings.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with the URI as data makes the screen write the image to
        // profile.jpg in the temp directory that makeDir returns.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        File cached = new File(ProfileSettingActivity.makeDir(settings, "temp"), "profile.jpg");
        // A non-empty cached file shows the picked image was read and written out before any save.
        assertTrue(cached.length() > 0);

        shadowOf(settings).clickMenuItem(R.id.idDefMenu1);
        // The cached file disappearing is the signal the test uses that the save has finished with
        // the image.
        waitFor(() -> !cached.exists());
        // A profile image URL on the server shows the picture was uploaded with the save.
        assertNotNull(session().getPostProfile(me.getProfileID()).toBlocking().first().getProfileImageUrl());
    }

    @Test
    public void profileCollaborationsCountOpensTheOpenCollaborations() throws Exception {
        Profile owner = register("tenor");
        // Only the collaborative upload should be listed. The public one is there to show that
        // other posts are left out.
        upload("join me", Content.PrivacySetting.COLLABORATIVE);
        upload("solo", Content.PrivacySetting.PUBLIC);
        // Registering a second user switches the session to that user, so the owner's profile is
        // viewed by someone else.
        register("fan");
        Intent open = new Intent().putExtra("profile.id", owner.getProfileID());
        PostUserProfileActivity profile = Robolectric.buildActivity(PostUserProfileActivity.class, open).setup().get();
        // Waits until the owner's name has loaded, so the click below goes to a filled-in profile.
        waitFor(() -> "tenor".contentEquals(((TextView) profile.findViewById(R.id.idPUPProfileName)).getText()));
        profile.findViewById(R.id.idCollaboratorsCount).performClick();
        CollaborationActivity collaborations = follow(profile, CollaborationActivity.class);

        assertEquals(profile.getString(R.string.collab), collaborations.getTitle().toString());
        ListView list = (ListView) collaborations.findViewById(R.id.idBouncySearchListView);
        // Exactly one row is expected, meaning the public post is not included.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row's text is compared with the owner's profile id.
        assertEquals(owner.getProfileID(), ((TextView) row.findViewById(R.id.idTvText)).getText().toString());
    }

    @Test
    public void approvingARequestAnsweredElsewhereShowsTheServerError() throws Exception {
        Profile owner = register("bass");
        // The second registration leaves the singer signed in, so the request that uploadCollab
        // creates comes from the singer and names the owner.
        Profile singer = register("soprano");
        Collaborator collaborator = new Collaborator();
        collaborator.setProfileID(owner.getProfileID());
        String collab = uploadCollab(collaborator);
        session().logout();
        // Signing back in as the owner makes the notifications screen list the incoming request.
        session().login(owner.getEmail(), SdkScreens.PASSWORD).toBlocking().first();
        ActivityNotificationActivity activity = Robolectric.buildActivity(ActivityNotificationActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling the looper lets the tab switch build its list before the list view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.idTabNotificationList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view is built once and kept, so its buttons are clicked after the server state
        // has changed underneath it.
        View row = list.getAdapter().getView(0, null, list);

        // dismissed on another device before this row's approve is tapped
        LorbelixHttp.dismissCollab(collab, singer.getProfileID()).toBlocking().first();
        ShadowToast.reset();
        // Approving the request that was already dismissed makes the server answer with an error,
        // shown as the generic server-error toast.
        row.findViewById(R.id.idNotificationCollabContainerText2).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_server), toastText());
        // After the failure, the row's other button is still clickable, so the row is not left
        // disabled.
        assertTrue(row.findViewById(R.id.idNotificationCollabContainerText1).isClickable());
    }

    /**
     * Builds the single HashMap extra that PostToLorbelixActivity reads. It holds the paths of
     * video, thumbnail and audio files that file creates at the given sizes, plus the aspect
     * ratio, metadata JSON and collaboration flag as strings.
     */
    private static Intent postIntent() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put(PostToLorbelixActivity.INTENT_EXTRA_VIDEO, file("post.mp4", 3000).getAbsolutePath());
        map.put(PostToLorbelixActivity.INTENT_EXTRA_THUMBNAIL, file("post.jpg", 100).getAbsolutePath());
        map.put(PostToLorbelixActivity.INTENT_EXTRA_ASPECT_RATIO, "1:1");
        map.put(PostToLorbelixActivity.INTENT_EXTRA_META_DATA, "{\"projectType\":\"collaborated.no\"}");
        map.put(PostToLorbelixActivity.INTENT_EXTRA_META_AUDIO_FILE, file("post.m4a", 50).getAbsolutePath());
        map.put(PostToLorbelixActivity.INTENT_EXTRA_IS_COLLABORATED_PROJECT, "collaborated.no");
        return new Intent().putExtra(PostToLorbelixActivity.INTENT_EXTRA_MAP, map);
    }

    @Test
    public void postToLorbelixUploadsWithCaptionAndPrivacyAndReturnsThePage() throws Exception {
        Profile me = register("treble");
        PostToLorbelixActivity post = Robolectric.buildActivity(PostToLorbelixActivity.class, postIntent()).setup().get();
        // Waits for the signed-in user's name to appear, which shows the screen has loaded the
        // profile before the caption is typed.
        waitFor(() -> session().getProfile().getUsername().contentEquals(((TextView) post.findViewById(R.id.idProfileName)).getText()));
        type(post, R.id.idEnterCaption, "first take #trio");
        // Clicking private and then public leaves the post public and exercises switching between
        // the two.
        post.findViewById(R.id.idPrivate).performClick();
        post.findViewById(R.id.idPublic).performClick();
        // The second menu item posts. The progress layout must show immediately, before the upload
        // returns.
        shadowOf(post).clickMenuItem(R.id.idDefMenu2);
        assertEquals(View.VISIBLE, post.findViewById(R.id.idProgressLayout).getVisibility());
        waitFor(post::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The page URL comes back in the result extra and is compared with the page URL of the
        // first post in the feed.
        String page = shadowOf(post).getResultIntent().getStringExtra("lorbelixResultContentPageUrl");
        // The check relies on the fresh upload being first in the signed-in user's feed.
        Post uploaded = session().getFeed().toBlocking().first().getData().get(0);
        assertEquals("first take #trio", uploaded.getDescription());
        assertEquals(uploaded.getPageUrl(), page);
        assertEquals(me.getProfileID(), uploaded.getProfileID());
    }

    @Test
    public void failedPostShowsItsMessageAndBackReportsTheError() throws Exception {
        register("countertenor");
        PostToLorbelixActivity post = Robolectric.buildActivity(PostToLorbelixActivity.class, postIntent()).setup().get();
        // A non-empty profile name means the screen has finished loading before the session is
        // dropped.
        waitFor(() -> ((TextView) post.findViewById(R.id.idProfileName)).getText().length() > 0);
        // Logging out after the screen has loaded makes the post request fail on the server side.
        session().logout();
        shadowOf(post).clickMenuItem(R.id.idDefMenu2);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(post.getString(R.string.error_post), toastText());
        // After the failure the progress layout is hidden again, so the screen is usable.
        assertEquals(View.GONE, post.findViewById(R.id.idProgressLayout).getVisibility());
        post.onBackPressed();
        // Going back after a failed post returns a result whose page URL extra starts with
        // "error.", which is how the caller learns of the failure.
        assertTrue(shadowOf(post).getResultIntent().getStringExtra("lorbelixResultContentPageUrl").startsWith("error."));
    }

    @Test
    public void reportOpensThePostsReportPageInTheWebViewer() throws Exception {
        register("reporter");
        upload("report me", Content.PrivacySetting.PUBLIC);
        Post shown = session().getFeed().toBlocking().first().getData().get(0);
        // The post is passed as Gson JSON under "post.obj", the same form PostActivity is opened
        // with elsewhere in these tests.
        Intent open = new Intent().putExtra("post.obj", new Gson().toJson(shown));
        PostActivity post = Robolectric.buildActivity(PostActivity.class, open).setup().get();
        // Polls until the dot button exists, because the post layout is built after the screen
        // starts.
        waitFor(() -> post.findViewById(R.id.idDot) != null);
        post.findViewById(R.id.idDot).performClick();
        // The dot opens a dialog. Its first button is expected to be report, which leads to the
        // web viewer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.idDialogBtn1).performClick();
        ViewerWebActivity web = follow(post, ViewerWebActivity.class);
        // The web viewer loads exactly the report URL of the post that was opened.
        assertEquals(shown.getReportUrl(), shadowOf((WebView) web.findViewById(R.id.idWebViewer)).getLastLoadedUrl());
    }
}
