/*
 * Shows one collaboration notification as a row: the user's round avatar, a line of text naming
 * the user, the post thumbnail and, for some notification types, action buttons. The child views
 * are looked up in onFinishInflate, so config must run only after inflation. config fills every
 * view from an NCollaboration and chooses text and buttons by the notification type. Taps start
 * background requests or fetches (dismiss, accept, load post), and results come back on the main
 * thread to change buttons or open activities. The three subscription fields hold those in-flight
 * requests and are cancelled when the view leaves the window.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.notification.AcceptanceStatus;
import co.lorbelix.sdk.server.models.notification.NCollaboration;
import co.lorbelix.sdk.server.models.notification.NUser;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.ActivityNotificationActivity;
import co.lorbelix.sdk.ui.PostActivity;
import co.lorbelix.sdk.ui.PostUserProfileActivity;
import co.lorbelix.sdk.util.OnClickListenerExtended;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.Toaster;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.util.ViewUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.LoadedFrom;

import java.util.Calendar;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabNotificationCollabLayout extends RelativeLayout {
    /**
     * Type strings compared against model.getType() in config; a type matching none of them leaves
     * the button container hidden and the description text unchanged from whatever it held before.
     */
    private final String COLLABORATION_REQUEST = "collaboration_request",
            COLLABORATION_ACCEPTED = "collaboration_accepted",
            COLLABORATION_STARTED = "collaboration_started",
            COLLABORATION_SHARED = "collaboration_shared"
            ;
    protected LayoutInflater inflater;

    protected ImageView profileImageView;

    protected TextView description;

    protected ImageView thumbNailImageView;

    protected ViewGroup btnContainter;

    protected TextView btn1;

    protected TextView btn2;

    /**
     * Each field holds at most one pending request of its kind; a new tap unsubscribes the
     * previous one before replacing it, and onDetachedFromWindow clears all three.
     */
    CompositeSubscription dismissSubscription,acceptSubscription,subscriptionPost;

    public TabNotificationCollabLayout(Context context) {
        super(context);
    }

    public TabNotificationCollabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNotificationCollabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (acceptSubscription!=null)acceptSubscription.unsubscribe();acceptSubscription=null;
        if (dismissSubscription!=null)dismissSubscription.unsubscribe();dismissSubscription=null;
        if (subscriptionPost!=null)subscriptionPost.unsubscribe();
        subscriptionPost=null;
    }

    @Override
    protected void onFinishInflate() {
        // In the layout editor nothing is looked up, so every view field stays null there and
        // config cannot be used.
        if(!isInEditMode()) {
            super.onFinishInflate();

            dismissSubscription=null;
            acceptSubscription=null;

            inflater=LayoutInflater.from(getContext());

            profileImageView=(ImageView)findViewById(R.id.idNotificationCollabCollabProfileImageView);
            // The listener reads the user id that config stores as this view's tag, so the tag
            // must be set before a tap can open a profile.
            profileImageView.setOnClickListener(onProfileDescriptionClickListener);

            description=(TextView)findViewById(R.id.idNotificationCollabText);

            thumbNailImageView=(ImageView)findViewById(R.id.idNotificationCollabThumbnailImage);
            // Likewise the thumbnail listener expects config to have stored the post id as this
            // view's tag.
            thumbNailImageView.setOnClickListener(onClickListenerForThumbnail);
            btnContainter=(ViewGroup)findViewById(R.id.idNotificationCollabContainer);
            // Both buttons are searched inside the container, so they must be its descendants in
            // the inflated layout.
            btn1=(TextView)btnContainter.findViewById(R.id.idNotificationCollabContainerText1);
            btn2=(TextView)btnContainter.findViewById(R.id.idNotificationCollabContainerText2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops request callbacks from changing buttons, showing toasts or
        // starting activities after the row is gone from the window.
        if (acceptSubscription!=null)acceptSubscription.unsubscribe();acceptSubscription=null;
        if (dismissSubscription!=null)dismissSubscription.unsubscribe();dismissSubscription=null;
        if (subscriptionPost!=null)subscriptionPost.unsubscribe();subscriptionPost=null;
    }

    public TabNotificationCollabLayout config(NCollaboration model){
        // Only the first user is used; an empty user list makes get(0) throw before anything is
        // shown.
        final NUser user=model.getUsers().get(0);
        String profileImage=user.getProfileImageUrl();
        // Tags carry the ids to the click listeners, which read them back as String.
        profileImageView.setTag(user.getId());
        thumbNailImageView.setTag(model.getPostId());
        // The avatar is fetched at 60x60 and, through the target below, shown as a RoundDrawable
        // instead of the plain bitmap.
        Picasso.with(getContext()).load(profileImage)
                .placeholder(R.drawable.ic_mcuser_profile_empty).resize(60,60)
                .into(new PIcassoTargetExtended<ImageView>(profileImageView) {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
                        RoundDrawable roundedDrawable = new RoundDrawable(bitmap);
                        ImageView imageview=this.get();
                        imageview.setImageDrawable(roundedDrawable);
                        imageview.invalidate();
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        // With no drawable from Picasso, a round drawable is built from the
                        // transparent oval resource so the slot never ends up empty.
                        if(drawable==null){
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_oval_transparent);
                            RoundDrawable roundedDrawable = new RoundDrawable(defaultBitmap);
                            drawable=roundedDrawable;
                        }
                        ImageView imageview=this.get();
                        imageview.setImageDrawable(drawable);
                        imageview.invalidate();
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                });

        String thumb=model.getThumbnailUrl();
        // The thumbnail goes through the helper with the size string "64x64" and the same
        // transparent oval resource used as the avatar fallback.
        UtilPicasso.into(getContext(),thumb,"64x64",thumbNailImageView,R.drawable.shape_oval_transparent);
        // Resets buttons to one baseline before the type branches: hidden container, black
        // "dismiss" label, full alpha, clickable, no running fade. Without this, the fades and
        // disabled state left by earlier taps would carry into the next model shown here.
        btnContainter.setVisibility(GONE);
        btn1.setBackgroundResource(R.drawable.shape_rectangle_transparent_black_rnd_border);
        btn1.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
        btn1.setText(getResources().getString(R.string.dismiss));
        btn1.setVisibility(VISIBLE);
        btn2.setVisibility(VISIBLE);
        btn1.animate().cancel();
        btn2.animate().cancel();
        btn1.setAlpha(1f);
        btn2.setAlpha(1f);
        btn1.setClickable(true);
        btn2.setClickable(true);

        String dateString=model.getCreateDate();
        String tiempo;
        try {
            // The elapsed time runs from the model's create date to now; if the date cannot be
            // parsed or compared, the error is logged and two spaces stand in, so the sentence
            // still reads "name text  ".
            tiempo=ViewUtil.getEllapseDate(ViewUtil.getDateFromString(dateString), Calendar.getInstance().getTime());
        } catch (Exception e) {
            Timber.e(e
                    , "");tiempo="  ";
        }

        String username=user.getUserName();
        String type=model.getType();
        // A null type throws here, since contentEquals is called on it; the branches are tried in
        // order and at most one runs.
        if(type.contentEquals(COLLABORATION_SHARED)){
            String text=username+" "+getResources().getString(R.string.upload_your_collab_)+" "+tiempo;
            // The username is quoted before compiling, so it is matched literally when the name is
            // matched for colouring.
            Spannable spannable = ViewUtil.stringToColor(ContextCompat.getColor(getContext(),android.R.color.holo_blue_dark), text, Pattern.compile(Pattern.quote(username)));
            description.setText(spannable);
            btnContainter.setVisibility(GONE);
        }
        else if(type.contentEquals(COLLABORATION_ACCEPTED)){

            // Greys btn1 and fades and disables the tapped view, but only while it is btn1's
            // listener.
            OnClickListenerExtended<NUser> onClickListenerExtended=new OnClickListenerExtended<NUser>(user) {
                @Override
                public void onClick(View v, NUser obj) {

                    v.animate().setDuration(500).alpha(0.5f).start();
                    v.setClickable(false);

                    btn1.setBackgroundResource(R.drawable.shape_rectangle_transparent_grey_rnd_border);
                    btn1.setTextColor(ContextCompat.getColor(getContext(),R.color.grey));

                }
            };

            String text=username+" "+getResources().getString(R.string.accepted_your_collab)+" "+tiempo;
            Spannable spannable = ViewUtil.stringToColor(ContextCompat.getColor(getContext(),android.R.color.holo_blue_dark), text, Pattern.compile(Pattern.quote(username)));
            description.setText(spannable);
            // This type shows a single red "collab" button: btn2 is hidden and btn1 is restyled.
            btnContainter.setVisibility(VISIBLE);
            btn1.setOnClickListener(onClickListenerExtended);
            btn2.setVisibility(GONE);
            btn1.setBackgroundResource(R.drawable.shape_rectangle_transparent_red_rnd_border);
            text=getResources().getString(R.string.collab);
            String id=model.getPostId();
            // The post id goes in btn1's tag so the deep-link listener below can read it back.
            btn1.setTag(id);
            spannable = ViewUtil.stringToColor(ContextCompat.getColor(getContext(),android.R.color.holo_red_dark), text);
            btn1.setText(spannable);
            // Setting this listener replaces the earlier one on btn1, so a tap here starts the
            // deep-link intent rather than greying the button.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String postId=(String)v.getTag();
                    // An implicit intent by action string; startActivity throws
                    // ActivityNotFoundException if no installed activity handles this action.
                    Intent intent=new Intent("co.lorbelix.acapella.collab.MainActivity");
                    intent.putExtra("deeplink.acapella",postId);
                    intent.putExtra("deeplink.acapella.profileid",user.getId());
                    getContext().startActivity(intent);
                }
            });

        }
        else if(type.contentEquals(COLLABORATION_REQUEST)){
            // One listener serves both buttons and picks the request by the tapped view's id: the
            // first button dismisses, the second accepts.
            OnClickListenerExtended<NCollaboration> onClickListenerExtended=
                    new OnClickListenerExtended<NCollaboration>(model) {
                        @Override
                        public void onClick(View v, NCollaboration obj) {
                            // The tapped button fades before the request is sent; if the request
                            // fails, it stays faded but clickable, so the user can tap again.
                            v.animate().setDuration(500).alpha(0.5f).start();

                            int id=v.getId();
                            if(id==R.id.idNotificationCollabContainerText1){

                                // Unsubscribing first means a quick second tap drops the earlier
                                // dismiss callback, and only the latest response changes the
                                // buttons.
                                if(dismissSubscription!=null)dismissSubscription.unsubscribe();

                                dismissSubscription=new CompositeSubscription();

                                // The request uses the post id and the first user's id;
                                // subscribeOn puts the network work on the io scheduler, and
                                // observeOn brings the result to the main thread, where the
                                // buttons may be touched.
                                dismissSubscription.add(LorbelixHttp.dismissCollab(obj.getPostId(), obj.getUsers().get(0).getId())
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<AcceptanceStatus>() {
                                            @Override
                                            public void call(AcceptanceStatus acceptanceStatus) {
                                                // On success both buttons are disabled and the
                                                // accept button fades, so the row cannot be answered
                                                // twice.
                                                btn1.setClickable(false);
                                                btn2.setClickable(false);
                                                btn2.animate().setDuration(200).alpha(0.5f).start();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Timber.e(throwable, "");
                                                // Failure is logged and shown to the user as a
                                                // server-error toast; the buttons stay clickable.
                                                Toaster.show(getContext(), R.layout.toaster,getResources().getString(R.string.error_server));
                                            }
                                        }));



                            }else if(id==R.id.idNotificationCollabContainerText2){

                                if(acceptSubscription!=null)acceptSubscription.unsubscribe();


                                acceptSubscription=new CompositeSubscription();

                                v.animate().setDuration(500).alpha(0.5f).start();

                                // Mirrors the dismiss path with the accept request, and on success
                                // fades the dismiss button instead.
                                acceptSubscription.add(LorbelixHttp.acceptCollab(obj.getPostId(),obj.getUsers().get(0).getId())
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<AcceptanceStatus>() {
                                            @Override
                                            public void call(AcceptanceStatus s) {
                                                btn2.setClickable(false);
                                                btn1.setClickable(false);
                                                btn1.animate().alpha(0.5f).setDuration(200).start();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Timber.e(throwable, "");
                                                Toaster.show(getContext(), R.layout.toaster,getResources().getString(R.string.error_server));
                                            }
                                        }));
                            }
                        }
                    };
            String text=username+" "+getResources().getString(R.string.wants_to_collab)+" "+tiempo;
            Spannable spannable = ViewUtil.stringToColor(ContextCompat.getColor(getContext(),android.R.color.holo_blue_dark), text, Pattern.compile(Pattern.quote(username)));
            description.setText(spannable);
            // Both buttons stay visible for a request; btn1 gets the dismiss label again, and btn2
            // keeps the text it already has.
            btnContainter.setVisibility(VISIBLE);
            btn1.setText(getResources().getString(R.string.dismiss));
            btn1.setOnClickListener(onClickListenerExtended);
            btn2.setOnClickListener(onClickListenerExtended);
        }
        else if(type.contentEquals(COLLABORATION_STARTED)){
            String text=username+" "+getResources().getString(R.string.started_to_collab)+" "+tiempo;
            Spannable spannable = ViewUtil.stringToColor(ContextCompat.getColor(getContext(),android.R.color.holo_blue_dark), text, Pattern.compile(Pattern.quote(username)));
            description.setText(spannable);
            btnContainter.setVisibility(GONE);

        }

        // Returning this lets the caller chain config after constructing or inflating the row.
        return this;
    }

    /**
     * Flashes the thumbnail from 0.5 back to full alpha over 500 ms, then loads the post whose id
     * config stored in the tag.
     */
    private View.OnClickListener onClickListenerForThumbnail=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setAlpha(0.5f);
            v.animate().alpha(1f).setDuration(500).start();
            String postId=(String)v.getTag();
            // A second tap cancels the first fetch, so at most one PostActivity is started per
            // burst of taps.
            if(subscriptionPost!=null)subscriptionPost.unsubscribe();
            subscriptionPost=new CompositeSubscription();
            subscriptionPost.add(LorbelixSDK.session()
                    .getVideoDescription(postId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Post>() {
                        @Override
                        public void call(Post post) {

                            // The post is passed as Gson JSON under "post.obj", along with this
                            // screen's simple class name under "class.name".
                            String json = new Gson().toJson(post);
                            Intent intent=new Intent(getContext(),PostActivity.class);
                            intent.putExtra("post.obj",json);
                            intent.putExtra("class.name", ActivityNotificationActivity.class.getSimpleName());
                            getContext().startActivity(intent);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Fetch errors are only logged; the tap otherwise has no visible
                            // result beyond the flash.
                            Timber.e(throwable, "");
                        }
                    }));
        }
    };
    private View.OnClickListener onProfileDescriptionClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the profile screen for the user id that config stored as the avatar's tag; a
            // tag that is not a String fails the cast.
            Intent intent=new Intent(getContext(), PostUserProfileActivity.class);
            String profileId=(String)v.getTag();
            intent.putExtra("profile.id",profileId);
            getContext().startActivity(intent);
        }
    };
}
