/*
 * Runs the clicked row's action on the UI thread, reading the InfoItem from the view's tag; a
 * missing item or action is ignored.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
  final AddViewAction parent;

  ItemClickListener(AddViewAction a) {
    parent = a;
  }

  public void onClick(View view) {
    InfoItem i = (InfoItem)view.getTag();
    if (i != null && i.action != null) {
      parent.activity.activity.runOnUiThread(i.action);
    }
  }
}
