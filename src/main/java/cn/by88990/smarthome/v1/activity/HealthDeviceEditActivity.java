/*
 * Lets the user change a health device's name and UID, submits the change through
 * TableManageAction and saves it locally once a success broadcast arrives. onCreate registers the
 * receiver for Constat.deviceModify_action, copies the DeviceItem extra into a HealthDevices
 * record, and init fills the two edit fields from it. save checks both inputs, writes them into
 * that record, shows a progress dialog and sends the request. The receiver closes the dialog, and
 * only a reply with flag 132 and event 0 writes the record through HealthDeviceDao and closes the
 * screen. onDestroy unregisters the receiver and dismisses the dialog.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.DeviceModifyAction;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.healthy.bo.HealthDevices;
import cn.by88990.smarthome.v1.healthy.dao.HealthDeviceDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

/**
 * 健康设备编辑界面
 * 
 */
public class HealthDeviceEditActivity extends Activity {
	private static final String TAG = "HealthDeviceEditActivity";
	private Context context;
	private EditText healthDeviceName_et;
	private EditText healthDeviceUid_et;
	/**
	 * Created in initObj, shown by save and dismissed by the receiver or onDestroy.
	 */
	private Dialog progDialog;
	private DeviceModifyAction deviceModifyAction;
	/**
	 * The record being edited; save puts the new values into it and the receiver writes it to the
	 * database after success.
	 */
	private HealthDevices healthdevice;
	private TableManageAction tableManageAction;
	/**
	 * Passed to MyDialog and ToastUtil when the receiver closes the dialog and shows messages.
	 */
	private Handler mHandler;

	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_device_edit);
		context = this;
		// Registered before any request can be sent, so the reply to save is never missed.
		BroadcastUtil.recBroadcast(receiver, context, Constat.deviceModify_action);

		DeviceItem deviceItem = (DeviceItem) getIntent().getSerializableExtra(
				"deviceItem");
		healthdevice = new HealthDevices();
		// Without a DeviceItem extra the record stays empty and both fields start blank.
		if (deviceItem != null) {
			healthdevice.setDeviceName(deviceItem.getDeviceName());
			healthdevice.setDeviceNo(deviceItem.getDeviceNo() - 20000);// the device list shows health devices as 20000 + deviceNo
			healthdevice.setDeviceType(deviceItem.getDeviceType());
			healthdevice.setExtAddr(deviceItem.getExtAddr());
		}
		init();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Checks the name first, then the UID; each must be non-empty, at most 16 bytes in GBK and
	 * accepted by StringUtil.checkInvalidChars, and the first failure shows a toast and stops. Six
	 * Chinese characters are 12 GBK bytes and pass; nine are 18 and are rejected.
	 */
	private void save() {
		String deviceName = healthDeviceName_et.getText().toString().trim();
		String deviceid = healthDeviceUid_et.getText().toString().trim();

		int addNameLen = 0;
		try {
			// GBK counts a Chinese character as two bytes and ASCII as one; if the encoding cannot
			// be used, the platform default encoding is counted instead.
			addNameLen = deviceName.getBytes("GBK").length;
		} catch (Exception e) {
			addNameLen = deviceName.getBytes().length;
		}
		if (deviceName == null || deviceName.equals("")) {
			ToastUtil.showToast(context, R.string.device_name_null_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称为空");
		} else if (addNameLen > 16) {
			ToastUtil.showToast(context, R.string.device_name_tooLong_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称过长");
		} else if (StringUtil.checkInvalidChars(deviceName) == -1) {
			ToastUtil.showToast(context, R.string.device_name_illegal_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
		} else {
			// The new name is kept in the record even if the UID then fails; the record is
			// submitted only when both pass.
			healthdevice.setDeviceName(deviceName);
			
			int adddeviceidLen = 0;
			try {
				adddeviceidLen = deviceid.getBytes("GBK").length;
			} catch (Exception e) {
				adddeviceidLen = deviceid.getBytes().length;
			}
			if (deviceid == null || deviceid.equals("")) {
				ToastUtil.showToast(context, R.string.device_uid_null_error);
				LogUtil.e(TAG, "onClick()-修改设备-UID为空");
			} else if (adddeviceidLen > 16) {
				ToastUtil.showToast(context, R.string.device_uid_tooLong_error);
				LogUtil.e(TAG, "onClick()-修改设备-UID过长");
			} else if (StringUtil.checkInvalidChars(deviceid) == -1) {
				ToastUtil.showToast(context, R.string.device_uid_illegal_error);
				LogUtil.e(TAG, "onClick()-修改设备-UID包含非法字符");
			} else {
				healthdevice.setExtAddr(deviceid);
				// The dialog stays open until the broadcast reply arrives, because the result
				// comes back asynchronously under Constat.deviceModify_action.
				MyDialog.show(context, progDialog);
				VibratorUtil.setVirbrator(context);
				tableManageAction.tableManage(healthdevice,
						21, 1,
						Constat.deviceModify_action);
			}
		}
	}

	private void init() {
		// initObj runs first because save needs tableManageAction and progDialog.
		initObj();
		initBar();
		initDeviceName();
	}

	private void initObj() {
		mHandler = new Handler();
		progDialog = MyDialog.getMyDialog(context);
		tableManageAction = new TableManageAction(context);
	}

	private void initBar() {
		TextView tv = (TextView) findViewById(R.id.title_tv);
		tv.setText(R.string.device_edit_title);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		// The right-hand title button serves as the save button.
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				save();
			}
		});
	}

	// 设备名称
	private void initDeviceName() {
		healthDeviceName_et = (EditText) findViewById(R.id.healthDeviceName_et);
		String deviceInfoName = healthdevice.getDeviceName();
		healthDeviceName_et.setText(deviceInfoName);
		if (deviceInfoName != null) {
			// Places the cursor after the existing text so typing continues at the end.
			healthDeviceName_et.setSelection(deviceInfoName.length());
		}
		healthDeviceUid_et = (EditText) findViewById(R.id.healthDeviceUid_et);
		String deviceinfouid = healthdevice.getExtAddr();
		healthDeviceUid_et.setText(deviceinfouid);
		if (deviceinfouid != null) {
			healthDeviceUid_et.setSelection(deviceinfouid.length());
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
		// The application flag is set on every resume, not only on creation.
		BoYunApplication.getInstance().setActivityFlag(127);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is released here, so no broadcast reaches a
		// destroyed activity.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (deviceModifyAction != null) {
			deviceModifyAction.mFinish();
			deviceModifyAction = null;
		}
	}

	/**
	 * 接收设备发出来的广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to -1, which matches no result branch.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播flag=" + flag + ",event=" + event);
			// Only flag 132 is treated as the reply to this edit; flag -3 just closes the screen
			// and other flags are ignored.
			if (flag == 132) {
				if (event == 0) {// 修改设备成功
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.showToast(context, R.string.update_success);
					LogUtil.d(TAG, "onReceive()-不需要修改房间情景。");
					// The local record is written only after success, so a failed or timed-out
					// request leaves the stored record unchanged.
					HealthDeviceDao healthdevicedao = new HealthDeviceDao(context);
					healthdevicedao.updHealthDevice(healthdevice);
					finish();
				} else {
					// Event 256 shows the timeout message; any other non-zero event shows the
					// failure text with its code in brackets, such as "[5]".
					if (event == 256) {
						MyDialog.dismiss(progDialog, mHandler);
						ToastUtil.show(context, mHandler,
								R.string.timeOut_error,
								1);
					} else {
						MyDialog.dismiss(progDialog, mHandler);
						ToastUtil.show(
								context,
								mHandler,
								context.getString(R.string.createDevice_fail)
										+ "[" + event + "]",
								1);
					}
				}
			} else if (flag == -3) {
				finish();
			}
		}
	};
}
