package com.bradara.mps.sdk.util;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Returns "" for an empty string, else the string followed by the separator, so that a list
     * built by appending starts with no separator.
     */
    public static String addSeparator(final String str, final String separator) {
        return isEmpty(str) ? "" : str + separator;
    }

    public static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns -1 when the text is not a number.
     */
    public static int parseInt(final String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (final NumberFormatException e) {
            return -1;
        }
    }
}
