/*
 * Shows a grid of share targets for one piece of media and sends the media to the target the user
 * taps. onCreate reads the media details from the launching intent. It then builds the target
 * list: activities that accept ACTION_SEND for the media type, filtered by an allow list. That
 * list goes to ShareActivityAdapter, which calls shareToBy on a tap. shareToBy either copies the
 * cached video into the gallery directory on an io thread, or fires a send intent aimed at the
 * chosen package. All Rx work shares one CompositeSubscription that onDestroy cancels, and the
 * back button returns the last chosen target to the caller.
 */
package co.lorbelix.sdk.ui;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.util.MediaScanner;
import co.lorbelix.sdk.util.RunnableExtended;
import co.lorbelix.sdk.util.StreamUtils;
import co.lorbelix.sdk.views.BouncyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ShareActivity extends MCBaseActivity {

    public static final String KEY_MEDIA_TYPE = "key.media.type";
    public static final String KEY_MEDIA_COLLABORATIVE = "key.media.collaborative";
    public static final String KEY_MEDIA_TEXT = "key.media.text";
    public static final String KEY_MEDIA_LOCATION = "key.media.path";
    public static final String MEDIA_CONTENT = "media.content";
    /**
     * Set from the "reshare.post" boolean extra; together with isProjectCollaborative it keeps the
     * Gallery entry out of the target list.
     */
    boolean isFromReSharePost;
    /**
     * True whenever the "project.collaborative" extra is present, whatever its value; it retitles
     * the action bar, hides Gallery and makes every non-Gallery tap share the page link.
     */
    boolean isProjectCollaborative;
    /**
     * Same object as this, so anonymous classes can reach the activity without ShareActivity.this.
     */
    ShareActivity self;
    BouncyGridView gridView;
    String mediaType;
    ShareActivityAdapter listAdapter;
    private String mediaPageUrl;
    private String mediaVideoUrl;
    /**
     * Directory of the rendered video; together with videoCachedName it forms the source file
     * through new File(dir, name), both for gallery copies and for file shares.
     */
    private String videoCachedLocation;
    private Handler handler;
    private String videoCachedName;
    private final String GALLERY= "Acapella";
    private final String NAME_OF_DIR_FOR_SHARING_TO_SOCIAL= "ForSharingToSocial";
    private final String NAME_OF_VIDEO_FILE= "acapella";
    private String mediaCaption;
    /**
     * Destination directory for gallery copies, taken from the "gallery.dir" extra.
     */
    private String appGalleryDir;
    private CompositeSubscription compositeSubscription;
    /**
     * Shared with ShareActivityAdapter, which shows it on every tap and hides it when the tapped
     * cell's fade ends.
     */
    View progressBar;
    /**
     * Last target tapped, a package name or "Gallery", set by the adapter and returned by
     * onBackPressed; stays null if nothing was tapped.
     */
    String nameOfSocialSharedWith;
    /**
     * Allow list of package names: a queried app is offered only if one of these entries contains
     * its package name. A comma separated "app.list" extra replaces the whole list.
     */
    private String[] namesOfAppsAvaliable = {"com.google.android.apps.plus", "com.google.android.youtube", "com.google.android.gm", "com.whatsapp", "kik.android", "com.android.mms",
            "jp.naver.line.android", "com.instagram.android", "com.kakao.talk", "com.tencent.mobileqq", "com.tencent.mm", "com.twitter.android", "com.facebook.orca",
            "com.tumblr", "com.facebook.katana", "com.vkontakte.android"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        self = this;
        handler = new Handler();
        compositeSubscription = new CompositeSubscription();

        gridView = (BouncyGridView) findViewById(R.id.idBouncyGridView);

        progressBar = findViewById(R.id.idProgressBar);

        final TextView tv = (TextView) progressBar.findViewById(R.id.idGreyProgressLayoutTextView);
        tv.setText(getResources().getString(R.string.exporting));
        tv.setVisibility(View.VISIBLE);
        // The overlay starts hidden and carries the exporting label, so it reads correctly
        // whenever a gallery copy shows it.
        progressBar.setVisibility(View.GONE);

        Intent intent = getIntent();
        mediaType = intent.getStringExtra("media.type");
        mediaPageUrl = intent.getStringExtra("media.page.url");
        mediaVideoUrl = intent.getStringExtra("media.video.url");
        mediaCaption = intent.getStringExtra("media.caption");
        isProjectCollaborative = intent.hasExtra("project.collaborative");
        if (isProjectCollaborative) {
            actionBar.setTitle(getResources().getString(R.string.send));
        }
        videoCachedLocation = intent.hasExtra("video.cached.location") ? intent.getStringExtra("video.cached.location") : null;
        videoCachedName = intent.hasExtra("video.cached.name") ? intent.getStringExtra("video.cached.name") : null;
        appGalleryDir = intent.hasExtra("gallery.dir") ? intent.getStringExtra("gallery.dir") : null;
        String appList = intent.hasExtra("app.list") ? intent.getStringExtra("app.list") : null;
        if (appList != null) {
            namesOfAppsAvaliable = appList.split(",");
        }
        isFromReSharePost = intent.hasExtra("reshare.post") ? intent.getBooleanExtra("reshare.post", false) : false;
        // No subscribeOn is set, so the list is built on the main thread during this subscribe
        // call. The adapter is created only once the list arrives; a failure is only logged and
        // leaves the grid empty.
        compositeSubscription.add(getAppsThatAcceptWith()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        listAdapter = new ShareActivityAdapter(ShareActivity.this, self, 0, strings);
                        gridView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "");
                    }
                }));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing re-binds each cell, and getView resets its alpha, so a cell still dimmed from
        // a tap is shown at full opacity again.
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back always reports RESULT_OK with the chosen target, or null, and finishes.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("social.shared.with", nameOfSocialSharedWith);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Cancels the app list query and any gallery copy still running, so their callbacks never
     * touch the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Emits a single list: "Gallery" first when allowed, then the package names of activities that
     * handle ACTION_SEND for mediaType and pass isPackageAvaliable. Each name is compared only
     * with the one before it in the query result, so only back to back repeats drop out: A, A, B,
     * A gives A, B, A. Any exception is logged and passed to onError.
     */
    private Observable<List<String>> getAppsThatAcceptWith() {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                List<String> result = new ArrayList<>();
                //offer saving to the gallery unless resharing or collaborating
                if (!isFromReSharePost && !isProjectCollaborative) {
                    result.add("Gallery");
                }
                try {
                    String lastName = "";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(mediaType);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, 0);
                    getPackageManager();
                    Iterator<ResolveInfo> iterator = resInfoList.iterator();
                    while (iterator.hasNext()) {
                        ResolveInfo resolveInfo = iterator.next();
                        boolean isNotDuplicate = !resolveInfo.activityInfo.packageName.contentEquals(lastName);
                        boolean isAvaliable = isPackageAvaliable(resolveInfo.activityInfo.packageName);
                        if (isNotDuplicate && isAvaliable) {
                            result.add(resolveInfo.activityInfo.packageName);
                        }
                        // Updated for rejected entries too, so the repeat check always looks at
                        // the previous query row, not the previous row that was added.
                        lastName = resolveInfo.activityInfo.packageName;
                    }
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Timber.e(e, "");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Routes a tap by the string's content. Anything containing "Gallery" copies the video. The
     * collaborative case and five fixed packages get the page URL as plain text. Every other
     * target gets the video file. When the needed URL or cached location is null or empty, nothing
     * is sent.
     */
    final void shareToBy(String packName) {
        if (packName.contains("Gallery")) { //save to gallery

            // The copy is attempted even without a cached location; the bar only appears when
            // there is one, and a failed copy hides it again.
            if (videoCachedLocation != null && videoCachedLocation.length() > 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            saveVideoToGallery();
        } else if (isProjectCollaborative || packName.contains("com.facebook.katana") || packName.contains("com.twitter.android") || packName.contains("com.whatsapp") || packName.contains("com.facebook.orca") || packName.contains("com.google.android.gm")) {// work for links.
            if (mediaPageUrl != null && mediaPageUrl.length() > 0) {
                share(null, "text/plain", mediaPageUrl, packName);
            }
        } else { // work for videos
            String filePath;
            if (videoCachedLocation != null && videoCachedLocation.length() > 0) {
                filePath = new File(videoCachedLocation, videoCachedName).getAbsolutePath();
                // The text is a fixed prefix followed by the caption; a null caption is
                // concatenated as the word null.
                share(filePath, mediaType, "Acapella App  " + mediaCaption, packName);
            }
        }
    }

    private void share(String absoluteFilePath, String mimeType, String textToShare, String packName) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        if (absoluteFilePath != null && absoluteFilePath.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(absoluteFilePath)));
        }
        if (textToShare != null && textToShare.length() > 0) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Acapella App");

        shareIntent.setPackage(packName);
        startActivity(shareIntent);
    }

    /**
     * Copies the cached video into appGalleryDir as "acapella" + millis + ".mp4" (1234 gives
     * acapella1234.mp4), shows a toast and starts a media scan. Any failure is only logged and
     * hides the progress bar. The copy runs on an io thread, so the progress bar shows meanwhile;
     * the rest comes back to the main thread, and onDestroy drops it.
     */
    public File saveVideoToGallery() {
        compositeSubscription.add(Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File src = new File(videoCachedLocation, videoCachedName);
                    long currentTimeInMillis = System.currentTimeMillis();

                    String filename = NAME_OF_VIDEO_FILE + String.valueOf(currentTimeInMillis) + ".mp4";
                    File file = new File(appGalleryDir, filename);

                    StreamUtils.copy(src, file);
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        createMessageForSaveToGallery();
                        startMediaScan(file);
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        Timber.e(e, "");
                    }
                }));
        return null;
    }

    /**
     * Builds and shows a short custom toast, centred on screen, with a black background, the
     * saved-to-gallery text and the gallery icon; the returned Toast is already showing.
     */
    private Toast createMessageForSaveToGallery() {
        final View toastLayout = View.inflate(getApplicationContext(), R.layout.save_to_gallery_toaster, null);
        toastLayout.setBackgroundResource(android.R.color.black);

        final LinearLayout container = (LinearLayout) toastLayout;
        container.setLayoutTransition(new LayoutTransition());

        final TextView toastMessage = (TextView) toastLayout.findViewById(R.id.text);
        toastMessage.setText(self.getResources().getString(R.string.your_project_save_to_gallery));
        toastMessage.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics()));

        final ImageView toastIcon = (ImageView) toastLayout.findViewById(R.id.image);
        toastIcon.setImageDrawable(ContextCompat.getDrawable(self, R.drawable.ic_gallery));

        final Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
        return toast;
    }

    /**
     * Returns true when any allowed entry contains packName as a substring, so an exact entry
     * matches and so does a shorter name inside one: "com.google.android" matches
     * "com.google.android.gm".
     */
    final boolean isPackageAvaliable(String packName) {
        boolean result = false;
        for (final String packageName : namesOfAppsAvaliable) {
            if (packageName.contains(packName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The handler was created on the main thread in onCreate, so the scan starts there after the
     * current success callback has returned.
     */
    private void startMediaScan(final File file) {
        handler.post(new RunnableExtended<File>(file) {
            @Override
            public void run(final File file) {
                final MediaScanner scanner = new MediaScanner(self);
                scanner.startScan(file.getAbsolutePath());
            }
        });
    }

}
