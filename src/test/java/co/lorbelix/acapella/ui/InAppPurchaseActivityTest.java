package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.AppPreferences;
import co.lorbelix.acapella.util.PurchaseManager;
import co.lorbelix.acapella.util.ResultCallback;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseActivityTest {

    @After
    public void tearDown() {
        InAppBillingService.paid = false;
        PurchaseManager.getInstance().release();
    }

    /** Billing set up and the inventory loaded, as the info screen does before opening the screen. */
    private InAppPurchaseActivity open() {
        PurchaseManager manager = PurchaseManager.getInstance();
        ResultCallback<Object> ignore = new ResultCallback<Object>() {
            public void onSuccess(Object data) { }
            public void onFailure(Object data) { }
        };
        manager.setup(RuntimeEnvironment.getApplication(), (ResultCallback) ignore);
        manager.queryInventory((ResultCallback) ignore);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(InAppPurchaseActivity.class).setup().get();
    }

    private View row(InAppPurchaseActivity activity, String sku) {
        return activity.list.findViewWithTag(sku);
    }

    @Test
    public void theScreenListsEachProductWithItsPriceAndAnUnpaidPurchaseShowsTheErrorAndUnlocksNothing() {
        InAppPurchaseActivity activity = open();
        assertEquals(2, activity.list.getChildCount());
        View threeMinutes = row(activity, "3_minutes");
        assertEquals("3 Minute Videos ", ((TextView) threeMinutes.findViewById(R.id.idTitle)).getText().toString());
        assertEquals("$1.99", ((TextView) threeMinutes.findViewById(R.id.idPrices)).getText().toString());
        assertEquals(2000, threeMinutes.getId());
        assertTrue(threeMinutes.isClickable());

        threeMinutes.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_error_purchasing),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        AppPreferences stored = new AppPreferences();
        stored.load(activity);
        assertFalse(stored.isFeaturedInAppPurchased3MinDuration());
    }
}
