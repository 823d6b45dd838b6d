// Stand-in for the SEP2P AppSDK's MSG_GET_SDCARD_REC_PARAM_RESP (message 401): reads the MSG_SET_SDCARD_REC_PARAM_REQ layout.
package com.p2p;

import com.utility.Convert;

public class MSG_GET_SDCARD_REC_PARAM_RESP {
	byte byt_recordcover[] = new byte[4];
	byte byt_recordtimelen[] = new byte[4];
	byte byt_recordtime[] = new byte[4];
	byte byt_sdcardstatus[] = new byte[4];
	byte byt_sdtotalspace[] = new byte[4];
	byte byt_sdfreespace[] = new byte[4];

	/**
	 * byt_packet needs at least 24 bytes. Sizes are in MB; status 1 means a card is in.
	 */
	public MSG_GET_SDCARD_REC_PARAM_RESP(byte[] byt_packet) {
		System.arraycopy(byt_packet, 0, byt_recordcover, 0, 4);
		System.arraycopy(byt_packet, 4, byt_recordtimelen, 0, 4);
		System.arraycopy(byt_packet, 8, byt_recordtime, 0, 4);
		System.arraycopy(byt_packet, 12, byt_sdcardstatus, 0, 4);
		System.arraycopy(byt_packet, 16, byt_sdtotalspace, 0, 4);
		System.arraycopy(byt_packet, 20, byt_sdfreespace, 0, 4);
	}

	public int getbRecordCoverInSDCard() {
		return Convert.byteArrayToInt_Little(byt_recordcover);
	}

	public int getnRecordTimeLen() {
		return Convert.byteArrayToInt_Little(byt_recordtimelen);
	}

	public int getbRecordTime() {
		return Convert.byteArrayToInt_Little(byt_recordtime);
	}

	public int getnSDCardStatus() {
		return Convert.byteArrayToInt_Little(byt_sdcardstatus);
	}

	public int getnSDTotalSpace() {
		return Convert.byteArrayToInt_Little(byt_sdtotalspace);
	}

	public int getnSDFreeSpace() {
		return Convert.byteArrayToInt_Little(byt_sdfreespace);
	}
}
