/*
 * Serializable holder for one blood pressure reading, with plain getters and setters and no
 * checks. BooldPressureDao writes each field to the same-named column of the booldPressure table,
 * adds a gateway id that is not kept here, and rebuilds these objects from query rows.
 */
package cn.by88990.smarthome.v1.healthy.bo;

import java.io.Serializable;

/**
 * 血压信息
 * 
 * 
 */

public class BooldPressure implements Serializable {
	private static final long serialVersionUID = 6444347988692122195L;

	/**
	 * Used together with the gateway id to find the row on update and delete.
	 */
	private int bloodPressureNo; //主键
	private int memberNo;   //用户ID
	private int booldHigh;  //血压高 收缩压
	private int booldLow;  //血压低 舒张压
	private int pulse; //脉率
	/**
	 * Stored as a long; the DAO sorts on it to find the newest reading and matches it against
	 * userHealthRecord.historyTime.
	 */
	private long time; //时间
		

	public int getBloodPressureNo() {
		return bloodPressureNo;
	}

	public void setBloodPressureNo(int bloodPressureNo) {
		this.bloodPressureNo = bloodPressureNo;
	}

	public int getMemberNo() {
		return memberNo; 
	} 
	public void setMemberNo(int memberNo) {
		this.memberNo = memberNo;
	}

	public int getBooldHigh() {
		return booldHigh;
	}

	public void setBooldHigh(int booldHigh) {
		this.booldHigh = booldHigh;
	}

	public int getBooldLow() {
		return booldLow;
	}

	public void setBooldLow(int booldLow) {
		this.booldLow = booldLow;
	}
 

	public int getPulse() {
		return pulse;
	}

	public void setPulse(int pulse) {
		this.pulse = pulse;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "BooldPressure [bloodPressureNo=" + bloodPressureNo + ", memberNo=" + memberNo + ", booldHigh=" + booldHigh + ", booldLow=" + booldLow + ", pulse=" + pulse + ", time=" + time + "]";
	}
}
