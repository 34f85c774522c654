package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class ExportStatusCallback implements SingleResultCallback<String> {
    final ExportFinishCallback2 parent;

    ExportStatusCallback(ExportFinishCallback2 parent) {
        this.parent=parent;
    }

    @Override
    public void onResult(String result) {
        // The result must be non-null, and 'finish' is tested before 'error', so a reply
        // containing both takes this branch. This branch moves to the UI thread; the error branch
        // destroys the ad on the calling thread.
        if (result.contains("finish")) {
            if (parent.parent.activity.activity != null)
                parent.parent.activity.activity.runOnUiThread(new ExportFailureRunnable(this));
        }
        else if (result.contains("error")) {
            parent.parent.activity.destroyFacebookBannerAd();
        }
    }
}
