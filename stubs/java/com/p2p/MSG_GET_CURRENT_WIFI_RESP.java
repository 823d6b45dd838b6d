// Stand-in for the SEP2P AppSDK's MSG_GET_CURRENT_WIFI_RESP (message 305): reads the MSG_SET_CURRENT_WIFI_REQ layout.
package com.p2p;

import com.utility.Convert;

public class MSG_GET_CURRENT_WIFI_RESP {
	byte byt_ssid[] = new byte[64];
	byte byt_mode[] = new byte[4];
	byte byt_authtype[] = new byte[4];
	byte byt_wepkey1[] = new byte[64];
	byte byt_wpapsk[] = new byte[64];

	/**
	 * byt_packet needs at least 424 bytes.
	 */
	public MSG_GET_CURRENT_WIFI_RESP(byte[] byt_packet) {
		System.arraycopy(byt_packet, 4, byt_ssid, 0, 64);
		System.arraycopy(byt_packet, 68, byt_mode, 0, 4);
		System.arraycopy(byt_packet, 72, byt_authtype, 0, 4);
		System.arraycopy(byt_packet, 88, byt_wepkey1, 0, 64);
		System.arraycopy(byt_packet, 360, byt_wpapsk, 0, 64);
	}

	public String getchSSID() {
		return Convert.byteArrayToString(byt_ssid);
	}

	public int getnMode() {
		return Convert.byteArrayToInt_Little(byt_mode);
	}

	/**
	 * 0 open, 1 WEP, 2 and up WPA/WPA2.
	 */
	public int getnAuthtype() {
		return Convert.byteArrayToInt_Little(byt_authtype);
	}

	public String getchWEPKey1() {
		return Convert.byteArrayToString(byt_wepkey1);
	}

	public String getchWPAPsk() {
		return Convert.byteArrayToString(byt_wpapsk);
	}
}
