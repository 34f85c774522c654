/*
 * Applies a tapped colour swatch. The swatch tag is an ARGB int, which becomes the selected and
 * watermark colour and tints the font label; the text is then marked as edited.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Color;
import android.view.View;

class WatermarkColorClickListener implements View.OnClickListener {
    final WatermarkColorsAdder parent;

    WatermarkColorClickListener(WatermarkColorsAdder parent) {
        this.parent=parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.selectedColor=(int)view.getTag();
        try {
            parent.activity.watermarkState.color=parent.activity.selectedColor;
        } catch (IllegalArgumentException e) {
            parent.activity.selectedColor=Color.parseColor("#00000000");
            parent.activity.watermarkState.color=parent.activity.selectedColor;
        }
        parent.activity.fontLabel.setTextColor(parent.activity.watermarkState.color);
        parent.activity.textEdited=true;
    }
}
