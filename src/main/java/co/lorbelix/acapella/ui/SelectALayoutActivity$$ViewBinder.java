/*
 * Binds the layout picker's view pager and page indicator, routes taps on the three ratio buttons
 * to onRatioButtonClicked, and gathers those buttons into the ratioButtons list. Every id goes
 * through the Finder, which throws when a required view is missing; unbind nulls the three fields.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class SelectALayoutActivity$$ViewBinder<T extends SelectALayoutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idSLViewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.idSLViewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.idSLViewPageInicator, "field 'pageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.idSLViewPageInicator, "field 'pageIndicator'");
    // Each ratio button is looked up twice, once here for its click listener and again below for
    // the list.
    view = finder.findRequiredView(source, R.id.idSLRatio1, "method 'onRatioButtonClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onRatioButtonClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.idSLRatio2, "method 'onRatioButtonClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onRatioButtonClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.idSLRatio3, "method 'onRatioButtonClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onRatioButtonClicked(view);
      }
    });
    // The list order is always ratio 1, 2, 3, and ButterKnife.apply walks the buttons in that
    // order.
    target.ratioButtons = ButterKnife.Finder.listOf(
        finder.<Button>findRequiredView(source, R.id.idSLRatio1, "field 'ratioButtons'"),
        finder.<Button>findRequiredView(source, R.id.idSLRatio2, "field 'ratioButtons'"),
        finder.<Button>findRequiredView(source, R.id.idSLRatio3, "field 'ratioButtons'"));
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pageIndicator = null;
    target.ratioButtons = null;
  }
}
