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
                // Offline, the recording and exporting flags are cleared and the banner ad is torn
                // down.
                activity.appState.settings.setRecording(false).setExporting(false)
                        .apply(activity.activity.getApplicationContext());
                activity.destroyFacebookBannerAd();
            }
    }
}
