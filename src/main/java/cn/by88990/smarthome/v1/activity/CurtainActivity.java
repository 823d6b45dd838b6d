/*
 * Shows the curtains of one room as pages in a ViewPager and drives them with open, stop and close
 * commands. Picking a room through ChoiceRoom loads that room's curtains in the background and
 * builds one page per curtain, then shows the first page's status image. Swiping pages updates the
 * shared fields deviceInfo, curtain_iv and pos, which curtainControl and setCurtainStatus both
 * read. Commands are encoded by ZCLAction into a byte buffer and sent through DcAction. Results
 * and attribute reports come back as broadcasts on Constat.curtain_action; a report for the shown
 * curtain schedules a delayed reload of its status from the database.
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
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.CurtainPagerAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class CurtainActivity extends Activity{
	private static final String TAG = "CurtainActivity";
	private Context context;
	private DcAction dcAction;
	private Dialog progDialog;
	private TextView title_tv;//标题
	private LinearLayout[] layout;//皮肤相关
	private int[] layouts = new int[] { R.id.background_ll };
	private SkinSettingManager mSettingManager;

	private ZCLAction zclAction;
	
	private int roomNo;//房间号
	private List<DeviceInfo> deviceInfos;//当前窗帘集
	private ViewPager mPager;//页面容器
	private DeviceInfo deviceInfo;//当前窗帘
	/**
	 * Set only in setCurtainStatus, for curtains whose type is not 0x22, by looking up the device
	 * with the same extended address on endpoint 2. Close and stop commands for those curtains
	 * target this device.
	 */
	private DeviceInfo curtain2;//旧窗帘时，关闭用的第2路窗帘
	private ImageView curtain_iv;//窗帘状态
	private int pos = 0;//页面位置
	private ChoiceRoom choiceRoom;
	private List<ImageView> imageViews;//窗帘状态集
	/**
	 * Set by curtainControl to 0 for open, 1 for stop and 2 for close.
	 */
	private int action = 0;//打开

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.curtains);
		// Registered before any command can be sent, so control results and attribute reports for
		// curtain_action reach receiver.
		BroadcastUtil.recBroadcast(receiver, context,Constat.curtain_action);
		
		zclAction = new ZCLAction(context);
		progDialog = MyDialog.getMyDialog(context);
		
		dcAction = new DcAction(context);
		
		choiceRoom = new ChoiceRoom(this);

		initView();
	}


	@Override
	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int index = 0; index < layouts.length; index++) {
			layout[index] = (LinearLayout) findViewById(layouts[index]);
			mSettingManager = new SkinSettingManager(this, layout[index]);
			mSettingManager.initSkins(); // 初始化皮肤
		}

		BoYunApplication.getInstance().setActivityFlag(5);
	}


	/**
	 * Click handler for the open, stop and close buttons, chosen by view id. It first needs a
	 * network and a real curtain on the current page; the placeholder page has device number -1
	 * and is rejected here.
	 */
	public void curtainControl(View v){
		if(NetUtil.checkNet(context) == -1){
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
			return;
		}
		
		if(deviceInfo == null || deviceInfo.getDeviceInfoNo() <= 0){
			ToastUtil.show(context, R.string.room_not_have_curtain, Toast.LENGTH_LONG);
			return;
		}
		
		int deviceType = deviceInfo.getDeviceType();//窗帘设备类型
		int deviceInfoNo = deviceInfo.getDeviceInfoNo();//窗帘1路
		String order = "";//zcl码指令
		int value = 0;//指令状态
		// Type 8 curtains open with "010007" and value 1 on endpoint 1. They close with the same
		// order and value sent to endpoint 2's device number, and stop with "010008" sent to both
		// endpoints. Other types use one device number and an order per action.
		switch (v.getId()) {
		case R.id.curtain_open_tv:
			if(deviceType == 8){
				order = "010007";
			}else{
				order = "010017";
			}
			value = 1;
			action = 0;
			break;
		case R.id.curtain_stop_tv:
			if(deviceType == 8){
				order = "010008";
			}else{
				order = "010019";
			}
			value = 0;
			action = 1;
			break;
		case R.id.curtain_close_tv:
			if(deviceType == 8){
				order = "010007";
				value = 1;
				if(curtain2 == null){
					LogUtil.e(TAG, "curtainControl()-关闭旧窗帘，找不到第2路窗帘");
					ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
					return;
				}
				deviceInfoNo = curtain2.getDeviceInfoNo();//窗帘2路
			}else{
				order = "010018";
				value = 0;
			}
			action = 2;
			break;
		default:
			break;
		}
		LogUtil.d(TAG, "curtainControl()-deviceInfo=" + deviceInfo);
		LogUtil.d(TAG, "curtainControl()-curtain2=" + curtain2);
		// The buffer starts at 17 bytes and auto-expands, so getZCL may write a longer code. Its
		// position afterwards is the code length.
		IoBuffer curtainCtrZcl = IoBuffer.allocate(17);
		curtainCtrZcl.setAutoExpand(true);
		int ret = zclAction.getZCL(order, value, 0, deviceInfoNo, curtainCtrZcl);//获取zcl码
		if(ret == 0){//获取zcl码成功
			VibratorUtil.setVirbrator(context);//震动一下
			MyDialog.show(context, progDialog);//等待框
			// The array must be sized from position() before flip(). flip() moves the limit to the
			// old position and the position to 0, so get(out) copies exactly the written bytes.
			byte[] out = new byte[curtainCtrZcl.position()];
			curtainCtrZcl.flip();
			curtainCtrZcl.get(out);
			// The boolean is false only for the first of the two stop sends to a type 8 curtain.
			// Every other send, including the second stop send, passes true.
			dcAction.zclControl(out,  Constat.curtain_action, !"010008".equals(order));//控制zcl码
			//停止旧窗帘，需要给2路都发送指令
			if ("010008".equals(order)) {
				// The first stop command has already gone out here. Without endpoint 2, the
				// DcAction receiver is unregistered and the wait dialog closed, so the dialog does
				// not hang.
				if (curtain2 == null) {
					dcAction.unRegisterReceiver(context);
					MyDialog.dismiss(progDialog);
					LogUtil.e(TAG, "curtainControl()-关闭旧窗帘，找不到第2路窗帘");
					ToastUtil.show(context, R.string.system_error,	Toast.LENGTH_LONG);
				} else {
					// clear() sets the position back to 0 and the limit to capacity, so the second
					// code is written over the first from the start.
					curtainCtrZcl.clear();
					zclAction.getZCL(order, value, 0,curtain2.getDeviceInfoNo(), curtainCtrZcl);
					byte[] out2 = new byte[curtainCtrZcl.position()];
					curtainCtrZcl.flip();
					curtainCtrZcl.get(out2);
					dcAction.zclControl(out2, Constat.curtain_action, true);
				}
			}
		}else{
			ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
		}
		
	}
	
	public void back(View v){
		this.finish();
	}

	/** @Title: initView @Description: 初始化界面 */
	private void initView() {
		LinearLayout bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.curtain);

		// The right-hand title button opens the room picker anchored under the title bar. Choosing
		// a room there reloads the pages.
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});

		mPager = (ViewPager) findViewById(R.id.curtain_vp);
		// Keeps deviceInfo, curtain_iv and pos in step with the visible page.
		mPager.setOnPageChangeListener(new CurtainChangePagerListener());
	}

	/** @Title: setCurtainAdapter @Description: 设置页面容器 */
	private void setCurtainAdapter() {
		// The database query runs off the UI thread. The views and shared fields are only set in
		// onPostExecute on the UI thread.
		new AsyncTask<Void, Void, List<DeviceInfo>>() {
			@Override
			protected List<DeviceInfo> doInBackground(Void... params) {
				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				// These two types match the checks elsewhere: 0x22 is read directly, and any other
				// type is treated as a two-endpoint curtain.
				int[] types = { 0x08, 0x22 };// 窗帘设备类型
				LogUtil.d(TAG, "setCurtainAdapter()-roomNo=" + roomNo);
				List<DeviceInfo> list = deviceInfoDao.selAllCurtainsByDeviceTypeAndRoomNo(types, roomNo);
				int size = list.size();
				LogUtil.d(TAG, "setCurtainAdapter()-size=" + size);
				// An empty room still gets one page, holding a placeholder with device number -1.
				// Code that reads deviceInfo treats a number of 0 or less as "no curtain".
				if (size == 0) {// 没有窗帘
					DeviceInfo device = new DeviceInfo();
					device.setDeviceInfoNo(-1);
					list.add(device);
					size++;
				}
				LogUtil.d(TAG, "setCurtainAdapter()-size=" + size);
				LogUtil.d(TAG, "setCurtainAdapter()-deviceInfos=" + list);
				return list;
			}

			@Override
			protected void onPostExecute(List<DeviceInfo> result) {
				int size = result.size();
				List<View> views = new ArrayList<View>();
				imageViews = new ArrayList<ImageView>();
				// One page and one status image are made per curtain. imageViews and deviceInfos
				// share indexes, which onPageSelected relies on.
				for (int i = 0; i < size; i++) {
					View view = LayoutInflater.from(context).inflate(R.layout.curtain, null);
					ImageView curtain_iv = (ImageView)view.findViewById(R.id.curtain_iv);
					imageViews.add(curtain_iv);
					LogUtil.e(TAG, "curtain_iv=" + curtain_iv);
					views.add(view);
				}
				CurtainPagerAdapter curtain_adapter = new CurtainPagerAdapter(views);
				// The current page is reset to index 0 here, because setting a new adapter is not
				// counted on to call onPageSelected for the first page.
				pos = 0;
				deviceInfos = result;
				mPager.setAdapter(curtain_adapter);
				deviceInfo = result.get(0);
				curtain_iv = imageViews.get(0);
				if (deviceInfo.getDeviceInfoNo() > 0) {
					title_tv.setText(deviceInfo.getDeviceName() + "");
	                  
					setCurtainStatus();
				} else {
					// This branch is reached only for the placeholder list, so the title is
					// cleared and the user is told the room has no curtain.
					if (size == 1 && result.get(0).getDeviceInfoNo() <= 0) {
						title_tv.setText("");
						pos = 0;
						ToastUtil.showToast(context,R.string.room_not_have_curtain);
					}
				}
			}
		}.execute();
	}

	/** @Title: setCurtainStatus @Description: 设置窗帘状态 */
	private void setCurtainStatus() {
		// For a real curtain, the stored status is read in the background and turned into an image
		// code: 1 open, 0 closed, 2 stopped. A missing or placeholder curtain shows the closed
		// image.
		if(curtain_iv == null){
			LogUtil.e(TAG, "setCurtainStatus()-curtain_iv为空,pos[" + pos + "]");
		}else if (deviceInfo != null && deviceInfo.getDeviceInfoNo() > 0) {
			title_tv.setText(deviceInfo.getDeviceName() + "");
			
			new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
					int deviceInfoNo = deviceInfo.getDeviceInfoNo();
					DeviceStatus deviceStatus = deviceStatusDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
					LogUtil.d(TAG, "setCurtainStatus(0)-deviceStatus=" + deviceStatus);
					int value = deviceStatus.getStatus();// 0开，1关, 2停
					int status;
					if(deviceInfo.getDeviceType() == 0x22){//新代码
						if(value == 1){//关
							status = 0;
						}else if(value == 0){//开
							status = 1;
						}else{//停
							status = 2;
						}
					}else{//旧代码
						// A two-endpoint curtain's state comes from both endpoints. Endpoint 1
						// nonzero gives open (1). Otherwise endpoint 2 nonzero gives closed (0),
						// and both zero gives stopped (2). With no endpoint 2 the result is
						// closed. Example: endpoint 1 = 0 and endpoint 2 = 1 give 0, which shows
						// curtain_close.
						curtain2 = new DeviceInfoDao(context).selDeviceByAddressAndEndPoint(deviceInfo.getExtAddr(), 2);//第2路窗帘
						if(value != 0){//1路为开，则窗帘状态为开
							LogUtil.d(TAG, "setCurtainStatus()-1路开状态，则窗帘为开。");
							status = 1;
						}else{
							if(curtain2 != null){//有第2路
								deviceStatus = deviceStatusDao.selectDeviceInfoByDeviceInfoNo(curtain2.getDeviceInfoNo());
								LogUtil.d(TAG, "setCurtainStatus(1)-deviceStatus=" + deviceStatus);
								
								if(deviceStatus.getStatus() != 0){//2路开
									LogUtil.d(TAG, "setCurtainStatus()-2路开，即窗帘为关状态");
									status = 0;
								}else{//2路关
									LogUtil.d(TAG, "setCurtainStatus()-1路和2路都为关，则窗帘为停状态");
									status = 2;
								}
							}else{
								status = 0;
							}
						}
					}
					return status;
				}

				@Override
				protected void onPostExecute(Integer result) {
					LogUtil.d(TAG, "setCurtainStatus()-onPostExecute()");
					if(curtain_iv != null){
						int picId;
						LogUtil.d(TAG, "setCurtainStatus()-result["+result+"]1开，0关，2停");
						switch (result) {
						case 1:// 开
							picId = R.drawable.curtain_open;
							break;
						case 0:// 关
							picId = R.drawable.curtain_close;
							break;
						case 2:// 停
							picId = R.drawable.curtain_stop;
							break;
						default:
							 // Any code other than 0, 1 or 2 shows the stopped image.
							 picId = R.drawable.curtain_stop;
							break;
						}
						curtain_iv.setImageResource(picId);
						LogUtil.i(TAG,"setCurtainStatus()-curtain_iv=" + curtain_iv);
					}
				}
			}.execute();
		} else {// 该房间无窗帘
			// Reached when deviceInfo is null or is the placeholder.
			LogUtil.e(TAG, "setCurtainStatus()-当前的窗帘为空");
			title_tv.setText("");
			curtain_iv.setImageResource(R.drawable.curtain_close);
		}
	}

	// 广播接收者
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing flag becomes -1, which matches no case and is ignored.
			int flag = intent.getIntExtra("flag", -1);
			LogUtil.i(TAG, "onReceive()-窗帘接收到广播flag["+flag+"]");
			switch (flag) {
			// Flag -3 unregisters this receiver and closes the activity.
			case -3:
				BroadcastUtil.unregisterBroadcast(receiver, context);
				finish();
				break;
			// Any control result closes the wait dialog before the event is looked at. Event 0
			// then needs no message.
			case 142://控制结果
				int event = intent.getIntExtra("event", -1);
				MyDialog.dismiss(progDialog);
				switch (event) {				
				case 0://操作成功
					break;
				case 14://验证失败
					ToastUtil.show(context, R.string.authentication_failed, Toast.LENGTH_LONG);
					break;
				case 256://超时或设备不在线
					// Asks BoYunAction whether the current curtain is online. A result of 0 keeps
					// the timeout message; any other result shows the offline message instead.
					if(deviceInfo != null || curtain2 != null){
						new AsyncTask<Void, Void, Integer>(){
							
							@Override
							protected Integer doInBackground(Void... params) {
								int deviceInfoNo = deviceInfo.getDeviceInfoNo();
								BoYunAction action = new BoYunAction();
								return action.isDeviceOnline(deviceInfoNo,CurtainActivity.this);
							}
							
							@Override
							protected void onPostExecute(Integer result) {
								// The activity's own context is checked before it is used for the
								// toast from this background-task callback.
								if(CurtainActivity.this.context != null){
									LogUtil.d(TAG, "检查结果result[" + result + "]");
									String text = CurtainActivity.this.context.getString(R.string.timeOut_error);
									if(result != 0){
										text = CurtainActivity.this.context.getString(R.string.device_offLine_error);
									}
									ToastUtil.show(CurtainActivity.this.context, text, Toast.LENGTH_LONG);
								}
							}
						}.execute();
					}
					break;
				default:
					String txt = context.getString(R.string.fail);
					ToastUtil.show(context, txt + "[" + event + "]",Toast.LENGTH_LONG);
					break;
				}
				break;
			case 255:
				break;
			case 257://pr属性报告
				LogUtil.d(TAG, "onReceive()-pr属性报告");
				long[] params = intent.getLongArrayExtra("param");
				//设备No，属性ID，值
				if(params != null && params.length > 0 && curtain_iv !=null){
					if((deviceInfo != null && deviceInfo.getDeviceInfoNo() == params[0])
							|| (curtain2 != null && curtain2.getDeviceInfoNo() == params[0])){//是指定设备的报告信息
						MyDialog.dismiss(progDialog);
						int deviceInfoNo = (int) params[0];
						int value = (int) params[2];
						LogUtil.e(TAG, "onReceive()-pr属性报告-deviceInfoNo[" + deviceInfoNo + "],value[" + value + "]");
						LogUtil.d(TAG, "onReceive()-deviceInfo=" + deviceInfo);
						LogUtil.d(TAG, "onReceive()-curtain2=" + curtain2);
						if (deviceInfo != null) {
							// Removing any pending message and posting a new one 100 ms later
							// merges bursts of reports into one status reload. An example is both
							// endpoints reporting after a stop.
							mHandler.removeMessages(0);
							Message msg0 = mHandler.obtainMessage();
							msg0.what = 0;
							msg0.arg1 = deviceInfoNo;
							msg0.arg2 = value;
							mHandler.sendMessageDelayed(msg0, 100);
						}
					}
				}
				break;
			}
		}
	};
	/**
	 * Message 0 logs its device number and value. The image itself is rebuilt from the database
	 * through setCurtainStatus, not from those values.
	 */
	private Handler  mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d(TAG, "handleMessage()");
			if(mHandler == null || context == null){
				return;
			}
			switch (msg.what) {
			case 0:	
				if(curtain_iv == null){
					return;
				}
				int deviceInfoNo = msg.arg1;
				int value = msg.arg2;
				LogUtil.d(TAG, "handleMessage()-deviceInfoNo[" + deviceInfoNo + "],value[" + value + "]");
				setCurtainStatus();
				break;
			}
		};
	};
	/**
	 * 
	 * @ClassName: CurtainChangePagerListener
	 * @Description: 窗帘滑动器
	 */
	private class CurtainChangePagerListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The page index selects both the status image and the device, so both lists must
				// come from the same setCurtainAdapter run.
				pos = arg0;
				curtain_iv = imageViews.get(arg0);
				deviceInfo = deviceInfos.get(arg0);
				LogUtil.d(TAG, "onPageSelected()-pos[" + pos + "],deviceInfo="+ deviceInfo + ",curtain_iv=" + curtain_iv);
				setCurtainStatus();
			}
		}
	
	/**
	 * The constructor ignores its argument and always passes the outer activity to SelectRoom.
	 * Both callbacks store the room number and rebuild the pages for it.
	 */
	private class ChoiceRoom extends SelectRoom{
		
		public ChoiceRoom(Activity activity){
			super(CurtainActivity.this);
		}
		
		@Override
		public void oldChoice(int roomNo){
			CurtainActivity.this.roomNo = roomNo;
			setCurtainAdapter();
		}
		
		@Override
		public void onChoice(int roomNo){
			CurtainActivity.this.roomNo = roomNo;
			setCurtainAdapter();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and closes a dialog that may still be open when the activity
		// ends.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
	}
	
}
