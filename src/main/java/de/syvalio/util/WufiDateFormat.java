/*
 * Builds JDK date formatters that use one shared WufiCalendar, so their formatting and parsing
 * follow its 365-day model. Each call returns a new formatter object, but every formatter here
 * that sets a calendar attaches that same static instance.
 */
package de.syvalio.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class WufiDateFormat {

    private static final Calendar cal = new WufiCalendar();

    private WufiDateFormat() {
        // no instance
    }

    public static SimpleDateFormat getSimpleDateFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.setCalendar(cal);
        return sdf;
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setCalendar(cal);
        return sdf;
    }

    public static DateFormat getShortDateTimeFormat() {
        DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        sdf.setCalendar(cal);
        return sdf;
    }

    public static DateFormat getShortDate24HourFormat() {
        DateFormat sdf;
        DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT);
        // The locale's short date pattern gets " HH:mm:ss" appended for a 24-hour time with
        // seconds, so "dd.MM.yy" becomes "dd.MM.yy HH:mm:ss". When the default date formatter is
        // not a SimpleDateFormat, the locale's short date-time format is used instead, with its
        // own time style.
        if (dateInstance instanceof SimpleDateFormat) {
            String pattern = ((SimpleDateFormat) dateInstance).toPattern();
            sdf = new SimpleDateFormat(pattern + " HH:mm:ss");
        } else {
            sdf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        }
        sdf.setCalendar(cal);
        return sdf;
    }

    public static SimpleDateFormat getUTCFormat() {
        return getUTCFormat(true);
    }

    public static SimpleDateFormat getUTCFormat(boolean isWufiCalendar) {
        // The output is the year, month, day, hour, minute, second and millisecond, followed by a
        // numeric zone offset such as "+0100".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Passing false keeps SimpleDateFormat's default calendar instead of the 365-day one.
        if (isWufiCalendar) {
            sdf.setCalendar(cal);
        }
        return sdf;
    }

}
