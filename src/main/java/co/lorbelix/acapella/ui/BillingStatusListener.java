/*
 * Handles the result of starting billing for the ad activity: success passes "finish" to the
 * optional callback, while failure shows an error toast, clears both saved purchase flags and
 * reports "error.onStart".
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.ResultCallback;
import co.lorbelix.acapella.util.SingleResultCallback;

import timber.log.Timber;

class BillingStatusListener implements ResultCallback<Integer> {
  final AdActivity owner;
  final SingleResultCallback callback;

  BillingStatusListener(AdActivity o, final SingleResultCallback c) {
    this.owner = o;
    callback = c;
  }

  public void onFailure(Integer t1) {
       onStartError(t1);
  }

  public void onSuccess(Integer t1) {
       onStartFinished(t1);
   }

  public void onStartFinished(Integer code) {
    if (callback != null) {
      callback.onResult("finish");
    }
  }

  public void onStartError(Integer code) {
    int error = R.string.toast_gplay_service_unavailable;

    Timber.e(owner.logTag, code);
    // Codes 3 and 20 keep the service-unavailable message; any other code shows the purchasing
    // error.
    if (code == 3 ||
        code == 20) {
      error = R.string.toast_gplay_service_unavailable;
    } else {
      error = R.string.toast_error_purchasing;
    }
    // With a null activity no toast is shown, no flag is cleared and the callback is not told;
    // otherwise both flags are saved as false.
    if (owner.activity != null) {
      owner.showErrorToast(error);
      owner.appState.preferences.setFeaturedInAppPurchased3MinDuration(false).setFeaturedInAppPurchasedRemoveAds(false).save(owner.activity.getApplicationContext());
      if (callback != null) {
        callback.onResult("error.onStart");
      }
    }
  }
}
