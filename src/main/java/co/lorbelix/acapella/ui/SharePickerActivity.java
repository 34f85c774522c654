package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.BouncyGridView;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SharePickerActivity extends AdActivity {


    @Bind(R.id.idBouncyGridView)
    BouncyGridView gridView;

    private HashMap<String, String> mediaInfo;
    SharePickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_picker);
        ButterKnife.bind(this);
        this.activity = this;

        Intent i = getIntent();
        if (i != null) {
            // mediaInfo stays null without an intent or the "media.content" extra. handleShareTarget
            // reads it without a check, so that extra is required.
            mediaInfo = (HashMap<String, String>) i.getSerializableExtra("media.content");
        }

        loadShareTargets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null until the gallery has loaded.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        return super.onOptionsItemSelected(item);
    }

    private void loadShareTargets() {

        Observable.just("video/*").flatMap(new SharePickerGalleryLoader(this)).
                subscribeOn(AndroidSchedulers.mainThread()).
                subscribe(new SharePickerListUpdater(this), new SharePickerErrorLogger(this));

    }

    void handleShareTarget(String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The type is required. Text and file path are optional extras.
        share.setType(mediaInfo.get("key.media.type"));

        String strMessage = mediaInfo.get("key.media.text");
        if (strMessage != null)
            share.putExtra(Intent.EXTRA_TEXT, strMessage);

        String uri = mediaInfo.get("key.media.path");
        if (uri != null)
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(uri)));

        // Limits the send to one package. startActivity throws ActivityNotFoundException if that
        // package cannot handle it.
        share.setPackage(packageName);
        this.activity.startActivity(share);
    }
}
