package im.fenqi.common.utils;

import java.util.Arrays;

/**
 * Null-safe equals and hash helpers for equals/hashCode implementations.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
