/*
 * Copies InAppPurchaseActivity's product list container and progress bar from the layout into its
 * fields on bind, failing if either id is missing, and nulls both on unbind.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class InAppPurchaseActivity$$ViewBinder<T extends InAppPurchaseActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idInventories, "field 'list'");
    target.list = finder.castView(view, R.id.idInventories, "field 'list'");
    view = finder.findRequiredView(source, R.id.idProgressBar, "field 'progressBar'");
    target.progressBar = view;
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.progressBar = null;
  }
}
