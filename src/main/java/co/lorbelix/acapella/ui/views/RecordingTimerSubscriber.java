package co.lorbelix.acapella.ui.views;

import android.view.View;

import rx.functions.Action1;

/*package*/ class RecordingTimerSubscriber implements Action1<Object> {
    final RecordingTabsLayout layout;

    /*package*/ RecordingTimerSubscriber(RecordingTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void call(Object o) {
        this.onCountdownTick((Long)o);
    }

    public void onCountdownTick(Long result) {
        // Each tick decrements the countdown once. Below zero, the timer is hidden and countdownSubscription,
        // if set, is unsubscribed so ticks stop before recording starts.
        if (((RecordingTimeCounterLayout)layout.timerView).decrementCountdown() < 0) {
            layout.timerView.setVisibility(View.GONE);
            if (layout.countdownSubscription != null) {
                layout.countdownSubscription.unsubscribe();
            }
            layout.startComposerRecording();
        }
    }
}
