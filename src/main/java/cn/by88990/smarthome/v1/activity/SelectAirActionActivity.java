/*
 * Lets the user compose an air-conditioner action (power on, power off, mode, temperature) as an
 * order string and bind it to a scene, key, linkage or timer. onCreate registers a receiver,
 * builds the views through init, reads the caller's intent extras and creates a BindAction. Each
 * onClick rebuilds order and redraws the mode highlights. bindIrEvent confirms through
 * DeviceInfraredDao that an infrared code exists for airNo and order. It then dispatches on
 * functionType in a background thread. MyReceiver closes the screen when a flag of -3 arrives,
 * first signalling the timer screen when functionType is 4.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 空调情景联动定时选择动作
 *
 */
public class SelectAirActionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate; used for the DAO, toasts, dialogs and every broadcast.
	 */
	private Context context;

	private LinearLayout[] layout;
	private final static String TAG = "SelectAirActionActivity";
	private SkinSettingManager mSettingManager;
	private final int[] layouts = { R.id.background_ll };

	/**
	 * Read from the intent only when functionType is 1; otherwise it keeps 0, which is the value
	 * airControl passes to isAddedScene.
	 */
	private int sceneNo;
	/**
	 * onClick rebuilds this as "2" + modelMap value + "22" + temperature; this initial value is
	 * what bindIrEvent uses if no control was touched.
	 */
	private String order = "252226";
	/** 功能类型 */
	private int functionType = 2;
	/**
	 * Built in onCreate from the intent's deviceInfoNo and functionType; the bound actions
	 * themselves carry airNo, not deviceInfoNo.
	 */
	private BindAction bindAction;
	private Dialog progDialog;
	/** 宝云设备编号 */
	private int airNo;
	/** 按键编号 */
	private int keyNo;
	/** 按键动作 */
	private int keyAction;
	/** 定时 */
	private Crontab crontab;
	/** 模式选中状态的字体颜色 */
	private int modelchoosecolor = -214183;
	/** 模式未选择状态的字体颜色为白色 */
	private int modelunchoosecolor = Color.WHITE;
	/** 默认温度 */
	private int temp = 26;
	/** 最高温度 */
	private final int maxTemp = 30;
	/** 最低温度 */
	private final int minTemp = 17;
	private boolean isTurnOn = true;
	/** 当前模式的 索引，默认从自动开始开空调 */
	private int modelIndex = 4;

	private ImageView plushotimageview, refrigerationiv, pluswetiv,
			openwindiv, automaticiv;
	private TextView plushottext, refrigerationtext, pluswettext,
			openwindtext, automatictext, temp_value,
			learn_air_model;
	private ImageButton learn_temp_down, learn_temp_up, airpowerofflearn,
			airpoweronlearn;
	/**
	 * Keys are the mode index 0..4 as strings (looked up with modelIndex + ""); the value becomes
	 * the second character of order, e.g. index 0 gives "4" and index 4 gives "5".
	 */
	private Map<String, String> modelMap;
	/** 模式索引对应的模式名称 */
	private Map<String, String> modelNameMap;

	/** 接收器 */
	private MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_air_layout);
		context = this;
		// On a freshly created instance receiver is still null, so this unregister only runs if a
		// receiver was already assigned.
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.selectairaction_action);

		// 117 is the same number this screen puts in the "flag" extra of the broadcasts sent from
		// bindIrEvent.
		BoYunApplication.getInstance().setActivityFlag(117);
		progDialog = MyDialog.getMyDialog(context);

		initTitleView();
		// Must run before any click, because onClick and setModelImage use the view fields that
		// init assigns.
		init();

		Intent intent = getIntent();
		int deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		keyNo = intent.getIntExtra("keyNo", -1);
		airNo = intent.getIntExtra("airNo", -1);
		keyAction = intent.getIntExtra("keyAction", -1);
		crontab = (Crontab) intent.getSerializableExtra("crontab");
		// Defaults to -1 when the extra is absent; -1 matches no case in bindIrEvent, so no dialog
		// is shown and nothing is dispatched.
		functionType = intent.getIntExtra("functionType", -1);
		if (functionType == 1) {
			sceneNo = intent.getIntExtra("sceneNo", -1);
		}
		bindAction = new BindAction(context, progDialog, deviceInfoNo,
				functionType);
	}

	/**
	 * 绑定电器控制
	 * 
	 * @param v
	 */
	public void airControl(View v) {
		// Only the toast side effect of checkIr matters here; its result is not used, and a
		// duplicate scene action is only logged.
		checkIr();
		if (DeviceTool.isAddedScene(context, sceneNo, airNo, order)) {
			LogUtil.e(TAG, "switchAction()-情景[" + sceneNo + "]已经选择了该设备["
					+ airNo + "]的动作order[" + order + "]");
		}
	}

	/**
	 * 绑定红外事件
	 * 
	 * @param v
	 */
	public void bindIrEvent(View v) {
		if (order == null) {
			LogUtil.e(TAG, "bindIrEvent()-没有选择设备动作");
			ToastUtil.showToast(context, R.string.not_select_device_action);
			return;
		}
		// Stops before any binding when no infrared record matches airNo and the current order;
		// checkIr has already shown the toast.
		if (!checkIr()) {
			return;
		}
		// The progress dialog is shown only for the types that go through BindAction; types 1 and
		// 5 just broadcast and finish.
		if (functionType == 2
				|| functionType == 3
				|| functionType == 4) {
			MyDialog.show(context, progDialog);
		}
		// The switch runs off the UI thread, and it reads functionType, order and airNo as they
		// are when the thread runs.
		new Thread() {
			@Override
			public void run() {
				switch (functionType) {
				case 2:
				case 3:
					bindAction.bindZCL(order, airNo, 0, keyAction, keyNo);
					break;
				case 1:
					// Type 1 (scene) returns the choice to the device-action screen with flag 117,
					// airNo as deviceInfoNo, and the order.
					Intent intent = new Intent(Constat.selectdeviceaction_action);
					intent.putExtra("flag", 117);
					intent.putExtra("deviceInfoNo", airNo);
					intent.putExtra("order", order);
					BroadcastUtil.sendBroadcast(context,intent);
					finish();
					break;
				case 5:
					// Type 5 (linkage) sends the action with value and direction 0. It then
					// broadcasts flag -3 on selectdeviceaction_action so the receiver there can
					// close its screen.
					intent = new Intent(Constat.linkage_edit_action);
					intent.putExtra("flag", 117);
					intent.putExtra("deviceInfoNo", airNo);
					intent.putExtra("order", order);
					intent.putExtra("value", 0);
					intent.putExtra("direction", 0);
					BroadcastUtil.sendBroadcast(context,intent);
					BroadcastUtil.sendBroadcast(context, -3, Constat.selectdeviceaction_action);
					finish();
					break;
				case 4:
					// crontab comes from the "crontab" extra and is dereferenced here, so callers
					// must supply it whenever functionType is 4.
					crontab.setOrder(order);
					crontab.setDeviceIndex(airNo);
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
		// Releases the dialog, BindAction and receiver before finishing; onDestroy calls
		// releaseResource again, and its null checks skip the dialog and BindAction the second
		// time.
		releaseResource();
		finish();
		System.gc();
	}

	/** Initialize title view. */
	private void initTitleView() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(R.string.select_device_action);
	}

	/** 初始化模式映射和控件 */
	private void init() {
		modelMap = new HashMap<String, String>();
		modelMap.put("0", "4");
		modelMap.put("1", "1");
		modelMap.put("2", "2");
		modelMap.put("3", "3");
		modelMap.put("4", "5");

		modelNameMap = new HashMap<String, String>();
		modelNameMap.put("0", getString(R.string.hot));
		modelNameMap.put("1", getString(R.string.cool));
		modelNameMap.put("2", getString(R.string.pluswet));
		modelNameMap.put("3", getString(R.string.wind));
		modelNameMap.put("4", getString(R.string.auto));

		plushotimageview = (ImageView) findViewById(R.id.plushotimageview);
		plushottext = (TextView) findViewById(R.id.plushottextview);
		refrigerationiv = (ImageView) findViewById(R.id.refrigerationiv);
		refrigerationtext = (TextView) findViewById(R.id.refrigerationtv);
		pluswetiv = (ImageView) findViewById(R.id.pluswetiv);
		pluswettext = (TextView) findViewById(R.id.pluswettv);
		openwindiv = (ImageView) findViewById(R.id.openwindiv);
		openwindtext = (TextView) findViewById(R.id.openwindtv);
		automaticiv = (ImageView) findViewById(R.id.automaticiv);
		automatictext = (TextView) findViewById(R.id.automatictv);
		temp_value = (TextView) findViewById(R.id.temp_value);
		learn_temp_down = (ImageButton) findViewById(R.id.learn_temp_down);
		learn_temp_up = (ImageButton) findViewById(R.id.learn_temp_up);
		learn_air_model = (TextView) findViewById(R.id.learn_air_model);
		airpowerofflearn = (ImageButton) findViewById(R.id.airpowerofflearn);
		airpoweronlearn = (ImageButton) findViewById(R.id.airpoweronlearn);

		learn_temp_down.setOnClickListener(this);
		learn_temp_up.setOnClickListener(this);
		learn_air_model.setOnClickListener(this);
		airpowerofflearn.setOnClickListener(this);
		airpoweronlearn.setOnClickListener(this);

		// Highlights the starting mode (modelIndex 4) and draws the other four modes as
		// unselected.
		for (int i = 0; i < 5; i++) {
			if (i == modelIndex) {
				setModelImage(1, i);
			} else {
				setModelImage(0, i);
			}
		}
	}

	/** Sets the model image. */
	private void setModelImage(int status, int index) {
		// Status 0 shows the "01" drawable with white text, and status 1 shows the "02" drawable
		// with modelchoosecolor. Any other status, or an index outside 0..4, changes nothing.
		switch (index) {
		case 0:
			if (status == 0) {
				plushotimageview.setImageResource(R.drawable.plushot01);
				plushottext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				plushotimageview.setImageResource(R.drawable.plushot02);
				plushottext.setTextColor(modelchoosecolor);
			}
			break;

		case 1:
			if (status == 0) {
				refrigerationiv.setImageResource(R.drawable.refrigeration01);
				refrigerationtext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				refrigerationiv.setImageResource(R.drawable.refrigeration02);
				refrigerationtext.setTextColor(modelchoosecolor);
			}
			break;

		case 2:
			if (status == 0) {
				pluswetiv.setImageResource(R.drawable.pluswet01);
				pluswettext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				pluswetiv.setImageResource(R.drawable.pluswet02);
				pluswettext.setTextColor(modelchoosecolor);
			}
			break;

		case 3:
			if (status == 0) {
				openwindiv.setImageResource(R.drawable.openwind01);
				openwindtext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				openwindiv.setImageResource(R.drawable.openwind02);
				openwindtext.setTextColor(modelchoosecolor);
			}
			break;

		case 4:
			if (status == 0) {
				automaticiv.setImageResource(R.drawable.automatic01);
				automatictext.setTextColor(modelunchoosecolor);
			} else if (status == 1) {
				automaticiv.setImageResource(R.drawable.automatic02);
				automatictext.setTextColor(modelchoosecolor);
			}
			break;
		}
	}

	/** Check ir. */
	private boolean checkIr() {
		// Looks up a learned infrared record by device number and order. The result is true only
		// when one exists, and then any toast on screen is dismissed.
		DeviceInfraredDao dao = new DeviceInfraredDao(context);
		DeviceInfrared deviceIr = dao.selectDeviceInfoByDeviceInfoNo(airNo,
				order);
		boolean flag = false;
		if (deviceIr == null) {
			LogUtil.e(TAG, "checkIr()-还没有学习红外airNo=" + airNo + ",order=" + order);
			ToastUtil.showToast(context, R.string.ir_not_set);
		} else {
			ToastUtil.dismissToast();
			flag = true;
		}
		return flag;
	}

	/**
	 * 释放资源
	 */
	private void releaseResource() {
		if (progDialog != null) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
			// Nulled after dismissal so a second releaseResource call skips it.
			progDialog = null;
		}
		if (bindAction != null) {
			bindAction.unReceiver();
			bindAction = null;
		}
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.learn_temp_down:
			// Temperature changes only in modes 0 and 1 and stays within 17..30. Example: mode 1
			// at 26 gives 25 and order "2" + "1" + "22" + "25" = "212225"; at 17 the press does
			// nothing.
			if ((temp > minTemp)
					&& (modelIndex == 0 || modelIndex == 1)) {
				temp_value.setText((--temp) + "°");
				order = "2" + modelMap.get(modelIndex + "") + "22" + temp;
			}

			// The highlight is redrawn even when the press changed nothing, which restores it
			// after a power button cleared or moved it.
			for (int i = 0; i < 5; i++) {
				if (i == modelIndex) {
					setModelImage(1, i);
				} else {
					setModelImage(0, i);
				}
			}

			break;
		
		case R.id.learn_temp_up:

			// Mirror of the down button with the 30 ceiling: mode 0 at 29 gives 30 and order "2" +
			// "4" + "22" + "30" = "242230".
			if (temp < maxTemp
					&& (modelIndex == 0 || modelIndex == 1)) {
				temp_value.setText((++temp) + "°");
				order = "2" + modelMap.get(modelIndex + "") + "22" + temp;
			}

			for (int i = 0; i < 5; i++) {
				if (i == modelIndex) {
					setModelImage(1, i);
				} else {
					setModelImage(0, i);
				}
			}
			break;
		

		case R.id.learn_air_model:
			// Cycles 0→1→2→3→4→0.
			modelIndex++;
			if (modelIndex >= 5) {
				modelIndex = 0;
			}

			for (int i = 0; i < 5; i++) {
				if (i == modelIndex) {
					setModelImage(1, i);
				} else {
					setModelImage(0, i);
				}
			}

			// Modes 0 and 1 use the kept temperature. The other modes always send and show 26, but
			// the temp field is left unchanged. Example: temp 20 in mode 1, then mode 2 gives
			// order "222226" and shows 26°; cycling on to mode 0 gives "242220" and shows 20°
			// again.
			if (modelIndex == 0 || modelIndex == 1) {
				order = "2" + modelMap.get(modelIndex + "") + "22" + temp;
				temp_value.setText(temp + "°");
			} 
			else {
				order = "2" + modelMap.get(modelIndex + "") + "2226";
				temp_value.setText("26°");
			}

			break;

		case R.id.airpowerofflearn:
			isTurnOn = false;
			// Uses a fixed order and clears every mode highlight; modelIndex is left as it was.
			order = "262226";
			for (int i = 0; i < 5; i++) {
				setModelImage(0, i);
			}

			break;

		case R.id.airpoweronlearn:
			isTurnOn = true;
			// Highlights the mode at index 4 without changing modelIndex, so the next mode press
			// advances from the previous modelIndex.
			order = "272226";
			for (int i = 0; i < 5; i++) {
				if (i == 4) {
					setModelImage(1, i);
				} else {
					setModelImage(0, i);
				}
			}

			break;

		}
	}

	@Override
	protected void onResume() {
		// Applies the current skin to each listed layout; mSettingManager ends up holding the
		// manager for the last one.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
