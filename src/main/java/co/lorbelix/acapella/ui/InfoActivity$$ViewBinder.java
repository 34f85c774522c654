/*
 * Binds InfoActivity's settings list container from the layout on bind, failing if the id is
 * missing, and clears the reference on unbind.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idSIList, "field 'list'");
    target.list = finder.castView(view, R.id.idSIList, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
