package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable linkage rule: a device number with a factor and value pair, then two parallel field
 * groups for arming and disarming, plus alarm and disalarm times.
 */
public class Linkage implements Serializable{
	/**
	 * Keep fixed so Linkage objects serialized earlier still load after compatible field changes.
	 */
	private static final long serialVersionUID = 6444347988692122195L;
	private int linkageNo;//联动规则NO
	private String linkageName;//联动名称
	private int deviceInfoNo;//联动设备ID
	private int bak;
	private int linkageFactor;//联动因子
	private int linkageValue;//联动值
		/**
		 * The arm group and the disarm group mirror each other field for field. Add or remove
		 * fields in both, because no setter copies values from one group to the other.
		 */
		private int armDeviceIndex;//布防设备号
		/**
		 * Order strings may be null. Nothing here checks them against the matching value or
		 * direction.
		 */
		private String armOrder;//布防设备执行命令
		private int armValue;//布防执行值
		private int armDirection;//布防执行方向
		
		private int disarmDeviceIndex;//布防解除设备号
		private String disarmOrder;//布防解除命令
		private int  disarmValue;//布防解除值
		private int disarmDirection;//布防解除方向
		
		/**
		 * Plain ints with no unit enforced; both are 0 until set.
		 */
		private int alarmTime;//报警时间
		private int disalarmTime;//报警解除时间
		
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
	 * @description:get Bak
	 * @return     "int" 
	 * @throws
	 */
	public int getBak() {
		return bak;
	}

	/**
	 * @description:set Bak
	 * @param      bak
	 * @return     "void" 
	 * @throws
	 */
	public void setBak(int bak) {
		this.bak = bak;
	}

	/**
	 * @description:get LinkageFactor
	 * @return     "int" 
	 * @throws
	 */
	public int getLinkageFactor() {
		return linkageFactor;
	}

	/**
	 * @description:set LinkageFactor
	 * @param      linkageFactor
	 * @return     "void" 
	 * @throws
	 */
	public void setLinkageFactor(int linkageFactor) {
		this.linkageFactor = linkageFactor;
	}

	/**
	 * @description:get LinkageValue
	 * @return     "int" 
	 * @throws
	 */
	public int getLinkageValue() {
		return linkageValue;
	}

	/**
	 * @description:set LinkageValue
	 * @param      linkageValue
	 * @return     "void" 
	 * @throws
	 */
	public void setLinkageValue(int linkageValue) {
		this.linkageValue = linkageValue;
	}

	/**
	 * @description:get ArmDeviceIndex
	 * @return     "int" 
	 * @throws
	 */
	public int getArmDeviceIndex() {
		return armDeviceIndex;
	}

	/**
	 * @description:set ArmDeviceIndex
	 * @param      armDeviceIndex
	 * @return     "void" 
	 * @throws
	 */
	public void setArmDeviceIndex(int armDeviceIndex) {
		this.armDeviceIndex = armDeviceIndex;
	}

	/**
	 * @description:get ArmOrder
	 * @return     "String" 
	 * @throws
	 */
	public String getArmOrder() {
		return armOrder;
	}

	/**
	 * @description:set ArmOrder
	 * @param      armOrder
	 * @return     "void" 
	 * @throws
	 */
	public void setArmOrder(String armOrder) {
		this.armOrder = armOrder;
	}

	/**
	 * @description:get ArmValue
	 * @return     "int" 
	 * @throws
	 */
	public int getArmValue() {
		return armValue;
	}

	/**
	 * @description:set ArmValue
	 * @param      armValue
	 * @return     "void" 
	 * @throws
	 */
	public void setArmValue(int armValue) {
		this.armValue = armValue;
	}

	/**
	 * @description:get ArmDirection
	 * @return     "int" 
	 * @throws
	 */
	public int getArmDirection() {
		return armDirection;
	}

	/**
	 * @description:set ArmDirection
	 * @param      armDirection
	 * @return     "void" 
	 * @throws
	 */
	public void setArmDirection(int armDirection) {
		this.armDirection = armDirection;
	}

	/**
	 * @description:get DisarmDeviceIndex
	 * @return     "int" 
	 * @throws
	 */
	public int getDisarmDeviceIndex() {
		return disarmDeviceIndex;
	}

	/**
	 * @description:set DisarmDeviceIndex
	 * @param      disarmDeviceIndex
	 * @return     "void" 
	 * @throws
	 */
	public void setDisarmDeviceIndex(int disarmDeviceIndex) {
		this.disarmDeviceIndex = disarmDeviceIndex;
	}

	/**
	 * @description:get DisarmOrder
	 * @return     "String" 
	 * @throws
	 */
	public String getDisarmOrder() {
		return disarmOrder;
	}

	/**
	 * @description:set DisarmOrder
	 * @param      disarmOrder
	 * @return     "void" 
	 * @throws
	 */
	public void setDisarmOrder(String disarmOrder) {
		this.disarmOrder = disarmOrder;
	}

	/**
	 * @description:get DisarmValue
	 * @return     "int" 
	 * @throws
	 */
	public int getDisarmValue() {
		return disarmValue;
	}

	/**
	 * @description:set DisarmValue
	 * @param      disarmValue
	 * @return     "void" 
	 * @throws
	 */
	public void setDisarmValue(int disarmValue) {
		this.disarmValue = disarmValue;
	}

	/**
	 * @description:get DisarmDirection
	 * @return     "int" 
	 * @throws
	 */
	public int getDisarmDirection() {
		return disarmDirection;
	}

	/**
	 * @description:set DisarmDirection
	 * @param      disarmDirection
	 * @return     "void" 
	 * @throws
	 */
	public void setDisarmDirection(int disarmDirection) {
		this.disarmDirection = disarmDirection;
	}

	/**
	 * @description:get AlarmTime
	 * @return     "int" 
	 * @throws
	 */
	public int getAlarmTime() {
		return alarmTime;
	}

	/**
	 * @description:set AlarmTime
	 * @param      alarmTime
	 * @return     "void" 
	 * @throws
	 */
	public void setAlarmTime(int alarmTime) {
		this.alarmTime = alarmTime;
	}

	/**
	 * @description:get DisalarmTime
	 * @return     "int" 
	 * @throws
	 */
	public int getDisalarmTime() {
		return disalarmTime;
	}

	/**
	 * @description:set DisalarmTime
	 * @param      disalarmTime
	 * @return     "void" 
	 * @throws
	 */
	public void setDisalarmTime(int disalarmTime) {
		this.disalarmTime = disalarmTime;
	}

	@Override
	public String toString() {
		// Null order strings print as "null".
		return "Linkage [linkageNo=" + linkageNo + ", linkageName="
				+ linkageName + ", deviceInfoNo=" + deviceInfoNo + ", bak="
				+ bak + ", linkageFactor=" + linkageFactor + ", linkageValue="
				+ linkageValue + ", armDeviceIndex=" + armDeviceIndex
				+ ", armOrder=" + armOrder + ", armValue=" + armValue
				+ ", armDirection=" + armDirection + ", disarmDeviceIndex="
				+ disarmDeviceIndex + ", disarmOrder=" + disarmOrder
				+ ", disarmValue=" + disarmValue + ", disarmDirection="
				+ disarmDirection + "]";
	}

	
		
		
	
}
