/*
 * Holds a tip lookup whose only default case always returns an empty string.
 */
package cn.by88990.smarthome.v1.util;

public class Tiputil {
	
	public Tiputil() {

	}
	public static String gettip(final int type, final double value) {
		String tip = "";
		switch (type) {
		default:
			
			break;
		}
		return tip;
	}

	
}
