package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

/**
 * Serializable status of one zone. For every byte flag 0 means normal or off. mAlarm1 and mAlarm2
 * are separate text fields; nothing here keeps them in step with alarm1 and alarm2.
 */
public class ZoneStatus implements Serializable {

	/**
	 * Changing this value makes previously serialized ZoneStatus data fail to deserialize.
	 */
	private static final long serialVersionUID = -3421391062300153388L;

	/**
	 * 是否发生入侵警报(0.没有入侵警报，1.有入侵警报)
	 */
	private byte alarm1;

	/**
	 * 是否发生故障(0.正常，1.有故障)
	 */
	private byte alarm2;
	/**
	 * 有无应急电源(0.正常，1.低电)
	 */
	private byte power;
	/**
	 * 是否启动监控报告(0.正常，1.启动)
	 */
	private byte monitoringReport;
	/**
	 * 当警报发生时的持续时间。(0.不响，其他值为响的时长)
	 */
	private byte alarmDuration;
	/**
	 * 检测器是否故障(0.正常，1.有故障)
	 */
	private byte fault;
	/**
	 * AC电源是否故障(0.正常，1.有故障)
	 */
	private byte ACPowerSupply;

	private String mAlarm1;

	private String mAlarm2;

	/**
	 * @return the alarm1
	 */
	public byte getAlarm1() {
		return alarm1;
	}

	/**
	 * @param alarm1
	 *            the alarm1 to set
	 */
	public void setAlarm1(byte alarm1) {
		this.alarm1 = alarm1;
	}

	/**
	 * @return the alarm2
	 */
	public byte getAlarm2() {
		return alarm2;
	}

	/**
	 * @param alarm2
	 *            the alarm2 to set
	 */
	public void setAlarm2(byte alarm2) {
		this.alarm2 = alarm2;
	}

	/**
	 * @return the power
	 */
	public byte getPower() {
		return power;
	}

	/**
	 * @param power
	 *            the power to set
	 */
	public void setPower(byte power) {
		this.power = power;
	}

	/**
	 * @return the monitoringReport
	 */
	public byte getMonitoringReport() {
		return monitoringReport;
	}

	/**
	 * @param monitoringReport
	 *            the monitoringReport to set
	 */
	public void setMonitoringReport(byte monitoringReport) {
		this.monitoringReport = monitoringReport;
	}

	/**
	 * @return the alarmDuration
	 */
	public byte getAlarmDuration() {
		// Returned as a signed Java byte, so a raw duration of 200 comes back as -56; mask with &
		// 0xFF to read it as 0–255.
		return alarmDuration;
	}

	/**
	 * @param alarmDuration
	 *            the alarmDuration to set
	 */
	public void setAlarmDuration(byte alarmDuration) {
		this.alarmDuration = alarmDuration;
	}

	/**
	 * @return the fault
	 */
	public byte getFault() {
		return fault;
	}

	/**
	 * @param fault
	 *            the fault to set
	 */
	public void setFault(byte fault) {
		this.fault = fault;
	}

	/**
	 * @return the aCPowerSupply
	 */
	public byte getACPowerSupply() {
		return ACPowerSupply;
	}

	/**
	 * @param aCPowerSupply
	 *            the aCPowerSupply to set
	 */
	public void setACPowerSupply(byte aCPowerSupply) {
		ACPowerSupply = aCPowerSupply;
	}

	/**
	 * @return the mAlarm1
	 */
	public String getmAlarm1() {
		return mAlarm1;
	}

	/**
	 * @param mAlarm1
	 *            the mAlarm1 to set
	 */
	public void setmAlarm1(String mAlarm1) {
		this.mAlarm1 = mAlarm1;
	}

	/**
	 * @return the mAlarm2
	 */
	public String getmAlarm2() {
		return mAlarm2;
	}

	/**
	 * @param mAlarm2
	 *            the mAlarm2 to set
	 */
	public void setmAlarm2(String mAlarm2) {
		this.mAlarm2 = mAlarm2;
	}

	@Override
	public String toString() {
		// Bytes print as signed decimals, so a flag byte of 200 appears here as -56.
		return "ZoneStatus [mAlarm1=" + mAlarm1 + ", mAlarm2=" + mAlarm2 + ", alarm1=" + alarm1 + ", alarm2=" + alarm2 + ", power=" + power + ", monitoringReport="
				+ monitoringReport + ", alarmDuration=" + alarmDuration + ", fault=" + fault + ", ACPowerSupply=" + ACPowerSupply + "]";
	}

}
