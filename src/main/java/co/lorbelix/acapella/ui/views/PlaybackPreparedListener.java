/*
 * Prepared listener for the item layout's MediaPlayer. It starts playback, switches the button to
 * the pause icon, hides the progress bar and makes the layout clickable again.
 */
package co.lorbelix.acapella.ui.views;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;

import co.lorbelix.acapella.R;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final ItemMyProjectPostLayout layout;

    PlaybackPreparedListener(ItemMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // This checks the layout's field rather than the player argument. If the field has been
        // cleared, playback is not started, but the spinner is still hidden and clicks are still
        // restored.
        if (layout.mediaPlayer != null) {
            layout.mediaPlayer.start();
            Drawable pause = ContextCompat.getDrawable(layout.getContext(), R.drawable.ic_media_pause);
            layout.play.setImageDrawable(pause);
        }

        layout.progressBar.setVisibility(View.GONE);
        layout.setClickable(true);
    }
}
