/*
 * Seek bar listener that sends a new audio mix to the layout's composer whenever the user drags
 * this bar.
 */
package co.lorbelix.acapella.ui.views;

import android.widget.SeekBar;

/*package*/ class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioChannelBalancingControllerLayout layout;

    /*package*/ VolumeSeekBarListener(AudioChannelBalancingControllerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act, and only while channelMode is 0 or higher; such a drag also sets
        // balanceActive.
        if (fromUser && layout.channelMode >= 0) {
            layout.balanceActive = true;
            seekBar.setProgress(progress);
            int secondProgress = layout.uiBalanceBar.getProgress();
            // Both bar values are divided by 100f, so 75 becomes 0.75, and the balance bar's
            // current value is sent alongside this one.
            layout.composer.setAudioMixingParameters(layout.channelMode, progress/100f, secondProgress/100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
