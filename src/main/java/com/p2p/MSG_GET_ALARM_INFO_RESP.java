/*
 * Unpacks a 48-byte alarm settings reply into twelve four-byte slices and turns each slice into an
 * int on request. The constructor copies the slices from fixed offsets. Each getter passes its
 * slice to Convert.byteArrayToInt_Little on every call, so nothing is decoded up front. The int
 * fields are written only by the setters and by some null branches, and the getters return the
 * decoded slice rather than those fields.
 */
package com.p2p;

import com.utility.Convert;

public class MSG_GET_ALARM_INFO_RESP {
	/**
	 * reserve1 is not filled from the packet; only setreservel and the null branch of getreservel
	 * assign it.
	 */
	int reserve1;//预留字段
	byte reserve2[]=new byte[92];//预留字段
	int bMDEnable;	//是否启用动态检测报警
	int nMDSensitivity;//动态检测报警灵敏度
	int bInputAlarm;//是否启用IO报警，1为启用，0为不启用
	int nInputAlarmMode;//IO报警输入口模式
	int bIOLinkageWhenAlarm;//发生IO报警时，是否联动回调到预置点，1为启用，0为关闭
	int nPresetbitWhenAlarm;
	int bMailWhenAlarm;
	int bSnapshotToSDWhenAlarm;
	int bRecordToSDWhenAlarm;
	int bSnapshotToFTPWhenAlarm;
	int bRecordToFTPWhenAlarm;
	/**
	 * Each slice holds one 32-bit value from the packet. Declaration order matches packet order,
	 * so the nth slice starts at offset 4*(n-1); for example, byt_reservel is sixth and starts at
	 * 20.
	 */
	byte byt_bmdenable[]=new byte[4];
	byte byt_nmdsensitivity[]=new byte[4];
	byte byt_inputalarm[]=new byte[4];
	byte byt_inputalarmmode[]=new byte[4];
	byte byt_iolinkagewhenalarm[]=new byte[4];
	byte byt_reservel[]=new byte[4];
	byte byt_npresetbitwhenalarm[]=new byte[4];
	byte byt_mailwhenalarm[]=new byte[4];
	byte byt_snapshottosdwhenalarm[]=new byte[4];
	byte byt_recordtosdwhenalarm[]=new byte[4];
	byte byt_snapshottoftpwhenalarm[]=new byte[4];
	byte byt_recordtoftpwhenalarm[]=new byte[4];
	
	/**
	 * Offsets run from 0 to 44 in steps of four, so byt_packet needs at least 48 bytes. A shorter
	 * array makes System.arraycopy throw IndexOutOfBoundsException, and a null one throws
	 * NullPointerException. The bytes are copied, so later changes to byt_packet do not reach the
	 * getters.
	 */
	public MSG_GET_ALARM_INFO_RESP(byte[] byt_packet)
	{
		System.arraycopy(byt_packet, 0, byt_bmdenable, 0, byt_bmdenable.length);
		System.arraycopy(byt_packet, 4, byt_nmdsensitivity, 0, byt_nmdsensitivity.length);
		System.arraycopy(byt_packet, 8, byt_inputalarm, 0, byt_inputalarm.length);
		System.arraycopy(byt_packet, 12, byt_inputalarmmode, 0, byt_inputalarmmode.length);
		System.arraycopy(byt_packet, 16, byt_iolinkagewhenalarm, 0, byt_iolinkagewhenalarm.length);
		// Offset 20 goes to byt_reservel, between the IO linkage flag and the preset value, which
		// pushes every later field four bytes further on.
		System.arraycopy(byt_packet, 20, byt_reservel, 0, byt_reservel.length);
		System.arraycopy(byt_packet, 24, byt_npresetbitwhenalarm, 0, byt_npresetbitwhenalarm.length);
		System.arraycopy(byt_packet, 28, byt_mailwhenalarm, 0, byt_mailwhenalarm.length);
		System.arraycopy(byt_packet, 32, byt_snapshottosdwhenalarm, 0, byt_snapshottosdwhenalarm.length);
		System.arraycopy(byt_packet, 36, byt_recordtosdwhenalarm, 0, byt_recordtosdwhenalarm.length);
		System.arraycopy(byt_packet, 40, byt_snapshottoftpwhenalarm, 0, byt_snapshottoftpwhenalarm.length);
		System.arraycopy(byt_packet, 44, byt_recordtoftpwhenalarm, 0, byt_recordtoftpwhenalarm.length);
	}
	
	/**
	 * Decodes bytes 20 to 23 of the packet; a value passed to setreservel is not what this
	 * returns.
	 */
	public int getreservel() {
		if(byt_reservel==null){
			return reserve1=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_reservel);}
	}

	public void setreservel(int reservel) {
		this.reserve1 = reservel;
	}
	/**
	 * Decodes bytes 0 to 3. Each getter below follows the same pattern, reading the slice filled
	 * by its matching constructor line.
	 */
	public int getbMDEnable() {
		if(byt_bmdenable==null){
			return bMDEnable=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_bmdenable);}
	}
	
	public void setbMDEnable(int bMDEnable) {
		this.bMDEnable = bMDEnable;
	}
	
	public int getnMDSensitivity() {
		if(byt_nmdsensitivity==null){
			return nMDSensitivity=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_nmdsensitivity);}
	}
	
	public void setnMDSensitivity(int nMDSensitivity) {
		this.nMDSensitivity = nMDSensitivity;
	}
	
	public int getbInputAlarm() {
		if(byt_inputalarm==null){
			return bInputAlarm=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_inputalarm);}
	}
	
	public void setbInputAlarm(int bInputAlarm) {
		this.bInputAlarm = bInputAlarm;
	}
	
	public int getnInputAlarmMode() {
		if(byt_inputalarmmode==null){
			return nInputAlarmMode=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_inputalarmmode);}
	}
	
	public void setnInputAlarmMode(int nInputAlarmMode) {
		this.nInputAlarmMode = nInputAlarmMode;
	}
	
	public int getbIOLinkageWhenAlarm() {
		if(byt_iolinkagewhenalarm==null){
			return bIOLinkageWhenAlarm=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_iolinkagewhenalarm);}
	}
	
	public void setbIOLinkageWhenAlarm(int bIOLinkageWhenAlarm) {
		this.bIOLinkageWhenAlarm = bIOLinkageWhenAlarm;
	}
	/**
	 * Reads bytes 24 to 27, the slot right after the reserved value.
	 */
	public int getnPresetbitWhenAlarm() {
		if(byt_npresetbitwhenalarm==null){
			return nPresetbitWhenAlarm=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_npresetbitwhenalarm);}
	}

	public void setnPresetbitWhenAlarm(int nPresetbitWhenAlarm) {
		this.nPresetbitWhenAlarm = nPresetbitWhenAlarm;
	}
	
	public int getbMailWhenAlarm() {
		if(byt_mailwhenalarm==null){
			return bMailWhenAlarm=0;
		}else{
		return Convert.byteArrayToInt_Little(byt_mailwhenalarm);}
	}

	public void setbMailWhenAlarm(int bMailWhenAlarm) {
		this.bMailWhenAlarm = bMailWhenAlarm;
	}
	
	/**
	 * Reads bytes 32 to 35; this getter and the three after it return the field unchanged in the
	 * null branch instead of setting it to 0 first.
	 */
	public int getbSnapshotToSDWhenAlarm() {
		if(byt_snapshottosdwhenalarm==null){
			return bSnapshotToSDWhenAlarm;
		}else{
		return Convert.byteArrayToInt_Little(byt_snapshottosdwhenalarm);}
	}

	public void setbSnapshotToSDWhenAlarm(int bSnapshotToSDWhenAlarm) {
		this.bSnapshotToSDWhenAlarm = bSnapshotToSDWhenAlarm;
	}
	
	public int getbRecordToSDWhenAlarm() {
		if(byt_recordtosdwhenalarm==null){
			return bRecordToSDWhenAlarm;
		}else{
		return Convert.byteArrayToInt_Little(byt_recordtosdwhenalarm);}
	}

	public void setbRecordToSDWhenAlarm(int bRecordToSDWhenAlarm) {
		this.bRecordToSDWhenAlarm = bRecordToSDWhenAlarm;
	}
	
	public int getbSnapshotToFTPWhenAlarm() {
		if(byt_snapshottoftpwhenalarm==null){
			return bSnapshotToFTPWhenAlarm;
		}else{
		return Convert.byteArrayToInt_Little(byt_snapshottoftpwhenalarm);}
	}

	public void setbSnapshotToFTPWhenAlarm(int bSnapshotToFTPWhenAlarm) {
		this.bSnapshotToFTPWhenAlarm = bSnapshotToFTPWhenAlarm;
	}
	
	/**
	 * Reads bytes 44 to 47, the last slice the constructor fills.
	 */
	public int getbRecordToFTPWhenAlarm() {
		if(byt_recordtoftpwhenalarm==null){
			return bRecordToFTPWhenAlarm;
		}else{
		return Convert.byteArrayToInt_Little(byt_recordtoftpwhenalarm);}
	}

	public void setbRecordToFTPWhenAlarm(int bRecordToFTPWhenAlarm) {
		this.bRecordToFTPWhenAlarm = bRecordToFTPWhenAlarm;
	}
}
