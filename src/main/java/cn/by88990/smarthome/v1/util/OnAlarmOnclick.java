/*
 * Click handler that sends a security control command with final argument 0 for the device named
 * in the clicked view's tag, then shows the given progress dialog. It checks the tag format and
 * the status flag first and gives up with a toast if either fails.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.AlarmSecurityAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;

/**
 * A single shared instance. It is rebuilt whenever getInstance is called with a different context
 * or dialog.
 */
public class OnAlarmOnclick  implements View.OnClickListener {
	private static OnAlarmOnclick instance = null;
	private Context context;
	private Dialog progDialog;
	private AlarmSecurityAction alarmSecurityAction;
	
	private OnAlarmOnclick(Context pcontext, Dialog progDialog) {
		this.context = pcontext;
		this.progDialog = progDialog;
		this.alarmSecurityAction = new AlarmSecurityAction(pcontext);
	}

	public static OnAlarmOnclick getInstance(Context pcontext, Dialog progDialog) {
		// Instances are compared by reference, so a new Context or Dialog object creates a fresh
		// instance with its own AlarmSecurityAction.
		if (instance == null || instance.context != pcontext || instance.progDialog != progDialog) {
			instance = new OnAlarmOnclick(pcontext,progDialog);
		}
		return instance;
	}

	@Override
	public void onClick(View v) {
		// tag格式: "设备地址,在线状态"
		String astr = (String) v.getTag();
		// The tag must be a String of the form "address,status". For "00AB,1" the address is
		// "00AB" and the command is sent. A tag without a comma fails at index 1 and shows the
		// fail toast.
		final String deviceAddress = astr.split(",")[0];
		int offline = 0;
		try {
			offline = Integer.parseInt(astr.split(",")[1]);
		} catch (Exception e) {
			ToastUtil.show(context, R.string.fail, Toast.LENGTH_LONG);
			return;
		}
		// A status of 0 stops here with the offline toast, so "00AB,0" sends nothing.
		if(offline == 0){
			ToastUtil.show(context,R.string.device_offLine_error, Toast.LENGTH_LONG);
			return;
		}
		// 操作动作
		alarmSecurityAction.securityCtrl(Constat.getFlag(164), deviceAddress, 0);
		// The command is already sent, so if the dialog fails to show, the failure is ignored.
		try {
			MyDialog.show(context, progDialog);
		} catch (Exception e) {
		}
	}
}
