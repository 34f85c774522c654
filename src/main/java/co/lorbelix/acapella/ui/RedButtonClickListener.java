/*
 * ButterKnife's debouncing base calls doClick, dropping rapid repeat clicks, and this forwards red
 * button clicks to the main activity.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RedButtonClickListener extends DebouncingOnClickListener {
  final MainActivity$$ViewBinder binder;
  final MainActivity activity;

  RedButtonClickListener(MainActivity$$ViewBinder b, MainActivity a) {
    this.binder = b;
    this.activity = a;
  }

  public void doClick(View view) {
    activity.onClickRedButton(view);
  }
}
