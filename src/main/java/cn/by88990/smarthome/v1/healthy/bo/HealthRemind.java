/*
 * Serializable holder for one reminder: id, name, type, alarm time, repeat days and a sports text.
 * It is read and written only through getters and setters that store values as given.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * 用药或运动提醒
 */
public class HealthRemind implements Serializable {

	private static final long serialVersionUID = 3736202447664430481L;
	private int id;
	private String name;//提醒名称
	private int type;//类型
	/**
	 * Kept as text in the noted form; nothing in this class parses or validates it.
	 */
	private String alarmTime;//提醒时间 HH:mm
	/**
	 * Kept as one raw string; splitting on commas is left to the code that reads it.
	 */
	private String alarmRepeat;//重复的星期，逗号分隔
	private String sports;//运动

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getAlarmRepeat() {
		return alarmRepeat;
	}

	public void setAlarmRepeat(String alarmRepeat) {
		this.alarmRepeat = alarmRepeat;
	}

	public String getSports() {
		return sports;
	}

	public void setSports(String sports) {
		this.sports = sports;
	}

}
