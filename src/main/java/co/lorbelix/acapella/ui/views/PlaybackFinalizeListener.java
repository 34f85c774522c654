/*
 * Composer listener for video finalizing that ignores start and progress callbacks.
 */
package co.lorbelix.acapella.ui.views;

import com.cybenex.acapellavideo.VideoComposerAPI;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/*package*/ class PlaybackFinalizeListener implements VideoComposerAPI.Listener {
    final PlayPauseClickListener parent;

    /*package*/ PlaybackFinalizeListener(PlayPauseClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() { }

    @Override
    public void onProgress(int progress) { }

    @Override
    public void onEnd() {
        // Observable.empty completes without items, so observing it on the main thread just
        // schedules PlaybackCompleteAction there to resume playback.
        Observable.empty()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new EmptyResultAction(this), new FinalizeErrorLogAction(this), new PlaybackCompleteAction(this));
    }
}
