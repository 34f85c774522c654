/*
 * Adds each view emitted by an Rx stream to the info activity's list, wiring a click listener
 * first and redrawing the list; null views are skipped.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import rx.functions.Action1;

class AddViewAction implements Action1<View> {
  final InfoActivity activity;

  AddViewAction(InfoActivity a) {
    activity = a;
  }

  public void call(View view) {
    addView(view);
  }

  public void addView(View view) {
    if (view != null) {
      view.setOnClickListener(new ItemClickListener(this));
      activity.list.addView(view);
      activity.list.invalidate();
    }
  }
}
