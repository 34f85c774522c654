package co.lorbelix.acapella.ui.views;

import android.view.View;

import rx.functions.Action1;

/*package*/ class MetronomeTickSubscriber implements Action1<Object> {
    final MetronomeTickListener parent;

    /*package*/ MetronomeTickSubscriber(MetronomeTickListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object o) {
        this.onCountdownTick((Boolean)o);
    }

    public void onCountdownTick(Boolean result) {
        // Each tick decrements the countdown once. Below zero, the metronome listener is removed,
        // the timer is hidden and recording starts. A null timerView skips this.
        if (parent.layout.timerView != null && ((RecordingTimeCounterLayout) parent.layout.timerView).decrementCountdown() < 0) {
            parent.layout.videoComposer.setMetronomeListener(null);
            parent.layout.timerView.setVisibility(View.GONE);
            parent.layout.startComposerRecording();
        }
    }
}
