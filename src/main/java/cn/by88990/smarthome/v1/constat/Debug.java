/*
 * Holds a single compile-time flag, isDebug, which is set to true.
 */
package cn.by88990.smarthome.v1.constat;

/**
 * Debug status.
 */
public class Debug {
	public static final boolean isDebug = true;

}
