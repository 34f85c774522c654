/*
 * Zips the given log paths into log.zip inside the directory given at construction and emits that
 * zip file as a one-item Observable.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.AppDiagnostics;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

class ZipLogsFunc implements Func1<ArrayList<String>, Observable<File>> {
  final InfoActivity activity;
  final File file;

  ZipLogsFunc(InfoActivity a, File f) {
    activity = a;
    file = f;
  }

  public Observable<File> call(ArrayList<String> logs) {
    return zipFiles(logs);
  }

  public Observable<File> zipFiles(ArrayList<String> strList) {
    // zipFiles runs synchronously before just, so the file is emitted only after the zip call
    // returns.
    File zip = new File(file + "/log.zip");
    AppDiagnostics.zipFiles(strList, zip.getAbsolutePath());
    return Observable.just(zip);
  }
}
