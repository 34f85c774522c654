package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.lorbelix.acapella.R;

// Generated code from Butter Knife. Do not modify!
public class WatermarkActivity$$ViewBinder<T extends WatermarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idSwitch, "field 'switchOnDisplay'");
    target.switchOnDisplay = finder.castView(view, R.id.idSwitch, "field 'switchOnDisplay'");
    view = finder.findRequiredView(source, R.id.idColors, "field 'colors'");
    target.colors = finder.castView(view, R.id.idColors, "field 'colors'");
    view = finder.findRequiredView(source, R.id.idFonts, "field 'fonts'");
    target.fonts = finder.castView(view, R.id.idFonts, "field 'fonts'");
    // One lookup serves both the field and the click binding.
    view = finder.findRequiredView(source, R.id.idTextInput, "field 'inputText' and method 'onTextInput'");
    target.inputText = finder.castView(view, R.id.idTextInput, "field 'inputText'");
    // The debouncing listener ignores a click that follows another before it has been handled, so
    // rapid taps call onTextInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTextInput(v);
      }
    });
    view = finder.findRequiredView(source, R.id.idFontlabel, "field 'fontLabel'");
    target.fontLabel = finder.castView(view, R.id.idFontlabel, "field 'fontLabel'");
    // progressBar is a plain View, so no cast is needed. Every lookup here is required and throws
    // if the view is missing.
    view = finder.findRequiredView(source, R.id.idProgressBar, "field 'progressBar'");
    target.progressBar = view;
  }

  @Override public void unbind(T target) {
    // Clears all six bound views.
    target.switchOnDisplay = null;
    target.colors = null;
    target.fonts = null;
    target.inputText = null;
    target.fontLabel = null;
    target.progressBar = null;
  }
}
