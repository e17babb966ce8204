/*
 * Renders a Bundle, or an Intent with its extras, as one readable string for logs. bundleToString
 * walks each key, prints array values element by element and renders nested Bundles by recursion,
 * giving text such as "Bundle[a=1, b=Bundle[c=[1, 2]]]". intentToString appends that rendering of
 * the extras to the Intent's own toString.
 */
package common.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

public class BundleFormatter {

    public static String bundleToString(Bundle bundle) {
        StringBuilder out = new StringBuilder("Bundle[");

        // A null bundle gives "Bundle[null]", and an empty one gives "Bundle[]".
        if (bundle == null) {
            out.append("null");
        } else {
            // Keeps the ", " separator off the first entry, because first turns false only after a
            // key has been written.
            boolean first = true;
            for (String key : bundle.keySet()) {
                if (!first) {
                    out.append(", ");
                }

                out.append(key).append('=');

                Object value = bundle.get(key);

                // Without these branches an array would print as a type name and hash. Each
                // primitive array type needs its own Arrays.toString overload, and String[] is
                // tested before CharSequence[] although both give the same text.
                if (value instanceof int[]) {
                    out.append(Arrays.toString((int[]) value));
                } else if (value instanceof byte[]) {
                    out.append(Arrays.toString((byte[]) value));
                } else if (value instanceof boolean[]) {
                    out.append(Arrays.toString((boolean[]) value));
                } else if (value instanceof short[]) {
                    out.append(Arrays.toString((short[]) value));
                } else if (value instanceof long[]) {
                    out.append(Arrays.toString((long[]) value));
                } else if (value instanceof float[]) {
                    out.append(Arrays.toString((float[]) value));
                } else if (value instanceof double[]) {
                    out.append(Arrays.toString((double[]) value));
                } else if (value instanceof String[]) {
                    out.append(Arrays.toString((String[]) value));
                } else if (value instanceof CharSequence[]) {
                    out.append(Arrays.toString((CharSequence[]) value));
                } else if (value instanceof Parcelable[]) {
                    out.append(Arrays.toString((Parcelable[]) value));
                } else if (value instanceof Bundle) {
                    // A nested bundle gets the same format inside the outer brackets.
                    out.append(bundleToString((Bundle) value));
                } else {
                    out.append(value);
                }

                first = false;
            }
        }

        out.append("]");
        return out.toString();
    }

    public static String intentToString(Intent intent) {
        if (intent == null) {
            // A null Intent yields null, not "null". An Intent with no extras ends in "
            // Bundle[null]" because getExtras then returns null.
            return null;
        }

        return intent.toString() + " " + bundleToString(intent.getExtras());
    }
}
