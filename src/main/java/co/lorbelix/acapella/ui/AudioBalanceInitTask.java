/*
 * Sets up the audio balance screen. It attaches the helper to its container, wires cell clicks,
 * disables play when no result video file exists and binds the balance subject. It then focuses
 * the first cell that has a thumbnail and loads that cell's volume and balance into the
 * controller.
 */
package co.lorbelix.acapella.ui;

import com.cybenex.acapellavideo.PlaceHolder;

import java.io.File;
import java.util.List;

class AudioBalanceInitTask implements Runnable {

    final AudioChannelBalanceActivity activity;

    AudioBalanceInitTask(AudioChannelBalanceActivity owner) {
        activity = owner;
    }

    @Override
    public void run() {
        activity.helper.attachTo(activity.vcContainer);
        activity.helper.setCellsOnClickListener(activity.clickListener);
        String resultVideoPath = activity.helper.getResultVideoPath();
        // Play is disabled here when the composed video file is absent on disk.
        boolean result = (new File(resultVideoPath)).exists();
        if (!result) {
            activity.audioChannelBalancingControllerLayout.mediaPlayerLayout.play.setEnabled(false);
        }

        activity.bindBalanceSubject();

        // Focus the first cell that has content
        List<PlaceHolder> cells = activity.helper.getCells();
        // Cells without a thumbnail or the list entry is null are skipped; if none qualify,
        // focusIndex keeps its old value.
        int index = 0;
        int cellCount = cells.size();
        for (; index < cellCount; ++index) {
            if (!activity.helper.hasCellThumbnail(index)) {
                continue;
            } else {
                PlaceHolder cell = cells.get(index);
                if (cell != null) {
                    activity.focusIndex = index;
                    activity.helper.setFocus(activity.focusIndex);
                    // Volume and balance are multiplied by 100 for the controller, so a stored
                    // 0.75 becomes 75.0.
                    activity.audioChannelBalancingControllerLayout.applyState(activity.focusIndex, 100.0F * cell.getMixingVolume(), 100.0F * cell.getMixingBalance(), false);
                    // Returning at the first match means later cells never take focus.
                    return;
                }
            }
        }

    }
}
