/*
 * A RelativeLayout that holds share, like, report and collaboration buttons for one post.
 * onFinishInflate looks up the child views and wires their click listeners, and load(Post) then
 * binds a post: it sets the like icon from the locally recorded liked state and styles the
 * collaboration button from the post's app name and collaboration setting. Like and share run
 * RxJava work off the main thread and handle results on it. The layout keeps those subscriptions
 * so onDetachedFromWindow can cancel them. Results go out by clicking the public likeEmitter and
 * shareEmitter views, and load must run before the collab, share or like buttons are tapped
 * because their listeners read post.
 */
package co.lorbelix.sdk.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.like.LikeCount;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.ShareActivity;
import co.lorbelix.sdk.ui.ViewerWebActivity;
import co.lorbelix.sdk.util.Downloader;
import co.lorbelix.sdk.util.MediaScanner;
import co.lorbelix.sdk.util.SocialContents;
import co.lorbelix.sdk.util.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ShareLikeReportPostLayout extends RelativeLayout
{
    ImageView share;
    ImageView like;
    ImageView report;
    View collab;
    private ImageView collabImage;
    private TextView collabText;
    /**
     * Post bound by load; it is null until then, and updateLike falls back to an empty video ID in
     * that case.
     */
    Post post;

    /**
     * Report dialog built by showDialog; each call replaces it, and onDetachedFromWindow dismisses
     * the latest one if it is set.
     */
    Dialog dialog;
    /**
     * Reference to this layout for use inside the anonymous listeners, where this means the
     * listener; set in onFinishInflate.
     */
    ShareLikeReportPostLayout self;
    Vibrator vibe;
    /**
     * Each holds the subscription of the current like or share request; a new tap unsubscribes the
     * previous one first, and detaching cancels both.
     */
    CompositeSubscription likeCompositeSubscription, shareCompositeSubscription;
    /**
     * Bare views used only to dispatch events: other code can set click listeners on them, and
     * performClick fires those listeners after a share tap or a finished like or unlike, with
     * likeEmitter's tag holding the new like count as an Integer.
     */
    public View likeEmitter, shareEmitter;
    /**
     * Set by configForPromotionFeature; when true the collab intent carries an extra flag.
     */
    boolean isPromotedCategory;

    public ShareLikeReportPostLayout(Context context) {
        super(context);
    }

    public ShareLikeReportPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareLikeReportPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling pending like and share work keeps their callbacks from updating this view or
        // starting ShareActivity after it has left the window.
        if(null != likeCompositeSubscription) likeCompositeSubscription.unsubscribe();
        likeCompositeSubscription = null;

        if(null != shareCompositeSubscription) shareCompositeSubscription.unsubscribe();
        shareCompositeSubscription = null;

        // Dismissing here keeps an open report dialog from outliving the view that created it.
        if(null != dialog) dialog.dismiss();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        // In the layout editor the child lookups and system services below are skipped entirely,
        // including super.onFinishInflate.
        if(isInEditMode())
            return;

        super.onFinishInflate();

        self = this;
        isPromotedCategory = false;
        dialog = null;
        // Emitters are built with the application context and are never added to a layout; they
        // exist only to carry click events.
        this.likeEmitter = new View(this.getContext().getApplicationContext());
        this.shareEmitter = new View(this.getContext().getApplicationContext());
        this.likeCompositeSubscription = null;
        this.shareCompositeSubscription = null;

        // share settings
        share = (ImageView) findViewById(R.id.idShare);
        // Each button starts fully opaque because the listeners dim them while work is pending.
        share.setAlpha(1f);

        // like settings
        like = (ImageView) findViewById(R.id.idLike);
        like.setAlpha(1f);

        //report settings
        report = (ImageView) findViewById(R.id.idDot);
        report.setAlpha(1f);

        // collab settings
        collab = findViewById(R.id.idCollab);
        collab.setAlpha(1f);
        // Collab stays hidden until load decides whether to show it.
        collab.setVisibility(View.GONE);

        collabImage = (ImageView) findViewById(R.id.idCollabImageView);
        collabText = (TextView) findViewById(R.id.idCollabTextView);

        vibe = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Listeners are registered last because they use the fields looked up above.
        registeringListener();
    }

    /**
     * Returns this so calls can be chained; collabState starts as GONE and only the "always"
     * branch sets it to VISIBLE.
     */
    public ShareLikeReportPostLayout load(Post post) {
        this.post = post;
        this.updateLike();

        // collab button logic & show/hide
        int collabState = View.GONE;
        // Both tests are substring matches, so a value such as "alwaysOpen" still takes the
        // "always" branch; "always" is tested before "request" and "send".
        if(post.getAppName().contains("Acapella")) {
            String allowCollabration = post.getAllowCollaboration();
            if(allowCollabration.contains("always")) {
                collabState = View.VISIBLE;
                this.collabImage.setImageResource(R.drawable.ic_collab_always);
                this.collabText.setText(getResources().getString(R.string.collab));
                this.collab.setBackgroundResource(R.drawable.shape_rectangle_white_red_rounded_edge);
            }
            else if(allowCollabration.contains("request")) {
                this.collabImage.setImageResource(R.drawable.ic_red_envolope);
                this.collabText.setText(getResources().getString(R.string.collab));
                this.collab.setBackgroundResource(R.drawable.shape_rectangle_white_red_rounded_edge);
            }
            else if(allowCollabration.contains("send")) {
                this.collabText.setText(getResources().getString(R.string.sent));
                this.collabImage.setImageResource(R.drawable.ic_collab_sent);
                this.collab.setBackgroundResource(R.drawable.shape_rectangle_green);
            }
        }

        // Visibility is set on every load, so a view reused for another post does not keep the
        // previous post's state.
        collab.setVisibility(collabState);

        return this;
    }

    /**
     * Picks the red or grey icon from SocialContents' local liked record, not from the server;
     * load and each successful like or unlike call it.
     */
    final void updateLike() {
        String videoID = null != post ? post.getVideoID() : "";
        Drawable img = SocialContents.instance().isLiked(videoID) ? ContextCompat.getDrawable(getContext(), R.drawable.ic_like_red) : ContextCompat.getDrawable(getContext(), R.drawable.ic_like_grey);

        like.setBackground(img);
    }

    /**
     * Must be set before a collab tap to take effect; onFinishInflate resets it to false.
     */
    public void configForPromotionFeature(boolean isPromotedCategory) { this.isPromotedCategory = isPromotedCategory; }

    private void registeringListener() {
        collab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 10 ms vibration gives tap feedback; the same call is used by the share, like
                // and report actions.
                vibe.vibrate(10);

                //disable collab button
                collab.setClickable(false);
                // Dims to 0.3, then the animation fades the button back to full opacity over 500
                // ms.
                collab.setAlpha(0.3f);

                collab.animate().setDuration(500).alpha(1).start();

                String videoID = post.getVideoID();

                // Implicit intent addressed by action string; startActivity throws
                // ActivityNotFoundException if nothing on the device handles this action.
                Intent intent = new Intent("co.lorbelix.acapella.collab.MainActivity");
                intent.putExtra("deeplink.acapella", videoID);
                intent.putExtra("deeplink.acapella.profileid", post.getProfileID());
                if(isPromotedCategory)
                    intent.putExtra("deeplink.acapella.promoted.collaborated", true);

                // Enabled again as the intent goes, as share is, so the button works on return.
                collab.setClickable(true);
                getContext().startActivity(intent);
            }
        });

        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling an earlier share download means only the latest tap's result opens
                // the share screen.
                if(null != shareCompositeSubscription) shareCompositeSubscription.unsubscribe();
                shareCompositeSubscription = new CompositeSubscription();

                vibe.vibrate(10);

                //share button disable
                share.setClickable(false);
                // The button stays unclickable until the download succeeds or fails; either
                // handler re-enables it.
                share.setAlpha(0.3f);

                share.animate().setDuration(500).alpha(1).start();
                String videoKey = post.getVideoUrl();

                // Downloads the video bytes on the io scheduler, writes them as <videoID>.mp4 into
                // the gallery directory inside flatMap, then on the main thread opens
                // ShareActivity pointing at that cached file.
                shareCompositeSubscription.add( Downloader.downLoad(videoKey)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Func1<byte[], Observable<String>>() {
                                    @Override
                                    public Observable<String> call(byte[] bytes) {
                                        // s stays empty when nothing is written and is null if
                                        // saveTo fails; the success handler does not read it and
                                        // rebuilds the file name from the video ID.
                                        String s = "";
                                        if (null != bytes || bytes.length > 1)
                                            s = saveTo(bytes, LorbelixSDK.getGalleryDir(), post.getVideoID() + ".mp4");
                                        return Observable.just(s);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // Clickable again before ShareActivity starts, so the
                                        // button works when the user returns.
                                        share.setClickable(true);
                                        Intent intent = new Intent(getContext(), ShareActivity.class);
                                        intent.putExtra("media.type", "video/*");
                                        intent.putExtra("media.page.url", post.getPageUrl());
                                        intent.putExtra("video.cached.name", post.getVideoID() + ".mp4");
                                        intent.putExtra("video.cached.location", LorbelixSDK.getGalleryDir());
                                        // The extras pass the MIME type, page URL, cached file
                                        // name and directory, plus a reshare flag for
                                        // ShareActivity.
                                        intent.putExtra("reshare.post", true);

                                        ((Activity) self.getContext()).startActivity(intent);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // On failure the error is logged and the button
                                        // re-enabled, and no share screen opens.
                                        Timber.e(throwable, "");
                                        share.setClickable(true);
                                    }
                                })
                );

                // Fires as soon as the tap is handled, before the download finishes and even if it
                // later fails.
                shareEmitter.performClick();
            }
        });

        like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vibe.vibrate(10);
                // Half opacity marks a request in flight; both the success and error handlers
                // restore it to 1.
                v.setAlpha(0.5f);

                String videoID = post.getVideoID();

                // Unsubscribing means a fast second tap stops the first request's result from
                // being delivered here, so its local state and count are not applied.
                if(null != likeCompositeSubscription) {
                    likeCompositeSubscription.unsubscribe();
                    likeCompositeSubscription = null;
                }

                likeCompositeSubscription = new CompositeSubscription();

                // The local record picks the direction: a video not recorded as liked is sent as a
                // like through LorbelixHttp and, on success, recorded as liked, turning the icon
                // red; a liked one goes through the session's unlike call and turns grey.
                if(!SocialContents.instance().isLiked(post.getVideoID()))
                    likeCompositeSubscription.add(
                            LorbelixHttp.like(videoID)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Action1<LikeCount>() {
                                                   @Override
                                                   public void call(LikeCount likeCount) {
                                                       like.setAlpha(1f);
                                                       // The local record is updated before updateLike so
                                                       // the icon reads the new state.
                                                       SocialContents.instance().likes(getContext().getApplicationContext(), post.getVideoID());
                                                       updateLike();

                                                       int count = likeCount.getLikesCount();
                                                       // The server's count rides in the emitter tag so
                                                       // listeners can read it when performClick fires
                                                       // them.
                                                       likeEmitter.setTag(new Integer(count));
                                                       likeEmitter.performClick();
                                                   }
                                               }, new Action1<Throwable>() {
                                                   @Override
                                                   public void call(Throwable throwable) {
                                                       like.setAlpha(1f);
                                                       Timber.e(throwable, "");
                                                   }
                                               }
                                    )
                            );

                else
                    likeCompositeSubscription.add(
                            LorbelixSDK.session().postToUnLike(videoID)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Action1<LikeCount>() {
                                                   @Override
                                                   public void call(LikeCount likeCount) {
                                                       like.setAlpha(1f);
                                                       // If likeEmitter has been set to null, the handler
                                                       // returns before the local record or icon changes.
                                                       if (likeEmitter == null)
                                                           return;

                                                       SocialContents.instance().unLikes(getContext().getApplicationContext(), post.getVideoID());
                                                       updateLike();

                                                       int count = likeCount.getLikesCount();
                                                       likeEmitter.setTag(new Integer(count));
                                                       likeEmitter.performClick();
                                                   }
                                               }, new Action1<Throwable>() {
                                                   @Override
                                                   public void call(Throwable throwable) {
                                                        like.setAlpha(1f);
                                                        Timber.e(throwable, "");
                                                   }
                                               }

                                    )
                    );

            }
        });

        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    /**
     * Writes all bytes to location/fileName, replacing an existing file, starts a media scan and
     * returns the absolute path; an empty array or any exception gives null.
     */
    final String saveTo(byte[] bytes, String location, String fileName) {
        FileOutputStream fos = null;
        String absolutePath = null;
        try {
            int len = bytes.length;

            // A zero-length array returns null without creating a file.
            if(len < 1)
                return absolutePath;

            File file = new File(location, fileName);

            fos = new FileOutputStream(file);
            fos.write(bytes, 0, len);
            // Closed here so the file is complete before the scan; the finally block closes it
            // when an exception came earlier, and closing an already closed FileOutputStream has
            // no effect.
            fos.close();

            absolutePath = file.getAbsolutePath();

            // The scan registers the new video so gallery and media apps can list it.
            new MediaScanner(self.getContext().getApplicationContext()).startScan(absolutePath);
        }catch(Exception e) {
            // any failure, including the media scan, yields no path
            absolutePath = null;
            Timber.e(e, "");
        }
        finally {
            if(null != fos) {
                try{fos.close();} catch(Exception e){}
            }
        }

        return absolutePath;
    }

    /**
     * Builds a new bottom-anchored dialog on each call: one button only dismisses it, the other
     * opens the post's report page.
     */
    final void showDialog() {
        DisplayMetrics displayMetrics = ViewUtil.getDeviceMetrics(this.getContext());
        dialog = new Dialog(getContext(), co.lorbelix.sdk.R.style.dialog_custom_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog1);

        Button btn2 = (Button) dialog.findViewById(R.id.idDialogBtn2);
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel path: closes the dialog with no other effect.
                dialog.dismiss();
            }
        });

        Button btn1 = (Button) dialog.findViewById(R.id.idDialogBtn1);
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before starting the activity so the dialog does not remain over the
                // report page.
                dialog.dismiss();
                vibe.vibrate(10);
                // The report button is dimmed to half opacity after a report is started.
                report.setAlpha(0.5f);

                Intent intent = new Intent(getContext(), ViewerWebActivity.class);
                intent.putExtra("url", post.getReportUrl());
                // The cast needs this view's context to be an Activity; otherwise a
                // ClassCastException is thrown.
                Activity activity = (Activity)getContext();
                activity.startActivity(intent);
            }
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps those set by the dialog style and changes only
        // height, width and y.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 90 percent of the screen, so a 1080 px wide display gives a 972 px dialog.
        layoutParams.width = (int)(displayMetrics.widthPixels * 0.9);
        // With BOTTOM gravity, y is an offset from the bottom edge, lifting the dialog 40 pixels
        // above it.
        layoutParams.y = 40;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }
}
