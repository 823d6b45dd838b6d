/*
 * One row of the energy-saving reminder table: a device left on, with its number, name, type and
 * room name, plus a notice flag.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 节能提醒表的一行（未关的灯）
 */
public class EnergySave implements Serializable {

	private static final long serialVersionUID = -3389165255248818014L;
	private int deviceInfoNo;//设备号
	private String deviceName;//设备名称
	private int deviceType;//设备类型
	private String roomName;//房间名称
	/**
	 * A new object starts at 0, which is the value the field comment marks as reminding.
	 */
	private int notice;//0 提醒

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

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getNotice() {
		return notice;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

}
