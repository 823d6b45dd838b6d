/*
 * Edits one device's name and room, and shows a test toggle, a setup link or an energy-reminder
 * switch depending on its type and app id. onCreate builds deviceInfo from the intent's
 * DeviceItem, replaces it with the stored row when one exists, and then runs init to fill the
 * views. save checks the name and sends a modify request through TableManageAction; deviceTest
 * builds a ZCL command on a worker thread and sends it through DcAction. Both results come back as
 * broadcasts on Constat.deviceModify_action. The receiver closes the progress dialog, updates
 * test_cb, sends a second request for endpoint 2, or finishes, using the shared fields deviceInfo,
 * isEdit2Endpoint and actionType.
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
import android.util.Log;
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
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.bo.EnergySave;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SceneAction;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.EnergySaveDao;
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

/**
 * Also serves as the room list's item listener, which initRoomList registers on the list once the
 * rooms have loaded.
 */
public class DeviceEditActivity extends Activity implements AdapterView.OnItemClickListener{

	private static final String TAG = "DeviceEditActivity";

	private SkinSettingManager mSettingManager;

	/**
	 * View ids that onResume reskins, one SkinSettingManager per view found.
	 */
	private int[] layouts = new int[] { R.id.background_ll };
	private LinearLayout[] layout;
	private Context context;

	private DeviceInfoDao deviceInfoDao; // 设备表操作

	/**
	 * Static, so it is shared by every instance; onCreate reassigns it, and the receiver, the
	 * deviceTest thread, save and edit2Endpoint all read it.
	 */
	private static DeviceInfo deviceInfo; // 操作的设备信息
	private EditText deviceName_et; // 名称
	private CheckBox energyRemind_cb; // 节能提醒
	private ListView listview; // 房间
	private ChoiceRoomAdapter choiceRoomAdapter;
	private CheckBox test_cb; // 测试
	private BroadcastReceiver receiver;

	private Handler mHandler;
	private Dialog progDialog;
	private TableManageAction tableManageAction; // 增删改设备服务
	private DcAction dcAction; // 设备控制服务

	/**
	 * Set by save for the types whose second endpoint must follow, and cleared by edit2Endpoint
	 * before it sends, so the next success broadcast reaches finish().
	 */
	private boolean isEdit2Endpoint = false;

	/**
	 * roomNo is the room currently picked in the list; oldRoomNo is the list item's room at open,
	 * which the receiver compares against to see whether the room changed.
	 */
	private int roomNo;
	private int oldRoomNo;

	/**
	 * The flag 132 branch acts only while this is 0, and save sets it to 0 before each request.
	 */
	private static int actionType = 0; // 0修改设备

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit);
		context = this;
		// Checks event 257 first, whatever its flag, and only then dispatches on flag 127, 132,
		// 142 or -3; any other broadcast is ignored.
		receiver = new BroadcastReceiver() { // 接收广播

			@Override
			public void onReceive(Context context, Intent intent) {
				int flag = intent.getIntExtra("flag", -1);
				int event = intent.getIntExtra("event", -1);
				LogUtil.d(TAG, "onReceive()-接收到广播flag=" + flag + ",event=" + event);
				if (event == 257) {
					long[] param = intent.getLongArrayExtra("param");
					if (param != null && param.length > 0) {
						// param[0] must match this device's number; when param has at least three
						// values, param[2] above 0 checks the test box. Type 8 and app id 14 skip
						// this, so their progress dialog stays open.
						if (deviceInfo.getDeviceInfoNo() == param[0]) {
							if (test_cb != null) {
								if (deviceInfo.getDeviceType() != 8
										&& deviceInfo.getAppDeviceId() != 14) {
									MyDialog.dismiss(progDialog, mHandler); // 隐藏进度框
									if (param.length > 2) {
										test_cb.setChecked(param[2] > 0);
									}
								}
							}
						}
					}
				} else if (flag == 127) {
					MyDialog.dismiss(progDialog);
					// Event 0 shows success and closes; event 1 shows update_device_error; any
					// other event shows system_error and keeps the screen open.
					if (event == 0) {
						ToastUtil.showToast(context, R.string.success);
						finish();
					} else if (event == 1) {
						ToastUtil.showToast(context, R.string.update_device_error);
					} else { // 失败
						ToastUtil.showToast(context, R.string.system_error);
					}
				} else if (flag == 132) {
					if (actionType == 0) {
						if (event == 0) {
							// Compares against the room captured in onCreate, so a room change
							// together with SceneAction.isAddScene ends the edit here without
							// touching endpoint 2.
							if (oldRoomNo != deviceInfo.getRoomNo()) { // 房间改变了
								if (SceneAction.isAddScene(deviceInfo.getAppDeviceId())) { // 要添加到场景
									MyDialog.dismiss(progDialog, mHandler);
									ToastUtil.showToast(context, R.string.update_success);
									LogUtil.d(TAG, "onReceive()-不需要修改房间情景。");
									finish();
									return;
								}
							}
							int deviceType = deviceInfo.getDeviceType();
							int appDeviceId = deviceInfo.getAppDeviceId();
							int endpoint = deviceInfo.getEndPoint();
							// Example: a type 8 device on endpoint 1 whose save set
							// isEdit2Endpoint. The first success calls edit2Endpoint, which sends
							// the endpoint 2 request and returns 0, so this broadcast returns and
							// waits. On the second success the flag is already false, so the code
							// goes on to finish(). When no endpoint 2 row exists, the method
							// returns 1 and the screen closes at once.
							if ((deviceType == 8
									|| appDeviceId == 14
									|| deviceType == 35
									|| appDeviceId == 13)
									&& endpoint == 1) {
								if (isEdit2Endpoint) { // 编辑第二子设备
									if (edit2Endpoint() == 0) {
										return;
									}
								}
							}
							MyDialog.dismiss(progDialog, mHandler);
							ToastUtil.showToast(context, R.string.update_success);
							LogUtil.d(TAG, "onReceive()-不需要修改房间情景。");
							finish();
						} else if (event == 256) {
							MyDialog.dismiss(progDialog, mHandler);
							// Event 256 gets the timeout text; any other event appends its code,
							// e.g. event 5 shows the createDevice_fail text followed by "[5]".
							ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
						} else {
							MyDialog.dismiss(progDialog, mHandler);
							ToastUtil.show(context, mHandler, context
									.getString(R.string.createDevice_fail) + "[" + event
									+ "]", 1);
						}
					}
				} else if (flag == 142) {
					// Reply to deviceTest's command. On event 0 the box flips, and this flip is
					// the only place the test state changes, because deviceTest undoes the click's
					// own toggle.
					MyDialog.dismiss(progDialog, mHandler);
					if (event == 0) {
						MyDialog.dismiss(progDialog, mHandler);
						if (test_cb != null) {
							test_cb.setChecked(!test_cb.isChecked());
						}
					} else if (event == 256) {
						ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
					} else {
						ToastUtil.show(context, mHandler, context.getString(R.string.fail)
								+ "[" + event + "]", 1);
					}
				} else if (flag == -3) {
					finish();
				}
			}
		};
		// The same action string is passed to tableManage and zclControl, so their replies land in
		// this receiver; onDestroy unregisters it.
		BroadcastUtil.recBroadcast(receiver, context, Constat.deviceModify_action);

		DeviceItem deviceItem = (DeviceItem) getIntent().getSerializableExtra(
				"deviceItem");

		// Reset on every open; with no deviceItem extra, every field keeps the DeviceInfo
		// defaults.
		deviceInfo = new DeviceInfo();
		deviceInfoDao = new DeviceInfoDao(context);
		if (deviceItem != null) {

			deviceInfo.setDeviceInfoNo(deviceItem.getDeviceNo());
			deviceInfo.setDeviceType(deviceItem.getDeviceType());
			deviceInfo.setDeviceName(deviceItem.getDeviceName());
			deviceInfo.setAppDeviceId(deviceItem.getAppDeviceId());
			deviceInfo.setRoomNo(deviceItem.getRoomNo());

			// Taken from the list item before the stored row may replace deviceInfo, so the
			// room-change test in the receiver uses the item's room.
			oldRoomNo = deviceInfo.getRoomNo();
			roomNo = oldRoomNo;
			// 数据库查询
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
	 * @ClassName: {@link DeviceEditActivity}
	 * @Description: 房间列表点击事件监听器
	 *               {@link DeviceEditActivity#initRoomList()}的回调<br>
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The Room comes from the row view's tag_room tag. Clicking the room already picked does
		// nothing; otherwise the new room is written into deviceInfo and sent with the next save.
		Room room = (Room) view.getTag(R.id.tag_room);
		int no = room.getRoomNo();
		if (no != roomNo) {
			roomNo = no;
			deviceInfo.setRoomNo(roomNo);
			choiceRoomAdapter.refreshList(roomNo);
		}
	}

	/**
	 * @Title: deviceTest
	 * @Description: 测试设备
	 * @param @param v [参数说明]
	 * @return void [返回类型说明]
	 */
	public void deviceTest(View v) {
		LogUtil.d(TAG, "deviceTest()-发送测试指令");

		CheckBox cb = (CheckBox) v;
		// Reverts the toggle the click itself made; the box changes state only when the flag 142
		// reply arrives.
		cb.setChecked(!cb.isChecked());
		// Runs DAO queries, the online check and command building off the UI thread; dialog and
		// toast work goes through mHandler.
		new Thread() {
			public void run() {
				DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
				int deviceinfoNo = deviceInfo.getDeviceInfoNo();
				int deviceType = deviceInfo.getDeviceType();
				int appDeviceId = deviceInfo.getAppDeviceId();

				// 设备是否在线
				if (Constat.checkOffline) {
					BoYunAction orviboAction = new BoYunAction();
					// Runs only when Constat.checkOffline is set; any non-zero result counts as
					// offline and stops before a command is built.
					if (orviboAction.isDeviceOnline(deviceinfoNo, context) != 0) { // 设备不在线
						ToastUtil.show(context, mHandler, R.string.device_offLine_error,
								1);
						LogUtil.e(TAG, "设备不在线，无法控制");
						return;
					}
				}
				// Default for types not matched below: order "010012" with value 2.
				String testExeOrder = "0100" + "12";
				int testValue = 2;
				if (deviceType == 0
						|| deviceType == 2
						|| appDeviceId == 1
						|| appDeviceId == 257) { // 普通照明
					DeviceStatus deviceStatus = deviceStatusDao
							.selectDeviceInfoByDeviceInfoNo(deviceinfoNo);
					// Light toggle: a current status above 0 sends 0, otherwise 255. A missing
					// status row counts as off.
					testExeOrder = "0100" + "01";
					if (deviceStatus != null && deviceStatus.getStatus() > 0) {
						testValue = 0;
					} else {
						testValue = 255;
					}
				} else if (deviceType == 34
						|| appDeviceId == 515) { // 新窗帘
					DeviceStatus deviceStatus = deviceStatusDao
							.selectDeviceInfoByDeviceInfoNo(deviceinfoNo);
					LogUtil.d(TAG, "新窗帘类型,当前状态为：" + deviceStatus);
					// Curtain: status 100 sends order 18 with value 1; any other status, or no
					// status row, sends 17 with value 0.
					if (deviceStatus != null && deviceStatus.getStatus() == 100) {
						testValue = 1;
						testExeOrder = "0100" + "18";
					} else {
						testValue = 0;
						testExeOrder = "0100" + "17";
					}

				} else if (deviceType == 36
						|| appDeviceId == 254) { // 门锁类型
					DeviceStatus deviceStatus = deviceStatusDao
							.selectDeviceInfoByDeviceInfoNo(deviceinfoNo);
					LogUtil.d(TAG, "门锁类型,当前状态为：" + deviceStatus);
					// Lock: only status 2 sends order 02 with value 0. Status 1, all other
					// statuses and no status row send 03 with value 1.
					if (deviceStatus == null || deviceStatus.getStatus() == 1) {
						testValue = 1;
						testExeOrder = "0200" + "03";
					} else if (deviceStatus.getStatus() == 2) {
						testValue = 0;
						testExeOrder = "0200" + "02";
					} else {
						testValue = 1;
						testExeOrder = "0200" + "03";
					}
				}
				LogUtil.d(TAG, "testValue=" + testValue + ",testExeOrder=" + testExeOrder);
				// Starts at 17 bytes and grows as needed. getZCL writes the command into it and
				// returns 0 on success; position() is then the byte count, so after flip() the get
				// copies exactly the written bytes.
				IoBuffer lightCtrZcl = IoBuffer.allocate(17).setAutoExpand(true);
				ZCLAction zclAction = new ZCLAction(context);
				int ret = zclAction.getZCL(testExeOrder, testValue, 0, deviceinfoNo,
						lightCtrZcl); // lightCtrZcl是输出值
				if (ret == 0) {
					byte[] out = new byte[lightCtrZcl.position()];
					lightCtrZcl.flip();
					lightCtrZcl.get(out);
					VibratorUtil.setVirbrator(context);
					// Posted because this runs on the worker thread; the receiver dismisses the
					// dialog on the flag 142 or event 257 reply.
					mHandler.post(new Runnable() {
						public void run() {
							MyDialog.show(context, progDialog);
						}
					});
					dcAction.zclControl(out, Constat.deviceModify_action, false);
				} else {
					ToastUtil.show(context, mHandler, R.string.system_error, 1);
				}

			};
		}.start();
	}

	/**
	 * 跳转到配置
	 * 
	 * @param v
	 */
	public void mSetup(View v) {
		// 0 means offline and 1 online; 2 shows a not-found toast but still opens the setup page.
		// Types 5, 6 and 31 take the stored IR status, and the other types map an online result of
		// 0 to 1 and any other result to 0.
		int testIrOnLineFlag;
		int deviceType = deviceInfo.getDeviceType();
		int appDeviceId = deviceInfo.getAppDeviceId();

		final Intent intent = new Intent();
		final int deviceInfoNo = deviceInfo.getDeviceInfoNo();
		final String deviceInfoName = deviceInfo.getDeviceName();
		deviceInfo.getExtAddr();
		intent.putExtra("deviceInfoNo", deviceInfoNo);

		// 判断设备是否在线
		if (deviceType == 5
				|| deviceType == 6
				|| deviceType == 31) {
			DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
			testIrOnLineFlag = deviceStatusDao.selectIrDeviceStatus(deviceInfoNo);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.e("deviceInfoNo", String.valueOf(deviceInfoNo));
		} else {
			BoYunAction oAction = new BoYunAction();
			if (oAction.isDeviceOnline(deviceInfoNo, context) == 0) {
				testIrOnLineFlag = 1;
			} else {
				testIrOnLineFlag = 0;
			}
		}
		if (testIrOnLineFlag == 0) {
			ToastUtil.showToast(context, R.string.device_offLine_error);
			LogUtil.e(TAG, "设备不在线，无法控制");
		} else {
			if (testIrOnLineFlag == 2) {
				ToastUtil.showToast(context, R.string.device_notFound_error);
				LogUtil.e(TAG, "设备不存在，无法控制");
			}
			// Picks the setup screen by type or app id; all branches carry deviceInfoNo, which was
			// set on the intent before these checks.
			if (deviceType == 5) { // 空调
				intent.setClass(this, AirSetActivity.class);
				intent.putExtra("deviceInfoNo", deviceInfoNo);
				intent.putExtra("deviceType", deviceType);
				intent.putExtra("deviceInfoName", deviceInfoName);
			} else if (deviceType == 6) { // 电视
				intent.setClass(this, TvSetActivity.class);
				intent.putExtra("deviceInfoNo", deviceInfoNo);
				intent.putExtra("deviceType", deviceType);
				intent.putExtra("deviceInfoName", deviceInfoName);
			} else if (deviceType == 31) { // 机顶盒
				intent.setClass(this, StbSetActivity.class);
				intent.putExtra("deviceType", deviceType);
				intent.putExtra("deviceInfoName", deviceInfoName);
			} else if (appDeviceId == 6 || deviceType == 23) { // 遥控板
				intent.setClass(this, RemoteActivity.class);

			} else if ((appDeviceId == 12)
					|| (appDeviceId == 33)
					|| (appDeviceId == 32)
					|| deviceType == 33 || deviceType == 92 || deviceType == 91) {
				intent.setClass(this, KeypanelActivity.class);
				intent.putExtra("deviceInfoNo", deviceInfoNo);
				// A panel that initTest matched by its type alone gets that type's app id: type
				// 33 three keys (12), 92 four keys (33), 91 curtain box (32).
				intent.putExtra("appDeviceId", appDeviceId == 12 || appDeviceId == 33 || appDeviceId == 32
						? appDeviceId : deviceType == 33 ? 12 : deviceType == 92 ? 33 : 32);

			} else if (appDeviceId == 13 || deviceType == 35) { // 可视对讲
				intent.setClass(this, IntercomSetNumActivity.class);
			}
			new Thread() {
				public void run() {
					startActivity(intent);
				};
			}.start();

		}
	}

	/**
	 * 查看绑定信息
	 * 
	 * @param v
	 */
	public void showBindedInfo(View v) {
		// Opens RemoveBindActivity with the device's number, name and app id, read from the shared
		// deviceInfo on the new thread.
		new Thread() {
			public void run() {

				Intent intent = new Intent(DeviceEditActivity.this,
						RemoveBindActivity.class);
				intent.putExtra("deviceInfoNo", deviceInfo.getDeviceInfoNo());
				intent.putExtra("deviceInfoName", deviceInfo.getDeviceName());
				intent.putExtra("appDeviceId", deviceInfo.getAppDeviceId());

				startActivity(intent);
			};
		}.start();
	}

	/**
	 * 
	 * @Title: back
	 * @Description: 返回
	 * @param @param v [参数说明]
	 * @return void [返回类型说明]
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * @Title: save
	 * @Description: 保存
	 * @return void [返回类型说明]
	 */
	private void save() {

		// When checks are on, IR types are offline if their stored IR status is 0; other types are
		// offline if the online check returns non-zero. Either way the edit is not sent.
		if (Constat.checkOffline) {
			if (DeviceTool.isIrDevice(deviceInfo.getDeviceType())) {
				DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
				if (deviceStatusDao.selectIrDeviceStatus(deviceInfo.getDeviceInfoNo()) == 0) {
					ToastUtil.showToast(context, R.string.device_offLine_error);
					LogUtil.e(TAG, "设备不在线，无法控制");
					return;
				}
			} else {
				if (new BoYunAction().isDeviceOnline(deviceInfo.getDeviceInfoNo(),
						context) != 0) { // 设备不在线
					ToastUtil.show(context, R.string.device_offLine_error, 1);
					return;
				}
			}
		}

		// The length limit counts GBK bytes, so 8 Chinese characters (16 bytes) pass and 9 (18
		// bytes) fail, while plain ASCII allows 16 characters. If GBK encoding fails, the platform
		// default charset is used.
		int addNameLen = -1;
		String deviceName = deviceName_et.getText().toString().trim();
		try {
			addNameLen = deviceName.getBytes("GBK").length;
		} catch (Exception e) {
			addNameLen = deviceName.getBytes().length;
		}

		// Checks run in order: empty name, more than 16 bytes, then invalid characters; only the
		// first failure is reported.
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
			deviceInfo.setDeviceName(deviceName);
			deviceInfo.getRoomNo();

			int deviceInfoNo = deviceInfo.getDeviceInfoNo();
			int deviceType = deviceInfo.getDeviceType();
			int appDeviceId = deviceInfo.getAppDeviceId();

			// The stored row is compared with the edited copy; when DeviceTool reports them equal,
			// update_device_error is shown and nothing is sent.
			DeviceInfo oldDeviceInfo = deviceInfoDao
					.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
			if (DeviceTool.isDeviceEqual(deviceInfo, oldDeviceInfo)) { // 基本相同
				ToastUtil.showToast(context, R.string.update_device_error);
			} else {
				// A type of 65535 is replaced by DeviceTool before sending; the locals above still
				// hold the old type, so the endpoint test below sees 65535.
				if (deviceInfo.getDeviceType() == 65535) {
					DeviceTool.setDeviceType(deviceInfo);
				}
				// The receiver only acts on this flag for endpoint 1 of types 8 and 35 and app ids
				// 14 and 13. For type 100 and app ids 35 and 264 the flag is set, but the receiver
				// finishes after the first success.
				if (deviceType == 8
						|| appDeviceId == 14
						|| deviceType == 35
						|| appDeviceId == 13
						|| deviceType == 100
						|| appDeviceId == 35
						|| appDeviceId == 264) {
					isEdit2Endpoint = true;
				} else {
					isEdit2Endpoint = false;
				}

				actionType = 0;
				MyDialog.show(context, progDialog);
				VibratorUtil.setVirbrator(context);
				// Shows the dialog first; the result is expected as a broadcast on
				// deviceModify_action, and the receiver dismisses the dialog.
				tableManageAction.tableManage(deviceInfo, 3,
						1, Constat.deviceModify_action);
			}
		}
	}

	/**
	 * 编辑第二子设备
	 */
	private int edit2Endpoint() {
		// Finds the sibling with the same extended address on endpoint 2 and copies the edited
		// name and room onto it. Returns 0 when that request is sent and 1 when no sibling row
		// exists.
		DeviceInfo device2 = deviceInfoDao
				.selDeviceByAddressAndEndPoint(deviceInfo.getExtAddr(),
						2);
		if (device2 != null) {
			device2.setDeviceName(deviceInfo.getDeviceName());
			device2.setRoomNo(deviceInfo.getRoomNo());

			isEdit2Endpoint = false;
			tableManageAction.tableManage(device2, 3, 1,
					Constat.deviceModify_action);
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * @Title: init
	 * @Description: 初始化
	 * @return void [返回类型说明]
	 */
	private void init() {
		// initObj must run first, because the handler, dialog and action objects it creates are
		// used by the later steps and by the receiver.
		initObj();
		initBar();
		initDeviceName();
		initRoomList();
		initTest();
		initEnergySaving();
	}

	/**
	 * @Title: initObj
	 * @Description: 初始化对象
	 * @return void [返回类型说明]
	 */
	private void initObj() {
		mHandler = new Handler();
		progDialog = MyDialog.getMyDialog(context);

		tableManageAction = new TableManageAction(context);
		dcAction = new DcAction(context);
	}

	/**
	 * @Title: initBar
	 * @Description: 初始化标题栏
	 * @return void [返回类型说明]
	 */
	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.device_edit_title);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * @Title: initDeviceName
	 * @Description: 初始化设备名称
	 * @return void [返回类型说明]
	 */
	private void initDeviceName() {
		deviceName_et = (EditText) findViewById(R.id.deviceName_et);
		String deviceInfoName = deviceInfo.getDeviceName();
		deviceName_et.setText(deviceInfoName);
		if (deviceInfoName != null) {
			deviceName_et.setSelection(deviceInfoName.length());
		}
	}

	/**
	 * @Title: initRoomList
	 * @Description: 初始化房间列表
	 * @return void [返回类型说明]
	 */
	private void initRoomList() {

		// Rooms load in the background. The first result creates the adapter with roomNo selected
		// and attaches it to room_lv; the else branch would refresh it with oldRoomNo.
		AsyncTask<Void, Void, List<Room>> as = new AsyncTask<Void, Void, List<Room>>() {

			@Override
			protected List<Room> doInBackground(Void... params) {
				RoomDao roomDao = new RoomDao(context);
				List<Room> roomList = roomDao.selAllRoom();
				return roomList;
			}

			@Override
			protected void onPostExecute(List<Room> result) {
				if (choiceRoomAdapter == null) {
					choiceRoomAdapter = new ChoiceRoomAdapter(DeviceEditActivity.this,
							result, roomNo);
					ListView room_lv = (ListView) findViewById(R.id.room_lv);
					room_lv.setOnItemClickListener(DeviceEditActivity.this);
					room_lv.setAdapter(choiceRoomAdapter);
				} else {
					choiceRoomAdapter.refreshList(result, oldRoomNo);
				}

			}

		};
		as.execute();
	}

	/**
	 * @Title: initTest
	 * @Description: 初始化测试
	 * @return void [返回类型说明]
	 */
	private void initTest() {
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		TextView setup_tv = (TextView) findViewById(R.id.setup_tv);
		test_cb = (CheckBox) findViewById(R.id.test_cb);
		int deviceType = deviceInfo.getDeviceType();
		int appDeviceId = deviceInfo.getAppDeviceId();
		int deviceInfoNo = deviceInfo.getDeviceInfoNo();
		// 空调或电视机，遥控场景，四键场景，三键场景
		if (deviceType == 5 || deviceType == 6
				|| deviceType == 23 || deviceType == 31
				|| deviceType == 33 || deviceType == 35
				|| deviceType == 91 || deviceType == 92
				|| appDeviceId == 6 || appDeviceId == 12
				|| appDeviceId == 33 || appDeviceId == 13
				|| appDeviceId == 32) { // 红外、场景设备，没有测试
			setup_tv.setVisibility(View.VISIBLE);
			linearlayout.setVisibility(View.GONE);

			TextView bind_tv = (TextView) findViewById(R.id.bind_tv);

			if (deviceType == 5) {// 空调
				setup_tv.setText(R.string.air_set);
			} else if (deviceType == 6) {// 电视
				setup_tv.setText(R.string.tv_set);
			} else if (deviceType == 31) {// 机顶盒
				setup_tv.setText(R.string.stb_set);
			} else if (deviceType == 23 || appDeviceId == 6) {// 遥控
				bind_tv.setVisibility(View.VISIBLE);
				setup_tv.setText(R.string.remote_set);
			} else if (deviceType == 35 || appDeviceId == 13) {// 可视对讲
				DeviceInfo intercomDevice = deviceInfoDao
						.selectDeviceInfoByDeviceInfoNo(deviceInfo.getDeviceInfoNo());
				// Reads the stored row again. Endpoint 1 gets the bind link and intercom setup;
				// any other endpoint makes the row invisible rather than gone.
				if (intercomDevice.getEndPoint() == 1) {
					bind_tv.setVisibility(View.VISIBLE);
					setup_tv.setText(R.string.visual_talk_set);
				} else
					findViewById(R.id.linearlayout).setVisibility(View.INVISIBLE);
			} else if (deviceType == 33 || appDeviceId == 12) {// 三键
				bind_tv.setVisibility(View.VISIBLE);
				bind_tv.setText(R.string.threekeypadbindedInfo);
				setup_tv.setText(R.string.three_scenePanel_set);
			} else if (deviceType == 92 || appDeviceId == 33) {// 四键
				bind_tv.setVisibility(View.VISIBLE);
				bind_tv.setText(R.string.fourkeypadbindedInfo);
				setup_tv.setText(R.string.four_scenePanel_set);
			} else if (deviceType == 91 || appDeviceId == 32) {// 窗帘控制盒
				bind_tv.setVisibility(View.VISIBLE);
				bind_tv.setText(R.string.curtainpadbindedInfo);
				setup_tv.setText(R.string.curtain_scenePanel_set);
			}

		} else if ((deviceType <= 4) || (deviceType == 8)
				|| (deviceType == 32) || (deviceType == 34)
				|| (deviceType == 100)
				|| (appDeviceId == 0) || (appDeviceId == 1) || (appDeviceId == 258)
				|| (appDeviceId == 261) || (appDeviceId == 2) || (appDeviceId == 256)
				|| (appDeviceId == 14)
				|| (appDeviceId == 515)
				|| (appDeviceId == 35)) {
			setup_tv.setVisibility(View.GONE);
			linearlayout.setVisibility(View.VISIBLE);
			DeviceStatus deviceStatus = new DeviceStatusDao(context)
					.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);

			int value = 0;
			if (deviceStatus != null)
				value = deviceStatus.getStatus();
			if (deviceType == 34
					|| (appDeviceId == 515)) { // 新窗帘
				test_cb.setChecked(value == 0);
			} else {
				test_cb.setChecked(value > 0);
			}
		} else { // 其它设备
			setup_tv.setVisibility(View.GONE);
			linearlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @Title: initEnergySaving
	 * @Description: 初始化出门节能
	 * @return void [返回类型说明]
	 */
	private void initEnergySaving() {
		LinearLayout jn_ll = (LinearLayout) findViewById(R.id.jn_ll);
		// Hidden unless DeviceTool says this type and app id need an energy notice.
		jn_ll.setVisibility(View.GONE);
		if (DeviceTool.isNeedEnertyNotice(deviceInfo.getDeviceType(),
				deviceInfo.getAppDeviceId())) {
			jn_ll.setVisibility(View.VISIBLE);
			energyRemind_cb = (CheckBox) findViewById(R.id.jn_cb);

			final int deviceInfoNo = deviceInfo.getDeviceInfoNo();

			EnergySave energysave = new EnergySaveDao(context)
					.selEnergySave(deviceInfoNo);

			if (energysave != null) {
				// Notice 0 means remind and shows checked; a device with no energy row also starts
				// checked.
				if (energysave.getNotice() == 0) {
					energyRemind_cb.setChecked(true); // 选中表示提醒
				} else {
					energyRemind_cb.setChecked(false);
				}
			} else {
				energyRemind_cb.setChecked(true); // 选中表示提醒
			}

			energyRemind_cb.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Written at once on each click (0 when checked, 1 when not), separately from
					// save.
					EnergySaveDao energysavedao = new EnergySaveDao(context);
					if (energyRemind_cb.isChecked()) {
						energysavedao.disNotice(deviceInfoNo, 0);
					} else {
						energysavedao.disNotice(deviceInfoNo, 1);
					}
				}
			});

		}
	}

	/** ************************************皮肤相关************************************ */
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the layout array and reapplies the skin to each id in layouts on every resume,
		// then sets the application's activity flag to 127.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(127);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate and dismisses the dialog before clearing
		// the reference.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
	}

}
