/*
 * Rx mapping step that turns font file names into preview rows. Each row shows the name up to the
 * first dot in its own typeface and carries the full file name as its tag, which
 * WatermarkFontClickListener reads.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import co.lorbelix.acapella.R;

import rx.functions.Func1;

import timber.log.Timber;

class WatermarkFontViewsBuilder implements Func1<String[],ArrayList<View>> {
    final WatermarkActivity activity;

    WatermarkFontViewsBuilder(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public ArrayList<View> call(String[] fonts) {
       return buildFontViews(fonts);
    }

    /**
     * One view per font that loads.
     */
    public ArrayList<View> buildFontViews(String[] fonts) {
        ArrayList<View> fontViews=new ArrayList<>();
        for (String font : fonts) {
            View fontView=activity.inflater.inflate(R.layout.item_fonts_text,null);
            TextView fontTV=(TextView)fontView.findViewById(R.id.idTextView);
            String[] fontParts=font.split("\\.");
            fontTV.setText(fontParts[0]);
            // A font whose asset fails to load is logged and left out, even though its label was
            // already set. The list can therefore be shorter than the input: five names with one
            // broken file give four rows.
            try {
                Typeface face=Typeface.createFromAsset(activity.activity.getAssets(),"fonts/" + font);
                fontTV.setTypeface(face);
                fontView.setTag(font);
            } catch (Exception e) {
                Timber.e(e,e.getMessage());
                continue;
            }
            fontViews.add(fontView);
        }
        return fontViews;
    }
}
