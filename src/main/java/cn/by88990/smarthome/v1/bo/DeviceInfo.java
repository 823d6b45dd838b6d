/*
 * Serializable description of one device endpoint. It holds deviceInfoNo, the extAddr and endPoint
 * pair, a name, appDeviceId, the owning gatewayId, inClusters and outClusters as Strings,
 * deviceType, roomNo, a minRange and maxRange pair, and standardIrNo. All state sits in plain
 * fields behind setters that store input unchanged, so no format is enforced for the cluster
 * strings or the addresses.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class DeviceInfo implements Serializable{

	/**
	 * Changing this value makes previously serialized DeviceInfo instances fail to deserialize.
	 */
	private static final long serialVersionUID = -519215153190807739L;
	
	private int deviceInfoNo;
	private String extAddr;
	private int endPoint;
	private String deviceName;
	private int appDeviceId;
	private String gatewayId;
	private String inClusters;
	private String outClusters;
	private int deviceType;
	private int roomNo;
	/**
	 * minRange and maxRange are set independently, and nothing here keeps minRange at or below
	 * maxRange, so callers that need an ordered range must check it themselves.
	 */
	private int minRange;
	private int maxRange;
	private int standardIrNo;
	
	
	
	public String getGatewayId() {
		return gatewayId;
	}
	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}
	public int getDeviceInfoNo() {
		return deviceInfoNo;
	}
	public void setDeviceInfoNo(int deviceInfoNo) {
		this.deviceInfoNo = deviceInfoNo;
	}
	public String getExtAddr() {
		return extAddr;
	}
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	public int getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(int endPoint) {
		this.endPoint = endPoint;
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
	public int getRoomNo() {
		return roomNo;
	}
	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}
	public int getMinRange() {
		return minRange;
	}
	public void setMinRange(int minRange) {
		this.minRange = minRange;
	}
	public int getMaxRange() {
		return maxRange;
	}
	public void setMaxRange(int maxRange) {
		this.maxRange = maxRange;
	}
	public int getStandardIrNo() {
		return standardIrNo;
	}
	public void setStandardIrNo(int standardIrNo) {
		this.standardIrNo = standardIrNo;
	}
	
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public int getAppDeviceId() {
		return appDeviceId;
	}
	
	public void setAppDeviceId(int appDeviceId) {
		this.appDeviceId = appDeviceId;
	}
	
	public String getInClusters() {
		return inClusters;
	}
	
	public void setInClusters(String inClusters) {
		this.inClusters = inClusters;
	}
	public String getOutClusters() {
		return outClusters;
	}
	public void setOutClusters(String outClusters) {
		this.outClusters = outClusters;
	}
	/**
	 * toString leaves out gatewayId, the cluster strings, the range pair and standardIrNo, so two
	 * devices that differ only in those fields print the same text.
	 */
	@Override
	public String toString() {
		return "DeviceInfo [deviceInfoNo=" + deviceInfoNo + ", extAddr=" + extAddr + ", endPoint=" + endPoint + ", deviceName=" + deviceName
				+ ", appDeviceId=" + appDeviceId + ", deviceType=" + deviceType + ", roomNo=" + roomNo + "]";
	}
	
}
