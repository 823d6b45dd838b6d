package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable binding of a key on one device to an action on another. deviceIndex, keyNo and
 * keyAction pick the key; bindDeviceIndex, order, value and direction describe what runs.
 */
public class RemoteBind implements Serializable {
	/**
	 * Keep fixed; a new value makes existing RemoteBind streams unreadable.
	 */
	private static final long serialVersionUID = -7905715857479928189L;
	private int remoteBindNo;//RemoteBindNo
	private int deviceIndex;//设备ID
	private int keyNo;//按键ID
	private int keyAction;//按键动作
	private int bindDeviceIndex;//绑定设备ID
	/**
	 * Stored as given and may be null; toString then prints "null".
	 */
	private String order;//执行命令
	private int value;//执行值
	private int direction;//执行方向
	
	/**
	 * @description:get RemoteBindNo
	 * @return     "int" 
	 * @throws
	 */
	public int getRemoteBindNo() {
		return remoteBindNo;
	}
	/**
	 * @description:set RemoteBindNo
	 * @param      remoteBindNo
	 * @return     "void" 
	 * @throws
	 */
	public void setRemoteBindNo(int remoteBindNo) {
		this.remoteBindNo = remoteBindNo;
	}
	/**
	 * @description:get DeviceIndex
	 * @return     "int" 
	 * @throws
	 */
	public int getDeviceIndex() {
		return deviceIndex;
	}
	/**
	 * @description:set DeviceIndex
	 * @param      deviceIndex
	 * @return     "void" 
	 * @throws
	 */
	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}
	/**
	 * @description:get KeyNo
	 * @return     "int" 
	 * @throws
	 */
	public int getKeyNo() {
		return keyNo;
	}
	/**
	 * @description:set KeyNo
	 * @param      keyNo
	 * @return     "void" 
	 * @throws
	 */
	public void setKeyNo(int keyNo) {
		this.keyNo = keyNo;
	}
	/**
	 * @description:get KeyAction
	 * @return     "int" 
	 * @throws
	 */
	public int getKeyAction() {
		return keyAction;
	}
	/**
	 * @description:set KeyAction
	 * @param      keyAction
	 * @return     "void" 
	 * @throws
	 */
	public void setKeyAction(int keyAction) {
		this.keyAction = keyAction;
	}
	/**
	 * @description:get BindDeviceIndex
	 * @return     "int" 
	 * @throws
	 */
	public int getBindDeviceIndex() {
		return bindDeviceIndex;
	}
	/**
	 * @description:set BindDeviceIndex
	 * @param      bindDeviceIndex
	 * @return     "void" 
	 * @throws
	 */
	public void setBindDeviceIndex(int bindDeviceIndex) {
		this.bindDeviceIndex = bindDeviceIndex;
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
	 * @description:get Direction
	 * @return     "int" 
	 * @throws
	 */
	public int getDirection() {
		return direction;
	}
	/**
	 * @description:set Direction
	 * @param      direction
	 * @return     "void" 
	 * @throws
	 */
	public void setDirection(int direction) {
		this.direction = direction;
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
		// The header text in this output differs from the class name, so log searches should match
		// "RemoteController", not "RemoteBind".
		return "RemoteController [remoteBindNo=" + remoteBindNo
				+ ", deviceIndex=" + deviceIndex + ", keyNo=" + keyNo
				+ ", keyAction=" + keyAction + ", bindDeviceIndex="
				+ bindDeviceIndex + ", order=" + order + ", value=" + value
				+ ", direction=" + direction + "]";
	}
	
	
}
