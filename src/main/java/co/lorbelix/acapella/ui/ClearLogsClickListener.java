/*
 * Handles the dialog's negative button by sending feedback from the info activity with no file
 * attached, rather than the zipped logs.
 */
package co.lorbelix.acapella.ui;

import android.content.DialogInterface;

import co.lorbelix.acapella.util.AppDiagnostics;

class ClearLogsClickListener implements DialogInterface.OnClickListener {
  final ShowLogsDialogRunnable parent;

  ClearLogsClickListener(ShowLogsDialogRunnable a) {
    parent = a;
  }

  public void onClick(DialogInterface dialog, int which) {
    AppDiagnostics.sendFeedback(parent.activity.activity, null);
  }
}
