/*
 * Shows a long toast for broadcasts whose action is "com.intent.ALARM", joining the intent's
 * camera-name and content extras with two spaces between them; broadcasts with any other action
 * are ignored.
 */
package cn.by88990.smarthome.v1.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * 报警消息广播接收器
 * 
 */
public class AlarmInfoBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.intent.ALARM")) {

			String CamName = intent.getStringExtra("camera_name");
			String content = intent.getStringExtra("content");

			// If either extra is absent, string concatenation puts the text "null" in its place.
			String info = CamName + "  " + content;

			ToastUtil.show(context, info, Toast.LENGTH_LONG);
		}
	}

}
