/*
 * Lets the user pick one infrared TV command and binds it according to the functionType passed in
 * the Intent. tvControl keeps a single checked CheckBox whose tag becomes the command string, and
 * checkIr confirms a learned IR record exists for that TV number and command. bindIrEvent then
 * either hands the command to BindAction on a background thread (types 2, 3 and 4) or broadcasts
 * it to another screen and finishes (types 1 and 5). A receiver on this activity's own action
 * closes the screen on flag -3, and releaseResource frees the dialog, selection and BindAction
 * from both back and onDestroy.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BindAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

public class SelectTvActionActivity extends BaseActivity {

	private String TAG = "SelectTvActionActivity";
	private Context context;
	/**
	 * The one CheckBox currently treated as selected; its tag is the command string copied into
	 * order.
	 */
	private CheckBox previous_cb;
	private String order;// 指令
	private BindAction bindAction;
	private Dialog progDialog;
	private MyReceiver receiver;
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };

	/**
	 * Default only: onCreate overwrites it from the Intent with -1 as fallback, and -1 matches no
	 * branch in bindIrEvent, so nothing is bound.
	 */
	private int functionType = 2;

	private int deviceInfoNo;// key设备编号
	private int keyNo;// key设备编号

	private int tvNo;// 电视设备编号
	private int keyAction;
	/**
	 * Needed for type 4, where bindIrEvent fills in order, device, direction and value before
	 * bindTM.
	 */
	private Crontab crontab;// 定时任务设置参数



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbind_tv_layout);
		context = this;

		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}

		// Listens on selecttvaction_action so that a flag -3 broadcast can close this screen.
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.selecttvaction_action);
		initTitleView();

		Intent intent = getIntent();
		deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		keyNo = intent.getIntExtra("keyNo", -1);
		tvNo = intent.getIntExtra("tvNo", -1);
		keyAction = intent.getIntExtra("keyAction", -1);

		crontab = (Crontab) intent.getSerializableExtra("crontab");
		functionType = intent.getIntExtra("functionType", -1);
		// The same dialog is handed to BindAction below and shown by bindIrEvent for types 2 to 4.
		progDialog = new Dialog(context, R.style.theme_dialog_alert);
		progDialog.setContentView(R.layout.progress_dialog);

		bindAction = new BindAction(context, progDialog, deviceInfoNo,
				functionType);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void tvControl(View v) {

		// Keeps a single selection: a click on a box with a different tag unchecks the previous
		// box and makes the clicked one current, while a box with the same tag leaves the current
		// selection in place.
		if (previous_cb == null || previous_cb != (CheckBox) v) {
			if (previous_cb == null) {
				previous_cb = (CheckBox) v;
			} else if (!previous_cb.getTag().equals(v.getTag())) {
				previous_cb.setChecked(false);
				previous_cb = (CheckBox) v;
			}
		}

		// Only a checked box updates order; if no learned IR code exists for this TV and command,
		// the box is unchecked again so an unusable command does not stay selected.
		if (previous_cb.isChecked()) {
			order = (String) previous_cb.getTag();
			LogUtil.d(TAG, "tvControl()-order[" + order + "]");

			if (!checkIr()) {
				LogUtil.d(TAG, "tvControl()-没有配置红外，恢复显示");
				previous_cb.setChecked(false);
			}
		}
	}

	/**
	 * 检查状态并绑定
	 * 
	 * @param v
	 */
	public void bindIrEvent(View v) {

		// Type 5 may go on without a checked box; every other type needs a current checked
		// selection, or a toast is shown and nothing is bound.
		if (!(functionType == 5 || (previous_cb != null && previous_cb.isChecked()))) {
			LogUtil.e(TAG, "bindIrEvent()-没有选择设备动作");
			ToastUtil.showToast(context, R.string.not_select_device_action);
			return;
		}

		if (!checkIr()) {
			return;
		}

		// Only the types that go through BindAction show the progress dialog; types 1 and 5
		// broadcast and finish instead.
		if (functionType == 2 || functionType == 3 || functionType == 4) {

			MyDialog.show(context, progDialog);

		}


		new Thread() {
			public void run() {
				switch (functionType) {
				case 2:// 单设备绑定
				case 3:// 无线情景键绑定
					bindAction.bindZCL(order, tvNo, 0, keyAction, keyNo);
					break;
				case 4:// 定时任务

					crontab.setOrder(order);
					crontab.setDeviceIndex(tvNo);
					crontab.setDirection(0);
					crontab.setValue(0);

					bindAction.bindTM(crontab);
					break;
				case 1:// 通过客户端绑定单设备
					LogUtil.d(TAG, "bindIrEvent()-order[" + order + "]");

					// Returns the choice with flag 116, the same value this activity sets as its
					// activity flag in onResume.
					Intent intent = new Intent(Constat.selectdeviceaction_action);
					intent.putExtra("flag", 116);
					intent.putExtra("deviceInfoNo", tvNo);// 绑定的设备
					intent.putExtra("order", order);
					BroadcastUtil.sendBroadcast(context, intent);
					finish();
					break;
				case 5:
					Intent linkintent = new Intent(Constat.linkage_edit_action);
					linkintent.putExtra("flag", 116);
					linkintent.putExtra("deviceInfoNo", tvNo);// 绑定的设备
					linkintent.putExtra("order", order);
					linkintent.putExtra("value", 0);// 智能调节的值
					linkintent.putExtra("direction", 0);
					BroadcastUtil.sendBroadcast(context, linkintent);
					// Also sends flag -3 on the device-action action, the same close signal this
					// activity's own receiver acts on.
					BroadcastUtil.sendBroadcast(context, -3, Constat.selectdeviceaction_action);// 返回多控选择界面
					finish();
					break;
				default:
					break;
				}

			};
		}.start();

	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		releaseResource();
		finish();
		System.gc();
	}

	/**
	 * 初始化标题
	 */
	private void initTitleView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.select_device_action);

	}

	/**
	 * 检查红外
	 * 
	 * @return
	 */
	private boolean checkIr() {
		// 红外
		DeviceInfraredDao infraredDao = new DeviceInfraredDao(context);
		// Looks up the learned IR record for this TV and the selected command; null means that
		// command was never learned.
		DeviceInfrared deviceInfrared = infraredDao.selectDeviceInfoByDeviceInfoNo(tvNo,order);
		boolean temp = false;
		if (deviceInfrared == null) {
			LogUtil.e(TAG, "checkIr()-还没有学习红外");
			ToastUtil.showToast(context, R.string.ir_not_set);
		} else {
			ToastUtil.dismissToast();
			temp = true;
		}
		return temp;
	}

	/**
	 * 释放资源
	 */
	private void releaseResource() {
		// Each resource is checked and then nulled, so the second call (back, then onDestroy) does
		// nothing.
		if (progDialog != null) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
			progDialog = null;
		}

		if (previous_cb != null) {
			previous_cb.destroyDrawingCache();
			previous_cb = null;
		}

		if (bindAction != null) {
			bindAction.unReceiver();
			bindAction = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// 设置当前活动标记
		BoYunApplication.getInstance()
				.setActivityFlag(116);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		releaseResource();
		System.gc();

	}

	/**
	 * 广播接收器
	 * 
	 * 
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUtil.d(TAG, "onReceive()-接收到广播");
			int flag = intent.getIntExtra("flag", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播flag[" + flag + "]");
			// Flag -3 closes this screen; for a timed-task binding (type 4) it first notifies the
			// crontab screen with values 1 and 118.
			if (flag == -3) {
				if(functionType == 4){
					BroadcastUtil.sendBroadcast(context, 1, 118, Constat.crontab_action);
				}
				finish();
			}
		}
	}

}
