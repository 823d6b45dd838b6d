/*
 * Serializable record of one infrared command: its number, the deviceIndex it belongs to, the
 * order text, a deviceAddress, and the raw ir byte array with a separate length count.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;
import java.util.Arrays;

public class DeviceInfrared implements Serializable{
	
	/**
	 * Changing this value makes previously serialized DeviceInfrared instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6019555858022326469L;
	
	// 序号
	private int deviceInfraredNo;
	
	// 设备索引 对应设备索引表
	private int deviceIndex;
	
	//命令 如：开 关 
	private String order;
	
	//设备地址
	private String deviceAddress;
	
	//数据长度
	private int length;
	
	//红外编码码值
	private byte[] ir;
	
	
	
	
	public int getDeviceInfraredNo() {
		return deviceInfraredNo;
	}
	public void setDeviceInfraredNo(int deviceInfraredNo) {
		this.deviceInfraredNo = deviceInfraredNo;
	}
	public int getDeviceIndex() {
		return deviceIndex;
	}
	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getDeviceAddress() {
		return deviceAddress;
	}
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public byte[] getIr() {
		return ir;
	}
	/**
	 * setIr keeps the array reference it is given, and length is set separately, so nothing keeps
	 * length equal to ir.length; update both together.
	 */
	public void setIr(byte[] ir) {
		this.ir = ir;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Arrays.toString prints every byte of ir, or the word null when ir was never set.
	 */
	@Override
	public String toString() {
		return "DeviceInfrared [deviceInfraredNo=" + deviceInfraredNo + ", deviceIndex=" + deviceIndex + ", order=" + order + ", deviceAddress="
				+ deviceAddress + ", length=" + length + ", ir=" + Arrays.toString(ir) + "]";
	}
}
