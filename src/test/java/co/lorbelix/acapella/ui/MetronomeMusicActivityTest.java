/*
 * Robolectric tests of the music screen that the metronome tempo screen opens. The first test
 * picks a device song through GET_CONTENT. Shadows feed it a content stream, tags and a duration.
 * The test then checks the copy into the workspace, the title and timer, play and seek, volume,
 * and selection. Selection hands the copy to the application's VideoComposer, turns the metronome
 * off, and finishes both screens. The second test feeds a Uri with no tags and expects nothing to
 * be copied or played. Debounce.open comes before the taps, because the buttons let only one tap
 * through until it reopens.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import co.lorbelix.acapella.Debounce;
import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import com.cybenex.acapellavideo.VideoComposer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A fresh application per test, so preferences and files start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MetronomeMusicActivityTest {

    @Test
    public void aSongFromTheDevicePlaysSeeksSetsTheVolumeAndBecomesTheRecordingsMusic() throws Exception {
        Debounce.open();
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        // The metronome is on here so the test can later see selecting music turn it off.
        app.preferences.setMetronome(true);
        MetronomeTempoActivity tempo = Robolectric.buildActivity(MetronomeTempoActivity.class).setup().get();
        // The music screen is built from the very intent the tempo screen started, so the later
        // result can go back to the tempo screen.
        tempo.findViewById(R.id.idMetronomeMusic).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(tempo).getNextStartedActivityForResult();
        MetronomeMusicActivity screen = Robolectric.buildActivity(MetronomeMusicActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.idMusicDevice).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("audio/*", pick.intent.getType());
        // A GET_CONTENT pick of any audio type, request code 201.
        assertEquals(201, pick.requestCode);

        // The device's audio picker answers with a content Uri of a song with its tags.
        Uri song = Uri.parse("content://media/external/audio/media/7");
        byte[] bytes = "song bytes".getBytes();
        // The screen's copy of the song reads these bytes through the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(song, new ByteArrayInputStream(bytes));
        // Tags and player info are keyed by a DataSource made from the same Uri the screen will
        // open. The duration is 125500 ms.
        DataSource source = DataSource.toDataSource(screen, song);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "125500");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "The Singers");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Harmony");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(125500, 0));
        // Delivers the pick to the screen's onActivityResult as if the picker had answered.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(song));
        shadowOf(Looper.getMainLooper()).idle();

        // The copy always lands as music.mp4 in the workspace_music folder, whatever the source
        // name.
        File copy = new File(co.lorbelix.acapella.util.FileUtils.getSubDir(screen, "workspace_music"), "music.mp4");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        assertEquals("The Singers", screen.artistName.getText().toString());
        assertEquals("Harmony", screen.titleMusic.getText().toString());
        assertEquals("Harmony", app.preferences.getMusicName());
        // 125500 ms counts as 125 whole seconds on the bar, shown as 02:05, that is 2 min 5 s.
        assertEquals(125, screen.musicProgress.getMax());
        assertEquals("02:05", screen.timer.getText().toString());

        screen.findViewById(R.id.idMusicPlay).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging the bar pauses the song there and shows the time left.
        shadowOf(screen.musicProgress).getOnSeekBarChangeListener().onProgressChanged(screen.musicProgress, 42, true);
        assertFalse(screen.mediaPlayer.isPlaying());
        assertEquals(42000, screen.playPosition);
        assertEquals("01:23", screen.timer.getText().toString());
        Debounce.open();
        screen.findViewById(R.id.idMusicPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.mediaPlayer.isPlaying());
        // Play resumes from the kept position, so the player is at 42000 ms or later.
        assertTrue(screen.mediaPlayer.getCurrentPosition() >= 42000);

        // The volume bar's value goes straight to the music stream's volume.
        shadowOf(screen.volume).getOnSeekBarChangeListener().onProgressChanged(screen.volume, 3, true);
        assertEquals(3, ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        Debounce.open();
        screen.findViewById(R.id.idMusicSelect).performClick();
        // The debounce opens again on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The composer's music file is a private field, read by reflection to check it holds the
        // copy's path.
        Field music = VideoComposer.class.getDeclaredField("mBackgroundMusicFile");
        music.setAccessible(true);
        assertEquals(copy.getAbsolutePath(), music.get(app.getVideoComposer()));
        assertFalse(app.preferences.isMetronome());
        // Selection finishes the music screen with RESULT_OK, and that result then makes the tempo
        // screen finish as well.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        shadowOf(tempo).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(tempo.isFinishing());
    }

    /**
     * Nothing is registered for this Uri, so it has no stream, tags or duration.
     */
    @Test
    public void aDeviceFileWithoutItsTagsIsNeitherCopiedNorPlayed() {
        MetronomeMusicActivity screen = Robolectric.buildActivity(MetronomeMusicActivity.class).setup().get();
        screen.findViewById(R.id.idMusicDevice).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/8")));
        shadowOf(Looper.getMainLooper()).idle();
        // The player is never made, nothing is copied, and the title stays empty.
        assertEquals(null, screen.mediaPlayer);
        assertFalse(new File(co.lorbelix.acapella.util.FileUtils.getSubDir(screen, "workspace_music"), "music.mp4").exists());
        assertEquals("", screen.titleMusic.getText().toString());
    }
}
