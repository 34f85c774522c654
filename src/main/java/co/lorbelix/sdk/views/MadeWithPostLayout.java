/*
 * Shows a "made with" strip for a post: an app icon, a name line and a make button that opens
 * either a maker screen or a Google Play page. setPost parses the post's app-data JSON into
 * appMetaData on a new thread, then on the main thread stores the post and fills the icon and
 * name. The click listener reads the stored post and appMetaData, so a click before setPost has
 * delivered does nothing. Child views are looked up in onFinishInflate, which must run before
 * setPost delivers.
 */
package co.lorbelix.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;
import co.lorbelix.sdk.server.models.postsmodel.AppLinkAndroid;
import co.lorbelix.sdk.server.models.postsmodel.AppLinkIos;
import co.lorbelix.sdk.server.models.postsmodel.AppLinks;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.util.ViewUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MadeWithPostLayout extends RelativeLayout {
    public MadeWithPostLayout(Context context) {
        super(context);
    }

    public MadeWithPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MadeWithPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * icon, name and makeButton are bound in onFinishInflate; appMetaData is written on a
     * background thread and read when the button is clicked.
     */
    ImageView icon;
    TextView name;
    View makeButton;
    MetaAppData appMetaData;
    Post post;


    @Override
    protected void onFinishInflate() {
        // In the layout editor no child lookup happens, so these fields stay null.
        if (!isInEditMode()) {
            super.onFinishInflate();
            icon = (ImageView) findViewById(R.id.idPostSourceImageView);
            icon.setVisibility(View.VISIBLE);
            name = (TextView) findViewById(R.id.idPostSourceTextView);
            name.setVisibility(View.VISIBLE);
            makeButton = findViewById(R.id.idMakeContainer);
            makeButton.setVisibility(View.VISIBLE);
            makeButton.setOnClickListener(makeButtonClickListener);
        }
    }

    public MadeWithPostLayout setPost(Post post){
        // Returns at once; the post field changes only later on the main thread, so code right
        // after this call still sees the previous post.
        Observable.just(post)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<Post, Post>() {
                    @Override
                    public Post call(Post post) {
                        Gson gson = new Gson();
                        String metaData = post!=null?post.getAppData():null;
                        // Cleared first so the metadata of an earlier post does not carry over to
                        // a post without app data.
                        appMetaData = null;
                        if(metaData !=null) {
                            // When a post has no app data, or its app data cannot be parsed,
                            // appMetaData stays null.
                            try {
                                appMetaData = gson.fromJson(metaData, MetaAppData.class);
                            } catch (JsonParseException e) {
                                Timber.e(e,"");
                            }
                        }
                        return post;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p->{
                    // Errors anywhere in the chain are only logged.
                    MadeWithPostLayout.this.post = p;
                    loadIconAndAppName();
                },e->Timber.e(e,""));
        return MadeWithPostLayout.this;
    }

    /**
     * The name reads the made_with string with the app name appended directly, with no separator;
     * for example "Made with " plus "X" gives "Made with X".
     */
    final void loadIconAndAppName(){
        //load icon
        AppLinks appLinks = post.getAppLinks();
        AppLinkIos ios = appLinks != null ? appLinks.getIos() : null;
        String iconUrl= ios != null?ios.getIconUrl():null;

        // isValidUrl is false for null, so with no iOS icon URL the image keeps what the layout
        // set.
        if(URLUtil.isValidUrl(iconUrl)){
            UtilPicasso.into(getContext(),iconUrl,"72x72",icon,R.drawable.ic_acapella);
        }
        String nameText= getContext().getResources().getString(R.string.made_with);
        String postAppName = post.getAppName();
        if(postAppName!=null){
            nameText+=postAppName;
        }
        if(nameText!=null && nameText.length()>0) {
            name.setText(nameText);
        }
    }

    private View.OnClickListener makeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (post == null) {
                return;
            }
            // The button is hidden at once; both branches fade it back in over 200 ms, and their
            // listeners force alpha 1 on end or cancel.
            view.setAlpha(0);
            AppLinks appLinks =post.getAppLinks();
            AppLinkAndroid android = appLinks!=null?appLinks.getAndroid():null;
            String downloadUrlGooglePlay =android!=null?android.getDownloadUrlGooglePlay():null;
            // With no Play link, the post's app name is passed on as the package name.
            if(downloadUrlGooglePlay ==null){
                goToGooglePlay(view,post.getAppName());
            }else{
                Uri uri = Uri.parse(downloadUrlGooglePlay);
                String packageName = uri.getQueryParameter("id");
                // A substring check, so any id containing the fixed package name counts, not just
                // an exact match.
                boolean installed = packageName != null && packageName.contains("co.lorbelix.acapella");
                if (installed) {
                    goMakeLayout(view);
                } else {
                    goToGooglePlay(view,packageName);
                }
            }


        }

        private void goToGooglePlay(View view,String packageName) {
            view.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    makeButton.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    makeButton.setAlpha(1);
                }
            }).start();

            // An installed package is launched; otherwise the developer page on Google Play opens,
            // and the cast requires the view's context to be an Activity.
            boolean appInstalled = packageName != null && ViewUtil.isAppInstalled(getContext().getApplicationContext(), packageName);
            if(appInstalled){
                ((Activity)getContext()).startActivity(getContext().getPackageManager().getLaunchIntentForPackage(packageName));

            }else {
                ((Activity)getContext()).startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
            }
        }

        private void goMakeLayout(View view) {
            view.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    makeButton.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    makeButton.setAlpha(1);
                }
            }).start();
            // Missing metadata falls back to frame id "0", duration 6.0 and ratio 0; a negative
            // ratio such as -1 is also replaced by 0.
            String frameid_ = appMetaData != null ? appMetaData.getFrameID() : null;
            if(frameid_ == null){
                frameid_ = new String("0");
            }
            Float duration_ = appMetaData != null ? appMetaData.getDuration() : null;
            if(duration_ == null){ duration_ = new Float(6.0);}
            Long ratio_ = appMetaData != null ? appMetaData.getRatio() : null;
            if(ratio_ == null || ratio_ < 0){ ratio_ = new Long(0);}

            // The target activity comes from LorbelixSDK.getAppRootClass, and the frame id string
            // is parsed to an Integer for the extra.
            Intent intent = new Intent(getContext(), LorbelixSDK.getAppRootClass());
            intent.putExtra("from.make.project", true);
            intent.putExtra("make.frameid", Integer.valueOf(frameid_));
            intent.putExtra("make.duration", duration_);
            // ratio_ is non-null after the defaulting above, so this extra is always added.
            if(ratio_ != null) {
                intent.putExtra("make.ratio", ratio_);
            }
            getContext().startActivity(intent);
        }


    };
}
