/*
 * Holds the action picked for one device while a scene, linkage or timer is edited. The action is
 * a command, a value, a direction, a delay, a list position and a white-lamp flag, each with plain
 * accessors.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 场景、联动、定时编辑时为一个设备选好的动作
 */
public class BindObject implements Serializable {

	/**
	 * Serializable with a fixed version id, so instances can be put into an Intent or Bundle.
	 */
	private static final long serialVersionUID = 1940970264393187784L;
	private int deviceInfoNo;//设备号
	private String order;//控制命令
	private int value;//执行值
	private int direction;//执行方向
	/**
	 * The delay is a bare int; this class fixes no unit for it.
	 */
	private int delay;//延时
	private int position;//列表位置
	private int isWhiteLamp;//是否白光灯

	public int getDeviceInfoNo() {
		return deviceInfoNo;
	}

	public void setDeviceInfoNo(int deviceInfoNo) {
		this.deviceInfoNo = deviceInfoNo;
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

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getIsWhiteLamp() {
		return isWhiteLamp;
	}

	public void setIsWhiteLamp(int isWhiteLamp) {
		this.isWhiteLamp = isWhiteLamp;
	}

}
