// Stand-in for the iFlytek MSC SDK (1.x): told when a SynthesizerPlayer has finished a text.
package com.iflytek.speech;

public interface SynthesizerPlayerListener {

	void onEnd(SpeechError error);
}
