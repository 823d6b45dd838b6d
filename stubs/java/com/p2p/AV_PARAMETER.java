// Stand-in for the SEP2P AppSDK's AV_PARAMETER: the audio codec a device takes, filled in by SEP2P_GetAVParameterSupported.
package com.p2p;

public class AV_PARAMETER {
	// 256 PCM, 257 G.726
	int nAudioCodecID;

	public int getAudioCodecID() {
		return nAudioCodecID;
	}
}
