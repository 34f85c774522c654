/*
 * Sets the watermark progress bar to a visibility fixed at construction, such as View.VISIBLE or
 * View.GONE, so the change can run later as a Runnable.
 */
package co.lorbelix.acapella.ui;

class WatermarkProgressVisibility implements Runnable {
    final WatermarkActivity activity;
    final int visibility;

    WatermarkProgressVisibility(WatermarkActivity activity,int visibility) {
        this.activity=activity;
        this.visibility=visibility;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(visibility);
    }
}
