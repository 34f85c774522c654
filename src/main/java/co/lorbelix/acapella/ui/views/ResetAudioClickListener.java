/*
 * Resets audio mixing for an AudioChannelBalancingControllerLayout when tapped. It stops the
 * composer if it is playing, sets the two bars to 100 and 50, and sends those values scaled by 100
 * (1.0 and 0.5) with the channel mode to the composer.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;
import com.cybenex.acapellavideo.VideoComposer;

class ResetAudioClickListener implements View.OnClickListener {
    final AudioChannelBalancingControllerLayout layout;

    ResetAudioClickListener(AudioChannelBalancingControllerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View _ignored) {
        // A negative channelMode makes the tap do nothing at all, including leaving balanceActive
        // unchanged.
        if(layout.channelMode >= 0) {
            // The composer is stopped first only while it plays.
            if (layout.composer.getState() == VideoComposer.STATE_PLAYING) {
                layout.composer.stopAll();
            }
            layout.uiVolumeBar.setProgress(100);
            layout.uiBalanceBar.setProgress(50);

            layout.composer.setAudioMixingParameters(layout.channelMode, 1.0f, 0.5f);
            layout.balanceActive = false;
        }
    }
}
