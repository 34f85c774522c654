/*
 * Checks that logging an analytics event only posts the send to the main looper. Once the looper
 * is idled, exactly one hit is logged under the tracker tag, with the category, action and label
 * as event fields.
 */
package co.lorbelix.acapella.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    @Test
    public void anEventIsSentOnTheMainThreadAsCategoryActionAndLabel() {
        Analytics.logEvent(RuntimeEnvironment.getApplication(), "SelectLengthActivity", "Video-Duration", "60");
        // Nothing is logged before the looper runs, so the send happens in a posted task and not
        // inside logEvent itself.
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("EasyTracker");
        assertEquals(1, hits.size());
        // The fields &t, &ec, &ea and &el carry the hit type, category, action and label given to
        // logEvent.
        assertEquals("hit {&t=event, &ec=SelectLengthActivity, &ea=Video-Duration, &el=60}", hits.get(0).msg);
    }
}
