/*
 * One sensor or door lock on the security screen. It holds the number, name, device type and app
 * device id, plus four state ints: disarm flag, zone status, saturation and status. All are plain
 * fields stored and returned as given, with no checks.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 安防界面的一个传感器或门锁
 */
public class Security implements Serializable {

	private static final long serialVersionUID = 1240635410136020731L;
	private int no;
	private String name;
	private int deviceType;
	private int appDeviceId;
	/**
	 * The four state fields are independent ints; nothing here keeps them consistent with one
	 * another.
	 */
	private int disarmFlag;
	private int zoneStatus;
	private int saturation;
	private int status;

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getAppDeviceId() {
		return appDeviceId;
	}

	public void setAppDeviceId(int appDeviceId) {
		this.appDeviceId = appDeviceId;
	}

	public int getDisarmFlag() {
		return disarmFlag;
	}

	public void setDisarmFlag(int disarmFlag) {
		this.disarmFlag = disarmFlag;
	}

	public int getZoneStatus() {
		return zoneStatus;
	}

	public void setZoneStatus(int zoneStatus) {
		this.zoneStatus = zoneStatus;
	}

	public int getSaturation() {
		return saturation;
	}

	public void setSaturation(int saturation) {
		this.saturation = saturation;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
