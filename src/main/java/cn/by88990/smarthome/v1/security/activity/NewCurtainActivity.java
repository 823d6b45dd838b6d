/*
 * Shows and controls one curtain device handed in through the intent. onCreate reads that device,
 * registers a receiver for curtain_action broadcasts and builds a ViewPager page in a background
 * task. The current page sets deviceInfo and curtain_iv, which setCurtainStatus uses to read the
 * stored status and pick an open, closed or stopped image. curtainControl builds a ZCL frame,
 * sends it through DcAction and shows a progress dialog; the receiver closes that dialog when a
 * reply or an attribute report arrives. Older curtains use a second circuit, curtain2, which
 * setCurtainStatus looks up by external address and endpoint 2.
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
import cn.by88990.smarthome.v1.bo.DeviceItem;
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

/*
 * 单个窗帘控制类
 */
public class NewCurtainActivity extends Activity{
	private static final String TAG = "CurtainActivity";
	private Context context;
	private ImageView curtain_iv;
	private TextView title_tv;

	private SkinSettingManager mSettingManager;
	/**
	 * Filled in onResume with one layout per id in layouts, each given the current skin.
	 */
	private LinearLayout[] layout;

	/**
	 * The device on the current page. It stays null until the first setCurtainAdapter task
	 * finishes, so button presses before then show the no-curtain message.
	 */
	private DeviceItem deviceInfo;
	private DcAction dcAction;
	private ZCLAction zclAction;
	private int roomNo;
	private ChoiceRoom choiceRoom;// 切换房间的类
	private Dialog progDialog;

	private ViewPager mPager;
	private List<ImageView> imageViews;
	private List<DeviceItem> deviceInfos;
	/**
	 * Device from the "curtaindevice" extra. When it is null, setCurtainAdapter uses a placeholder
	 * with number -1 instead.
	 */
	private DeviceItem deviceitem;

	// 第2路窗帘（只有旧的窗帘才需要此参数）
	private DeviceInfo curtain2;

	/**
	 * Ids of the layouts that receive the skin background in onResume.
	 */
	private int[] layouts = new int[] { R.id.background_ll };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.curtains);

		Intent intent = getIntent();
		if(intent!=null){
			deviceitem = (DeviceItem) intent.getSerializableExtra("curtaindevice");
		}

		// Registered before any command can be sent, so replies to curtainControl are caught; it
		// is unregistered in onDestroy.
		BroadcastUtil.recBroadcast(receiver, context, Constat.curtain_action);
		zclAction = new ZCLAction(context);
		progDialog = MyDialog.getMyDialog(context);
		dcAction = new DcAction(context);
		choiceRoom = new ChoiceRoom(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so a skin changed on another screen is applied on return.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Stores 5 as the application's activity flag each time this screen comes to the front.
		BoYunApplication.getInstance().setActivityFlag(5);
	}
	/**
	 * Click handler shared by the open, stop and close buttons. It builds one ZCL frame for the
	 * current device, or for its second circuit, and sends it.
	 */
	public void curtainControl(View v) {
		// 监测网络
		if (NetUtil.checkNet(context) == -1) {
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
		} else {
			// A device number of 0 or less is the placeholder page, so no command is sent.
			if (deviceInfo != null && deviceInfo.getDeviceNo() > 0) {
				int deviceType = deviceInfo.getDeviceType();
				String order = "";
				int value = 0;
				int deviceInfoNo = deviceInfo.getDeviceNo();
				// For type 8: open sends "010007" with value 1 to the device, stop sends "010008"
				// with 0, and close sends "010007" with 1 to curtain2's number, which opens the
				// second circuit. Other types send "010017"/1, "010019"/2 or "010018"/0 to the
				// device itself.
				switch (v.getId()) {
				// 开
				case R.id.curtain_open_tv:
					if (deviceType == 8) {
						order = "010007";
					} else {
						order = "010017";
					}
					value = 1;
					action = 0;
					break;
				// 停
				case R.id.curtain_stop_tv:
					if (deviceType == 8) {
						order = "010008";
						value = 0;
					} else {
						order = "010019";
						value = 2;
					}
					action = 1;
					break;
				// 关闭
				case R.id.curtain_close_tv:
					if (deviceType == 8) {
						order = "010007";
						value = 1;
						// curtain2 is only set once setCurtainStatus has run for a non-34 device.
						// Without it, nothing is sent.
						if(curtain2!=null){
							deviceInfoNo = curtain2.getDeviceInfoNo();
						}else{
							LogUtil.e(TAG, "curtainControl()-关闭旧窗帘，找不到第2路窗帘");
							ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
							return;
						}
					} else {
						order = "010018";
						value = 0;
					}
					action = 2;
					break;
				}
				LogUtil.d(TAG, "curtainControl()-deviceInfo="+deviceInfo);
				LogUtil.d(TAG, "curtainControl()-curtain2="+curtain2);
				// Starts at 17 bytes; auto-expand lets getZCL write a longer frame.
				IoBuffer curtainCtrZcl = IoBuffer.allocate(17);
				curtainCtrZcl.setAutoExpand(true);
				int ret = zclAction.getZCL(order, value, 0, deviceInfoNo, curtainCtrZcl);
				// A return of 0 means getZCL wrote the frame into the buffer.
				if (ret == 0) {
					VibratorUtil.setVirbrator(context);
					MyDialog.show(context, progDialog);
					// position is the number of bytes written. flip sets the limit there and
					// rewinds to 0, so get copies exactly the frame.
					byte[] out = new byte[curtainCtrZcl.position()];
					curtainCtrZcl.flip();
					curtainCtrZcl.get(out);
					// The third argument is false only for the old-curtain stop "010008"; the
					// second stop frame below passes true.
					dcAction.zclControl(out, Constat.curtain_action,
							!"010008".equals(order));
					// 旧的窗帘发送停止命令时，第2路窗帘也要发送停止命令。
					if("010008".equals(order)){
						if(curtain2 == null){
							// The first stop frame is already sent. Without curtain2, the DcAction
							// receiver is unregistered and the dialog closed so the screen does
							// not keep waiting.
							dcAction.unRegisterReceiver(context);
							MyDialog.dismiss(progDialog);
							LogUtil.e(TAG, "curtainControl()-关闭旧窗帘，找不到第2路窗帘");
							ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
						}else{
							curtainCtrZcl.clear();
							ret = zclAction.getZCL(order, value, 0, curtain2.getDeviceInfoNo(), curtainCtrZcl);
							out = new byte[curtainCtrZcl.position()];
							curtainCtrZcl.flip();
							curtainCtrZcl.get(out);
							dcAction.zclControl(out,
									Constat.curtain_action,
									true);
						}
					}
				} else {
					ToastUtil.show(context, R.string.system_error,
							Toast.LENGTH_LONG);
				}
			} else {
				ToastUtil.show(context, R.string.room_not_have_curtain,
						Toast.LENGTH_LONG);
			}
		}
	}

	public void back(View v) {
		finish();
	}

	private void initView() {
		LinearLayout bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		title_tv = (TextView) findViewById(R.id.title_tv);
		if(deviceInfo != null){
			title_tv.setText(deviceInfo.getDeviceName());
		}
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		// 设置全局房间按钮
		right_tv.setVisibility(View.INVISIBLE);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});

		mPager = (ViewPager) findViewById(R.id.curtain_vp);
		// Keeps deviceInfo and curtain_iv in step with the page shown.
		mPager.setOnPageChangeListener(new CurtainChangePagerListener());

		// 初始化窗帘配置
		setCurtainAdapter();
	}

	private void setCurtainAdapter() {
		// Builds the device list off the UI thread, then creates the pages in onPostExecute on the
		// UI thread. The list always holds at least one item.
		new AsyncTask<Void, Void, List<DeviceItem>>() {

			@Override
			protected List<DeviceItem> doInBackground(Void... params) {
				List<DeviceItem> deviceInfos =new ArrayList<DeviceItem>();
				if(deviceitem!=null)deviceInfos.add(deviceitem);
				int size = deviceInfos.size();
				LogUtil.d(TAG, "setCurtainAdapter()-size="+size);
				// A placeholder numbered -1 gives the pager one page, so result.get(0) in
				// onPostExecute cannot fail.
				if(size==0){
					DeviceItem deviceInfo = new DeviceItem();
					deviceInfo.setDeviceNo(-1);
					deviceInfos.add(deviceInfo);
					size++;
				}
				LogUtil.d(TAG, "setCurtainAdapter()-size="+size);
				LogUtil.d(TAG, "setCurtainAdapter()-deviceInfos="+deviceInfos);
				return deviceInfos;
			}

			@Override
			protected void onPostExecute(List<DeviceItem> result) {
				// 由适配器处理，初始化mPager内容
				LayoutInflater mInflater = LayoutInflater.from(context);
				int size = result.size();
				List<View> views = new ArrayList<View>();
				imageViews = new ArrayList<ImageView>();
				for (int i = 0; i < size; i++) {
					// One page per device. imageViews and deviceInfos share indexes, which
					// onPageSelected relies on.
					View view = mInflater.inflate(R.layout.curtain, null);
					ImageView curtain_iv = (ImageView) view
							.findViewById(R.id.curtain_iv);
					imageViews.add(curtain_iv);
					LogUtil.e(TAG, "curtain_iv="+curtain_iv);
					views.add(view);
				}

				CurtainPagerAdapter curtain_adapter = new CurtainPagerAdapter(
						views);
				// onPageSelected is not called for the first page after setAdapter, so page 0's
				// device and image are set here by hand.
				pos = 0;
				deviceInfos = result;
				mPager.setAdapter(curtain_adapter);
				// 默认显示
				deviceInfo = result.get(0);
				curtain_iv = imageViews.get(0);
				if (deviceInfo.getDeviceNo() > 0) {
					title_tv.setText(deviceInfo.getDeviceName() + "");
					setCurtainStatus();
				} else {
					// Only the placeholder reaches here: the title is cleared and the no-curtain
					// toast is shown.
					if (size == 1 && result.get(0).getDeviceNo() <= 0) {
						title_tv.setText("");
						pos = 0;
						ToastUtil.showToast(context,
								R.string.room_not_have_curtain);
					}
				}
			}

		}.execute();
	}

	/**
	 * 查询当前窗帘的状态并刷新显示
	 */
	private void setCurtainStatus() {
		// curtain_iv stays null until the pager's pages exist.
		if(curtain_iv==null){
			LogUtil.e(TAG, "setCurtainStatus()-curtain_iv为空,pos["+pos+"]");
			return;
		}
		if (deviceInfo != null && deviceInfo.getDeviceNo() > 0) {
			title_tv.setText(deviceInfo.getDeviceName()+"");
			// Reads the status from the local database in the background and returns 1 for open, 0
			// for closed and 2 for stopped.
			new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					int currStatus = 0;
					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
					int deviceInfoNo = deviceInfo.getDeviceNo();
					DeviceStatus deviceStatus = deviceStatusDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
					LogUtil.d(TAG, "setCurtainStatus(0)-deviceStatus="+deviceStatus);
					int value = deviceStatus.getStatus();
										
					// Type 34 reports a position. For example, value 50 gives 2 (stopped) and 100
					// gives 1 (open); any value other than 0, 50 or 100 is left at 0 (closed).
					if(deviceInfo.getDeviceType()==34){
						if(value==0){
							currStatus = 0;
						}else if(value==50){
							currStatus = 2;
						}else if(value==100){
							currStatus = 1;
						}
					}else{
						//旧的窗帘，第2路通过外部地址和endpoint 2查询。
						curtain2 = new DeviceInfoDao(context).selDeviceByAddressAndEndPoint(deviceInfo.getExtAddr(), 2);
						//1路开
						if(value != 0){
							LogUtil.d(TAG, "setCurtainStatus()-1路开状态，则窗帘为开。");
							currStatus = 1;
						}else if(curtain2!=null){
							deviceStatus = deviceStatusDao.selectDeviceInfoByDeviceInfoNo(curtain2.getDeviceInfoNo());
							LogUtil.d(TAG, "setCurtainStatus(1)-deviceStatus="+deviceStatus);
							if(deviceStatus.getStatus() != 0){
								LogUtil.d(TAG, "setCurtainStatus()-2路开，即窗帘为关状态");
								currStatus = 0;
							}else{
								LogUtil.d(TAG, "setCurtainStatus()-1路和2路都为关，则窗帘为停状态");
								currStatus = 2;
							}
						}else{
							currStatus = 0;
						}
					}
					return currStatus;
				}

				@Override
				protected void onPostExecute(Integer result) {
					LogUtil.d(TAG, "setCurtainStatus()-onPostExecute()");
					// The field is read when the task ends. If the page changed meanwhile, the
					// image is set on the page now shown.
					if(curtain_iv!=null){
						LogUtil.d(TAG, "setCurtainStatus()-result["+result+"]1开，0关，2停");
						int picId = 0;
						// Any result other than 0, 1 or 2 shows the stopped image.
						switch (result) {
						case 0:
							picId = R.drawable.curtain_close;
							break;
						case 1:
							picId = R.drawable.curtain_open;
							break;
						case 2:
							picId = R.drawable.curtain_stop;
							break;
						default:
							picId = R.drawable.curtain_stop;
							break;
						}
						curtain_iv.setImageResource(picId);
						LogUtil.i(TAG, "setCurtainStatus()-curtain_iv="+curtain_iv);
					}
				}

			}.execute();
		} else {
			LogUtil.e(TAG, "setCurtainStatus()-当前的窗帘为空");
			title_tv.setText("");
			// The placeholder page always shows the closed image.
			curtain_iv.setImageResource(R.drawable.curtain_close);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate; the dialog is closed too so it does not
		// outlive the screen.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
	}


	/**
	 * On message 0 it reloads the status from the database; arg1 and arg2 are only logged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d(TAG, "handleMessage()");
			if (mHandler == null || context == null) {
				return;
			}

			if (msg.what == 0 && curtain_iv!=null) {
				int deviceInfoNo = msg.arg1;
				int value = msg.arg2;
				LogUtil.d(TAG, "handleMessage()-deviceInfoNo["+deviceInfoNo+"],value["+value+"]");
				setCurtainStatus();
			}
		}
	};


	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For flag 142, the progress dialog is closed and event picks the response. 0 shows
			// nothing, 14 shows the authentication error, 256 starts an online check, and any
			// other code shows the fail text followed by the code.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-窗帘接收到广播flag["+flag+"]");
			if (flag == 142) {
				MyDialog.dismiss(progDialog);
				switch (event) {
				case 0:
					break;
				case 14:
					ToastUtil.show(context,
							R.string.authentication_failed, Toast.LENGTH_LONG);
					break;
				case 256:
					// The online check uses deviceInfo's number. A nonzero result shows the
					// offline message, and 0 shows the timeout message.
					if (deviceInfo != null||curtain2!=null) {
						AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

							@Override
							protected Integer doInBackground(Void... params) {
								int deviceInfoNo = deviceInfo.getDeviceNo();
								int result = new BoYunAction()
										.isDeviceOnline(deviceInfoNo, NewCurtainActivity.this);
								return result;
							}

							@Override
							protected void onPostExecute(Integer result) {
								if (NewCurtainActivity.this.context != null) {
									LogUtil.d(TAG, "检查结果result["+result+"]");
									String str = NewCurtainActivity.this.context
											.getString(R.string.timeOut_error);
									if (result != 0) {
										str = NewCurtainActivity.this.context
												.getString(R.string.device_offLine_error);
									}
									ToastUtil.show(NewCurtainActivity.this.context, str,
											Toast.LENGTH_LONG);
								}
							}
						};
						task.execute();
					} 
					break;
				default:
					String s = context.getString(R.string.fail);
					ToastUtil.show(context, s + "[" + event + "]",
							Toast.LENGTH_LONG);
					break;
				}
			} else if (flag == 255
					&& event == 257) {
				LogUtil.d(TAG, "onReceive()-pr属性报告");
				long[] param = intent.getLongArrayExtra("param");
				if(param != null && param.length > 0 && curtain_iv!=null && ((deviceInfo!= null && deviceInfo.getDeviceNo() == param[0]) 
						||(curtain2 != null && curtain2.getDeviceInfoNo() == param[0]) ) ){
						//处理控制命令
						MyDialog.dismiss(progDialog);
							int deviceInfoNo = (int)param[0];
							// 响应值
							int value = (int)param[2];
							LogUtil.e(TAG, "onReceive()-pr属性报告-deviceInfoNo["+deviceInfoNo+"],value["+value+"]");
							LogUtil.d(TAG, "onReceive()-deviceInfo="+deviceInfo);
							LogUtil.d(TAG, "onReceive()-curtain2="+curtain2);
							
							//刷新窗帘状态
							if(deviceInfo!=null){
								// The status is reloaded from the database rather than taken from
								// the report's value.
								setCurtainStatus();
							}
						}
			}

		}
	};

	/**
	 * Set to 0 for open, 1 for stop and 2 for close by curtainControl.
	 */
	private int action = 0;
	/**
	 * 房间选择，切换房间后重新加载窗帘.
	 */
	private class ChoiceRoom extends SelectRoom {

		/**
		 * The argument is not used; the enclosing activity is passed to SelectRoom.
		 */
		public ChoiceRoom(Activity activity) {
			super(NewCurtainActivity.this);
		}

		@Override
		public void oldChoice(int roomNo) {
			NewCurtainActivity.this.roomNo = roomNo;
			setCurtainAdapter();
		}

		@Override
		public void onChoice(int roomNo) {
			NewCurtainActivity.this.roomNo = roomNo;
			setCurtainAdapter();
		}
	}

	/**
	 * Index of the page shown; set to 0 whenever the pager is rebuilt.
	 */
	private int pos = 0;

	// viewpaper滑动事件监控
	private class CurtainChangePagerListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int pos, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			NewCurtainActivity.this.pos = pos;
			curtain_iv = imageViews.get(pos);
			deviceInfo = (DeviceItem) deviceInfos.get(pos);
			LogUtil.d(TAG, "onPageSelected()-pos["+NewCurtainActivity.this.pos+"],deviceInfo="+deviceInfo+","
					+ "curtain_iv="+curtain_iv);
			setCurtainStatus();
		}

	}
}
