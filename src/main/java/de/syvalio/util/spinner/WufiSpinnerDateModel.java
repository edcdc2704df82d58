/*
 * Provides a SpinnerDateModel that keeps its own date and steps it by one unit of the calendar
 * field using a WufiCalendar. A step past start or end yields null. A date outside the bounds is
 * refused, but listeners are still notified. Bounds may be Date or Number values counted in
 * milliseconds.
 */
package de.syvalio.util.spinner;

import de.syvalio.util.WufiCalendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import javax.swing.SpinnerDateModel;

@SuppressWarnings({ "CloneableImplementsClone", "rawtypes" })
public class WufiSpinnerDateModel extends SpinnerDateModel implements Serializable {

	private static final long serialVersionUID = 2079603611057867071L;
	// Shadows the superclass value; getDate and getValue return this object itself.
	private Date value;

	public WufiSpinnerDateModel(Date value, Comparable start, Comparable end, int calendarField) {
		super();
		Objects.requireNonNull(value);
		setCalendarField(calendarField);
		// Copied, so later changes to the caller's Date do not reach the model.
		this.value = new Date(value.getTime());
		setStart(start);
		setEnd(end);
	}

	public WufiSpinnerDateModel(Date value, int calendarField) {
		this(value, null, null, calendarField);
	}

	public WufiSpinnerDateModel() {
		this(new Date(), Calendar.DAY_OF_MONTH);
	}

	@Override
	public Object getNextValue() {
		Calendar cal = new WufiCalendar();
		cal.setTime(value);
		cal.add(getCalendarField(), 1);
		Date next = cal.getTime();
		// A null end compares as 0, so the step is allowed; with end Number 1000 and next at 2000
		// ms, compare gives -1 and null is returned.
		return compare(getEnd(), next) >= 0 ? next : null;
	}

	@Override
	public Object getPreviousValue() {
		Calendar cal = new WufiCalendar();
		cal.setTime(value);
		cal.add(getCalendarField(), -1);
		Date prev = cal.getTime();
		return compare(getStart(), prev) <= 0 ? prev : null;
	}

	@Override
	public Date getDate() {
		return value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		if (value instanceof Date) {
			if (!value.equals(this.value)) {
				boolean abortEdit = false;
				Date date = (Date) value;
				Comparable start = getStart();
				Comparable end = getEnd();
				if (start != null && compare(start, date) > 0) {
					abortEdit = true;
				} else if (end != null && compare(end, date) < 0) {
					abortEdit = true;
				}
				if (abortEdit) {
					// Listeners are notified even though the value is kept, so views can redisplay
					// the old date.
					fireStateChanged();
					return;
				}
				this.value = date;
				fireStateChanged();
			}
		} else {
			// Every non-Date, including null, is rejected.
			throw new IllegalArgumentException("null value");
		}
	}

	private int compare(Comparable from, Date to) {
		if (from instanceof Date) {
			return ((Date) from).compareTo(to);
		}
		if (from instanceof Number) {
			return Long.compare(((Number) from).longValue(), to.getTime());
		}
		// Bounds of other types, or null, compare as equal and so never block a value.
		return 0;
	}
}
