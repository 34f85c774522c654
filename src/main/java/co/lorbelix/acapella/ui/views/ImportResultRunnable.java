package co.lorbelix.acapella.ui.views;

import android.content.Intent;

/*package*/ class ImportResultRunnable implements Runnable {
    final ExportResultListener parent;

    /*package*/ ImportResultRunnable(ExportResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The project is marked imported and saved before the by.import intent is dispatched.
        parent.layout.applicationState.preferences.setImportedProject(true).save(parent.layout.getContext().getApplicationContext());
        Intent intent = new Intent();
        intent.putExtra("action", "by.import");
        parent.layout.dispatchOnUiThread(intent);
    }
}
