// Stand-in for the iFlytek MSC SDK (1.x) text-to-speech player: speaks nothing; each text is logged and the listener, if any, is told it has ended.
package com.iflytek.speech;

import android.content.Context;
import android.util.Log;

public class SynthesizerPlayer {

	private static final String TAG = "SynthesizerPlayer";

	private String voiceName;
	private int speed;
	private int volume;

	private SynthesizerPlayer() {
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String initParams) {
		return new SynthesizerPlayer();
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		Log.i(TAG, "speak [" + voiceName + ", speed " + speed + ", volume " + volume + "]: " + text);
		if (listener != null) {
			listener.onEnd(null);
		}
	}

	public void cancel() {
	}
}
