package co.lorbelix.acapella.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.lorbelix.acapella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void savedValuesLoadBackAndFirstRunIsCleared() {
        ApplicationState context = (ApplicationState) RuntimeEnvironment.getApplication();
        // The resource apk made by aapt is the one Robolectric reads.
        assertEquals("Acapella", context.getString(R.string.app_name));
        // The manifest's application started on a first run: it keeps that for the session and stores it cleared.
        assertTrue(context.firstRun);

        AppPreferences saved = new AppPreferences();
        saved.load(context);
        assertFalse(saved.isFirstRun());
        saved.setMetronomeSpeed(132).setWatermarkText("duet").save(context);

        AppPreferences loaded = new AppPreferences();
        loaded.load(context);
        assertFalse(loaded.isFirstRun());
        assertEquals(132, loaded.getMetronomeSpeed());
        assertEquals("duet", loaded.getWatermarkText());
    }
}
