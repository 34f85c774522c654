package co.lorbelix.acapella.util;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Typeface per font name, so views that share a font share one instance.
 */
public class FontCache {

    private static final FontCache INSTANCE = new FontCache();

    private final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    public static FontCache getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface get(String name) {
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            typeface = Typeface.create(name, Typeface.NORMAL);
            fonts.put(name, typeface);
        }
        return typeface;
    }
}
