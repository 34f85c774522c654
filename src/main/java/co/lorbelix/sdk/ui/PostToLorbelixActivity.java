/*
 * Collects a caption and a visibility choice, then uploads a video with its thumbnail and an audio
 * file through the SDK session, returning the resulting page and video URLs to the caller.
 * onCreate reads a serializable string map from the launching intent that supplies file paths,
 * aspect ratio, JSON metadata and project type. The Save menu item routes to one of two builders
 * that both end in upLoadToLorbelix. The visibility of the three check icons is the selection
 * state, read back by getPrivacySettings and by the upload success handler, and the upload
 * subscription lives in a CompositeSubscription that onDestroy unsubscribes.
 */
package co.lorbelix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.core.UploadTask;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.VideoContent;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;
import co.lorbelix.sdk.server.models.upload.ContentResult;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.Toaster;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.views.RoundDrawable;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Screen where the user adds a caption, picks public, private or collaborate, and uploads the
 * video. It reports back to the caller through setResult, using the "lorbelixResultContentPageUrl"
 * and "lorbelixResultContentVideoUrl" extras.
 */
public class PostToLorbelixActivity extends MCBaseActivity {

    /**
     * Grey overlay labelled with the rendering string; shown when an upload starts and hidden
     * again only by the error handler, since success finishes the activity.
     */
    View progressLayout;
    private EditText enterCaption;
    TextView profileName;
    /**
     * Captured in onCreateOptionsMenu; the visibility listeners retitle it between save and send,
     * and it is disabled while an upload runs.
     */
    MenuItem saveMenuItem;
    ImageView thumbNail, profile;
    private View publicButton,privateButton,collaborateButton,learnToCollaborateButton;
    /**
     * The single source of the privacy choice: each visibility listener leaves exactly one of
     * these VISIBLE, and getPrivacySettings and the success callback read them back.
     */
    ImageView checkPublic,checkPrivate,checkCollobrate;
    private TextView signout;
    /**
     * Only created by showSharingDialog; onPause dismisses it and clears the reference.
     */
    private Dialog sharingDialog;
    /**
     * Lets the anonymous listeners pass the activity as a Context to Dialog and Toaster.
     */
    PostToLorbelixActivity self;
    Handler handler;
    String projectType;
    /**
     * Apart from INTENT_EXTRA_MAP, these constants are keys inside that string map rather than
     * separate intent extras.
     */
    public static final String INTENT_EXTRA_VIDEO = "INTENT_EXTRA_VIDEO";
    public static final String INTENT_EXTRA_THUMBNAIL = "INTENT_EXTRA_THUMBNAIL";
    public static final String INTENT_EXTRA_ASPECT_RATIO = "INTENT_EXTRA_ASPECT_RATIO";
    public static final String INTENT_EXTRA_META_DATA = "INTENT_EXTRA_META_DATA";
    public static final String INTENT_EXTRA_META_AUDIO_FILE = "INTENT_EXTRA_META_AUDIO_FILE";
    public static final String INTENT_EXTRA_IS_PRMOTION = "INTENT_EXTRA_IS_PRMOTION";
    public static final String INTENT_EXTRA_IS_COLLABORATED_PROJECT = "INTENT_EXTRA_IS_COLLABORATED_PROJECT";
    public static final String INTENT_EXTRA_MAP = "INTENT_EXTRA_MAP";
    HashMap<String,String> hmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posting_lorbelix);
        self = this;
        this.handler = new Handler();
        compositeSubscription = new CompositeSubscription();
        lorbelixResultContentPageUrl = null;
        lorbelixResultContentVideoUrl = null;
        sharingDialog = null;
        thumbNail = (ImageView)findViewById(R.id.idVideoThumbnail);
        this.enterCaption = (EditText)findViewById(R.id.idEnterCaption);
        this.profile = (ImageView)findViewById(R.id.idProfile);
        this.profileName = (TextView)findViewById(R.id.idProfileName);
        this.signout = (TextView)findViewById(R.id.idSignout);
        this.publicButton = findViewById(R.id.idPublic);
        this.privateButton = findViewById(R.id.idPrivate);
        this.collaborateButton = findViewById(R.id.idCollobration);
        this.checkPublic = (ImageView)findViewById(R.id.idPublicCheck);
        this.checkPrivate = (ImageView)findViewById(R.id.idPrivateCheck);
        this.checkCollobrate = (ImageView)findViewById(R.id.idCollobrateCheck);
        this.learnToCollaborateButton = findViewById(R.id.idLearnToCollaborate);
        this.progressLayout = findViewById(R.id.idProgressLayout);
        TextView tv = (TextView)progressLayout.findViewById(R.id.idGreyProgressLayoutTextView);
        tv.setText(getResources().getString(R.string.rendering));
        tv.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        // Compared exactly against "collaborated.promotion" in onOptionsItemSelected.
        // postToLorbelix checks it by substring for "collaborated.yes".
        projectType = "collaborated.no";
        // Unchecked cast of the serializable extra; if the extra is absent this is null and the
        // thumbnail block below is skipped.
        hmap = (HashMap<String, String>) getIntent().getSerializableExtra(INTENT_EXTRA_MAP);
        if(hmap!=null&&hmap.containsKey(INTENT_EXTRA_THUMBNAIL)){
            // Posted to the view's queue, so the file check and decode run on the main thread
            // after onCreate returns; a missing file leaves the layout's default image in place.
            thumbNail.post(new Runnable() {
                @Override
                public void run() {
                    final String thumbnail = hmap.get(INTENT_EXTRA_THUMBNAIL);
                    final File thumbNailFile = new File(thumbnail);
                    if(thumbNailFile.exists()){
                        // Decodes the file at full size with no sampling options.
                        Bitmap bmp = BitmapFactory.decodeFile(thumbnail);
                        self.thumbNail.setImageBitmap(bmp);
                    }
                }
            });
        }
        this.signout.setOnClickListener(signOutClicked);
        this.publicButton.setOnClickListener(publicButtonClicked);
        this.privateButton.setOnClickListener(privateButtonClicked);
        this.learnToCollaborateButton.setOnClickListener(learnToCollabClicked);
        this.collaborateButton.setOnClickListener(collabButtonClicked);
        configProfileImageAndUserName();
    }

    private void configProfileImageAndUserName(){
        // Runs on the main thread after onCreate, so projectType keeps its default until this
        // runnable executes and replaces it from the map.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Profile profile = LorbelixSDK.session().getProfile();
                String url = profile.getProfileImageUrl();
                Context ctx = getApplicationContext();
                // The Picasso target wraps the profile ImageView, and get() inside the callbacks
                // returns that view.
                UtilPicasso.into(ctx, url, "98x98", R.drawable.shape_oval_transparent, new PIcassoTargetExtended<ImageView>(PostToLorbelixActivity.this.profile) {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The downloaded avatar is shown through a RoundDrawable instead of being
                        // set as a raw bitmap.
                        RoundDrawable roundDrawable = new RoundDrawable(bitmap);
                        ImageView profile = get();
                        profile.setImageDrawable(roundDrawable);
                        profile.invalidate();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // When Picasso supplies no error drawable, the bundled profile bitmap is
                        // decoded and wrapped the same way, so a failed load still shows a wrapped
                        // avatar.
                        if(errorDrawable==null) {
                            Bitmap bmb = BitmapFactory.decodeResource(PostToLorbelixActivity.this.getResources(), R.drawable.ic_bitmap_profile);
                            errorDrawable = new RoundDrawable(bmb);
                        }
                        ImageView profile = get();
                        profile.setImageDrawable(errorDrawable);
                        profile.invalidate();
                    }
                });
                String userName = profile.getUsername();
                profileName.setText(userName);
                // Replaces the default from onCreate, so the intent map decides which post path
                // Save takes. A missing key keeps the default.
                String type = hmap.get(INTENT_EXTRA_IS_COLLABORATED_PROJECT);
                if(type!=null) projectType = type;
            }
        });
    }

    private View.OnClickListener signOutClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs out, then finishes with RESULT_OK and no data; the caller can tell this from a
            // finished upload only by the missing URL extras.
            LorbelixSDK.session().logout();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    };

    private View.OnClickListener publicButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows only this check and resets the Save title, undoing the send title that the
            // collaborate option sets.
            checkPublic.setVisibility(View.VISIBLE);
            checkPrivate.setVisibility(View.GONE);
            checkCollobrate.setVisibility(View.GONE);
            saveMenuItem.setTitle(R.string.save);
        }
    };

    private View.OnClickListener privateButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkPublic.setVisibility(View.GONE);
            checkPrivate.setVisibility(View.VISIBLE);
            checkCollobrate.setVisibility(View.GONE);
            saveMenuItem.setTitle(R.string.save);
        }
    };

    private View.OnClickListener collabButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkPublic.setVisibility(View.GONE);
            checkPrivate.setVisibility(View.GONE);
            checkCollobrate.setVisibility(View.VISIBLE);
            // Collaborating is labelled as sending; getPrivacySettings maps this check to
            // COLLABORATIVE.
            saveMenuItem.setTitle(R.string.send);
        }
    };

    private View.OnClickListener learnToCollabClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a fresh dialog on every tap, with the collaborate title and a WebView that
            // loads the tutorial page.
            final Dialog dialog = new Dialog(self, R.style.new_feature_dialog);
            dialog.setContentView(R.layout.dialog_new_feature);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView idDNFTitle = (TextView)dialog.findViewById(R.id.idDNFTitle);
            idDNFTitle.setText(getResources().getString(R.string.collaborate));
            final WebView view = (WebView)dialog.findViewById(R.id.idDNFWebViewer);
            view.loadUrl("https://tutorial.example/collab.mp4");
            view.setVisibility(View.VISIBLE);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {
                            // Replaces the loaded page so its media stops; returning false still
                            // lets the dialog handle back and dismiss itself.
                            view.loadUrl("about:blank");
                            break;
                        }
                    }
                    return false;
                }
            });
            // Touches outside the dialog do not close it, so the back key is the path that goes
            // through the page reset above.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog window from outliving the paused activity; the
        // reference is cleared either way.
        if(sharingDialog!=null) {
            sharingDialog.dismiss();
        }
        sharingDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending upload from calling back into views or finish() after
        // destruction; the field is then nulled.
        if(compositeSubscription!=null){
            compositeSubscription.unsubscribe();
        }
        compositeSubscription = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A successful upload finishes the activity itself, so a non-null value here comes from
        // the error handler, e.g. "error.timeout"; back then returns RESULT_OK carrying that
        // string, and otherwise RESULT_CANCELED.
        if(lorbelixResultContentPageUrl!=null) {
            Intent data = new Intent();
            data.putExtra("lorbelixResultContentPageUrl", lorbelixResultContentPageUrl);
            data.putExtra("lorbelixResultContentVideoUrl", lorbelixResultContentVideoUrl);
            setResult(RESULT_OK,data);
        }
        else{
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.default_menu, menu);
        // The first item is hidden and disabled, so the cancel branch of onOptionsItemSelected is
        // not reachable from this menu as configured.
        MenuItem item =  menu.findItem(R.id.idDefMenu1);
        item.setTitle(R.string.cancel);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setVisible(false);
        item.setEnabled(false);
        item =  menu.findItem(R.id.idDefMenu2);
        item.setTitle(R.string.save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setVisible(true);
        // Kept so the visibility listeners and upload callbacks can retitle and enable it.
        saveMenuItem = item;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.idDefMenu1){
            setResult(RESULT_CANCELED);
            finish();
        } else if(id==R.id.idDefMenu2){
            try {
                // Exact match only; any other value, including the default and "collaborated.yes",
                // takes postToLorbelix.
                if(projectType.contentEquals("collaborated.promotion")) {
                    postPromotionToLorbelix();
                }else {
                    postToLorbelix();
                }
            } catch (Exception e) {
                Timber.e(e, "");
            }
        }

        else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Promotion path: privacy is always PUBLIC whatever check is shown, and collaborators are
     * always taken from the metadata, so the map must carry META_DATA.
     */
    private void postPromotionToLorbelix() throws JSONException {
        final String videoFile = hmap.get(INTENT_EXTRA_VIDEO);
        final String thumnailFile = hmap.get(INTENT_EXTRA_THUMBNAIL);
        final String videoRatio = hmap.get(INTENT_EXTRA_ASPECT_RATIO);
        final String jsonAppMetaData = hmap.get(INTENT_EXTRA_META_DATA);
        final String audioMetaFile = hmap.get(INTENT_EXTRA_META_AUDIO_FILE);
        VideoContent videoContent = new VideoContent("video/mp4", "image/jpg", new File(videoFile), new File(thumnailFile), videoRatio);
        videoContent.setAppData(new JSONObject(jsonAppMetaData));
        videoContent.setCategory(Content.Category.ACAPELLA);
        String caption = enterCaption.getText().toString();
        videoContent.setCaption(caption);
        videoContent.setPrivacySetting(Content.PrivacySetting.PUBLIC);
        final Gson gson = new Gson();
        final JsonParser jsonParser = new JsonParser();
        // The same JSON string is parsed twice: once into a JSONObject for the app data and once
        // through Gson into MetaAppData for the collaborator list.
        final MetaAppData metaAppData = gson.fromJson(jsonParser.parse(jsonAppMetaData), MetaAppData.class);
        List<Collaborator> collaborators = metaAppData.getCollaborators();
        videoContent.setCollaborators(collaborators);
        upLoadToLorbelix(audioMetaFile, videoContent);
    }

    /**
     * Filled by the upload callbacks and read by onBackPressed.
     */
    String lorbelixResultContentPageUrl;
    String lorbelixResultContentVideoUrl;
    private CompositeSubscription compositeSubscription;

    /**
     * Regular path: privacy follows the visible check, and metadata and collaborators are both
     * optional.
     */
    private void postToLorbelix() throws JSONException {
        final String videoFile = hmap.get(INTENT_EXTRA_VIDEO);
        final String thumnailFile = hmap.get(INTENT_EXTRA_THUMBNAIL);
        final String videoRatio = hmap.get(INTENT_EXTRA_ASPECT_RATIO);
        // Without META_DATA this stays empty, and the app data is left unset below.
        String jsonAppMetaData = "";
        if(hmap.containsKey(INTENT_EXTRA_META_DATA)){
            jsonAppMetaData = hmap.get(INTENT_EXTRA_META_DATA);
        }
        final String audioMetaFile = hmap.get(INTENT_EXTRA_META_AUDIO_FILE);
        // The video and thumbnail keys must be present, since java.io.File throws
        // NullPointerException when given a null path.
        VideoContent videoContent = new VideoContent("video/mp4", "image/jpg", new File(videoFile), new File(thumnailFile), videoRatio);
        // The null check covers a key that is present but mapped to null.
        if(jsonAppMetaData!=null&&jsonAppMetaData.length()>0) {
            videoContent.setAppData(new JSONObject(jsonAppMetaData));
        }
        videoContent.setCategory(Content.Category.ACAPELLA);
        String caption = enterCaption.getText().toString();
        videoContent.setCaption(caption);
        Content.PrivacySetting pSetting = getPrivacySettings();
        videoContent.setPrivacySetting(pSetting);
        // Collaborators are attached only when metadata exists and either COLLABORATIVE is
        // selected or projectType contains "collaborated.yes"; e.g. PUBLIC selected with
        // projectType "collaborated.yes" uploads publicly but still lists collaborators.
        if(jsonAppMetaData!=null&&jsonAppMetaData.length()>0
            &&(pSetting== Content.PrivacySetting.COLLABORATIVE
                                || projectType.contains("collaborated.yes"))){
            final Gson gson = new Gson();
            final JsonParser jsonParser = new JsonParser();
            final MetaAppData metaAppData = gson.fromJson(jsonParser.parse(jsonAppMetaData), MetaAppData.class);
            List<Collaborator> collaborators = metaAppData.getCollaborators();
            videoContent.setCollaborators(collaborators);
        }
        upLoadToLorbelix(audioMetaFile, videoContent);
    }

    private void upLoadToLorbelix(String audioMetaFile, VideoContent videoContent) {
        // The audio path is required by both post paths; it is wrapped as app data content with an
        // m4a type.
        File audioFile = new File(audioMetaFile);
        videoContent.setAppdataContent(new Content.AppdataContent(audioFile, "audio/m4a"));
        // Disabling Save before starting prevents a second upload while this one is in flight.
        saveMenuItem.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);
        final UploadTask<ContentResult> uploadTask = LorbelixSDK.session().upload(videoContent);
        // Callbacks are moved to the main thread because both touch views and finish the activity;
        // adding to the composite ties the subscription to onDestroy.
        compositeSubscription.add(uploadTask.getTask().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ContentResult>() {
                    @Override
                    public void call(ContentResult contentResult) {
                        lorbelixResultContentPageUrl = contentResult.getPage().getUrl();
                        lorbelixResultContentVideoUrl = contentResult.getVideo().getPublicUrl();
                        // Falls back to the private URL when the public one is null, so a private
                        // post still returns a video link.
                        if(lorbelixResultContentVideoUrl==null){
                            lorbelixResultContentVideoUrl = contentResult.getVideo().getPrivateUrl();
                        }
                        Intent data = new Intent();
                        data.putExtra("lorbelixResultContentPageUrl", lorbelixResultContentPageUrl);
                        data.putExtra("lorbelixResultContentVideoUrl", lorbelixResultContentVideoUrl);
                        // Collaboration here is judged by the check icon, not by projectType, so a
                        // promotion post never adds these sharing extras.
                        boolean isProjectClobrorated = checkCollobrate.getVisibility()==View.VISIBLE;
                        if (isProjectClobrorated) {
                            // A comma-separated list of package names handed back to the caller
                            // together with a plain-text media type.
                            String appList = "com.android.mms,com.google.android.gm,com.twitter.android,com.facebook.orca" +
                                    ",com.whatsapp,com.Slack,com.twitter.android";
                            data.putExtra("app.list", appList);
                            data.putExtra("media.type", "text/plain");
                            data.putExtra("project.collaborative", true);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "");
                        // Stores an error marker in the page URL so onBackPressed later returns
                        // RESULT_OK with this string instead of cancelling.
                        lorbelixResultContentPageUrl = "error."+throwable.getMessage();
                        progressLayout.setVisibility(View.GONE);
                        // Re-enabling Save and hiding the overlay lets the user retry with the
                        // same inputs.
                        saveMenuItem.setEnabled(true);
                        Toaster.show(self,R.layout.toaster2,getResources().getString(R.string.error_post));
                    }
                }));
    }

    /**
     * Maps the first visible check to a setting, testing public, then private, then collaborate;
     * if none is visible the result falls back to PRIVATE.
     */
    private Content.PrivacySetting getPrivacySettings() {
        Content.PrivacySetting pSetting = null;
        if (checkPublic.getVisibility() == View.VISIBLE) {
            pSetting = Content.PrivacySetting.PUBLIC;
        } else if (checkPrivate.getVisibility() == View.VISIBLE) {
            pSetting = Content.PrivacySetting.PRIVATE;
        } else if (checkCollobrate.getVisibility() == View.VISIBLE) {
            pSetting = Content.PrivacySetting.COLLABORATIVE;
        } else {
            pSetting = Content.PrivacySetting.PRIVATE;
        }
        return pSetting;
    }

    private void showSharingDialog() {
        // Stores the dialog in the field so onPause can dismiss it.
        sharingDialog = new Dialog(self, R.style.dialog_custom);
        sharingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharingDialog.setContentView(R.layout.dialog_sharing_to);
        sharingDialog.getWindow().setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams param = new android.view.WindowManager.LayoutParams();
        // Starts from the window's current attributes so only height, width and offset change.
        param.copyFrom(sharingDialog.getWindow().getAttributes());
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y is an offset of 40 pixels up from the bottom edge of the screen.
        param.y = 40;
        sharingDialog.getWindow().setAttributes(param);
        sharingDialog.show();
    }
}
