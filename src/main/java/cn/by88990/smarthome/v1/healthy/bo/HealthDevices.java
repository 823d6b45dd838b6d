/*
 * Serializable holder for one device's number, name, physical identifier and type, reached only
 * through plain getters and setters. No setter checks its value, so a null name or address is
 * stored as given.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * 网关上登记的健康设备（体重秤、血压计）
 */
public class HealthDevices implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1641244969335226252L;
	private int deviceNo;//设备号
	private String deviceName;//设备名称
	private String extAddr;//设备物理标识
	private int deviceType;//设备类型

	public int getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(int deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

}
