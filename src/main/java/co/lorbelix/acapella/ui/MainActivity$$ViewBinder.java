package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idMainSplash, "field 'splashView'");
    target.splashView = view;
    view = finder.findRequiredView(source, R.id.idProgressLayout, "field 'rotatingProgressLayout'");
    target.rotatingProgressLayout = view;
    view = finder.findRequiredView(source, R.id.idMainBanner, "field 'bannerImageView'");
    target.bannerImageView = finder.castView(view, R.id.idMainBanner, "field 'bannerImageView'");
    view = finder.findRequiredView(source, R.id.idMainBannerText, "field 'bannerTextView'");
    target.bannerTextView = finder.castView(view, R.id.idMainBannerText, "field 'bannerTextView'");
    view = finder.findRequiredView(source, R.id.idMainFeedList, "field 'lorbelixFeedList'");
    target.lorbelixFeedList = finder.castView(view, R.id.idMainFeedList, "field 'lorbelixFeedList'");
    // The red button is a click target only; its listener debounces repeated taps.
    view = finder.findRequiredView(source, R.id.idRedButton, "method 'onClickRedButton'");
    view.setOnClickListener(new RedButtonClickListener(this, target));
    target.views = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.idRedButton, "field 'views'"),
        finder.findRequiredView(source, R.id.idMainFeedList, "field 'views'"),
        finder.findRequiredView(source, R.id.idMainBanner, "field 'views'"));
  }

  @Override public void unbind(T target) {
    target.splashView = null;
    target.rotatingProgressLayout = null;
    target.bannerImageView = null;
    target.bannerTextView = null;
    target.lorbelixFeedList = null;
    target.views = null;
  }
}
