/*
 * Waits for the video composer to finish, ignoring start and progress. It then asks storage to
 * merge from the first cell's ID, with a MergeCallback that reports back to the same subscriber.
 */
package co.lorbelix.acapella.ui.controller;

import co.lorbelix.acapella.util.ErrorListener;

import com.cybenex.acapellavideo.VideoComposerAPI;

import rx.Subscriber;

class ComposerListener implements VideoComposerAPI.Listener {

  final MergeSubscribe parent;
  final Subscriber subscriber;

  ComposerListener(MergeSubscribe p, Subscriber s) {
    parent = p;
    subscriber = s;
  }

  @Override public void onStart() {
  }

  @Override public void onProgress(int progress) {
  }

  @Override public void onEnd() {
    ErrorListener errListener = new MergeCallback(this);
    // If storage has no cells, get(0) throws IndexOutOfBoundsException.
    parent.controller.storage.mergeWithErrors(parent.controller.storage.getCells().get(0).getId(), errListener);
  }

}
