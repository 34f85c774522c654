package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

// Generated code from Butter Knife. Do not modify!
public class SelectLengthActivity$$ViewBinder<T extends SelectLengthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks idSLList, so list is non-null after binding.
    view = finder.findRequiredView(source, R.id.idSLList, "field 'list'");
    target.list = finder.castView(view, R.id.idSLList, "field 'list'");
  }

  @Override public void unbind(T target) {
    // Drops the view reference.
    target.list = null;
  }
}
