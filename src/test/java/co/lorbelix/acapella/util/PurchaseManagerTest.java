/*
 * Drives the billing singleton against a billing service whose static paid flag decides whether
 * products are owned and whether purchases succeed. Before and after each test the flag is cleared
 * and the singleton released, so no session carries over between tests. A test sets the manager up
 * with a plain activity and queries the inventory, idling the main looper so the inventory answer
 * is delivered. A recorder captures each callback in order, with its kind and its value.
 */
package co.lorbelix.acapella.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import co.lorbelix.acapella.util.billing.Purchase;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseManagerTest {

    /** Records each callback as "success:" or "failure:" and its value. */
    static class Recorder<T> implements ResultCallback<T> {
        /**
         * The two lists run in parallel: entry i of calls names the kind of the i-th callback, and
         * entry i of values holds its argument, null included.
         */
        final List<String> calls = new ArrayList<>();
        final List<T> values = new ArrayList<>();

        public void onSuccess(T data) { calls.add("success"); values.add(data); }

        public void onFailure(T data) { calls.add("failure"); values.add(data); }
    }

    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The store stand-in and the billing singleton are process-wide: each test starts unpaid with no session. */
    @Before
    @After
    public void resetStore() {
        InAppBillingService.paid = false;
        PurchaseManager.getInstance().release();
    }

    private List<ProductInfo> setupAndQuery(PurchaseManager manager) {
        Recorder<Integer> setup = new Recorder<>();
        manager.setup(activity, setup);
        // Setup answers at once without idling, while the inventory query below only answers after
        // the main looper runs.
        assertEquals("success", setup.calls.get(0));
        Recorder<List<ProductInfo>> inventory = new Recorder<>();
        manager.queryInventory(inventory);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", inventory.calls.get(0));
        return inventory.values.get(0);
    }

    @Test
    public void unpaidStoreListsProductsWithPricesNoneOwnedAndAPurchaseFails() {
        PurchaseManager manager = PurchaseManager.getInstance();
        List<ProductInfo> products = setupAndQuery(manager);
        assertEquals(2, products.size());
        for (ProductInfo product : products) {
            assertFalse(product.owned);
            // Product 3_minutes has code 2000 and price $1.99, and every other product has code
            // 2010 and price $0.99.
            assertEquals(product.sku.equals("3_minutes") ? 2000 : 2010, product.code);
            assertEquals(product.sku.equals("3_minutes") ? "$1.99" : "$0.99", product.price);
        }

        Recorder<Purchase> purchase = new Recorder<>();
        manager.launchPurchase(activity, "remove_ads", purchase);
        assertEquals("failure", purchase.calls.get(0));
        // While unpaid, the purchase fails and the failure carries a null purchase.
        assertNull(purchase.values.get(0));
    }

    @Test
    public void paidStoreOwnsProductsAndAPurchaseSucceeds() {
        InAppBillingService.paid = true;
        PurchaseManager manager = PurchaseManager.getInstance();
        for (ProductInfo product : setupAndQuery(manager)) {
            assertTrue(product.owned);
        }

        Recorder<Purchase> purchase = new Recorder<>();
        manager.launchPurchase(activity, "3_minutes", purchase);
        assertEquals("success", purchase.calls.get(0));
        // While paid, the purchase succeeds with a Purchase whose sku is the one requested.
        assertEquals("3_minutes", purchase.values.get(0).getSku());
    }

    @Test
    public void beforeSetupAnInventoryQueryIsNotAnsweredAndNoResultIsHandled() {
        PurchaseManager manager = PurchaseManager.getInstance();
        Recorder<List<ProductInfo>> inventory = new Recorder<>();
        manager.queryInventory(inventory);
        shadowOf(Looper.getMainLooper()).idle();
        // Without setup, the query's callback is never called, even after idling.
        assertTrue(inventory.calls.isEmpty());
        // Without setup, handleActivityResult reports the result as not handled.
        assertFalse(manager.handleActivityResult(5000, Activity.RESULT_OK, null));
    }
}
