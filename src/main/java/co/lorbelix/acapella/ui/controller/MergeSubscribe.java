/*
 * Starts the collaboration merge by pointing storage at the workspace1 subdirectory and preparing
 * the collaboration. The subscriber is finished later, through the chain ComposerListener, storage
 * merge, MergeCallback.
 */
package co.lorbelix.acapella.ui.controller;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs the video composer on the workspace, then merges the result
 */

class MergeSubscribe implements Observable.OnSubscribe<String> {

  final VideoSource controller;

  MergeSubscribe(VideoSource controller) {
    this.controller = controller;
  }

  @Override public void call(Subscriber<? super String> subscriber) {
    mergeAudio(subscriber);
  }

  public void mergeAudio(final Subscriber<? super String> s) {

    final File workspace;
    final String path;

    workspace = FileUtils.getSubDir(controller.context.getApplicationContext(), "workspace1");
    path = workspace.getAbsolutePath();

    // prepareCollaboration is called on what setWorkspaceFolder returns, so the folder is always
    // set before composing starts.
    controller.storage.setWorkspaceFolder(path).prepareCollaboration(new ComposerListener(this, s));
  }
}
