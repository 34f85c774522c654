/*
 * Destroys the banner ad of the SelectLengthActivity reached through ExportStatusCallback,
 * ExportFinishCallback2 and ExportFinisher.
 */
package co.lorbelix.acapella.ui;

class ExportFailureRunnable implements Runnable {
    final ExportStatusCallback parent;

    ExportFailureRunnable(ExportStatusCallback parent) {
       this.parent=parent;
    }

    @Override
    public void run() {
        parent.parent.parent.activity.destroyFacebookBannerAd();
    }
}
