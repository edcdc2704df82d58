/*
 * Checks the date formats that WufiDateFormat hands out, with the default locale fixed to US
 * English. Each format must parse its own output back to the same instant. The 12-hour short
 * format must keep the afternoon. Dates built with WufiCalendarTest.at must print with the
 * expected day, month and midnight, with a zero UTC offset.
 */
package de.syvalio.util;

import static java.util.Calendar.DECEMBER;
import static java.util.Calendar.MARCH;
import static org.junit.jupiter.api.Assertions.*;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WufiDateFormatTest {

    /**
     * At 23:15 the hour is past noon, so a 12-hour format that drops the AM/PM marker would parse
     * 11:15 back.
     */
    private static final Date LATE_EVENING = WufiCalendarTest.at(2030, DECEMBER, 31, 23, 15).getTime();

    @BeforeAll
    static void english() {
        // The expected strings such as "12/31/2030, 11:15 PM" are US patterns, and this sets the
        // default locale for the whole JVM before any test builds a format.
        Locale.setDefault(Locale.US);
    }

    @Test
    void eachFormatParsesItsOwnTextBackToTheSameDate() throws ParseException {
        List<DateFormat> formats = List.of(WufiDateFormat.getSimpleDateFormat("dd.MM.yyyy HH:mm"),
                WufiDateFormat.getShortDateTimeFormat(), WufiDateFormat.getShortDate24HourFormat(),
                WufiDateFormat.getUTCFormat(), WufiDateFormat.getUTCFormat(false));
        for (DateFormat format : formats) {
            String text = format.format(LATE_EVENING);
            // The formatted text is the failure message, so a failing assertion shows which format
            // broke.
            assertEquals(LATE_EVENING, format.parse(text), text);
        }
    }

    @Test
    void twelveHourTextKeepsTheAfternoon() throws ParseException {
        DateFormat format = WufiDateFormat.getShortDateTimeFormat();
        // 23:15 must print as 11:15 PM, and parsing it must restore hour 23 rather than 11.
        assertEquals("12/31/2030, 11:15 PM", format.format(LATE_EVENING));
        assertEquals(LATE_EVENING, format.parse("12/31/2030, 11:15 PM"));
    }

    @Test
    void formatsCountOnTheSharedCalendar() {
        Date firstOfMarch = WufiCalendarTest.at(2028, MARCH, 1, 0, 0).getTime();
        assertEquals("01.03.2028", WufiDateFormat.getSimpleDateFormat("dd.MM.yyyy").format(firstOfMarch));
        assertEquals("2028-03-01T00:00:00.000+0000", WufiDateFormat.getUTCFormat().format(firstOfMarch));
        assertEquals("3/1/2028 00:00:00", WufiDateFormat.getShortDate24HourFormat().format(firstOfMarch));
    }
}
