/*
 * Shows the tip view again, half a second after a preset length closes an open custom picker.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class LengthDelayedShow implements Runnable {
    final LengthItemSelectListener parent;

    LengthDelayedShow(LengthItemSelectListener parent) {
        this.parent=parent;
    }

    @Override
    public void run() {
        parent.activity.tipView.setVisibility(View.VISIBLE);
    }
}
