/*
 * Wraps an iFlytek recognizer dialog and speech synthesizer. startVoiceCtrl opens the dialog, the
 * listener accumulates the recognized text chunks, and when recognition ends the text is spoken
 * back, stored in recognizedTexts[0], logged and shown as a toast. voice_result is shared between
 * the callbacks and is reset after an error or a delivered result.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.widget.Toast;

import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

public class VoiceControl {

	private static final String TAG = "VoiceControl";
	private Context context;
	private RecognizerDialog isrDialog;
	private SynthesizerPlayer synthesizerPlayer;
	String[] recognizedTexts = new String[3];
	String voice_result = "";
	// 识别监听器
	private RecognizerDialogListener recoListener = new RecognizerDialogListener() {

		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			for (int i = 0; i < results.size(); i++) {
				// onResults may arrive several times in one session, so chunks are appended
				// whatever isLast says.
				voice_result += results.get(i).text;
			}
		}

		public void onEnd(SpeechError error) {
			if (error != null) {
				LogUtil.e(TAG, "讯飞语音错误");
				voice_result = "";
			} else if (voice_result != null && voice_result.length() > 0) {
				synthesizerPlayer.playText(voice_result, null, null);
				recognizedTexts[0] = voice_result;
				LogUtil.i(TAG, "语音识别结果：voice_result=" + voice_result);
				ToastUtil.show(context, voice_result, Toast.LENGTH_LONG);
				voice_result = "";
			} else {
				LogUtil.e(TAG, "语音识别结果错误");
			}

		}
	};

	public VoiceControl(Context context) {
		super();
		this.context = context;
		isrDialog = new RecognizerDialog(context, "appid=YOUR_APP_ID");
		isrDialog.setEngine("sms", "asr_ptt=0", null);
		isrDialog.setListener(recoListener);

		synthesizerPlayer = SynthesizerPlayer
				.createSynthesizerPlayer(context, "appid=YOUR_APP_ID");

	}

	public void startVoiceCtrl() {

		// Dismissing an open dialog before showing it starts a fresh session, and cancel stops any
		// reply still being spoken.
		if (isrDialog.isShowing()) {
            isrDialog.dismiss();
        }
		isrDialog.show();
		synthesizerPlayer.cancel();
	}
}
