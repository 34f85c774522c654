/*
 * Runnable that starts a session check on MainActivity's activity field, with ImportStatusCallback
 * receiving the result.
 */
package co.lorbelix.acapella.ui;

class ImportTaskRunnable implements Runnable {
    final MainActivity activity;

    ImportTaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.requestSessionCheck(new ImportStatusCallback(this));
    }
}
