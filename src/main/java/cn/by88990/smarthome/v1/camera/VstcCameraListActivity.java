/*
 * Lists the cameras stored for a room and keeps a live connection status for each row. Two paths
 * run side by side. Type 1 cameras connect through NativeCaller, and their status comes back
 * through BSMsgNotifyData into PPPPMsgHandler. Type 2 cameras connect through a CamObj, and their
 * status comes back through onMsg into mHandler. Both handlers write the status into the
 * application-wide state map and onto the matching OCamera, then redraw the list. refreshList
 * reads that map to decide which cameras to connect, and tapping a row stores the camera in
 * SystemValue and opens a viewer.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.adapter.VstcCameraAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.SecurityDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_CONNECT_STATUS;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

/**
 * The class registers itself with BridgeService for the first path and with CallbackService for
 * the second, so it receives status callbacks from both SDKs.
 */
public class VstcCameraListActivity extends Activity implements BridgeService.IpcamClientInterface ,CallbackService.IMsg{
	private static final String TAG = "CameraActivity";
	private Context context;
	private LinearLayout[] layout;
	/** 自定义样式 */
	private int[] layouts = { R.id.background_ll};
	private ListView light_lv;
	private CheckBox switch_cb;
	private ImageButton right_tv;
	private Dialog progDialog;
	private int thisroomNo = 0;
	private ChoiceRoom choiceRoom;
	private PopupWindow morePopupWindow;
	private LinearLayout bar_ll;
	private List<OCamera> oCameras;
	/**
	 * This map is static, so each uid keeps one CamObj across instances of this activity.
	 * refreshList reuses that object instead of building a new one on each visit.
	 */
	private static final Map<String, CamObj> camObjs = new HashMap<String, CamObj>();
	private SkinSettingManager mSettingManager;
	private SecurityDao securityDao;
	private VstcCameraAdapter listAdapter;
	private DcAction dcAction;
	private Intent intentbrod = null;
	/**
	 * Set only by PPPPMsgHandler from the status value; see the mapping there.
	 */
	private int tag = 0;
	private BoYunApplication oa = BoYunApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vstc_camera_list);
		
		context = this;
		
		initObj();
		initBar();
		
		Log.e("VstcCameraListActivity","VstcCameraListActivity-->onCreate");
	
		// 断线广播
		intentbrod = new Intent("drop");

		// 初始化摄像头库
		if (!BoYunApplication.getInstance().isinit) {
			BoYunApplication.getInstance().isinit = true;
			NativeCaller.Init();
			Log.e("CameraListActivity", "NativeCaller.Init()");
		}
		//启动网络检测线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {			
					NativeCaller.PPPPInitial("ABC");

					// The detect call is timed. If it returns within 1000 ms, for example after
					// 400 ms, the thread sleeps another 3000 ms before it ends. A slower detect
					// ends the thread at once. Any exception is swallowed.
					long lStartTime = new Date().getTime();
					NativeCaller.PPPPNetworkDetect();
					long lEndTime = new Date().getTime();
					if (lEndTime - lStartTime <= 1000) {
						Thread.sleep(3000);
					}
				} catch (Exception e) {

				}
			}

		}).start();
		
		//启动SDK回调监听服务，用来监听摄像头的状态信息。
		Intent intent = new Intent();
		intent.setClass(this, CallbackService.class);
		startService(intent);
		CallbackService.regIMsg(this);
		
	}

	/**
	 * Receives the messages that BSMsgNotifyData posts from the SDK callback. The Handler belongs
	 * to the thread that built the activity, so list updates run on the UI thread.
	 */
	private Handler PPPPMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			Log.e(TAG, "====" + msgType + "--msgParam:" + msgParam);
			String did = bd.getString(STR_DID);
			switch (msgType) {
			case 0:
				// Maps the status to tag: 0 and 1 give 2, 2 gives 1, and 3 to 8 give 0. Any other
				// value leaves tag unchanged.
				switch (msgParam) { 
				case 0:
					tag = 2;
					break;
				case 1:
					tag = 2;
					break;
				case 2:
					tag = 1;
					break;
				case 3:
					tag = 0;
					break;
				case 4:
					tag = 0;
					break;
				case 5:
					tag = 0;
					break;
				case 6:
					tag = 0;
					break;
				case 7:
					tag = 0;
					break;
				case 8:
					tag = 0;
					break;
				}
				// Every camera whose uid equals did is updated, not just the first. oCameras can
				// be null before the first load finishes or after onDestroy.
				if(oCameras != null) {
					for (int i = 0; i < oCameras.size(); i++) {
						  if (oCameras.get(i).getUid().equals(did)) {
						
						  if (msgParam == 2) {
							   BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), msgParam);
						  }
						  
						  oCameras.get(i).setState(msgParam); 
						  BoYunApplication.getInstance().getStatemap().put(did,msgParam);
						  listAdapter.notifyDataSetChanged();
						  }
						  }
				}
				
				//如果连接上了，就读取摄像机的参数
				if (msgParam == 2) {
					NativeCaller.PPPPGetSystemParams(did, 4);
					Log.e("SecurityMainActivity", "已经在线了");
				}

				// These statuses end the session. The state map keeps the status value, which is
				// not 2, so refreshList will start this camera again.
				if (msgParam == 5 || msgParam == 3 || msgParam == 6 || msgParam == 7 ||msgParam == 8) {
					NativeCaller.StopPPPP(did);
				}
				
				break;
		
			}
			
		};
	};

	/*
	 * 库函数回调后调用此处
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String uid=msg.getData().getString(STR_DID);
			
			switch (msg.what) {
			// Each failure kind is stored as -1. On the next refreshList the camera counts as not
			// online, so it is connected again.
			case 0: //断开或连接失败
				if(oCameras != null) {
					for (int i = 0; i < oCameras.size(); i++) {
						if (oCameras.get(i).getUid().equals(uid)) {
							BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), -1);
							oCameras.get(i).setState(-1);
							listAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 100: //正在连接摄像机
				if(oCameras != null) {
			        Log.e("uid", String.valueOf(uid));
			         for (int i = 0; i < oCameras.size(); i++) {
			        	 if (oCameras.get(i).getUid().equals(uid)) {
			        	
			        	  BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), 100);
						  oCameras.get(i).setState(100); 
						  listAdapter.notifyDataSetChanged();
						  }
						 }
					}
			        
				   break;
			case 2://设备在线
				Log.e("VstcCameraListActivity", "已经连接上了");
				if(oCameras != null) {
					
					 Log.e("uid", String.valueOf(uid));
					 for (int i = 0; i < oCameras.size(); i++) {
						   if (oCameras.get(i).getUid().equals(uid)) {
						 
						   BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), 2);
                           oCameras.get(i).setState(2);  
                           listAdapter.notifyDataSetChanged();
                         }  
			            }
					
				}
				break;
			case 8://用户名或密码错误
				
				if(oCameras != null) {
					
			        Log.e("uid", String.valueOf(uid));
				    for (int i=0; i<oCameras.size(); i++) {
					  if (oCameras.get(i).getUid().equals(uid)) {
					  BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), 8);
					  oCameras.get(i).setState(8);
					   listAdapter.notifyDataSetChanged(); 
				    }
				 }
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is applied again on every resume, so a skin change made on another screen shows
		// up when the user returns.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Every resume reloads the list with room -1 and retries each camera whose stored state is
		// not 2.
		refreshList(-1);
		Log.e("resume", "resume");
	}
	
	public void back(View view) {
		finish();
		
	}

	//点击返回按钮
	public void doback() {
		finish();
	}

	
	
	//判断点击返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doback();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initObj() {
		securityDao = new SecurityDao(context);
		// Starts at -1, the same room value that onResume passes to refreshList.
		thisroomNo = -1;
		choiceRoom = new ChoiceRoom(this);
		progDialog = MyDialog.getMyDialog(context);
		dcAction = new DcAction(context);
	}

	private void initBar() {
		
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		light_lv = (ListView) findViewById(R.id.light_lv);
		
		light_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				String str = (String) arg1.getContentDescription();
				
				// The row's content description must hold at least 8 comma-separated fields: 1
				// did, 4 user, 6 camera number, 7 type. The limit of 8 keeps any extra commas
				// inside the type field. Fewer fields, or a non-numeric number or type, throws
				// here. The password comes from oCameras.
				String[] cameramessage = str.split(",", 8);
				
				String index = cameramessage[6];

				String did = cameramessage[1];
				//用户名
				String user = cameramessage[4];
				// The password is looked up by the clicked position, so oCameras must be in the
				// same order as the adapter. refreshList gives both the same list.
				String password = oCameras.get(arg2).getPassword();
				String type = cameramessage[7];
				
				  SystemValue.deviceId = did;//did
				  SystemValue.deviceUser = user; //用户
				  SystemValue.devicePass = password; //密码
				  SystemValue.cameraNo = Integer.valueOf(index); //设备id
				  SystemValue.deviceName = oCameras.get(arg2).getName();//摄像机名
				  int typeint = Integer.valueOf(type);
				  
				// Type 1 opens NewCameraActivity and type 2 opens TGCameraActivity. Any other type
				// only fills SystemValue.
				if (typeint == 1) {
					Intent intent2 = new Intent(VstcCameraListActivity.this, NewCameraActivity.class);
					startActivity(intent2);
				} else if (typeint ==2) {
					Intent intent2 = new Intent(VstcCameraListActivity.this, TGCameraActivity.class);
					startActivity(intent2);
				}
				
			}
		});
		
		
		TextView cancle_tv = (TextView) findViewById(R.id.title_tv);
		cancle_tv.setText(R.string.camera);
		

		//选择房间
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

	/*
	 * 选择房间
	 */
	
	private class ChoiceRoom extends SelectRoom {

		/**
		 * The constructor passes the enclosing activity to SelectRoom, not the activity argument.
		 */
		public ChoiceRoom(Activity activity) {
			super(VstcCameraListActivity.this);
			
		}

		@Override
		public void onChoice(int roomNo) {
	
			// The chosen room replaces the list and starts connections for its cameras.
			thisroomNo = roomNo;
			refreshList(roomNo);
		}

		@Override
		public void oldChoice(int roomNo) {
			
		}
	}

	/*
	 * 刷新数据
	 */
	private void refreshList(final int roomno) {
		LogUtil.d(TAG, "refreshList()-start");
		final SecurityDao dao = securityDao;
		new AsyncTask<Void, Void, List<OCamera>>() {

			@Override
			protected List<OCamera> doInBackground(Void... params) {
				// The field itself is replaced here, so the handlers see the new list from now on.
				oCameras = dao.selAllCamera(roomno);
				Log.e("cameras.size", String.valueOf(oCameras.size()));
				return oCameras;
			}

			@Override
			protected void onPostExecute(List<OCamera> result) {

				// context is set in onCreate and never cleared. A null result from the DAO leaves
				// the old adapter in place.
				if (context != null && result != null) {
					listAdapter = new VstcCameraAdapter(VstcCameraListActivity.this, result);
					light_lv.setAdapter(listAdapter);
					
					if (oCameras != null && oCameras.size()>0) {
						for (int i=0; i<oCameras.size(); i++) {
							OCamera ca = oCameras.get(i);
							int state = -1;
							// The state map is application-wide, so a camera is connected when it
							// has no entry or its entry is not 2 (online). Cameras already online
							// from an earlier visit are not reconnected.
							if (BoYunApplication.getInstance().getStatemap().get(ca.getUid())== null) {
								BoYunApplication.getInstance().getStatemap().put(ca.getUid(), new Integer(-1));
							} else {
								state = (Integer) BoYunApplication.getInstance().getStatemap().get(ca.getUid());
							}
							if (state != 2) {
								// A type 1 camera must register this activity with BridgeService
								// before StartPPPP runs, or its status callbacks never reach
								// PPPPMsgHandler.
								if (ca.getType() == 1) {
									Log.e("CameraActivity", "Type" + String.valueOf(ca.getType()) + " " + ca.getUid() + "创建了线程");
									BridgeService.setIpcamClientInterface(VstcCameraListActivity.this);
									Thread thread = new Thread(new StartPPPPThread(ca.getUid(), ca.getUser(), ca.getPassword()));
									thread.start();
								} else if (ca.getType() == 2) {
									Log.e("CameraActivity", "Type" + String.valueOf(ca.getType()) + " " + ca.getUid() + "创建了线程");
									// A type 2 camera reuses its cached CamObj, or creates one and
									// caches it, then sets the uid, user and password and
									// connects. Status then comes back through onMsg.
									CamObj m_objCam = camObjs.get(ca.getUid());
									if (m_objCam == null) {
										m_objCam = new CamObj();
										camObjs.put(ca.getUid(), m_objCam);
									}
									CamObj.initAPI();
									String STR_DID_V = ca.getUid();
									String STR_USER = ca.getUser();
									String STR_PWD = ca.getPassword();
									m_objCam.setInfo(STR_DID_V, STR_USER, STR_PWD, "", "");
									m_objCam.connectDev(true);
								}
								ca.setState(state);
							}
							ca.setState(state);
						}
					}
					// The rows are redrawn with the states just copied from the map.
					listAdapter.notifyDataSetChanged();
				}
				LogUtil.i(TAG, "refreshList()-end");
			}
		}.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if(dcAction!=null){
			dcAction.mFinish();
			dcAction = null;
		}
		securityDao = null;
		listAdapter = null;
		if (oCameras != null) {// 内部遍历销毁
			if (oCameras.size() > 0) {
				oCameras.clear();
			}
			oCameras = null;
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
	}

	/**
	 * These are the Bundle keys shared by both handlers and by the methods that fill their
	 * messages.
	 */
	private static final String STR_MSG_PARAM = "msgparam";
	private static final String STR_DID = "did";
	//摄像机消息处理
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
		// For type 0 the raw param is also broadcast on the "drop" action as "ifdrop", so other
		// screens can react to a connection change.
		if (type == 0) {
			// 发送断线广播
			intentbrod.putExtra("ifdrop", param);
			this.sendBroadcast(intentbrod);
			Log.e("这边断了", String.valueOf(param));
		}
	}



	/**
	 * This activity needs only status messages from BridgeService, so the snapshot, user-parameter
	 * and camera-status callbacks do nothing.
	 */
	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int len) {
		
	}



	@Override
	public void callBackUserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String user3, String pwd3) {
		
	}



	@Override
	public void CameraStatus(String did, int status) {
		
	}

	/**
	 * 对回调消息的处理，连接状态转发给 mHandler
	 */
	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
			int pUserData) {
		Bundle bd = new Bundle();
	
		
		Message msg = mHandler.obtainMessage();
		bd.putString(STR_DID, pDID);
		msg.setData(bd);
		
		// 256: 连接状态消息
		if(nMsgType == 256){
			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
			System.out.println("MainActivity] CONNECT_STATUS_CONNECTING, getConnectStatus=" + stConnectStatus.getConnectStatus());
			Log.e("VstcCameraListActivity","这边接收到摄像头的数据" + pDID +   String.valueOf(stConnectStatus.getConnectStatus()));
			// CONNECTING maps to 100, ONLINE to 2, and WRONG_USER_PWD to 8. INVALID_ID,
			// CONNECT_FAILED, DISCONNECT, DEVICE_NOT_ONLINE, CONNECT_TIMEOUT and EXCEED_MAX_USER
			// all map to 0. A status not listed sends nothing.
			switch(stConnectStatus.getConnectStatus()){
			case  0:{ // CONNECTING
				System.out.println("MainActivity] CONNECT_STATUS_CONNECTING");
				msg.what = 100;
				mHandler.sendMessage(msg);
			}break;
			case  2:{ // ONLINE
				msg.what = 2;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_ONLINE");
			}break;
			case  6:{ // DEVICE_NOT_ONLINE
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_DEVICE_NOT_ONLINE");
			}break;
			case  7:{ // CONNECT_TIMEOUT
				System.out.println("MainActivity] CONNECT_STATUS_CONNECT_TIMEOUT");
				msg.what = 0;
				mHandler.sendMessage(msg);
			}break;
			case  5:{ // INVALID_ID
				System.out.println("MainActivity] CONNECT_STATUS_INVALID_ID");
				msg.what = 0;
				mHandler.sendMessage(msg);
			}break;
			case  3: // CONNECT_FAILED
			case  4:{ // DISCONNECT
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_DISCONNECT");
			}break;	
			// CONNECTED is sent as 1, which mHandler has no case for, so the stored state stays as
			// it was.
			case  11:{ // CONNECTED
				System.out.println("MainActivity] CONNECT_STATUS_CONNECTED");
				msg.what = 1;
				mHandler.sendMessage(msg);
			}break;
			case  10:{ // EXCEED_MAX_USER
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_EXCEED_MAX_USER");
			}break;
			case  8:{ // WRONG_USER_PWD
				System.out.println("MainActivity] CONNECT_STATUS_WRONG_USER_PWD");
				msg.what = 8;
				mHandler.sendMessage(msg);
			}

			}
		}

	}

/**
 * Starts one type 1 session on its own thread, so NativeCaller.StartPPPP never blocks the UI
 * thread. The second argument holds the camera's user.
 */
class StartPPPPThread implements Runnable {

		private String deviceId;
		private String deviceName;
		private String devicePass;

		public StartPPPPThread(String deviceId, String deviceName,
				String devicePass) {
			this.deviceId = deviceId;
			this.deviceName = deviceName;
			this.devicePass = devicePass;
		}

		@Override
		public void run() {
			try {
				// It waits 100 ms after the BridgeService registration in refreshList before
				// starting. The result is only logged, and any exception is swallowed, so a
				// failure shows up only through later status callbacks.
				Thread.sleep(100);
				int result = NativeCaller.StartPPPP(deviceId, deviceName,
						devicePass);
				Log.i("ip", "result:" + result);
			} catch (Exception e) {

			}
		}
	}
	
	
}
