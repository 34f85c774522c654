/*
 * Binds one follow-notification row: a rounded profile image, a description built from the user
 * name, the notification type and the elapsed time, and either a grid of post thumbnails or a
 * single thumbnail. Child views are looked up once in onFinishInflate, so config must only be
 * called after inflation; config returns the layout itself for chaining. Tapping the profile image
 * opens that user's profile, using the user id kept in the view tag. Tapping a thumbnail reads its
 * URL from the tag, fetches the post description on an IO thread and opens the post screen on the
 * main thread. The latest fetch is held in videoSubscription and cancelled when the view leaves
 * the window.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.notification.NFollowing;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.ActivityNotificationActivity;
import co.lorbelix.sdk.ui.PostActivity;
import co.lorbelix.sdk.ui.PostUserProfileActivity;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.util.ViewUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TabNotificationFollowLayout extends RelativeLayout {

    protected Vibrator vibrator;
    protected LayoutInflater inflater;
    protected GridLayout gridLayout;
    protected ImageView profileImageView;
    protected TextView description;
    protected ImageView thumbNailImageView;
    /**
     * Holds only the most recent thumbnail fetch; each tap replaces it, and onDetachedFromWindow
     * cancels whichever one is current.
     */
    private Subscription videoSubscription;


    public TabNotificationFollowLayout(Context context) {
        super(context);
    }

    public TabNotificationFollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TabNotificationFollowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    @Override
    protected void onFinishInflate() {
        // In layout-editor preview the lookups and listener wiring are skipped, so every view
        // field stays null there.
        if (!isInEditMode()) {
            super.onFinishInflate();
            inflater = LayoutInflater.from(getContext());
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

            gridLayout = (GridLayout) findViewById(R.id.idNotificationGridLayout);

            profileImageView = (ImageView) findViewById(R.id.idNotificationUser);
            description = (TextView) findViewById(R.id.idNotificationText);
            thumbNailImageView = (ImageView) findViewById(R.id.idNotificationThumbnail);

            // The single thumbnail shares the grid cells' listener and relies on the URL tag that
            // config sets; an untagged thumbnail just becomes clickable again when tapped.
            thumbNailImageView.setOnClickListener(onVideoThumbnailClickListener);

            // The row itself takes no clicks; only the profile image and the thumbnails respond.
            setClickable(false);

        }
    }

    @Override
    protected void
    onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing stops a late result from starting an activity after the row is gone, and
        // it fires doOnUnsubscribe, which makes the tapped thumbnail clickable again.
        if (videoSubscription != null) {
            videoSubscription.unsubscribe();
        }
    }


    public TabNotificationFollowLayout config(NFollowing nfollowed) {

        // Both thumbnail areas start hidden on each bind, so a reused row shows only the one
        // chosen further down.
        gridLayout.setVisibility(View.GONE);
        thumbNailImageView.setVisibility(View.GONE);


        // The profile image is loaded at 60x60, and a loaded bitmap is wrapped in a RoundDrawable
        // before it is shown.
        Picasso
                .with(getContext())
                .load(nfollowed.getProfileImageUrl())
                .placeholder(R.drawable.ic_mcuser_profile_empty)
                .error(R.drawable.ic_mcuser_profile_empty)
                .resize(60, 60)
                .into(new PIcassoTargetExtended<ImageView>(profileImageView) {

                    // Nothing is set while loading, so the view keeps its current drawable until a
                    // result or failure arrives.
                    @Override
                    public void onPrepareLoad(final Drawable placeHolderDrawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        RoundDrawable roundedDrawable = new RoundDrawable(bitmap);

                        ImageView view = get();
                        view.setImageDrawable(roundedDrawable);
                        view.invalidate();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A supplied errorDrawable is shown as is, without rounding; only a null
                        // one is replaced by the rounded default bitmap below.
                        Drawable roundedDrawable = errorDrawable;
                        // Fall back to the default profile bitmap when no error drawable is given
                        if (errorDrawable == null ){

                            Bitmap bmp = BitmapFactory.decodeResource(
                                    TabNotificationFollowLayout.this.getResources(),
                                    R.drawable.ic_bitmap_profile);

                            roundedDrawable = new RoundDrawable(bmp);

                        }

                        ImageView view = get();
                        view.setImageDrawable(roundedDrawable);
                        view.invalidate();

                    }
                });


        String dateEllapse ;
        // Any failure while parsing createDate or computing the elapsed time is logged and
        // replaced by two spaces, so the description still renders.
        try {

            dateEllapse = ViewUtil.getEllapseDate(
                    ViewUtil.getDateFromString(nfollowed.getCreateDate()),
                    Calendar.getInstance().getTime());

        } catch (Exception e ){
            Timber.e(e,"");
            dateEllapse = "  ";
        }

        String desc = "";
        String username = nfollowed.getUserName();
        // Only "featured" and "like" get a localized phrase and the elapsed time; for example type
        // "like" with user U gives "U <liked phrase> <elapsed>", while any other type shows just
        // "U".
        String type = nfollowed.getType();

        if (type.contentEquals("featured")){
            desc = username + " " + getContext().getResources().getString(R.string.just_got_featured) + " " + dateEllapse;
        } else
        if (type.contentEquals("like")){
            desc = username + " " + getContext().getResources().getString(R.string.liked_these_post) + " " + dateEllapse;
        } else {
            desc = username ;
        }

        // The user name is quoted before compiling, so characters such as '.' or '+' in a name
        // match literally and not as regex syntax.
        Spannable spannable = ViewUtil.stringToColor(
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_dark),
                desc,
                Pattern.compile(Pattern.quote(nfollowed.getUserName())));

        description.setText(spannable);
        // Both the description and the profile image carry the user id as a tag, but only the
        // profile image gets the listener that reads it.
        description.setTag(nfollowed.getUserId());
        profileImageView.setClickable(true);
        profileImageView.setOnClickListener(onProfileDescriptionClickListener);
        profileImageView.setTag(nfollowed.getUserId());


        List<Post> posts = nfollowed.getPosts();
        // Two or more posts fill the grid with one cell each; with exactly one post the single
        // 64x64 thumbnail is used, and with none that thumbnail is still made visible but stays
        // empty. For example, 3 posts give 3 grid cells.
        if (posts.size() > 1){

            // Old cells are removed first so a reused row does not pile up thumbnails from earlier
            // binds.
            gridLayout.removeAllViews();
            gridLayout.setVisibility(View.VISIBLE);
            for (Post post : posts){

                String mediumThumbnailUrl = post.getThumbnailUrl();
                ImageView view = (ImageView) inflater
                        .inflate(R.layout.item_notification_imageview, null);
                // Each cell's tag is its thumbnail URL, which the click listener splits to find
                // the id it fetches.
                view.setTag(mediumThumbnailUrl);
                view.setOnClickListener(onVideoThumbnailClickListener);

                UtilPicasso.into(
                        getContext(),
                        mediumThumbnailUrl,
                        "136x136",
                        view,
                        R.drawable.shape_oval_gray
                       );

                gridLayout.addView(view);

            }

        } else {

            thumbNailImageView.setVisibility(View.VISIBLE);
            Post onePost = posts.size() > 0 ? posts.get(0) : null ;
            // With no post or a null URL, the thumbnail is shown without a tag or image from an
            // earlier binding.
            Picasso.with(getContext()).cancelRequest(thumbNailImageView);
            // Cancelling before clearing stops an earlier, slower load from writing an old image
            // into this reused view.
            thumbNailImageView.setTag(null);
            thumbNailImageView.setImageDrawable(null);
            if (onePost != null) {
                String url = onePost.getThumbnailUrl();
                if (url != null){
                    thumbNailImageView.setTag(url);
                    Picasso
                            .with(getContext())
                            .load(url)
                            .placeholder(R.drawable.shape_oval_white)
                            .resize(64, 64)
                            .into(thumbNailImageView);
                }
            }

        }

        return  this ;
    }

    private View.OnClickListener onProfileDescriptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A 5 ms vibration gives tap feedback; this needs the vibrator fetched in
            // onFinishInflate.
            vibrator.vibrate(5);
            Intent postUserIntent = new Intent(getContext(), PostUserProfileActivity.class);
            // The tag set in config is the user id, passed on as "profile.id".
            postUserIntent.putExtra("profile.id",(String)v.getTag());
            getContext().startActivity(postUserIntent);
        }
    };


    private View.OnClickListener onVideoThumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {


            vibrator.vibrate(5);
            // The view is disabled and fades from half to full opacity over one second; it stays
            // disabled until the subscription ends on success, error or detach, so repeated taps
            // cannot stack requests.
            view.setClickable(false);
            view.setAlpha(0.5f);
            view.animate().alpha(1f).setDuration(1000).start();

            String url = (String) view.getTag();
            if (url == null) {
                view.setClickable(true);
                return;
            }
            // The fifth segment of the thumbnail URL is used as the video id
            String [] elements = url.split("/");
            // Work runs on the IO scheduler and results come back on the main thread, so
            // startActivity and the view updates run on the UI thread.
            videoSubscription = LorbelixSDK.session().getVideoDescription(elements[4])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            view.setClickable(true);
                        }
                    })

                    .subscribe(new Action1<Post>() {
                        @Override
                        public void call(Post post) {

                            // The post goes to the post screen as Gson JSON under "post.obj",
                            // along with the notification screen's simple class name under
                            // "class.name".
                            String json = new Gson().toJson(post);
                            Intent i = new Intent(getContext(), PostActivity.class);
                            i.putExtra("post.obj", json);
                            i.putExtra("class.name", ActivityNotificationActivity.class.getSimpleName());
                            getContext().startActivity(i);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only logged; doOnUnsubscribe still re-enables the view.
                            Timber.e(throwable, "");
                        }
                    });

        }
    };


}
