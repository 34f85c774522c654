/*
 * Shows a yes/no dialog about logs on the info activity: yes calls the activity's sendLogs, while
 * no sends feedback with no file attached. Either button also dismisses the dialog, as AlertDialog
 * buttons do by default.
 */
package co.lorbelix.acapella.ui;

import android.app.AlertDialog;

import co.lorbelix.acapella.R;

class ShowLogsDialogRunnable implements Runnable {
  final InfoActivity activity;

  ShowLogsDialogRunnable(InfoActivity a) {
    activity = a;
  }

  public void run() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
    dialogBuilder.setTitle(R.string.dialog_title_logs);
    dialogBuilder.setMessage(R.string.dialog_summary_logs);
    dialogBuilder.setPositiveButton(R.string.yes, new SendLogsClickListener(this));
    dialogBuilder.setNegativeButton(R.string.no, new ClearLogsClickListener(this));
    AlertDialog alert = dialogBuilder.create();
    alert.show();
  }
}
