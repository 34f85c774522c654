/*
 * Completion listener for the item layout's MediaPlayer. When a clip finishes, it switches the
 * button back to the play icon and makes the layout clickable again.
 */
package co.lorbelix.acapella.ui.views;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;

import co.lorbelix.acapella.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ItemMyProjectPostLayout layout;

    PlaybackCompletionListener(ItemMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Drawable play = ContextCompat.getDrawable(layout.getContext(), R.drawable.ic_media_play);
        layout.play.setImageDrawable(play);

        layout.setClickable(true);
    }
}
