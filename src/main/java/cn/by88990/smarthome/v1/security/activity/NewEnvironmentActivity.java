/*
 * Shows the devices whose type is in a fixed list of codes, for one chosen room or for roomNo -1,
 * and lets the user switch an appliance's power, open a detail screen or delete a device.
 * refreshList loads the rows on a background task and hands them to NewEnvironmentlistAdapter. The
 * list reloads on resume, on a room choice through ChoiceRoom, on a broadcast with flag 255 and
 * event -3, and after a delete reports result 0. Deletion is either confirmed through
 * DeleteDialog, which picks a DeleteDeviceOperate call from the deviceItem field, or done from a
 * popup that lists every device sharing one extended address.
 */
package cn.by88990.smarthome.v1.security.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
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
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.EnvironmentActivity;
import cn.by88990.smarthome.v1.adapter.DeleteDevicesAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.DeleteDeviceOperate;
import cn.by88990.smarthome.v1.control.IOPerate;
import cn.by88990.smarthome.v1.core.IrCtrlAction;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.security.adapter.NewEnvironmentlistAdapter;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class NewEnvironmentActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IOPerate {

	private static final String TAG = "EnvironmentActivity";
	public static int arlmstatue = -1;

	private ListView light_lv;
	private Context context;
	private ImageButton right_tv;
	private CheckBox switch_cb;
	private LinearLayout bar_ll;

	private DeviceItemDao deviceItemDao;
	private NewEnvironmentlistAdapter environmentsensorAdapter;
	private List<DeviceItem> deviceItems;

	/**
	 * Starts at -1 in onCreate until a room is chosen; refreshList passes it to the query and,
	 * when it is -1, shows the "no environment devices at all" toast instead of the per-room one.
	 */
	private int roomNo;

	private ReadTables readTables;
	private ChoiceRoom choiceRoom;

	private DeleteDeviceOperate deleteDeviceOperate;
	private DeleteDialog deleteDialog;
	private IrCtrlAction irCtrlAction;
	private int currentposition;
	private SkinSettingManager mSettingManager;
	/**
	 * Rebuilt on every onResume with one entry per id in layouts, so adding an id here is enough
	 * to skin another view.
	 */
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	private int deviceInfoNo;
	private BoYunApplication application = BoYunApplication.getInstance();
	/**
	 * The device that the delete actions work on: DeleteDialog.confirm does nothing while it is
	 * null, and DeleteSenorClick reads its address, number, type and app id.
	 */
	private DeviceItem deviceItem;

	private PopupWindow deleteDevicesPopup;
	private DeleteDevicesAdapter deleteDevicesAdapter;

	/**
	 * The receiver registered here under Constat.environmentActivity is unregistered in onDestroy
	 * with the same context. The list is not loaded here; onResume, which runs after onCreate,
	 * calls refreshList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		application.setActivityFlag(157);
		context = this;
		light_lv = (ListView) findViewById(R.id.light_lv);
		light_lv.setOnItemClickListener(this);
		light_lv.setOnItemLongClickListener(this);
		deviceItemDao = new DeviceItemDao(context);
		irCtrlAction = new IrCtrlAction(context);

		initObj();
		initBar();
		roomNo = -1;
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.environmentActivity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doback();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * mSettingManager ends up holding the manager for the last id in layouts. The list reload at
	 * the end runs each time the screen returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		layout = new LinearLayout[layouts.length];

		for (int i = 0; i < layouts.length; i++) {

			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();

		}

		refreshList();
	}

	public void back(View v) {
		doback();
	}

	private void doback() {
		finish();
	}

	private void initObj() {
		choiceRoom = new ChoiceRoom(this);
		readTables = new ReadTables(context);
		deleteDeviceOperate = new DeleteDeviceOperate(this);
		deleteDeviceOperate.setOnResultListener(this);
		deleteDialog = new DeleteDialog(this);
	}

	/**
	 * Tapping the right button opens the room picker anchored under bar_ll; a pick comes back
	 * through ChoiceRoom.
	 */
	private void initBar() {
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		TextView tv = (TextView) findViewById(R.id.title_tv);
		tv.setText(R.string.environment);

		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "initBar()");
				choiceRoom.showSelectRoomPopup(bar_ll);

			}
		});
	}

	/**
	 * Each call starts a new AsyncTask: the query runs off the UI thread and onPostExecute updates
	 * the list on it. The adapter is built only once, with one shared Airconditionpower listener,
	 * and later calls just swap its data.
	 */
	private void refreshList() {
		LogUtil.d(TAG, "refreshList()-start");
		new AsyncTask<Void, Void, List<DeviceItem>>() {

			@Override
			protected List<DeviceItem> doInBackground(Void... params) {
				// Rows of type 5 in this result open NewAirActivity in onItemClick; every other
				// type opens EnvironmentActivity.
				int types[] = { 27, 37, 38, 43, 44, 45, 5 };
				// onDestroy sets the DAO to null, so a task that starts afterwards rebuilds it
				// here rather than failing.
				if (deviceItemDao == null) {
					deviceItemDao = new DeviceItemDao(context);
				}
				Log.e("roomNo", String.valueOf(roomNo));
				// 环境探测器

				return deviceItemDao.selTvAirDevicesByRoomNo(types,
						roomNo);
			}

			@Override
			protected void onPostExecute(List<DeviceItem> result) {
				// A null result leaves the list and toasts untouched; an empty list still replaces
				// the data before the toast.
				if (context != null && result != null) {
					deviceItems = result;
					if (environmentsensorAdapter == null) {
						int[] screen = PhoneTool
								.obtainResolution(NewEnvironmentActivity.this);
						// Scales a 10-pixel divider to the screen height against a 1136 base, e.g.
						// a 1920-pixel-high screen gives 19200 / 1136 = 16 after integer division.
						int divideHeight = screen[1] * 10 / 1136;
						light_lv.setDividerHeight(divideHeight);
						environmentsensorAdapter = new NewEnvironmentlistAdapter(
								(Activity) context, result,
								new Airconditionpower());
						light_lv.setAdapter(environmentsensorAdapter);
					} else {
						environmentsensorAdapter.setData(result);
					}
					if (result.size() == 0) {
						if (roomNo == -1) {
							ToastUtil.show(context, R.string.null_environment,
									Toast.LENGTH_SHORT);
						} else {
							ToastUtil.show(context,
									R.string.room_not_have_environment,
									Toast.LENGTH_SHORT);
						}
					}
				}
				LogUtil.i(TAG, "refreshList()-end");
			}

		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (choiceRoom != null) {
			choiceRoom.release();
		}
		deviceItemDao = null;
		choiceRoom = null;
		environmentsensorAdapter = null;
		choiceRoom = null;
		if (deviceItems != null) {
			if (deviceItems.size() > 0) {
				deviceItems.clear();
			}
			deviceItems = null;
		}

		if (right_tv != null) {
			right_tv.destroyDrawingCache();
			right_tv = null;
		}
		if (switch_cb != null) {
			switch_cb.destroyDrawingCache();
			switch_cb = null;
		}
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}

	/**
	 * Returning true consumes the long press, so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.e("log", "长点击");
		return true;
	}

	/**
	 * One instance serves every row. It expects the clicked view to be an ImageButton whose tag is
	 * an Integer device info number; either cast fails otherwise. A device with no stored state
	 * counts as on, so its first click sends "272226" and shows item_turnonoff02.
	 */
	public class Airconditionpower implements View.OnClickListener {

		public Airconditionpower() {
		}

		@Override
		public void onClick(View v) {
			int devoceinfono = (Integer) v.getTag();
			// isTurnOn is loaded from the state kept for this device, so each click sends the
			// opposite order from the previous click on the same device.
			isTurnOn = turnOnStates.get(devoceinfono, true);
			if (isTurnOn) {

				isTurnOn = false;

				ctrl("272226", devoceinfono);
				((ImageButton) v).setImageResource(R.drawable.item_turnonoff02);
			} else {
				isTurnOn = true;
				ctrl("262226", devoceinfono);
				((ImageButton) v).setImageResource(R.drawable.item_turnonoff01);
			}
			turnOnStates.put(devoceinfono, isTurnOn);
		}

	}

	private boolean isTurnOn = true;
	/**
	 * Keyed by device info number and held only in memory, so every device starts again as "on"
	 * when the activity is recreated.
	 */
	private SparseBooleanArray turnOnStates = new SparseBooleanArray();

	/**
	 * Compares each item's device number, as text, with deviceno, and the last match wins. It
	 * never returns null: a null or empty deviceno gives a new item of type 27, and a number that
	 * matches nothing gives a new, unfilled item.
	 */
	private DeviceItem dodeviceinfos(List<DeviceItem> deviceInfos,
			String deviceno) {
		DeviceItem device = new DeviceItem();
		if (deviceno == null || deviceno.equals("")) {
			device.setDeviceType(27);
		} else {
			for (int i = 0; i < deviceInfos.size(); i++) {
				if (String.valueOf(deviceInfos.get(i).getDeviceNo()).equals(
						deviceno)) {
					device = deviceInfos.get(i);
				}
			}
		}
		return device;
	}

	/**
	 * The row's content description must be a String holding the device number; rows without one
	 * are ignored. Type 5 goes to NewAirActivity with the item stored under "air"; anything else
	 * starts EnvironmentActivity with no extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("Log", "点击了一下");
		String deviceno = (String) view.getContentDescription();
		Log.e("log", "log" + deviceno + "log");
		if (deviceno != null) {
			DeviceItem deviceitem = dodeviceinfos(deviceItems, deviceno);
			if (deviceitem != null && deviceitem.getDeviceType() == 5) {
				
				Intent achondintent = new Intent(this,
				NewAirActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("air", deviceitem);
				achondintent.putExtras(bundle);
				startActivity(achondintent);
			} else {
				
				Intent intent = new Intent(this,
						EnvironmentActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * With no network (checkNet -1) only a toast is shown and no order is sent. Otherwise the
	 * device number is stored on the application before the order goes out as an air-conditioner
	 * action.
	 */
	private void ctrl(String order, int deviceInfoNo) {
		if (NetUtil.checkNet(context) == -1) {
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
		} else {
			Log.d(TAG, "acControl()-order=" + order + ",deviceInfoNo["
					+ deviceInfoNo + "]");
			// 提供给语音识别的一个标识
			BoYunApplication.getInstance().setVoiceCtrlIrDeviceNo(deviceInfoNo);
			// 控制
			irCtrlAction.irControl(deviceInfoNo, order,
					Constat.aircondition_action);
		}
	}

	/**
	 * 广播接受者，收到 flag 255、event -3 时刷新列表
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to -1, so an intent without both values never triggers a
			// reload.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-flag[" + flag + "],event[" + event
					+ "]");
			LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag + "],event["
					+ event + "]");
			if (255 == flag && event == -3) {
				refreshList();
			}
		}
	};

	/**
	 * On confirm with no network, the dialog stays open behind the toast.
	 */
	private class DeleteDialog extends PopupCommon {

		public DeleteDialog(Activity context) {
			super(context);
		}

		@Override
		public void cancle() {
			deleteDialog.dismiss();
		}

		@Override
		public void confirm() {
			if (deviceItem != null) {
				if (NetUtil.checkNet(context) == -1) {
					ToastUtil.show(context, R.string.network_error,
							Toast.LENGTH_LONG);
				} else {
					deleteDialog.dismiss();
					int deviceType = deviceItem.getDeviceType();
					int appDeviceId = deviceItem.getAppDeviceId();
					// The first matching branch wins, so a type 5 device goes to delIrDeviceInfo
					// even if its number is above 10000, and a type 14 device goes to delCamera
					// whatever its app id. Only devices that match no branch are deleted by
					// extended address.
					if (deviceType == 5
							|| deviceType == 6
							|| deviceType == 31) {
						deleteDeviceOperate.delIrDeviceInfo(deviceItem);
					} else if (deviceType == 14
							|| deviceItem.getDeviceNo() > 10000) {
						deleteDeviceOperate.delCamera(deviceItem);
					} else if (deviceType == 26
							|| appDeviceId == 10) {
						deleteDeviceOperate.delIr(deviceItem);
					} else if (deviceType == 35
							|| appDeviceId == 13) {
						deleteDeviceOperate.delIntercom(deviceItem);
					} else {
						deleteDeviceOperate.delDeviceinfo(deviceItem
								.getExtAddr());
					}
				}
			}
		}

	}

	/** 取消或者确定删除 (delete_devices.xml): Confirm deletes the long-pressed device's address as the dialog does. */
	public void deleteDevices(View v) {
		// Only the confirm button deletes; the popup is closed for either button.
		if (v.getId() == R.id.confirm_tv) {
			deleteDialog.confirm();
		}
		PopupWindowUtil.disPopup(deleteDevicesPopup);
	}

	@Override
	public void onResult(int result) {
		// Any non-zero result is ignored without a message.
		if (result == 0) {
			ToastUtil.show(context, R.string.success, Toast.LENGTH_LONG);
			refreshList();
		}
	}

	/**
	 * Both callbacks behave the same: store the room and reload. The constructor ignores its
	 * argument and passes the outer activity instead.
	 */
	private class ChoiceRoom extends SelectRoom {

		public ChoiceRoom(Activity activity) {
			super(NewEnvironmentActivity.this);
		}

		@Override
		public void oldChoice(int roomNo) {
			NewEnvironmentActivity.this.roomNo = roomNo;
			refreshList();
		}

		@Override
		public void onChoice(int roomNo) {
			NewEnvironmentActivity.this.roomNo = roomNo;
			refreshList();
		}
	}

	/**
	 * Nothing happens without a network. A device is deleted through the multi-device popup only
	 * when it has an address, a number of at most 10000 and a type other than 14, and then only if
	 * it is type 26, has app id 10, or shares its address with more than one DeviceInfo. Every
	 * other case, IR and intercom devices included, gets the single-device confirm dialog.
	 */
	public class DeleteSenorClick implements View.OnClickListener {
		// 传感器 点击删除
		@Override
		public void onClick(View v) {
			if (NetUtil.checkNet(context) != -1) {
				SocketType socketType = MinaService.getSocketType();
				socketType = SocketType.TCP;
				String extAddr = deviceItem.getExtAddr();
				int deviceNo = deviceItem.getDeviceNo();
				int deviceType = deviceItem.getDeviceType();
				int appDeviceId = deviceItem.getAppDeviceId();

				boolean isDeleteDevices = false;
				if (extAddr != null && deviceNo <= 10000
						&& deviceType != 14) {
					if (extAddr != null && extAddr.length() > 0) {
						if (DeviceTool.isIrDevice(deviceType)) {
							isDeleteDevices = false;

						} else if (deviceType == 26
								|| appDeviceId == 10) {
							isDeleteDevices = true;

						} else if (deviceType == 35
								|| appDeviceId == 13) {
							isDeleteDevices = false;
						} else {
							DeviceInfoDao deviceInfoDao = new DeviceInfoDao(
									context);
							List<DeviceInfo> deviceInfos = deviceInfoDao
									.selDeviceByAddress(extAddr);
							int count = deviceInfos.size();
							// Zero or one DeviceInfo at this address leaves the flag false, so the
							// confirm dialog is shown.
							if (count > 0) {
								if (count == 1) {
									isDeleteDevices = false;
								} else {
									isDeleteDevices = true;

								}
							}
						}
					}
				} else {
					isDeleteDevices = false;
				}
				if (!isDeleteDevices) {
					deleteDialog
							.showPopup(
									context.getString(R.string.delete),
									String.format(
											context.getString(R.string.device_delete_confirm),
											deviceItem.getDeviceName()));
				} else {
					// 界面上弹出popupWindow
					PopupWindowUtil.disPopup(deleteDevicesPopup);
					View deleteDeviceView = LayoutInflater.from(context)
							.inflate(R.layout.delete_devices, null);
					ListView devices_lv = (ListView) deleteDeviceView
							.findViewById(R.id.devices_lv);
					// Lists every DeviceItem at the same extended address, so each device behind
					// it can be picked in the popup.
					List<DeviceItem> deviceItems = null;
					DeviceItemDao deviceItemDao = new DeviceItemDao(
							NewEnvironmentActivity.this.context);
					deviceItems = deviceItemDao.selDeviceItemsByExtAddr(extAddr);
					LogUtil.d(TAG, "onItemLongClick()-deviceItems="
							+ deviceItems);
					deleteDevicesAdapter = new DeleteDevicesAdapter(
							NewEnvironmentActivity.this, deviceItems);
					devices_lv.setAdapter(deleteDevicesAdapter);
					int[] r = PhoneTool.obtainResolution(context);
					// The popup is sized from 599/640 of the width and 683/1136 of the height,
					// e.g. 1080 x 1920 gives 1010 x 1154 after integer division.
					int width = (r[0] * 599) / 640;
					int height = (r[1] * 683) / 1136;
					deleteDevicesPopup = new PopupWindow(deleteDeviceView,
							width, height);
					PopupWindowUtil
							.initPopup(deleteDevicesPopup, context
									.getResources().getDrawable(
											R.drawable.tra_bg),
									PopupWindow.INPUT_METHOD_NEEDED);
					deleteDevicesPopup.showAtLocation(deleteDeviceView,
							Gravity.CENTER, 0, 0);
				}
			}
		}
	}

}
