/*
 * Holds the SDK colour palette in a static map filled with defaults when the class loads; init()
 * writes the same defaults again, so colours changed in the shared map since then are put back.
 */
package de.valvidex.core.ui;

import android.app.Activity;
import android.graphics.Color;

import androidx.fragment.app.DialogFragment;

import java.util.EnumMap;
import java.util.Map;

/**
 * Base of the SDK dialogs, and the colours of the SDK screens, set up once per activity.
 */
public class BaseDialog extends DialogFragment {

    public enum ColorType {
        PRIMARY,
        WHITE,
        BLACK,
        CONFIRMATION,
        ERROR
    }

    /**
     * Public and mutable, so any caller can change a colour, and the change holds until the next
     * init().
     */
    public static final Map<ColorType, Integer> colors = new EnumMap<>(ColorType.class);

    static {
        setDefaults();
    }

    private static void setDefaults() {
        colors.put(ColorType.PRIMARY, Color.parseColor("#FF6E00"));
        colors.put(ColorType.WHITE, Color.WHITE);
        colors.put(ColorType.BLACK, Color.BLACK);
        colors.put(ColorType.CONFIRMATION, Color.parseColor("#2BB673"));
        colors.put(ColorType.ERROR, Color.parseColor("#E53935"));
    }

    public static void init(Activity activity) {
        setDefaults();
    }

    public static int getColor(ColorType type) {
        Integer color = colors.get(type);
        // A type with no entry, for example after the map was cleared, gives black instead of
        // failing on unboxing null.
        return color == null ? Color.BLACK : color;
    }
}
