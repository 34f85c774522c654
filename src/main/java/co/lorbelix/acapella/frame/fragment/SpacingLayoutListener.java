/*
 * Recomputes the grid's vertical spacing on each layout pass where its height has changed, so that
 * three rows of models with two paddings fill the visible height.
 */
package co.lorbelix.acapella.frame.fragment;

import android.view.ViewTreeObserver;

import co.lorbelix.acapella.R;

/** Spacing calculation for frames depending on the grid's height */
class SpacingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ModelsFragment fragment;

    SpacingLayoutListener(ModelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Obtain the current height
        int height = fragment.gridView.getHeight();
        // Check a change in height happened
        if (fragment.lastHeight != height) {
            fragment.lastHeight = height;
            // Example: height 900, model_size 250, model_padding 15 gives (900 - 750 - 30) / 3 =
            // 40; a grid shorter than the rows gives a negative value.
            int spacing = (height -
                    3 * fragment.gridView.getContext().getResources().getDimensionPixelSize(R.dimen.model_size) -
                    2 * fragment.gridView.getContext().getResources().getDimensionPixelSize(R.dimen.model_padding)) / 3;
            if (spacing != fragment.gridView.getVerticalSpacing())
                fragment.gridView.setVerticalSpacing(spacing);
        }
    }
}
