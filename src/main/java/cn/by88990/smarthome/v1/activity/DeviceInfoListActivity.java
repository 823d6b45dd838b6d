/*
 * Shows the device list, opens a per-type settings screen on tap, and deletes devices through a
 * confirmation dialog or a popup that lists every item sharing one address. A delete sends a
 * remove command with a 5000 ms timeout. An "rd" reply, a flag-132 broadcast or a
 * DeleteDeviceOperate result posts a refresh to rdHandler, which runs RefreshListTask. That task
 * reloads devices and cameras in the background, then starts P2P connections on the main thread
 * for cameras whose state in the application-wide map is -1. Status callbacks go to handlers that
 * write states back into that map and into the camera objects. deviceItem holds the last tapped or
 * long-pressed item, and both delete paths act on it.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.DeleteDevicesAdapter;
import cn.by88990.smarthome.v1.adapter.DeviceItemAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.backgroundmusic.BgMusicSetActivity;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.CameraSetListActivity;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.DeleteDeviceOperate;
import cn.by88990.smarthome.v1.control.IOPerate;
import cn.by88990.smarthome.v1.core.CmdManage;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.DeleteDeviceDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.SecurityDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_CONNECT_STATUS;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc2.nativecaller.NativeCaller;

/**
 * 设备界面
 * 
 */
public class DeviceInfoListActivity extends Activity implements OnItemClickListener,OnItemLongClickListener,IOPerate,BridgeService.IpcamClientInterface,CallbackService.IMsg {
	private static final String TAG = "DeviceInfoListActivity";
	private Context context;
	/** 布局id*/
	private int[] layouts = { R.id.background_ll };
	/** 布局*/
	private LinearLayout[] layout;
	/** 皮肤管理*/
	private SkinSettingManager mSettingManager;
	/** 删除Adapter*/
	private DeleteDevicesAdapter deleteDevicesAdapter;
	/** 删除弹框*/
	private PopupWindow deleteDevicesPopup;
	/** 设备Adapter*/
	private DeviceItemAdapter deviceItemAdapter;
	/** 删除设备操作*/
	private DeleteDeviceOperate deleteDeviceOperate;
	/** 删除弹框*/
	private DeleteDialog deleteDialog;
	/** 进度弹框*/
	private Dialog progDialog;
	/** 删除设备信息*/
	private DeviceItem deviceItem;
	
	/** 广播类型*/
	private Intent intentbrod = null;
	// ****************************************************************************************
	/** 基地址编号用于区分设备摄像头编号*/
	private int baseNo = 10000;
	/** 删除 RD超时*/
	private int rdTimeout = 0x0C;
	/** 刷新数据*/
	private int refresh = 0x13;
	/** 删除超时时间*/
	private int rdTimeoutTime = 5000;
	/** 删除设备handler*/
	private Handler rdHandler = new Handler() {
		// Runs on the main thread. rdTimeout arrives only if the delayed message posted by
		// delDeviceinfo was not removed by an "rd" reply. Each refresh message starts a new
		// RefreshListTask.
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			if (what == rdTimeout) {
				//隐藏进度弹框
				MyDialog.dismiss(progDialog);
				// 提示删除设备失败
				ToastUtil.show(context, context.getString(R.string.fail), Toast.LENGTH_LONG);
			} else if (what == refresh) {
				//刷新设备列表 
				new RefreshListTask().execute();
			}
		};
	};
	/** 广播过滤*/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Gets broadcasts on Constat.devicemanage_action, registered in onCreate. Only flags 132,
		// -3 and 255 lead to any action. For flag 132 the progress dialog is always dismissed and
		// a refresh is always posted; the event code only picks the toast.
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			byte[] receData = intent.getByteArrayExtra("receData");
			// 提示有设备报警
			LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag + "],event["
					+ event + "]");

			if (flag == 132) {
				MyDialog.dismiss(progDialog);
				if (event == 0) {
					ToastUtil.show(context, R.string.success, Toast.LENGTH_LONG);
				} else if (event == 256) {
					ToastUtil.show(context, R.string.timeOut_error,
							Toast.LENGTH_LONG);
				} else if (event == 263) {
					// The resource text is formatted with the number 10. Any unlisted event shows
					// the fail string followed by the code in brackets; for example, event 7 gives
					// fail text plus "[7]".
					String text = context.getString(R.string.floor_max_error);
					String format = String.format(text, 10);
					ToastUtil.show(context, format, Toast.LENGTH_LONG);
				} else {
					ToastUtil.show(context, context.getString(R.string.fail)
							+ "[" + event + "]", Toast.LENGTH_LONG);
				}
				rdHandler.sendEmptyMessage(refresh);
			}else if(flag==-3){
				//通知有新设备加入
				finish();
			} else {
				// A null payload is ignored. The reply is read as a 4-byte string from offset 2, a
				// result in byte 7 taken as unsigned 0–255, and an 8-byte hex address from offset
				// 8.
				if (flag == 255) {
					if(receData!=null){
						String cmd = StringUtil.bytesToString(receData, 2, 4);
						int rs = receData[7] & 0x0ff;
						String ieeeAddr = StringUtil.bytesToHexString(receData,
								8, 8);
						// An "rd" reply counts only while an item is selected. The pending timeout
						// is removed first, so rdHandler shows no late failure toast. Result 0
						// deletes local rows by the selected item's address, not the address in
						// the frame, then refreshes. Any other result only shows failure.
						if (deviceItem != null && "rd".equals(cmd)) {
							rdHandler.removeMessages(rdTimeout);
							if (rs == 0) {
								MyDialog.dismiss(progDialog);
								DeleteDeviceDao dao = new DeleteDeviceDao(context);
								dao.deleteDeviceInfo(deviceItem.getExtAddr());
								rdHandler.sendEmptyMessage(refresh);
							} else {
								MyDialog.dismiss(progDialog);
								ToastUtil.show(context,
										context.getString(R.string.fail),
										Toast.LENGTH_LONG);
							}
						}
					}
				}
			}
		}
	};
	
	 

	/** 创建*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_common_list);
		// Native P2P setup runs on its own thread so onCreate does not wait. If network detection
		// returns within 1000 ms, this thread sleeps another 3000 ms, which delays only itself.
		// Any exception is swallowed.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					NativeCaller.PPPPInitial("ABC");
					 
					long lStartTime = new Date().getTime();
					NativeCaller.PPPPNetworkDetect(); 
					long lEndTime = new Date().getTime();
					if(lEndTime - lStartTime <= 1000){
						Thread.sleep(3000);
					}
				}catch(Exception e)
					{}
			}
		}).start();
		// context must be set before the receiver is registered and before initObj, since both use
		// it. The thread above does not read it.
		context = this;
		//注册广播
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.devicemanage_action);
		// securityDao must exist before onResume starts RefreshListTask, whose doInBackground
		// reads it.
		this.securityDao = new SecurityDao(context); 

		
		// One Intent with action "drop" is reused by BSMsgNotifyData, and each send overwrites its
		// ifdrop extra.
		intentbrod = new Intent("drop");

	
		//初始化Obj
		initObj();

		//初始化Bar
		initBar();
 
		 // Starts CallbackService and registers this activity as the receiver of its onMsg
		 // callbacks.
		 Intent intent=new Intent();
	     intent.setClass(DeviceInfoListActivity.this, CallbackService.class);
	     startService(intent);
	     CallbackService.regIMsg(DeviceInfoListActivity.this);
		
	}
 
	


	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the observer and drops it, so the next onResume makes a new one.
		if (mStatusObserver != null) {
			context.getContentResolver().unregisterContentObserver(mStatusObserver);
			mStatusObserver = null;
		}
	}


	/** 继续*/
	@Override
	protected void onResume() {
		super.onResume();
		// The layout array and skin manager are rebuilt on every resume, so the current skin is
		// applied each time the screen returns.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layout.length; i++) {
			// 获取布局
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			// 处理背景皮肤
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		//广播当前activity
		BoYunApplication.getInstance().setActivityFlag(110);
		//忽略skin_status更新
		if( mStatusObserver==null)
		{
			Log.e("DeviceInfoListActivity"," onResume register contentObserver");
			// An observer that delivers onChange through mHandler is made only when none is held.
			// onPause clears it.
			mStatusObserver=new StatusContentObserver(mHandler);
		}
		//刷新设备列表
		new RefreshListTask().execute();
	}
	
	/** 点击Item 跳转到设置界面*/
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// 获取控件
		deviceItem = null;
		// The tapped row's DeviceItem comes from the view tag, not from position, and stays in
		// deviceItem.
		deviceItem = (DeviceItem) view.getTag(R.id.tag_device);
		LogUtil.d(TAG, "onItemClick()-deviceItem=" + deviceItem);

		int appDeviceId = deviceItem.getAppDeviceId(); 
		int deviceType = deviceItem.getDeviceType() ;
		int deviceNo = deviceItem.getDeviceNo();
		// This test comes first, so type 272 or app id 1632 opens the music screen even when a
		// later branch would also match.
		if (deviceItem.getDeviceType()==272 ||deviceItem.getAppDeviceId() == 1632  ) {
			
			Intent intent = new Intent(context, BgMusicSetActivity.class);
			intent.putExtra("deviceItem", deviceItem);
			startActivity(intent);
		} else {
			Intent intent = null;
			if (deviceItem.getDeviceType()==16) {
				intent = new Intent(context, DoorDeviceHomeActivity.class);
				deviceNo = deviceItem.getDeviceNo();
				// A number above 10000 is reduced by 10000 and written back into the item, so
				// 10007 becomes 7. Exactly 10000 is left as it is. The type-17 branch below does
				// the same.
				if(deviceNo>10000){
					deviceNo = deviceNo - 10000;
					deviceItem.setDeviceNo(deviceNo);;
				}
				intent.putExtra("id", deviceNo);
				startActivity(intent);
				
				
			}else if (deviceItem.getDeviceType()==17){
				intent = new Intent(context, DoorDeviceActivity.class);

				deviceNo = deviceItem.getDeviceNo();
				if(deviceNo>10000){
					deviceNo = deviceNo - 10000;
					deviceItem.setDeviceNo(deviceNo);;
				}
				intent.putExtra("id", deviceNo);
				startActivity(intent);
			}else {
				if (appDeviceId == 11) {
					// 继电器设备
					intent = new Intent(context, DeviceRelayEditActivity.class);
				} else if (deviceType == 14) {
					intent = new Intent(context, CameraSetListActivity.class);
					
					// A camera number is the device number minus baseNo, so deviceNo 10002 looks
					// up camera 2. Its uid goes into SystemValue.camerasetid before the activity
					// starts.
					int cameraNo = deviceNo - baseNo;
					CameraDao cameraDao = new CameraDao(context);
					OCamera oCamera = cameraDao.selCameraByCameraNo(cameraNo);
					SystemValue.camerasetid=oCamera.getUid();
					
				} else if (deviceType==80||deviceType==81) {
					intent = new Intent(context, HealthDeviceEditActivity.class);
				} else {
					intent = new Intent(context, DeviceEditActivity.class);
				}
				if (null != intent) {
					intent.putExtra("deviceItem", deviceItem);
					startActivity(intent);
				}
			}
		}
	}
	
	/** 长按Item 删除设备*/
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		// 获取控件
		deviceItem = null;
		// A long press selects the item the same way a tap does. deleteDevices and the dialog's
		// confirm both act on this selection.
		deviceItem = (DeviceItem) view.getTag(R.id.tag_device);
		LogUtil.d(TAG, "onItemClick()-deviceItem=" + deviceItem);
		
		// With no network nothing is shown, but true is still returned, so the long press is
		// consumed.
		if (NetUtil.checkNet(context) == -1) {
			// 判断网络是否连接
		} else {
			//删除名字 
			 String deviceName = deviceItem.getDeviceName(); 
			//extaddr
			String extAddr = deviceItem.getExtAddr();
			//devicenumber
			int deviceNo = deviceItem.getDeviceNo();
			//devicetyoe
			int deviceType = deviceItem.getDeviceType() ;

			int appDeviceId = deviceItem.getAppDeviceId(); 
			
			boolean isDeleteDevices =false;
			// Picks between the single-item confirmation (false) and the popup listing every item
			// under the same address (true). A null address, a device number above 10000, or type
			// 14 always gets the single dialog.
			if (extAddr==null||deviceNo > 10000 || deviceType == 14) {  
				isDeleteDevices =false;
			}else {
					if (extAddr == null || extAddr.length() <= 0) {
						isDeleteDevices =false;
					} else { 
						if(DeviceTool.isIrDevice(deviceType)){
							isDeleteDevices =false;
						}else if(deviceType == 26||appDeviceId == 10){						
							isDeleteDevices =true;
						}else if (deviceType == 35||appDeviceId == 13) {
							isDeleteDevices =false;
						}else if (deviceType == 80||deviceType==81) {
							isDeleteDevices =false;
						}else{
							// For the remaining types the choice depends on how many DeviceInfo
							// rows share the address. Zero or one row gives the single dialog; two
							// or more give the list. For example, 3 rows under one address open
							// the popup.
							DeviceInfoDao dao = new DeviceInfoDao(context);
							List<DeviceInfo> infos = dao.selDeviceByAddress(extAddr);
							int size = infos.size();
							if (size > 0) {
								if (size == 1) {
									isDeleteDevices =false;
								} else { 
										isDeleteDevices = true;
								}
							}
						}
					}
				}
 
			if (!isDeleteDevices) {
				deleteDialog.showPopup(context.getString(R.string.delete),
						String.format(context.getString(R.string.device_delete_confirm),
								deviceName));
			} else {
				// Any earlier popup is closed before a new one is built.
				PopupWindowUtil.disPopup(deleteDevicesPopup);
				View view2 = LayoutInflater.from(context).inflate(R.layout.delete_devices, null);
				ListView devices_lv = (ListView) view2.findViewById(R.id.devices_lv);
				DeviceItemDao dao = new DeviceItemDao(context);
				List<DeviceItem> selDeviceItemsByExtAddr = dao.selDeviceItemsByExtAddr(extAddr);
				LogUtil.d(TAG, "onItemLongClick()-deviceItems="
						+ selDeviceItemsByExtAddr);
				deleteDevicesAdapter = new DeleteDevicesAdapter(this,selDeviceItemsByExtAddr);
				devices_lv.setAdapter(deleteDevicesAdapter);
				
				int[] phoneResolution = PhoneTool.obtainResolution(context);
				// Scales a 599x683 box drawn for a 640x1136 reference. On a 1080x1920 screen,
				// integer division gives 1010 by 1154 pixels.
				int width = phoneResolution[0] * 599 / 640;
				int height = phoneResolution[1] * 683 / 1136;
				deleteDevicesPopup = new PopupWindow(view2, width, height);
				PopupWindowUtil.initPopup(deleteDevicesPopup, context
						.getResources().getDrawable(R.drawable.tra_bg),
						1);
				deleteDevicesPopup.showAtLocation(view2, Gravity.CENTER, 0, 0);
			}
		}
		return true;
	}
	
	/** 取消或者确定删除*/
	public void deleteDevices(View v) {
		// Handles the popup's cancel and confirm views by id; any other id does nothing. Confirm
		// acts on the long-pressed deviceItem and closes the popup once the delete has started.
		if (v.getId() == R.id.cancle_tv) {
			// 取消
			PopupWindowUtil.disPopup(deleteDevicesPopup);
		} else if (v.getId() == R.id.confirm_tv) {
			// 确定
			int deviceType = deviceItem.getDeviceType() ;
			int appDeviceId = deviceItem.getAppDeviceId(); 
			// Type 26, app id 10 and the default case all go through delDeviceinfo. Only type 35
			// or app id 13 uses delIr.
			if (deviceType == 26||appDeviceId == 10) {
				// 删除虚拟空调
				delDeviceinfo(deviceItem.getExtAddr());
			} else if ((deviceType == 35)||(appDeviceId == 13)) { 
				deleteDeviceOperate.delIr(deviceItem); 
			}else {
				delDeviceinfo(deviceItem.getExtAddr());
			}
			PopupWindowUtil.disPopup(deleteDevicesPopup);
		}
	}

	/**
	 * 删除设备
	 * 
	 * @param extAddr
	 */
	private void delDeviceinfo(final String extAddr) {
		// The progress dialog shown here is dismissed by an "rd" reply, a flag-132 broadcast or
		// the timeout in rdHandler.
		LogUtil.d(TAG, "delDeviceinfo()-extAddr[" + extAddr + "]");
		// 振动提示
		VibratorUtil.setVirbrator(context);
		// 显示进度框
		MyDialog.show(context, progDialog);
		// The timeout post and the network send run off the main thread.
		new Thread() {

			@Override
			public void run() {
				// The timeout is posted before the send. If no "rd" reply removes it within 5000
				// ms, the handler hides the progress dialog and shows a failure toast.
				rdHandler.sendEmptyMessageDelayed(rdTimeout, rdTimeoutTime);
				MinaService.send(CmdManage.getRemoveDeviceCmd(extAddr));
			}
		}.start();

	}

	public void back(View v) {
		finish();

	}
	/** 初始化Obj*/
	private void initObj() {
		// DeleteDeviceOperate reports back through onResult, because this activity is set as its
		// listener.
		deleteDialog = new DeleteDialog(this);	
		progDialog = MyDialog.getMyDialog(this);
		this.deleteDeviceOperate = new DeleteDeviceOperate(this);
		this.deleteDeviceOperate.setOnResultListener(this);
	}

	/** 初始化Bar*/
	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.device);
		// 添加设备
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		// The add button opens the guide screen with entrance -1.
		right_tv.setOnClickListener(new OnClickListener() { 

			@Override
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				 Intent intent = new Intent(context,GuideAddDeviceActivity.class);
				 intent.putExtra("entrance",-1);
				 startActivity(intent);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Releases the receiver, both dialogs and the operate object's receiver. The static
		// camObjs map is left as it is, so CamObj instances stay available by uid to a later
		// instance.
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (deleteDialog != null) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		if (deleteDeviceOperate != null) { 
			deleteDeviceOperate.unRegisterReceiver(context);
			deleteDeviceOperate = null;
		}
		deviceItem = null; 
		System.gc();
	}

	@Override
	public void onResult(int result) {
		// Only result 0 from DeleteDeviceOperate posts a refresh; other codes are ignored here.
		if (result == 0) {
			rdHandler.sendEmptyMessage(refresh);
		} 
	}
	
	/** 删除确定对话框*/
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
			// Without network, a toast is shown and the dialog stays open. Otherwise the dialog
			// closes before the delete starts.
			if (deviceItem != null) {
				if (NetUtil.checkNet(context) == -1) {
					// 判断网络是否连接
					ToastUtil.show(context, R.string.network_error,
							Toast.LENGTH_LONG);
				} else { 
					deleteDialog.dismiss();
					int deviceType = deviceItem.getDeviceType() ;
					int appDeviceId = deviceItem.getAppDeviceId(); 
					// Branch order matters. The camera test accepts any number strictly between
					// 10000 and 20000 whatever the type, so a type-26 item numbered 10005 goes to
					// delCamera, not delDeviceinfo. Types 5, 6 and 31 are checked before it.
					if (deviceType == 5 || deviceType == 6 || deviceType == 31) {
						// 红外设备
						deleteDeviceOperate.delIrDeviceInfo(deviceItem);
					} else if (deviceType == 14||(deviceItem.getDeviceNo()>10000&&deviceItem.getDeviceNo()<20000)||deviceType==16||deviceType==17) {
						// 摄像头
						deleteDeviceOperate.delCamera(deviceItem);
					} else if (deviceType==26||appDeviceId == 10) {
						// 删除虚拟空调
						delDeviceinfo(deviceItem.getExtAddr());
					} else if ((deviceType == 35)||(appDeviceId == 13)) {
						//删除对讲设备 
						deleteDeviceOperate.delIntercom(deviceItem);
					}else if((deviceType==80)||(deviceType==81)){
						//健康设备
						deleteDeviceOperate.delHealthDevice(deviceItem);
					}else {
						Log.e("DeviceInfoListActivity","delete---->extaddr"+deviceItem.getExtAddr());
						delDeviceinfo(deviceItem.getExtAddr());
					}
					
				}
			}
		}

	}
	
	/** 刷新设备异步任务*/
	private class RefreshListTask extends AsyncTask<Void, Void, List<DeviceItem>> {

		/**
		 * Filled in doInBackground and handed to oCameras in onPostExecute, so oCameras is only
		 * replaced on the main thread.
		 */
		private List<OCamera> loadedCameras;

		@Override
		protected List<DeviceItem> doInBackground(Void... params) {
			// The camera list is reloaded from the database on every refresh and swapped in on
			// the main thread.
			loadedCameras = securityDao.selAllCamera(-1); 
			
			// Native init runs once per application instance, guarded by the application's isinit
			// flag.
			if (!BoYunApplication.getInstance().isinit) {
				NativeCaller.Init();
				BoYunApplication.getInstance().isinit = true;
				Log.e("DeviceInfoListActivity","NativeCaller.Init()-->action");
			}
			
			DeviceItemDao deviceItemDao = new DeviceItemDao(context);
			List<DeviceItem> deviceItems = deviceItemDao
					.selAllDeviceItems(context);
			return deviceItems;
		}

		@Override
		protected void onPostExecute(List<DeviceItem> result) {
			//刷新数据
			Log.e("result--->size",String.valueOf(result.size()));
			// The old list is cleared before it is replaced. Both handlers read oCameras on the
			// main thread, so each sees either the whole old list or the whole new one.
			if (oCameras != null) {
				oCameras.clear();
				oCameras = null;
			}
			oCameras = loadedCameras;
				
			if (oCameras != null) {
				for (int i = 0; i < oCameras.size(); i++) {
					OCamera ca = oCameras.get(i);
					int state=-1;
					// The state map is keyed by uid and shared across screens. A missing entry is
					// stored as -1. Connection is attempted only while the entry is -1, so a
					// camera already at 2 or 8 is not reconnected on later refreshes.
					if(BoYunApplication.getInstance().getStatemap().get(ca.getUid()) ==null)
					{
						BoYunApplication.getInstance().getStatemap().put(ca.getUid(), new Integer(-1));
					}
					else{
						state=BoYunApplication.getInstance().getStatemap().get(ca.getUid());
					}
					
					if (state==-1) {
						
						// Type 1 cameras connect through NativeCaller on a new thread, with this
						// activity set as the status callback. Type 2 cameras use a CamObj kept
						// per uid in camObjs and created on first use. Other types are not
						// connected.
						if (ca.getType() ==1) {
							
							Log.e("DeviceInfoListActivity", ca.getUid()+"创建了线程");
							
							BridgeService.setIpcamClientInterface(DeviceInfoListActivity.this);
							Thread StartP2PThread = new Thread(new StartPPPPThread(ca.getUid(), ca.getUser(), ca.getPassword()));
							StartP2PThread.start();
						} 
						else if (ca.getType() ==2) {
							Log.e("DeviceInfoListActivity", "Type"+String.valueOf(ca.getType())+" " + ca.getUid() + "创建了线程");
							CamObj m_objCam = camObjs.get(ca.getUid());
							if (m_objCam == null) {
								m_objCam = new CamObj();
								camObjs.put(ca.getUid(), m_objCam);
							}
					        
					        // initAPI is called before each type-2 connection. IP and extra info
					        // are passed as empty strings.
					        CamObj.initAPI();
					        String STR_DID = ca.getUid();
					        String STR_USER =  ca.getUser();
					        String STR_PWD = ca.getPassword();
					        String STR_IP = "";
					        String STR_EXTRAINFO = "";
					        m_objCam.setInfo(STR_DID, STR_USER, STR_PWD, STR_IP, STR_EXTRAINFO);
					        m_objCam.connectDev(true);
						}
					}
				}
			}
			
			// The list view is configured only on the first run; later runs pass the new list to
			// refresh. The divider is 18/1136 of screen height, about 30 px on a 1920-pixel-tall
			// screen.
			if (null == deviceItemAdapter) {
				ListView device_lv = (ListView) findViewById(R.id.listview);
				int[] phoneResolution = PhoneTool.obtainResolution(context);
				int height = phoneResolution[1] * 18 / 1136;
				device_lv.setDividerHeight(height);
				device_lv.setOnItemClickListener(DeviceInfoListActivity.this);
				device_lv.setOnItemLongClickListener(DeviceInfoListActivity.this);				
				deviceItemAdapter = new DeviceItemAdapter(DeviceInfoListActivity.this, result);
				device_lv.setAdapter(deviceItemAdapter);
			} else {
				deviceItemAdapter.refresh(result);
			}
		}
		
	}

	/**
	 * Cameras from the last refresh, read by both handlers on the main thread.
	 */
	private List<OCamera> oCameras;
	/**
	 * Static, so CamObj instances persist across activity instances and are reused by uid.
	 */
	private static final Map<String, CamObj> camObjs = new HashMap<String, CamObj>();
	private SecurityDao securityDao;
	
	private StatusContentObserver mStatusObserver;

	
	
	/**
	 * Handles status posted by BSMsgNotifyData and acts only on message type 0. The status is
	 * stored when did matches a camera in oCameras; status 2 is stored for did even with no match.
	 * For example, did X with status 3 sets X=3 when X is listed, and leaves the map unchanged
	 * when it is not.
	 */
	private Handler PPPPMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			Bundle bd = msg.getData();
			int msgParam = bd.getInt("msgparam");
			int msgId = msg.what;
			Log.e("DeviceInfoListActivity", "===="+msgId+"--msgParam:"+msgParam);
			String did = bd.getString("did");
				switch (msgId) {
				case 0:
					switch (msgParam) { 
					default:
						if(oCameras!=null){
							for (int i = 0; i < oCameras.size(); i++) {		 
						         
						        	 if(oCameras.get(i).getUid().equals(did))
						        	{
						        		if(msgParam==2){ 
						        			BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), 2);
						        		}
						        		BoYunApplication.getInstance().getStatemap().put(did, msgParam);
						        	}  
								
							}
							
						}	 
						if(msgParam==2){
					Log.e("SecurityMainActivity", "已经在线了");
					 BoYunApplication.getInstance().getStatemap().put(did, 2);
				}
				
						break;
					}
					break;
					
				}
				
			
		}
	};
	 
	
	/**
	 * Handles codes posted by onMsg and carries the observer's onChange. Codes 2 and 8 set both
	 * the map entry and the matching camera's state to that code. Codes 0 and 1 fall to default
	 * and change nothing.
	 */
	Handler mHandler = new Handler() {
		 
		@Override
		public void handleMessage(Message msg) {
			 
			Bundle bd = msg.getData();
			String uid =  bd.getString("did");
			
			switch (msg.what) {

			case 2:
			    Log.e("VstcCameraListActivity", "已经连接上了");
			    if(oCameras!=null){
			    	Log.e("uid", String.valueOf(uid));
			    	for (int i = 0; i < oCameras.size(); i++) {		 
			         
			        	 if(oCameras.get(i).getUid().equals(uid))
			        	{
			        		BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), 2);
			        		oCameras.get(i).setState(2);
			        	}  
					
				}
			    	
				}
				
				 	 break;
			case 8: 
				if(oCameras!=null){
					Log.e("uid", String.valueOf(uid));
					for (int i = 0; i < oCameras.size(); i++) {		 
				            
				        	 if(oCameras.get(i).getUid().equals(uid))
				        	{
				        		BoYunApplication.getInstance().getStatemap().put(oCameras.get(i).getUid(), 8);
				        		oCameras.get(i).setState(8);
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
	 
	
	/**
	 * Only message type 256 is decoded. Connect status maps to handler codes as 2→2, 8→8, 4, 5, 6,
	 * 7 and 10→0, and 11→1. Status 0 and any other value send nothing, even though the message was
	 * obtained beforehand.
	 */
	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
			int pUserData) {
		Bundle bd = new Bundle();
		Message msg = mHandler.obtainMessage();
		bd.putString("did",pDID);
		msg.setData(bd);
		// 256: 连接状态消息
		if (nMsgType == 256) {
			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);

			System.out
					.println("MainActivity] CONNECT_STATUS_CONNECTING, getConnectStatus="
							+ stConnectStatus.getConnectStatus());

			switch (stConnectStatus.getConnectStatus()) {
			case 0:
				System.out.println("MainActivity] CONNECT_STATUS_CONNECTING");
				break;
			case 2:
				msg.what = 2;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_ONLINE");
				break;
			case 4:
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_DISCONNECT");
				break;
			case 5:
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_INVALID_ID");
				break;
			case 6:
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out
						.println("MainActivity] CONNECT_STATUS_DEVICE_NOT_ONLINE");
				break;
			case 7:
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out
						.println("MainActivity] CONNECT_STATUS_CONNECT_TIMEOUT");
				break;
			case 8:
				msg.what = 8;
				mHandler.sendMessage(msg);
				System.out.println("MainActivity] CONNECT_STATUS_WRONG_USER_PWD");
				break;
			case 10:
				msg.what = 0;
				mHandler.sendMessage(msg);
				System.out
						.println("MainActivity] CONNECT_STATUS_EXCEED_MAX_USER");
				break;
			case 11:
				System.out.println("MainActivity] CONNECT_STATUS_CONNECTED");
				msg.what = 1;
				mHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Waits 100 ms, then starts the native P2P session. deviceName holds the camera's user as
	 * passed from onPostExecute. The result is only logged, and exceptions are swallowed.
	 */
	class StartPPPPThread implements Runnable
	{
		private String deviceId;
		private String deviceName;
		private String devicePass;
		
		public StartPPPPThread(String deviceId, String deviceName, String devicePass)
		{
			this.deviceId = deviceId;
			this.deviceName = deviceName;
			this.devicePass = devicePass;
		}

		
		@Override
		public void run() {
			try{
				Thread.sleep(100); 
				int result = NativeCaller.StartPPPP(deviceId, deviceName, devicePass); 
				Log.i("ip", "result:"+result);

			}catch (Exception e)
			{

			}
		}
	}
	
	/**
	 * P2P状态通知
	 */
	@Override
	public void BSMsgNotifyData(String deviceID, int type, int status) {
		// Forwards each status to PPPPMsgHandler so map updates happen on the main thread. For
		// type 0 it also broadcasts the reused "drop" intent, with ifdrop set to the status.
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;
		bd.putInt("msgparam", status);
		bd.putString("did",deviceID);
		msg.setData(bd);
		Log.e("这边的状态",String.valueOf(status));
		PPPPMsgHandler.sendMessage(msg);
		if(type==0){
			intentbrod.putExtra("ifdrop", status);
			sendBroadcast(intentbrod);
			Log.e("这边断了",String.valueOf(status));
		}

	}

	/**
	 * Snapshot, user-parameter and camera-status callbacks take no action in this activity.
	 */
	@Override
	public void BSSnapshotNotify(String did, byte[] bImage, int who) {
		
	}

	@Override
	public void callBackUserParams(final String did, final String user1,
			final String pwd1, final String user2, final String pwd2,
			final String user3, final String pwd3) {
		
	}

	@Override
	public void CameraStatus(String did, int status) {
		
	}
	/**
	 * onChange runs through mHandler and redraws the adapter's current data without reading the
	 * database. It relies on RefreshListTask having already created deviceItemAdapter.
	 */
	private class StatusContentObserver extends ContentObserver {

        public StatusContentObserver(Handler handler) {
            super(handler);

        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
			Log.e("DeviceInfoListActivity"," onChange called. ("+selfChange+")");
			//刷新适配器
			deviceItemAdapter.notifyDataSetChanged();
        }
   }									

}
