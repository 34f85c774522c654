/*
 * Error listener for the item layout's MediaPlayer. It logs the error codes, restores the play
 * icon and clickability, hides the spinner, then tears down playback: it releases and clears the
 * player and detaches, hides and removes the TextureView.
 */
package co.lorbelix.acapella.ui.views;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;

import co.lorbelix.acapella.R;

import timber.log.Timber;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final ItemMyProjectPostLayout layout;

    PlaybackErrorListener(ItemMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // what and extra are logged under the layout's tag, separated by a space.
        Timber.tag(layout.logTag).e(String.valueOf(what) + " " + String.valueOf(extra));

        Drawable play = ContextCompat.getDrawable(layout.getContext(), R.drawable.ic_media_play);
        layout.play.setImageDrawable(play);

        layout.setClickable(true);

        layout.progressBar.setVisibility(View.GONE);

        if (layout.mediaPlayer != null) {
            layout.mediaPlayer.release();
        }
        // With the field nulled, the surface listeners' null check stops any later setup on the
        // released player.
        layout.mediaPlayer = null;
        if (layout.textureView != null) {
            // The listener is detached before the view is removed, so no further surface callbacks
            // reach this layout.
            layout.textureView.setSurfaceTextureListener(null);
            layout.textureView.setVisibility(View.GONE);
        }
        layout.textureView = null;
        layout.tVContainer.removeAllViews();

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
