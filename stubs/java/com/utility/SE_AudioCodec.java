// Stand-in for the SEP2P audio codec library (com.utility.SE_AudioCodec, native in the SDK): handles for codec 1 (PCM, passed through); codec 2 (G.726) can be created but does not encode.
package com.utility;

import java.util.HashMap;
import java.util.Map;

public class SE_AudioCodec {

	private static final Map<Integer, Short> handles = new HashMap<Integer, Short>();
	private static int nextHandle = 1;

	/**
	 * Puts a new handle for codec (1 PCM, 2 G.726) in handle[0]. Returns 0.
	 */
	public static synchronized int SEAudio_Create(short codec, int[] handle) {
		handle[0] = nextHandle++;
		handles.put(handle[0], codec);
		return 0;
	}

	public static synchronized int SEAudio_Destroy(int[] handle) {
		handles.remove(handle[0]);
		return 0;
	}

	/**
	 * PCM handles copy inLen bytes (at most out.length) to out and put the count in outLen[0].
	 * Any other handle, or a negative inLen (a failed AudioRecord.read), gives -1 and outLen 0.
	 */
	public static synchronized int SEAudio_Encode(int handle, byte[] in, int inLen, byte[] out,
			int[] outLen) {
		Short codec = handles.get(handle);
		if (codec == null || codec != 1 || inLen < 0) {
			outLen[0] = 0;
			return -1;
		}
		int len = Math.min(inLen, out.length);
		System.arraycopy(in, 0, out, 0, len);
		outLen[0] = len;
		return 0;
	}
}
