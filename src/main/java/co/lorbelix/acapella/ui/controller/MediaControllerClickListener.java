/*
 * Forwards each click the debouncing base class accepts to the controller's
 * onMediaControllerClicked with the clicked view. Rapid repeat clicks are dropped.
 */
package co.lorbelix.acapella.ui.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MediaControllerClickListener extends DebouncingOnClickListener {

  final ITuneController$$ViewBinder binder;
  final ITuneController controller;

  MediaControllerClickListener(ITuneController$$ViewBinder binder, ITuneController controller) {
    this.binder = binder;
    this.controller = controller;
  }

  @Override
  public void doClick(View view) {
    controller.onMediaControllerClicked(view);
  }
}
