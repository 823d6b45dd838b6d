/*
 * Stores application preferences for one gateway id as int flags for root access, background
 * running, alarm sound, vibration, notification and security alarm. Each setter writes its field
 * directly with no range check, so any int is kept as given. The toString method prints every
 * field.
 */
package cn.by88990.smarthome.v1.bo;

import java.io.Serializable;

public class SoftwareSettings implements Serializable{
	/**
	 * Fixed at 1L; Java serialization compares this id when stored instances are read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts null until setGatewayId runs, and toString then prints the text null.
	 */
	private String gatewayId;
	private int isStartRoot; // 是否获取root
	private int isRunningExit; // 是否后台运行
	private int isAlarmVoice; // 报警声音
	private int isVibrate; // 开关震动
	private int isnotification; //是否通知;
	private int isspread;//是否安全报警
	
											   
	/**
	 * @return the isnotification
	 */
	public int getIsnotification() {
		return isnotification;
	}
	/**
	 * @param isnotification the isnotification to set
	 */
	public void setIsnotification(int isnotification) {
		this.isnotification = isnotification;
	}
	/**
	 * @return the isspread
	 */
	public int getIsspread() {
		return isspread;
	}
	/**
	 * @param isspread the isspread to set
	 */
	public void setIsspread(int isspread) {
		this.isspread = isspread;
	}
	/**
	 * @return the gatewayId
	 */
	public String getGatewayId() {
		return gatewayId;
	}
	/**
	 * @param gatewayId the gatewayId to set
	 */
	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}
	public int getIsStartRoot() {
		return isStartRoot;
	}
	public void setIsStartRoot(int isStartRoot) {
		this.isStartRoot = isStartRoot;
	}
	public int getIsRunningExit() {
		return isRunningExit;
	}
	public void setIsRunningExit(int isRunningExit) {
		this.isRunningExit = isRunningExit;
	}
	public int getIsAlarmVoice() {
		return isAlarmVoice;
	}
	public void setIsAlarmVoice(int isAlarmVoice) {
		this.isAlarmVoice = isAlarmVoice;
	}
	public int getIsVibrate() {
		return isVibrate;
	}
	public void setIsVibrate(int isVibrate) {
		this.isVibrate = isVibrate;
	}
	/**
	 * @description:get SerialVersionUID
	 * @return     "long" 
	 * @throws
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// The last two entries have no equals sign, so isnotification 1 and isspread 0 print as
		// ",isnotification1,isspread0]".
		return "SoftwareSettings [gatewayId=" + gatewayId + ", isStartRoot="
				+ isStartRoot + ", isRunningExit=" + isRunningExit
				+ ", isAlarmVoice=" + isAlarmVoice + ", isVibrate="
				+ isVibrate + ",isnotification" + isnotification +",isspread"+ isspread+"]";
	}
	
	
	

	}
