/*
 * Binds the balance screen's three views. bind looks up each required id in source through the
 * Finder, casts where the field type needs it and stores the view on the target. unbind sets the
 * same three fields back to null. A view missing from the layout makes the lookup fail with the
 * quoted field description.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class AudioChannelBalanceActivity$$ViewBinder<T extends AudioChannelBalanceActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idContainer, "field 'vcContainer'");
    target.vcContainer = finder.castView(view, R.id.idContainer, "field 'vcContainer'");
    view = finder.findRequiredView(source, R.id.idACBProgressBar, "field 'progressBar'");
    // The progress bar field is typed View, so it is stored without a cast.
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.idSVController, "field 'audioChannelBalancingControllerLayout'");
    target.audioChannelBalancingControllerLayout = finder.castView(view, R.id.idSVController, "field 'audioChannelBalancingControllerLayout'");
  }

  @Override public void unbind(T target) {
    target.vcContainer = null;
    target.progressBar = null;
    target.audioChannelBalancingControllerLayout = null;
  }
}
