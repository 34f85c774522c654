/*
 * Builds the create screen's tab controller. It inflates the controller, enables tabs from project
 * and preference state, adds it to the controller container and attaches the tab click listeners.
 * Each listener receives this runnable and reaches the activity through its field.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.view.ViewGroup;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.CreateTabsControllerLayout;

import timber.log.Timber;

class CreateControllerSetupRunnable implements Runnable {

    final CreateActivity activity;

    CreateControllerSetupRunnable(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabsController = (CreateTabsControllerLayout)
                activity.inflater.inflate(R.layout.view_create_controller, null);
        activity.tabsController.setVisibility(View.VISIBLE);
        boolean hasResultVideo = activity.project.hasResultVideo();
        boolean isLocked = activity.appState.preferences.isImportedProject();
        // Audio needs a result video, watermark needs unlocked, and preview needs both. E.g. locked with
        // a video gives audio on, watermark off, preview off.
        activity.tabsController.setAudioEnabled(hasResultVideo)
                .setWatermarkEnabled(!isLocked)
                .setPreviewEnabled(!isLocked && hasResultVideo);
        // A missing or non-group container is logged rather than thrown, and the listener setup
        // below still runs on the detached controller.
        try {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.idController);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(activity.tabsController);
        } catch (Exception e) {
            Timber.e(e, activity.simpleName);
        }
        // Collaborative projects get no watermark click handler, so tapping that tab does nothing
        // even when it is enabled.
        if (!activity.appState.preferences.isCollaborativeProject()) {
            activity.tabsController.watermark.setOnClickListener(new WatermarkClickListener(this));
        }
        // The filters tab gets a handler that does nothing.
        activity.tabsController.filters.setOnClickListener(new NoOpClickListener(this));
        activity.tabsController.audio.setOnClickListener(new AudioBalanceClickListener(this));

        activity.tabsController.preview.setOnClickListener(new PreviewClickListener(this));
    }
}
