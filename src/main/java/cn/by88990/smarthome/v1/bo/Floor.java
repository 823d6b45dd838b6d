/*
 * A floor with its number and name, held in plain get/set fields and serializable so it can be
 * passed in an Intent.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * 楼层
 */
public class Floor implements Serializable {

	private static final long serialVersionUID = -130147841216552066L;
	private int floorNo;//楼层号
	private String name;//楼层名称

	public int getFloorNo() {
		return floorNo;
	}

	public void setFloorNo(int floorNo) {
		this.floorNo = floorNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
