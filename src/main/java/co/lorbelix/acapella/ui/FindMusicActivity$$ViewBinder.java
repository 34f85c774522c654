/*
 * Copies the six views FindMusicActivity needs from its inflated layout into the activity's
 * fields, and clears them again on unbind. bind must run after the content view is set, because
 * each lookup is required and fails with the quoted field description when the id is missing from
 * the source.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class FindMusicActivity$$ViewBinder<T extends FindMusicActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idSearchScrollView, "field 'searchBouncyList'");
    target.searchBouncyList = finder.castView(view, R.id.idSearchScrollView, "field 'searchBouncyList'");
    view = finder.findRequiredView(source, R.id.idTrendScrollView, "field 'trendBouncyList'");
    target.trendBouncyList = finder.castView(view, R.id.idTrendScrollView, "field 'trendBouncyList'");
    view = finder.findRequiredView(source, R.id.idTrendList, "field 'trendingItemContainer'");
    target.trendingItemContainer = finder.castView(view, R.id.idTrendList, "field 'trendingItemContainer'");
    view = finder.findRequiredView(source, R.id.idProgressBar, "field 'progressBar'");
    // progressBar is declared as a plain View, so the found view is stored without a cast.
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.idSearchList, "field 'searchItemContainer'");
    target.searchItemContainer = finder.castView(view, R.id.idSearchList, "field 'searchItemContainer'");
    view = finder.findRequiredView(source, R.id.idSearchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.idSearchView, "field 'searchView'");
  }

  /**
   * Drops every bound reference so the old view tree can be released; the fields stay null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.searchBouncyList = null;
    target.trendBouncyList = null;
    target.trendingItemContainer = null;
    target.progressBar = null;
    target.searchItemContainer = null;
    target.searchView = null;
  }
}
