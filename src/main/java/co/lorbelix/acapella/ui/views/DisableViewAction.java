/*
 * ButterKnife action that disables each view it is applied to and invalidates it to redraw,
 * leaving clickability as it was.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

import butterknife.ButterKnife;

/*package*/ class DisableViewAction implements ButterKnife.Action<View> {
    final MediaPlayerLayout layout;

    /*package*/ DisableViewAction(MediaPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void apply(View view, int index) {
        view.setEnabled(false);
        view.invalidate();
    }
}
