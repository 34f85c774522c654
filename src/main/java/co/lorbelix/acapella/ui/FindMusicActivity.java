/*
 * Screen for browsing trending music, searching tracks through the music API client, and
 * previewing or downloading a chosen track. onCreate binds the views, wires the search field and
 * starts the trending request. Results, errors and clicks go to separate action and listener
 * objects, which receive this activity and work on its package-visible fields. The shown requests
 * run on the io scheduler and deliver on the main thread. Each Subscription field holds one
 * request of its kind; a new one replaces the old after unsubscribing it, and onDestroy releases
 * them all along with the preview player.
 */
package co.lorbelix.acapella.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.FileUtils;

import com.lorbelix.itunesmusicsdk.ITunesApi;
import com.lorbelix.itunesmusicsdk.model.ItemSearch;
import com.lorbelix.itunesmusicsdk.model.ItemTrending;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class FindMusicActivity extends AdActivity {
    @Bind(R.id.idSearchScrollView)
    ScrollView searchBouncyList;

    @Bind(R.id.idTrendScrollView)
    ScrollView trendBouncyList;

    @Bind(R.id.idTrendList)
    ViewGroup trendingItemContainer;

    @Bind(R.id.idProgressBar)
    View progressBar;

    @Bind(R.id.idSearchList)
    ViewGroup searchItemContainer;

    @Bind(R.id.idSearchView)
    SearchView searchView;
    Subscription loadSubscription;
    ITunesApi iTunesApi;
    Subscription searchSubscription;
    private Subscription trendSubscription;
    private Subscription downloadSubscription;
    ListListener itemListener =new FindMusicItemActionListener(this);
    boolean searchActive;
    MusicPreviewController player;
    TextView searchText;
    final String tag=FindMusicActivity.class.getSimpleName();
    List<ItemTrending> trendingItems;
    List<ItemSearch> searchItems;
    /**
     * A new subject is made for every media download and the previous one is completed first, so
     * only the latest download's events reach ProgressShowAction.
     */
    private PublishSubject<Long> cancelSignal;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
        setContentView(R.layout.activity_music_search);
        activity=this;
        Timber.tag(tag);
        ButterKnife.bind(this);

        // Resets every request handle and the player so that the null checks elsewhere start from
        // a known state.
        trendSubscription = searchSubscription = downloadSubscription=loadSubscription=null;
        player=null;
        cancelSignal=null;
        searchActive = true;

        // Both lists stay hidden and the progress bar shows while the first trending request is in
        // flight.
        trendBouncyList.setVisibility(View.GONE);
        searchBouncyList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        setupSearchView();

        iTunesApi=new ITunesApi();
        trendSubscription=loadTrendingMusic();
    }


    /**
     * Fetches the track's preview from its preview URL and passes it to SongSavedAction, or the
     * failure to ProgressErrorAction. The earlier download is unsubscribed first, so starting a
     * new preview stops delivery for the old one. subscribeOn still moves the request onto the io
     * scheduler even though it comes after observeOn.
     */
    void downloadPreview(MusicPreviewController preview) {
        String previewUrl=preview.getItem().getPreviewUrl();
        progressBar.setVisibility(View.VISIBLE);
        if (downloadSubscription!=null) {
            downloadSubscription.unsubscribe();
        }

        downloadSubscription = iTunesApi
                .downLoadWithUserAgent(previewUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SongSavedAction(this, preview), new ProgressErrorAction(this));
    }


    /**
     * Downloads the full media into the fixed file workspace_music/music.mp4, replacing what the
     * last download left there, and hands that file to PreviewDownloadAction. The cached name
     * comes from the track id; for example, track id 12345 gives "12345.m4a".
     */
    void downloadMedia(MusicPreviewController preview) {
        if(cancelSignal !=null) {
            cancelSignal.onCompleted();
        }
        cancelSignal=PublishSubject.create();
        cancelSignal.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressShowAction(this));

        String musicFileName=String.valueOf(preview.getItem().getTrackId().intValue())+ ".m4a";
        File ext = FileUtils.getSubDir(activity, "workspace_music");
        File wavFile = new File(ext, "music.mp4");
        // downloadPreview uses the same handle, so a media download and a preview download never
        // run side by side.
        if (downloadSubscription!=null) {
            downloadSubscription.unsubscribe();
        }
        downloadSubscription = iTunesApi
                .downLoadMedia(activity.getApplicationContext(), cancelSignal, musicFileName, wavFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreviewDownloadAction(this, wavFile, preview), new MediaDownloadErrorAction(this));
    }



    /**
     * Hands the URI to whatever activity handles ACTION_VIEW for it, started in a new task.
     */
    void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Connects the search field to this activity's searchable configuration and to the query,
     * click and close listeners. It then recolours the platform's internal plate and text views,
     * which it looks up by their android ids.
     */
    private void setupSearchView() {
        if(searchView!=null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(queryListener);
            searchView.setOnSearchClickListener(new SearchClickListener(this));
            searchView.setOnCloseListener(new SearchCloseListener(this));

            // Restyle the platform's internal search plate and text field
            int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            View searchPlate = searchView.findViewById(searchPlateId);
            searchPlate.setBackgroundResource(R.color.light_grey);

            int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            searchText = (TextView) searchView.findViewById(searchSrcTextId);
            searchText.setTextColor(Color.BLACK);
            searchText.setHintTextColor(Color.LTGRAY);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player follows the activity lifecycle: it is paused in onPause and resumed here, but
        // only if one exists.
        if(player!=null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player!=null) {
            player.pause();
        }
    }

    /**
     * Cancels every outstanding request and stops the player before the superclass tears down, so
     * their result and error actions are no longer called. Completing cancelSignal also ends its
     * progress subscription.
     */
    @Override
    public void onDestroy() {
        if (trendSubscription!=null) {
            trendSubscription.unsubscribe();
            trendSubscription=null;
        }

        if (searchSubscription!=null) {
            searchSubscription.unsubscribe();
            searchSubscription=null;
        }

        if (loadSubscription!=null) {
            loadSubscription.unsubscribe();
            loadSubscription=null;
        }

        if (player!=null) {
            player.stop();
            player=null;
        }

        if (downloadSubscription!=null) {
            downloadSubscription.unsubscribe();
            downloadSubscription=null;
        }

        if (cancelSignal!=null) {
            cancelSignal.onCompleted();
        }

        super.onDestroy();
    }


    /**
     * Back works in two steps. If search results are showing, it clears the query and the results,
     * stops the player and fades the trending list back in over 1000 ms. Otherwise it hides and
     * empties the trending list, stops the player and finishes with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if(searchView!=null) {
            searchView.setQuery("", false);
        }
        if(searchItemContainer.getChildCount()>0) {
            searchBouncyList.setVisibility(View.GONE);
            // Alpha starts at 0 so the animation below fades the list from invisible to opaque.
            trendBouncyList.setAlpha(0.0f);
            trendBouncyList.setVisibility(View.VISIBLE);
            trendBouncyList.animate().setDuration(1000).alpha(1.0f).start();
            searchItemContainer.removeAllViews();
            if(player!=null) {
                player.stop();
                player=null;
            }
        }
        else {
            trendBouncyList.setVisibility(View.GONE);
            trendingItemContainer.removeAllViews();
            if(player!=null){
                player.stop();
                player=null;
            }
            setResult(RESULT_CANCELED);
            overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
            finish();
        }
    }




    /**
     * Shows a long, centred toast built from toast_layout. Any failure while inflating or showing
     * it is logged and swallowed, so callers never see an exception.
     */
    void showToast(final String text) {
        try {
            final View view = View.inflate(getApplicationContext(), R.layout.toast_layout, null);
            view.setBackgroundResource(R.color.grey);

            final TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText(text);

            final Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        } catch (Exception ex) {
            Timber.i(ex, "");
        }
    }

    private Subscription loadTrendingMusic() {
        return iTunesApi
                .getTrendingMusic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrendingMusicAction(this), new TrendingErrorAction(this));
    }

    /**
     * Runs one search with SearchResultAction and SearchErrorAction as callbacks. Returning the
     * handle lets the caller keep it, for example in searchSubscription, which onDestroy cancels.
     */
    Subscription searchMusic(final String searchText) {
        return iTunesApi
                .searchingMusic(searchText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SearchResultAction(this), new SearchErrorAction(this));
    }

    // No-op.
    final void logEvent(String category, String action, String label) {
    }


/**
 * Field initializers run before onCreate, so this listener already exists when setupSearchView
 * installs it.
 */
private SearchView.OnQueryTextListener queryListener =new SearchQueryListener(this);


private View.OnClickListener clickListener =new SearchViewClickListener(this);
}
