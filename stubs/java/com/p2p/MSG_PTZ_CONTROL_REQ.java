// Stand-in for the SEP2P AppSDK's MSG_PTZ_CONTROL_REQ (message 294): one control byte and one parameter byte.
package com.p2p;

public class MSG_PTZ_CONTROL_REQ {

	/**
	 * Layout: nCtrlCmd 0, nCtrlParam 1, 2 reserve bytes. Commands: 0 stop, 1 up, 2 down, 3 left,
	 * 4 right, 7 store preset nCtrlParam, 8 go to preset nCtrlParam.
	 */
	public static byte[] toBytes(byte nCtrlCmd, byte nCtrlParam) {
		byte[] byt_packet = new byte[4];
		byt_packet[0] = nCtrlCmd;
		byt_packet[1] = nCtrlParam;
		return byt_packet;
	}
}
