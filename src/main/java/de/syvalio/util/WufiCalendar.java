/*
 * A Calendar in which every year has exactly 365 days, with no leap days, and millisecond 0 is
 * midnight on 1 January of year 0. computeTime turns the fields into milliseconds with a
 * day-number formula, and computeFields inverts it. No time-zone offset is applied in either
 * direction. set keeps HOUR, AM_PM and HOUR_OF_DAY consistent. add shifts the millisecond value
 * directly, except for months, which go through the fields. The public constants give fixed
 * durations in milliseconds and in hours.
 */
package de.syvalio.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WufiCalendar extends Calendar {

    /**
     * Indexed by 0-based month. February is always 28, which bounds DAY_OF_MONTH in computeTime
     * and the result of lastDayOfMonth.
     */
    static final int[] MONTH_LENGTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static final int BC = 0, AD = 1;
    private static final int BCE = BC, CE = AD; // alias for BC and AD
    private static final int EPOCH_OFFSET = 719163;
    private static final int EPOCH_YEAR = 1970;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int HOURS_PER_DAY = 24;
    private static final int DAYS_PER_WEEK = 7;
    private static final int DAYS_PER_YEAR = 365;
    private static final int MONTH_PER_YEAR = 12;
    private static final int HALF_DAY_HOURS = 12;

    protected static final int ONE_SECOND = 1000;
    protected static final int ONE_MINUTE = SECONDS_PER_MINUTE * ONE_SECOND;
    protected static final int ONE_HOUR = MINUTES_PER_HOUR * ONE_MINUTE;
    /**
     * These are computed in int and then widened; a day is 86,400,000 ms, which still fits.
     * ONE_YEAR is 365 days, 31,536,000,000 ms, which needs long.
     */
    protected static final long HALF_DAY = ONE_HOUR * HALF_DAY_HOURS;
    protected static final long ONE_DAY = HOURS_PER_DAY * ONE_HOUR;
    protected static final long ONE_WEEK = ONE_DAY * DAYS_PER_WEEK;
    public static final long ONE_YEAR = ONE_DAY * DAYS_PER_YEAR;

    public static final int ONE_HOUR_HOURS = 1;
    public static final int ONE_DAY_HOURS = ONE_HOUR_HOURS * HOURS_PER_DAY;
    public static final int ONE_WEEK_HOURS = ONE_DAY_HOURS * DAYS_PER_WEEK;
    public static final int ONE_YEAR_HOURS = ONE_DAY_HOURS * DAYS_PER_YEAR;
    /**
     * 8760 / 12 = 730 hours, an average that no single month has.
     */
    public static final int ONE_MONTH_HOURS = ONE_YEAR_HOURS / MONTH_PER_YEAR;

    private static final int MONTH_THRESHOLD = 13;

    /**
     * Days before each month, filled by the static block: [0, 31, 59, ..., 334, 365].
     * computeFields adds one entry to the day to get DAY_OF_YEAR.
     */
    private static final int[] DAY_OF_YEAR_MONTHS = new int[MONTH_LENGTH.length + 1];

    /**
     * Indexed by Calendar field number, from ERA at 0 to DST_OFFSET at 16. The getters return the
     * entry at that index, so an index outside 0–16 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] MIN_VALUES = {BCE, 1, JANUARY, 1, 0, 1, 1, Calendar.SUNDAY, 1, AM, 0, 0, 0, 0, 0, -13 * ONE_HOUR, 0};

    private static final int[] LEAST_MAX_VALUES = {CE, 292269054, DECEMBER, 52, 4, 28, 365, Calendar.SATURDAY, 4, PM, 11, 23, 59, 59, 999, 14 * ONE_HOUR, 20 * ONE_MINUTE};

    private static final int[] MAX_VALUES = {CE, 292278994, DECEMBER, 53, 6, 31, 366, Calendar.SATURDAY, 6, PM, 11, 23, 59, 59, 999, 14 * ONE_HOUR, 2 * ONE_HOUR};

    static {
        int sum = 0;
        DAY_OF_YEAR_MONTHS[0] = 0;
        for (int i = 0; i < MONTH_LENGTH.length; i++) {
            sum += MONTH_LENGTH[i];
            DAY_OF_YEAR_MONTHS[i + 1] = sum;
        }

    }

    private static final long serialVersionUID = -5654171978682127002L;

    private static final double MONTH_DAYS_FACTOR = 30.6001;
    private static final int DAY_NUMBER_OFFSET = 64;

    public WufiCalendar() {
        this(DateUtil.WUFI_CALENDAR_TIMEZONE);
    }

    public WufiCalendar(TimeZone zone) {
        super(zone, Locale.getDefault());
    }

    public WufiCalendar(TimeZone zone, Locale locale) {
        super(zone, locale);
    }

    /**
     * Setting HOUR also sets HOUR_OF_DAY from the current AM_PM, and setting AM_PM sets it from the
     * current hour, because computeTime reads only HOUR_OF_DAY. PM with HOUR 3 gives 15 in either
     * order.
     */
    @Override
    public void set(int field, int value) {
        super.set(field, value);
        if (HOUR == field) {
            super.set(HOUR_OF_DAY, fields[AM_PM] * HALF_DAY_HOURS + value);
        } else if (AM_PM == field) {
            // The modulo keeps only the hour within the half day, so HOUR_OF_DAY 15 followed by
            // setting AM gives 0 * 12 + 3 = 3.
            super.set(HOUR_OF_DAY, value * HALF_DAY_HOURS + fields[HOUR_OF_DAY] % HALF_DAY_HOURS);
        }
    }

    @Override
    protected void computeTime() {
        // Only these seven fields feed the result; DAY_OF_WEEK, DAY_OF_YEAR and the zone fields
        // have no effect.
        int year = fields[YEAR];
        int month = fields[MONTH];
        int day = fields[DAY_OF_MONTH];
        int hour = fields[HOUR_OF_DAY];
        int minute = fields[MINUTE];
        int second = fields[SECOND];
        int milsec = fields[MILLISECOND];

        // Accepted ranges are hour 0–24, year ≥ 0, month 0–11, and day from 1 to the month's
        // length, so 29 February throws. The exceptions carry no message.
        if (hour < 0 || hour > HOURS_PER_DAY) {
            throw new IllegalArgumentException();
        }
        if (year < 0) {
            throw new IllegalArgumentException();
        }
        if (month < JANUARY || month > DECEMBER) {
            throw new IllegalArgumentException();
        }
        if (day < 1 || day > MONTH_LENGTH[month]) {
            throw new IllegalArgumentException();
        }

        // January and February count as months 13 and 14 of the previous year, so the month term
        // of the formula places them after December.
        if (month <= 1) {
            month += MONTH_THRESHOLD;
            year--;
        } else {
            month++;
        }

        // On 1 March of year 0, month becomes 3, floor(30.6001 * 4) = 122, and 122 + 1 - 64 = 59
        // days. On 1 January of year 0, the year becomes -1, and -365 + 428 + 1 - 64 = 0, so time
        // is 0.
        double wjd = (DAYS_PER_YEAR * year) + Math.floor(MONTH_DAYS_FACTOR * (month + 1)) + day - DAY_NUMBER_OFFSET;
        time = Math.round((((((wjd * HOURS_PER_DAY + hour) * MINUTES_PER_HOUR) + minute) * SECONDS_PER_MINUTE + second) * ONE_SECOND)) + milsec;
    }

    @Override
    protected void computeFields() {
        // z is the day number shifted by 365 and f is the milliseconds within the day. For time 0:
        // z = 365, c = 0, e = floor(429 / 30.6001) = 14, and day = 365 - 428 + 64 = 1. Since e >
        // 13, month is 1 (January) and year is 0.
        double wjd = time / (double) ONE_DAY;
        long z = Math.round(Math.floor(wjd)) + DAYS_PER_YEAR;
        long f = time - ((z - DAYS_PER_YEAR) * ONE_DAY);
        long c = (z - 59L) / DAYS_PER_YEAR;
        long d = DAYS_PER_YEAR * c;
        long e = Math.round(Math.floor((z - d + DAY_NUMBER_OFFSET) / MONTH_DAYS_FACTOR));
        int day = (int) (z - d - Math.round(Math.floor(MONTH_DAYS_FACTOR * e)) + DAY_NUMBER_OFFSET);
        int month;

        if (e <= MONTH_THRESHOLD) {
            month = (int) e - 1;
        } else {
            month = (int) e - MONTH_THRESHOLD;
        }
        int year;
        // Here month is 1-based. March to December take c - 1, because c counts years that begin
        // in March: 1 March of year 0 gives c = 1 and year 0.
        if (month > 2) {
            year = (int) c - 1;
        } else {
            year = (int) c;
        }
        // f is a long, so these divisions are integer divisions that peel off whole hours, minutes
        // and seconds in turn.
        int hour = (int) Math.floor(f / ONE_HOUR);
        long m = f - (hour * ONE_HOUR);
        int minute = (int) Math.floor(m / ONE_MINUTE);
        long s = m - (minute * ONE_MINUTE);
        int second = (int) Math.floor(s / ONE_SECOND);
        int milsec = (int) (s - second * ONE_SECOND);

        // Only these ten fields are written, with MONTH stored 0-based. Fields such as DAY_OF_WEEK
        // keep whatever value they had.
        fields[YEAR] = year;
        fields[MONTH] = month - 1;
        fields[DAY_OF_MONTH] = day;
        fields[HOUR_OF_DAY] = hour;
        fields[DAY_OF_YEAR] = day + DAY_OF_YEAR_MONTHS[month - 1];
        if (hour < HALF_DAY_HOURS) {
            fields[HOUR] = hour;
            fields[AM_PM] = AM;
        } else {
            fields[HOUR] = hour - HALF_DAY_HOURS;
            fields[AM_PM] = PM;
        }
        fields[MINUTE] = minute;
        fields[SECOND] = second;
        fields[MILLISECOND] = milsec;
    }

    @Override
    public void add(int field, int amount) {
        switch (field) {
            case YEAR:
                // Adds a fixed 365 days. Every year here has that length, so month, day and time
                // of day are unchanged.
                time += ONE_YEAR * amount;
                break;
            case MONTH:
                // The fields are refreshed from time, then the month is stepped once per unit,
                // wrapping across the year boundary, and time is rebuilt. The day is not clamped,
                // so 31 January plus one month makes computeTime throw IllegalArgumentException.
                computeFields();
                for (int i = 0; i < Math.abs(amount); i++) {
                    if (amount < 0) {
                        if (fields[MONTH] == 0) {
                            fields[MONTH] = DECEMBER;
                            fields[YEAR]--;
                        } else {
                            fields[MONTH]--;
                        }
                    } else {
                        if (fields[MONTH] == DECEMBER) {
                            fields[MONTH] = JANUARY;
                            fields[YEAR]++;
                        } else {
                            fields[MONTH]++;
                        }
                    }
                }
                computeTime();
                break;
            case DAY_OF_MONTH:
                time += ONE_DAY * amount;
                break;
            case AM_PM:
                time += HALF_DAY * amount;
                break;
            case HOUR:
            case HOUR_OF_DAY:
                // The cast comes before the multiplication because 3,600,000 * 600 already exceeds
                // the int range.
                time += (long) ONE_HOUR * amount;
                break;
            case MINUTE:
                time += (long) ONE_MINUTE * amount;
                break;
            case SECOND:
                time += (long) ONE_SECOND * amount;
                break;
            case MILLISECOND:
                time += amount;
                break;
            // Any other field leaves time unchanged; only the refresh below runs.
            default:
                break;
        }
        // The fields are refreshed after every branch, including the MONTH branch, whose
        // computeTime sets only time.
        computeFields();
    }

    @Override
    public void setTimeInMillis(final long millis) {
        time = millis;
        computeFields();
    }

    @Override
    public void roll(int field, boolean up) {
        // Rolling carries into larger fields, since it is an add of ±1: rolling MONTH up from
        // December moves to January of the next year.
        if (up) {
            add(field, 1);
        } else {
            add(field, -1);
        }
    }

    @Override
    public int getMinimum(final int field) {
        return MIN_VALUES[field];
    }

    @Override
    public int getMaximum(final int field) {
        return MAX_VALUES[field];
    }

    @Override
    public int getGreatestMinimum(final int field) {
        return MIN_VALUES[field];
    }

    @Override
    public int getLeastMaximum(final int field) {
        return LEAST_MAX_VALUES[field];
    }

    @Override
    public WufiCalendar clone() {
        return (WufiCalendar) super.clone();
    }

    /**
     * Takes a 0-based month, so lastDayOfMonth(1) is always 28.
     */
    public static int lastDayOfMonth(final int month) {
        if (month < JANUARY || month > DECEMBER) {
            throw new IllegalArgumentException("Month outside valid range.");
        }
        return MONTH_LENGTH[month];
    }

}
