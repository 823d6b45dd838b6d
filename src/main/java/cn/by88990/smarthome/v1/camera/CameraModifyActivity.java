/*
 * Edits a stored camera's name, password and room, sends the change as a table-management request
 * and reconnects the camera once the change is accepted. onCreate loads the camera by the id from
 * SystemValue or the saved bundle, registers a Receiver for Constat.cameraEdit_action and loads
 * rooms in the background. Saving hands the edited camera to TableManageAction. On a success
 * broadcast the Receiver writes it locally, sets its state-map entry to -1 and reconnects through
 * NativeCaller or the SEP2P SDK by type. Connection callbacks from both SDKs reach handlers that
 * write that same application state map.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.BaseActivity;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.adapter.ChoiceRoomAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_CONNECT_STATUS;
import com.p2p.SEP2P_AppSDK;

import java.util.List;

import vstc2.nativecaller.NativeCaller;

/**
 * 编辑摄像头
 * 
 */
public class CameraModifyActivity extends BaseActivity implements AdapterView.OnItemClickListener, BridgeService.IpcamClientInterface, CallbackService.IMsg {

	/**
	 * Static, so the loaded camera is shared by every instance of this screen; onDestroy resets it
	 * to null, and the save click handler checks it for null before save() runs.
	 */
	private static OCamera oCamera;
	private String CameraId;
	private CameraDao cameraDao;
	private TableManageAction tableManageAction;
	private ChoiceRoomAdapter choiceRoomAdapter;
	private EditText updCamera_name_et, updCamera_pwd_et;
	private String updCamera_name, updCamera_pwd;
	private Dialog progDialog;
	private Context context;
	private Handler mHandler;
	private Button restartbtn;
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";

	private Handler twohandler;
	private Receiver receiver;
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	private String TAG = "CameraModifyActivity";
	/**
	 * oldRoomNo stays 5 and is read only when initRoomList finds an adapter already built; roomNo
	 * starts at 5 and is replaced by the camera's own room in onCreate when the camera is found.
	 */
	private int oldRoomNo = 5;
	private int roomNo = 5;

	/** 初始化数据 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_modify);
		context = this;
		tableManageAction = new TableManageAction(context);
		// The id comes from the static SystemValue.camerasetid, but a value in the saved bundle
		// wins, so a recreated activity reopens the same camera.
		CameraId = SystemValue.camerasetid;
		if (savedInstanceState != null && savedInstanceState.getString("camerasetid") != null) {
			CameraId = savedInstanceState.getString("camerasetid");
		}
		cameraDao = new CameraDao(context);
		oCamera = cameraDao.selCameraByUid(CameraId);
		// 重启按钮
		restartbtn = (Button) findViewById(R.id.restartbtn);
		// 类型为2的摄像头隐藏重启按钮
		if (oCamera != null && oCamera.getType() == 2) {
			restartbtn.setVisibility(View.GONE);
		}
		// Seeds the room selection, so the room list built later highlights the camera's current
		// room.
		if (oCamera != null) {
			roomNo = oCamera.getRoomNo();
		}
		// Broadcast intent with action "drop", reused by BSMsgNotifyData to report
		// connection-state changes; it has to exist before any NativeCaller callback reaches this
		// screen.
		intentbrod = new Intent("drop");

		progDialog = MyDialog.getMyDialog(context);

		mHandler = new Handler();
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new Receiver();
		// Registered here so the result broadcast of a later save is received; it is unregistered
		// in onDestroy.
		BroadcastUtil.recBroadcast(receiver, context, Constat.cameraEdit_action);
		// Order matters: initTitle wires restartbtn, which must already be found above, and
		// initWidget fills the fields from the oCamera loaded earlier.
		initTitle();
		initRoomList();
		initWidget();
		Intent intent = new Intent(this, CallbackService.class);
		startService(intent); // 开启回调服务

		// Handler for messages built in onMsg; only code 2 (online) is acted on, storing state 2
		// for that uid in the application state map, and every other code is dropped.
		twohandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bd = msg.getData();
				String uid = bd.getString(STR_DID);
				switch (msg.what) {
				case 2:
					// 摄像头状态为在线
					BoYunApplication.getInstance().getStatemap().put(uid, 2);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Registers this activity to receive onMsg callbacks from CallbackService, which was
		// started just above.
		CallbackService.regIMsg(this); // 获取Callback的回调信息
	}

	@Override
	protected void onResume() {
		// Re-applies the skin to each layout listed in layouts every time the screen resumes, so a
		// skin changed elsewhere shows on return.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {

			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();

		}
		super.onResume();
	}

	/*
	 * 如果异常退出，程序将在数据中恢复 参见onSaveInstanceState
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the id into CameraId; oCamera has already been loaded in onCreate from the same
		// bundle value.
		CameraId = savedInstanceState.getString("camerasetid");
	}

	/*
	 * 如果异常退出，使用该方法可以在数据里保存值，在没有销毁Activity之前仍可以在Bundle中取得保存的值 参见onRestoreInstanceState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camerasetid", CameraId);
	}

	/** 初始化头部 */
	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.modify_camera);

		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		// 重启摄像头
		restartbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PPPPRebootDevice returning 1 is taken as success; any other return value shows
				// the failure toast.
				if (NativeCaller.PPPPRebootDevice(CameraId) == 1) {
					ToastUtil.show(context, R.string.camerarestart_success, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.show(context, R.string.camerarestart_fail, Toast.LENGTH_SHORT);
				}

			}
		});

		// 保存
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// oCamera is null when no camera matched the id in onCreate, so the save is
				// refused.
				if (oCamera == null) {
					Log.e(TAG, "camera 是空");
					ToastUtil.show(context, R.string.update_fail, Toast.LENGTH_SHORT);
				} else {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(updCamera_pwd_et.getWindowToken(), 0);
					save();
				}
			}
		});
	}

	/** 初始化摄像头信息控件内容 */
	private void initWidget() {
		updCamera_name_et = (EditText) findViewById(R.id.updCamera_name_et);
		updCamera_pwd_et = (EditText) findViewById(R.id.updCamera_pwd_et);
		// When the camera was not found both fields stay empty, and a later save click is refused
		// anyway.
		if (oCamera != null) {
			updCamera_name_et.setText(oCamera.getName());
			updCamera_pwd_et.setText(oCamera.getPassword());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row view carries its Room under R.id.tag_room. Clicking the room already selected
		// does nothing; otherwise the number is set on oCamera, where it is written out only if a
		// later save succeeds, and the adapter redraws its selection.
		Room room = (Room) view.getTag(R.id.tag_room);
		int no = room.getRoomNo();
		if (no != roomNo) {
			roomNo = no;
			if (oCamera != null) {
				oCamera.setRoomNo(roomNo);
			}
			choiceRoomAdapter.refreshList(roomNo);
		}
	}

	/** 初始化房间列表 */
	private void initRoomList() {
		// 异步
		new AsyncTask<Void, Void, List<Room>>() {
			// The room query runs off the UI thread; onPostExecute runs on it and builds the
			// adapter the first time, passing roomNo as the selected room.
			@Override
			protected List<Room> doInBackground(Void... params) {
				return new RoomDao(context).selAllRoom();
			}

			@Override
			protected void onPostExecute(List<Room> result) {
				if (choiceRoomAdapter == null) {
					choiceRoomAdapter = new ChoiceRoomAdapter(CameraModifyActivity.this, result, roomNo);
					ListView room_lv = (ListView) findViewById(R.id.selecCameraroom_lv);
					room_lv.setOnItemClickListener(CameraModifyActivity.this);
					room_lv.setAdapter(choiceRoomAdapter);
				} else {
					choiceRoomAdapter.refreshList(result, oldRoomNo);
				}
			}
		}.execute();
	}

	/**
	 * Name and password are trimmed, and an empty value in either shows a prompt and sends
	 * nothing.
	 */
	private void save() {
		updCamera_name = updCamera_name_et.getText().toString().trim();
		if (updCamera_name == null || updCamera_name.equals("")) {
			ToastUtil.show(context, R.string.plset_camera_name, Toast.LENGTH_SHORT);
		} else {
			updCamera_pwd = updCamera_pwd_et.getText().toString().trim();
			if (updCamera_pwd == null || updCamera_pwd.equals("")) {
				ToastUtil.show(context, R.string.please_input_capass, Toast.LENGTH_SHORT);
			} else {
				oCamera.setName(updCamera_name);
				oCamera.setPassword(updCamera_pwd);
				// Only sends the request; the local database is not touched here. The outcome
				// arrives as a broadcast on cameraEdit_action with flag 132 and is handled in
				// Receiver.
				tableManageAction.tableManage(oCamera, 10, 1, Constat.cameraEdit_action);
			}
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops the Receiver from running against the fields cleared below,
		// such as oCamera and mHandler.
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		choiceRoomAdapter = null;
		oCamera = null;
		if (updCamera_name_et != null) {
			updCamera_name_et.destroyDrawingCache();
			updCamera_name_et = null;
		}
		if (updCamera_pwd_et != null) {
			updCamera_pwd_et.destroyDrawingCache();
			updCamera_pwd_et = null;
		}
		tableManageAction = null;
		progDialog = null;
		mHandler = null;
		updCamera_name = null;
		updCamera_pwd = null;
		System.gc();

		super.onDestroy();
	}

	/**
	 * Handles broadcasts on cameraEdit_action. Flag 132 carries the table-operation result in
	 * event: 0 means the remote update was accepted, 256 a timeout, and any other value a failure
	 * whose code is shown. Flag -3 just closes the screen.
	 */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			// 这里获取是oCamera的type
			int Type = intent.getIntExtra("type", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播。flag[" + flag + "],event[" + event + "],Type[" + Type + "]");
			// 广播来源于表操作的结果
			if (flag == 132) {
				LogUtil.d(TAG, "onReceive()-返回表操作结果event[" + event + "]");
				MyDialog.dismiss(progDialog);
				if (event == 0) {
					// updCamera returning 0 counts as a successful local write, and only then is
					// the camera reconnected with the new details; any other return puts state 2
					// back for this camera.
					if (cameraDao.updCamera(oCamera) == 0) {
						ToastUtil.show(context, R.string.update_success, Toast.LENGTH_SHORT);
						// 断开连接后等待
						BoYunApplication.getInstance().getStatemap().put(CameraId, -1);
						// Type 1 reconnects through NativeCaller, with status coming back through
						// BSMsgNotifyData; type 2 reconnects through SEP2P, with status coming
						// back through onMsg.
						if (oCamera.getType() == 1) {
							// 关闭之前的连接
							NativeCaller.StopPPPP(oCamera.getUid());
							// 重新设置连接类型为CameraModifyActivity
							BridgeService.setIpcamClientInterface(CameraModifyActivity.this);
							// 开启连接
							Thread thread = new Thread(new StartPPPPThread(oCamera.getUid(), // camera账号
									oCamera.getUser(), // camera用户名
									oCamera.getPassword())); // camera密码
							// The connection starts on a separate thread, and StartPPPPThread
							// waits 100 ms before calling StartPPPP, after the StopPPPP above.
							thread.start();
						} else if (oCamera.getType() == 2) {
							// After the old SEP2P session for the uid is dropped, a new CamObj is
							// given the saved uid, user and password, and connectDev starts the
							// connection.
							CamObj m_objCam = new CamObj();
							SEP2P_AppSDK.SEP2P_Disconnect(oCamera.getUid());

							String STR_DID_V;
							String STR_USER;
							String STR_PWD;
							STR_DID_V = oCamera.getUid();
							STR_USER = oCamera.getUser();
							STR_PWD = oCamera.getPassword();

							m_objCam.setInfo(STR_DID_V, STR_USER, STR_PWD, "", "");
							m_objCam.connectDev(true);
						}
						try {
							// The 300 ms pause runs on the thread handling the broadcast, before
							// finish().
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						finish();
					} else {
						ToastUtil.show(context, R.string.update_device_error, Toast.LENGTH_SHORT);
						BoYunApplication.getInstance().getStatemap().put(CameraId, 2);
					}
				} else if (event == 256) { // 连接超时
					ToastUtil.show(context, R.string.timeOut_error, Toast.LENGTH_LONG);
				} else { // 表操作失败
					// The failure toast appends the event code in brackets; for example event 5
					// shows the createDevice_fail text followed by "[5]".
					ToastUtil.show(context, mHandler,
							new StringBuilder().append(context.getString(R.string.createDevice_fail)).append("[").append(event).append("]").toString(),
							Toast.LENGTH_LONG);
				}
			} else if (flag == -3) { // 此时已经收到，所以直接结束。
				finish();
			}
		}
	}

	/**
	 * Left empty; connection changes for this screen are handled in BSMsgNotifyData.
	 */
	@Override
	public void CameraStatus(String did, int status) {

	}

	@Override
	public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {

	}

	// 开启连接线程
	class StartPPPPThread implements Runnable {

		private String deviceId;
		private String deviceName;
		private String devicePass;

		/**
		 * Holds the uid, user and password for one connection attempt.
		 */
		public StartPPPPThread(String deviceId, String deviceName, String devicePass) {
			this.deviceId = deviceId;
			this.deviceName = deviceName;
			this.devicePass = devicePass;
		}

		public void run() {
			try {
				Thread.sleep(100);
				// The result is only logged; the connection outcome arrives later through
				// BSMsgNotifyData.
				int result = NativeCaller.StartPPPP(deviceId, deviceName, devicePass);
				Log.i("ip", "result:" + result);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Assigned in onCreate; until then it is null.
	 */
	private Intent intentbrod = null;

	/**
	 * PPPP连接状态消息处理
	 */
	private Handler PPPPMsgHandler = new Handler() {
		// Runs on the main thread for messages posted by BSMsgNotifyData. For type 0 the param is
		// stored as the state under CameraId, not under the callback's did; state 2 then requests
		// system parameters, and 3, 5, 6, 7 or 8 stop the connection for that did.
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			Log.e(TAG, "====" + msgType + "--msgParam:" +msgParam);
			String did = bd.getString(STR_DID);
			switch (msgType) {
			// PPPP连接状态
			case 0:
				BoYunApplication.getInstance().getStatemap().put(CameraId, msgParam);
				// 在线后获取设备参数
				if (msgParam == 2) {
					NativeCaller.PPPPGetSystemParams(did, 4);
					Log.e("SecurityMainActivity", "已经在线了");
				}
				// 停止连接
				if (msgParam == 5 || msgParam == 3 || msgParam == 6
						|| msgParam == 7 || msgParam == 8) {
					NativeCaller.StopPPPP(did);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called from BridgeService; it packs type as msg.what and the param and did into a Bundle for
	 * PPPPMsgHandler, then for type 0 also broadcasts the param as "ifdrop" on the reused "drop"
	 * intent. For example type 0 with param 2 stores 2 in the state map, requests parameters and
	 * broadcasts ifdrop=2.
	 */
	@Override
	public void BSMsgNotifyData(String did, int type, int param) {
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;
		bd.putInt(STR_MSG_PARAM, param);
		bd.putString(STR_DID, did);
		msg.setData(bd);
		Log.e("这边的状态", String.valueOf(param));
		PPPPMsgHandler.sendMessage(msg);
		// 连接状态变化时通知掉线情况
		if (type == 0) {
			intentbrod.putExtra("ifdrop", param);
			sendBroadcast(intentbrod);
			Log.e("这边断了", String.valueOf(param));
		}
	}

	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int len) {
	}

	/**
	 * Only nMsgType 256 is handled: pMsg is parsed into MSG_CONNECT_STATUS and its status is
	 * mapped to a twohandler code (0 to 100, 2 to 2, 8 to 8, 11 to 1, and 4, 5, 6, 7 or 10 to 0).
	 * Since twohandler acts only on 2, the other statuses are printed and then dropped.
	 */
	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
		Bundle bd = new Bundle();
		// The message is obtained before the type check, so for any nMsgType other than 256 it is
		// never sent.
		Message msg = twohandler.obtainMessage();
		bd.putString(STR_DID, pDID);
		msg.setData(bd);
		// 连接状态通知
		if (nMsgType == 256) {
			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
			System.out.println("MainActivity] CONNECT_STATUS_CONNECTING, getConnectStatus=" + stConnectStatus.getConnectStatus());
			Log.e("CameraModif", "这边接收到摄像头的数据" + stConnectStatus.getConnectStatus());
			switch (stConnectStatus.getConnectStatus()) {
			case 0:
				// 当前状态-正在连接..
				System.out.println("MainActivity] CONNECT_STATUS_CONNECTING");
				msg.what = 100;
				twohandler.sendMessage(msg);
				break;
			case 2:
				msg.what = 2;
				twohandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_ONLINE");
				break;
			case 4:
				msg.what = 0;
				twohandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_DISCONNECT");
				break;
			case 5:
				msg.what = 0;
				twohandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_INVALID_ID");
				break;
			case 6:
				msg.what = 0;
				twohandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_DEVICE_NOT_ONLINE");
				break;
			case 7:
				msg.what = 0;
				twohandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_CONNECT_TIMEOUT");
				break;
			case 8:
				msg.what = 8;
				twohandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_WRONG_USER_PWD");
				break;
			case 10:
				msg.what = 0;
				twohandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_EXCEED_MAX_USER");
				break;
			case 11:
				System.out.println("MainActivity] CONNECT_STATUS_CONNECTED");
				msg.what = 1;
				twohandler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}
}
