// Stand-in for the SEP2P AppSDK's MSG_SET_USER_INFO_REQ (message 322): builds the 256-byte layout that MSG_GET_USER_INFO_RESP reads.
package com.p2p;

import com.utility.Convert;

public class MSG_SET_USER_INFO_REQ {

	/**
	 * Four char[64] fields: chVisitor 0, chVisitorPwd 64, chAdmin 128, chAdminPwd 192.
	 */
	public static byte[] toBytes(String chVisitor, String chVisitorPwd, String chAdmin,
			String chAdminPwd) {
		byte[] byt_packet = new byte[256];
		System.arraycopy(Convert.stringToByteArray(chVisitor, 64), 0, byt_packet, 0, 64);
		System.arraycopy(Convert.stringToByteArray(chVisitorPwd, 64), 0, byt_packet, 64, 64);
		System.arraycopy(Convert.stringToByteArray(chAdmin, 64), 0, byt_packet, 128, 64);
		System.arraycopy(Convert.stringToByteArray(chAdminPwd, 64), 0, byt_packet, 192, 64);
		return byt_packet;
	}
}
