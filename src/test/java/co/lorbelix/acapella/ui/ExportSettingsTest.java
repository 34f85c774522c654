/*
 * Opens the create screen's audio balance and watermark tabs and checks what they store in
 * app.preferences and in the composer's cells. createScreen builds a two-cell CreateActivity,
 * grants its permissions and puts cell_0.jpg in the workspace. When rendered is true, it also
 * creates the result video, a two-second WAV beside it and a one-second length for every media
 * player before the looper idles. Each test opens the tab's activity from the intent the create
 * screen started, drives it, and reads back result codes and stored values.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.FileUtils;

import com.cybenex.acapellavideo.PlaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The create screen's audio balance and watermark tabs, and what they keep for the export. */
@RunWith(RobolectricTestRunner.class)
public class ExportSettingsTest {
    /**
     * Set afresh in setUp before each test.
     */
    private ApplicationState app;

    @Before
    public void setUp() {
        app = (ApplicationState) RuntimeEnvironment.getApplication();
    }

    /** A create screen over a two-cell project whose first cell is recorded and whose result is rendered. */
    private CreateActivity createScreen(boolean rendered) throws IOException {
        app.preferences.setFrameId(2);
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class).setup().get();
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{0, 0});
        // The file is created empty; only its existence matters, and createNewFile leaves an
        // existing file alone.
        new File(FileUtils.getSubDir(screen, "workspace1"), "cell_0.jpg").createNewFile();
        // Unrendered screens idle and return before any result file exists, so the screen finds
        // nothing rendered.
        if (!rendered) {
            shadowOf(Looper.getMainLooper()).idle();
            return screen;
        }
        new File(app.getVideoComposer().getResultVideoFile()).createNewFile();
        // The WAV takes the result's name with .mp4 replaced by .wav and holds two seconds of
        // silence.
        wav(new File(app.getVideoComposer().getResultVideoFile().replace(".mp4", ".wav")), 2);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every source reports a 1000 ms duration and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // Idling after the files exist lets the screen's posted work find them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void audioBalanceOfTheFocusedCellIsPreviewedAndKeptForTheExport() throws Exception {
        CreateActivity create = createScreen(true);
        create.tabsController.audio.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(AudioChannelBalanceActivity.class.getName(), opened.intent.getComponent().getClassName());
        // 105 is the request code for the balance screen, the same one the render-error test in
        // CreateActivityTest feeds back.
        assertEquals(105, opened.requestCode);

        AudioChannelBalanceActivity balance = Robolectric.buildActivity(AudioChannelBalanceActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first cell, the one with a thumbnail, is focused.
        assertEquals(0, balance.focusIndex);
        assertTrue(balance.audioChannelBalancingControllerLayout.mediaPlayerLayout.play.isEnabled());
        shadowOf(balance.audioChannelBalancingControllerLayout.uiBalanceBar).getOnSeekBarChangeListener()
                .onProgressChanged(balance.audioChannelBalancingControllerLayout.uiBalanceBar, 20, true);
        PlaceHolder cell = app.getVideoComposer().getCells().get(0);
        assertEquals(0.2f, cell.getMixingBalance(), 0.001f);
        // The preview plays the mixed sound: its bytes reach the audio output.
        final AtomicInteger played = new AtomicInteger();
        // Counts the bytes any AudioTrack writes, so playback counts as started once the total is
        // above 0.
        ShadowAudioTrack.OnAudioDataWrittenListener output = new ShadowAudioTrack.OnAudioDataWrittenListener() {
            public void onAudioDataWritten(AudioTrack track, byte[] audioData, AudioFormat format) {
                played.addAndGet(audioData.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(output);
        balance.audioChannelBalancingControllerLayout.mediaPlayerLayout.play.performClick();
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return played.get() > 0;
            }
        });
        // Listeners stay registered on the shadow until removed, so this one is dropped before the
        // test goes on.
        ShadowAudioTrack.removeAudioDataListener(output);

        // Back finishes with RESULT_OK and keeps the balance set on the bar.
        balance.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(balance.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(balance).getResultCode());
        assertEquals(0.2f, cell.getMixingBalance(), 0.001f);
    }

    private WatermarkActivity watermarkScreen() throws IOException {
        CreateActivity create = createScreen(false);
        create.tabsController.watermark.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(WatermarkActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The watermark screen is started with request code 101.
        assertEquals(101, opened.requestCode);
        WatermarkActivity watermark = Robolectric.buildActivity(WatermarkActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return watermark;
    }

    @Test
    public void watermarkTextColourAndFontAreSavedForTheExport() throws IOException {
        // Saved before the screen is built so the watermark screen opens with display switched on.
        app.preferences.setWatermarkShowing(true).save(app);
        WatermarkActivity watermark = watermarkScreen();
        // Default text, with one font and five colours offered.
        assertEquals("Acapella", watermark.inputText.getText().toString());
        assertEquals(1, watermark.fonts.getChildCount());
        assertEquals(5, watermark.colors.getChildCount());

        watermark.inputText.setText("Choir of two");
        // The third colour, index 2, is stored as #E53935.
        watermark.colors.getChildAt(2).performClick();
        watermark.fonts.getChildAt(0).performClick();
        assertEquals("Nunito-Regular", watermark.fontLabel.getText().toString());
        shadowOf(watermark).clickMenuItem(R.id.idDefMenu1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Choir of two", app.preferences.getWatermarkText());
        assertEquals(Color.parseColor("#E53935"), app.preferences.getFontColor());
        // The stored font name carries the .ttf extension that the label leaves off.
        assertEquals("Nunito-Regular.ttf", app.preferences.getFontName());
        assertTrue(app.preferences.isWatermarkShowing());
        assertTrue(watermark.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(watermark).getResultCode());
    }

    @Test
    public void switchedOffTheWatermarkIsSavedHiddenAndTransparent() throws IOException {
        app.preferences.setWatermarkShowing(true).save(app);
        WatermarkActivity watermark = watermarkScreen();
        // Back alone saves here, without the menu action.
        watermark.switchOnDisplay.setChecked(false);
        watermark.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.preferences.isWatermarkShowing());
        // A hidden watermark is saved with a transparent colour.
        assertEquals(Color.TRANSPARENT, app.preferences.getFontColor());
        assertTrue(watermark.isFinishing());
    }

    @Test
    public void anImportedProjectLocksTheWatermarkTab() throws IOException {
        // Saved before the screen is built so the create screen reads the imported flag when it
        // lays out its tabs.
        app.preferences.setImportedProject(true).save(app);
        assertFalse(createScreen(false).tabsController.watermark.isEnabled());
    }

    /** A silent 44.1 kHz mono 16-bit WAV file of the given seconds. */
    static void wav(File file, int seconds) throws IOException {
        int size = 44100 * 2 * seconds;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[size]);
        }
    }
}
