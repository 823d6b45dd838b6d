// Stand-in for the SEP2P sample's byte helpers (com.utility.Convert): the little-endian int and fixed-width text codec that the com.p2p message structures use.
package com.utility;

import java.nio.charset.Charset;

public class Convert {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Reads the first 4 bytes as a little-endian int, so {1,0,0,0} is 1 and {0,1,0,0} is 256.
	 */
	public static int byteArrayToInt_Little(byte[] byt) {
		return (byt[0] & 0xFF) | ((byt[1] & 0xFF) << 8) | ((byt[2] & 0xFF) << 16)
				| ((byt[3] & 0xFF) << 24);
	}

	/**
	 * The reverse of byteArrayToInt_Little: 4 bytes, lowest byte first.
	 */
	public static byte[] intToByteArray_Little(int value) {
		byte[] byt = new byte[4];
		byt[0] = (byte) value;
		byt[1] = (byte) (value >> 8);
		byt[2] = (byte) (value >> 16);
		byt[3] = (byte) (value >> 24);
		return byt;
	}

	/**
	 * A C char[len] field: the UTF-8 bytes of str, cut to len-1 so a 0 always ends it, and
	 * padded with 0. A null str gives an empty field.
	 */
	public static byte[] stringToByteArray(String str, int len) {
		byte[] byt = new byte[len];
		if (str != null) {
			byte[] src = str.getBytes(UTF8);
			System.arraycopy(src, 0, byt, 0, Math.min(src.length, len - 1));
		}
		return byt;
	}

	/**
	 * Reads a C char[] field: the bytes before the first 0 (or all of them), as UTF-8.
	 */
	public static String byteArrayToString(byte[] byt) {
		int len = 0;
		while (len < byt.length && byt[len] != 0) {
			len++;
		}
		return new String(byt, 0, len, UTF8);
	}
}
