/*
 * Shows the cameras of one room as a list, keeps each row's connection state current, and opens a
 * camera screen when a row is tapped. Each resume runs initObj, then initBar, then refreshList.
 * refreshList loads cameras from SecurityDao on a worker thread, keeps rows whose uid starts with
 * "VSTC" and whose type is not 0, 2 or 3, and starts a connection for each row not already in
 * state 2. Connection results arrive through BSMsgNotifyData and onMsg. Each is handed to a
 * Handler that writes the state into the row and into the application's shared state map, which
 * taps and later refreshes read.
 */
package cn.by88990.smarthome.v1.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.adapter.VstcCameraAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.CameraModifyActivity;
import cn.by88990.smarthome.v1.camera.NewCameraActivity;
import cn.by88990.smarthome.v1.camera.TGCameraActivity;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.SecurityDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_CONNECT_STATUS;

import java.util.Date;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

/**
 * <p>功能:新的监控页面</p>
 */
public class NewSecurityFragment extends Fragment implements BridgeService.IpcamClientInterface, CallbackService.IMsg, View.OnClickListener {
	
	private static final String TAG ="NewSecurityFragment";
	private Context context = null;

	private CheckBox switch_cb = null;			// 开关CheckBox

	private ListView light_lv = null;			// ListView控件
    private VstcCameraAdapter listAdapter;
	private List<OCamera> oCameras = null;		// 摄像机数据列表
	/**
	 * Static, so one CamObj per uid outlives this fragment and is reused by every instance and
	 * every refresh instead of being rebuilt.
	 */
	private static final Map<String, CamObj> camObjs = new HashMap<String, CamObj>();
	private CameraDao cameraDao = null;			// CameraDao控制类
	/**
	 * -1 means no room has been chosen. It is passed to selAllCamera as is, and onPostExecute uses
	 * it to pick the "no camera" toast over the "room has no camera" toast.
	 */
	private int roomNo = -1;
	private SecurityDao securityDao = null;		// 安防控制类
	private DcAction dcAction = null;
	private ImageView rightMenu = null;
	private ChoiceRoom choiceRoom = null;		// 选择房间
	private Dialog progDialog = null;
	// 常量定义
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";

	
	private View view;
	private boolean isSurvellance = false;
	/**
	 * Built once in onCreate with action "drop". BSMsgNotifyData reuses the same Intent and
	 * overwrites its "ifdrop" extra before each broadcast.
	 */
	private Intent intentbrod = null ;
	/**
	 * Set only by PPPPMsgHandler from the PPPP status: 0 and 1 give 2, 2 gives 1, 3 to 8 give 0,
	 * and any other value leaves it unchanged.
	 */
	private int tag = 0;
	
	/**
	 * Inflates the list layout and records activity flag 166 in the application; onResume records
	 * the same flag again when the page returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vstc_camera_list, container, false);
		BoYunApplication.getInstance().setActivityFlag(166);
		return this.view;
	}
	
	/**
	 * The native library is initialised once per process, guarded by the application's isinit
	 * flag. PPPP setup and network detection run on a new thread on every create. The
	 * CallbackService is started and this fragment registered so onMsg receives its messages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		cameraDao = new CameraDao(context);
		Log.e("VstcCameraListActivity", "VstcCameraListActivity-->onCreate");

		intentbrod = new Intent("drop");
		
		//init网络，连接服务器
		if(!BoYunApplication.getInstance().isinit) {
			BoYunApplication.getInstance().isinit = true;
			NativeCaller.Init();
			Log.e("CameraListActivity", "NativeCaller.Init()");		
		}
		// If detection returns within 1000 ms the thread sleeps another 3000 ms; a 400 ms detect
		// ends after about 3.4 s, a 1500 ms detect ends at once. Any exception is dropped, and the
		// sleep blocks only this thread.
		new Thread(new Runnable() {// 先初始化网络并检测网络
			public void run() {
				try {
					NativeCaller.PPPPInitial("ABC");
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
		
		Intent it = new Intent();
		it.setClass(getActivity(), CallbackService.class);
		getActivity().startService(it);
		CallbackService.regIMsg(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	/**
	 * Order matters: initObj must run before refreshList, which captures securityDao, and initBar
	 * before it, because onPostExecute sets an adapter on light_lv. Every resume reloads the list
	 * and retries connections.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initObj();
		initBar();
		refreshList(roomNo);
		BoYunApplication.getInstance().setActivityFlag(166);
	}
	
	public void back(View v) {
		getActivity().finish();
	}

	public void doback() {
		getActivity().finish();
	}

	/**
	 * 初始化对象
	 */
	private void initObj() {
		securityDao = new SecurityDao(this.context);
		choiceRoom = new ChoiceRoom(getActivity());
		progDialog = MyDialog.getMyDialog(this.context);
		if (dcAction == null) {
			dcAction = new DcAction(this.context);
		}
	}

	private LinearLayout bar_ll = null;

	private void initBar() {
		bar_ll = (LinearLayout) view.findViewById(R.id.bar_ll);

		// 设置ListView分割线高度
		light_lv = (ListView) view.findViewById(R.id.light_lv);
		// The divider scales with screen width against a 640-wide base, using integer division:
		// 1080 gives 1080*8/640 = 13 and 720 gives 9.
		int phonewidth = PhoneTool.getViewWandH(this.getActivity())[0];
		int dividerhight = phonewidth * 8 / 640;
		light_lv.setDividerHeight(dividerhight);
		
		light_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The description is split into at most 8 fields, so everything after the seventh
				// comma stays in the type field. Fields used: 1 did, 4 user, 6 index, 7 type.
				// Field 7 must parse as an int, or Integer.valueOf throws. The password comes
				// from oCameras.
				String [] cameramessage =  ((String) arg1.getContentDescription()).split(",", 8);
				String index = cameramessage[6];
				String did = cameramessage[1];
				String user = cameramessage[4];
				// arg2 indexes oCameras directly; this matches the row because the adapter is
				// built from the same list object that oCameras holds.
				String password = oCameras.get(arg2).getPassword();
				String type = cameramessage[7];
				// These static SystemValue fields are written before any branch, so they change
				// even when the tap only restarts a connection.
				SystemValue.deviceId = did;
				SystemValue.deviceUser = user;
				SystemValue.devicePass = password;
				SystemValue.cameraNo = Integer.valueOf(index);
				SystemValue.deviceName = oCameras.get(arg2).getName();
				int typeint = Integer.valueOf(type);
				
				if (typeint==1) {
					// The state is unboxed straight from the map, so a did with no entry would
					// throw. refreshList puts -1 for every listed uid, which gives each row an
					// entry.
					if ((Integer) BoYunApplication.getInstance().getStatemap()
							.get(did) == 2) {
						// 已经连接上了跳到点击
						Intent intent = new Intent(
								getActivity(),
								NewCameraActivity.class);
						startActivity(intent);
					} else if ((Integer) BoYunApplication.getInstance()
							.getStatemap().get(did) == 8) {
						SystemValue.camerasetid = did;
						Intent intent = new Intent(
								getActivity(),
								CameraModifyActivity.class);
						startActivity(intent);
					} else if ((Integer) BoYunApplication.getInstance()
							.getStatemap().get(did) != 2
							&& (Integer) BoYunApplication.getInstance()
									.getStatemap().get(did) != 8) {

						// 只开激活离线
						NativeCaller.StopPPPP(did);
						Thread thread = new Thread(new StartPPPPThread(did,
								user, password));
						thread.start();
						BridgeService
								.setIpcamClientInterface(NewSecurityFragment.this);
					}

				} else if (typeint==2) {

					// 跳转播放tg摄像头
					Intent intent = new Intent(getActivity(), TGCameraActivity.class);
					startActivity(intent);
				}
			}
		});
		
		((TextView)view.findViewById(R.id.title_content)).setText(R.string.monitoring);
		view.findViewById(R.id.leftMenu).setVisibility(View.INVISIBLE);
		rightMenu = (ImageView)view.findViewById(R.id.rightMenu);
		rightMenu.setImageResource(R.drawable.byunlefttitle);
		rightMenu.setOnClickListener(this);
	}

	/**
	 * The stored flag lets onPostExecute show the empty-list toast only while this page is visible
	 * to the user.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		Log.e("isVisibleToUser", String.valueOf(isVisibleToUser));
		if (isVisibleToUser) {
			//表示可见的情况下
			thisVisibleToUser = true;
		} else {
			//表示不可见的情况
			thisVisibleToUser = false;
		}
	}

	// ---------------------房间选择----------------------
	private class ChoiceRoom extends SelectRoom {

		public ChoiceRoom(Activity context) {
			super(NewSecurityFragment.this.getActivity());
		}

		@Override
		public void oldChoice(int roomNo) {
			NewSecurityFragment.this.roomNo = roomNo;
			refreshList(roomNo);
		}

		@Override
		public void onChoice(int roomNo) {
			NewSecurityFragment.this.roomNo = roomNo;
			refreshList(roomNo);
		}
    	
    }
	
	// 根据房间号从数据库刷新摄像头列表
	private boolean thisVisibleToUser = false;
	private void refreshList(final int  roomno) {
		LogUtil.d(TAG, "refreshList()-start");
		final SecurityDao dao = securityDao;
		new AsyncTask<Void, Void, List<OCamera>>() {
			protected List<OCamera> doInBackground(Void... arg0) {
				// The list is built here on the worker thread and stored in oCameras on the main
				// thread, where both handlers read it.
				List<OCamera> cameras = dao.selAllCamera(roomno);
				Iterator<OCamera> it = cameras.iterator();
				while (it.hasNext()) {
					OCamera oCamera = it.next();
					// Example: type 1 with uid "VSTC0001" stays, type 1 with uid "ABCD0001" is
					// removed, and type 2 is removed whatever its uid.
					if (oCamera.getType()==3||oCamera.getType()==0||oCamera.getType()==2) {
						it.remove();
					}else{
						if (!oCamera.getUid().substring(0, 4).equals("VSTC")) {
							it.remove();
						}
					}
				}
				return cameras;
			}

			// The context check skips the update before onCreate has set it. onDestroy does not
			// clear context, so this check alone does not skip a finished fragment.
			protected void onPostExecute(List<OCamera> result) {
				if (context != null && result != null
						) {
					
					oCameras = result;
					listAdapter =  new VstcCameraAdapter(NewSecurityFragment.this.getActivity(), result);
					Log.e("this.thisVisibleToUser", String.valueOf(thisVisibleToUser));
					// The toast shows only for an empty list while the page is visible; a
					// room-filtered empty list gets the long toast.
					if (thisVisibleToUser==true&&oCameras.size()==0) {
						if(roomNo==-1){
							ToastUtil.show(context, R.string.not_have_camera,Toast.LENGTH_SHORT);
						}else{
							ToastUtil.show(context, R.string.room_not_have_camera,Toast.LENGTH_LONG);
						}	
			        }
     	           	light_lv.setAdapter(listAdapter);
     	           	
				///设置状态
	                if (oCameras.size() > 0) {
	                      for (int i = 0; i < oCameras.size(); i++) {
	                              OCamera ca= oCameras.get(i);
	                              int state = -1;
	                              if (BoYunApplication.getInstance().getStatemap().get(ca.getUid())==null) {
	                                      BoYunApplication.getInstance().getStatemap().put(ca.getUid(), new Integer(-1));
	                              }else{
	                                      state = (Integer) BoYunApplication.getInstance().getStatemap().get(ca.getUid());
	                              }
	                              
	                              if (state != 2) { // 只有没激活的摄像机才开启激活状态
	                                      if (ca.getType() == 1) {
	                                              Log.e("NewSecurityFragment","Type"+String.valueOf(ca.getType())+" "+ca.getUid()+"创建了线程");
	                                              BridgeService.setIpcamClientInterface(NewSecurityFragment.this); 
	                                              Thread thread = new Thread(new StartPPPPThread(ca.getUid(),ca.getUser(),
	                                                              ca.getPassword()));
	                                              thread.start();
	                                      } else if (ca.getType() == 2) { //tg 登录
	                                              Log.e("NewSecurityFragment","Type"+String.valueOf(ca.getType())+" "+ca.getUid()+"创建了线程");
	                                              // An existing CamObj for the uid is reused; only a
	                                              // missing one is created and stored in the static
	                                              // map.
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
	                                      oCameras.get(i).setState(state);
	                              }
	                                 oCameras.get(i).setState(state);                	  
	                     }                  
	             }      
		        // Called after all states are set, so rows drawn by setAdapter above are redrawn
		        // with the final states.
		        listAdapter.notifyDataSetChanged();
			}
			LogUtil.i(TAG, "refreshList()-end");
		}
	}.execute();
}

	/**
	 * Releases the dialog, DcAction, list and room chooser, and nulls the fields. The Handlers
	 * below test oCameras for null before touching the list.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyDialog.dismiss(progDialog);
		progDialog = null;
		
		if (dcAction != null) {
			dcAction.mFinish();
			dcAction = null;
		}
		
		securityDao = null;
		listAdapter = null;
		if (oCameras != null) {
			if (oCameras.size() > 0) {
				oCameras.clear();
			}
			oCameras = null;
		}
		if (switch_cb != null) {
			switch_cb.destroyDrawingCache();
			switch_cb = null;
		}
		if (this.choiceRoom != null) {
			this.choiceRoom.release();
		}
		choiceRoom = null;
	}

	/**
	 * Hands the status to PPPPMsgHandler, which is created with the fragment and runs on that
	 * thread's looper. List and adapter changes happen there rather than on the calling thread.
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

		// Type 0 status is also broadcast with action "drop" and extra "ifdrop". It is skipped
		// when the fragment has no activity, for example once detached.
		if(type==0){
			intentbrod.putExtra("ifdrop", param);
			if (this.getActivity()!=null) {
				this.getActivity().sendBroadcast(intentbrod);
				Log.e("这边断了", String.valueOf(param));
			}
		}
	}
	private Handler PPPPMsgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgParam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			Log.e(TAG, "====" + msgType + "--msgParam:" + msgParam);
			String did = bd.getString(STR_DID);

			switch (msgType) {
			case 0: // PPPP连接状态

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
				default:
					break;
				}

				// The received status is written into every row with a matching uid and into the
				// shared map, so a later tap branches on it.
				if (oCameras != null) {
					for (int i = 0; i < oCameras.size(); i++) {
						if (oCameras.get(i).getUid().equals(did)) {
							if (msgParam == 2) {
								BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), msgParam);
							}

							oCameras.get(i).setState(msgParam);
                            BoYunApplication.getInstance().getStatemap().put(did, msgParam);
							listAdapter.notifyDataSetChanged();
						}
					}
				}
				// Status 2 means online, so system parameters are requested for that did with
				// argument 4.
				if (msgParam == 2) {
					NativeCaller.PPPPGetSystemParams(did, 4);
					Log.e("SecurityMainActivity", "已经在线了");
				}
				// Statuses 3, 5, 6, 7 and 8 close the native session; 0, 1 and 4 leave it running.
				if (msgParam == 5
						|| msgParam == 3
						|| msgParam == 6
						|| msgParam == 7
						|| msgParam == 8) {

					NativeCaller.StopPPPP(did);
				}

				break;

			default:
				break;
			}
		}

	};
	/**
	 * Only type 256 is handled. Connect status becomes mHandler code: 0 gives 100, 2 gives 2, 8
	 * gives 8, 11 gives 1, and 4, 5, 6, 7 and 10 give 0; any other status sends nothing. mHandler
	 * acts only on 2, 100 and 8, so codes 0 and 1 change no row.
	 */
	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
					  int pUserData) {
		Bundle bd = new Bundle();
		Message msg = mHandler.obtainMessage();

		bd.putString("did", pDID);
		msg.setData(bd);

		if (nMsgType == 256) { // 连接状态消息

			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
			System.out
					.println("MainActivity] CONNECT_STATUS_CONNECTING, getConnectStatus="
							+ stConnectStatus.getConnectStatus());
			Log.e("VstcCameraListActivity", "这边接收到摄像头的数据"+pDID+String.valueOf(stConnectStatus.getConnectStatus()));

			switch (stConnectStatus.getConnectStatus()) {

				case 0:
					System.out.println("MainActivity] CONNECT_STATUS_CONNECTING");
					msg.what = 100;
					mHandler.sendMessage(msg);
					break;
				case 5:
					msg.what = 0;
					mHandler.sendMessage(msg);
					System.out.println("MainActivity] CONNECT_STATUS_INVALID_ID");
					break;
				case 11:
					System.out.println("MainActivity] CONNECT_STATUS_CONNECTED");
					msg.what = 1;
					mHandler.sendMessage(msg);
					break;
				case 4:
				{
					msg.what = 0;
					mHandler.sendMessage(msg);
					System.out.println("MainActivity] CONNECT_STATUS_DISCONNECT");
					break;
				}
				case 2:
					msg.what = 2;
					mHandler.sendMessage(msg);
					System.out.println("MainActivity] CONNECT_STATUS_ONLINE");

					break;
				case 6:
					msg.what = 0;
					mHandler.sendMessage(msg);
					System.out.println("MainActivity] CONNECT_STATUS_DEVICE_NOT_ONLINE");
					break;
				case 7:
					msg.what = 0;
					mHandler.sendMessage(msg);
					System.out.println("MainActivity] CONNECT_STATUS_CONNECT_TIMEOUT");
					break;
				case 8:
					msg.what = 8;
					mHandler.sendMessage(msg);
					System.out.println("MainActivity] CONNECT_STATUS_WRONG_USER_PWD");
					break;
				case 10:
					msg.what = 0;
					mHandler.sendMessage(msg);
					System.out.println("MainActivity] CONNECT_STATUS_EXCEED_MAX_USER");
					break;

			}// switch
		} // if

	} // onMsg

	/**
	 * Example: a camera reports 8, which onMsg maps to code 8. The row and map then hold 8, and
	 * the next tap on that row opens CameraModifyActivity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			String uid = bd.getString("did");
			switch (msg.what) {
			case 2:// 连接上
				Log.e("VstcCameraListActivity", "已经连接上了");
				if (oCameras != null) {
					Log.e("uid", String.valueOf(uid));
					for (int i = 0; i < oCameras.size(); i++) {
						if (oCameras.get(i).getUid().equals(uid)) {
							BoYunApplication.getInstance().getStatemap().put(
									oCameras.get(i).getUid(), 2);
							oCameras.get(i).setState(2);
							listAdapter.notifyDataSetChanged();
						}
					}
				}

				break;
            case 100:// 连接中
				if (oCameras != null) {
					Log.e("uid", String.valueOf(uid));
					for (int i = 0; i < oCameras.size(); i++) {
						if (oCameras.get(i).getUid().equals(uid)) {
							BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(),100);
							oCameras.get(i).setState(100);
							listAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 8:// 密码错误
				if (oCameras != null) {
					Log.e("uid", String.valueOf(uid));
					for (int i = 0; i < oCameras.size(); i++) {
						if (oCameras.get(i).getUid().equals(uid)) {
							BoYunApplication.getInstance().getStatemap()
									.put(oCameras.get(i).getUid(), 8);
							oCameras.get(i).setState(8);
							listAdapter.notifyDataSetChanged();
						}
					}
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Posted through mHandler, so it can be called from any thread; the toast layout is inflated
	 * and shown on the Handler's thread.
	 */
	private void displayCustomToast(final String message, final int duration) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast,
						(ViewGroup) view.findViewById(R.id.toastRoot));
				TextView toastText = (TextView) layout
						.findViewById(R.id.toastMessage);
				toastText.setText(message);

				Toast toast = new Toast(getActivity().getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(duration);
				toast.setView(layout);
				toast.show();
			}
		});
	}

	/**
	 * These three callbacks are required by BridgeService.IpcamClientInterface; this fragment
	 * ignores snapshots, user parameters and CameraStatus.
	 */
	@Override
	public void CameraStatus(String did, int status) {
		
	}

	@Override
	public void callBackUserParams(String did, String user1, String pwd1,
			String user2, String pwd2, String user3, String pwd3) {
		
	}

	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int len) {
		
	}
	
	 /**
	  * The second field is sent to StartPPPP as the user name; every caller here passes the
	  * camera's user in that position.
	  */
	 class StartPPPPThread implements Runnable {
		private String deviceId;
		private String deviceName;
		private String devicePass;

		public StartPPPPThread(String id, String name, String pass) {
			this.deviceId = id;
			this.deviceName = name;
			this.devicePass = pass;
		}

		@Override
		public void run() {
			try {
				// The session is stopped first and the thread pauses 100 ms before starting it
				// again. The start result is only logged, and any exception is dropped.
				NativeCaller.StopPPPP(deviceId);
				Thread.sleep(100);
				int result = NativeCaller.StartPPPP(deviceId, deviceName,
						devicePass);
				Log.i("ip", "result:" + result);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Only the right title button is handled: it asks the hosting MainActivity to show menu 1, and
	 * nothing happens once the fragment is detached.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightMenu:
			if(getActivity()!=null){
				((MainActivity)getActivity()).showLeftOrRightMenu(1);
			}
			break;

		default:
			break;
		}

	}
}
