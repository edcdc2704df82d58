/*
 * Checks the simulation start date and its bounds against WufiCalendar, whose millisecond count
 * starts at year zero.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Year;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

class DateUtilTest {

    @Test
    void initialDateIsTheFirstOfOctoberWithAHundredYearsEitherSide() {
        int year = Year.now(ZoneOffset.UTC).getValue();
        long initial = WufiCalendarTest.at(year, java.util.Calendar.OCTOBER, 1, 0, 0).getTimeInMillis();
        assertEquals(initial, DateUtil.getInitialDate().getTime());
        assertEquals(WufiCalendarTest.at(year - 100, java.util.Calendar.OCTOBER, 1, 0, 0).getTime(), DateUtil.getEarliestDate());
        assertEquals(WufiCalendarTest.at(year + 100, java.util.Calendar.OCTOBER, 1, 0, 0).getTime(), DateUtil.getLatestDate());
        // 273 days lie before October 1 in a 365-day year (31+28+31+30+31+30+31+31+30), and no
        // year before it has a leap day.
        assertEquals((year * 365L + 273) * 24 * 3_600_000L, initial);
    }
}
