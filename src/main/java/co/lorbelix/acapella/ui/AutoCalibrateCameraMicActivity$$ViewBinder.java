/*
 * Binds the automatic calibration screen. bind finds each required view by id in source, casts the
 * two TextViews, stores all three on the target and attaches a click listener to the calibrate
 * view. unbind nulls the three fields. A missing view fails the lookup with its quoted
 * description.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class AutoCalibrateCameraMicActivity$$ViewBinder<T extends AutoCalibrateCameraMicActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idMessage, "field 'message'");
    target.message = finder.castView(view, R.id.idMessage, "field 'message'");
    view = finder.findRequiredView(source, R.id.idCalibrateMessage, "field 'calibrateMessage'");
    target.calibrateMessage = finder.castView(view, R.id.idCalibrateMessage, "field 'calibrateMessage'");
    view = finder.findRequiredView(source, R.id.idCalibrate, "field 'calibrateButton' and method 'onCalibrateClickedEvent'");
    target.calibrateButton = view;
    view.setOnClickListener(new AutoCalibrateClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.message = null;
    target.calibrateMessage = null;
    target.calibrateButton = null;
  }
}
