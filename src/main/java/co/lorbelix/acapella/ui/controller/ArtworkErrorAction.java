package co.lorbelix.acapella.ui.controller;

import co.lorbelix.acapella.R;

import rx.functions.Action1;

import timber.log.Timber;

class ArtworkErrorAction implements Action1 {

  final LoadArtworkRunnable parent;

  ArtworkErrorAction(LoadArtworkRunnable parent) {this.parent = parent;}

  @Override public void call(Object error) {
    showPlaceholder((Throwable) error);
  }

  /**
   * Any download failure is logged, and the app icon is shown in place of the artwork.
   */
  public void showPlaceholder(Throwable error) {
    Timber.e(error, "");
    parent.controller.imageView.setImageResource(R.drawable.ic_app);
  }
}
