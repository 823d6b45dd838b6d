// Stand-in for the SEP2P AppSDK's MSG_CONNECT_STATUS (message 256): the connect status as a 4-byte little-endian field.
package com.p2p;

import com.utility.Convert;

/**
 * Status values: 0 connecting, 2 online, 4 disconnected, 5 invalid id, 6 device not online,
 * 7 timeout, 8 wrong user or password, 10 too many users, 11 connected.
 */
public class MSG_CONNECT_STATUS {
	byte byt_connectstatus[] = new byte[4];

	/**
	 * Reads the first 4 bytes of byt_packet.
	 */
	public MSG_CONNECT_STATUS(byte[] byt_packet) {
		System.arraycopy(byt_packet, 0, byt_connectstatus, 0, byt_connectstatus.length);
	}

	public int getConnectStatus() {
		return Convert.byteArrayToInt_Little(byt_connectstatus);
	}
}
