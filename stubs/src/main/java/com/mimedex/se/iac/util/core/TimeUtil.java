/*
 * Stand-in for the core time helpers: conversions between Date and LocalDateTime (in the system's
 * time zone; null gives null).
 */
package com.mimedex.se.iac.util.core;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

public final class TimeUtil {

    private static final LocalDateTime MIN_DATE_TIME = LocalDateTime.of(1900, 1, 1, 0, 0);

    private TimeUtil() {
    }

    public static Date toDate(final LocalDateTime localDateTime) {
        return localDateTime == null ? null : Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static LocalDateTime toLocalDateTime(final Date date) {
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    /**
     * The day of the date at the given time of day.
     */
    public static LocalDateTime toLocalDateTime(final Date date, final LocalTime time) {
        return date == null ? null : toLocalDateTime(date).toLocalDate().atTime(time);
    }

    /**
     * The earliest date and time the services store (1900-01-01 00:00).
     */
    public static LocalDateTime minDateTime() {
        return MIN_DATE_TIME;
    }
}
