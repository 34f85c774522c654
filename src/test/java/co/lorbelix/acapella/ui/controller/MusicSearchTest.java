/*
 * Exercises the music API client against a loopback server that is started before each test and
 * stopped after it. Robolectric's media player reports every source as two seconds long. The tests
 * cover word search, the trending order and its use-all flag, and whether a track's media is held.
 * They also cover downloading a track with byte progress and the error a request gives once the
 * server is gone. Each client call returns an Rx observable, and the tests block on it for its
 * single value.
 */
package co.lorbelix.acapella.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
        // The device's player is Robolectric's: every preview reads as a two second song.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // MediaInfo takes a duration in milliseconds and a preparation delay, so 2000 and
                // 0 give a two second track that is prepared at once.
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
    }

    @After
    public void stop() {
        // Stopped after each test so the next test's start creates a server of its own.
        server.stop();
    }

    @Test
    public void aQueryFindsTheSongsHoldingEveryWordAndNoneForAnEmptyOrUnknownOne() {
        ITunesApi api = new ITunesApi();
        // Matching ignores case, and a song must hold every word to be found, so these two words
        // give a single result.
        SearchedMusic found = api.searchingMusic("harbour TIDE").toBlocking().single();
        assertEquals(1, found.getResults().size());
        assertEquals("Low Tide", found.getResults().get(0).getTrackCensoredName());
        // Artwork addresses point back at the running server.
        assertTrue(found.getResults().get(0).getArtworkUrl60().startsWith(server.url()));
        assertEquals(0, api.searchingMusic("").toBlocking().single().getResults().size());
        assertEquals(0, api.searchingMusic("polka").toBlocking().single().getResults().size());
    }

    @Test
    public void trendingPutsTheMostPreviewedSongFirstAndSaysWhetherAnySongMayBeUsed() {
        ITunesApi api = new ITunesApi();
        TrendingMusic before = api.getTrendingMusic().toBlocking().single();
        // Before any preview has been fetched, the flag allowing every song is off.
        assertFalse(before.isUseAllMusic());
        assertEquals("Morning Chorus", before.getFeaturedMusic().get(0).getTrackCensoredName());
        // Fetching the fifth featured song's preview counts for it, which moves that song to the
        // top of the next trending answer.
        api.downLoadWithUserAgent(before.getFeaturedMusic().get(4).getPreviewUrl()).toBlocking().single();
        ItemTrending first = api.getTrendingMusic().toBlocking().single().getFeaturedMusic().get(0);
        assertEquals("Paper Moon Lullaby", first.getTrackCensoredName());
        assertEquals("Mira Sol", first.getCollectionArtistName());
    }

    @Test
    public void onlySongsHeldWholeDownloadWholeWithProgressAndAFailedRequestIsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ITunesApi api = new ITunesApi();
        // The server holds track 1001 and not track 1002.
        assertTrue(api.hasMedia(context, "1001").toBlocking().single());
        assertFalse(api.hasMedia(context, "1002").toBlocking().single());

        File target = new File(context.getCacheDir(), "music.m4a");
        final List<Long> progress = new ArrayList<>();
        // The subject receives byte counts while the download runs, and the subscriber keeps every
        // one so the last can be compared with the file size.
        PublishSubject<Long> signal = PublishSubject.create();
        signal.subscribe(new Action1<Long>() {
            public void call(Long bytes) {
                progress.add(bytes);
            }
        });
        assertEquals("1001.m4a", api.downLoadMedia(context, signal, "1001.m4a", target).toBlocking().single());
        // Five seconds of 8 kHz 16-bit mono after a 44 byte header.
        assertEquals(44 + 5 * 8000 * 2, target.length());
        // The last progress value equals the full length, 44 + 80000 = 80044 bytes.
        assertEquals(Long.valueOf(target.length()), progress.get(progress.size() - 1));

        server.stop();
        // materialize turns the failure into a notification instead of a thrown exception, so with
        // the server stopped the test can check isOnError.
        assertTrue(api.searchingMusic("choir").materialize().toBlocking().single().isOnError());
    }
}
