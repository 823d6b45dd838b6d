package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable arm state for one sensor, identified by gateway id and extended address; armStatus
 * is a plain int code that is 0 until set.
 */
public class SensorArmStatus implements Serializable{

	private static final long serialVersionUID = -4628673747312667547L;

	private String gatewayId;
	private int sensorArmStatusNo;//SensorArmStatusNo
	private int armStatus;//布防状态
	private String  extAddr;//设备扩展长地址
	
	/**
	 * @return the gatewayId
	 */
	public String getGatewayId() {
		return gatewayId;
	}
	/**
	 * @param gatewayId the gatewayId to set
	 */
	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}
	/**
	 * @return the sensorArmStatusNo
	 */
	public int getSensorArmStatusNo() {
		return sensorArmStatusNo;
	}
	/**
	 * @param sensorArmStatusNo the sensorArmStatusNo to set
	 */
	public void setSensorArmStatusNo(int sensorArmStatusNo) {
		this.sensorArmStatusNo = sensorArmStatusNo;
	}
	/**
	 * @return the armStatus
	 */
	public int getArmStatus() {
		return armStatus;
	}
	/**
	 * @param armStatus the armStatus to set
	 */
	public void setArmStatus(int armStatus) {
		this.armStatus = armStatus;
	}
	/**
	 * @return the extAddr
	 */
	public String getExtAddr() {
		return extAddr;
	}
	/**
	 * @param extAddr the extAddr to set
	 */
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	
	@Override
	public String toString() {
		// Prints the number, address and arm state only.
		return "SensorArmStatus [sensorArmStatusNo=" + sensorArmStatusNo
				+ ", extAddr=" + extAddr + ",armStatus=" + armStatus + "]";
	}
	
	
}
