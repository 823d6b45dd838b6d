/*
 * Static camera and device fields shared as global state. The String and Boolean fields start as
 * null and cameraNo starts at -1.
 */
package cn.by88990.smarthome.v1.activity;

public class SystemValue {
	public static int cameraStatus;

	public static String deviceName = null;
	public static String devicePass = null;
	public static String deviceId = null;
	public static String deviceUser = null;
	public static Boolean deviceStatus = null;
	public static String Tag = null;
	public static int cameraNo = -1;
	public static String camerasetid;

}
