/*
 * Applies a typeface from FontCache, named by the view's first FontText styleable attribute, while
 * keeping the style the inflated text already had, such as bold. When the cache returns nothing it
 * only logs and keeps the default font, and edit mode skips all of it so layout previews never
 * touch the cache.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.FontCache;

public class FontText extends TextView {

	public FontText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FontText);
            if (styledAttrs != null) {
                String fontFamily = styledAttrs.getString(0);
                if (!android.text.TextUtils.isEmpty(fontFamily)) {
                    Typeface typeface = FontCache.getInstance().get(fontFamily);

                    float textSize = getTextSize();
                    // Falls back to NORMAL when no typeface is set yet.
                    int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;

                    if (typeface != null) {
                        setTypeface(typeface, style);
                    } else {
                        Log.d("FontText", String.format("Could not create a font from asset: %s", fontFamily));
                    }
                }
            }
        }
    }

}
