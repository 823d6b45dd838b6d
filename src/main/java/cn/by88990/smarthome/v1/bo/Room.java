/*
 * A room with its number, its name and the number of the floor it is on. The floor number is the
 * same kind of value as Floor.floorNo.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 网关floorAndRoom表中的一个房间
 */
public class Room implements Serializable {

	private static final long serialVersionUID = 2624791282116158856L;
	private int roomNo;//房间号
	private String name;//房间名称
	private int floorIndex;//所在楼层号

	public int getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFloorIndex() {
		return floorIndex;
	}

	public void setFloorIndex(int floorIndex) {
		this.floorIndex = floorIndex;
	}

}
