/*
 * Recording lifecycle callbacks for the recording tabs. Start, end and error each set a tag on
 * listenerForRecordingState and call refreshUi. End and error first stop the metronome and
 * composer and disable the layout's views on the UI thread. Progress turns the elapsed position
 * into a remaining-time label that is shown on the main thread.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Activity;
import android.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

import co.lorbelix.acapella.util.ErrorListener;
import co.lorbelix.acapella.util.TimeFormat;

/*package*/ class RecordingCallbackImpl implements ErrorListener {
    final RecordingTabsLayout layout;

    /*package*/ RecordingCallbackImpl(RecordingTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onError(Exception e) {
        Timber.e(e, layout.tag);
        layout.videoComposer.stopMetronome();
        layout.videoComposer.stopAll();
        ((Activity) layout.self.getContext()).runOnUiThread(new ApplyErrorStateRunnable(this));
        layout.listenerForRecordingState.setTag("error");
        layout.refreshUi();
    }

    @Override
    public void onStart() {
        layout.listenerForRecordingState.setTag("start");
        layout.refreshUi();
    }

    @Override
    public void onProgress(int position) {
        Log.e("RecordingTab", "time:  " + String.valueOf(position));
        // Remaining time is videoLength minus position: videoLength 60 and position 15 give
        // formatDuration(45).
        Observable.just(TimeFormat.formatDuration(layout.appState.preferences.getVideoLength()-position))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressTextSubscriber(this));
    }

    @Override
    public void onEnd() {
        layout.videoComposer.stopMetronome();
        layout.videoComposer.stopAll();
        ((Activity) layout.self.getContext()).runOnUiThread(new ApplyEndStateRunnable(this));
        layout.listenerForRecordingState.setTag("end");
        layout.refreshUi();
    }
}
