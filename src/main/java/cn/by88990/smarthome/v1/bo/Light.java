package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable light record. Setters store values exactly as given, with no clamping of value,
 * saturation or hue, and null names or addresses are kept as null.
 */
public class Light implements Serializable{

	/**
	 * Keep fixed; changing it rejects every Light serialized under the current value.
	 */
	private static final long serialVersionUID = -8646993620441043436L;

	private int lightNo;//LightNo
	private String  lightName;//灯名称
	private String  extAddr;//设备扩展长地址
	private int type;//灯类型
	private int appDeviceId;
	private int value;//亮度值 
	
	private int saturation;//饱和度
	private int hue;//色彩
	/**
	 * An int rather than a boolean, so callers compare it against whatever codes the data source
	 * uses; it reads as 0 when never set.
	 */
	private int offLine;//在线状态

	/**
	 * The UID is explicit, so a stream that lacks this field still deserializes and leaves roomNo
	 * at 0.
	 */
	private int roomNo;
	
	/**
	 * @description:get LightNo
	 * @return     "int" 
	 * @throws
	 */
	public int getLightNo() {
		return lightNo;
	}
	/**
	 * @description:set LightNo
	 * @param      lightNo
	 * @return     "void" 
	 * @throws
	 */
	public void setLightNo(int lightNo) {
		this.lightNo = lightNo;
	}
	/**
	 * @description:get LightName
	 * @return     "String" 
	 * @throws
	 */
	public String getLightName() {
		return lightName;
	}
	/**
	 * @description:set LightName
	 * @param      lightName
	 * @return     "void" 
	 * @throws
	 */
	public void setLightName(String lightName) {
		this.lightName = lightName;
	}
	/**
	 * @description:get ExtAddr
	 * @return     "String" 
	 * @throws
	 */
	public String getExtAddr() {
		return extAddr;
	}
	/**
	 * @description:set ExtAddr
	 * @param      extAddr
	 * @return     "void" 
	 * @throws
	 */
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	/**
	 * @description:get Type
	 * @return     "int" 
	 * @throws
	 */
	public int getType() {
		return type;
	}
	/**
	 * @description:set Type
	 * @param      type
	 * @return     "void" 
	 * @throws
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @description:get AppDeviceId
	 * @return     "int" 
	 * @throws
	 */
	public int getAppDeviceId() {
		return appDeviceId;
	}
	/**
	 * @description:set AppDeviceId
	 * @param      appDeviceId
	 * @return     "void" 
	 * @throws
	 */
	public void setAppDeviceId(int appDeviceId) {
		this.appDeviceId = appDeviceId;
	}
	/**
	 * @description:get Value
	 * @return     "int" 
	 * @throws
	 */
	public int getValue() {
		return value;
	}
	/**
	 * @description:set Value
	 * @param      value
	 * @return     "void" 
	 * @throws
	 */
	public void setValue(int value) {
		this.value = value;
	}
	/**
	 * @description:get Saturation
	 * @return     "int" 
	 * @throws
	 */
	public int getSaturation() {
		return saturation;
	}
	/**
	 * @description:set Saturation
	 * @param      saturation
	 * @return     "void" 
	 * @throws
	 */
	public void setSaturation(int saturation) {
		this.saturation = saturation;
	}
	/**
	 * @description:get Hue
	 * @return     "int" 
	 * @throws
	 */
	public int getHue() {
		return hue;
	}
	/**
	 * @description:set Hue
	 * @param      hue
	 * @return     "void" 
	 * @throws
	 */
	public void setHue(int hue) {
		this.hue = hue;
	}
	/**
	 * @description:get OffLine
	 * @return     "int" 
	 * @throws
	 */
	public int getOffLine() {
		return offLine;
	}
	/**
	 * @description:set OffLine
	 * @param      offLine
	 * @return     "void" 
	 * @throws
	 */
	public void setOffLine(int offLine) {
		this.offLine = offLine;
	}
	
	
	/**
	 * @param roomNo the roomNo to set
	 */
	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}
	/**
	 * @return the roomNo
	 */
	public int getRoomNo() {
		return roomNo;
	}

	@Override
	public String toString() {
		// Meant for log output only; null strings appear as "null", so this text should not be
		// parsed back.
		return "Light [lightNo=" + lightNo + ", lightName=" + lightName
				+ ", extAddr=" + extAddr + ", type=" + type + ", appDeviceId="
				+ appDeviceId + ", value=" + value + ", saturation="
				+ saturation + ", hue=" + hue + ", offLine=" + offLine
				+ ", roomNo=" + roomNo + "]";
	}
	

	
	
}
