/*
 * ButterKnife action that enables each view, makes it clickable again and invalidates it to
 * redraw; DisableClickableViewAction does the reverse.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

/*package*/ class EnableClickableViewAction implements ButterKnife.Action<View> {
    final RecordingTabsLayout layout;

    /*package*/ EnableClickableViewAction(RecordingTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void apply(View view, int index) {
        view.setEnabled(true);
        view.setClickable(true);
        view.invalidate();
    }
}
