/*
 * Moves each metronome tick onto the Android main thread, where MetronomeTickSubscriber decrements
 * the countdown and starts recording once it drops below zero.
 */
package co.lorbelix.acapella.ui.views;

import com.cybenex.acapellavideo.MetronomeGenerator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/*package*/ class MetronomeTickListener implements MetronomeGenerator.MetronomeListener {
    final RecordingTabsLayout layout;

    /*package*/ MetronomeTickListener(RecordingTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTick() {
        Observable.just(true)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new MetronomeTickSubscriber(this));
    }
}
