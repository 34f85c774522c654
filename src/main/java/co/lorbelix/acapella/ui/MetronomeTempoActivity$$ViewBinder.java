/*
 * Wires MetronomeTempoActivity to its inflated layout. bind looks up each required view in source
 * through the finder, stores the ones the activity keeps as fields, and attaches click listeners
 * that call back into the activity. unbind clears those fields again. Each time-signature view is
 * looked up twice: once to attach its listener and once to fill the timeSignatureViews list.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

/**
 * Binds MetronomeTempoActivity's views and its plus, minus, time signature and play clicks.
 */
public class MetronomeTempoActivity$$ViewBinder<T extends MetronomeTempoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView. A layout missing any of these ids fails here, with
   * the quoted text naming the field or method that needed it, instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idMetronomePlay, "field 'play' and method 'onPlayClicked'");
    target.play = finder.castView(view, R.id.idMetronomePlay, "field 'play'");
    view.setOnClickListener(new MetronomeTempoPlayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.idMetronomeSeekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.idMetronomeSeekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.idMetronomeBpm, "field 'bpmTime'");
    target.bpmTime = finder.castView(view, R.id.idMetronomeBpm, "field 'bpmTime'");
    view = finder.findRequiredView(source, R.id.idMetronomePlus, "method 'onPlusClicked'");
    view.setOnClickListener(new MetronomePlusClickListener(this, target, finder));
    view = finder.findRequiredView(source, R.id.idMetronomeMinus, "method 'onMinusClicked'");
    view.setOnClickListener(new MetronomeMinusClickListener(this, target, finder));
    view = finder.findRequiredView(source, R.id.idMetronome1_4, "method 'onTimeSignatureClicked'");
    view.setOnClickListener(new MetronomeOneFourthClickListener(this, target, finder));
    view = finder.findRequiredView(source, R.id.idMetronome2_4, "method 'onTimeSignatureClicked'");
    view.setOnClickListener(new MetronomeTwoFourthClickListener(this, target, finder));
    view = finder.findRequiredView(source, R.id.idMetronome3_4, "method 'onTimeSignatureClicked'");
    view.setOnClickListener(new MetronomeThreeFourthClickListener(this, target, finder));
    view = finder.findRequiredView(source, R.id.idMetronome4_4, "method 'onTimeSignatureClicked'");
    view.setOnClickListener(new MetronomeFourFourthClickListener(this, target, finder));
    // The list order is 1/4, 2/4, 3/4, 4/4. MetronomeTempoActivity.getTimeSignatureView reads it
    // at index minus one, so reordering these entries changes which view each index selects.
    target.timeSignatureViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.idMetronome1_4, "field 'timeSignatureViews'"),
        finder.<TextView>findRequiredView(source, R.id.idMetronome2_4, "field 'timeSignatureViews'"),
        finder.<TextView>findRequiredView(source, R.id.idMetronome3_4, "field 'timeSignatureViews'"),
        finder.<TextView>findRequiredView(source, R.id.idMetronome4_4, "field 'timeSignatureViews'"));
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.play = null;
    target.seekBar = null;
    target.bpmTime = null;
    target.timeSignatureViews = null;
  }
}
