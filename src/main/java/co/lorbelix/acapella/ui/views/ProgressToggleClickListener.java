/*
 * Click listener used as a signal: the clicked view's tag decides whether the layout's progress
 * bar is shown.
 */
package co.lorbelix.acapella.ui.views;

import android.view.View;

class ProgressToggleClickListener implements View.OnClickListener {
    final ItemMyProjectPostLayout layout;

    ProgressToggleClickListener(ItemMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View progressVisibilitySignal) {
        // Any non-null tag shows the bar; a null tag hides it with GONE.
        int visibility = (progressVisibilitySignal.getTag() != null) ? View.VISIBLE : View.GONE;
        layout.progressBar.setVisibility(visibility);
    }
}
