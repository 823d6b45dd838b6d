// Stand-in for the SEP2P AppSDK's MSG_SET_ALARM_INFO_REQ (message 386): builds the same 48-byte layout that MSG_GET_ALARM_INFO_RESP reads.
package com.p2p;

import com.utility.Convert;

public class MSG_SET_ALARM_INFO_REQ {

	/**
	 * Twelve little-endian ints in MSG_GET_ALARM_INFO_RESP's order; the slot at offset 20 is the
	 * reserve field and is sent as 0.
	 */
	public byte[] toBytes(int bMDEnable, int nMDSensitivity, int bInputAlarm,
			int nInputAlarmMode, int bIOLinkageWhenAlarm, int nPresetbitWhenAlarm,
			int bMailWhenAlarm, int bSnapshotToSDWhenAlarm, int bRecordToSDWhenAlarm,
			int bSnapshotToFTPWhenAlarm, int bRecordToFTPWhenAlarm) {
		int[] fields = { bMDEnable, nMDSensitivity, bInputAlarm, nInputAlarmMode,
				bIOLinkageWhenAlarm, 0, nPresetbitWhenAlarm, bMailWhenAlarm,
				bSnapshotToSDWhenAlarm, bRecordToSDWhenAlarm, bSnapshotToFTPWhenAlarm,
				bRecordToFTPWhenAlarm };
		byte[] byt_packet = new byte[fields.length * 4];
		for (int i = 0; i < fields.length; i++) {
			System.arraycopy(Convert.intToByteArray_Little(fields[i]), 0, byt_packet, i * 4, 4);
		}
		return byt_packet;
	}
}
