/*
 * ButterKnife setter that switches a view between enabled at full opacity and disabled at 30%
 * opacity. The index argument is ignored.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

class EnabledStateSetter implements ButterKnife.Setter<View, Boolean> {
    final EditorForMyProjectPostLayout layout;

    EnabledStateSetter(EditorForMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void set(View view, Boolean value, int index) {
        applyEnabledState(view, value, index);
    }

    public void applyEnabledState(View view, Boolean value, int index) {
        // value is unboxed, so it must not be null.
        view.setEnabled(value);
        view.setAlpha(value ? 1.0f : 0.3f);
        view.setClickable(value);
    }
}
