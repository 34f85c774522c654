/*
 * Relays the merge result to the subscriber. An error goes to onError; success emits
 * "finish.merge.collab" and then completes; start and progress are ignored.
 */
package co.lorbelix.acapella.ui.controller;

import co.lorbelix.acapella.util.ErrorListener;

class MergeCallback implements ErrorListener {
  final ComposerListener parent;

  MergeCallback(ComposerListener p) {
    parent = p;
  }

  @Override public void onError(Exception e) {
    parent.subscriber.onError(e);
  }

  @Override public void onStart() {}

  @Override public void onProgress(int progress) {}

  @Override public void onEnd() {
    parent.subscriber.onNext("finish.merge.collab");
    parent.subscriber.onCompleted();
  }
}
