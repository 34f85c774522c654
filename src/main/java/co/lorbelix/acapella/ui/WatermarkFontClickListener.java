/*
 * Applies a tapped font: loads the typeface named by the row tag from the fonts asset folder and
 * sets it on the input text, the label and the watermark state.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Typeface;
import android.view.View;

class WatermarkFontClickListener implements View.OnClickListener {
    final WatermarkFontsAdder parent;

    WatermarkFontClickListener(WatermarkFontsAdder parent) {
        this.parent=parent;
    }

    @Override
    public void onClick(View view) {
        // A failure such as a missing asset is swallowed, and the previous font stays in place.
        try {
            String fontName=(String)view.getTag();
            Typeface face=Typeface.createFromAsset(parent.activity.activity.getAssets(),"fonts/" + fontName);
            parent.activity.inputText.setTypeface(face);
            // The label shows the name before the first dot, so 'Lobster.ttf' shows 'Lobster'.
            String[] parts=fontName.split("\\.");
            parent.activity.fontLabel.setText(parts[0]);
            parent.activity.fontLabel.setTypeface(face);
            parent.activity.watermarkState.fontName=fontName;
            parent.activity.watermarkState.typeface=face;
        } catch (Exception e) {
        }
    }
}
