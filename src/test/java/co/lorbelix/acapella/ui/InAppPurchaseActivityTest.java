/*
 * Drives the in-app purchase flow through the screens that reach it: the main screen's menu into
 * the information screen, and the length screen's locked three-minute option. A static flag on the
 * store's InAppBillingService decides whether a purchase succeeds, and the tests check the product
 * rows, the error toast for an unpaid purchase, and the purchase flag that is stored. The last
 * test checks that ads load for an unpaid user and are skipped once a paid remove-ads purchase has
 * been recorded. The reset runs before and after each test because both the flag and the purchase
 * manager live for the whole process.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.AppPreferences;
import co.lorbelix.acapella.util.PurchaseManager;

import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseActivityTest {

    /** The store stand-in and the billing singleton are process-wide: each test starts unpaid with no session. */
    @Before
    @After
    public void resetStore() {
        InAppBillingService.paid = false;
        PurchaseManager.getInstance().release();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A fresh AppPreferences loaded from the activity reads back what was actually written, not
     * state held in memory.
     */
    private static boolean stored3Minutes(Activity activity) {
        AppPreferences stored = new AppPreferences();
        stored.load(activity);
        return stored.isFeaturedInAppPurchased3MinDuration();
    }

    @Test
    public void infoOpensThePurchaseScreenWhichListsTheProductsAndAnUnpaidPurchaseShowsTheError() {
        // The main screen checks the store at start, before Information is opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper up to 50 times by 100 ms of simulated time each, at most 5
        // seconds, and stops as soon as the purchase manager has products.
        for (int i = 0; i < 50 && PurchaseManager.getInstance().getProducts().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        shadowOf(main).clickMenuItem(R.id.idMainInformation);
        // The information screen is built from the intent the main screen started, so it gets
        // exactly what the menu item sends.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // The upgrade view is found by the drawable's resource id, which the information screen
        // uses as that row's id.
        info.findViewById(R.drawable.ic_inapp_upgrade).performClick();
        idle();
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(InAppPurchaseActivity.class.getName(), intent.getComponent().getClassName());

        InAppPurchaseActivity screen = Robolectric.buildActivity(InAppPurchaseActivity.class, intent).setup().get();
        // Each product row is tagged with its product id, so rows are looked up by tag and not by
        // position.
        assertEquals(2, screen.list.getChildCount());
        View threeMinutes = screen.list.findViewWithTag("3_minutes");
        // The title text includes its trailing space, so the comparison is exact.
        assertEquals("3 Minute Videos ", text(threeMinutes, R.id.idTitle));
        assertEquals("$1.99", text(threeMinutes, R.id.idPrices));
        assertEquals("$0.99", text(screen.list.findViewWithTag("remove_ads"), R.id.idPrices));

        threeMinutes.performClick();
        idle();
        // A failed purchase hides the progress bar, keeps the screen open, shows the error toast
        // and stores no flag.
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.toast_error_purchasing),
                text(ShadowToast.getLatestToast().getView(), R.id.text));
        assertFalse(stored3Minutes(screen));
    }

    @Test
    public void aPaidPurchaseIsRecordedAndUnlocksTheThreeMinuteLength() {
        SelectLengthActivity lengths = Robolectric.buildActivity(SelectLengthActivity.class).setup().get();
        idle();
        // View id 180 is the three-minute length option; while it is locked, tapping it starts the
        // purchase screen instead of choosing the length.
        lengths.findViewById(180).performClick();
        Intent intent = shadowOf(lengths).getNextStartedActivity();

        // The flag is set before the purchase screen is built so the purchase it starts succeeds.
        InAppBillingService.paid = true;
        InAppPurchaseActivity screen = Robolectric.buildActivity(InAppPurchaseActivity.class, intent).setup().get();
        screen.list.findViewWithTag("3_minutes").performClick();
        idle();
        assertTrue(stored3Minutes(screen));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Handing the OK result back to the length screen lets it unlock, so the second tap starts
        // nothing and sets the length to 180.
        shadowOf(lengths).receiveResult(intent, Activity.RESULT_OK, new Intent());
        lengths.findViewById(180).performClick();
        assertNull(shadowOf(lengths).getNextStartedActivity());
        assertEquals(180, lengths.appState.preferences.getVideoLength());
    }

    @Test
    public void adsLoadForAnUnpaidUserAndAPaidRemoveAdsSkipsThem() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        SelectALayoutActivity layouts = Robolectric.buildActivity(SelectALayoutActivity.class).setup().get();
        idle();
        // Before any purchase, the information screen keeps a banner ad and the layouts screen
        // keeps an interstitial.
        assertNotNull(info.bannerAd);
        assertNotNull(layouts.interstitialAd);

        // The length screen's store check records the paid store's purchases.
        InAppBillingService.paid = true;
        // Only the length screen is built here, for its store check, which records the paid
        // purchases in preferences before the next screens read them.
        Robolectric.buildActivity(SelectLengthActivity.class).setup();
        idle();
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        layouts = Robolectric.buildActivity(SelectALayoutActivity.class).setup().get();
        idle();
        assertTrue(info.adFree);
        assertNull(info.bannerAd);
        assertNull(layouts.interstitialAd);
    }
}
