/*
 * An Rx Action1 that turns each integer code from a stream into the balance screen's progress bar
 * visibility.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import rx.functions.Action1;

class AudioBalanceProgressVisibility implements Action1<Integer> {
    final AudioChannelBalanceActivity activity;

    AudioBalanceProgressVisibility(AudioChannelBalanceActivity parent) {
        activity=parent;
    }

    @Override
    public void call(Integer i) {
        setProgressVisibility(i);
    }

    public void setProgressVisibility(Integer code) {
        // Negative codes hide the bar and zero or positive codes show it, so -1 hides and 0 shows.
        if (code < 0)
            activity.progressBar.setVisibility(View.GONE);
        else
            activity.progressBar.setVisibility(View.VISIBLE);
    }
}
