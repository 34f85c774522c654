/*
 * Tick handler that copies the player's current position, in whole seconds, onto musicProgress and
 * unsubscribes playSubscription once that position equals songLength.
 */
package co.lorbelix.acapella.ui;

import rx.functions.Action1;

class ProgressUpdateAction implements Action1<Long> {
    final MetronomeMusicActivity activity;

    ProgressUpdateAction(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long counter) {
        updateProgress(counter);
    }

    public void updateProgress(Long counter) {
        // Integer division truncates, so 12999 becomes 12, and the stop check compares only this
        // truncated value.
        int position = activity.mediaPlayer.getCurrentPosition() / 1000;
        activity.musicProgress.setProgress(position);
        if (activity.songLength == position) {
            activity.playSubscription.unsubscribe();
        }
    }
}
