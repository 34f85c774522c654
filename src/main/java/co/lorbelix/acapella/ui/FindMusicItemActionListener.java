/*
 * Reacts to per-track actions from FindMusicActivity's music lists and shares that activity's
 * progress bar, current player and subscriptions. Selection is asynchronous: hasMedia runs on the
 * io scheduler, and its Boolean or error comes back on the main thread. TrackBuyAction handles the
 * Boolean by tagging the use-song button and preparing the track. BuyErrorAction handles an error
 * by restoring the buy button.
 */
package co.lorbelix.acapella.ui;

import android.net.Uri;
import android.widget.ProgressBar;

import com.lorbelix.itunesmusicsdk.model.ItemITune;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles track-list events: onSelect checks ownership, onBuy opens the track page, and onUseSong
 * downloads.
 */
class FindMusicItemActionListener implements ListListener {
    final FindMusicActivity activity;

    FindMusicItemActionListener(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        // The value goes straight to setVisibility, so callers must pass a View visibility
        // constant such as ProgressBar.VISIBLE or GONE, not a percentage.
        activity.progressBar.setVisibility(progress);
    }

    @Override
    public void onSelect(MusicPreviewController track) {
        activity.progressBar.setVisibility(ProgressBar.VISIBLE);
        // The previously selected track is reset before it is replaced. On the first selection
        // player is still null, so the reset is skipped.
        if (activity.player != null) {
            activity.player.reset();
        }
        activity.player = track;
        // The numeric track id is sent as a decimal string; for example 123456 becomes "123456".
        String trackId = String.valueOf(track.getItem().getTrackId().intValue());
        // Each selection overwrites loadSubscription with the newest request's Subscription.
        activity.loadSubscription =
                activity.iTunesApi.hasMedia(activity.activity, trackId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TrackBuyAction(this, track),
                                new BuyErrorAction(this, track));
    }

    @Override
    public void onBuy(MusicPreviewController track) {
        Uri uri = Uri.parse(track.getItem().getTrackViewUrl());
        activity.openUri(uri);
    }

    @Override
    public void onUseSong(MusicPreviewController track) {

        // An enabled track downloads only its preview. A track that is not enabled goes through
        // downloadMedia instead.
        if (track.isEnabled()) {
            activity.downloadPreview(track);
        } else {
            activity.downloadMedia(track);
        }

        ItemITune item = track.getItem();

        // The event is logged as soon as the download has been started, before its result arrives.
        activity.logEvent("Use Song", item.getPreviewUrl(), item.getTrackCensoredName());
    }
}
