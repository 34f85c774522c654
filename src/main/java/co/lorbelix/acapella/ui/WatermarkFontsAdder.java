/*
 * Rx consumer that adds each font row to the activity's font container with its own
 * WatermarkFontClickListener. It invalidates the container once and then sets textEdited to true.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import java.util.ArrayList;

import rx.functions.Action1;

class WatermarkFontsAdder implements Action1<ArrayList<View>> {
    final WatermarkActivity activity;

    WatermarkFontsAdder(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public void call(ArrayList<View> views) {
        addFontViews(views);
    }

    public void addFontViews(ArrayList<View> fontViews) {
        for (View view : fontViews) {
            view.setOnClickListener(new WatermarkFontClickListener(this));
            activity.fonts.addView(view);
        }
        activity.fonts.invalidate();
        // This is set even when the list is empty.
        activity.textEdited=true;
    }
}
