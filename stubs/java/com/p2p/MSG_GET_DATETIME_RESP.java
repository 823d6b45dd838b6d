// Stand-in for the SEP2P AppSDK's MSG_GET_DATETIME_RESP (message 337): reads the MSG_SET_DATETIME_REQ layout.
package com.p2p;

import com.utility.Convert;

public class MSG_GET_DATETIME_RESP {
	byte byt_sectonow[] = new byte[4];
	byte byt_sectimezone[] = new byte[4];
	byte byt_enablentp[] = new byte[4];
	byte byt_ntpserver[] = new byte[64];

	/**
	 * byt_packet needs at least 76 bytes.
	 */
	public MSG_GET_DATETIME_RESP(byte[] byt_packet) {
		System.arraycopy(byt_packet, 0, byt_sectonow, 0, byt_sectonow.length);
		System.arraycopy(byt_packet, 4, byt_sectimezone, 0, byt_sectimezone.length);
		System.arraycopy(byt_packet, 8, byt_enablentp, 0, byt_enablentp.length);
		System.arraycopy(byt_packet, 12, byt_ntpserver, 0, byt_ntpserver.length);
	}

	public int getnSecToNow() {
		return Convert.byteArrayToInt_Little(byt_sectonow);
	}

	public int getnSecTimeZone() {
		return Convert.byteArrayToInt_Little(byt_sectimezone);
	}

	public int getbEnableNTP() {
		return Convert.byteArrayToInt_Little(byt_enablentp);
	}

	public String getntpServer() {
		return Convert.byteArrayToString(byt_ntpserver);
	}
}
