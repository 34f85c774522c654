/*
 * ButterKnife binder that finds the required idCountDown view and casts it to a TextView for
 * counterView. A missing id or a wrong view type makes bind fail, naming the field. unbind nulls
 * the field.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class RecordingTimeCounterLayout$$ViewBinder<T extends RecordingTimeCounterLayout> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idCountDown, "field 'counterView'");
    target.counterView = (TextView) finder.castView(view, R.id.idCountDown, "field 'counterView'");
  }

  @Override public void unbind(T target) {
    target.counterView = null;
  }
}
