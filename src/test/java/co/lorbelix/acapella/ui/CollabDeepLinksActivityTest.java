package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollabDeepLinksActivityTest {

    @Test
    public void theSystemRoutesCollabLinksHereAndOneWithoutAnIdOpensThePlainMainScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acapella://collab"));
        // resolveActivity reads the manifest's intent filters, so this fails if the collab scheme
        // stops pointing at this activity.
        assertEquals(CollabDeepLinksActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        CollabDeepLinksActivity deepLinks = Robolectric.buildActivity(CollabDeepLinksActivity.class, link).setup().get();
        // getNextStartedActivity takes the first intent the activity started during setup; a null
        // here would make the next line throw.
        Intent forwarded = shadowOf(deepLinks).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertFalse(forwarded.hasExtra("deeplink.acapella"));
        assertTrue(deepLinks.isFinishing());
    }
}
