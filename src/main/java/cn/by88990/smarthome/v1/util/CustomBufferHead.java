/*
 * Two public ints, startcode and length, that are 0 until assigned.
 */
package cn.by88990.smarthome.v1.util;

public class CustomBufferHead {
	public int startcode;
	public int length;
}
