/*
 * Records that an infrared code was learned for a device. It holds the device number, the command
 * id and the time the code was learned.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 为设备学习到的一条红外码记录
 */
public class DeviceLearning implements Serializable {

	private static final long serialVersionUID = 1654473452397198623L;
	private int deviceIndex;//设备号
	private String orderId;//命令ID
	/**
	 * The time is stored as text, so no date parsing happens here.
	 */
	private String createTime;//学习时间

	public int getDeviceIndex() {
		return deviceIndex;
	}

	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
