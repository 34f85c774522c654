/*
 * Base activity that handles AdMob banner and interstitial ads, in-app billing session checks and
 * runtime permission callbacks for its subclasses. onCreate reads the ad-removal purchase flag and
 * connectivity once. Later lifecycle callbacks pause, resume or tear down the ads according to
 * that flag. On builds whose fingerprint contains "generic", ads and billing are skipped and
 * callbacks are answered at once. A permission request stores one callback in a field, and
 * onRequestPermissionsResult invokes it once and then clears it.
 */
package co.lorbelix.acapella.ui;

import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.AppDiagnostics;
import co.lorbelix.acapella.util.NetworkChecker;
import co.lorbelix.acapella.util.VideoComposerHelper;
import co.lorbelix.acapella.util.PurchaseManager;
import co.lorbelix.acapella.util.SingleResultCallback;
import co.lorbelix.sdk.util.Toaster;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import timber.log.Timber;

public class AdActivity extends FragmentActivity {

    /**
     * Points to this activity from onCreate until onDestroy sets it to null; helper classes reach
     * the activity through it.
     */
    protected AdActivity activity;
    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String logTag = this.getClass().getSimpleName();
    protected ActionBar actionBar;
    protected ApplicationState appState;
    protected Handler handler;

    // admob banner ad
    protected AdView bannerAd;
    // admob interstitial ad
    protected InterstitialAd interstitialAd;
    // facebook interstitial ad
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    // facebook banner ad
    private com.facebook.ads.AdView facebookBannerAd;

    /**
     * Copied from the ad-removal purchase preference only in onCreate; each ad load or show method
     * checks it.
     */
    protected boolean adFree;
    protected boolean isOnline;
    protected VideoComposerHelper project;
    /**
     * Callback for the latest pending permission request; a new request replaces an earlier one
     * that has not been answered.
     */
    private SingleResultCallback<Integer> permissionCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
        appState = (ApplicationState) getApplication();
        Timber.tag(logTag);
        bannerAd = null;
        interstitialAd = null;
        facebookInterstitialAd = null;
        facebookBannerAd = null;
        activity = this;
        adFree = appState.preferences.isFeaturedInAppPurchasedRemoveAds();
        project = null;
        handler = new Handler();
        this.actionBar = getActionBar();
        this.actionBar.show();

        NetworkChecker checker = new NetworkChecker(getApplicationContext());
        isOnline = checker.isOnline();
        // The offline toast appears only on the screens listed in isAdAllowedScreen.
        if (!isOnline && isAdAllowedScreen()) {
            Toaster.show(activity, R.layout.toast_layout, getResources().getString(R.string.label_no_internet_connection));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
        AppDiagnostics.logMemoryUsage(logTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("== Activity ==", logTag);
        // A banner is resumed only when ads are allowed and one was loaded; otherwise
        // destroyBannerAd drops any leftover reference.
        if (adFree || bannerAd == null) {
            destroyBannerAd();
        } else {
            bannerAd.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        EasyTracker.getInstance(this).activityStop(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // Facebook ads are destroyed rather than paused on every pause, so they must be created
        // again after resume.
        destroyFacebookInterstitialAd();
        destroyFacebookBannerAd();
    }

    @Override
    protected void onDestroy() {
        // isAdAllowedScreen reads this field, so it works only between onCreate and onDestroy.
        activity = null;
        destroyBannerAd();
        destroyFacebookBannerAd();
        destroyFacebookInterstitialAd();
        destroyFacebookBannerAd();
        super.onDestroy();
    }

    /**
     * Releases the Facebook banner if present and nulls the field, so repeated calls do nothing
     * further.
     */
    private void destroyFacebookBannerAd() {
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        facebookBannerAd = null;
    }

    private void destroyFacebookInterstitialAd() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        facebookInterstitialAd = null;
    }

    /**
     * Load banner ad.
     *
     * @param adId view id of the banner AdView
     */
    public void loadBannerAd(int adId) {
        // Skipped on generic-fingerprint builds and when ads are removed. The view is looked up
        // only on the first call, so a later call with another id still reuses the first banner.
        if (!Build.FINGERPRINT.contains("generic") && !adFree) {
            if (bannerAd == null)
                bannerAd = (AdView) findViewById(adId);
            // Posting defers the load to the banner's message queue; AdLoadRunnable checks the
            // field again because the banner may be destroyed before it runs.
            bannerAd.post(new AdLoadRunnable(this));
        }
    }

    /**
     * Also used by onResume to drop the banner when ads are removed.
     */
    public void destroyBannerAd() {
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = null;
    }

    /**
     * Returns true only when an interstitial loaded earlier through loadInterstitialAd is shown
     * now; false lets the caller go on without an ad.
     */
    public boolean showInterstitialAd() {
        boolean showAd = false;
        if (!Build.FINGERPRINT.contains("generic") && !adFree) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                showAd = true;
            }
        }
        return showAd;
    }

    /**
     * On generic-fingerprint builds the callback gets a ResultHolder at once. Otherwise, unless
     * ads are removed, the method reuses or creates the interstitial and starts a load, and
     * AdCallbackListener is given the callback. With ads removed no load starts and the callback
     * is never called.
     */
    public void loadInterstitialAd(final SingleResultCallback<ResultHolder> callback) {
        if (Build.FINGERPRINT.contains("generic")) {
            if (callback != null) {
                ResultHolder holder = new ResultHolder(this, 2);
                callback.onResult(holder);
            }
        } else {
            if (!adFree) {
                if (interstitialAd == null)
                    interstitialAd = new InterstitialAd(this);
                String unitId = getResources().getString(R.string.interstitial_ad_unit_id);
                interstitialAd.setAdUnitId(unitId);
                interstitialAd.setAdListener(new AdCallbackListener(this, callback));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Clear android billing service session
     */
    protected void clearSession() {
        // Releases the shared PurchaseManager, except on generic-fingerprint builds, where the
        // billing methods here do not touch it.
        if (!Build.FINGERPRINT.contains("generic")) PurchaseManager.getInstance().release();
    }

    /**
     * Sets up the purchase manager and reports the result to the callback.
     *
     * @param callback on result callback
     */
    protected void requestSessionCheck(final SingleResultCallback<String> callback) {
        // Generic-fingerprint builds answer "finish" straight away; otherwise the setup outcome
        // goes to a BillingStatusListener that holds the callback.
        if (Build.FINGERPRINT.contains("generic")) {
            if (callback != null) callback.onResult("finish");
        } else
            PurchaseManager.getInstance().setup(this.activity, new BillingStatusListener(this, callback));
    }

    /**
     * Queries the purchase inventory and reports the result to the callback.
     *
     * @param callback on result callback
     */
    public void requestSessionCheckDirect(final SingleResultCallback<String> callback) {
        if (Build.FINGERPRINT.contains("generic")) {
            if (callback != null) callback.onResult("finish");
        } else {
            // Does no setup here and goes straight to the inventory query.
            PurchaseManager.getInstance().queryInventory(new InventoryListener(this, callback));
        }
    }

    /**
     * Releases billing first, then posts the toast through the handler created in onCreate.
     */
    void showErrorToast(int adId) {
        PurchaseManager.getInstance().release();
        handler.post(new ToastRunnable(this, adId));
    }

    /**
     * Compares exact classes, so a subclass of a listed activity returns false. Example:
     * MainActivity gives true, and any unlisted class gives false.
     */
    public boolean isAdAllowedScreen() {
        Class<? extends AdActivity> clz = activity.getClass();
        Class<?>[] cs = new Class<?>[]{MainActivity.class, InfoActivity.class, InAppPurchaseActivity.class, SelectLengthActivity.class};
        for (Class<?> c : cs) {
            if (c == clz) return true;
        }
        return false;
    }

    /**
     * Request permissions with callback
     *
     * @param permissions permissions to request
     * @param callback    receives the grant result
     * @return always false
     */
    protected boolean requestPermissionsWithCallback(String[] permissions, SingleResultCallback<Integer> callback) {
        permissionCallback = callback;
        // Request code 101 ties the answer to the matching case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 101);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                int permGranted = -1;
                // Only the first permission's result is checked. Example: grant results {0, -1}
                // yield 0 (granted), while an empty result, as when the request is interrupted,
                // yields -1.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    permGranted = grantResults[0];
                if (permissionCallback != null) permissionCallback.onResult(permGranted);
                // Cleared so that one request fires its callback at most once.
                permissionCallback = null;

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
