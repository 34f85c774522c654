/*
 * Rx consumer that adds each colour swatch to the activity's colour container and gives it its own
 * WatermarkColorClickListener, so a tap applies that swatch's colour.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import java.util.ArrayList;

import rx.functions.Action1;

class WatermarkColorsAdder implements Action1<ArrayList<View>> {
    final WatermarkActivity activity;

    WatermarkColorsAdder(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public void call(ArrayList<View> views) {
        addColorViews(views);
    }

    public void addColorViews(ArrayList<View> colorViews) {
        for (View colorView : colorViews) {
            colorView.setOnClickListener(new WatermarkColorClickListener(this));
            activity.colors.addView(colorView);
            activity.colors.invalidate();
        }
    }
}
