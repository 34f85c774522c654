/*
 * Handles a stream of Long ticks by making the progress bar visible on each tick if it is not
 * already. The tick value itself is ignored.
 */
package co.lorbelix.acapella.ui;

import android.widget.ProgressBar;

import rx.functions.Action1;

class ProgressShowAction implements Action1<Long> {

    final FindMusicActivity activity;
    ProgressShowAction(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long aLong) {
        handleProgress(aLong);
    }

    public void handleProgress(Long tick) {
        if (this.activity.progressBar.getVisibility() != ProgressBar.VISIBLE) {
            activity.progressBar.setVisibility(ProgressBar.VISIBLE);
        }
    }
}
