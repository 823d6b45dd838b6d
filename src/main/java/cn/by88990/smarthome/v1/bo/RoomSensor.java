/*
 * Pairs one Room with a list of DeviceItem entries for it. Both are set and read as whole
 * references, with no copying.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 一个房间及其传感器设备，供通知栏和桌面小部件使用
 */
public class RoomSensor implements Serializable {

	private static final long serialVersionUID = -1266618469227954423L;
	private Room room;
	private List<DeviceItem> deviceitem;

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public List<DeviceItem> getDeviceitem() {
		return deviceitem;
	}

	public void setDeviceitem(List<DeviceItem> deviceitem) {
		this.deviceitem = deviceitem;
	}

}
