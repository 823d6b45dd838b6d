/*
 * Lists the door locks of a chosen room and sends an unlock command after a password check.
 * refreshList loads SecurityDao.selAllDoorLock off the main thread and feeds DoorLockAdapter,
 * whose rows share a ClickListener. A row tap opens a password popup; its confirm button checks
 * the entry against the gateway password, builds a ZCL frame with ZCLAction and sends it through
 * DcAction.zclControl under Constat.doorlock_action while a wait dialog shows. The receiver
 * registered in onCreate closes the dialog and reports the outcome, onDestroy unregisters it and
 * releases helpers, and the title-bar room picker reloads the list through ChoiceRoom.onChoice.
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
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.DoorLockAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.SecurityDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/***
 * 门锁控制
 */
public class DoorLockActivity extends Activity {

	/**
	 * Room picker opened from the title bar; its onChoice reloads the list for the picked room.
	 */
	private ChoiceRoom choiceRoom;
	/**
	 * Filled by refreshList's background task and read by the receiver to match incoming device
	 * numbers.
	 */
	private List<DeviceItem> deviceItems;
	private SecurityDao deviceItemDao;
	private PopupWindow popupWindow;
	/**
	 * Inflated on the first row tap and reused afterwards; password_et and popupWindow are null
	 * until then.
	 */
	private View doorLock_view;
	private DcAction dcAction;
	private EditText password_et;
	private int deviceInfoNo;
	private DoorLockAdapter doorLockAdapter;
	private CheckBox switch_cb;
	private LinearLayout bar_ll;
	private ImageButton right_tv;
	private Context context;
	/**
	 * Set to -1 in initObj before the first resume, so the first query passes -1; ChoiceRoom
	 * replaces it later.
	 */
	private int roomNo = 0;
	private static final String TAG = "DoorLockActivity";
	private RadioButton radioButton;
	private Dialog progDialog;
	@SuppressWarnings("unused")
	private Boolean isFirst = true;
	private BoYunApplication oa = BoYunApplication.getInstance();
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		context = this;
		initObj();
		initBar();
		// Paired with the unregister in onDestroy; flag -3 in the receiver also unregisters before
		// finishing.
		BroadcastUtil.recBroadcast(receiver, context, Constat.doorlock_action); // 注册广播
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
		BoYunApplication.getInstance().setActivityFlag(20);
		// Reloading on every resume keeps the list in step with the database after returning from
		// other screens.
		refreshList(roomNo);
	}

	public void back(View v) {
		finish();

	}

	public void doback() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through doback and is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doback();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initObj() {
		deviceItemDao = new SecurityDao(context);
		roomNo = -1;
		choiceRoom = new ChoiceRoom(this);
		progDialog = MyDialog.getMyDialog(context);
		dcAction = new DcAction(context);
	}

	private void initBar() {
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.door_lock);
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
	 * One listener class serves row buttons, the popup confirm button and the popup cancel button,
	 * told apart by view id. The view tag carries the lock's device number as a string.
	 */
	public class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			// A return of -1 from the network check blocks every branch, cancel included.
			if (NetUtil.checkNet(context) == -1) {
				ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
				return;
			}
			String noStr = (String) v.getTag();
			LogUtil.d(TAG, "lockCtrl()-tag=" + noStr);
			if (v.getId() == R.id.confirm_tv) {
				String pwd = password_et.getText().toString().trim();
				// An empty password returns silently; the mismatch cases below show a toast
				// instead.
				if (pwd == null || pwd.length() == 0) {
					LogUtil.e(TAG, "lockCtrl()-密码为空");
					return;
				}
				int ctrlNo = Integer.valueOf(noStr);
				Gateway gateway = BoYunApplication.getInstance().getGateway();
				if (gateway == null) {
					return;
				}

				boolean isRight = false;
				String rePwd = gateway.getPassword();
				// The gateway password is used when set; only when it is null or empty is the
				// typed text compared with the fixed literal below.
				if (rePwd != null && rePwd.length() != 0) {// 判断远程密码是否为空 若为空则默认是工程密码
					if (pwd.equals(rePwd)) { // 判断远程密码是否正确
						isRight = true;
					} else {
						LogUtil.e(TAG, "lockCtrl()-远程密码不正确");
						ToastUtil.showToast(context, R.string.remote_pwd_wrong);
					}
				} else { // 工程密码
					if (pwd.equals("888888")) {
						isRight = true;
					} else {
						LogUtil.e(TAG, "lockCtrl()-工程密码不正确");
						ToastUtil.showToast(context, R.string.project_pwd_wrong);
					}
				}
				if (isRight) {
					// Starts at 17 bytes and grows on demand, so getZCL can write a frame of any
					// length.
					IoBuffer zcl = IoBuffer.allocate(0x11);
					zcl.setAutoExpand(true);
					ZCLAction zclAction = new ZCLAction(context);
					int result = zclAction.getZCL("020003", 0, 0, ctrlNo, zcl);
					// Only 0 is taken as a built frame; any other value shows system_error and
					// sends nothing.
					if (result == 0) {
						// position() is the count of bytes written; flip sets the limit to that
						// count and the position to 0, so get copies exactly the frame.
						byte[] dataByte = new byte[zcl.position()];
						zcl.flip();
						zcl.get(dataByte);
						VibratorUtil.setVirbrator(context);
						// The wait dialog opens before sending and is closed by receiver flags
						// 142, 131 or a matching 257, or by onDestroy.
						MyDialog.show(context, progDialog); // 打开等待窗口
						dcAction.zclControl(dataByte, Constat.doorlock_action, true);
						PopupWindowUtil.disPopup(popupWindow);
						// Clearing the box means the password is not shown again the next time the
						// popup opens.
						password_et.setText(null);

					} else {
						ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
					}
				}
			} else if (v.getId() == R.id.cancle_tv) {
				PopupWindowUtil.disPopup(popupWindow);
				password_et.setText(null);

			} else {
				// Any other view is a list row: show the password popup for that row's lock.
				int[] r = PhoneTool.obtainResolution(DoorLockActivity.this); // 获取屏幕分辨率
				if (doorLock_view == null) {
					LayoutInflater layoutInflater = LayoutInflater.from(context);
					doorLock_view = layoutInflater.inflate(R.layout.door_lock, null);
					password_et = (EditText) doorLock_view.findViewById(R.id.password_et);
					TextView cancle_tv = (TextView) doorLock_view.findViewById(R.id.cancle_tv);
					cancle_tv.setOnClickListener(new ClickListener());
					// Sizes scale from a 640x1136 reference; on a 720x1280 screen, width =
					// 720*595/640 = 669 and height = 1280*379/1136 = 427.
					int width = r[0] * 595 / 640;
					int height = r[1] * 379 / 1136;
					popupWindow = new PopupWindow(doorLock_view, width, height);
					PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.drawable.tra_bg), 0);
				} else {
					// A popup already open for another row is closed before being shown again with
					// the new tag.
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				// The confirm listener and tag are reset on each row tap, so confirm always acts
				// on the last tapped row.
				TextView confirm_tv = (TextView) doorLock_view.findViewById(R.id.confirm_tv);
				confirm_tv.setOnClickListener(new ClickListener());
				confirm_tv.setTag(noStr);
				popupWindow.showAtLocation(doorLock_view, Gravity.CENTER, 0, 0);
			}

		}
	}

	/**
	 * 刷新listview
	 */
	private void refreshList(final int roomno) {
		LogUtil.d(TAG, "refreshList()-start");
		final SecurityDao dao = deviceItemDao;
		new AsyncTask<Void, Void, List<DeviceItem>>() {
			@Override
			protected List<DeviceItem> doInBackground(Void... params) {
				// Also stored in the field, so the receiver can search the latest list.
				deviceItems = dao.selAllDoorLock(roomno);
				return deviceItems;
			}

			@Override
			protected void onPostExecute(List<DeviceItem> result) {
				// A null result leaves the current list as it is.
				if (context != null && result != null) {
					// The ListView and adapter are set up once; later loads only swap data through
					// setData.
					if (doorLockAdapter == null) {
						ListView light_lv = (ListView) findViewById(R.id.light_lv);
						// Divider scales from 10 px at 1136 px height; a 1280-px screen gives
						// 1280*10/1136 = 11.
						int heigth = PhoneTool.obtainResolution(DoorLockActivity.this)[1] * 10 / 1136;
						light_lv.setDividerHeight(heigth);
						doorLockAdapter = new DoorLockAdapter(DoorLockActivity.this, result, new ClickListener());
						light_lv.setAdapter(doorLockAdapter);
					} else {
						doorLockAdapter.setData(result);
					}
					if (result != null) {
						result.size();
					}
				}
				LogUtil.i(TAG, "refreshList()-end");
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed and DcAction is finished before the receiver is unregistered, so
		// no reply can arrive to show a dismissed dialog.
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (dcAction != null) {
			dcAction.mFinish();
			dcAction = null;
		}
		deviceItemDao = null;
		BroadcastUtil.unregisterBroadcast(receiver, context);// 取消注册广播
		doorLockAdapter = null;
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
		if (choiceRoom != null) {
			choiceRoom.release();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() { // 广播回调

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("Log", "youmeiyoujieshoudaone");
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			Log.e(TAG + "--->flag", String.valueOf(flag));
			Log.e(TAG + "--->event", String.valueOf(event));
			LogUtil.i(TAG, "DoorLockonReceive()-安防收到广播flag[" + flag + "],event[" + event + "]");
			// flag selects the reply kind and event its result; any flag not listed is ignored.
			switch (flag) {
			case 142:
				MyDialog.dismiss(progDialog);
				// Event 0 reports success and events 14 and 256 have their own messages. Any other
				// code is shown after the fail text, e.g. "…[7]".
				switch (event) {
				case 0:
					int tId = R.string.opend_door_success;
					ToastUtil.show(context, tId, Toast.LENGTH_LONG);
					break;
				case 14:
					ToastUtil.show(context, R.string.authentication_failed, Toast.LENGTH_LONG);
					break;
				case 256:
					ToastUtil.show(context, R.string.timeOut_error, Toast.LENGTH_LONG);
					break;
				default:
					String t = context.getString(R.string.fail);
					ToastUtil.show(context, t + "[" + event + "]", Toast.LENGTH_LONG);
					break;
				}
				break;
			case 131:
				MyDialog.dismiss(progDialog);
				break;
			case 257:
				if (mHandler == null) {
					return;
				}
				long[] params = intent.getLongArrayExtra("param");
				// At least three values are needed; params[0] is the device number and params[1]
				// the status.
				if (params == null || params.length <= 2) {
					return;
				}
				int deviceNo = (int) params[0];
				if (deviceItems == null || deviceItems.size() <= 0) {
					return;
				}
				// The reply only counts when its device number is one of the listed locks; the
				// loop stops at the first match.
				for (DeviceItem deviceItem : deviceItems) {
					if (deviceNo == deviceItem.getDeviceNo()) {
						MyDialog.dismiss(progDialog);
						long status = params[1];
						// For any status other than 4, pending message 0 is dropped and one is
						// posted after 100 ms, so bursts of replies collapse into one.
						if (status != 4) {
							mHandler.removeMessages(0);
							mHandler.sendEmptyMessageDelayed(0, 100);
						}
						break;
					}
				}
				break;
			case -3:
				// Unregistering here and again in onDestroy both go through BroadcastUtil.
				BroadcastUtil.unregisterBroadcast(receiver, context);// 取消注册广播
				finish();
				break;
			default:
				break;
			}
		}
	};

	private Handler mHandler = new Handler() { // handler

		@Override
		public void handleMessage(Message msg) {

		};
	};

	/**
	 * Ties the shared SelectRoom popup to this screen: a picked room becomes roomNo and triggers a
	 * reload.
	 */
	private class ChoiceRoom extends SelectRoom { // 选择房间

		public ChoiceRoom(Activity activity) {
			super(activity);
		}

		@Override
		public void onChoice(int roomno) {
			roomNo = roomno;
			refreshList(roomNo);
		}

		@Override
		public void oldChoice(int roomno) {

		}
	}
}
