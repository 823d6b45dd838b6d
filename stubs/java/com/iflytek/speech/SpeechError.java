// Stand-in for the iFlytek MSC SDK (1.x): an error reported to a listener's onEnd.
package com.iflytek.speech;

public class SpeechError extends Exception {

	public SpeechError(String message) {
		super(message);
	}
}
