package co.lorbelix.acapella.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.ListListener;
import co.lorbelix.acapella.ui.MusicPreviewController;

import com.lorbelix.itunesmusicsdk.ITunesApi;
import com.lorbelix.itunesmusicsdk.model.ItemTrending;
import com.lorbelix.itunesmusicsdk.model.SearchedMusic;
import com.lorbelix.itunesmusicsdk.model.TrendingMusic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rx.functions.Action1;
import rx.subjects.PublishSubject;
import stubs.musicsearch.MusicSearchServer;

/**
 * The music search client and a song row of Find music against the music search replacement
 * server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
// Find music's screen stays out of the build until the screens its base class names build.
@Config(application = android.app.Application.class)
public class MusicSearchTest {

    private MusicSearchServer server;

    @Before
    public void start() throws Exception {
        server = MusicSearchServer.start(false);
        // ButterKnife's debounce flag is static: a tap of an earlier test whose re-enabling post was
        // dropped with that test's looper would leave every debounced button dead here.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The device's player is Robolectric's: every preview reads as a two second song.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aQueryFindsTheSongsHoldingEveryWordAndNoneForAnEmptyOrUnknownOne() {
        ITunesApi api = new ITunesApi();
        SearchedMusic found = api.searchingMusic("harbour TIDE").toBlocking().single();
        assertEquals(1, found.getResults().size());
        assertEquals("Low Tide", found.getResults().get(0).getTrackCensoredName());
        assertTrue(found.getResults().get(0).getArtworkUrl60().startsWith(server.url()));
        assertEquals(0, api.searchingMusic("").toBlocking().single().getResults().size());
        assertEquals(0, api.searchingMusic("polka").toBlocking().single().getResults().size());
    }

    @Test
    public void trendingPutsTheMostPreviewedSongFirstAndSaysWhetherAnySongMayBeUsed() {
        ITunesApi api = new ITunesApi();
        TrendingMusic before = api.getTrendingMusic().toBlocking().single();
        assertFalse(before.isUseAllMusic());
        assertEquals("Morning Chorus", before.getFeaturedMusic().get(0).getTrackCensoredName());
        api.downLoadWithUserAgent(before.getFeaturedMusic().get(4).getPreviewUrl()).toBlocking().single();
        ItemTrending first = api.getTrendingMusic().toBlocking().single().getFeaturedMusic().get(0);
        assertEquals("Paper Moon Lullaby", first.getTrackCensoredName());
        assertEquals("Mira Sol", first.getCollectionArtistName());
    }

    @Test
    public void onlySongsHeldWholeDownloadWholeWithProgressAndAFailedRequestIsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ITunesApi api = new ITunesApi();
        assertTrue(api.hasMedia(context, "1001").toBlocking().single());
        assertFalse(api.hasMedia(context, "1002").toBlocking().single());

        File target = new File(context.getCacheDir(), "music.m4a");
        final List<Long> progress = new ArrayList<>();
        PublishSubject<Long> signal = PublishSubject.create();
        signal.subscribe(new Action1<Long>() {
            public void call(Long bytes) {
                progress.add(bytes);
            }
        });
        assertEquals("1001.m4a", api.downLoadMedia(context, signal, "1001.m4a", target).toBlocking().single());
        // Five seconds of 8 kHz 16-bit mono after a 44 byte header.
        assertEquals(44 + 5 * 8000 * 2, target.length());
        assertEquals(Long.valueOf(target.length()), progress.get(progress.size() - 1));

        server.stop();
        assertTrue(api.searchingMusic("choir").materialize().toBlocking().single().isOnError());
    }

    @Test
    public void aRowLoadsItsArtworkAndOnATapPlaysItsPreviewThenOffersUseAndBuy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ItemTrending item = new ITunesApi().getTrendingMusic().toBlocking().single().getFeaturedMusic().get(2);
        final List<String> calls = new ArrayList<>();
        ListListener listener = new ListListener() {
            public void onUpdate(MusicPreviewController row) { calls.add("use"); }
            public void onRemove(MusicPreviewController row) { calls.add("buy"); }
            public void onProgress(int visibility) { calls.add("progress " + visibility); }
            public void onAdd(MusicPreviewController row) { calls.add("tap"); row.prepare(); }
        };
        View view = View.inflate(context, R.layout.item_music, null);
        // Shown in a window, as in the list, so that its debounced buttons take the next tap.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        ITuneController row = new ITuneController(context, view, item, 0, new Handler(Looper.getMainLooper()), true, listener);
        assertEquals("Seven Voices", row.title.getText().toString());
        assertEquals("Vocal Harbour - Harbour Songs", row.label.getText().toString());
        // The row shows the app icon until the song's 60 px artwork comes.
        for (int i = 0; i < 300 && ((BitmapDrawable) row.imageView.getDrawable()).getBitmap().getWidth() != 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(60, ((BitmapDrawable) row.imageView.getDrawable()).getBitmap().getWidth());

        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.mediaController.isSelected());
        assertEquals("00:02", row.timer.getText().toString());
        assertEquals(View.VISIBLE, row.useSongButton.getVisibility());
        row.mediaController.performClick();
        assertFalse(row.mediaController.isSelected());

        shadowOf(Looper.getMainLooper()).idle();
        row.useSongButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row.buySongButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[tap, progress " + View.GONE + ", use, buy]", calls.toString());
    }
}
