/*
 * Declares named two-byte array constants with no behavior of their own. Each array is one shared
 * instance, and final fixes only the reference, so writing into an element changes the value for
 * every user of the constant.
 */
package cn.by88990.smarthome.v1.core;

public class Cluster {

	public static final byte[] C_BASE_CLUSTER = { 0x00, 0x00 };
	public static final byte[] C_GROUP_CLUSTER = { 0x04, 0x00 };
	public static final byte[] C_SCENE_CLUSTER = { 0x05, 0x00 };
	public static final byte[] C_ON_OFF_CLUSTER = { 0x06, 0x00 };
	public static final byte[] C_LEVEL_CONTROL_CLUSTER = { 0x08, 0x00 };
	public static final byte[] C_ALARM_CLUSTER = { 0x09, 0x00 };
	public static final byte[] C_IR_CLUSTER = { 0x16, 0x00 };
	public static final byte[] C_REMOTE_CLUSTER = { 0x17, 0x00 };
	/**
	 * Base, colour, illuminance and IAS zone all have 0x00 as their first byte, so only both bytes
	 * together tell these constants apart.
	 */
	public static final byte[] C_COLOUR_CONTROL_CLUSTER = { 0x00, 0x03 };
	public static final byte[] C_ILLUMINANCE_CLUSTER = { 0x00, 0x04 };
	public static final byte[] C_TEMPERATURE_CLUSTER = { 0x02, 0x04 };
	public static final byte[] C_HUMIDITY_CLUSTER = { 0x05, 0x04 };
	public static final byte[] C_METER_CLUSTER = { 0x04, 0x04 };
	public static final byte[] C_AMMETER_CLUSTER = { 0x07, 0x04 };
	/**
	 * Holds the same two bytes as DOOR_ON_CLUSTER, so a comparison by content cannot tell the two
	 * apart. They are separate arrays, so a comparison by reference can.
	 */
	public static final byte[] C_MENCI_CLUSTER = { 0x08, 0x04 };
	public static final byte[] C_SMOKE_CLUSTER = { 0x09, 0x04 };
	public static final byte[] C_GAS_CLUSTER = { 0x0a, 0x04 };
	public static final byte[] C_NewCurtain_CLUSTER = { 0x02, 0x01 };
	public static final byte[] C_LOCK_CLUSTER = { 0x01, 0x01 };
	public static final byte[] C_IAS_ZONE_CLUSTER = { 0x00, 0x05 };
	public static final byte[] PM_CLUSTER = { 0x20, 0x04 };
	public static final byte[] C02_CLUSTER = { 0x21, 0x04 };
	public static final byte[] SMELL_CLUSTER = { 0x22, 0x04 };
	public static final byte[] PRESSURE_CLUSTER = { 0x50, 0x06 };
	public static final byte[] WEIGHT_CLUSTER = { 0x51, 0x06 };
	public static final byte[] WINDOW_CONTROL_CLUSTER = { 0x04, 0x01 };
	public static final byte[] AUTO_MATIC_HAND = { 0x03, 0x01 };// 手动和自动
	public static final byte[] DOOR_ON_CLUSTER = { 0x08, 0x04 };// 门磁打开感应
	public static final byte[] IR_PEOPLEF_CLUSTER = { 0x0b, 0x04 };// 人体感应
	public static final byte[] TOU_CHUAN_CLUSTER = { 0x60, 0x06 };

}
