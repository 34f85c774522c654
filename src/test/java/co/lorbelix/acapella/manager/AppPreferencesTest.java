package co.lorbelix.acapella.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import co.lorbelix.acapella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// ApplicationState stays out of the build until MainActivity exists; a plain Application hosts this test.
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void savedValuesLoadBackAndFirstRunIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // The resource apk made by aapt is the one Robolectric reads.
        assertEquals("Acapella", context.getString(R.string.app_name));

        AppPreferences saved = new AppPreferences();
        saved.load(context);
        assertTrue(saved.isFirstRun());
        saved.clearFirstRun().setMetronomeSpeed(132).setWatermarkText("duet").save(context);

        AppPreferences loaded = new AppPreferences();
        loaded.load(context);
        assertFalse(loaded.isFirstRun());
        assertEquals(132, loaded.getMetronomeSpeed());
        assertEquals("duet", loaded.getWatermarkText());
    }
}
