package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable mapping from a device address, key and action to an infrared index. bak is an extra
 * int with no behaviour in this class.
 */
public class RemoteInfrared implements Serializable {
	/**
	 * Keep fixed so RemoteInfrared objects written under this value still deserialize.
	 */
	private static final long serialVersionUID = 193627337652696881L;
	private int remoteInfraredNo;//RemoteInfraredNo
	/**
	 * A String, unlike the int device indexes in the other classes; it may be null and is stored
	 * unchecked.
	 */
	private String deviceAddress;//Device Address
	private int key;//Key
	private int action;//Action
	private int irIndex;//红外Index
	private int bak;

	/**
	 * @description:get RemoteInfraredNo
	 * @return     "int" 
	 * @throws
	 */
	public int getRemoteInfraredNo() {
		return remoteInfraredNo;
	}

	/**
	 * @description:set RemoteInfraredNo
	 * @param      remoteInfraredNo
	 * @return     "void" 
	 * @throws
	 */
	public void setRemoteInfraredNo(int remoteInfraredNo) {
		this.remoteInfraredNo = remoteInfraredNo;
	}

	/**
	 * @description:get DeviceAddress
	 * @return     "String" 
	 * @throws
	 */
	public String getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * @description:set DeviceAddress
	 * @param      deviceAddress
	 * @return     "void" 
	 * @throws
	 */
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	/**
	 * @description:get Key
	 * @return     "int" 
	 * @throws
	 */
	public int getKey() {
		return key;
	}

	/**
	 * @description:set Key
	 * @param      key
	 * @return     "void" 
	 * @throws
	 */
	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * @description:get Action
	 * @return     "int" 
	 * @throws
	 */
	public int getAction() {
		return action;
	}

	/**
	 * @description:set Action
	 * @param      action
	 * @return     "void" 
	 * @throws
	 */
	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * @description:get IrIndex
	 * @return     "int" 
	 * @throws
	 */
	public int getIrIndex() {
		return irIndex;
	}

	/**
	 * @description:set IrIndex
	 * @param      irIndex
	 * @return     "void" 
	 * @throws
	 */
	public void setIrIndex(int irIndex) {
		this.irIndex = irIndex;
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
	 * @description:get SerialVersionUID
	 * @return     "long" 
	 * @throws
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "RemoteInfrared [remoteInfraredNo=" + remoteInfraredNo
				+ ", deviceAddress=" + deviceAddress + ", key=" + key
				+ ", action=" + action + ", irIndex=" + irIndex + ", bak="
				+ bak + "]";
	}
	
	
}
