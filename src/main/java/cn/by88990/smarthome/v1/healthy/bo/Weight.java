/*
 * Serializable holder for one weight reading: its own number, the member number it belongs to, the
 * weight as an int and the measurement time as a long, each reached through plain getters and
 * setters.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * 一条称重记录
 */
public class Weight implements Serializable {

	private static final long serialVersionUID = 3889823058528894451L;
	/**
	 * Record number; nothing in this class assigns it or keeps it unique.
	 */
	private int weightNo;
	private int memberNo;//成员号
	private int weight;//体重
	private long time;//测量时间

	public int getWeightNo() {
		return weightNo;
	}

	public void setWeightNo(int weightNo) {
		this.weightNo = weightNo;
	}

	public int getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(int memberNo) {
		this.memberNo = memberNo;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
