/*
 * Adds the number of the reporting device to the fields inherited from UserHealthRecord and has no
 * other behaviour.
 */
package cn.by88990.smarthome.v1.healthy.bo;

/**
 * 健康设备上报、还没有分配给成员的临时测量数据，deviceNo为测量设备
 */
public class WeightAndPressureTempData extends UserHealthRecord {

	private static final long serialVersionUID = -6102558320749961838L;
	private int deviceNo;//设备号

	public int getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(int deviceNo) {
		this.deviceNo = deviceNo;
	}

}
