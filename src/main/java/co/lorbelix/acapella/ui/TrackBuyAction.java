/*
 * Success callback for the ownership check started by onSelect. When the media is owned, it puts a
 * UseSongTag on the track's use-song button; otherwise it clears the tag. In both cases it then
 * prepares the track.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.controller.UseSongTag;

import rx.functions.Action1;

class TrackBuyAction implements Action1<Boolean> {

    final FindMusicItemActionListener outer;
    final MusicPreviewController track;

    TrackBuyAction(FindMusicItemActionListener outer, MusicPreviewController track) {
        this.outer = outer;
        this.track = track;
    }

    @Override
    public void call(Boolean aBoolean) {
        handleResult(aBoolean);
    }

    public void handleResult(Boolean hasMedia) {

        View buyButton = track.getViewById(R.id.idUseSongButton);

        if (hasMedia) {
            buyButton.setTag(new UseSongTag());
        } else {
            buyButton.setTag(null);
        }

        // prepare runs after the tag is set, whichever branch was taken.
        track.prepare();
    }

}
