/*
 * Forwards ad lifecycle events from the Google Mobile Ads AdListener to a SingleResultCallback.
 * Each event becomes a ResultHolder that carries the owner activity and a status code: 0 when the
 * ad is closed, 1 when it fails to load and 2 when it loads. When no callback was supplied, the
 * events are dropped.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

import com.google.android.gms.ads.AdListener;

class AdCallbackListener extends AdListener {

    final AdActivity owner;
    final SingleResultCallback callback;

    AdCallbackListener(AdActivity owner, SingleResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAdClosed() {
        if (this.callback != null) {
            this.callback.onResult(new ResultHolder(this.owner, 0));
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The errorCode goes only to the superclass. The callback receives the fixed code 1
        // whatever the error was.
        super.onAdFailedToLoad(errorCode);
        if (this.callback != null) {
            this.callback.onResult(new ResultHolder(this.owner, 1));
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (this.callback != null) {
            this.callback.onResult(new ResultHolder(this.owner, 2));
        }
    }
}
