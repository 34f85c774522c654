/*
 * Switches from the tab controller to the media player: the controller fades out over 200 ms and
 * the player fades in over 300 ms. Listeners change each view's visibility when its fade ends.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final CreateControllerSetupRunnable parent;

    PreviewClickListener(CreateControllerSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.tabsController.animate()
                .setListener(new PreviewHideAnimatorListener(this))
                .setDuration(200)
                .alpha(0)
                .start();
        parent.activity.mediaPlayer.animate()
                .setListener(new PreviewShowAnimatorListener(this))
                .setDuration(300)
                .alpha(1)
                .start();
    }
}
