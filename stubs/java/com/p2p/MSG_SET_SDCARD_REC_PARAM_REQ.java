// Stand-in for the SEP2P AppSDK's MSG_SET_SDCARD_REC_PARAM_REQ (message 402): builds the 24-byte layout that MSG_GET_SDCARD_REC_PARAM_RESP reads.
package com.p2p;

import com.utility.Convert;

public class MSG_SET_SDCARD_REC_PARAM_REQ {

	/**
	 * Six little-endian ints in argument order. The card status and sizes are the device's; a
	 * device takes only the first three from a set request.
	 */
	public static byte[] toBytes(int bRecordCoverInSDCard, int nRecordTimeLen, int bRecordTime,
			int nSDCardStatus, int nSDTotalSpace, int nSDFreeSpace) {
		int[] fields = { bRecordCoverInSDCard, nRecordTimeLen, bRecordTime, nSDCardStatus,
				nSDTotalSpace, nSDFreeSpace };
		byte[] byt_packet = new byte[fields.length * 4];
		for (int i = 0; i < fields.length; i++) {
			System.arraycopy(Convert.intToByteArray_Little(fields[i]), 0, byt_packet, i * 4, 4);
		}
		return byt_packet;
	}
}
