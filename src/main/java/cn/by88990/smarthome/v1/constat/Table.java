/*
 * Operation codes for insert, update and delete, and table numbers. Each table number is written
 * as an offset from DEVICEJOININ, so changing that base moves every table number with it.
 */
package cn.by88990.smarthome.v1.constat;

/**
 * 对表项进行增、删、改的操作码及表编号
 */
public class Table {
	/**
	 * Operation codes start at 0 and table numbers at 1, so the two sets overlap. For example,
	 * UPDATE and DEVICEJOININ are both 1.
	 */
	public final static int INSERT = 0;
	public final static int UPDATE = 1;
	public final static int DELETE = 2;
	
	public final static int DEVICEJOININ = 1;
	/**
	 * DEVICEJOININ+2 gives 3; no constant here takes the value 2.
	 */
	public final static int DEVICEINFO = DEVICEJOININ+2;
	public final static int FLOORANDROOM = DEVICEJOININ+3;
	
	public final static int SCENE = DEVICEJOININ+4;
	public final static int SCENEBIND = DEVICEJOININ+5;
	public final static int REMOTEBIND = DEVICEJOININ+6;
	public final static int DEVICEINFRARED = DEVICEJOININ+7;
	public final static int CRONTAB = DEVICEJOININ+8;
	public final static int CAMERA = DEVICEJOININ+9;
	public final static int COMPANY = DEVICEJOININ+10;
	public final static int LINKAGE = DEVICEJOININ+11;
	public final static int IASZONE = DEVICEJOININ+12;
	public final static int VERSION = DEVICEJOININ+13;
	/**
	 * Values do not follow declaration order: GATEWAY is 16, while DEVICESTATUS, declared after
	 * it, is 15.
	 */
	public final static int GATEWAY = DEVICEJOININ+15;
	public final static int DEVICESTATUS = DEVICEJOININ+14;
	public final static int ALARM = DEVICEJOININ+16;
	public final static int MEMBER = DEVICEJOININ+17;
	public final static int BLOODPRESSURE = DEVICEJOININ+18;
	public final static int WEIGHT = DEVICEJOININ+19;
	/**
	 * HEALTHDEVICES is 21; SENSOR_ARM_STATUS, at 22, is the highest table number here.
	 */
	public final static int HEALTHDEVICES = DEVICEJOININ+20;
	/** 表示传感器布防状态的表 */
	public final static int SENSOR_ARM_STATUS = DEVICEJOININ+21;
}
