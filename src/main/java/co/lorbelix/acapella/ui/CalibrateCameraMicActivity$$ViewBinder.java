/*
 * Binds the manual calibration screen's eight views. bind looks up each required id in source
 * through the Finder, casts it to the target field's type (seven TextViews and a SeekBar) and
 * stores it. unbind sets all eight fields back to null. A view absent from the layout makes the
 * lookup fail with the quoted field name, and a view of the wrong type fails the cast.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class CalibrateCameraMicActivity$$ViewBinder<T extends CalibrateCameraMicActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idBuildInfo, "field 'buildInfo'");
    target.buildInfo = finder.castView(view, R.id.idBuildInfo, "field 'buildInfo'");
    view = finder.findRequiredView(source, R.id.idMessage, "field 'message'");
    target.message = finder.castView(view, R.id.idMessage, "field 'message'");
    view = finder.findRequiredView(source, R.id.idBackCamera, "field 'backCamera'");
    target.backCamera = finder.castView(view, R.id.idBackCamera, "field 'backCamera'");
    view = finder.findRequiredView(source, R.id.idFrontCamera, "field 'frontCamera'");
    target.frontCamera = finder.castView(view, R.id.idFrontCamera, "field 'frontCamera'");
    view = finder.findRequiredView(source, R.id.idMinus, "field 'minus'");
    target.minus = finder.castView(view, R.id.idMinus, "field 'minus'");
    view = finder.findRequiredView(source, R.id.idLevel, "field 'level'");
    target.level = finder.castView(view, R.id.idLevel, "field 'level'");
    view = finder.findRequiredView(source, R.id.idAdd, "field 'add'");
    target.add = finder.castView(view, R.id.idAdd, "field 'add'");
    // The seek bar is the only view here that is not a TextView; the activity sets its range after
    // binding.
    view = finder.findRequiredView(source, R.id.idSeekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.idSeekBar, "field 'seekBar'");
  }

  @Override public void unbind(T target) {
    target.buildInfo = null;
    target.message = null;
    target.backCamera = null;
    target.frontCamera = null;
    target.minus = null;
    target.level = null;
    target.add = null;
    target.seekBar = null;
  }
}
