package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable summary of a linkage rule. It shares linkageNo and deviceInfoNo with Linkage but
 * holds no reference to it, so the two stay consistent only if whoever fills them keeps them so.
 */
public class LinkageItem implements Serializable{
	/**
	 * Keep fixed to keep reading LinkageItem streams written under this value.
	 */
	private static final long serialVersionUID = -4653374149034392490L;
	private int linkageNo;//联动规则No
	private int deviceInfoNo;//联动设备ID
	private String linkageName;//联动名称
	private int deviceType;//联动设备类型
	
	/**
	 * @description:get LinkageNo
	 * @return     "int" 
	 * @throws
	 */
	public int getLinkageNo() {
		return linkageNo;
	}
	/**
	 * @description:set LinkageNo
	 * @param      linkageNo
	 * @return     "void" 
	 * @throws
	 */
	public void setLinkageNo(int linkageNo) {
		this.linkageNo = linkageNo;
	}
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
	 * @description:get LinkageName
	 * @return     "String" 
	 * @throws
	 */
	public String getLinkageName() {
		return linkageName;
	}
	/**
	 * @description:set LinkageName
	 * @param      linkageName
	 * @return     "void" 
	 * @throws
	 */
	public void setLinkageName(String linkageName) {
		this.linkageName = linkageName;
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

	@Override
	public String toString() {
		return "LinkageItem [linkageNo=" + linkageNo + ", deviceInfoNo="
				+ deviceInfoNo + ", linkageName=" + linkageName
				+ ", deviceType=" + deviceType + "]";
	}
}
