/*
 * Serializable holder for one calendar month: a year and month pair plus its list of CalendarInfo
 * entries, exposed through public fields and plain getters and setters.
 */
package huawei.w3.selsavan.itravel.common.activity.calendar.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarBean implements Serializable {
	public static final long serialVersionUID = 8974244842947299450L;
	public int year;
	public int month;
	/**
	 * Starts as null rather than an empty list, so callers of getCalendarList must handle null
	 * until setCalendarList has been called.
	 */
	public ArrayList<CalendarInfo> calendarList = null;

	public ArrayList<CalendarInfo> getCalendarList() {
		return this.calendarList;
	}

	public int getMonth() {
		return this.month;
	}

	public int getYear() {
		return this.year;
	}

	public void setCalendarList(ArrayList<CalendarInfo> calendarList) {
		this.calendarList = calendarList;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CalendarAdapterBean [").append(super.toString()).append(",year=").append(this.year).append(",month=")
				.append(this.month).append(",calendarList=").append(this.calendarList).append(",]");

		return sb.toString();
	}
}
