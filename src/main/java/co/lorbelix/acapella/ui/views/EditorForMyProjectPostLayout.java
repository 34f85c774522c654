/*
 * Shows a strip of editor buttons (import, privacy, share, delete) for one post and turns each tap
 * into a confirmation dialog or a share intent. After inflation it binds the buttons, caches the
 * hosting Activity and its ApplicationState, hides privacy, and creates four detached placeholder
 * views that other code can listen on. setPost and setCallback must be called before any button is
 * used, since the handlers dereference both weak references directly. prepareProject rebuilds the
 * workspace from the post's metadata and downloads, and loadWorkspaceFile hands that same folder
 * to the callback.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.ui.MyProjectActivity;
import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.acapella.util.VideoComposerHelper;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;
import co.lorbelix.sdk.server.models.metaappdata.UrlKey;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.ShareActivity;
import co.lorbelix.sdk.util.Downloader;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class EditorForMyProjectPostLayout extends LinearLayout {

    /**
     * These are never added to the layout and only carry tags and click listeners;
     * showNewProjectDialog clicks editTriggerView programmatically.
     */
    public View deletedView;
    public View privacyView;
    public View shareView;
    public View editTriggerView;
    ApplicationState applicationState;
    EditorForMyProjectPostLayout selfLayout;
    /**
     * Whoever supplies the callback and post must keep them strongly reachable while the buttons
     * can be clicked, because every use calls get() and dereferences the result.
     */
    WeakReference<VideoComposerHelper> callbackRef;
    WeakReference<Post> postRef;
    Activity activity;
    private Object pendingTag;

    @Bind(R.id.idImport)
    View vImport;
    @Bind(R.id.idPrivacy)
    View vPrivacy;
    @Bind(R.id.idShare)
    View vShare;
    @Bind(R.id.idDelete)
    View vDelete;
    /**
     * The privacy button is excluded, so visibility and enabling changes made through this list
     * leave it as onFinishInflate set it.
     */
    @Bind({R.id.idDelete, R.id.idShare, R.id.idImport})
    List<View> editorLayouts;

    /**
     * setVisibilityAndEnableButtons applies this setter; showNewProjectDialog uses enablingSetter
     * to disable the list before showing its dialog.
     */
    private final ButterKnife.Setter<View, Boolean> visibilitySetter =
            new VisibilitySetter(this);
    final ButterKnife.Setter<View, Boolean> enablingSetter=
            new EnabledStateSetter(this);

    public EditorForMyProjectPostLayout(Context context) {
        super(context);
    }

    public EditorForMyProjectPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorForMyProjectPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In edit mode nothing runs, including super.onFinishInflate, so all bound and placeholder
     * fields stay null.
     */
    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();

            ButterKnife.bind(this);
            this.selfLayout = this;
            // Requires inflation with an Activity context whose Application is an
            // ApplicationState; any other context fails these casts.
            this.activity = (Activity) this.getContext();
            applicationState = (ApplicationState) activity.getApplication();
            pendingTag = null;

            vImport.setVisibility(View.VISIBLE);
            vPrivacy.setVisibility(View.GONE);
            vShare.setVisibility(View.VISIBLE);
            vDelete.setVisibility(View.VISIBLE);

            deletedView = new View(getContext());
            privacyView = new View(getContext());
            shareView = new View(getContext());
            editTriggerView = new View(getContext());
        }
    }

    /**
     * Only delete, share and import change; privacy keeps the visibility set in onFinishInflate.
     * ItemMyProjectPostLayout calls this with false to hide them and with its edit toggle state to
     * show them.
     */
    public void setVisibilityAndEnableButtons(boolean doEnable){
        ButterKnife.apply(editorLayouts, visibilitySetter, Boolean.valueOf(doEnable));
    }

    public EditorForMyProjectPostLayout setCallback(VideoComposerHelper callback) {
        this.callbackRef = new WeakReference<>(callback);
        return this;
    }

    public EditorForMyProjectPostLayout setPost(Post post) {
        this.postRef = new WeakReference<>(post);
        return this;
    }

    @OnClick(R.id.idImport)
    public void onImportClickedEvent(View v) {
        showNewProjectDialog(v);
    }

    @OnClick(R.id.idPrivacy)
    public void onPrivacyClickedEvent(View v) {
       showPrivacyDialog(v);
    }

    @OnClick(R.id.idDelete)
    public void onDeleteClickedEvent(View v) {
        showDeleteDialog(v);
    }

    @OnClick(R.id.idShare)
    public void onShareClickedEvent(View v) {
        if (activity instanceof MyProjectActivity) {
              Post post = postRef.get();
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("media.type", "video/*");
        intent.putExtra("media.page.url", post.getPageUrl());
        intent.putExtra("media.video.url", post.getVideoUrl());
        intent.putExtra("media.caption", post.getDescription());
        activity.startActivity(intent);
        }
    }

    /**
     * runOnUiThread runs the ClearDownloadsAndFinish runnable at once when already on the main
     * thread and otherwise queues it there.
     */
    void dispatchOnUiThread(final Intent i) {
        activity.runOnUiThread(new ClearDownloadsAndFinish(this, i));
    }

    private void showNewProjectDialog(View v) {
        Post post = null;
        Context context = null;
        Dialog dialog = null;
        Button cancelWork = null;
        Button confirmWork = null;

        // Buttons are disabled first so further taps cannot reach them while the dialog is up. The
        // fresh tag and performClick then notify whatever listener sits on editTriggerView, which
        // in ItemMyProjectPostLayout is a ProgressToggleClickListener.
        ButterKnife.apply(editorLayouts, this.enablingSetter, Boolean.valueOf(false));
        this.editTriggerView.setTag(new Object());
        this.editTriggerView.performClick();

        post = postRef.get();
        context = this.getContext();
        dialog = new Dialog(context, R.style.cust_dialog);

        dialog.setContentView(R.layout.dialog_new_project);
        dialog.setTitle(R.string.new_project);
        cancelWork = (Button) dialog.findViewById(R.id.idCancel);
        cancelWork.setOnClickListener(new DismissAndResetClickListener(this, dialog));

        confirmWork = (Button) dialog.findViewById(R.id.idYes);
        confirmWork.setOnClickListener(new ContextDismissClickListener(this, context, dialog));

        dialog.show();
    }

    /**
     * Wipes and refills the workspace1 folder for the post. The ratio, duration and frame id from
     * the post's app-data JSON go both to the callback and into saved preferences. The thumbnail,
     * the video and the first metadata URL are then downloaded as one chain.
     */
    void prepareProject(final Context context) {
        File cacheDir = null;
        Post post = null;
        String postMetaData = null;
        JsonParser parser = null;
        JsonElement json = null;
        Gson gson = null;
        MetaAppData appData = null;
        int ratio = 0;
        int duration = 0;
        int frameId = 0;
        List<UrlKey> urlKeys = null;
        Observable downloadThumb = null;
        Observable downloadVideo = null;
        Observable downloadMetaappdata = null;

        cacheDir = FileUtils.getSubDir(context, "workspace1");

        FileUtils.deleteRecursive(context, cacheDir);

        post = this.postRef.get();
        postMetaData = post.getAppData();

        parser = new JsonParser();
        // Malformed app-data JSON makes Gson throw here, before any callback value is set or any
        // download starts.
        json = parser.parse(postMetaData);

        gson = new Gson();
        appData = gson.fromJson(json, MetaAppData.class);

        ratio = appData.getRatio().intValue();
        this.callbackRef.get().setVideoRatio(ratio);
        duration = appData.getDuration().intValue();
        this.callbackRef.get().setVideoDuration(duration);
        frameId = Integer.valueOf(appData.getFrameID());
        this.callbackRef.get().setLayout(frameId);

        this.applicationState.preferences.
                setAspectRatioIndex(ratio).
                setVideoLength(duration).
                setFrameId(frameId).
                save(context);

        downloadThumb = Downloader.downLoad(post.getThumbnailUrl());
        downloadThumb = downloadThumb.flatMap(new ThumbnailDownloadFunc(this));

        downloadVideo = Downloader.downLoad(post.getVideoUrl());
        downloadVideo = downloadVideo.flatMap(new VideoDownloadFunc(this));

        urlKeys = appData.getMCAppdataDownloadUrlsKey();

        // Only the first download key is used; an empty key list throws IndexOutOfBoundsException.
        downloadMetaappdata = Downloader.downLoad(
                urlKeys.get(0).getMCAppdataDownloadUrlKey());
        downloadMetaappdata = downloadMetaappdata.flatMap(new MetaDataDownloadFunc(this, appData));

        // concat subscribes to each source only after the previous one completes, so the downloads
        // run one after another rather than in parallel, and an error skips the rest. Work runs on
        // the io scheduler and results arrive on computation threads, so the per-item, error and
        // completion actions all run off the main thread.
        Observable.concat(downloadThumb, downloadVideo, downloadMetaappdata).
                subscribeOn(Schedulers.io()).
                observeOn(Schedulers.computation()).
                subscribe(
                        new ImportLogAction(this),
                        new ErrorHandlerAction(this),
                        new EditorRefreshAction(this)
                );
    }

    /**
     * Resolves workspace1 through the application context, which gives the same folder
     * prepareProject filled. It sets that folder on the callback and then starts
     * prepareCollaboration with an ExportResultListener.
     */
    final void loadWorkspaceFile() {
        File workspaceFolder = null;

        workspaceFolder = FileUtils.getSubDir(this.activity.getApplicationContext(), "workspace1");
        this.callbackRef.get().
                setWorkspaceFolder(
                        workspaceFolder.getAbsolutePath()
                ).prepareCollaboration(new ExportResultListener(this));
    }

    /**
     * Cancel is looked up as idNo here rather than idCancel as in the other dialogs; the tapped
     * view is handed to the confirm listener together with the dialog.
     */
    private void showDeleteDialog(View v)
    {
        Context context = null;
        Dialog dialog = null;
        Button cancelWork = null;
        Button confirmWork = null;

        context = this.getContext();
        dialog = new Dialog(context, R.style.cust_dialog);

        dialog.setContentView(R.layout.dialog_delete);
        dialog.setTitle(R.string.delete);

        cancelWork = (Button) dialog.findViewById(R.id.idNo);
        cancelWork.setOnClickListener(new DeleteCancelClickListener(this, dialog));

        confirmWork = (Button) dialog.findViewById(R.id.idYes);
        confirmWork.setOnClickListener(new DeletePostClickListener(this, v, dialog));

        dialog.show();
    }

    private void showPrivacyDialog(View v) {
        Context context = null;
        Dialog dialog = null;

        Button confirmWork = null;
        Button cancelWork = null;

        View privateOption = null;
        View publicOption = null;

        View privateCheckMark = null;

        context = getContext();
        dialog = new Dialog(context, R.style.cust_dialog);

        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setTitle(R.string.privacy);

        confirmWork = (Button) dialog.findViewById(R.id.idYes);
        // The confirm button's Boolean tag starts false; the public option's listener receives
        // this button and the dialog.
        confirmWork.setTag(Boolean.valueOf(false));

        cancelWork = (Button) dialog.findViewById(R.id.idCancel);

        privateOption = dialog.findViewById(R.id.idDPrivate);
        publicOption = dialog.findViewById(R.id.idDPublic);

        publicOption.setOnClickListener(new PublicOptionClickListener(this, confirmWork, dialog));

        privateCheckMark = privateOption.findViewById(R.id.idDPrivateCheck);
        // The private check mark is shown on every opening, whatever the post's featured flag.
        privateCheckMark.setVisibility(View.VISIBLE);

        privateOption.setOnClickListener(new PrivateOptionClickListener(this, dialog));

        cancelWork.setOnClickListener(new DismissClickListener(this, dialog));

        confirmWork.setOnClickListener(new VisibilityClickListener(this, v, dialog));

        dialog.show();
    }
}
