/*
 * One scene-binding row: within scene sceneIndex, device deviceIndex receives command order with a
 * value and a direction after delayTime. sceneBindNo numbers the binding row itself.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 场景绑定表的一行：场景里某个设备要执行的动作
 */
public class SceneBind implements Serializable {

	/**
	 * A fixed version id keeps serialized rows readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -2494147532653154051L;
	private int sceneBindNo;//场景绑定号
	private int sceneIndex;//场景号
	private int deviceIndex;//设备号
	private String order;//控制命令
	private int value;//执行值
	private int direction;//执行方向
	/**
	 * delayTime carries no unit in this class.
	 */
	private int delayTime;//延时时间

	public int getSceneBindNo() {
		return sceneBindNo;
	}

	public void setSceneBindNo(int sceneBindNo) {
		this.sceneBindNo = sceneBindNo;
	}

	public int getSceneIndex() {
		return sceneIndex;
	}

	public void setSceneIndex(int sceneIndex) {
		this.sceneIndex = sceneIndex;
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

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	/**
	 * toString prints all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "SceneBind [sceneBindNo=" + sceneBindNo + ", sceneIndex=" + sceneIndex + ", deviceIndex=" + deviceIndex + ", order=" + order + ", value=" + value + ", direction=" + direction + ", delayTime=" + delayTime + "]";
	}

}
