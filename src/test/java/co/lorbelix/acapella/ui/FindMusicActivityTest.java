/*
 * Runs FindMusicActivity against MusicSearchServer on loopback, started by each test with or
 * without its use-all-music flag and stopped in @After. Search results, artwork and downloads
 * arrive asynchronously, so tests poll with waitFor, which sleeps 10 ms and idles the main looper
 * up to 500 times. Rows are ITuneController objects kept as each list child's tag, and play taps a
 * row and waits until its media controller is selected. The cases are the trending list, queries,
 * empty and failing searches, preview playback, using and buying a song, and handing the song to
 * MetronomeMusicActivity.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.controller.ITuneController;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.musicsearch.MusicSearchServer;

/**
 * Find music against the music search replacement server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMusicActivityTest {

    /**
     * Set to null by tests that stop the server themselves, so stopServer skips it.
     */
    private MusicSearchServer server;

    @Before
    public void mediaPlayerKnowsEveryPreview() throws ReflectiveOperationException {
        co.lorbelix.acapella.Debounce.open();
        // The device's player is Robolectric's: every preview reads as a twenty second song.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // 20000 ms duration with no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(20000, 0);
            }
        });
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private FindMusicActivity open(boolean useAllMusic) throws Exception {
        // The flag decides whether the server lets every song be used or only the songs it holds
        // whole.
        server = MusicSearchServer.start(useAllMusic);
        final FindMusicActivity activity = Robolectric.buildActivity(FindMusicActivity.class).setup().get();
        // The trending load is done once the progress bar is gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.progressBar.getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Bounded at 500 rounds of 10 ms plus looper work, about five seconds; the assertion after
        // the loop then fails instead of hanging.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static ITuneController row(android.view.ViewGroup list, int index) {
        return (ITuneController) list.getChildAt(index).getTag();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has shown since the last reset; the message sits in the custom view's
        // R.id.text.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    private static void waitForArtwork(final ITuneController row) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row shows the app icon until the song's 60 px artwork comes.
                return ((BitmapDrawable) row.imageView.getDrawable()).getBitmap().getWidth() == 60;
            }
        });
    }

    /** Taps a row, which checks the song and plays its preview, and waits until it plays. */
    private static ITuneController play(android.view.ViewGroup list, int index) throws Exception {
        final ITuneController row = row(list, index);
        // A selected media controller means the preview is playing.
        list.getChildAt(index).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.mediaController.isSelected();
            }
        });
        return row;
    }

    @Test
    public void opensWithTheTrendingListAndItsArtwork() throws Exception {
        FindMusicActivity activity = open(true);

        assertEquals(View.VISIBLE, activity.trendBouncyList.getVisibility());
        // The server's trending list has six songs.
        assertEquals(6, activity.trendingItemContainer.getChildCount());
        ITuneController first = row(activity.trendingItemContainer, 0);
        assertEquals("Morning Chorus", first.title.getText().toString());
        assertEquals("The Lantern Choir - First Light", first.label.getText().toString());
        assertTrue(first.isEnabled());
        waitForArtwork(first);
    }

    @Test
    public void aQueryListsTheMatchingSongsWithArtwork() throws Exception {
        final FindMusicActivity activity = open(true);

        // Passing true submits the query, which starts the search.
        activity.searchView.setQuery("harbour", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.searchItemContainer.getChildCount() == 2;
            }
        });
        // A search result hides the trending list and shows the search list.
        assertEquals(View.GONE, activity.trendBouncyList.getVisibility());
        assertEquals(View.VISIBLE, activity.searchBouncyList.getVisibility());
        ITuneController hit = row(activity.searchItemContainer, 1);
        assertEquals("Low Tide", hit.title.getText().toString());
        // Search rows take the enabled state of the first trending row.
        assertTrue(hit.isEnabled());
        waitForArtwork(hit);

        // Back returns to the trending list.
        activity.onBackPressed();
        // The first back clears the search and stays on the screen.
        assertEquals(0, activity.searchItemContainer.getChildCount());
        assertEquals(View.VISIBLE, activity.trendBouncyList.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyQuerySearchesNothingAndNoHitsSayNotFound() throws Exception {
        final FindMusicActivity activity = open(true);

        // An empty query leaves the trending list in place and shows no toast.
        activity.searchView.setQuery("", true);
        assertEquals(View.VISIBLE, activity.trendBouncyList.getVisibility());
        assertEquals(null, toastText());

        activity.searchView.setQuery("polka", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.progressBar.getVisibility() == View.GONE;
            }
        });
        // polka matches no song, so the not-found toast shows and the list stays empty.
        assertEquals(activity.getString(R.string.no_found_result), toastText());
        assertEquals(0, activity.searchItemContainer.getChildCount());
    }

    @Test
    public void failedRequestsSayErrorSearch() throws Exception {
        server = MusicSearchServer.start(true);
        // The server is started and stopped at once, so its address refuses connections and the
        // trending load fails.
        server.stop();
        final FindMusicActivity activity = Robolectric.buildActivity(FindMusicActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Error Search!".equals(toastText());
            }
        });
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(0, activity.trendingItemContainer.getChildCount());
        // Cleared so stopServer does not stop it a second time.
        server = null;

        // Reset so the next wait only passes on a toast from the failed search, not on the earlier
        // one.
        ShadowToast.reset();
        activity.searchView.setQuery("choir", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Error Search!".equals(toastText());
            }
        });
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(0, activity.searchItemContainer.getChildCount());
    }

    @Test
    public void aPreviewPlaysPausesAndStops() throws Exception {
        FindMusicActivity activity = open(true);
        ITuneController row = play(activity.trendingItemContainer, 1);
        assertEquals(View.VISIBLE, row.mediaControllerLayout.getVisibility());
        // The song's length, or the 30 s countdown once progress ticks have come (how many depends on the host).
        assertTrue(row.timer.getText().toString().matches("00:[0-3][0-9]"));
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A second tap on the controller pauses the preview.
        row.mediaController.performClick();
        assertFalse(row.mediaController.isSelected());

        // Leaving the screen stops the preview.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving the screen releases the player and sets the field to null.
        assertEquals(null, activity.player);
    }

    @Test
    public void useSongSavesThePreviewAndReturnsIt() throws Exception {
        final FindMusicActivity activity = open(true);
        ITuneController row = play(activity.trendingItemContainer, 2);
        assertEquals(View.VISIBLE, row.useSongButton.getVisibility());

        // Runs pending main-looper work before the use button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        row.useSongButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Map<?, ?> song = (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("song.info");
        File saved = new File((String) song.get("song.path"));
        assertEquals("music.mp4", saved.getName());
        assertEquals("workspace_music", saved.getParentFile().getName());
        // The saved file starts with RIFF, a WAV header.
        assertEquals("RIFF", new String(Files.readAllBytes(saved.toPath()), 0, 4, "US-ASCII"));
        assertEquals("Vocal Harbour", song.get("song.artistname"));
        assertEquals("Harbour Songs", song.get("song.title"));
        // The thumbnail is the 600x600 artwork for song 1003.
        assertTrue(((String) song.get("song.thumbnail")).endsWith("/artwork/1003/600x600bb.png"));
    }

    @Test
    public void withoutUseAllMusicOnlySongsHeldWholeCanBeUsedAndTheyDownloadWhole() throws Exception {
        final FindMusicActivity activity = open(false);
        ITuneController notHeld = play(activity.trendingItemContainer, 1);
        // Song 1 is not held whole, so without use all music it offers no use button.
        assertEquals(View.GONE, notHeld.useSongButton.getVisibility());

        ITuneController held = play(activity.trendingItemContainer, 0);
        assertEquals(View.VISIBLE, held.useSongButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        held.useSongButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Map<?, ?> song = (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("song.info");
        File saved = new File((String) song.get("song.path"));
        assertEquals("workspace_music", saved.getParentFile().getName());
        // The whole song is five seconds of 8 kHz 16-bit mono after a 44 byte header.
        assertEquals(44 + 5 * 8000 * 2, saved.length());
        // Opened again, the music screen plays the saved song.
        MetronomeMusicActivity again = Robolectric.buildActivity(MetronomeMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The music screen's player is set to the saved file's URI.
        assertEquals(DataSource.toDataSource(again, Uri.fromFile(saved)), shadowOf(again.mediaPlayer).getDataSource());
    }

    @Test
    public void buyOpensTheTrackPageAndAFailedOwnershipCheckFreesBuyAgain() throws Exception {
        FindMusicActivity activity = open(true);
        ITuneController row = play(activity.trendingItemContainer, 0);

        shadowOf(Looper.getMainLooper()).idle();
        row.buySongButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Row 0 is song 1001, and its page is the server's /track/1001.
        assertEquals(server.url() + "/track/1001", page.getDataString());

        // Stopping the server makes the ownership check for row 3 fail.
        server.stop();
        server = null;
        final ITuneController other = row(activity.trendingItemContainer, 3);
        activity.trendingItemContainer.getChildAt(3).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the failed check, the buy button is clickable again with alpha 1, and the
                // player stays.
                return other.buySongButton.isClickable();
            }
        });
        assertEquals(1.0f, other.buySongButton.getAlpha(), 0f);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertNotNull(activity.player);
    }

    @Test
    public void aSongUsedInFindMusicReachesTheMetronomeMusicScreen() throws Exception {
        // Started before the metronome screen so the find screen it opens has a server to load
        // from.
        server = MusicSearchServer.start(true);
        MetronomeMusicActivity metronome = Robolectric.buildActivity(MetronomeMusicActivity.class).setup().get();
        metronome.findViewById(R.id.idMusicFind).performClick();
        Intent open = shadowOf(metronome).getNextStartedActivityForResult().intent;
        assertEquals(FindMusicActivity.class.getName(), open.getComponent().getClassName());

        final FindMusicActivity activity = Robolectric.buildActivity(FindMusicActivity.class, open).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.trendingItemContainer.getChildCount() > 0;
            }
        });
        ITuneController row = play(activity.trendingItemContainer, 4);
        shadowOf(Looper.getMainLooper()).idle();
        row.useSongButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Each activity here is built on its own, so the find screen's result is handed back to
        // the metronome screen by hand.
        shadowOf(metronome).receiveResult(open, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mira Sol", metronome.artistName.getText().toString());
        assertEquals("Quiet Rooms", metronome.titleMusic.getText().toString());

        // Opened again, the screen reloads the saved song and its names.
        MetronomeMusicActivity again = Robolectric.buildActivity(MetronomeMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mira Sol", again.artistName.getText().toString());
        assertEquals("Quiet Rooms", again.titleMusic.getText().toString());
    }
}
