/*
 * Reacts to user drags on the balance seek bar by passing the channel mode, the volume bar's level
 * and the new balance to the composer's mixing parameters, with both levels scaled from 0–100 to
 * 0–1.
 */
package co.lorbelix.acapella.ui.views;

import android.widget.SeekBar;

class BalanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioChannelBalancingControllerLayout layout;

    BalanceSeekBarListener(AudioChannelBalancingControllerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar pan, int progress, boolean fromUser) {
        if (fromUser && layout.channelMode >= 0) {
            layout.balanceActive = true;
            pan.setProgress(progress);
            int volume = layout.uiVolumeBar.getProgress();
            // Volume 75 becomes 0.75, and balance progress 30 becomes 0.3.
            float percentage = (float) volume / 100;
            layout.composer.setAudioMixingParameters(layout.channelMode, percentage, ((float) progress / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
