/*
 * Stand-in for the outside GWT framework's StringUtil.
 */
package com.mimedex.se.iac.gwt.framework.client.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null, empty or blank text. */
    public static boolean isEmpty(final String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isSet(final String text) {
        return !isEmpty(text);
    }
}
