package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

// Generated code from Butter Knife. Do not modify!
public class WebViewerActivity$$ViewBinder<T extends WebViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if idTermsOfService is missing, so webView is non-null after binding.
    view = finder.findRequiredView(source, R.id.idTermsOfService, "field 'webView'");
    target.webView = finder.castView(view, R.id.idTermsOfService, "field 'webView'");
  }

  @Override public void unbind(T target) {
    // Drops the view reference.
    target.webView = null;
  }
}
