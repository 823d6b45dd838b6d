package cn.by88990.smarthome.v1.util;

import java.util.Calendar;

/**
 * Calendar arithmetic for the month grid (months 1-12, weeks starting on Sunday).
 */
public class SpecialCalendar {

	public boolean isLeapYear(int year) {
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	/** Days in month; month 0 is the December before January, as callers pass month - 1. */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/** Weekday of the 1st of month: 0 Sunday .. 6 Saturday, the grid column of day 1. */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
