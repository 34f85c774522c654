/*
 * ButterKnife action that disables each view it is applied to, also makes it non-clickable, and
 * invalidates it so it redraws in the disabled state.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

/*package*/ class DisableClickableViewAction implements ButterKnife.Action<View> {
    final RecordingTabsLayout layout;

    /*package*/ DisableClickableViewAction(RecordingTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void apply(View view, int index) {
        view.setEnabled(false);
        view.setClickable(false);
        view.invalidate();
    }
}
