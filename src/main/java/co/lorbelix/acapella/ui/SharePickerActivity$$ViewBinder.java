package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

// Generated code from Butter Knife. Do not modify!
public class SharePickerActivity$$ViewBinder<T extends SharePickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if idBouncyGridView is missing, so gridView is non-null after binding.
    view = finder.findRequiredView(source, R.id.idBouncyGridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.idBouncyGridView, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    // Drops the view reference.
    target.gridView = null;
  }
}
