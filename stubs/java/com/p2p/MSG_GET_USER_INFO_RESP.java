// Stand-in for the SEP2P AppSDK's MSG_GET_USER_INFO_RESP (message 321): reads the MSG_SET_USER_INFO_REQ layout.
package com.p2p;

import com.utility.Convert;

public class MSG_GET_USER_INFO_RESP {
	byte byt_visitor[] = new byte[64];
	byte byt_visitorpwd[] = new byte[64];
	byte byt_admin[] = new byte[64];

	/**
	 * byt_packet needs at least 192 bytes; the admin password after them is not read.
	 */
	public MSG_GET_USER_INFO_RESP(byte[] byt_packet) {
		System.arraycopy(byt_packet, 0, byt_visitor, 0, 64);
		System.arraycopy(byt_packet, 64, byt_visitorpwd, 0, 64);
		System.arraycopy(byt_packet, 128, byt_admin, 0, 64);
	}

	public String getchVisitor() {
		return Convert.byteArrayToString(byt_visitor);
	}

	public String getchVisitorPwd() {
		return Convert.byteArrayToString(byt_visitorpwd);
	}

	public String getchAdmin() {
		return Convert.byteArrayToString(byt_admin);
	}
}
