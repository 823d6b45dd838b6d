/*
 * Carries one alarm-list row. It holds the alarming device's number, name and type, the room name,
 * the alarm time and how many alarms that device has. It also holds an app device id and a status.
 * All are plain get/set fields.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 报警列表的一行：报警及其设备和房间，total为该设备的报警条数
 */
public class AlarmList implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized rows readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -3870710381597688491L;
	private int deviceInfoNo;//设备号
	private String deviceName;//设备名称
	private int deviceType;//设备类型
	private String name;//房间名称
	/**
	 * Held as a long because a count of seconds since 1900 is already beyond the int range.
	 */
	private long time;//报警时间（1900年起的秒数）
	private int total;//报警次数
	private int appDeviceId;
	private int status;

	public int getDeviceInfoNo() {
		return deviceInfoNo;
	}

	public void setDeviceInfoNo(int deviceInfoNo) {
		this.deviceInfoNo = deviceInfoNo;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getAppDeviceId() {
		return appDeviceId;
	}

	public void setAppDeviceId(int appDeviceId) {
		this.appDeviceId = appDeviceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
