/*
 * Serializable record of a device's join report: a local deviceJoinInNo, the device extAddr,
 * capabilities, activeType, endpointNum alongside actualNum, and deviceVersion. It is filled and
 * read only through plain accessors, and toString lists all seven fields.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 
 * 上报网关设备入网信息
 *
 */
public class DeviceJoinIn implements Serializable{

	/**
	 * Changing this value makes previously serialized DeviceJoinIn instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4628673747312667547L;
	private int deviceJoinInNo;
	private String extAddr;
	private int capabilities;
	private int activeType;
	private int endpointNum;  //实际节点数
	/**
	 * endpointNum and actualNum are stored as separate counts with no check here that they agree,
	 * so any comparison between them belongs to callers.
	 */
	private int actualNum;
	private int deviceVersion;
	
	/**
	 * The deviceVersion accessors come first although the field is declared last; the field still
	 * appears at the end of toString.
	 */
	public int getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(int deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public int getDeviceJoinInNo() {
		return deviceJoinInNo;
	}

	public void setDeviceJoinInNo(int deviceJoinInNo) {
		this.deviceJoinInNo = deviceJoinInNo;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getExtAddr() {
		return extAddr;
	}
	

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	

	public int getCapabilities() {
		return capabilities;
	}
	

	public void setCapabilities(int capabilities) {
		this.capabilities = capabilities;
	}
	

	public int getActiveType() {
		return activeType;
	}
	

	public void setActiveType(int activeType) {
		this.activeType = activeType;
	}
	

	public int getEndpointNum() {
		return endpointNum;
	}
	

	public void setEndpointNum(int endpointNum) {
		this.endpointNum = endpointNum;
	}
	

	public int getActualNum() {
		return actualNum;
	}
	

	public void setActualNum(int actualNum) {
		this.actualNum = actualNum;
	}

	@Override
	public String toString() {
		return "DeviceJoinIn [deviceJoinInNo=" + deviceJoinInNo + ", extAddr=" + extAddr + ", capabilities=" + capabilities + ", activeType=" + activeType + ", endpointNum=" + endpointNum + ", actualNum=" + actualNum+",deviceVersion="+deviceVersion+"]";
	}
}
