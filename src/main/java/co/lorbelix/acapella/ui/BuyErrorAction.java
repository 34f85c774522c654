/*
 * Error handler for the ownership check that FindMusicItemActionListener.onSelect starts. It logs
 * the throwable, hides the shared progress bar and makes the track's buy button opaque and
 * clickable again.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.ProgressBar;

import co.lorbelix.acapella.R;

import rx.functions.Action1;

import timber.log.Timber;

class BuyErrorAction implements Action1<Throwable> {
    final FindMusicItemActionListener outer;
    final MusicPreviewController track;

    BuyErrorAction(FindMusicItemActionListener outer, MusicPreviewController track) {
        this.outer = outer;
        this.track = track;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable err) {
        Timber.e(err, "");
        this.outer.activity.progressBar.setVisibility(ProgressBar.GONE);
        View view = track.getViewById(R.id.idBuyButton);
        // If the track's view has no button with this id, the lookup returns null and the restore
        // step is skipped.
        if (view != null) {
            view.setAlpha(1f);
            view.setClickable(true);
        }
    }
}
