// Stand-in for the SEP2P AppSDK's INIT_STR: one (type, init string) pair handed to SEP2P_Initialize.
package com.p2p;

public class INIT_STR {
	String chType;
	String chInitString;

	public INIT_STR(String chType, String chInitString) {
		this.chType = chType;
		this.chInitString = chInitString;
	}
}
