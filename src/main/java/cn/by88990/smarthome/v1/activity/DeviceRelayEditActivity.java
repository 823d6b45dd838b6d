/*
 * Edits a stored relay device's name, room and type (light or plug seat), and sends a switch test
 * command to it. onCreate registers a broadcast receiver under Constat.deviceRelayEditActivity,
 * builds deviceInfo from the intent's DeviceItem or the stored record, and calls init to wire the
 * views. save validates the input and sends a table-manage request, and deviceTest builds a ZCL
 * frame on a worker thread and sends it through dcAction. Replies arrive as broadcasts, which the
 * receiver turns into dialog dismissal, toasts, the test checkbox state or finishing the screen.
 * deviceInfo and actionType are static fields, so each new instance overwrites them.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ChoiceRoomAdapter;
import cn.by88990.smarthome.v1.adapter.RelayChoicelDeviceTypeAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

@SuppressWarnings("unused")
public class DeviceRelayEditActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private static final String TAG = "DeviceRelayEditActivity";
	private Context context;
	private static DeviceInfo deviceInfo;
	private int oldRoomNo;
	private Dialog progDialog;
	private Handler mHandler;

	private int[] layouts = {R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	private DeviceInfoDao deviceInfoDao;
	private TableManageAction tableManageAction;
	private DcAction dcAction;
	private EditText deviceName_et;
	private ChoiceRoomAdapter choiceRoomAdapter;
	private CheckBox test_cb;

	private int type = 1;
	private int roomNo;
	private static int actionType = 0;

	
	/**
	 * Dispatches on the "flag" and "event" extras; an intent without "flag" yields -1, which
	 * matches no branch. Flag 127 finishes on event 0 and otherwise shows an error toast. Flag 132
	 * is handled only while actionType is 0, as set by save: event 0 succeeds and finishes, 256
	 * reports a timeout, and any other event shows the failure text with the code, e.g. "[3]".
	 * Flag 142 does nothing, and -3 finishes.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播flag=" + flag + ",event="
					+ event);
			if (flag == 255) {// 设备状态上报
				if (event == 257) {
					long params[] = intent.getLongArrayExtra("param");
					// A state report counts only when params[0] equals this device's number and
					// the device type is not 8 and the app id is not 14. The length check guards
					// params[2]: {no, x, 0} unchecks the test box and {no, x, 1} checks it.
					if (params != null && params.length > 0) {
						if (deviceInfo.getDeviceInfoNo() == params[0]
								&& test_cb != null && deviceInfo.getDeviceType() != 8&&deviceInfo.getAppDeviceId() != 14) {
							MyDialog.dismiss(progDialog, mHandler);
							if (params.length > 2) {
								test_cb.setChecked(params[2] > 0);
							}
						}
					}
				}
			} else if (flag == 127) {
				MyDialog.dismiss(progDialog);
				if (event == 0) {
					finish();
				} else if (event == 1) {
					ToastUtil.showToast(context, R.string.update_device_error);
				} else {
					ToastUtil.showToast(context, R.string.system_error);
				}
			}else if (flag == 132) {// 设备表操作结果
				if (actionType == 0) {// 编辑设备
					if (event == 0) {
						MyDialog.dismiss(progDialog, mHandler);
						ToastUtil.showToast(context, R.string.update_success);
						LogUtil.d(TAG, "onReceive()-不需要修改房间情景。");
						finish();
					} else if (event == 256) {// 超时
						MyDialog.dismiss(progDialog, mHandler);
						ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
					} else {
						MyDialog.dismiss(progDialog, mHandler);
						ToastUtil.show(context, mHandler,
								context.getString(R.string.createDevice_fail) + "[" + event + "]",
								1);
					}
				}
			} else if (flag == 142) {
			
			}else if (flag == -3) {
				finish();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_relay_edit);
		context = this;
		
		// The receiver is registered before init so replies to any later request are caught;
		// onDestroy unregisters it.
		BroadcastUtil.recBroadcast(receiver, context, Constat.deviceRelayEditActivity);
		
		DeviceItem deviceItem = (DeviceItem) getIntent().getSerializableExtra(
				"deviceItem");
		// Filled from the list item first, then replaced by the full stored record when there is
		// one.
		deviceInfo = new DeviceInfo();
		deviceInfoDao = new DeviceInfoDao(context);
		if (deviceItem != null) {
			deviceInfo.setDeviceInfoNo(deviceItem.getDeviceNo());
			deviceInfo.setDeviceType(deviceItem.getDeviceType());
			deviceInfo.setDeviceName(deviceItem.getDeviceName());
			deviceInfo.setAppDeviceId(deviceItem.getAppDeviceId());
			deviceInfo.setRoomNo(deviceItem.getRoomNo());
			
			// oldRoomNo keeps the room the device had on entry, and roomNo tracks the current
			// selection. Without a DeviceItem, both stay 0.
			oldRoomNo = deviceInfo.getRoomNo();
			roomNo = oldRoomNo;
			
			
			// Read before init, so no later write replaces the user's choices; a device no longer
			// stored keeps the list item's values.
			DeviceInfo stored = deviceInfoDao
					.selectDeviceInfoByDeviceInfoNo(deviceInfo.getDeviceInfoNo());
			if (stored != null) {
				deviceInfo = stored;
			}
		}
		init();
	}

	/**
	 * The Room comes from the row's tag_room tag. Tapping the room already chosen changes nothing;
	 * otherwise the choice is stored in deviceInfo and the list redraws its highlight.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Room room = (Room) arg1.getTag(R.id.tag_room);
		int no = room.getRoomNo();
		if (no != roomNo) {
			roomNo = no;
			deviceInfo.setRoomNo(roomNo);
			choiceRoomAdapter.refreshList(roomNo);
		}
	}

	public void deviceTest(View v) {
		LogUtil.d(TAG, "deviceTest()-发送测试指令");
		CheckBox cb = (CheckBox) v;
		// A checkbox flips itself before its click handler runs, so this restores the previous
		// state. The box then changes only when a state report arrives through the receiver.
		cb.setChecked(!cb.isChecked());

		// Runs off the UI thread. The dialog is shown through mHandler.post and toasts are given
		// mHandler, because views must be touched on the main thread.
		new Thread() {
			@Override
			public void run() {
				final int deviceinfoNo = deviceInfo.getDeviceInfoNo();
				if (Constat.checkOffline) {
					BoYunAction orviboAction = new BoYunAction();
					int isOnline = orviboAction.isDeviceOnline(deviceinfoNo, context);
					if (isOnline != 0) {// 0为在线
						ToastUtil.show(context, mHandler, R.string.device_offLine_error, 1);
						LogUtil.e(TAG, "设备不在线，无法控制");
						return;
					}
				}
				// The buffer auto-expands in case getZCL writes more than 17 bytes. The byte array
				// is sized from position() before flip: after 12 bytes are written, position is
				// 12, flip sets the limit to 12 and position to 0, and get copies exactly those 12
				// bytes. Reading position after flip would give 0.
				IoBuffer lightCtrZcl = IoBuffer.allocate(17);
				lightCtrZcl.setAutoExpand(true);
				String ctrData = "0100" + "12";
				ZCLAction zClAction = new ZCLAction(context);
				int status = zClAction.getZCL(ctrData, 2, 0,
						deviceinfoNo, lightCtrZcl);
				if (status == 0) {
					final byte[] bytes = new byte[lightCtrZcl
							.position()];
					lightCtrZcl.flip();
					lightCtrZcl.get(bytes);
					VibratorUtil.setVirbrator(context);
					mHandler.post(new Runnable() {
						public void run() {
							MyDialog.show(context, progDialog);
						}
					});
					dcAction.zclControl(bytes, Constat.deviceRelayEditActivity,false);

				} else {// 数据组装错误
					ToastUtil.show(context, mHandler, R.string.system_error, 1);
				}
			}
		}.start();
	}

	public void back(View v) {
		finish();
	}

	private void save() {
		// Online status is checked two ways. For IR devices a stored status of 0 means offline;
		// for other devices any non-zero result from isDeviceOnline means offline. Either case
		// stops the save.
		if(Constat.checkOffline){
			if(DeviceTool.isIrDevice(deviceInfo.getDeviceType())){
				DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
				int onlineStatus = deviceStatusDao.selectIrDeviceStatus(deviceInfo.getDeviceInfoNo());
				if(onlineStatus == 0){
					ToastUtil.showToast(context, R.string.device_offLine_error);
					LogUtil.e(TAG, "设备不在线，无法控制");
					return;
				}
			}else{
				BoYunAction orviboAction = new BoYunAction();
				int isOnline = orviboAction.isDeviceOnline(deviceInfo.getDeviceInfoNo(), context);
				if (isOnline != 0){
					ToastUtil.show(context, R.string.device_offLine_error,1);
					return;
				}
			}
		}
		String deviceName = deviceName_et.getText().toString().trim();
		int deviceNameLen = 0;
		// The length is counted in GBK bytes, falling back to the default charset if GBK is
		// unavailable. With the 16-byte limit below, 8 Chinese characters (2 bytes each) pass and
		// 9 are refused, while 16 ASCII letters pass.
		try {
			deviceNameLen = deviceName.getBytes("GBK").length;
		} catch (Exception e) {
			deviceNameLen = deviceName.getBytes().length;
		}
		if (deviceName == null || deviceName.equals("")) {
			ToastUtil.showToast(context, R.string.device_name_null_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称为空");
		} else if (deviceNameLen > 16) {
			ToastUtil.showToast(context, R.string.device_name_tooLong_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称过长");
		} else if (StringUtil.checkInvalidChars(deviceName) == -1) {
			ToastUtil.showToast(context, R.string.device_name_illegal_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
		} else {
			deviceInfo.setDeviceName(deviceName);
			int newRoomNo = oldRoomNo;
			if (deviceInfo.getRoomNo() > 0) {
				newRoomNo = deviceInfo.getRoomNo();
			}
			
			int deviceNo  = deviceInfo.getDeviceInfoNo();
			// The edited deviceInfo is compared against the stored record. When isDeviceEqual
			// reports them equal, only update_device_error is shown and nothing is sent.
			DeviceInfo oDevice = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceNo);
			DeviceInfo dInfo = deviceInfo;
			if (DeviceTool.isDeviceEqual(dInfo, oDevice)){
				ToastUtil.showToast(context, R.string.update_device_error);
			} else {
			
				if (deviceInfo.getDeviceType() != 65535) {// 65535为未知设备类型
					DeviceTool.setDeviceType(deviceInfo);
					// actionType is set to 0 before sending, so the receiver processes the flag
					// 132 reply to this request.
					actionType = 0;
					MyDialog.show(context, progDialog);
					VibratorUtil.setVirbrator(context);
					tableManageAction.tableManage(
							deviceInfo,
							3,
							1,
							Constat.deviceRelayEditActivity);
				} else {
					ToastUtil.showToast(context, R.string.device_type_null_error);
				}
			}
		}
	}

	/**
	 * The row order here must match the adapter's rows. The numeric type itself is read from each
	 * row's content description in initDeviceTypes.
	 */
	private String[] obtainDeviceTypes() {
		String deviceTypes[] = { context.getString(R.string.light),
				context.getString(R.string.plugseat)};
		return deviceTypes;
	}

	private void init() {
		// initObj runs first so the handler, dialog and action objects exist before any button,
		// room click or broadcast can use them.
		initObj();
		initBar();
		initDeviceName();// 初始化设备名称
		initRoomList();// 初始化房间列表
		initDeviceTypes();// 初始化设备类型列表
		initTest();// 初始化开关测试
	}

	private void initObj() {
		mHandler = new Handler();
		progDialog = MyDialog.getMyDialog(context);
		tableManageAction = new TableManageAction(context);
		dcAction = new DcAction(context);
	}

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.device_edit_title);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				save();
			}
		});
	}

	private void initDeviceName() {
		deviceName_et = (EditText) findViewById(R.id.deviceName_et);
		String deviceInfoName = deviceInfo.getDeviceName();
		deviceName_et.setText(deviceInfoName);
		// This places the cursor after the existing name; the null check avoids calling length on
		// a missing name.
		if (deviceInfoName != null) {
			deviceName_et.setSelection(deviceInfoName.length());
		}
	}

	private void initRoomList() {
		// Rooms load in the background. The first result builds the adapter with roomNo
		// highlighted and attaches it with this activity as the click listener; any later result
		// refreshes the adapter and highlights oldRoomNo.
		new AsyncTask<Void, Void, List<Room>>() {
			protected List<Room> doInBackground(Void... params) {
				return new RoomDao(context).selAllRoom();
			}

			protected void onPostExecute(List<Room> result) {
				if(choiceRoomAdapter == null){
					choiceRoomAdapter = new ChoiceRoomAdapter(
							DeviceRelayEditActivity.this, result, roomNo);
					ListView room_lv = (ListView) findViewById(R.id.room_lv);
					room_lv.setOnItemClickListener(DeviceRelayEditActivity.this);
					room_lv.setAdapter(choiceRoomAdapter);
				}else{
					choiceRoomAdapter.refreshList(result, oldRoomNo);
				}
			}
		}.execute();
	}

	private void initDeviceTypes() {
		final RelayChoicelDeviceTypeAdapter relaySelDeviceTypeAdapter = new RelayChoicelDeviceTypeAdapter(
				DeviceRelayEditActivity.this, obtainDeviceTypes(),
				deviceInfo.getDeviceType());
		ListView deviceTypes_lv = (ListView) findViewById(R.id.choice_devicetype_lv);
		deviceTypes_lv.setAdapter(relaySelDeviceTypeAdapter);
		deviceTypes_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The type number is parsed from the clicked row's content description, so
						// a non-numeric description would throw NumberFormatException. It is
						// written into deviceInfo right away, and save sends it.
						type = Integer.valueOf((String) arg1.getContentDescription());

						LogUtil.d(TAG, "onItemClick()-type[" + type + "]");
						deviceInfo.setDeviceType(type);
						relaySelDeviceTypeAdapter.setData(type);
					}
				});
	}

	private void initTest() {
		test_cb = (CheckBox) findViewById(R.id.test_cb);
		int deviceNo = deviceInfo.getDeviceInfoNo();
		DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
		DeviceStatus deviceStatus = deviceStatusDao
				.selectDeviceInfoByDeviceInfoNo(deviceNo);
		// With no stored status row the box starts unchecked; any positive stored status checks
		// it.
		int mStatus = 0;
		if (deviceStatus != null) {
			mStatus = deviceStatus.getStatus();
		}
		test_cb.setChecked(mStatus > 0);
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
		BoYunApplication.getInstance().setActivityFlag(152);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the registration made in onCreate. The dialog is dismissed and its reference
		// cleared so a late broadcast cannot show it again.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
	}
}
