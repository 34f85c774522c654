package co.lorbelix.acapella.ui.views;

import android.content.Intent;

/*package*/ class ImportResultRunnable implements Runnable {
    final ExportResultListener parent;

    /*package*/ ImportResultRunnable(ExportResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The manager is marked ready and attached before the by.import intent is dispatched.
        parent.layout.applicationState.manager.setReady(true).attach(parent.layout.getContext().getApplicationContext());
        Intent intent = new Intent();
        intent.putExtra("action", "by.import");
        parent.layout.dispatchOnUiThread(intent);
    }
}
