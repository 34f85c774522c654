package co.lorbelix.acapella.ui;

/**
 * Ends an export. The online and offline paths differ.
 */
class ExportFinisher implements Runnable {
    final SelectLengthActivity activity;

    ExportFinisher(SelectLengthActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        // The activity may be gone by the time this runs.
        if (activity.activity != null)
            if (activity.activity.isOnline)
                activity.activity.requestSessionCheck(new ExportFinishCallback2(this));
            else {
                // Offline, the preferences are saved and the length list is built without the
                // purchase check.
                activity.appState.preferences
                        .save(activity.activity.getApplicationContext());
                activity.destroyFacebookBannerAd();
            }
    }
}
