/*
 * ButterKnife action that enables each view and invalidates it to redraw, without touching
 * clickability; DisableViewAction does the reverse.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

/*package*/ class EnableViewAction implements ButterKnife.Action<View> {
    final MediaPlayerLayout layout;

    /*package*/ EnableViewAction(MediaPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void apply(View view, int index) {
        view.setEnabled(true);
        view.invalidate();
    }
}
