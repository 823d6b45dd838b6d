/*
 * Lets the user pick one background-music action from checkboxes that behave like radio buttons,
 * then hands the chosen order off according to functionType from the launching intent. On save,
 * type 1 broadcasts the order to the device-action screen, types 2 and 3 bind it through
 * BindAction.bindZCL, type 4 writes it into the passed Crontab and calls bindTM, and type 5
 * broadcasts a linkage edit. This dispatch runs on a new thread. A receiver registered in onCreate
 * and unregistered in onDestroy closes the screen when a bgmusic_action broadcast carries flag -3.
 */
package cn.by88990.smarthome.v1.backgroundmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BindAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

/**
 * Function 背景音乐动作选择界面
 */
public class SelectBGMusicActionActivity extends Activity {
	private String TAG = "SelectBGMusicActionActivity";
	private Context context;
	/**
	 * The checkbox picked most recently; its tag supplies order.
	 */
	private CheckBox previous_cb;
	private String order;
	private int functionType = 2;
	private MyReceiver receiver;
	private Dialog progDialog;
	private BindAction bindAction;
	private Crontab crontab;
	private int deviceInfoNo;
	private int bgMusicNo;
	private int keyNo;
	private int keyAction;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.bgmusic_action);

		setContentView(R.layout.selectbgmusicplayaction);
		inittitle();

		Intent intent = getIntent();
		deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		keyNo = intent.getIntExtra("keyNo", -1);
		bgMusicNo = intent.getIntExtra("bgMusicNo", -1);
		keyAction = intent.getIntExtra("keyAction", -1);
		crontab = (Crontab) intent.getSerializableExtra("crontab");
		// Overwrites the field's initial 2; if the extra is missing it becomes -1, which needs a
		// checked box and matches no case in the save thread.
		functionType = intent.getIntExtra("functionType", -1);
		progDialog = new Dialog(context, R.style.theme_dialog_alert);
		progDialog.setContentView(R.layout.progress_dialog);
		// BindAction gets the progress dialog so it has the same one BindbgmEvent shows for types
		// 2 to 4.
		bindAction = new BindAction(context, progDialog, deviceInfoNo,
				functionType);

	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		super.onDestroy();
	}

	private void inittitle() {
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setBackgroundResource(R.drawable.save_a);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BindbgmEvent();
			}
		});
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.select_device_action);
	}

	public void back() {
		this.finish();
	}

	/** 背景音乐动作-选择单选按钮 **/
	public void ChooseBGMAction(View v) {
		// A tap on a different checkbox unchecks the previous one, so only one stays checked;
		// tapping the same box again just toggles it.
		if (previous_cb == null)
			this.previous_cb = (CheckBox) v;
		else {
			if (previous_cb.getId() != v.getId()) {
				previous_cb.setChecked(false);
				previous_cb = (CheckBox) v;
			}
		}
		// order is only updated while the box is checked, so unchecking keeps the old order, but
		// BindbgmEvent then refuses to save for types other than 5.
		if (previous_cb.isChecked()) {
			order = (String) previous_cb.getTag();

			LogUtil.d(TAG, "tvControl()-order[" + order + "]");
		}
	}

	
	/** 绑定 **/
	public void BindbgmEvent() {

		// Type 5 skips the selection check, so it can save with order still null.
		if (functionType != 5
				&& (previous_cb == null || previous_cb.isChecked() == false)) {
			LogUtil.e(TAG, "bindIrEvent()-没有选择设备动作");
			ToastUtil.showToast(context, R.string.not_select_device_action);
		} else {
			if (functionType == 2
					|| functionType == 3
					|| functionType == 4)
				MyDialog.show(context, progDialog);

			new Thread() {
				public void run() {
					switch (functionType) {
					case 1:
						LogUtil.d(TAG, "bindIrEvent()-order[" + order + "]");
						Intent intent2 = new Intent(Constat.selectdeviceaction_action);
						intent2.putExtra("flag", 168);
						intent2.putExtra("deviceInfoNo", bgMusicNo);
						intent2.putExtra("order", order);
						BroadcastUtil.sendBroadcast(context, intent2);
						finish();
						break;
					case 2:
					case 3:
						bindAction
								.bindZCL(order, bgMusicNo, 0, keyAction, keyNo);
						break;
					case 4:
						crontab.setOrder(order);
						crontab.setDeviceIndex(bgMusicNo);
						// Direction and value are fixed at 0 for background-music actions, as in
						// the type 5 broadcast.
						crontab.setDirection(0);
						crontab.setValue(0);
						bindAction.bindTM(crontab);
						break;
					case 5:
						Intent intent3 = new Intent(
								Constat.linkage_edit_action);
						intent3.putExtra("flag", 116);
						intent3.putExtra("deviceInfoNo", bgMusicNo);
						intent3.putExtra("order", order);
						intent3.putExtra("value", 0);
						intent3.putExtra("direction", 0);
						BroadcastUtil.sendBroadcast(context, intent3);
						// After the linkage edit broadcast, BroadcastUtil sends -3 on the
						// selectdeviceaction_action action.
						BroadcastUtil
								.sendBroadcast(context, -3,
										Constat.selectdeviceaction_action);
						finish();
						break;
					}
				}
			}.start();
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			int flag = intent.getIntExtra("flag", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播flag[" + flag + "]");
			// A missing flag defaults to -1, so only an explicit -3 closes this screen.
			if (flag == -3)
				finish();
		}
	}
}
