package im.fenqi.common.utils;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True when str has at least one non-whitespace character.
     */
    public static boolean isValidate(String str) {
        return str != null && str.trim().length() > 0;
    }
}
