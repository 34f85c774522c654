/*
 * Fills the watermark screen from preferences. Visibility comes from the switch; text, colour and
 * font go into both the state object and the widgets. Then the colour and font lists start
 * loading, so the views must already exist.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Color;
import android.graphics.Typeface;

class WatermarkStateLoader implements Runnable {
    final WatermarkActivity activity;

    WatermarkStateLoader(WatermarkActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.watermarkState.visible=activity.switchOnDisplay.isChecked();
        activity.watermarkState.text=activity.appState.preferences.getWatermarkText();
        activity.inputText.setText(activity.watermarkState.text);

        activity.selectedColor=activity.appState.preferences.getFontColor();
        try {
            activity.watermarkState.color=activity.selectedColor;
        } catch (IllegalArgumentException e) {
            activity.selectedColor=Color.parseColor("#FFFFFF");
            activity.watermarkState.color=activity.selectedColor;
        }
        // A hidden watermark replaces the saved colour with fully transparent '#00000000'.
        if (!activity.watermarkState.visible) {
            activity.selectedColor=Color.parseColor("#00000000");
            activity.watermarkState.color=activity.selectedColor;
        }
        activity.fontLabel.setTextColor(activity.watermarkState.color);

        String fontName=activity.appState.preferences.getFontName();
        // A missing font asset makes createFromAsset throw. Nothing here catches it, so the colour
        // and font lists never load.
        Typeface face=Typeface.createFromAsset(activity.activity.getAssets(),"fonts/" + fontName);
        activity.fontLabel.setTypeface(face);
        // Here the label shows the full file name including its extension.
        activity.fontLabel.setText(fontName);
        activity.watermarkState.fontName=fontName;
        activity.watermarkState.typeface=face;

        activity.loadColors();
        activity.loadFonts();
    }
}
