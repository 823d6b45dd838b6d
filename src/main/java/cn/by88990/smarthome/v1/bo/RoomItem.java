/*
 * A room-list row that carries the floor name next to the room, so a list can show both without
 * looking up the floor. The room number and name and the floor number and name are plain fields.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 房间列表的一行：房间及其所在楼层名称
 */
public class RoomItem implements Serializable {

	private static final long serialVersionUID = 3725103064272060222L;
	private int roomNo;//房间号
	private String roomName;//房间名称
	private int floorNo;//楼层号
	private String floorName;//楼层名称

	public int getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getFloorNo() {
		return floorNo;
	}

	public void setFloorNo(int floorNo) {
		this.floorNo = floorNo;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

}
