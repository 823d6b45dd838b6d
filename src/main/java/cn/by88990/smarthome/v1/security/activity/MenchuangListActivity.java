/*
 * Lists door, window and curtain devices from the local device table for a chosen room, and sends
 * control packets to them. Each refresh runs a background query keyed by roomNo and the fromInCall
 * extra, then rebuilds the adapter with two click listeners: OpenClock asks for a password before
 * sending a lock packet, and WindowOperListener sends open or close packets directly. Both build
 * bytes with ZCLAction and pass them to DcAction, whose results arrive by broadcast. The receiver
 * is registered on the first OpenClock click; it shows outcomes and schedules list refreshes
 * through mHandler.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.security.adapter.NewMenchuangAdapter;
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

/**
 * 门窗列表
 * 
 */
public class MenchuangListActivity extends Activity {
	private static final String TAG = "LightActivity";

	private ListView light_lv;
	private List<DeviceItem> deviceItems;
	private NewMenchuangAdapter newmenchuangadapter;
	private DeviceItemDao deviceitemDao;
	private DcAction dcAction;
	private ZCLAction zclAction;
	/**
	 * Set in onCreate and cleared in onDestroy, so instance() returns null whenever no list screen
	 * is alive.
	 */
	private static MenchuangListActivity instance;
	private ImageButton right_tv;
	private ChoiceRoom choiceRoom;

	private Context context;
	private Dialog progDialog;
	/**
	 * Passed to the room query; -1 also selects the "no doors at all" toast instead of the
	 * per-room one when the list is empty.
	 */
	private int roomNo;
	private int deviceInfoNo;
	private CheckBox switch_cb;
	private PopupWindow popupWindow;
	private View doorLock_view;
	private EditText password_et;

	/**
	 * When this extra equals "fromInCall", the list narrows to type 36, the title changes and the
	 * back key finishes the screen.
	 */
	private String fromInCall;
	/**
	 * Guards registration so the receiver is registered once and unregistered at most once, either
	 * by onDestroy or by the -3 broadcast.
	 */
	private boolean receiverRegistered;

	// 皮肤设置
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private int layouts[] = { R.id.background_ll };

	public static MenchuangListActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_layout);
		instance = this;
		context = this;
		fromInCall = getIntent().getStringExtra("fromInCall");

		light_lv = (ListView) findViewById(R.id.light_lv);
		// Scales the divider to screen height against a 1136 baseline, e.g. a 1920-pixel height
		// gives 19200/1136 = 16 pixels.
		int h = PhoneTool.obtainResolution(MenchuangListActivity.this)[1]*10/1136;
		light_lv.setDividerHeight(h);

		light_lv.setOnItemClickListener(new listviewOnItemclick());

		initObj();
		initBar();
		// Set after the views are built; onResume runs after onCreate, so the first query already
		// sees -1.
		roomNo = -1;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 皮肤设置
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}

		BoYunApplication.getInstance().setActivityFlag(6);// 设置当前activity标识
		// Runs on every resume, including the first, so returning from a device screen reloads
		// states from the table.
		refreshList();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The explicit finish only applies to the in-call entry; super still handles the key as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromInCall != null
				&& "fromInCall".equals(fromInCall)) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back(View v) {
		this.finish();
	}

	private void initObj() {
		deviceitemDao = new DeviceItemDao(this);
		choiceRoom = new ChoiceRoom(this);
		progDialog = MyDialog.getMyDialog(context);
		dcAction = new DcAction(context);
		zclAction = new ZCLAction(context);
	}

	private void initBar() {
		// 标题设置
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.windows_and_doors);
		final LinearLayout bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		if (fromInCall != null && "fromInCall".equals(fromInCall)) {
			title_tv.setText(R.string.door_lock);
		}

		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});
	}

	private void refreshList() {
		LogUtil.d(TAG, "refreshList()-start");

		new AsyncTask<Void, Void, List<DeviceItem>>() {

			protected List<DeviceItem> doInBackground(Void... aParams) {

				 // Types 34 and 71 are 0x22 and 0x47, the values tested in the item click handler;
				 // the in-call entry keeps only 36.
				 int[] deviceTypes=new int[]{8,36,71,34};
				if(fromInCall != null && "fromInCall".equals(fromInCall)){
				  deviceTypes=new int[]{36};
			}



				 List<DeviceItem> deviceItemList = null;
				// The dao is nulled in onDestroy, so a task finishing late returns null and
				// onPostExecute leaves the list unchanged.
				if (deviceitemDao != null) {
					deviceItemList = deviceitemDao.selSensorByRoomNo(deviceTypes,
							roomNo);
				}
				return deviceItemList;
			}

			protected void onPostExecute(List<DeviceItem> aResult) {
				if (context != null) {
						if (aResult != null) {
						// deviceItems and the adapter get the same list, so list positions index
						// deviceItems directly in the item click handler.
						deviceItems = aResult;
						newmenchuangadapter = new NewMenchuangAdapter((Activity)context, aResult, new OpenClock(),
								new WindowOperListener());

						light_lv.setAdapter(newmenchuangadapter);
						Log.e(TAG,aResult.size()+"roomno"+roomNo);
						// An empty result still installs an empty adapter, clearing rows from an
						// earlier room before the toast.
						if(aResult.size()==0){
							if(roomNo ==-1){
								ToastUtil.show(context,R.string.null_mengchuang,0);
							}else {
								ToastUtil.show(context,R.string.room_not_have_mengchuang,0);
							}
						}
					}
				}
				LogUtil.i(TAG, "refreshList()-end");
			}

		}.execute();
	}

	/**
	 * Only message 0 is handled; the receiver sends it delayed so several status broadcasts
	 * collapse into one refresh.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message aMsg) {
			if (aMsg.what == 0) {
				LogUtil.i(TAG, "handleMessage()-刷新列表");
				refreshList();
			}
		}
	};

	/**
	 * 选择房间类
	 */
	private class ChoiceRoom extends SelectRoom {

		public ChoiceRoom(Activity aActivity) {
			super(MenchuangListActivity.this);
		}

		@Override
		public void oldChoice(int aRoomNo) {
			roomNo = aRoomNo;
			refreshList();
		}

		@Override
		public void onChoice(int aRoomNo) {
			roomNo = aRoomNo;
			refreshList();
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		instance = null;
		// Unregisters only if a lock click registered the receiver; unregistering an unregistered
		// receiver would throw.
		if (receiverRegistered) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiverRegistered = false;
		}
		mHandler.removeCallbacksAndMessages(null);
		// The receiver checks mHandler for null, so broadcasts arriving after this point schedule
		// nothing.
		mHandler = null;

		MyDialog.dismiss(progDialog);
		progDialog = null;

		if (dcAction != null) {
			dcAction.mFinish();
			dcAction = null;
		}

		zclAction = null;

		deviceitemDao = null;

		newmenchuangadapter = null;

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
	}

	/**
	 * One listener class serves three views: a list row's lock button (opens the popup), the
	 * popup's confirm button and its cancel button. The view tag carries the device number as a
	 * string.
	 */
	public class OpenClock implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.e("log", "点击了、、、");
			if (!receiverRegistered) {
				BroadcastUtil.recBroadcast(receiver, context,
						Constat.doorlock_action);// *******注册
				receiverRegistered = true;
			}
			int netType = NetUtil.checkNet(context);
			if (netType == -1) {// 无网络连接
				ToastUtil.show(context, R.string.network_error,
						Toast.LENGTH_LONG);
			} else {
				int deviceNo = 0;
				String tag = (String) v.getTag();
				LogUtil.d(TAG, "lockCtrl()-tag=" + tag);
				// Confirm path: the password field was filled in the popup created in the last
				// branch below.
				if (v.getId() == R.id.confirm_tv) {
					String pwd = password_et.getText().toString().trim();
					if (pwd == null || pwd.length() == 0) {
						LogUtil.e(TAG, "lockCtrl()-密码为空");
						return;
					}

					// The tag was copied from the row button when the popup opened, so confirm
					// acts on the most recently clicked device.
					deviceNo = Integer.valueOf(tag);
					Gateway gw = BoYunApplication.getInstance().getGateway();
					if (gw != null) {
						boolean ok = false;

						String remotePassword = gw.getUdpPassword();
						// With no remote password on the gateway, only a fixed project password is
						// accepted; otherwise the entry must equal the gateway's remote password.
						if (remotePassword == null
								|| remotePassword.length() == 0) {// 无远程密码，用工程密码
							if (pwd.equals("888888")) {
								ok = true;
							} else {
								LogUtil.e(TAG, "lockCtrl()-工程密码不正确");
								ToastUtil.showToast(context,
										R.string.project_pwd_wrong);
							}
						} else {
							if (pwd.equals(remotePassword)) {
								ok = true;
							} else {
								LogUtil.e(TAG, "lockCtrl()-远程密码不正确");
								ToastUtil.showToast(context,
										R.string.remote_pwd_wrong);
							}
						}

						if (ok) {
							// Starts at 17 bytes and grows if needed; after getZCL the position
							// marks how much was written, and flip plus get copy exactly those
							// bytes.
							IoBuffer packet = IoBuffer
									.allocate(17);
							packet.setAutoExpand(true);
							ZCLAction zclAction = new ZCLAction(context);
							int getCode = zclAction
									.getZCL("020003", 0, 0, deviceNo, packet);
							if (getCode == 0) {
								byte[] output = new byte[packet.position()];
								packet.flip();
								packet.get(output);
								VibratorUtil.setVirbrator(context);
								// The dialog stays up until the receiver sees flag 142 or a
								// matching flag-257 update.
								MyDialog.show(context, progDialog);
								dcAction.zclControl(output,
										Constat.doorlock_action, true);// **********发送
								PopupWindowUtil.disPopup(popupWindow);
								// Clearing the field means the next popup starts empty.
								password_et.setText(null);
							} else {
								ToastUtil.show(context, R.string.system_error,
										Toast.LENGTH_LONG);
							}
						}
					}
				} else if (v.getId() == R.id.cancle_tv) {
					PopupWindowUtil.disPopup(popupWindow);
					password_et.setText(null);
					return;
				} else {
					// Row-button path: the popup view is inflated once and reused; a showing popup
					// is dismissed before it is shown again.
					int[] resolution = PhoneTool
							.obtainResolution(MenchuangListActivity.this);
					if (doorLock_view == null) {
						doorLock_view = LayoutInflater.from(context).inflate(
								R.layout.door_lock, null);
						password_et = (EditText) doorLock_view
								.findViewById(R.id.password_et);
						TextView cancle_tv = (TextView) doorLock_view
								.findViewById(R.id.cancle_tv);
						cancle_tv.setOnClickListener(new OpenClock());
						// Sizes against a 640x1136 baseline, e.g. 1080x1920 gives 642600/640 =
						// 1004 wide and 727680/1136 = 640 high.
						int width = resolution[0] * 595 / 640;
						int height = resolution[1] * 379 / 1136;
						popupWindow = new PopupWindow(doorLock_view, width,
								height);
						PopupWindowUtil.initPopup(
								popupWindow,
								context.getResources().getDrawable(
										R.drawable.tra_bg), 0);
					} else {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
					TextView confirm_tv = (TextView) doorLock_view
							.findViewById(R.id.confirm_tv);
					// Re-bound on every open so the confirm tag always holds the current row's
					// device number.
					confirm_tv.setOnClickListener(new OpenClock());

					confirm_tv.setTag(tag);
					popupWindow.showAtLocation(doorLock_view, Gravity.CENTER, 0,
							0);
				}
			}

		}
	}

	/**
	 * Sends the open or close command for a window row without a password; the device number comes
	 * from the button's tag.
	 */
	public class WindowOperListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int netType = NetUtil.checkNet(context);
			if (netType == -1) {// 无网络连接
				ToastUtil.show(context, R.string.network_error,
						Toast.LENGTH_LONG);
			} else {
				String tag = (String) v.getTag();
				int deviceNo = Integer.parseInt(tag);
				String typestr = null;

				if (v.getId() == R.id.windowopenbtn) {

					Log.e("windowopenbtn", String.valueOf(deviceNo));
					typestr = "030001";

				} else if (v.getId() == R.id.windowclosebtn) {
					typestr = "030002";
					Log.e("windowclosebtn", String.valueOf(deviceNo));
				}

				IoBuffer packet = IoBuffer.allocate(17);
				packet.setAutoExpand(true);
				ZCLAction zclAction = new ZCLAction(context);
				// A non-zero code means no packet was built, so nothing is sent and a system error
				// is shown.
				int getCode = zclAction.getZCL(typestr, 0, 0, deviceNo, packet);
				if (getCode == 0) {
					byte[] output = new byte[packet.position()];
					packet.flip();
					packet.get(output);
					// Replies use the same broadcast action as the lock, so they reach the
					// receiver only after it was registered by a lock click.
					dcAction.zclControl(output, Constat.doorlock_action, true);
				} else {
					ToastUtil.show(context, R.string.system_error,
							Toast.LENGTH_LONG);
				}

			}

		}
	}

	/**
	 * Dispatches on the "flag" extra: 142 is a lock command result, 257 a device status change, -3
	 * a request to close this screen.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context ctx,
				android.content.Intent intent) {
			int hardwareFlag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			if (hardwareFlag == 142) {
				MyDialog.dismiss(progDialog);
				// Event 0 shows success, 14 authentication failure, 256 timeout; any other event
				// shows the generic failure text with the code in brackets.
				switch (event) {
				case 0:
					int textRes = R.string.opend_door_success;
					ToastUtil.show(ctx, textRes, Toast.LENGTH_LONG);
					break;
				case 14:
					ToastUtil.show(ctx, R.string.authentication_failed,
							Toast.LENGTH_LONG);
					break;
				case 256:
					ToastUtil.show(ctx, R.string.timeOut_error,
							Toast.LENGTH_LONG);
					break;
				default:
					String des = ctx.getString(R.string.fail);
					ToastUtil.show(ctx, des + "[" + event + "]",
							Toast.LENGTH_LONG);
					break;
				}
			} else if (hardwareFlag == 257) {// 刷新列表
				if (mHandler != null) {
					long[] param = intent.getLongArrayExtra("param");
					// At least three entries are required although only the first two are read
					// here.
					if (param != null && param.length > 2) {
						int deviceNo = (int) param[0];
						// Without a loaded list no update can match, so the broadcast is ignored.
						if (deviceItems == null || deviceItems.size() <= 0) {
							return;
						}
						for (DeviceItem item : deviceItems) {
							if (deviceNo == item.getDeviceNo()) {
								MyDialog.dismiss(progDialog);
								// A matching update always dismisses the dialog, but a second
								// value of 4 skips the refresh.
								if (param[1] != 4) {
									// Removing pending messages first restarts the 100 ms delay,
									// so a burst of updates leads to one requery after the last.
									mHandler.removeMessages(0);
									mHandler.sendEmptyMessageDelayed(0,
											100);
								}
								break;
							}
						}
					}
				}
			} else if (hardwareFlag == -3) {// 销毁当前窗口
				// Unregisters here and clears the flag so onDestroy does not unregister a second
				// time.
				BroadcastUtil.unregisterBroadcast(receiver, ctx);// ***注销广播
				receiverRegistered = false;
				MenchuangListActivity.this.finish();
			}
		}
	};

	/**
	 * Opens a detail screen for the clicked row, passing the DeviceItem as a serializable extra.
	 */
	public class listviewOnItemclick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {

			int deviceTpye=deviceItems.get(arg2).getDeviceType();
			DeviceItem deviceitem=deviceItems.get(arg2);


			// Types 0x08 and 0x22 (8 and 34) open the curtain screen and 0x47 (71) the window
			// opener; type 36 rows open nothing.
			if (deviceTpye== 0x08 || deviceTpye==0x22) {
				//跳转到窗帘界面
				Intent intent = new Intent(MenchuangListActivity.this, NewCurtainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("curtaindevice", deviceitem);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			if (deviceTpye== 0x47) {
				//跳转到开窗器界面
				Intent intent = new Intent(MenchuangListActivity.this, OpenWindowMachine.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("openwindow", deviceitem);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}

	}

}
