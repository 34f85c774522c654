/*
 * Shows one user's profile, chosen by the "profile.id" intent extra, with the avatar, name,
 * follower, following and collaborator counts, bio, three content tabs and a follow toggle. load()
 * fetches the profile with RxJava on the io scheduler, and its callback binds the views on the
 * main thread. The follow button's tag holds the profile's user id. Its click handler sends a
 * follow or unfollow JSON request, records the outcome in SocialContents, and redraws the button
 * through toFollow or toUnFollow. Both subscription fields are cancelled in onPause, and onResume
 * reloads only when the profile subscription was cleared.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.SocialContents;
import co.lorbelix.sdk.util.ViewUtil;
import co.lorbelix.sdk.views.ActionTabsBarLayout;
import co.lorbelix.sdk.views.RoundDrawable;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class PostUserProfileActivity extends BaseFragmentActivity
{
    /**
     * Holds the profile request started by load. It is null before the first load and after
     * onPause, and that null is the signal onResume uses to start a new load.
     */
    private CompositeSubscription subscription;
    ImageView profileImage;
    TextView userName, followersCount, followingCount, collaboratorsCount, comments;
    View progress;
    /**
     * Comes from the launching intent. When it is null, load never runs and the tabs get a null
     * argument bundle.
     */
    String profileId;
    boolean isFromActionBar;
    /**
     * Holds the latest follow or unfollow request. It stays non-null after the request finishes,
     * so onPause resyncs the button whenever a follow click happened since the last pause.
     */
    CompositeSubscription followSubscription;
    ImageView following;
    private FragmentTabHost tabHost;
    private ViewGroup tabActionContainer;
    private ActionTabsBarLayout tabLayout;

    /**
     * Shared handler for the following count. The count's tag, set in load, becomes the opened
     * screen's title.
     */
    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            openList(FollowingActivity.class, view);
        }
    };

    /**
     * Opens one of the profile's lists; the tapped count's tag is the list's title.
     */
    private void openList(Class<?> list, View view)
    {
        Intent intent = new Intent(PostUserProfileActivity.this, list);
        // The opened screen gets this profile's id under "post.profile.id", not the "profile.id"
        // key this screen reads.
        intent.putExtra("post.profile.id", profileId);
        // The cast relies on every view wired to openList carrying a String tag. load tags all
        // three counts with string resources before attaching their listeners.
        intent.putExtra("screen.title", (String)view.getTag());
        self.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_user_profile);
        // Both fields start null so onResume, which follows onCreate, can tell whether onCreate
        // already started a load.
        subscription = null;
        followSubscription = null;
        profileImage = (ImageView) findViewById(R.id.idPUPProfileImage);
        progress = findViewById(R.id.idProgressBar);
        // Stays hidden unless load runs, which shows it until the request succeeds or fails.
        progress.setVisibility(View.GONE);

        isFromActionBar = false;
        profileId = null;
        Bundle extra = null;
        Intent intent = this.getIntent();

        if(intent != null)
        {
            profileId = intent.getStringExtra("profile.id");
            isFromActionBar = intent.getBooleanExtra("from.actiontabsbarlayout", false);
            if(profileId != null)
            {
                extra = new Bundle();
                extra.putString("profile.id", profileId);
                // load runs before the follow button is looked up below. Its result is delivered
                // through the main-thread scheduler, so the callback runs only after onCreate has
                // returned.
                load();
            }
        }

        following = (ImageView) findViewById(R.id.idPUPFollowing);
        // Opened from the tab bar: the button leads to the profile settings instead of follow/unfollow
        if(isFromActionBar)
        {
            Drawable shape = ContextCompat.getDrawable(self, R.color.transparent);
            following.setBackground(shape);
            shape = ContextCompat.getDrawable(self, R.drawable.ic_feed_settings);
            following.setImageDrawable(shape);
            following.setOnClickListener(
                                            new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(PostUserProfileActivity.this.self, ProfileSettingActivity.class);
                                                    PostUserProfileActivity.this.self.startActivity(intent);
                                                }
                                            }
                                        );
        }
        // setup must come before addTab, because the host needs the fragment manager and content
        // container to create the tab fragments.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // All three tabs get the same bundle, which holds only the profile id. The bundle is null
        // when the intent had no id.
        tabHost.addTab(tabHost.newTabSpec("All").setIndicator(createTabView("All")), TabUserProfileAllFragment.class, extra);
        tabHost.addTab(tabHost.newTabSpec("Collab").setIndicator(createTabView("Collab")), TabUserProfileCollabFragment.class, extra);
        tabHost.addTab(tabHost.newTabSpec("Acapella").setIndicator(createTabView("Acapella")), TabUserProfileAcapellaFragment.class, extra);
        tabHost.setCurrentTab(0);

        // Inflated without a parent, then attached to the container by hand.
        tabLayout = (ActionTabsBarLayout) this.getLayoutInflater().inflate(R.layout.tab_action_layout, null);
        tabActionContainer = (ViewGroup) findViewById(R.id.idTabContainer);
        tabActionContainer.addView(tabLayout);
        tabActionContainer.setVisibility(View.VISIBLE);

        tabLayout.setTabForScreen(PostUserProfileActivity.class);
    }

    /**
     * Builds one tab indicator: a tab_text view whose label is the tab name, drawn in the
     * platform's holo dark red.
     */
    private View createTabView(final String tabName)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_text, null);
        TextView tv = (TextView) view.findViewById(R.id.idTabText);
        tv.setText(tabName);
        tv.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the slide animation also plays when returning from a child
        // screen.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
        // Right after onCreate a load is already active, so this skips a second request. After a
        // pause the subscription is null, so the profile is refetched.
        if (subscription == null && profileId != null)
        {
            load();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling drops any pending callback, so no view updates arrive while paused.
        if (subscription != null)
        {
            subscription.unsubscribe();
        }
        subscription = null;

        if(followSubscription != null)
        {
            // A cancelled request never reaches toFollow or toUnFollow, so the button may still be
            // dimmed and unclickable from the click handler.
            followSubscription.unsubscribe();
            if(following.getTag() != null)
            {
                // SocialContents changes only on a successful request, so this redraws the last
                // confirmed state. It also restores the alpha and clickability.
                if(SocialContents.instance().isFollowing((String)following.getTag()))
                {
                    toFollow();
                }
                else
                {
                    toUnFollow();
                }
            }
        }
        followSubscription = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the profile request for profileId and binds the views when it arrives. Callers must
     * have checked that profileId is non-null.
     */
    private void load()
    {
        // Cancels any earlier request first, so only the newest response updates the views.
        if (subscription != null)
        {
            subscription.unsubscribe();
        }

        progress.setVisibility(View.VISIBLE);

        subscription = new CompositeSubscription();
        subscription.add(LorbelixSDK.session().getPostProfile(profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Profile>()
                        {
                            @Override
                            public void call(Profile profile)
                            {
                                progress.setVisibility(View.GONE);
                                String profileImageUrl = profile.getProfileImageUrl();

                                // The image is resized to 92x92. The placeholder shows while
                                // loading, and the target below replaces the result with a rounded
                                // drawable.
                                Picasso.with(getApplicationContext()).load(profileImageUrl)
                                        .resize(92, 92)
                                        .error(R.drawable.ic_mcuser_profile_empty)
                                        .placeholder(R.drawable.ic_mcuser_profile_empty)
                                        .into(new PIcassoTargetExtended<ImageView>(profileImage){
                                                @Override
                                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                    RoundDrawable drawable = new RoundDrawable(bitmap);
                                                    ImageView iv = get();
                                                    iv.setImageDrawable(drawable);
                                                    iv.invalidate();
                                                }

                                                @Override
                                                public void onBitmapFailed(Drawable d) {
                                                    // If Picasso passes no error drawable, the view
                                                    // falls back to ic_bitmap_profile, rounded the same
                                                    // way as a loaded avatar.
                                                    if(d == null)
                                                    {
                                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bitmap_profile);
                                                        d = new RoundDrawable(bitmap);
                                                    }

                                                    ImageView iv = get();
                                                    iv.setImageDrawable(d);
                                                    iv.invalidate();
                                                }

                                                @Override
                                                public void onPrepareLoad(Drawable d) {

                                                }
                                            });

                                String username = profile.getUsername();
                                userName = (TextView) findViewById(R.id.idPUPProfileName);
                                userName.setText(username);

                                int followers = profile.getFollowersCount();
                                int color = ContextCompat.getColor(PostUserProfileActivity.this.self, R.color.blue);
                                // The number is shown as a coloured span. For example, 12
                                // followers becomes the text "12" in the blue colour resource.
                                Spannable span = ViewUtil.stringToColor(color, String.valueOf(followers));
                                followersCount = (TextView) findViewById(R.id.idFollowersCount);
                                followersCount.setText(span);
                                followersCount.setTag(self.getResources().getString(R.string.followers));

                                // The followers list opens only when there is at least one
                                // follower. Following and collaborator counts are always tappable.
                                if(followers > 0)
                                {
                                    followersCount.setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openList(FollowersActivity.class, view);
                                                }
                                            }
                                    );
                                }

                                // This local int hides the ImageView field of the same name for
                                // the rest of the callback. That is why the button is reached
                                // through PostUserProfileActivity.this below.
                                int following = profile.getFollowingCount();
                                span = ViewUtil.stringToColor(color, String.valueOf(following));
                                followingCount = (TextView) findViewById(R.id.idFolloweringCount);
                                followingCount.setText(span);
                                followingCount.setTag(self.getResources().getString(R.string.following));
                                followingCount.setOnClickListener(listener);

                                int collabCount = profile.getCollaboratorsCount();
                                span = ViewUtil.stringToColor(color, String.valueOf(collabCount));
                                collaboratorsCount = (TextView) findViewById(R.id.idCollaboratorsCount);
                                collaboratorsCount.setText(span);
                                collaboratorsCount.setTag(self.getResources().getString(R.string.collab));
                                collaboratorsCount.setOnClickListener(
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view) {
                                                openList(CollaborationActivity.class, view);
                                            }
                                        }
                                );


                                String bio = profile.getBio();
                                comments = (TextView) findViewById(R.id.idPUPComments);
                                comments.setText(bio);

                                // On the tab-bar variant the button was already turned into a
                                // settings button in onCreate, so follow wiring is skipped.
                                if(!isFromActionBar)
                                {
                                    String userId = profile.getProfileID();
                                    // The initial button state comes from the shared
                                    // SocialContents record, not from the fetched profile.
                                    boolean followed = SocialContents.instance().isFollowing(userId);
                                    if(followed)
                                    {
                                        toFollow();
                                    }
                                    else
                                    {
                                        toUnFollow();
                                    }

                                    // The tag carries the user id that the click handler and
                                    // onPause both read back.
                                    PostUserProfileActivity.this.following.setTag(userId);
                                    PostUserProfileActivity.this.following.setOnClickListener(onFollowClickedListener);
                                }
                            }
                        },
                        new Action1<Throwable>()
                        {
                            @Override
                            public void call(Throwable throwable)
                            {
                                // On failure only the spinner is hidden. Views keep their layout
                                // defaults or the previous load's content.
                                progress.setVisibility(View.GONE);
                                Timber.e(throwable, "");
                            }
                        }
                )
        );
    }


    /**
     * Toggles following for the user id in the button's tag. The button is dimmed and disabled
     * until a response or a later resync redraws it.
     */
    View.OnClickListener onFollowClickedListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final String userId = (String)view.getTag();
            view.setClickable(false);
            view.setAlpha(0.4f);

            // Cancels an unfinished request so two toggles cannot race to redraw the button.
            if(followSubscription != null)
            {
                followSubscription.unsubscribe();
                followSubscription = null;
            }

            followSubscription = new CompositeSubscription();
            // The direction comes from SocialContents: not followed sends a follow request,
            // followed sends an unfollow.
            boolean followed = SocialContents.instance().isFollowing(userId);
            String jsonString = null;
            if(!followed) {
                try {
                    // Builds a one-element array body. For user id "42" the body is
                    // {"follow-user-profile-ids":["42"]}.
                    List<String> samples = new ArrayList<String>(Arrays.asList(userId));
                    JSONArray array = new JSONArray(samples);
                    JSONObject obj = new JSONObject();
                    obj.put("follow-user-profile-ids", array);
                    jsonString = obj.toString();
                    Timber.d("", jsonString);
                } catch (Exception e) {
                    Timber.e(e, "");
                }

                if (jsonString != null) {
                    // The follow request runs on the io scheduler, and its result is handled on
                    // the main thread.
                    followSubscription.add(LorbelixHttp.follow(jsonString)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new Action1<String>() {
                                                @Override
                                                public void call(String s) {
                                                    Context context = PostUserProfileActivity.this.self.getApplicationContext();
                                                    // Passes the server's response string s to
                                                    // SocialContents. The unfollow branch passes userId
                                                    // instead.
                                                    SocialContents.instance().follow(context, s);
                                                    PostUserProfileActivity.this.toFollow();
                                                }
                                            },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    Timber.e(throwable, "");
                                                    // A failed follow redraws the button as not
                                                    // followed, which also re-enables it.
                                                    PostUserProfileActivity.this.toUnFollow();
                                                }
                                            }
                                    )
                    );
                }
            }
            else
            {
                try {
                    // Same body shape as the follow branch, under the key
                    // "unfollow-user-profile-ids".
                    List<String> samples = new ArrayList<String>(Arrays.asList(userId));
                    JSONArray array = new JSONArray(samples);
                    JSONObject obj = new JSONObject();
                    obj.put("unfollow-user-profile-ids", array);
                    jsonString = obj.toString();
                    Timber.d("", jsonString);
                } catch (Exception e) {
                    Timber.e(e, "");
                }

                if (jsonString != null) {
                    followSubscription.add(LorbelixHttp.unFollow(jsonString)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new Action1<String>() {
                                                @Override
                                                public void call(String s) {
                                                    Context context = PostUserProfileActivity.this.self.getApplicationContext();
                                                    // Removes the id from SocialContents only after the
                                                    // server confirms.
                                                    SocialContents.instance().unFollow(context, userId);
                                                    PostUserProfileActivity.this.toUnFollow();
                                                }
                                            },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    Timber.e(throwable, "");
                                                    // A failed unfollow redraws the button as followed,
                                                    // matching the state SocialContents still holds.
                                                    PostUserProfileActivity.this.toFollow();
                                                }
                                            }
                                    )
                    );
                }
            }
        }
    };

    /**
     * Scans the profile's following list and stops at the first id equal in content to userId. An
     * empty list gives false. The list must be non-null.
     */
    private boolean isFollowing(Profile profile, String userId)
    {
        boolean userFollowed = false;
        List<String> followList = profile.getFollowing();
        for(String id : followList)
        {
            if(id.contentEquals(userId))
            {
                userFollowed = true;
                break;
            }
        }

        return userFollowed;
    }

    /**
     * Draws the followed state: the ic_following icon on a green background. It restores full
     * alpha and clickability, undoing the dimming from a click.
     */
    final void toFollow()
    {
        Drawable image = ContextCompat.getDrawable(self, R.drawable.ic_following);
        Drawable shape = ContextCompat.getDrawable(self, R.color.green);
        following.setImageDrawable(image);
        following.setBackground(shape);
        following.setAlpha(1.0f);
        following.setClickable(true);
        following.invalidate();
    }

    /**
     * Draws the not-followed state: the ic_follow icon on a white, red-bordered shape. Like
     * toFollow, it re-enables the button at full alpha.
     */
    final void toUnFollow()
    {
        Drawable image = ContextCompat.getDrawable(self, R.drawable.ic_follow);
        Drawable shape = ContextCompat.getDrawable(self, R.drawable.shape_rectangle_white_red_border);
        following.setImageDrawable(image);
        following.setBackground(shape);
        following.setAlpha(1.0f);
        following.setClickable(true);
        following.invalidate();
    }
}
