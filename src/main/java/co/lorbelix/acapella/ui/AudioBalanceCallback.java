/*
 * Error listener that runs the balance activity's pending runnable on the UI thread, whether the
 * operation ends or fails; start and progress events are ignored.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.ErrorListener;

class AudioBalanceCallback implements ErrorListener {

    final AudioChannelBalanceActivity activity;

    AudioBalanceCallback(AudioChannelBalanceActivity owner) {
        activity = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onEnd() {
        activity.activity.runOnUiThread(activity.pendingRunnable);
    }

    @Override
    public void onError(Exception ex) {
        activity.activity.runOnUiThread(activity.pendingRunnable);
    }
}
