/*
 * One timer-table row: a numbered, named timer that sends a command with a value and a direction
 * to one device at a given time. The date and time are kept as six separate int fields plus a week
 * mask. There is no validation or conversion; the accessors just store and return the values.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 定时任务表的一行
 */
public class Crontab implements Serializable {

	private static final long serialVersionUID = 39165896947950074L;
	private int crontabNo;//定时号
	private String name;//定时名称
	private int deviceIndex;//设备号
	private String order;//控制命令
	private int value;//执行值
	private int direction;//执行方向
	/**
	 * Each date and time part is an independent field, so callers must set all of them together to
	 * describe one moment.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	/**
	 * The week value is stored as given; this class does not interpret its bits.
	 */
	private int week;//星期掩码

	public int getCrontabNo() {
		return crontabNo;
	}

	public void setCrontabNo(int crontabNo) {
		this.crontabNo = crontabNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDeviceIndex() {
		return deviceIndex;
	}

	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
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
