/*
 * When the reported count is zero, refreshes app state and destroys the interstitial ad; any other
 * count does nothing.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class ZeroCheckListener implements SingleResultCallback<Integer> {
  final PermissionRetryRunnable parent;

  ZeroCheckListener(PermissionRetryRunnable a) {
    parent = a;
  }

  public void onResult(Integer count) {
    if (count == 0) {
      parent.activity.appState.refresh();
      parent.activity.destroyFacebookInterstitialAd();
    }
  }
}
