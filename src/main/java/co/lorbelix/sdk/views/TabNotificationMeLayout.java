/*
 * Shows one "me" notification row: who acted, their round avatar, a coloured sentence with the
 * elapsed time, and a right-hand image that is either a follow toggle button or a post thumbnail.
 * onFinishInflate looks up the child views, and config then fills them from an NMe model and keeps
 * its user list in users. The three click listeners read users and the view tags that config sets,
 * and start RxJava requests or activities from them. The composite subscriptions are held so that
 * a new click or onDetachedFromWindow can cancel work still running.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.notification.NMe;
import co.lorbelix.sdk.server.models.notification.NUser;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.ActivityNotificationActivity;
import co.lorbelix.sdk.ui.PostActivity;
import co.lorbelix.sdk.ui.PostUserProfileActivity;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.SocialContents;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.util.ViewUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabNotificationMeLayout extends RelativeLayout {

    /**
     * Replaced on every follow-button click, with the previous one unsubscribed first, so only the
     * latest toggle request delivers a result to the button.
     */
    CompositeSubscription subscriptionFollowing;
    /**
     * Holds the post lookup started by a thumbnail click; it is cancelled on the next click and on
     * detach.
     */
    CompositeSubscription subscriptionPost;

    protected LayoutInflater inflater;
    protected ImageView profileImageView;
    protected TextView description;
    protected ImageView thumbNailImageView;
    protected Post post;

    /**
     * Stays null until config runs, and the click listeners return early while it is null; the
     * list is the one that model.getUsers() returned.
     */
    List<NUser> users;

    public TabNotificationMeLayout(Context context) {
        super(context);
    }

    public TabNotificationMeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNotificationMeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Returning before super and before the lookups keeps the layout editor from running the
        // findViewById calls, which need the real child layout.
        if (isInEditMode()) return;

        super.onFinishInflate();

        // The three ids must exist among the inflated children, because profileImageView is
        // dereferenced right away to attach its click listener.
        inflater = LayoutInflater.from(getContext());
        users = null;
        profileImageView = (ImageView) findViewById(R.id.idNotificationMeImageView);
        profileImageView.setOnClickListener(onClickListenerForProfile);
        description = (TextView) findViewById(R.id.idNotificationMeDetailTextView);
        thumbNailImageView = (ImageView) findViewById(R.id.idNotificationMeThumbnail);
    }//onFinishInflate

    @Override
    protected void onDetachedFromWindow() {

        // Each subscription is unsubscribed and nulled, so a row that is reattached and clicked
        // again creates fresh ones instead of reusing cancelled ones.
        if (users != null) users.clear();

        if (subscriptionPost != null) {
            subscriptionPost.unsubscribe();
        }
        subscriptionPost = null;

        if (subscriptionThumbnail != null) {
            subscriptionThumbnail.unsubscribe();
        }
        subscriptionThumbnail = null;

        if (subscriptionToLikeThumbnail != null) {
            subscriptionToLikeThumbnail.unsubscribe();
        }
        subscriptionToLikeThumbnail = null;

        if (subscriptionFollowing != null) {
            subscriptionFollowing.unsubscribe();
        }
        subscriptionFollowing = null;

        super.onDetachedFromWindow();
    }//onDetachedFromWindow

    /**
     * config profileImage, thumbnail and text; if there is more than one user, the user names.
     * 1) Get name of top 2 Users.
     * 2) Get User Profile image
     * 3) Get thumbnail type
     * 4) Get Text Message
     * 5) Get Thumbnail if there is.
     */
    public TabNotificationMeLayout config(NMe model) {

        // Stays null while no user has been read, which makes the first loop pass take the first
        // user's name and follow state.
        String title = null;

        users = model.getUsers();

        // The method needs at least one user, because users.get(0) is read below without a size
        // check.
        int countUser = users.size();
        int count = 0;//index of users

        // Taken from the first user only, which is the user the follow button acts on.
        boolean isFollowing = false;//this information is necessary only in 'follow' to enable following button


        for (NUser user : users) {
            if (title == null) {

                title = user.getUserName();
                isFollowing = user.getIsFollowing();

            } else {

                /**
                 * user name only 2
                 */

                String limit;
                // The separator is "&" only when the second name is also the last one; for
                // example, two users A and B give "A&B", while three users A, B and C give "A,B",
                // because count reaches 2 and the loop stops before C.
                if (countUser == count + 1) limit = "&";
                else limit = ",";

                title = title + limit + user.getUserName();
            }

            count++;
            // At most two names are joined, whatever the size of the list.
            if (count >= 2) break;
        }//for


        /**
         * In Profile Image
         */
        String profileImage = users.get(0).getProfileImageUrl();

        /**
         * In Thumbnail
         */

        String postId = model.getPostId();

        // The post id stored in the tag is what onClickListenerForThumbnail reads back; for
        // "follow" rows it is overwritten with the thumbnail URL below.
        thumbNailImageView.setTag(postId);
        thumbNailImageView.setClickable(true);

        profileImageView.setTag(profileImage);
        profileImageView.setClickable(true);


        if (profileImage != null) {

            // LayoutParams sizes are raw pixels, not dp. The 92x92 set here is replaced with
            // 124x56 by follow() or unFollow() on "follow" rows.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbNailImageView.getLayoutParams();
            params.height = 92;
            params.width = 92;

            thumbNailImageView.setLayoutParams(params);

            // Picasso loads the avatar into a 60x60 bitmap. The target callbacks below draw it
            // through RoundDrawable instead of letting Picasso set the bitmap directly.
            Picasso.with(getContext()).load(profileImage).placeholder(R.drawable.ic_mcuser_profile_empty).error(R.drawable.ic_mcuser_profile_empty).resize(60, 60).into(new PIcassoTargetExtended<ImageView>(profileImageView) {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom to) {
                    // The loaded bitmap is wrapped in RoundDrawable and set on the view that get()
                    // returns, with a transparent background.
                    Drawable imageViewUsage = new RoundDrawable(bitmap);
                    ImageView rImageView = get();
                    Drawable background = ContextCompat.getDrawable(getContext(), R.color.transparent);

                    rImageView.setImageDrawable(imageViewUsage);
                    rImageView.setBackground(background);
                    rImageView.invalidate();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                    // A null error drawable is replaced by the ic_bitmap_profile resource, decoded
                    // and made round, so the failure path also shows a round image.
                    if (errorDrawable == null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bitmap_profile);
                        errorDrawable = new RoundDrawable(bitmap);

                    }

                    ImageView rImageView = get();
                    rImageView.setImageDrawable(errorDrawable);
                    rImageView.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
                    rImageView.invalidate();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            });

        }//if

        // Any failure while parsing the create date or computing the elapsed text is logged, and
        // two spaces are used instead, so the message can still be built.
        String dateText;
        try {
            Date postDate = ViewUtil.getDateFromString(model.getCreateDate());
            Date currentDate = Calendar.getInstance().getTime();

            dateText = ViewUtil.getEllapseDate(postDate, currentDate);
        } catch (Exception e) {
            Timber.e(e, "");
            dateText = "  ";
        }

        // The text reads as title, a space, the localized action text, a space and the elapsed
        // time, for example "A&B started following you <elapsed>".
        String titleWithSpace = title + " ";

        String message;

        // Only the exact type "follow" gets the toggle button; every other type is treated as a
        // like on a post and gets the post thumbnail.
        if (model.getType().contentEquals("follow")) {

            thumbNailImageView.setOnClickListener(onClickListerForFollowing);

            // The button first shows the state reported by the first user's follow flag; later
            // clicks change it from the result of the request.
            if (isFollowing) {
                follow();
            } else {
                unFollow();
            }

            String thumbnailUrl = model.getThumbnailUrl();
            thumbNailImageView.setTag(thumbnailUrl);

            message = titleWithSpace + getContext().getResources().getString(R.string.started_following_you) + " " + dateText;

        } else {
            // This listener reads the view tag as a post id, which only holds on this branch,
            // because the follow branch replaces the tag with a URL.
            thumbNailImageView.setOnClickListener(onClickListenerForThumbnail);

            String messageLike =  getContext().getResources().getString(R.string.liked_your_post);

            message = titleWithSpace + messageLike +" "+ dateText;

            String thumbnailUrl = model.getThumbnailUrl();
            // The thumbnail URL is handed to UtilPicasso with a "96x96" size string and a
            // transparent oval drawable resource.
            UtilPicasso.into(getContext(), thumbnailUrl, "96x96", thumbNailImageView, R.drawable.shape_oval_transparent);
        }//if

        /**
         * Change title to colored-title
         */
        int colorTextIntValue = android.R.color.holo_blue_dark;

        // The colour resource id is turned into an ARGB int, and ViewUtil gets it together with
        // the message and a pattern for the title, so the names part of the text is styled.
        int colorInt = ContextCompat.getColor(getContext(), colorTextIntValue);

        // user names are matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(title));
        Spannable colorMessage = ViewUtil.stringToColor(colorInt, message, pattern);

        description.setText(colorMessage);

        // Returns this so a caller can chain config onto a freshly inflated row.
        return this;
    }//config


    /**
     * Turns the thumbnail view into a 124x56-pixel "following" button with a green background. It
     * is called from config and from the toggle result, so the button keeps matching the last
     * known state.
     */
    final void follow() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbNailImageView.getLayoutParams();
        params.height = 56;
        params.width = 124;

        thumbNailImageView.setLayoutParams(params);

        Drawable imageViewUsage = ContextCompat.getDrawable(getContext(), R.drawable.ic_following);
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_green);

        thumbNailImageView.setImageDrawable(imageViewUsage);
        thumbNailImageView.setBackground(background);
        thumbNailImageView.setClickable(true);
        thumbNailImageView.invalidate();
    }//follow

    /**
     * Turns the thumbnail view into the 124x56-pixel "follow" button with a red-bordered
     * transparent background, the counterpart of follow().
     */
    final void unFollow() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbNailImageView.getLayoutParams();
        params.height = 56;
        params.width = 124;

        thumbNailImageView.setLayoutParams(params);

        Drawable imageViewUsage = ContextCompat.getDrawable(getContext(), R.drawable.ic_follow);
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_transparent_red_border);

        thumbNailImageView.setImageDrawable(imageViewUsage);
        thumbNailImageView.setBackground(background);
        thumbNailImageView.setClickable(true);
        thumbNailImageView.invalidate();
    }

    private CompositeSubscription subscriptionThumbnail;
    private CompositeSubscription subscriptionToLikeThumbnail;
    private View.OnClickListener onClickListerForFollowing = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The view drops to half opacity and fades back over 500 ms as press feedback; the
            // same three steps start every listener here.
            v.setAlpha(0.5f);
            ViewPropertyAnimator alphaAnimation = v.animate().alpha(1f).setDuration(500);
            alphaAnimation.start();

            // Clicks that arrive before config has set users do nothing beyond the fade.
            if (users == null) return;

            if (subscriptionFollowing != null)
                subscriptionFollowing.unsubscribe();

            subscriptionFollowing = new CompositeSubscription();

            // The action targets the first user only, the same user whose name leads the title and
            // whose flag set the first button state.
            String profileId = users.get(0).getId();
            // The profile is fetched on the io scheduler, and flatMap then picks a follow or an
            // unfollow request from the locally cached state in SocialContents, not from the flag
            // that config read.
            subscriptionFollowing.add(LorbelixSDK.session().getPostProfile(profileId)
                    .subscribeOn(Schedulers.io()).flatMap(new Func1<Profile, Observable<String>>() {

                        @Override
                        public Observable<String> call(final Profile profile) {

                            // If the JSON body cannot be built, this empty-string observable is
                            // what flows on to the subscriber, and no HTTP request is made.
                            Observable<String> observable = Observable.just("");

                            String profileId = profile.getProfileID();

                            if (!SocialContents.instance().isFollowing(profileId)) {
                                String body = null;

                                try {

                                    // The body is a one-element array under
                                    // "follow-user-profile-ids", for example
                                    // {"follow-user-profile-ids":["id1"]}.
                                    ArrayList<String> followJson = new ArrayList<String>(Arrays.asList(profileId));

                                    JSONArray profileIds = new JSONArray(followJson);

                                    JSONObject profileObject = new JSONObject();
                                    profileObject.put("follow-user-profile-ids", profileIds);
                                    body = profileObject.toString();
                                } catch (Exception e) {
                                    Timber.e(e, "");
                                }//try
                                if (body != null)
                                    observable = LorbelixHttp.follow(body);

                            } else {
                                String body = null;

                                try {

                                    // Same shape as the follow body, but under the key
                                    // "unfollow-user-profile-ids".
                                    ArrayList<String> unFollowJson = new ArrayList<String>(Arrays.asList(profileId));

                                    JSONArray profileIds = new JSONArray(unFollowJson);

                                    JSONObject profileObject = new JSONObject();
                                    profileObject.put("unfollow-user-profile-ids", profileIds);
                                    body = profileObject.toString();

                                    Timber.d("", body);

                                } catch (Exception e) {
                                    Timber.e(e, "");
                                }//try
                                if (body != null)
                                    observable = LorbelixHttp.unFollow(body);

                            }

                            return observable;
                        }
                    })//flat
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {

                                    // Runs on the main thread because of observeOn. It flips the
                                    // SocialContents cache for the emitted string and redraws the
                                    // button to match.
                                    if (!SocialContents.instance().isFollowing(s)) {

                                        SocialContents.instance().follow(getContext().getApplicationContext(), s);
                                        follow();

                                    } else {

                                        SocialContents.instance().unFollow(getContext().getApplicationContext(), s);
                                        unFollow();
                                    }//if

                                }//call
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Errors are only logged, so a failed request leaves both the
                                    // cache and the button as they were.
                                    Timber.e(throwable, "");
                                }
                            })//Followers
            );
        }//onClick()
    };//View.OnClickListener()


    private View.OnClickListener onClickListenerForThumbnail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            v.setAlpha(0.5f);
            ViewPropertyAnimator alphaAnimation = v.animate().alpha(1f).setDuration(500);
            alphaAnimation.start();

            // The tag holds whatever config stored last, which is the post id on like rows.
            String postId = (String) v.getTag();

            if (subscriptionPost != null)
                subscriptionPost.unsubscribe();

            subscriptionPost = new CompositeSubscription();
            // The full post is fetched off the main thread, and the activity is started on the
            // main thread once it arrives.
            subscriptionPost.add(LorbelixSDK.session().getVideoDescription(postId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Post>() {
                        @Override
                        public void call(Post post) {

                            // The Post goes to PostActivity as Gson JSON under "post.obj",
                            // together with "class.name" holding ActivityNotificationActivity's
                            // simple name.
                            Gson gson = new Gson();
                            String modelJson = gson.toJson(post);

                            Intent intent = new Intent(getContext(), PostActivity.class);
                            intent.putExtra("post.obj", modelJson);
                            intent.putExtra("class.name", ActivityNotificationActivity.class.getSimpleName());
                            getContext().startActivity(intent);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed lookup is only logged, and no activity is opened.
                            Timber.e(throwable, "");
                        }
                    })//Subscription
            );
        }//onClick()
    };//View.OnClickListener()


    private View.OnClickListener onClickListenerForProfile = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            v.setAlpha(0.5f);
            ViewPropertyAnimator alphaAnimation = v.animate().alpha(1f).setDuration(500);
            alphaAnimation.start();

            //If there is only one user.
            if (users == null || users.size() > 1) return;


            // Opens the profile screen with the single user's id under the "profile.id" extra.
            Intent intent = new Intent(getContext(), PostUserProfileActivity.class);
            intent.putExtra("profile.id", users.get(0).getId());
            getContext().startActivity(intent);
        }//onClick()
    };
}
