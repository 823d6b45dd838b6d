// Stand-in for the SEP2P AppSDK's MSG_SET_DATETIME_REQ (message 338): builds the 76-byte layout that MSG_GET_DATETIME_RESP reads.
package com.p2p;

import com.utility.Convert;

public class MSG_SET_DATETIME_REQ {

	/**
	 * Layout: nSecToNow 0 (UTC seconds), nSecTimeZone 4, bEnableNTP 8, chNTPServer[64] 12.
	 */
	public static byte[] toBytes(int nSecToNow, int nSecTimeZone, int bEnableNTP,
			String chNTPServer) {
		byte[] byt_packet = new byte[76];
		System.arraycopy(Convert.intToByteArray_Little(nSecToNow), 0, byt_packet, 0, 4);
		System.arraycopy(Convert.intToByteArray_Little(nSecTimeZone), 0, byt_packet, 4, 4);
		System.arraycopy(Convert.intToByteArray_Little(bEnableNTP), 0, byt_packet, 8, 4);
		System.arraycopy(Convert.stringToByteArray(chNTPServer, 64), 0, byt_packet, 12, 64);
		return byt_packet;
	}
}
