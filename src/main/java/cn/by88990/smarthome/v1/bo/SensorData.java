package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class SensorData implements Serializable {
	/**
	 * Field serialVersionUID
	 */
	private static final long serialVersionUID = -4191638960959271605L;

	/**
	 * The field name starts with a capital letter, but the accessors expose it as roomName. Code
	 * that reads fields directly sees "RoomName" instead.
	 */
	private String RoomName;

	/**
	 * @return the roomName
	 */
	public String getRoomName() {
		return RoomName;
	}

	/**
	 * @param roomName
	 *            the roomName to set
	 */
	public void setRoomName(String roomName) {
		this.RoomName = roomName;
	}
}
