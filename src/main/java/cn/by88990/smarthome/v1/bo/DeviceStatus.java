/*
 * Serializable snapshot of a device's state, keyed by deviceInfoNo, with status, saturation, hue,
 * offline, linkQuality and batteryValue as ints. Every accessor stores or returns its value
 * unchanged, and toString prints all seven fields.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class DeviceStatus implements Serializable{

	/**
	 * Changing this value makes previously serialized DeviceStatus instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4990049276456834784L;

	private int deviceInfoNo;
	private int status;
	private int saturation;
	private int hue;
	/**
	 * offline is an int rather than a boolean, so the values it may take are set by the code that
	 * writes it.
	 */
	private int offline;
	private int linkQuality;
	private int batteryValue;
	
	
	public int getLinkQuality() {
		return linkQuality;
	}

	public void setLinkQuality(int linkQuality) {
		this.linkQuality = linkQuality;
	}

	public int getBatteryValue() {
		return batteryValue;
	}

	public void setBatteryValue(int batteryValue) {
		this.batteryValue = batteryValue;
	}


	public int getDeviceInfoNo() {
		return deviceInfoNo;
	}

	public void setDeviceInfoNo(int deviceInfoNo) {
		this.deviceInfoNo = deviceInfoNo;
	}

	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSaturation() {
		return saturation;
	}

	public void setSaturation(int saturation) {
		this.saturation = saturation;
	}
	
	public int getHue() {
		return hue;
	}
	
	public void setHue(int hue) {
		this.hue = hue;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "DeviceStatus [deviceInfoNo=" + deviceInfoNo + ", status=" + status + ", saturation=" + saturation +  ", hue=" + hue + ", offline="+ offline + ",linkQuality=" + linkQuality + ",batteryValue="+ batteryValue +"]";
	}
}
