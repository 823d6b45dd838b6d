package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable row tying one device to a scene binding: device number, name and type, binding
 * number, status, order and on/off flag. Ints default to 0 and Strings to null.
 */
public class SceneBindInfo implements Serializable{
	/**
	 * Keep fixed so bind rows written earlier still deserialize.
	 */
	private static final long serialVersionUID = -1379101276750295617L;
	private int deviceInfoNo;//设备ID
	private String deviceInfoName;//设备名称
	private int deviceType;//设备类型
	private int sceneBindNo;//SceneBindNo
	/**
	 * status and onOffFlag are independent ints; neither setter changes the other.
	 */
	private int status;//状态
	/**
	 * Kept exactly as passed, including null or empty text.
	 */
	private String order;//命令
	private int onOffFlag;//开关标记
	/**
	 * @description:get DeviceInfoNo
	 * @return     "int" 
	 * @throws
	 */
	public int getDeviceInfoNo() {
		return deviceInfoNo;
	}
	/**
	 * @description:set DeviceInfoNo
	 * @param      deviceInfoNo
	 * @return     "void" 
	 * @throws
	 */
	public void setDeviceInfoNo(int deviceInfoNo) {
		this.deviceInfoNo = deviceInfoNo;
	}
	/**
	 * @description:get DeviceInfoName
	 * @return     "String" 
	 * @throws
	 */
	public String getDeviceInfoName() {
		return deviceInfoName;
	}
	/**
	 * @description:set DeviceInfoName
	 * @param      deviceInfoName
	 * @return     "void" 
	 * @throws
	 */
	public void setDeviceInfoName(String deviceInfoName) {
		this.deviceInfoName = deviceInfoName;
	}
	/**
	 * @description:get DeviceType
	 * @return     "int" 
	 * @throws
	 */
	public int getDeviceType() {
		return deviceType;
	}
	/**
	 * @description:set DeviceType
	 * @param      deviceType
	 * @return     "void" 
	 * @throws
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	/**
	 * @description:get SceneBindNo
	 * @return     "int" 
	 * @throws
	 */
	public int getSceneBindNo() {
		return sceneBindNo;
	}
	/**
	 * @description:set SceneBindNo
	 * @param      sceneBindNo
	 * @return     "void" 
	 * @throws
	 */
	public void setSceneBindNo(int sceneBindNo) {
		this.sceneBindNo = sceneBindNo;
	}
	/**
	 * @description:get Order
	 * @return     "String" 
	 * @throws
	 */
	public String getOrder() {
		return order;
	}
	/**
	 * @description:set Order
	 * @param      order
	 * @return     "void" 
	 * @throws
	 */
	public void setOrder(String order) {
		this.order = order;
	}
	/**
	 * @description:get Status
	 * @return     "int" 
	 * @throws
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @description:set Status
	 * @param      status
	 * @return     "void" 
	 * @throws
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @description:get OnOffFlag
	 * @return     "int" 
	 * @throws
	 */
	public int getOnOffFlag() {
		return onOffFlag;
	}
	/**
	 * @description:set OnOffFlag
	 * @param      onOffFlag
	 * @return     "void" 
	 * @throws
	 */
	public void setOnOffFlag(int onOffFlag) {
		this.onOffFlag = onOffFlag;
	}
	
	@Override
	public String toString() {
		return "SceneBindInfo [deviceInfoNo=" + deviceInfoNo
				+ ", deviceInfoName=" + deviceInfoName + ", deviceType="
				+ deviceType + ", sceneBindNo=" + sceneBindNo + ", status="
				+ status + ", order=" + order + ", onOffFlag=" + onOffFlag
				+ "]";
	}
	
	
	
	

}
