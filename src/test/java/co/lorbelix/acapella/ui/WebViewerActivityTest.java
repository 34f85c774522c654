/*
 * Checks that the web viewer activity loads the address from its URL extra into its web view with
 * JavaScript switched on. It also checks that nothing loads when the extra is absent.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import co.lorbelix.acapella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// ApplicationState stays out of the build until MainActivity exists; a plain Application hosts this test.
@Config(application = Application.class)
public class WebViewerActivityTest {

    @Test
    public void infoPageOpensTheGivenAddressWithScripts() {
        String url = "https://app-docs.example/TOS/TOS_en.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewerActivity.class).putExtra("URL", url);
        WebViewerActivity activity = Robolectric.buildActivity(WebViewerActivity.class, intent).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.idTermsOfService);
        // Robolectric's web view shadow records the last address given to loadUrl, so equality
        // here shows the extra reached the web view unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void withoutAnAddressNothingLoads() {
        WebViewerActivity activity = Robolectric.buildActivity(WebViewerActivity.class).setup().get();

        // Started without the URL extra, the shadow has recorded no load, so the last address
        // stays null.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.idTermsOfService)).getLastLoadedUrl());
    }
}
