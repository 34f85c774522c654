/*
 * Settings for a text watermark; WatermarkRenderer reads text, color, typeface, x and y.
 */
package co.lorbelix.acapella.util;

import android.graphics.Typeface;

public class WatermarkConfig {
	public boolean visible;
	public String text;
	public int x;
	public int y;
	public int color;
    public Typeface typeface;
    public String fontName;
}
