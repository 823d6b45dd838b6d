/*
 * Serializable record of one alarm: its alarmNo, the deviceInfoNo it refers to, zoneStaues, a long
 * time, disarmFlag, alarmStatus and bak. Each value is read and written only through plain
 * accessors, with no checks on the values passed in.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class Alarm implements Serializable{

	/**
	 * Changing this value makes previously serialized Alarm instances fail to deserialize.
	 */
	private static final long serialVersionUID = 5190414405159205009L;
	private int alarmNo;
	public int getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(int alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	private int deviceInfoNo;
	private int zoneStaues;
	/**
	 * time is a long that is stored and returned without any unit conversion, so its meaning is
	 * set by the code that fills it.
	 */
	private long time;
	private int disarmFlag;
	private int alarmStatus;

	private int bak;



	public int getAlarmNo() {
		return alarmNo;
	}

	public void setAlarmNo(int alarmNo) {
		this.alarmNo = alarmNo;
	}

	public int getDeviceInfoNo() {
		return deviceInfoNo;
	}

	public void setDeviceInfoNo(int deviceInfoNo) {
		this.deviceInfoNo = deviceInfoNo;
	}

	

	public int getZoneStaues() {
		return zoneStaues;
	}

	public void setZoneStaues(int zoneStaues) {
		this.zoneStaues = zoneStaues;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getDisarmFlag() {
		return disarmFlag;
	}

	public void setDisarmFlag(int disarmFlag) {
		this.disarmFlag = disarmFlag;
	}

	public int getBak() {
		return bak;
	}

	public void setBak(int bak) {
		this.bak = bak;
	}

	/**
	 * toString lists every field except alarmStatus, so two alarms that differ only in alarm
	 * status print the same text.
	 */
	@Override
	public String toString() {
		return "Alarm [alarmNo=" + alarmNo + ", deviceInfoNo=" + deviceInfoNo
				+ ", zoneStaues=" + zoneStaues + ", time=" + time
				+ ", disarmFlag=" + disarmFlag + ", bak=" + bak + "]";
	}

}
