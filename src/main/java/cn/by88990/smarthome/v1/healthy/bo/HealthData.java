/*
 * Adds a long measurement time to the fields inherited from UserHealthRecord and has no other
 * behaviour.
 */
package cn.by88990.smarthome.v1.healthy.bo;

/**
 * 还没有分配给成员的一条测量数据（体重或血压），time为测量时间，
 * 分配后即成为该成员的UserHealthRecord（historyTime）
 */
public class HealthData extends UserHealthRecord {

	private static final long serialVersionUID = 4711839542245103712L;
	private long time;//测量时间

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
