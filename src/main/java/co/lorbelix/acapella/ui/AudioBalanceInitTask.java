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
        String audioTap2 = activity.helper.getResultVideoPath();
        boolean result = (new File(audioTap2)).exists();
        // Play stays enabled only when the helper's output file already exists on disk.
        if (!result) {
            activity.audioChannelBalancingControllerLayout.mediaPlayerLayout.play.setEnabled(false);
        }

        activity.bindBalanceSubject();

        // Focus the first cell that has content
        List<PlaceHolder> audioTapsResult = activity.helper.getCells();
        // Cells without a thumbnail or the list entry is null are skipped; if none qualify,
        // focusIndex keeps its old value.
        int audioTap1 = 0;
        int audioTap2Size = audioTapsResult.size();
        for (; audioTap1 < audioTap2Size; ++audioTap1) {
            if (!activity.helper.hasCellThumbnail(audioTap1)) {
                continue;
            } else {
                PlaceHolder cell = audioTapsResult.get(audioTap1);
                if (cell != null) {
                    activity.focusIndex = audioTap1;
                    activity.helper.setFocus(activity.focusIndex);
                    // Volume and balance are scaled by 100 for the controller, e.g. 0.75 is shown
                    // as 75.
                    activity.audioChannelBalancingControllerLayout.applyState(activity.focusIndex, 100.0F * cell.getMixingVolume(), 100.0F * cell.getMixingBalance(), false);
                    // Returning here means only the first match is selected.
                    return;
                }
            }
        }

    }
}
