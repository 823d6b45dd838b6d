/*
 * Lists devices waiting to join the network and lets the user allow or refuse them, sending
 * commands to the host through MinaService and keeping the local DAO tables in step. On start, a
 * worker thread builds the list from join-in rows of active type 2 that have device info. A looper
 * thread (ProgressData) parses the raw replies that MyReceiver forwards to it. Allowing first
 * reads tables; MyReceiver then drops selections already handled elsewhere and starts a chain in
 * which modifyDeviceJoinInTable sends a table-management command for cExtAddr and progressTM
 * handles the answer, moving on until the selection map is empty. Refusing sends a removal command
 * and deletes the device's local rows, and every UI change from a worker thread is posted to
 * mHandler on the main thread.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.DeviceJoinInAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.bo.DeviceJoinInReq;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceJoinInDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SendData;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemClickListener so that refreshList can register the activity itself on the
 * ListView.
 */
public class DeviceJoinInActivity extends Activity implements AdapterView.OnItemClickListener {

	private final static String TAG = "DeviceJoinInActivity";
	private Context context;
	private MyReceiver receiver;
	private List<DeviceJoinInReq> deviceJoinInReq_list;
	/**
	 * Selected devices keyed by extension address. The same instance is passed to
	 * DeviceJoinInAdapter in refreshList, and the allow chain consumes it key by key until it is
	 * empty.
	 */
	private Map<String, DeviceJoinInReq> selectedDeviceJoinIns_map = new HashMap<String, DeviceJoinInReq>();
	private BoYunApplication application;
	/**
	 * Set true by back and onKeyDown, and false when an allow starts. MyReceiver finishes the
	 * activity on a flag 10002 event only while this is true.
	 */
	private boolean isBack;

	/** 进度条 */
	private Dialog progDialog;
	private ReadTables readTables;
	/**
	 * Handler of the ProgressData looper thread. It is assigned inside that thread once the thread
	 * starts, and MyReceiver posts raw host replies to it.
	 */
	private Handler pHandler;
	/**
	 * Filled with the value 1 for every selected address when an allow starts, and emptied when a
	 * refusal starts.
	 */
	private Map<String, Integer> progressedDevicesMap;
	/**
	 * Address currently in the allow chain. It is chosen in MyReceiver's event 255 branch,
	 * advanced in progressTM, and read by modifyDeviceJoinInTable and the timeout message.
	 */
	private String cExtAddr;

	private DeviceJoinInAdapter deviceJoinInAdapter;

	/**
	 * Created without an explicit Looper while the activity is being constructed, so it runs on
	 * the main thread. Every list, adapter, popup and dialog change made from a worker thread is
	 * posted here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// releaseResource sets mHandler to null, so messages still queued after onDestroy do
			// nothing.
			if (mHandler != null)
				if (msg.what == 21) {
					LogUtil.w(TAG, "handleMessage()-重新发送修改设备入网表请求");
					// Message 21 resends the byte array in msg.obj only while Msg still reports a
					// pending "tm" entry for this handler, so a resend after the reply or after
					// the timeout is dropped.
					boolean hasWhat = Msg.hasWhat(mHandler, "tm");
					if (hasWhat)
						send((byte[]) msg.obj);
					else
						LogUtil.e(TAG, "handleMessage()-过了tm超时时间，不能重新发送修改设备入网表请求");
				} else if (msg.what == 22) {
					// Message 22 ends the pending request. The "tm" entry is removed so that
					// ProgressData ignores a late reply, and the popup and progress dialog close
					// with a failure toast naming cExtAddr.
					LogUtil.e(TAG, "handleMessage()-修改设备入网表超时cExtAddr[" + cExtAddr + "]");
					Msg.remove(mHandler, "tm");
					PopupWindowUtil.disPopup(popup);
					MyDialog.dismiss(progDialog);
					String toastText = "[" + cExtAddr + "]" + context.getString(R.string.fail);
					ToastUtil.show(context, toastText, 1);
				}
		}
	};

	private BroadcastReceiver myreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播flag=" + flag + ",event=" + event);
			// Only flag 132 is handled. Event 0 shows success, and any other event, including the
			// -1 default, shows failure.
			if (132 == flag) {
				if (event == 0)
					ToastUtil.show(context, R.string.success, 1);
				else
					ToastUtil.show(context, R.string.fail, 1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MinaService.DEVICEJOININACTIVITY_RUN_TYPE is 1 during creation, 2 once resumed and 0
		// after onDestroy.
		MinaService.DEVICEJOININACTIVITY_RUN_TYPE = 1;
		setContentView(R.layout.devices_join_in);
		LogUtil.d(TAG, "start onCreate()");
		System.gc();
		context = DeviceJoinInActivity.this;
		// Drops any receiver this instance already holds before registering a new one, so only one
		// MyReceiver listens on devicejoinin_action.
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context, Constat.devicejoinin_action);

		// initObj must run before the threads below start, because they use the dialog, maps and
		// list it prepares.
		initObj();
		initBar();

		// Starts the looper thread that creates pHandler; MyReceiver depends on it for raw
		// replies.
		new ProgressData().start();

		new Thread() {
			@Override
			public void run() {
				LogUtil.d(TAG, "onCreate()-启动刷新列表线程");
				// Only join-in rows with active type 2 are listed. progressTM later stores allowed
				// rows with type 3, and MyReceiver's logs treat types 3 and 4 as handled by
				// another client.
				List<DeviceJoinIn> deviceJoins = new DeviceJoinInDao(context)
						.selDeviceJoinInByActiveType(2);
				if (deviceJoins != null && deviceJoins.size() > 0) {
					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
					final List<DeviceJoinInReq> deviceJoinInReqs_list = new ArrayList<DeviceJoinInReq>();
					for (DeviceJoinIn deviceJoinIn : deviceJoins) {
						DeviceJoinInReq deviceJoinInReq = new DeviceJoinInReq();
						String extAddr = deviceJoinIn.getExtAddr();
						deviceInfos.clear();
						deviceInfos = deviceInfoDao.selDeviceByAddress(extAddr);
						// Addresses with no DeviceInfo row are skipped, so endpointNum is at least
						// 1. For example, three DeviceInfo rows for one address give endpointNum 3
						// and take the first row's appDeviceId.
						if (deviceInfos.size() > 0) {
							deviceJoinInReq.setAppDeviceId(deviceInfos.get(0).getAppDeviceId());
							deviceJoinInReq.setEndpointNum(deviceInfos.size());
							deviceJoinInReq.setExtAddr(deviceJoinIn.getExtAddr());
							deviceJoinInReq.setOperateType(0);
							deviceJoinInReqs_list.add(deviceJoinInReq);
						}
					}
					if (deviceInfos != null)
						deviceInfos.clear();
					if (deviceJoins != null)
						deviceJoins.clear();
					LogUtil.d(TAG, "onCreate()-在UI线程刷新列表");
					// The finished list replaces deviceJoinInReq_list only on the main thread,
					// where refreshList hands it to the adapter.
					final Handler handler = mHandler;
					if (handler != null)
					handler.post(new Runnable() {
						@Override
						public void run() {
							LogUtil.d(TAG, "onCreate()-UI_refresh");
							deviceJoinInReq_list = deviceJoinInReqs_list;
							refreshList();
						}
					});
				} else {
					test();
				}

				// Runs whether or not any rows were found. A request passed in the starting intent
				// is merged by receive, which skips it if it is already listed.
				Intent intent = getIntent();
				if (intent != null) {
					DeviceJoinInReq deviceJoinInReq = (DeviceJoinInReq) getIntent().getSerializableExtra(
							"deviceJoinInReq");
					if (deviceJoinInReq != null) {
						LogUtil.d(TAG, "onCreate()-进入后接收到主机发送过来的入网信息");
						receive(deviceJoinInReq);
					}
				}
			}
		}.start();
		LogUtil.d(TAG, "end onCreate()");
	}

	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e(TAG, "onResume()");
		/**************************** 加载换肤 **************************/
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(DeviceJoinInActivity.this, layout[i]);
			mSettingManager.initSkins();
		}
		MinaService.DEVICEJOININACTIVITY_RUN_TYPE = 2;
		application.setActivityFlag(18);
		if (selectedDeviceJoinIns_map == null)
			selectedDeviceJoinIns_map = new HashMap<String, DeviceJoinInReq>();
	}

	private PopupWindow popup;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only one detail popup is kept; clicking another row first dismisses the one already
		// shown.
		if (popup != null && popup.isShowing())
			popup.dismiss();
		popup = null;

		DeviceJoinInReq deviceJoinInReq = deviceJoinInReq_list.get(position);
		LogUtil.d(TAG, "选择了:" + deviceJoinInReq);
		String extAddr = deviceJoinInReq.getExtAddr();
		// Clicking a row makes it the only selection. Clearing the map rather than replacing it
		// keeps the instance that was given to the adapter.
		if (selectedDeviceJoinIns_map == null) {
			selectedDeviceJoinIns_map = new HashMap<String, DeviceJoinInReq>();
		} else
			selectedDeviceJoinIns_map.clear();
		selectedDeviceJoinIns_map.put(extAddr, deviceJoinInReq);
		deviceJoinInAdapter.notifyDataSetChanged();

		View djView = LayoutInflater.from(context).inflate(R.layout.device_joinin, null);
		TextView djInfo_tv = (TextView) djView.findViewById(R.id.djInfo_tv);
		int appDeviceId = deviceJoinInReq.getAppDeviceId();
		Resources res = context.getResources();
		String type;
		// Sensors are named by sensor type, and appDeviceId 1021 and 1022 replace the request's
		// device type with 38 and 39 before the lookup. If no name is found the id is shown in
		// hex; for example, 300 gives "0x12c".
		if (DeviceTool.isSensor(appDeviceId)) {
			int sType = deviceJoinInReq.getDeviceType();
			if (appDeviceId == 1021)
				sType = 38;
			else if (appDeviceId == 1022) {
				sType = 39;
			}
			type = DeviceTool.getSensorTypeName(res, sType);
		} else
			type = Constat.getAppDeviceIdType(res, appDeviceId);

		if (type == null || type.length() == 0)
			type = "0x" + Integer.toHexString(appDeviceId);
		String text = res.getString(R.string.device_join_in_address) + ":" + deviceJoinInReq.getExtAddr() + "\n"
				+ res.getString(R.string.device_join_in_deviceType) + ":" + type + "\n"
				+ res.getString(R.string.device_join_in_endpoint_num) + ":" + deviceJoinInReq.getEndpointNum();
		djInfo_tv.setText(text);
		// Popup size and position scale a 480x800 layout by resolution[0] and resolution[1]. With
		// 720 and 1280, integer division gives width 720*469/480 = 703, height 1280*411/800 = 657,
		// x 16 and y 315.
		int[] resolution = PhoneTool.obtainResolution(context);

		int width = resolution[0] * 469 / 480;
		int height = resolution[1] * 411 / 800;
		int posX = resolution[0] * 11 / 480;
		int posY = resolution[1] * 197 / 800;
		popup = new PopupWindow(djView, width, height);
		PopupWindowUtil.initPopup(popup, context.getResources().getDrawable(R.drawable.door_lock_bg), 0);
		popup.showAtLocation(djView, Gravity.NO_GRAVITY, posX, posY);
	}

	/**
	 * Same steps as allowDevicesJoinIn but without its empty-selection check, so it depends on a
	 * row having been selected first, as onItemClick does.
	 */
	public void allowDeviceJoinIn(View v) {
		LogUtil.d(TAG, "allowDeviceJoinIn()");
		MyDialog.show(context, progDialog);
		isBack = false;
		if (readTables == null)
			readTables = new ReadTables(context);
		new Thread() {
			@Override
			public void run() {
				// Each selected address is recorded before the read. The read's outcome comes back
				// through MyReceiver's flag 10002 branch, whose event 255 path starts the
				// table-modify chain.
				int[] tableNos = { 1, 3, 15, 22 };
				progressedDevicesMap.clear();
				for (String extAddr : selectedDeviceJoinIns_map.keySet())
					progressedDevicesMap.put(extAddr, 1);
				readTables.read(tableNos, Constat.devicejoinin_action, 1);
			}
		}.start();
	}

	/**
	 * Refuses one device. The worker sends the removal through refuseJoinIn and, on send result 0,
	 * removes the matching row from the list on the main thread.
	 */
	public void refuseDeviceJoinIn(View v) {
		LogUtil.d(TAG, "refuseDeviceJoinIn()");
		MyDialog.show(context, progDialog);
		new Thread() {
			@Override
			public void run() {
				if (progressedDevicesMap != null)
					progressedDevicesMap.clear();
				// Needs at least one selected device; when several are selected, only the first
				// key the HashMap yields is refused.
				final String refuseExtAddr = (String) selectedDeviceJoinIns_map.keySet().toArray()[0];
				int sendResult = refuseJoinIn(refuseExtAddr);
				if (sendResult == 0)
					try {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								int pos = -1;
								for (int i = 0; i < deviceJoinInReq_list.size(); i++)
									if (deviceJoinInReq_list.get(i).getExtAddr().equals(refuseExtAddr)) {
										pos = i;
										break;
									}
								if (pos != -1 && pos < deviceJoinInReq_list.size())
									deviceJoinInReq_list.remove(pos);
								deviceJoinInAdapter.notifyDataSetChanged();
								ToastUtil.show(context, R.string.reject_success, 1);
								PopupWindowUtil.disPopup(popup);
							}
						});
						LogUtil.i(TAG, "refuseDeviceJoinIn()-发送剔除设备请求成功，则认为剔除设备成功");
					} catch (Exception e) {
						e.printStackTrace();
					}
				// The progress dialog is dismissed after either result. On failure, refuseJoinIn
				// has already posted the reject_fail toast.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						MyDialog.dismiss(progDialog);
					}
				});
			}
		}.start();
	}

	/**
	 * Allows every selected device. With no selection it only shows a toast; otherwise it shows
	 * the progress dialog and reads tables on a worker thread, leaving the rest to MyReceiver and
	 * progressTM.
	 */
	public void allowDevicesJoinIn(View v) {
		LogUtil.d(TAG, "allowDevicesJoinIn()");
		if (selectedDeviceJoinIns_map == null || selectedDeviceJoinIns_map.size() == 0) {
			LogUtil.e(TAG, "allowDevicesJoinIn()-没有选择允许入网的设备");
			ToastUtil.show(context, R.string.no_select_device_join_in, 1);
			return;
		}
		MyDialog.show(context, progDialog);
		// Clearing isBack stops MyReceiver from treating the coming table events as the end of a
		// back press.
		isBack = false;
		if (readTables == null)
			readTables = new ReadTables(context);
		new Thread() {
			@Override
			public void run() {
				int[] tableNos = { 1, 3, 15, 22 };
				progressedDevicesMap.clear();
				for (String extAddr : selectedDeviceJoinIns_map.keySet())
					progressedDevicesMap.put(extAddr, 1);
				readTables.read(tableNos, Constat.devicejoinin_action, 1);
			}
		}.start();
	}

	public void checkDevice(View v) {

		// The checkbox's tag holds the device address, and isChecked already reflects the new
		// state after the tap.
		CheckBox checkBox = (CheckBox) v;
		final String extAddr = (String) checkBox.getTag();
		LogUtil.d(TAG, "checkDevice()-extAddr=" + extAddr);
		boolean isCheck = checkBox.isChecked();

		// 设备被选中
		if (isCheck) {
			// The request is looked up by address in the displayed list; an address that is not
			// listed leaves the selection unchanged.
			for (DeviceJoinInReq deviceJoinInReq : deviceJoinInReq_list) {
				if (deviceJoinInReq.getExtAddr().equals(extAddr)) {
					selectedDeviceJoinIns_map.put(extAddr, deviceJoinInReq);
					break;
				}
			}
		} else
			// 设备被取消选中
			selectedDeviceJoinIns_map.remove(extAddr);
		LogUtil.d(TAG, "checkDevice()-selectedDeviceJoinIns_map=" + selectedDeviceJoinIns_map);
		deviceJoinInAdapter.notifyDataSetChanged();
	}

	// 全选
	public void checkAllDevice() {
	}

	public void deviceType(View v) {

		// Here the clicked view carries the CheckBox as its tag and the address as its content
		// description. The box is toggled by hand, so isCheck is the state it is about to take.
		CheckBox checkBox = (CheckBox) v.getTag();
		String extAddr = (String) v.getContentDescription();

		LogUtil.d(TAG, "deviceType()-extAddr=" + extAddr);

		boolean isCheck = !checkBox.isChecked();
		// 设备被选中
		if (isCheck) {
			LogUtil.d(TAG, "deviceType()-选中了[" + extAddr + "]设备");
			checkBox.setChecked(true);
			for (DeviceJoinInReq deviceJoinInReq : deviceJoinInReq_list) {
				if (deviceJoinInReq.getExtAddr().equals(extAddr)) {
					selectedDeviceJoinIns_map.put(extAddr, deviceJoinInReq);
					break;
				}
			}
		} else {
			// 设备被取消选中
			checkBox.setChecked(false);
			LogUtil.d(TAG, "deviceType()-取消选择[" + extAddr + "]设备");
			selectedDeviceJoinIns_map.remove(extAddr);
		}
		LogUtil.d(TAG, "deviceType()-selectedDeviceJoinIns_map=" + selectedDeviceJoinIns_map);
		deviceJoinInAdapter.notifyDataSetChanged();
	}

	public void back(View v) {
		isBack = true;
		LogUtil.d(TAG, "back()");
		pressBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.d(TAG, "onKeyDown()");
		boolean flag = false;
		// Only the first key-down of the back key is handled, so a held key does not run pressBack
		// repeatedly. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isBack = true;
			pressBack();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * Prepares shared state for a fresh start. Existing collections are cleared rather than
	 * replaced, a previous pHandler's looper is stopped, and the progress dialog is made
	 * non-cancelable so it stays until code dismisses it.
	 */
	private void initObj() {
		application = BoYunApplication.getInstance();
		application.setActivityFlag(18);
		if (selectedDeviceJoinIns_map == null)
			selectedDeviceJoinIns_map = new HashMap<String, DeviceJoinInReq>();
		else
			selectedDeviceJoinIns_map.clear();
		if (deviceJoinInReq_list == null)
			deviceJoinInReq_list = new ArrayList<DeviceJoinInReq>();
		else
			deviceJoinInReq_list.clear();
		if (pHandler != null) {
			pHandler.getLooper().quit();
			pHandler = null;
		}
		progressedDevicesMap = new HashMap<String, Integer>();

		progDialog = MyDialog.getMyDialog(context);
		progDialog.setCancelable(false);
	}

	private void initBar() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.device_join_in);
		((ImageButton) findViewById(R.id.right_tv)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Adds a pushed join-in request unless the list already holds one with the same address and
	 * device type; a new device type for a known address becomes its own row. The refresh is
	 * posted to mHandler because this is also called from the onCreate worker thread.
	 */
	private void receive(final DeviceJoinInReq deviceJoinInReq) {
		if (deviceJoinInReq == null || deviceJoinInReq_list == null)
			return;
		String extAddr = deviceJoinInReq.getExtAddr();
		boolean joininFlag = false;
		for (DeviceJoinInReq deviceReq : deviceJoinInReq_list)
			if (deviceReq.getExtAddr().equals(extAddr) && deviceReq.getDeviceType() == deviceJoinInReq.getDeviceType()) {
				LogUtil.w(TAG, "receive()1-列表中已存在[" + deviceJoinInReq.getExtAddr() + "]设备");
				joininFlag = true;
				break;
			}
		if (!joininFlag) {
			deviceJoinInReq_list.add(deviceJoinInReq);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshList();
				}
			});
		}
	}

	// 改变设备入网表后处理方法
	private void progressTM(byte[] receData) {
		// Byte 7 of the reply is the result code, read as unsigned. For example, a byte of 0x80
		// gives rt 128 and the toast suffix "[tm-128]".
		int rt = receData[7] & 0xFF;
		if (rt == 0) {
			LogUtil.i(TAG, "progressTM()-主机返回表操作处理成功结果");
			try {
				// On success the join-in row is stored with active type 3, and the address leaves
				// the selection before the list is updated.
				new DeviceJoinInDao(context).updDeviceJoinInByAddress(3, cExtAddr);
				selectedDeviceJoinIns_map.get(cExtAddr).getAppDeviceId();
				selectedDeviceJoinIns_map.remove(cExtAddr);
				final String doneAddr = cExtAddr;

				mHandler.post(new Runnable() {
					public void run() {
						// 从后往前删除，避免下标错位
						for (int k = deviceJoinInReq_list.size() - 1; k >= 0; k--)
							if (doneAddr.equals(deviceJoinInReq_list.get(k).getExtAddr()))
								deviceJoinInReq_list.remove(k);
						refreshList();

						// An empty selection ends the chain with allow_success. That toast helper
						// also clears pending messages, the popup and the dialog.
						if (selectedDeviceJoinIns_map.size() <= 0)
							toast(R.string.allow_success);
						else {
							// 还有选中的设备，继续操作
							cExtAddr = getNextDeviceExtAddr(cExtAddr);
							if (cExtAddr == null) {
								LogUtil.e(TAG, "progressTM()-获取到的设备地址为空，系统异常selectedDeviceJoinIns_map=" + selectedDeviceJoinIns_map
										+ ",deviceJoinInReq_list=" + deviceJoinInReq_list);
							} else {
								LogUtil.d(TAG, "progressTM()-还有插座需要表操作，操作下一个被选中的入网设备[" + cExtAddr + "]");
								try {
									// A result of -1 means no join-in row exists for the next
									// address, so the chain stops with a toast naming it.
									if (modifyDeviceJoinInTable(true) == -1) {
										toast("设备入网表查询不到[" + cExtAddr + "]设备2");
									}
								} catch (Exception e) {
									toast(R.string.system_error, "[3]");
								}
							}
						}
					}
				});
			} catch (IOException e) {
			}
		} else {
			LogUtil.e(TAG, "progressTM()-修改设备入网表失败。错误码：" + rt);
			// On a non-zero code the chain stops, and the remaining selection stays as it is.
			final String text = context.getString(R.string.fail) + "[tm-" + rt + "]";
			mHandler.post(new Runnable() {
				public void run() {
					ToastUtil.show(context, text, 1);
					MyDialog.dismiss(progDialog);
				}
			});
		}
	}

	/**
	 * Returns 0 once a command has been built and sent, or -1 when no join-in row exists for
	 * cExtAddr. Any earlier "tm" entry is removed first so that only one request is tracked, and
	 * Msg.send registers the new one before the sending thread starts.
	 */
	private int modifyDeviceJoinInTable(boolean sendNow) throws Exception {
		Msg.remove(mHandler, "tm");
		int hasRow = -1;
		DeviceJoinInDao deviceJoinInDao = new DeviceJoinInDao(context);
		DeviceJoinIn deviceJoinIn = deviceJoinInDao.selDeviceJoinIn(cExtAddr);
		if (deviceJoinIn != null) {
			hasRow = 0;
			// The active type is set to 3 only on the object used to build the command. The stored
			// row changes in progressTM, after the host answers.
			deviceJoinIn.setActiveType(3);
			TableManagementReq tm = new TableManagementReq();
			byte[] tmCmd = tm.getTableManagementReq(1, deviceJoinIn, "deviceJoinIn");
			Msg.send(mHandler, "tm", tmCmd);
			send(tmCmd);
		}
		return hasRow;
	}

	/**
	 * @param cExtAddr
	 *            主要剔除该设备，释放相关的资源
	 * @return
	 */
	private int refuseJoinIn(String cExtAddr) {
		LogUtil.d(TAG, "要删除的设备地址" + cExtAddr);
		// Retries once after 50 ms if the first send returns non-zero. Only a final result of 0
		// leads to the local deletions.
		byte[] rtCmd = SendData.removeDeviceJoin(cExtAddr);
		int sendData = MinaService.send(rtCmd);
		if (sendData != 0) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			sendData = MinaService.send(rtCmd);
		}
		if (sendData == 0) {
			DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
			List<DeviceInfo> deviceInfos = deviceInfoDao.selDeviceByAddress(cExtAddr);
			if (deviceInfos != null && deviceInfos.size() > 0) {
				LogUtil.d(TAG, "删除本地设备extAddr=" + cExtAddr);
				deviceInfoDao.delDeviceByExtAddr(cExtAddr);
				// The device numbers of all removed DeviceInfo rows are gathered so their status
				// rows are deleted in one call; two rows numbered 5 and 6 give {5, 6}.
				int size = deviceInfos.size();
				int[] nos = new int[size];
				for (int i = 0; i < size; i++)
					nos[i] = deviceInfos.get(i).getDeviceInfoNo();

				new DeviceStatusDao(context).delDeviceStatusByDeviceNo(nos);
				deviceInfos.clear();
			}
			// A failure to delete the join-in row is ignored, and the returned send result still
			// counts as success.
			try {
				new DeviceJoinInDao(context).delDeviceJoinByExtAddr(cExtAddr);
			} catch (IOException e) {
			}
		} else {
			LogUtil.e(TAG, "onReceive()-发送剔除设备请求失败");
			mHandler.post(new Runnable() {
				public void run() {
					ToastUtil.show(context, R.string.reject_fail, 1);
				}
			});
		}
		return sendData;
	}

	/**
	 * Ignores its argument and returns whichever selected address the HashMap yields first, or
	 * null when nothing is selected.
	 */
	private String getNextDeviceExtAddr(String cExtAddr) {
		String tmpExtAddr = null;
		if (selectedDeviceJoinIns_map.size() > 0)
			tmpExtAddr = (String) selectedDeviceJoinIns_map.keySet().toArray()[0];
		return tmpExtAddr;
	}

	/**
	 * The first call creates the adapter with the shared list and selection map and registers this
	 * activity for row clicks. Later calls hand the current list to setData, and any exception is
	 * caught and printed.
	 */
	private void refreshList() {
		LogUtil.d(TAG, "start refreshList()");
		try {
			if (deviceJoinInAdapter == null) {
				deviceJoinInAdapter = new DeviceJoinInAdapter(context, deviceJoinInReq_list,
						selectedDeviceJoinIns_map);
				ListView deviceJoinIn_lv = (ListView) findViewById(R.id.deviceJoinIns_lv);
				deviceJoinIn_lv.setOnItemClickListener(DeviceJoinInActivity.this);
				deviceJoinIn_lv.setAdapter(deviceJoinInAdapter);
				LogUtil.d(TAG, "refreshList()-刷新界面deviceJoinInReq_list=" + deviceJoinInReq_list);
			} else {
				deviceJoinInAdapter.setData(deviceJoinInReq_list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG, "end refreshList()");
	}

	/**
	 * Sends off the calling thread, retrying once after 50 ms when MinaService.send returns
	 * non-zero. The retry's result is not checked.
	 */
	private void send(final byte[] cmd) {
		new Thread() {
			@Override
			public void run() {
				int sendData = MinaService.send(cmd);

				if (sendData != 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					MinaService.send(cmd);
				}
			}
		}.start();
	}

	/**
	 * With requests still listed, tables 1, 3, 6, 15 and 22 are read on devicemanage_action and
	 * finish is posted 20 ms later. With an empty list, or with mHandler already released, the
	 * activity finishes at once.
	 */
	private void pressBack() {
		if (deviceJoinInReq_list != null && deviceJoinInReq_list.size() > 0) {
			if (readTables == null)
				readTables = new ReadTables(DeviceJoinInActivity.this);
			int[] tableNos = { 1, 3, 6, 15, 22 };
			readTables.read(tableNos, Constat.devicemanage_action, 1);
			if (mHandler != null)
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DeviceJoinInActivity.this.finish();
					}
				}, 20);
			else
				DeviceJoinInActivity.this.finish();
		} else {
			LogUtil.d(TAG, "back()-所有设备已入网");
			DeviceJoinInActivity.this.finish();
		}
	}

	/**
	 * Each toast overload runs on the main thread and first ends any pending work: the "tm" and
	 * "dc" entries, messages 9 and 10, the popup and the progress dialog. The overloads differ
	 * only in how the text is built; this one shows a string resource.
	 */
	private void toast(final int textId) {
		mHandler.post(new Runnable() {
			public void run() {
				Msg.remove(mHandler, "tm");
				Msg.remove(mHandler, "dc");
				mHandler.removeMessages(9);
				mHandler.removeMessages(10);
				PopupWindowUtil.disPopup(popup);
				MyDialog.dismiss(progDialog);
				ToastUtil.show(context, textId, 1);
			}
		});
	}

	/**
	 * Appends flag to the resource text; for example, system_error followed by "[3]".
	 */
	private void toast(final int textId, final String flag) {
		mHandler.post(new Runnable() {
			public void run() {
				Msg.remove(mHandler, "tm");
				Msg.remove(mHandler, "dc");
				mHandler.removeMessages(9);
				mHandler.removeMessages(10);
				PopupWindowUtil.disPopup(popup);
				MyDialog.dismiss(progDialog);
				String text = context.getString(textId) + flag;
				ToastUtil.show(context, text, 1);
			}
		});
	}

	/**
	 * Shows a ready-made string, such as the message naming an address with no join-in row.
	 */
	private void toast(final String text) {
		mHandler.post(new Runnable() {
			public void run() {
				Msg.remove(mHandler, "tm");
				Msg.remove(mHandler, "dc");
				mHandler.removeMessages(9);
				mHandler.removeMessages(10);
				PopupWindowUtil.disPopup(popup);
				MyDialog.dismiss(progDialog);
				ToastUtil.show(context, text, 1);
			}
		});
	}

	/**
	 * Runs before releaseResource in onDestroy, because it needs mHandler, which releaseResource
	 * sets to null.
	 */
	private void removeAllMsg() {
		if (mHandler != null) {
			Msg.remove(mHandler, "tm");
			Msg.remove(mHandler, "dc");
		}
	}

	/**
	 * Drops the shared collections, stops the ProgressData looper and clears the handler, popup,
	 * dialog and adapter references. Afterwards mHandler is null, so its null checks take effect.
	 */
	private void releaseResource() {
		if (selectedDeviceJoinIns_map != null) {
			LogUtil.e(TAG, "释放资源" + "--------");
			selectedDeviceJoinIns_map.clear();
			selectedDeviceJoinIns_map = null;
		}
		if (deviceJoinInReq_list != null) {
			deviceJoinInReq_list.clear();
			deviceJoinInReq_list = null;
		}
		if (pHandler != null) {
			pHandler.getLooper().quit();
			pHandler = null;
		}
		popup = null;
		progDialog = null;
		deviceJoinInAdapter = null;
		mHandler = null;
	}

	private void test() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
		MinaService.DEVICEJOININACTIVITY_RUN_TYPE = 0;
		BroadcastUtil.unregisterBroadcast(receiver, context);
		removeAllMsg();
		releaseResource();
		System.gc();
	}

	/**
	 * Handles three kinds of intent on devicejoinin_action: raw host bytes go to the ProgressData
	 * thread, a pushed join-in request goes to receive, and anything else is read as a flag and
	 * event pair from the table read.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			final byte[] receData = intent.getByteArrayExtra("receData");
			if (receData != null) {
				// The message is obtained from pHandler so the reply is parsed on the ProgressData
				// thread, not the main thread.
				Message msg = pHandler.obtainMessage();
				Bundle bundle = msg.getData();
				bundle.putByteArray("receData", receData);
				msg.setData(bundle);
				pHandler.sendMessage(msg);
			} else {
				final DeviceJoinInReq deviceJoinInReq = (DeviceJoinInReq) intent
						.getSerializableExtra("deviceJoinInReq");
				if (deviceJoinInReq != null) {
					receive(deviceJoinInReq);
				}
				else {
					int flag = intent.getIntExtra("flag", -1);
					if (flag == 10002) {
						int event = intent.getIntExtra("event", -1);
						// A flag 10002 event with isBack set ends the screen; otherwise the event
						// drives the allow flow.
						if (event != -1 && isBack) {
							MyDialog.dismiss(progDialog);
							finish();
						} else {
							if (flag == 255) {
								String cmd = StringUtil.bytesToString(receData, 2, 4);
								ToastUtil.show(context, "cmd" + cmd, 1);
								if (cmd.equals("tm")) {
									Log.e("receData.size", String.valueOf(receData.length));
									int status = receData[7] & 0xFF;
									if (status == 0)
										ToastUtil.show(context, R.string.success, 1);
									else
										ToastUtil.show(context, R.string.fail, 1);
								}
							}
							switch (event) {
								// 表读完成
								case 255:
									// The database checks run on a new thread because this
									// receiver runs on the main thread.
									new Thread() {
										@Override
										public void run() {
											LogUtil.d(TAG, "onReceive()-selectedDeviceJoinIns_map=" + selectedDeviceJoinIns_map);
											DeviceInfoDao deviceInfoDao = new DeviceInfoDao(DeviceJoinInActivity.this);
											DeviceJoinInDao deviceJoinInDao = new DeviceJoinInDao(DeviceJoinInActivity.this);
											List<DeviceInfo> deviceInfos = null;
											// 记录下被其它客户端删除的设备列表
											List<String> deletedDevices_list = new ArrayList<String>();

											// A selected address is dropped when it has no
											// DeviceInfo rows or when its join-in row has active
											// type 3 or 4. Any other active type keeps it.
											for (String extAddr : selectedDeviceJoinIns_map.keySet()) {
												if (deviceInfos != null)
													deviceInfos.clear();

												deviceInfos = deviceInfoDao.selDeviceByAddress(extAddr);
												if (deviceInfos != null && deviceInfos.size() != 0) {
													int activeType = deviceJoinInDao.selActiveTypeByExtAddr(extAddr);
													if (activeType == 3) {
														LogUtil.w(TAG, "onReceive()-[" + extAddr + "]设备已被其它客户端允许入网");
														deletedDevices_list.add(extAddr);
													} else if (activeType == 4) {
														LogUtil.w(TAG, "onReceive()-[" + extAddr + "]设备已被其它客户端拒绝入网");
														deletedDevices_list.add(extAddr);
													}
												} else {
													LogUtil.e(TAG, "onReceive()-该设备[" + extAddr + "]已经被其它客户端剔除");
													deletedDevices_list.add(extAddr);
												}
											}
											// Removal from the map happens after the loop over its
											// key set, because removing entries during that
											// iteration would throw
											// ConcurrentModificationException.
											final List<String> removedExtAddrs = new ArrayList<String>();
											for (String extAddr : deletedDevices_list) {
												if (selectedDeviceJoinIns_map.containsKey(extAddr)) {
													selectedDeviceJoinIns_map.remove(extAddr);
													removedExtAddrs.add(extAddr);
												}
											}
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													// Each address removes at most its first matching
													// list entry; the break keeps the index loop from
													// reading past the shortened list.
													for (String extAddr : removedExtAddrs) {
														int length = deviceJoinInReq_list.size();
														for (int i = 0; i < length; i++) {
															DeviceJoinInReq deviceJoinInReq = deviceJoinInReq_list.get(i);
															if (deviceJoinInReq.getExtAddr().equals(extAddr)) {
																LogUtil.d(TAG, "onReceive()-i=" + i + ",extAddr=" + extAddr);
																deviceJoinInReq_list.remove(i);
																break;
															}
														}
													}
													LogUtil.d(TAG, "onReceive()-deviceJoinInReq_list=" + deviceJoinInReq_list);
													refreshList();
												}
											});

											deletedDevices_list.clear();

											// If nothing remains selected, only the popup and
											// dialog close and no command is sent.
											if (selectedDeviceJoinIns_map.size() == 0) {
												mHandler.post(new Runnable() {
													public void run() {
														LogUtil.e(TAG, "onReceive()-所选择的设备已被其它客户端剔除");
														PopupWindowUtil.disPopup(popup);
														MyDialog.dismiss(progDialog);
													}
												});
											} else {
												// 取第一个被选中的设备作为要操作的设备
												cExtAddr = (String) selectedDeviceJoinIns_map.keySet().toArray()[0];
												// Only results 0 and 1 from checkNeedAddScene let
												// the chain start. Any other value shows
												// device_offLine_error with the address and closes
												// the dialog.
												int onLine = new DeviceStatusDao(DeviceJoinInActivity.this).checkNeedAddScene(cExtAddr);
												LogUtil.e(TAG, "onReceive()-" + deviceJoinInDao.selDeviceJoinIn(cExtAddr));
												if (onLine == 1 || onLine == 0) {
													try {
														if (modifyDeviceJoinInTable(true) == -1) {
															toast("设备入网表查询不到[" + cExtAddr + "]设备1");
														}
													} catch (Exception e1) {
														e1.printStackTrace();
														toast(R.string.system_error, "[1]");
													}
												} else {
													mHandler.post(new Runnable() {
														public void run() {
															String tex = context.getString(R.string.device_offLine_error);
															ToastUtil.show(context, "[" + cExtAddr + "]" + tex,
																	1);
															MyDialog.dismiss(progDialog);
														}
													});
												}
											}
										}
									}.start();
									break;
								// 表读取超时
								case 10:
									// Timeout, offline host and any other event all clear the
									// pending "tm" and "dc" entries and close the dialog; they
									// differ only in the toast.
									removeAllMsg();
									MyDialog.dismiss(progDialog);
									String text = context.getString(R.string.timeOut_error) + "[" + event + "]";
									ToastUtil.show(context, text, 1);
									break;
								case 15:
									removeAllMsg();
									MyDialog.dismiss(progDialog);
									ToastUtil.show(context, R.string.host_off_line, 1);
									break;
								default:
									removeAllMsg();
									MyDialog.dismiss(progDialog);
									text = context.getString(R.string.system_error) + "[rt-default]";
									ToastUtil.show(context, text, 1);
									break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looper thread. pHandler is created after Looper.prepare so it is bound to this thread, and
	 * Looper.loop keeps it running until initObj or releaseResource quits the looper.
	 */
	private class ProgressData extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			pHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					byte[] receData = msg.getData().getByteArray("receData");
					String CMD = StringUtil.bytesToString(receData, 2, 4);
					boolean hasWhat;
					// Only "tm" replies are acted on, and only while the request is still pending.
					// Removing the entry before progressTM means a repeated or late reply is
					// logged and ignored.
					if ("tm".equals(CMD)) {
						LogUtil.d(TAG, "handleMessage()-tm结果");
						hasWhat = Msg.hasWhat(mHandler, CMD);
						if (hasWhat) {
							Msg.remove(mHandler, CMD);
							progressTM(receData);
						} else
							LogUtil.e(TAG, "handleMessage()-过了tm超时时间");
					}
				}
			};
			Looper.loop();
		}
	}
}
