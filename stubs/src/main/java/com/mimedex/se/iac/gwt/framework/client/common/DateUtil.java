/*
 * Stand-in for the outside GWT framework's DateUtil: the date formats of the screens.
 */
package com.mimedex.se.iac.gwt.framework.client.common;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;

public final class DateUtil {

    public static final String SHORT_DATE_PATTERN = "yyyy-MM-dd";

    private static final DateTimeFormat SHORT_DATE = DateTimeFormat.getFormat(SHORT_DATE_PATTERN);
    private static final DateTimeFormat DATE_TIME = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm");

    private DateUtil() {
    }

    /** The date as yyyy-MM-dd, or an empty string for none. */
    public static String formatShortDate(final Date date) {
        return date == null ? "" : SHORT_DATE.format(date);
    }

    /** The date and time as yyyy-MM-dd HH:mm, or an empty string for none. */
    public static String formatDateTime(final Date date) {
        return date == null ? "" : DATE_TIME.format(date);
    }
}
