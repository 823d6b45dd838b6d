/*
 * Lets the user pick one set-top-box command from a group of CheckBoxes and bind it to a scene,
 * key, linkage or timer. Each box's tag is the order and its content description is the order
 * name. stbControl keeps only one box checked and unchecks the pick when no infrared code has been
 * learned for it. bindIrEvent rechecks the selection and the infrared record, then dispatches on
 * functionType in a background thread with flag 141. MyReceiver finishes the screen on flag -3,
 * first signalling the timer screen when functionType is 4.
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

/**
 * 选择机顶盒动作
 *
 */
public class SelectSTBActionActivity extends BaseActivity {

	private Context context;

	private LinearLayout[] layout;
	private final static String TAG = "SelectSTBActionActivity";
	private SkinSettingManager mSettingManager;
	private final int[] layouts = { R.id.background_ll };

	/** 选中的指令 */
	private String order;
	/** 选中的指令名称 */
	private String orderName;
	/** 宝云机顶盒编号 */
	private int stbNo;
	/**
	 * Overwritten in onCreate by the intent extra, which is -1 when absent; -1 matches no case in
	 * bindIrEvent.
	 */
	private int functionType = 2;
	private BindAction bindAction;
	private Dialog progDialog;
	/** 绑定电器编号 */
	private int deviceInfoNo;
	/** 按键编号 */
	private int keyNo;
	/** 按键动作 */
	private int keyAction;
	/** 定时 */
	private Crontab crontab;
	/** 上一次选择的CheckBox,用于单选 */
	private CheckBox previous_cb;

	/** 广播接收者 */
	private MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbind_stb_layout);
		LogUtil.d(TAG, "onCreate()");
		context = this;
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil
				.recBroadcast(receiver, context, Constat.selectSTBAction_action);
		initTitleView();
		int[] screenSize = Constat.getScreenPixels(this);
		int width = screenSize[0];
		int height = screenSize[1] * 795 / 800 ;

		Intent intent = getIntent();
		deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		keyNo = intent.getIntExtra("keyNo", -1);
		stbNo = intent.getIntExtra("stbNo", -1);
		keyAction = intent.getIntExtra("keyAction", -1);
		crontab = (Crontab) intent.getSerializableExtra("crontab");
		functionType = intent.getIntExtra("functionType", -1);
		progDialog = MyDialog.getMyDialog(context);

		// Type 1 only broadcasts the choice, so no BindAction is created for it and
		// releaseResource's null check skips it.
		if (functionType != 1) {
			bindAction = new BindAction(context, progDialog, deviceInfoNo,
					functionType);
		}
	}

	/**
	 * 机顶盒控制
	 * 
	 * @param v
	 *            v
	 */
	public void stbControl(View v) {
		// The first click just records the box. A box with a different tag unchecks the old one
		// and takes its place. Clicking the same box again leaves previous_cb as is, and the
		// CheckBox toggles its own checked state.
		if (previous_cb == null) {
			previous_cb = (CheckBox) v;
		} else {
			if (!previous_cb.getTag().equals(v.getTag())) {
				previous_cb.setChecked(false);
				previous_cb = (CheckBox) v;
			}
		}
		// order and orderName change only when the box ends up checked; unchecking leaves the last
		// values in place.
		if (previous_cb.isChecked()) {

			order = (String) previous_cb.getTag();
			orderName = (String) previous_cb.getContentDescription();
			LogUtil.d(TAG, "stbControl()-order[" + order + "],orderName["
					+ orderName + "]");

			// A pick without a learned infrared record is unchecked again, so bindIrEvent will
			// reject it unless functionType is 5.
			if (!checkIr()) {
				LogUtil.d(TAG, "tvControl()-没有配置红外，恢复显示");
				previous_cb.setChecked(false);
			}
		}
	}

	/**
	 * 绑定红外事件
	 * 
	 * @param v
	 */
	public void bindIrEvent(View v) {
		LogUtil.d(TAG, "bindIrEvent()");
		// Every type except 5 needs a currently checked box; type 5 goes straight to the infrared
		// check with whatever order is held.
		if (functionType != 5
				&& (previous_cb == null || !previous_cb.isChecked())) {
			LogUtil.e(TAG, "bindIrEvent()-没有选择设备动作");
			ToastUtil.showToast(context, R.string.not_select_device_action);
			return;
		}
		if (!checkIr()) {
			return;
		}
		if (functionType == 2
				|| functionType == 3
				|| functionType == 4) {
			MyDialog.show(context, progDialog);
		}
		new Thread() {
			@Override
			public void run() {
				switch (functionType) {
				case 2:
				case 3:
					bindAction
							.bindZCL(order, stbNo, 0, keyAction, keyNo);
					break;
				// Type 1 also sends orderName, which the air screen does not.
				case 1:
					Intent intent = new Intent(Constat.selectdeviceaction_action);
					intent.putExtra("flag", 141);
					intent.putExtra("deviceInfoNo", stbNo);
					intent.putExtra("orderName", orderName);
					intent.putExtra("order", order);
					BroadcastUtil.sendBroadcast(context,intent);
					finish();
					break;
				// Type 5 (linkage) sends the action with value and direction 0. It then broadcasts
				// flag -3 on selectdeviceaction_action so the receiver there can close its screen.
				case 5:
					intent = new Intent(Constat.linkage_edit_action);
					intent.putExtra("flag", 141);
					intent.putExtra("deviceInfoNo", stbNo);
					intent.putExtra("order", order);
					intent.putExtra("value", 0);
					intent.putExtra("direction", 0);
					BroadcastUtil.sendBroadcast(context,intent);
					BroadcastUtil.sendBroadcast(context, -3, Constat.selectdeviceaction_action);
					finish();
					break;
				case 4:
					// crontab comes from the "crontab" extra and must be present for type 4.
					// Unlike the air screen, direction is also reset to 0 here.
					crontab.setOrder(order);
					crontab.setDeviceIndex(stbNo);
					crontab.setDirection(0);
					crontab.setValue(0);
					bindAction.bindTM(crontab);
					break;
				default:
					break;
				}
			}
		}.start();
	}

	public void back(View v) {
		releaseResource();
		finish();
		System.gc();
	}

	/** Initialize title view. */
	private void initTitleView() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(R.string.select_device_action);
	}

	/** Check ir. */
	private boolean checkIr() {
		DeviceInfraredDao dao = new DeviceInfraredDao(context);
		DeviceInfrared deviceIr = dao.selectDeviceInfoByDeviceInfoNo(stbNo,
				order);
		boolean flag = false;
		if (deviceIr == null) {
			LogUtil.e(TAG, "checkIr()-还没有学习红外");
			ToastUtil.showToast(context, R.string.ir_not_set);
		} else {
			ToastUtil.dismissToast();
			flag = true;
		}
		return flag;
	}

	/** 释放资源 */
	private void releaseResource() {
		if (progDialog != null) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
			progDialog = null;
		}
		// Drops the reference to the last selected box along with its drawing cache.
		if (previous_cb != null) {
			previous_cb.destroyDrawingCache();
			previous_cb = null;
		}
		if (bindAction != null) {
			bindAction.unReceiver();
			bindAction = null;
		}
		BroadcastUtil.unregisterBroadcast(receiver, context);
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
		LogUtil.d(TAG, "onResume()");
		// Set on every resume rather than once in onCreate; 141 is the same number sent in the
		// "flag" extra by bindIrEvent.
		BoYunApplication.getInstance().setActivityFlag(141);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
		releaseResource();
		System.gc();
	}

	/**
	 *
	 * 接收结束界面的广播
	 *
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only flag -3 closes this screen. In timer mode, crontab_action is first sent with 1
			// and 118 so the timer screen can be shown again.
			int flag = intent.getIntExtra("flag", -1);
			if (flag == -3) {
				if (functionType == 4) {
					// 返回定时界面
					BroadcastUtil.sendBroadcast(context, 1, 118,
							Constat.crontab_action);
				}
				finish();
			}
		}
	}

}
