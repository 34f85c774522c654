/*
 * ButterKnife setter that ties a view's visibility and enabled state to one Boolean.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

/*package*/ class VisibilitySetter implements ButterKnife.Setter<View, Boolean> {
    final EditorForMyProjectPostLayout layout;

    /*package*/ VisibilitySetter(EditorForMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void set(View view, Boolean value, int index) {
        setVisibleAndEnabled(view, value, index);
    }

    public void setVisibleAndEnabled(View v, Boolean value, int index) {
        // False uses INVISIBLE, which keeps the view's layout space; a null value throws on
        // unboxing.
        v.setVisibility(value.booleanValue() ? View.VISIBLE : View.INVISIBLE);
        v.setEnabled(value);
    }
}
