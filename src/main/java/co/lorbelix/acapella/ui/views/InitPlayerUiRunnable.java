package co.lorbelix.acapella.ui.views;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.TimeFormat;

class InitPlayerUiRunnable implements Runnable {
    final MediaPlayerLayout layout;

    InitPlayerUiRunnable(MediaPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        ButterKnife.apply(layout.views, layout.enableAction);

        String time1Str = TimeFormat.formatDuration(0);
        layout.time1.setText(time1Str);

        layout.seekBar.setEnabled(false);
        layout.seekBar.setSecondaryProgress(0);
        layout.seekBar.setProgress(0);
        // The seek bar range is the project's length, so progress and the end-time label use the
        // same unit. The bar stays disabled and at zero until playback starts.
        int seekBarSize = layout.appState.preferences.getVideoLength();
        layout.seekBar.setMax(seekBarSize);

        String time2Str = TimeFormat.formatDuration(seekBarSize);
        layout.time2.setText(time2Str);

        Drawable play = ContextCompat.getDrawable(layout.self.getContext(), R.drawable.ic_play);
        layout.play.setImageDrawable(play);
        layout.play.setTag(null);
    }
}
