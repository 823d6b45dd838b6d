/*
 * Serializable view of one device: its identity (deviceNo, extAddr, endPoint, appDeviceId), its
 * placement by roomNo and roomName, its online flag, type and name, and current-state values
 * (status, saturation, hue, armStatus, linkQuality, batteryValue). It carries the room name as
 * text next to the room number. The state values mirror those in DeviceStatus, but no code here
 * copies between the two.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class DeviceItem implements Serializable{

	/**
	 * Changing this value makes previously serialized DeviceItem instances fail to deserialize.
	 */
	private static final long serialVersionUID = -9097135609906097087L;
	private int deviceNo;  		//序号
	/**
	 * The armStatus accessors come before the field declarations; Java resolves fields regardless
	 * of their order in the class, so this is valid.
	 */
	public int getArmStatus() {
		return armStatus;
	}

	public void setArmStatus(int armStatus) {
		this.armStatus = armStatus;
	}

	/**
	 * roomNo and roomName are set separately, and nothing here keeps them matching when one of
	 * them changes.
	 */
	private int roomNo;			//设备所在房间
	private int onLine;    		//设备是否在线 0离线 1在线
	private int deviceType;		//设备类型
	private int appDeviceId;    //APP端的设备ID号
	private int endPoint;   	//设备的节点
	private String extAddr; 	//设备物理标识
	private String deviceName;  //设备名称
	private String roomName;    //设备所在房间名称
	private int status;
	private int saturation;		//饱合度
	private int hue;			//色调
	private int armStatus;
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


	public int getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(int deviceNo) {
		this.deviceNo = deviceNo;
	}

	public int getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public int getOnLine() {
		return onLine;
	}

	public void setOnLine(int onLine) {
		this.onLine = onLine;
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

	public int getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(int endPoint) {
		this.endPoint = endPoint;
	}

	public String getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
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
	 * toString stops at status and leaves out saturation, hue, armStatus, linkQuality and
	 * batteryValue.
	 */
	@Override
	public String toString() {
		return "DeviceItem [deviceNo=" + deviceNo + ", roomNo=" + roomNo + ", onLine=" + onLine + ", deviceType=" + deviceType + ", appDeviceId="
				+ appDeviceId + ", endPoint=" + endPoint + ", extAddr=" + extAddr + ", deviceName=" + deviceName + ", roomName=" + roomName + ", status=" + status + "]";
	}
}
