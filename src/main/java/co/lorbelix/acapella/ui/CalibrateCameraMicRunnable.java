/*
 * Runnable that, when run, asks the calibration activity to show its new project dialog.
 */
package co.lorbelix.acapella.ui;

class CalibrateCameraMicRunnable implements Runnable {

    final CalibrateCameraMicActivity activity;

    CalibrateCameraMicRunnable(CalibrateCameraMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNewProjectDialog();
    }
}
