/*
 * Builds a 42-cell month grid for a GridView and colours it cell by cell. getCalendar fills the
 * static dayNumber array in three parts: trailing days of the previous month, the month's own
 * days, then next-month days counted from 1. It also records which cell the month starts in and
 * how many days it has. getView greys cells outside the month. It highlights the cell at
 * selectedDayPos only while the shown year and month strings equal the selected ones.
 */
package cn.by88990.smarthome.v1.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.util.SpecialCalendar;

/**
 * 日历的GridView适配器：显示一个月，6行7列（周日开头），前后补上个月月尾和下个月月初的日期。
 * 选中的日期记在静态变量里（selectedDayPos是格子位置，-1表示没选），
 * 只有显示的年月和selectedYear、selectedMonth相同时才高亮。
 */
public class NewCalendarView extends BaseAdapter {
	/** 选中日期的格子位置，-1为未选中 */
	public static int selectedDayPos = -1;
	public static String selectedYear = "";
	/**
	 * Compared as a string with String.valueOf(month), so a month must be written without a
	 * leading zero, for example "3", to match.
	 */
	public static String selectedMonth = "";
	/** 42个格子里的日期 */
	public static String[] dayNumber = new String[42];

	private Context context;
	private SpecialCalendar sc = new SpecialCalendar();
	/** 显示的年月 */
	private String showYear = "";
	private String showMonth = "";
	/** 本月第一天在第几格，本月的天数 */
	private int dayOfWeek;
	private int daysOfMonth;

	private int selectedColor = 0xff156BD5;

	/**
	 * 显示year_c年month_c月往后jumpYear年jumpMonth个月的那个月（jumpMonth可以是负数）
	 */
	public NewCalendarView(Context act, Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		// Counting months from year 0 lets a jump cross year ends, and floorDiv/floorMod keep
		// negative counts correct. For example, year 10, month 1 and jump -1 give 119 months,
		// shown as year 9, month 12.
		int months = (year_c + jumpYear) * 12 + month_c - 1 + jumpMonth;
		getCalendar(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1);
	}

	/**
	 * 显示year年month月
	 */
	public NewCalendarView(Context act, Context context, Resources rs, int year,
			int month, int day) {
		this.context = context;
		getCalendar(year, month);
	}

	private void getCalendar(int year, int month) {
		showYear = String.valueOf(year);
		showMonth = String.valueOf(month);
		boolean isLeapyear = sc.isLeapYear(year);
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);
		dayOfWeek = sc.getWeekdayOfMonth(year, month);
		int lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1);
		int j = 1;
		// dayNumber is static, so every instance reads the numbers written by the calendar built
		// most recently.
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) {// 上个月
				// For example, if the month starts in cell 3 and the previous month has 30 days,
				// cells 0 to 2 get 28, 29 and 30.
				dayNumber[i] = (lastDaysOfMonth - dayOfWeek + 1 + i) + "";
			} else if (i < daysOfMonth + dayOfWeek) {// 本月
				dayNumber[i] = (i - dayOfWeek + 1) + "";
			} else {// 下个月
				dayNumber[i] = j + "";
				j++;
			}
		}
	}

	public String getShowYear() {
		return showYear;
	}

	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		textView.setText(dayNumber[position]);
		boolean thisMonth = position >= dayOfWeek && position < daysOfMonth + dayOfWeek;
		// 上个月和下个月的日期用灰色
		textView.setTextColor(thisMonth ? Color.BLACK : Color.GRAY);
		int bg = Color.WHITE;
		if (position == selectedDayPos && showYear.equals(selectedYear)
				&& showMonth.equals(selectedMonth)) {
			bg = selectedColor;
			textView.setTextColor(Color.WHITE);
		}
		convertView.setBackgroundColor(bg);
		return convertView;
	}
}
