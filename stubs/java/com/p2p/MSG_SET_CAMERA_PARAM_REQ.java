// Stand-in for the SEP2P AppSDK's MSG_SET_CAMERA_PARAM_REQ (message 290): builds the 36-byte image-parameter block that MSG_GET_CAMERA_PARAM_RESP reads.
package com.p2p;

import com.utility.Convert;

public class MSG_SET_CAMERA_PARAM_REQ {

	/**
	 * Layout: nResolution 0, nBrightness 4, nContrast 8, nHue 12, nSaturation 16, nFrequency 20,
	 * nMode 24, bFlip 28 (one byte, then 3 padding bytes), nQuality 32; ints little-endian.
	 */
	public byte[] getBytes(int nResolution, int nBrightness, int nContrast, int nHue,
			int nSaturation, int nFrequency, int nMode, byte bFlip, int nQuality) {
		byte[] byt_packet = new byte[36];
		int[] fields = { nResolution, nBrightness, nContrast, nHue, nSaturation, nFrequency, nMode };
		for (int i = 0; i < fields.length; i++) {
			System.arraycopy(Convert.intToByteArray_Little(fields[i]), 0, byt_packet, i * 4, 4);
		}
		byt_packet[28] = bFlip;
		System.arraycopy(Convert.intToByteArray_Little(nQuality), 0, byt_packet, 32, 4);
		return byt_packet;
	}
}
