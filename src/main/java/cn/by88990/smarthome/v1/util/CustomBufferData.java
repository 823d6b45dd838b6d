/*
 * Pairs a CustomBufferHead with raw payload bytes, both null until set.
 */
package cn.by88990.smarthome.v1.util;

public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
