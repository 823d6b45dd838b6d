// Stand-in for the SEP2P AppSDK's MSG_SET_CURRENT_WIFI_REQ (message 306): builds the 424-byte layout that MSG_GET_CURRENT_WIFI_RESP reads.
package com.p2p;

import com.utility.Convert;

public class MSG_SET_CURRENT_WIFI_REQ {

	/**
	 * Layout, ints little-endian: bEnable 0, chSSID[64] 4, nMode 68, nAuthtype 72, nWEPEncrypt 76,
	 * nWEPKeyFormat 80, nWEPDefaultKey 84, chWEPKey1..4[64] 88/152/216/280, nWEPKey1..4_bits
	 * 344/348/352/356, chWPAPsk[64] 360.
	 */
	public byte[] toBytes(int bEnable, String chSSID, int nMode, int nAuthtype, int nWEPEncrypt,
			int nWEPKeyFormat, int nWEPDefaultKey, String chWEPKey1, String chWEPKey2,
			String chWEPKey3, String chWEPKey4, int nWEPKey1_bits, int nWEPKey2_bits,
			int nWEPKey3_bits, int nWEPKey4_bits, String chWPAPsk) {
		byte[] byt_packet = new byte[424];
		System.arraycopy(Convert.intToByteArray_Little(bEnable), 0, byt_packet, 0, 4);
		System.arraycopy(Convert.stringToByteArray(chSSID, 64), 0, byt_packet, 4, 64);
		int[] ints = { nMode, nAuthtype, nWEPEncrypt, nWEPKeyFormat, nWEPDefaultKey };
		for (int i = 0; i < ints.length; i++) {
			System.arraycopy(Convert.intToByteArray_Little(ints[i]), 0, byt_packet, 68 + i * 4, 4);
		}
		String[] keys = { chWEPKey1, chWEPKey2, chWEPKey3, chWEPKey4 };
		for (int i = 0; i < keys.length; i++) {
			System.arraycopy(Convert.stringToByteArray(keys[i], 64), 0, byt_packet, 88 + i * 64, 64);
		}
		int[] bits = { nWEPKey1_bits, nWEPKey2_bits, nWEPKey3_bits, nWEPKey4_bits };
		for (int i = 0; i < bits.length; i++) {
			System.arraycopy(Convert.intToByteArray_Little(bits[i]), 0, byt_packet, 344 + i * 4, 4);
		}
		System.arraycopy(Convert.stringToByteArray(chWPAPsk, 64), 0, byt_packet, 360, 64);
		return byt_packet;
	}
}
