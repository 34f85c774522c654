/*
 * Runs the calibration screens under Robolectric with shadowed speaker and microphone: automatic
 * calibration reached from the info screen, the manual offset screen reached from the main menu,
 * the automatic screen opened from the manual one, and the wait for the microphone permission.
 * Each test starts with audio recording granted and ButterKnife's debounce reopened. waitFor lets
 * background threads and the main looper advance together until a condition holds.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.lorbelix.acapella.Debounce;
import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import com.cybenex.acapellavideo.DeviceAudio;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Camera and microphone calibration: automatic from the info screen, and the manual offset screen from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceAudio.Speaker.class, DeviceAudio.Microphone.class})
public class CalibrationTest {
    // The manifest's Application, cast so the tests can reach its preferences and video composer.
    private ApplicationState app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = (ApplicationState) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Otherwise a debounced tap left pending by an earlier test could swallow the clicks here.
        Debounce.open();
    }

    @After
    public void tearDown() {
        // The microphone's samples are process-wide: the next test hears silence again.
        DeviceAudio.Microphone.input = new short[0];
    }

    // Polls up to 1000 times, each round sleeping 10 ms so other threads can progress and
    // advancing the main looper 50 ms; it gives up after about 10 s of real time, and the last
    // assertTrue turns that timeout into a failure.
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    /** The info screen's calibrate row, as the user taps it. */
    private static Intent calibrateRowIntent() {
        // Builds the info screen, taps each row whose label equals the calibrate string, and
        // returns the activity intent that the tap started, or null if none did.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < info.list.getChildCount(); i++) {
            View row = info.list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.idIIText);
            if (text != null && text.getText().toString().equals(info.getString(R.string.calibrate))) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(info).getNextStartedActivity();
    }

    @Test
    public void automaticCalibrationFromInfoMeasuresSavesAndOffersANewProject() throws Exception {
        // Frame 2 marks a project under way, which is what makes a new-project offer follow the
        // calibration.
        app.preferences.setFrameId(2).save(app);
        Intent intent = calibrateRowIntent();
        assertEquals(AutoCalibrateCameraMicActivity.class.getName(), intent.getComponent().getClassName());
        final AutoCalibrateCameraMicActivity screen = Robolectric.buildActivity(AutoCalibrateCameraMicActivity.class, intent).setup().get();

        // The microphone hears the tick 620 ms into each recording, 500 ms of it the start delay.
        short[] heard = new short[48000];
        // At 48 samples per millisecond, 620 × 48 = 29760 is the single loud sample in one second
        // (48000 samples) of silence.
        heard[620 * 48] = 20000;
        DeviceAudio.Microphone.input = heard;
        screen.calibrateButton.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // 620 ms heard minus the 500 ms start delay gives 120 ms, saved for both cameras and
        // handed to the composer.
        assertEquals(120, app.preferences.getFrontCameraMicSyncDelay());
        assertEquals(120, app.preferences.getBackCameraMicSyncDelay());
        assertEquals(120, app.getVideoComposer().getVideoSyncDelay(1));
        assertTrue(app.preferences.isCalibrationCompleted());

        // Accepting the offer clears the frame to -1 and ends the screen with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.idYes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, app.preferences.getFrameId());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void manualOffsetStepsUpAndDownAndSaveHandsItToTheComposerAndThePreferences() {
        // Distinct delays, 0 front and 40 back, show that switching camera loads that camera's own
        // value.
        app.preferences.setFrontCameraMicSyncDelay(0).setBackCameraMicSyncDelay(40).setFrameId(2).save(app);
        // Opened from the main screen's menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.idMainCalibrate);
        Intent opened = shadowOf(main).getNextStartedActivity();
        CalibrateCameraMicActivity screen = Robolectric.buildActivity(CalibrateCameraMicActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        screen.backCamera.performClick();
        assertEquals("40ms", screen.level.getText().toString());
        screen.frontCamera.performClick();
        // The front delay is 0 here; minus stays at the bar's lower end.
        screen.minus.performClick();
        assertEquals("0ms", screen.level.getText().toString());
        // 0 → 10 → 20 → 10: each add or minus moves the delay by 10 ms.
        screen.add.performClick();
        screen.add.performClick();
        screen.minus.performClick();
        assertEquals("10ms", screen.level.getText().toString());

        shadowOf(screen).clickMenuItem(R.id.idDefMenu1);
        // Saving changes only the selected front delay; composer delay 1 follows it, and the back
        // delay keeps its 40.
        assertEquals(10, app.getVideoComposer().getVideoSyncDelay(1));
        assertEquals(10, app.preferences.getFrontCameraMicSyncDelay());
        assertEquals(40, app.preferences.getBackCameraMicSyncDelay());
        // A project is under way: saving offers to start a new one, which clears the frame.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.idYes).performClick();
        assertEquals(-1, app.preferences.getFrameId());
    }

    @Test
    public void automaticCalibrationOpenedFromTheManualScreenReturnsWithoutOfferingANewProject() {
        app.preferences.setFrameId(2).save(app);
        CalibrateCameraMicActivity manual = Robolectric.buildActivity(CalibrateCameraMicActivity.class).setup().get();
        // The second menu item opens the automatic screen; when it comes from there, leaving
        // returns RESULT_OK with no dialog and the frame kept at 2.
        shadowOf(manual).clickMenuItem(R.id.idDefMenu2);
        Intent intent = shadowOf(manual).getNextStartedActivity();
        AutoCalibrateCameraMicActivity screen = Robolectric.buildActivity(AutoCalibrateCameraMicActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(2, app.preferences.getFrameId());
    }

    @Test
    public void withoutTheMicrophonePermissionCalibrationWaitsForTheGrant() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AutoCalibrateCameraMicActivity screen = Robolectric.buildActivity(AutoCalibrateCameraMicActivity.class).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // RECORD_AUDIO is second in the requested list, and no instructions show while the grant
        // is pending.
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);
        assertEquals("", screen.message.getText().toString());

        // Request code 101 with every result -1, PERMISSION_DENIED, leaves the message empty.
        screen.onRequestPermissionsResult(101, asked, new int[]{-1, -1, -1, -1});
        assertEquals("", screen.message.getText().toString());

        AutoCalibrateCameraMicActivity granted = Robolectric.buildActivity(AutoCalibrateCameraMicActivity.class).setup().get();
        // A fresh screen given all 0, PERMISSION_GRANTED, shows the instructions although the
        // shadow app still denies the permission, so the callback alone starts calibration.
        granted.onRequestPermissionsResult(101, asked, new int[]{0, 0, 0, 0});
        assertEquals(granted.getString(R.string.thisscreenistocalibrate), granted.message.getText().toString());
    }
}
