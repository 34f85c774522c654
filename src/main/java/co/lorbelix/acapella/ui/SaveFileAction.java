/*
 * Sends each emitted file as a feedback attachment through the info activity's inner activity.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.AppDiagnostics;

import java.io.File;

import rx.functions.Action1;

class SaveFileAction implements Action1<File> {
  final InfoActivity activity;

  SaveFileAction(InfoActivity a) {
    activity = a;
  }

  public void call(File file) {
    saveFile(file);
  }

  public void saveFile(File file) {
    AppDiagnostics.sendFeedback(activity.activity, file);
  }
}
