// Stand-in for the SEP2P AppSDK's MSG_GET_CAMERA_PARAM_RESP (message 289): reads the MSG_SET_CAMERA_PARAM_REQ layout.
package com.p2p;

import com.utility.Convert;

public class MSG_GET_CAMERA_PARAM_RESP {
	byte byt_resolution[] = new byte[4];

	/**
	 * Only the resolution, the first 4 bytes, is kept.
	 */
	public MSG_GET_CAMERA_PARAM_RESP(byte[] byt_packet) {
		System.arraycopy(byt_packet, 0, byt_resolution, 0, byt_resolution.length);
	}

	public int getnResolution() {
		return Convert.byteArrayToInt_Little(byt_resolution);
	}
}
