/*
 * Rx mapping step that turns colour strings into swatch views. Each inflated item's image is
 * filled with the parsed colour, and the parsed int is stored as the tag for
 * WatermarkColorClickListener to read.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

import co.lorbelix.acapella.R;

import rx.functions.Func1;

class WatermarkColorViewsBuilder implements Func1<String[],ArrayList<View>> {
    final WatermarkActivity activity;

    WatermarkColorViewsBuilder(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public ArrayList<View> call(String[] colors) {
        return buildColorViews(colors);
    }

    /**
     * One view per colour; an empty array gives an empty list.
     */
    public ArrayList<View> buildColorViews(String[] colors) {
        ArrayList<View> colorViews=new ArrayList<>();
        for (String color : colors) {
            View colorView=activity.activity.getLayoutInflater().inflate(R.layout.item_watermark_colors,null);
            View colorImage=colorView.findViewById(R.id.idImageView);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
            // that ends the whole call instead of skipping the one colour.
            colorImage.setBackgroundColor(Color.parseColor(color));
            colorView.setTag(Color.parseColor(color));
            colorViews.add(colorView);
        }
        return colorViews;
    }
}
