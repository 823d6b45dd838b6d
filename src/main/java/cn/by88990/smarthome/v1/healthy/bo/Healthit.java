/*
 * Serializable holder for one exercise reminder: a name, a sports type, a type code, a date and
 * time split into six int fields, and a weekday mask. Every getter and setter copies its value
 * unchanged, so no field is checked against any other.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * 健康提醒（运动）
 */
public class Healthit implements Serializable {

	private static final long serialVersionUID = -4558941128493344246L;
	private String hitname;//提醒名称
	private String sports_type;//运动类型
	private int type;
	/**
	 * Year through second are separate ints with no range checks, so a value such as month 13 or
	 * minute 75 is stored as given.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	/**
	 * Held as a plain int; this class does no bit handling, so what each bit means is up to the
	 * code that sets and reads it.
	 */
	private int week;//星期掩码，255为每天

	public String getHitname() {
		return hitname;
	}

	public void setHitname(String hitname) {
		this.hitname = hitname;
	}

	public String getSports_type() {
		return sports_type;
	}

	public void setSports_type(String sports_type) {
		this.sports_type = sports_type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

}
