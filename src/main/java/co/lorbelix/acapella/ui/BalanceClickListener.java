/*
 * Toggles focus on a thumbnail cell of the channel balance screen. A tap on an unfocused cell
 * focuses it and loads its volume and balance into the controller. A tap on the focused cell
 * clears focus.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import com.cybenex.acapellavideo.PlaceHolder;

class BalanceClickListener implements View.OnClickListener {
    final AudioChannelBalanceActivity activity;

    BalanceClickListener(AudioChannelBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Views whose id is not a thumbnail cell are ignored.
        if (activity.helper.hasCellThumbnail(id)) {
            // 선택한게, 이전 선택과 같은가?
            if (activity.focusIndex >= 0) {
                activity.helper.clearFocus();
            }
            if (activity.focusIndex != id) {
                activity.helper.setFocus(id);
                activity.focusIndex = id;
                // The view is cast to PlaceHolder, so each thumbnail cell must be one. Volume and
                // balance are multiplied by 100, so 0.5 becomes 50.
                activity.audioChannelBalancingControllerLayout.applyState(activity.focusIndex,
                        ((PlaceHolder) view).getMixingVolume() * 100.0F,
                        ((PlaceHolder) view).getMixingBalance() * 100.0F, true);
            } else {
                // -1 means no cell is focused; clearFocus above has already removed the old focus.
                activity.focusIndex = -1;
            }

        }
    }
}
