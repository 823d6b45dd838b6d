/*
 * Holds a color, a sequence number and an int tag for one item, with getters and setters and no
 * other logic.
 */
package cn.by88990.smarthome.v1.util;

public class CircleItemData {
	private int crrentNumber;     //当前序号
	private int color;            //颜色,16进制数
	private int tag;
	
	public CircleItemData(int color,int crrentNumber,int tag) {
		this.color = color;
		this.crrentNumber = crrentNumber;
		this.tag = tag;
	}
	
	/**
	 * This constructor leaves tag at 0.
	 */
	public CircleItemData(int color,int crrentNumber) {
		this.color = color;
		this.crrentNumber = crrentNumber;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getCrrentNumber() {
		return crrentNumber;
	}

	public void setCrrentNumber(int crrentNumber) {
		this.crrentNumber = crrentNumber;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	
	
}
