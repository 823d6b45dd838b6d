/*
 * Serializable request record naming a device by extAddr, together with its appDeviceId,
 * deviceType, operateType and endpointNum. Each value is read and written through plain accessors,
 * and all five are listed by toString.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 
 * 主动请求，主动拉取在仍未在APP中配对入库的设备
 *
 */
public class DeviceJoinInReq implements Serializable{
	/**
	 * Changing this value makes previously serialized DeviceJoinInReq instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3446098301107509357L;
	private String extAddr;
	private int appDeviceId;
	private int deviceType;
	
	/**
	 * operateType is a bare int with no range check, so any value is stored as given and its
	 * meaning is set by the code that reads it.
	 */
	private int operateType;
	private int endpointNum;    //实际节点数
	
	public String getExtAddr() {
		return extAddr;
	}
	
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	
	public int getAppDeviceId() {
		return appDeviceId;
	}
	
	public void setAppDeviceId(int appDeviceId) {
		this.appDeviceId = appDeviceId;
	}
	
	public int getDeviceType() {
		return deviceType;
	}
	
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	
	public int getOperateType() {
		return operateType;
	}
	
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	
	public int getEndpointNum() {
		return endpointNum;
	}

	
	public void setEndpointNum(int endpointNum) {
		this.endpointNum = endpointNum;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "DeviceJoinInReq [extAddr=" + extAddr + ", appDeviceId=" + appDeviceId + ", deviceType=" + deviceType + ", operateType=" + operateType + ", endpointNum=" + endpointNum + "]";
	}
}
