/*
 * Dialog positive-button handler that asks the info activity to send its logs.
 */
package co.lorbelix.acapella.ui;

import android.content.DialogInterface;

class SendLogsClickListener implements DialogInterface.OnClickListener {
  final ShowLogsDialogRunnable parent;

  SendLogsClickListener(ShowLogsDialogRunnable a) {
    parent = a;
  }

  public void onClick(DialogInterface dialog, int which){
    parent.activity.sendLogs();
  }
}
