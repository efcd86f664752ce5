// Stand-in for MPAndroidChart 3.0-beta's FormattedStringCache (the library is not served by any
// reachable registry): formats a value once per key and reuses the string afterwards.
package com.github.mikephil.charting.formatter;

import java.text.Format;
import java.util.HashMap;

public final class FormattedStringCache {
    private FormattedStringCache() {
    }

    public static class Generic<K, V> {
        private final Format format;
        private final HashMap<K, String> cache = new HashMap<K, String>();

        public Generic(Format format) {
            this.format = format;
        }

        /** The string cached for {@code key}, formatting {@code value} the first time. */
        public String getFormattedValue(V value, K key) {
            String text = cache.get(key);
            if (text == null) {
                text = format.format(value);
                cache.put(key, text);
            }
            return text;
        }
    }
}
