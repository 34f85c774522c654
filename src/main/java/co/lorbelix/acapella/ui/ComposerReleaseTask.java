package co.lorbelix.acapella.ui;

/**
 * Runnable wrapper so stopping the activity's project can be posted or scheduled.
 */
class ComposerReleaseTask implements Runnable {

    final CreateActivity activity;

    ComposerReleaseTask(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.project.stopAll();
    }
}
