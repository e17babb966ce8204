/*
 * Caches one typeface per style name in a shared static map, with both methods locked on the class
 * so concurrent callers get and clear the same entries.
 */
package de.valvidex.core.store;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by style name ("regular", "bold"), kept until clear().
 */
public class FontStore {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String style) {
        Typeface typeface = typefaces.get(style);
        if (typeface == null) {
            // Only the exact, case-sensitive "bold" gets the bold default; any other name, null
            // included, gets the regular default and is cached under that name.
            typeface = "bold".equals(style) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            typefaces.put(style, typeface);
        }
        return typeface;
    }

    public static synchronized void clear() {
        typefaces.clear();
    }
}
