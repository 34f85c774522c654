/*
 * One Robolectric test of the metronome tempo screen. The preferences start at 180 bpm and pattern
 * 1. Plus must not go past 180, and minus steps down to 179. Choosing 3/4 and pressing back stores
 * 3, 179 and an enabled metronome in the preferences, with the looper run between taps for the
 * debounce.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetronomeTempoActivityTest {

    @Test
    public void tempoStaysWithinItsBoundsAndReachesThePreferences() throws Exception {
        co.lorbelix.acapella.Debounce.open();
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        // The preferences setters chain; 180 is the value the test expects to be the top of the
        // range.
        app.preferences.setMetronomeSpeed(180).setMetronomePattern(1);
        MetronomeTempoActivity screen = Robolectric.buildActivity(MetronomeTempoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown tempo comes from the preferences.
        TextView bpm = (TextView) screen.findViewById(R.id.idMetronomeBpm);
        assertEquals("180", bpm.getText().toString());

        screen.findViewById(R.id.idMetronomePlus).performClick();
        // At 180 a plus tap leaves the tempo unchanged.
        assertEquals("180", bpm.getText().toString());
        // The buttons are debounced: the next tap counts once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.idMetronomeMinus).performClick();
        // One minus tap takes 180 down to 179.
        assertEquals("179", bpm.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.idMetronome3_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back is where the chosen pattern and tempo reach the preferences and the metronome is
        // turned on.
        screen.onBackPressed();
        assertEquals(3, app.preferences.getMetronomePattern());
        assertEquals(179, app.preferences.getMetronomeSpeed());
        assertTrue(app.preferences.isMetronome());
    }
}
