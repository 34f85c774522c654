/*
 * On the UI thread, shows the progress bar when export starts.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final ExportScreenCallback parent;

    ShowProgressRunnable(ExportScreenCallback owner) {
        parent = owner;
    }

    @Override
    public void run() {
        parent.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
