/*
 * Checks WufiCalendar, a calendar whose millisecond count starts at January 1 of year zero and
 * whose years all have 365 days, with no February 29. The helper at builds a calendar from its
 * fields and is also used by DateUtilTest; the tests cover fields to time and back, the HOUR and
 * AM_PM pair, add and roll, rejected days and clone.
 */
package de.syvalio.util;

import static java.util.Calendar.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WufiCalendarTest {

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24 * 3_600_000L;

    /**
     * Zeroes seconds and milliseconds, so two calendars built with equal fields give equal times.
     */
    static WufiCalendar at(int year, int month, int day, int hour, int minute) {
        WufiCalendar calendar = new WufiCalendar();
        calendar.set(YEAR, year);
        calendar.set(MONTH, month);
        calendar.set(DAY_OF_MONTH, day);
        calendar.set(HOUR_OF_DAY, hour);
        calendar.set(MINUTE, minute);
        calendar.set(SECOND, 0);
        calendar.set(MILLISECOND, 0);
        // add works on the time, so it is computed from the fields first
        calendar.getTimeInMillis();
        return calendar;
    }

    /**
     * Compares only as many fields as are given, in the order year, month, day, hour, minute.
     */
    private static void assertFields(WufiCalendar calendar, int... expected) {
        int[] fields = {YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], calendar.get(fields[i]), "field " + fields[i]);
        }
    }

    @Test
    void fieldsGiveMillisFromYearZeroAndMillisGiveTheFieldsBack() {
        // Midnight on January 1 of year zero is time 0.
        assertEquals(0, at(0, JANUARY, 1, 0, 0).getTimeInMillis());
        WufiCalendar calendar = at(2026, MARCH, 1, 13, 45);
        calendar.set(SECOND, 30);
        calendar.set(MILLISECOND, 250);
        // 59 days lie before March 1 (January's 31 plus February's 28), then 13 hours, 45 minutes,
        // 30 seconds and 250 ms.
        long millis = ((2026 * 365L + 59) * 24 + 13) * 3_600_000L + 45 * 60_000L + 30_250L;
        assertEquals(millis, calendar.getTimeInMillis());

        WufiCalendar back = new WufiCalendar();
        back.setTimeInMillis(millis);
        assertFields(back, 2026, MARCH, 1, 13, 45);
        // Day of year counts from 1, so after 59 full days this is day 60; hour 13 reads as 1 PM
        // on the 12-hour clock.
        assertEquals(60, back.get(DAY_OF_YEAR));
        assertEquals(1, back.get(HOUR));
        assertEquals(PM, back.get(AM_PM));
        assertEquals(30, back.get(SECOND));
        assertEquals(250, back.get(MILLISECOND));
    }

    @Test
    void amPmSetAfterHourGivesTheSameTimeAsBefore() {
        WufiCalendar hourFirst = at(2026, MAY, 2, 0, 0);
        // Hour 3 then PM, or PM then hour 3, must both give 15:00.
        hourFirst.set(HOUR, 3);
        hourFirst.set(AM_PM, PM);
        WufiCalendar amPmFirst = at(2026, MAY, 2, 0, 0);
        amPmFirst.set(AM_PM, PM);
        amPmFirst.set(HOUR, 3);
        assertEquals(at(2026, MAY, 2, 15, 0).getTimeInMillis(), hourFirst.getTimeInMillis());
        assertEquals(hourFirst.getTimeInMillis(), amPmFirst.getTimeInMillis());

        WufiCalendar computed = new WufiCalendar();
        computed.setTimeInMillis(hourFirst.getTimeInMillis());
        // Setting PM on a time already in the afternoon leaves the time unchanged.
        computed.set(AM_PM, PM);
        assertEquals(hourFirst.getTimeInMillis(), computed.getTimeInMillis());
    }

    @Test
    void addMovesEachFieldByItsFixedLength() {
        int[] fields = {YEAR, DAY_OF_MONTH, AM_PM, HOUR, HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND, WEEK_OF_YEAR};
        // Each length is what one unit of the matching field moves: a year is 365 days, AM_PM
        // moves half a day, and WEEK_OF_YEAR moves nothing.
        long[] lengths = {365 * DAY, DAY, DAY / 2, 3_600_000L, 3_600_000L, 60_000L, 1_000L, 1L, 0L};
        for (int i = 0; i < fields.length; i++) {
            WufiCalendar calendar = at(2026, JANUARY, 15, 10, 0);
            long before = calendar.getTimeInMillis();
            calendar.add(fields[i], -3);
            assertEquals(before - 3 * lengths[i], calendar.getTimeInMillis(), "field " + fields[i]);
        }
    }

    @Test
    void addOfHoursMinutesAndSecondsWorthAYearMovesAYear() {
        int[] fields = {HOUR_OF_DAY, MINUTE, SECOND};
        // The amounts are one year written in hours, minutes and seconds; adding any of them must
        // land on the same date and time a year later.
        int[] amounts = {WufiCalendar.ONE_YEAR_HOURS, WufiCalendar.ONE_YEAR_HOURS * 60, WufiCalendar.ONE_YEAR_HOURS * 3600};
        for (int i = 0; i < fields.length; i++) {
            WufiCalendar calendar = at(2026, JANUARY, 15, 10, 0);
            calendar.add(fields[i], amounts[i]);
            assertFields(calendar, 2027, JANUARY, 15, 10, 0);
        }
    }

    @Test
    void addOfMonthsWrapsIntoTheYearAndKeepsTheDay() {
        WufiCalendar calendar = at(2026, FEBRUARY, 15, 8, 0);
        // Three months back from February crosses into the previous year's November, and the day
        // of the month stays 15.
        calendar.add(MONTH, -3);
        assertFields(calendar, 2025, NOVEMBER, 15, 8, 0);
        calendar.add(MONTH, 2);
        assertFields(calendar, 2026, JANUARY, 15, 8, 0);
        WufiCalendar endOfJanuary = at(2026, JANUARY, 31, 0, 0);
        // January 31 plus a month would be February 31, which this calendar does not have, so add
        // throws instead of clamping the day.
        assertThrows(IllegalArgumentException.class, () -> endOfJanuary.add(MONTH, 1));
    }

    @Test
    void rollCarriesLikeAddOverTheMissingLeapDay() {
        // 2028 is a Gregorian leap year, but here the day before March 1 is February 28, and
        // rolling the day moves the month with it.
        WufiCalendar calendar = at(2028, MARCH, 1, 0, 0);
        calendar.roll(DAY_OF_MONTH, false);
        assertFields(calendar, 2028, FEBRUARY, 28);
        calendar.roll(DAY_OF_MONTH, true);
        assertFields(calendar, 2028, MARCH, 1);
    }

    @Test
    void theTwentyNinthOfFebruaryAndOtherMissingDaysAreRejected() {
        // A day past the end of its month is rejected, February 29 included even in a Gregorian
        // leap year.
        assertThrows(IllegalArgumentException.class, () -> at(2028, FEBRUARY, 29, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> at(2028, APRIL, 31, 0, 0));
        assertEquals(28, WufiCalendar.lastDayOfMonth(FEBRUARY));
        assertEquals(31, WufiCalendar.lastDayOfMonth(DECEMBER));
        // Months run from 0 to 11 as in java.util.Calendar, so 12 is out of range.
        assertThrows(IllegalArgumentException.class, () -> WufiCalendar.lastDayOfMonth(12));
    }

    @Test
    void cloneIsIndependent() {
        WufiCalendar calendar = at(2026, JUNE, 1, 0, 0);
        WufiCalendar copy = calendar.clone();
        // Changing the copy must leave the original on its old date.
        copy.add(YEAR, 1);
        assertFields(calendar, 2026, JUNE, 1);
        assertFields(copy, 2027, JUNE, 1);
    }
}
