package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

/**
 * Receives the result of the interstitial ad load that LayoutRatioRefresher starts.
 */
class LayoutRatioCallback implements SingleResultCallback<ResultHolder> {
    final LayoutRatioRefresher parent;

    LayoutRatioCallback(LayoutRatioRefresher parent) {
        this.parent=parent;
    }

    @Override
    public void onResult(ResultHolder result) {
        // Only code 2 (ad loaded) shows the interstitial. Other codes are ignored, and result must be
        // non-null.
        if (result.code == 2)
            parent.activity.showInterstitialAd();
    }
}
