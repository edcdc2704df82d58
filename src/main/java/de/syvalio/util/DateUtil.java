/*
 * Sets up fixed GMT reference dates: the initial date is October 1 of the current year at
 * midnight, and the earliest and latest bounds lie 100 years before and after it. Loading the
 * class changes the JVM default time zone to GMT for all later default-zone code. DEFAULT_TIMEZONE
 * is initialized before the static block, so it keeps the previous default.
 */
package de.syvalio.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	public static final long WUFI_CALENDAR_OFFSET = 62125920000000L;

	public static final TimeZone WUFI_CALENDAR_TIMEZONE = TimeZone.getTimeZone("GMT");

	public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getDefault();

	private static final Calendar INITIAL_CALENDAR;

	private static final Date EARLIEST_DATE;

	private static final Date LATEST_DATE;

	private static final Date INITIAL_DATE;

	static {
		TimeZone.setDefault(WUFI_CALENDAR_TIMEZONE);
		INITIAL_CALENDAR = new WufiCalendar(WUFI_CALENDAR_TIMEZONE);
		// Calendar.getInstance() already uses the GMT default set above, so this is the current
		// year in GMT.
		INITIAL_CALENDAR.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
		INITIAL_CALENDAR.set(Calendar.MONTH, Calendar.OCTOBER);
		INITIAL_CALENDAR.set(Calendar.DAY_OF_MONTH, 1);
		INITIAL_CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
		INITIAL_CALENDAR.set(Calendar.MINUTE, 0);
		INITIAL_CALENDAR.set(Calendar.SECOND, 0);
		INITIAL_CALENDAR.set(Calendar.MILLISECOND, 0);
		INITIAL_DATE = INITIAL_CALENDAR.getTime();
		// The calendar is cloned so that the year arithmetic below leaves INITIAL_CALENDAR
		// unchanged.
		Calendar calendar = (Calendar) INITIAL_CALENDAR.clone();
		calendar.add(Calendar.YEAR, -100);
		EARLIEST_DATE = calendar.getTime();
		// The calendar stands at -100 years, so adding 200 gives +100. For an initial year Y, the
		// bounds are October 1 of Y-100 and of Y+100.
		calendar.add(Calendar.YEAR, 200);
		LATEST_DATE = calendar.getTime();
	}

	private DateUtil() {
	}

	public static Date getInitialDate() {
		return INITIAL_DATE;
	}

	public static Date getEarliestDate() {
		return EARLIEST_DATE;
	}

	public static Date getLatestDate() {
		return LATEST_DATE;
	}
}
