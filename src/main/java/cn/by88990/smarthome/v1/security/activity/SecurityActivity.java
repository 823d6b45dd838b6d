/*
 * Lists the security sensors of the selected room and lets the user arm, disarm or switch them.
 * refreshList queries DeviceItemDao off the main thread for device types 40, 41, 60, 42, 18 and
 * 70, then creates or updates one SecurityAdapter. That adapter is given the Alarmon, Alarmoff and
 * Mhaction listeners and the shared progress dialog. Arm and disarm go through
 * AlarmSecurityAction, and switching goes through ZCLAction and DcAction, all tagged with
 * Constat.sensorActivity. The broadcasts that come back on that action close the dialog, toast the
 * outcome and refresh the list. The room picker and DeleteDeviceOperate's onResult also trigger
 * refreshes.
 */
package cn.by88990.smarthome.v1.security.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.DeleteDeviceOperate;
import cn.by88990.smarthome.v1.control.IOPerate;
import cn.by88990.smarthome.v1.core.AlarmSecurityAction;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.security.adapter.SecurityAdapter;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class SecurityActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		IOPerate {

	private static final String TAG = "SensorActivity";
	/**
	 * Message 0 reloads the list on the main thread; other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogUtil.i(TAG, "handleMessage()-刷新列表");
				refreshList();
				break;

			default:
				break;
			}

		};

	};

	private LinearLayout bar_ll;
	private ImageButton right_tv;
	private Context context;
	private ListView light_lv;
	private List<DeviceItem> deviceItems;
	private DeviceItem deviceItem;
	private Dialog progDialog;
	private DeviceItemDao deviceItemDao;
	private DcAction dcAction;
	/**
	 * roomNo -1 is the no-room-selected case, as the empty-list toasts in refreshList show.
	 * deviceInfoNo is the device last switched by Mhaction, which the timeout check reads.
	 */
	private int roomNo, deviceInfoNo;

	private SecurityAdapter sensorAdapter;
	private CheckBox switch_cb;
	private SkinSettingManager mSettingManager;
	/** 布局集合 */
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	private BoYunApplication oa = BoYunApplication.getInstance();

	private ChoiceRoom choiceRoom;
	private AlarmSecurityAction alarmSecurityAction;
	private DeleteDeviceOperate deleteDeviceOperate;
	/**
	 * Static so the row tapped for arm or disarm, and the requested state (0 arm, 1 disarm, -1
	 * before any request), stay visible outside this instance.
	 */
	public static int clickposition;
public static int arlmstatue=-1;
	/**
	 * 广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			intent.getByteArrayExtra("receData");
			LogUtil.d(TAG, "onReceive()-flag[" + flag + "],event[" + event
					+ "]");
			LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag
					+ "],event[" + event + "]");
			if (flag == -3) {// 退出程序
				finish();
			} else if (flag == 255) {
				if (event == 257) {
					MyDialog.dismiss(progDialog);
					refreshList();
				}
			} else if (flag == 131) {
				switch (event) {
				case 0:// 成功
				{
					MyDialog.dismiss(progDialog);
					ToastUtil.show(context, R.string.success,
							Toast.LENGTH_SHORT);
					refreshList();
				}
					break;
				case 256:// 操作超时
				{
					MyDialog.dismiss(progDialog);
					ToastUtil.show(context, R.string.timeOut_error,
							Toast.LENGTH_SHORT);
				}
					break;
				default:// 其他错误
				{
					MyDialog.dismiss(progDialog);
					String s = context.getString(R.string.fail);
					String msg = s + "[" + event + "]";
					ToastUtil.show(context, msg, Toast.LENGTH_SHORT);
				}
					break;
				}

			} else if (flag == 142) {// zcl指令控制

				switch (event) {
				case 0:// 成功
					break;
				case 256: {// 操作超时
					MyDialog.dismiss(progDialog);
					// On a timeout the device's online state is checked off the main thread:
					// result 0 keeps the timeout message, and any other value reports the device
					// as offline.
					new AsyncTask<Void, Void, Integer>() {
						@Override
						protected Integer doInBackground(Void... params) {
							return new BoYunAction().isDeviceOnline(
									deviceInfoNo, SecurityActivity.this);
						}

						@Override
						protected void onPostExecute(Integer result) {
							if (SecurityActivity.this.context == null)
								return;
							LogUtil.d(TAG, "检查结果result[" + result + "]");
							String error = SecurityActivity.this.context
									.getString(R.string.timeOut_error);
							if (result != 0) {
								error = SecurityActivity.this.context
										.getString(R.string.device_offLine_error);
							}
							ToastUtil.show(SecurityActivity.this.context,
									error, Toast.LENGTH_LONG);
						}
					}.execute();

				}
					break;
				case 14: {// 认证失败
					MyDialog.dismiss(progDialog);
					ToastUtil.show(context, R.string.authentication_failed,
							Toast.LENGTH_LONG);
				}
					break;
				default:// 其他错误
				{
					MyDialog.dismiss(progDialog);
					String s = context.getString(R.string.fail);
					String msg = s + "[" + event + "]";
					ToastUtil.show(context, msg, Toast.LENGTH_LONG);
				}
					break;
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		// Set in both onCreate and onResume so the application flag is 155 whenever this screen is
		// in front.
		BoYunApplication.getInstance().setActivityFlag(155);
		context = SecurityActivity.this;
		light_lv = (ListView) findViewById(R.id.light_lv);
		light_lv.setOnItemClickListener(this);
		light_lv.setOnItemLongClickListener(this);
		deviceItemDao = new DeviceItemDao(context);
		initObj();
		initBar();
		// Starts with no room chosen, so the first load is not filtered to one room.
		roomNo = -1;
		// Registered on the same action passed to securityCtrl and zclControl, so their results
		// arrive here.
		BroadcastUtil.recBroadcast(receiver, context, Constat.sensorActivity);

	}

	@Override
	protected void onResume() {
		super.onResume();
		BoYunApplication.getInstance().setActivityFlag(155);
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		refreshList();

Log.e("log", "onResume");
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through doback, and the event is still passed on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			doback();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void doback() {
		finish();
	}

	private void initObj() {
		choiceRoom = new ChoiceRoom(SecurityActivity.this);
		progDialog = MyDialog.getMyDialog(context);
		deleteDeviceOperate = new DeleteDeviceOperate(SecurityActivity.this);
		deleteDeviceOperate.setOnResultListener(this);
		dcAction = new DcAction(context);
		alarmSecurityAction = new AlarmSecurityAction(context);
	}

	private void initBar() {
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.security);
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});
	}

	/**
	 * 选择房间
	 */
	private class ChoiceRoom extends SelectRoom {
		/**
		 * The constructor argument is not used; SelectRoom always receives the enclosing activity.
		 */
		public ChoiceRoom(Activity activity) {
			super(SecurityActivity.this);
		}

		@Override
		public void oldChoice(int roomNo) {
			SecurityActivity.this.roomNo = roomNo;
			refreshList();
		}

		@Override
		public void onChoice(int roomNo) {
			SecurityActivity.this.roomNo = roomNo;
			refreshList();
		}
	}

	private void refreshList() {
		// Collapses any expanded row first, because the row positions may change with the new
		// data.
		if (sensorAdapter != null)
			sensorAdapter.setCurrentposition(-1);
		LogUtil.d(TAG, "refreshList()-start");
		new AsyncTask<Void, Void, List<DeviceItem>>() {
			@Override
			protected List<DeviceItem> doInBackground(Void... params) {
				int[] deviceTypes = new int[] { 40, 41, 60, 42, 18, 70 };
				if (deviceItemDao == null) {
					deviceItemDao = new DeviceItemDao(context);
				}
				return deviceItemDao.selSensorByRoomNo(deviceTypes,
						roomNo);
			}

			@Override
			protected void onPostExecute(List<DeviceItem> result) {
				// A null result leaves the current list and adapter unchanged.
				if (context != null && result != null) {
					deviceItems = result;
					if (sensorAdapter == null) {
						int[] resolution = PhoneTool
								.obtainResolution(SecurityActivity.this);
						// The divider scales from the second value of the resolution array against
						// 1136: 1136 gives 10 and 1920 gives 16, since integer division truncates
						// 16.9.
						int dividerHeight = resolution[1] * 10 / 1136;
						light_lv.setDividerHeight(dividerHeight);
						// The adapter is built only once; later loads just swap its data with
						// setData.
						sensorAdapter = new SecurityAdapter((Activity) context,
								result, new Alarmon((Activity) context),
								new Alarmoff((Activity) context), progDialog,
								new Mhaction());
						light_lv.setAdapter(sensorAdapter);
					} else {
						sensorAdapter.setData(result);
					}
					if (result.size() == 0) {
						if (roomNo == -1) {
							ToastUtil.show(context, R.string.null_security,
									Toast.LENGTH_SHORT);
						} else {
							ToastUtil.show(context,
									R.string.room_not_have_security,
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
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		deviceItemDao = null;
		sensorAdapter = null;
		if (deviceItems != null) {
			if (deviceItems.size() > 0)
				deviceItems.clear();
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

		if (choiceRoom != null) {
			choiceRoom.release();
			choiceRoom = null;
		}

		if (alarmSecurityAction != null)
			alarmSecurityAction.mFinish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
Log.e("log", "长点击");
	
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("Log", "点击了一下");
		deviceItem = deviceItems.get(position);
		// Type 70 devices and devices with app id 128 never expand, so clicks on them do nothing.
		if (deviceItem.getDeviceType() == 70
				|| deviceItem.getAppDeviceId() == 128) {
			return;
		}

		// Tapping the expanded row again collapses it; tapping another row moves the expansion
		// there.
		if (sensorAdapter.getCurrentposition() == position) {

			sensorAdapter.setCurrentposition(-1);
		} else {

			sensorAdapter.setCurrentposition(position);
		}
		sensorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResult(int result) {
		// Callback from DeleteDeviceOperate, registered in initObj; only result 0 closes the
		// dialog and reloads.
		if (result == 0) {
			MyDialog.dismiss(progDialog);
			ToastUtil.show(context, R.string.success, Toast.LENGTH_SHORT);
			refreshList();
		}
	}

	/**
	 * 布防事件监听器
	 * */
	public class Alarmon implements View.OnClickListener {
		private Activity activity;

		public Alarmon(Activity activty) {
			activity = activty;
		}

		@Override
		public void onClick(View v) {

			// The view's tag must be the Integer row position, which indexes deviceItems as it was
			// last loaded.
			clickposition = (Integer) v.getTag();
			DeviceItem item = deviceItems.get(clickposition);
			// 0 asks AlarmSecurityAction to arm the device at that address; Alarmoff sends 1 for
			// disarm.
			alarmSecurityAction.securityCtrl(Constat.sensorActivity,
					item.getExtAddr(), 0);
			MyDialog.show(activity, progDialog);
			arlmstatue=0;
		}

	}

	/**
	 * 撤防事件监听器
	 * */
	public class Alarmoff implements View.OnClickListener {
		private Activity activity;

		public Alarmoff(Activity activty) {
			activity = activty;
		}

		@Override
		public void onClick(View v) {
			clickposition = (Integer) v.getTag();
			DeviceItem item = deviceItems.get(clickposition);
			alarmSecurityAction.securityCtrl(Constat.sensorActivity,
					item.getExtAddr(), 1);
			MyDialog.show(activity, progDialog);
			arlmstatue=1;

		}

	}

	/**
	 * 开关事件监听器
	 * */
	public class Mhaction implements View.OnClickListener {
		public Mhaction() {
		}

		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			// Clicking a CheckBox toggles it before the listener runs, so this puts back the state
			// shown before the click, and the command below follows that state.
			cb.setChecked(cb.isChecked() ? false : true);
			// The tag must be a decimal string holding the device number; it is kept in a field
			// for the timeout online check.
			deviceInfoNo = Integer.parseInt((String) v.getTag());
			String order = null;
			// A box that was checked sends "030102"; an unchecked one sends "030101".
			if (cb.isChecked() == true) {
				order = "030102";
			} else {
				order = "030101";
			}
			IoBuffer zcl = IoBuffer.allocate(17);
			zcl.setAutoExpand(true);

			int ret = new ZCLAction(context).getZCL(order, 0, 0, deviceInfoNo,
					zcl);
			if (ret == 0) {
				// The dialog is shown only when the command was built; it is closed by the 142
				// broadcast on failure or timeout.
				MyDialog.show(context, progDialog);
				byte[] out = new byte[zcl.position()];
				zcl.flip();
				zcl.get(out);
				dcAction.zclControl(out, Constat.sensorActivity, true);
			} else {
				ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
			}

		}
	}

}
