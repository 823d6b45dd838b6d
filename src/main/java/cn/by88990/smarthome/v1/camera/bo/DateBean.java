/*
 * Holds a camera clock setting for serialization: the current time and the time-zone offset, both
 * in seconds as ints, plus an NTP flag and server name, with plain getters and setters and no
 * checks.
 */
package cn.by88990.smarthome.v1.camera.bo;

import java.io.Serializable;

/**
 * 摄像头时钟参数
 */
public class DateBean implements Serializable {

	private static final long serialVersionUID = 550705336413445266L;
	private int now;//秒
	private int tz;//时区偏移（秒）
	private int ntp_enable;
	private String ntp_ser;

	public int getNow() {
		return now;
	}

	public void setNow(int now) {
		this.now = now;
	}

	public int getTz() {
		return tz;
	}

	public void setTz(int tz) {
		this.tz = tz;
	}

	public int getNtp_enable() {
		return ntp_enable;
	}

	public void setNtp_enable(int ntp_enable) {
		this.ntp_enable = ntp_enable;
	}

	public String getNtp_ser() {
		return ntp_ser;
	}

	public void setNtp_ser(String ntp_ser) {
		this.ntp_ser = ntp_ser;
	}

}
