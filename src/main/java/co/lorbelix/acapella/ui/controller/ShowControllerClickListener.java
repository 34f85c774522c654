/*
 * Fades the media controller layout in from transparent to opaque over one second. It disables
 * further clicks on the tapped view and passes controller.self to the callback's onSelect.
 */
package co.lorbelix.acapella.ui.controller;

import android.view.View;

class ShowControllerClickListener implements View.OnClickListener {

  final ITuneController controller;

  ShowControllerClickListener(ITuneController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View v) {
    controller.mediaControllerLayout.setVisibility(View.VISIBLE);
    controller.mediaControllerLayout.setAlpha(0f);
    controller.mediaControllerLayout.animate().alpha(1f).setDuration(1000).start();
    v.setClickable(false);
    controller.callback.onSelect(controller.self);
  }
}
