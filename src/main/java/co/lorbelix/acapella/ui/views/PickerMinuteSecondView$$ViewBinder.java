/*
 * ButterKnife binder for PickerMinuteSecondView. The minutes and seconds containers are stored as
 * plain Views with no cast, while the two NumberPickers go through castView, which fails naming
 * the field if the found view has another type. unbind clears all four fields.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import co.lorbelix.acapella.R;

public class PickerMinuteSecondView$$ViewBinder<T extends PickerMinuteSecondView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each id must exist under source; otherwise findRequiredView fails with the quoted field
    // description and binding stops there.
    view = finder.findRequiredView(source, R.id.idMinutes, "field 'minutes'");
    target.minutes = view;
    view = finder.findRequiredView(source, R.id.idSeconds, "field 'seconds'");
    target.seconds = view;
    view = finder.findRequiredView(source, R.id.idPickerMinutes, "field 'pickerMinutes'");
    target.pickerMinutes = (NumberPicker) finder.castView(view, R.id.idPickerMinutes, "field 'pickerMinutes'");
    view = finder.findRequiredView(source, R.id.idPickerSeconds, "field 'pickerSeconds'");
    target.pickerSeconds = (NumberPicker) finder.castView(view, R.id.idPickerSeconds, "field 'pickerSeconds'");
  }

  @Override public void unbind(T target) {
    target.minutes = null;
    target.seconds = null;
    target.pickerMinutes = null;
    target.pickerSeconds = null;
  }
}
