/*
 * Shows and edits a camera's clock settings: its time, its zone offset in seconds and whether NTP
 * is on, plus which NTP server it uses. After the views are built, the activity binds to
 * BridgeService and asks it for the clock parameters. callBackDatetimeParams stores the reply in
 * dateBean and posts to mHandler, which refreshes the checkbox, the server label, the zone label
 * and the formatted device time on the main thread. The zone and NTP pickers, the NTP checkbox and
 * the save and phone-sync actions all read or write the same dateBean before calling
 * NativeCaller.PPPPDatetimeSetting. A success result of 1 posted to mHandler shows a toast and
 * closes the page.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.adapter.ChoiceTimeZoneOrNTPAdapter;
import cn.by88990.smarthome.v1.camera.bo.DateBean;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.Calendar;
import java.util.TimeZone;

import vstc2.nativecaller.NativeCaller;

/**
 * 设置设备时间页面
 */
public class CameraClockSetActivity extends Activity implements OnClickListener 
{

	private Context context;
	/**
	 * Container IDs that onResume passes to the skin manager; with one entry, the loop there runs
	 * once.
	 */
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private View view1;
	private LinearLayout view2;
	private View view3;
	private LinearLayout view4;
	private TextView view5;
	private LinearLayout showTimezone_btn;
	private View view7;
	private LinearLayout view8;
	private TextView view9;
	private LinearLayout ntpll_btn;
	private View view11;
	private Button PhoneTimeAutoCheck;
	private View view13;
	private CheckBox showSelectTimeZone_cb;
	private ViewGroup selectTimeZone_vg;
	private ViewGroup NTP_vg;
	private CheckBox NTPCheckBox;
	private TextView timezone_tv, ntpServer_tv, tvDeviceTime;


	private PopupWindow popupWindow;//时区对应的窗口
	private OCamera oCamera;// 数据库查询的Camera对象
	
	private boolean isShowTimeZone = false, isShowNTP = false;// 是否显示时区和显示NTP界面
	
	/**
	 * 桥接Service
	 */
	private BridgeService mBridgeService = null;
	
	// 时区数据
	private int[] timeZone = { R.string.date_middle_island, // GMT-11
			R.string.date_hawaii, // GMT-10
			R.string.date_alaska, // GMT-09
			R.string.date_pacific_time, // GMT-08
			R.string.date_mountain_time, // GMT-07
			R.string.date_middle_part_time, // GMT-06
			R.string.date_eastern_time, // GMT-05
			R.string.date_ocean_time, // GMT-04
			R.string.date_newfoundland, // GMT-03:30
			R.string.date_brasilia, // GMT-03
			R.string.date_center_ocean, // GMT-02
			R.string.date_cape_verde_island, // GMT-01
			R.string.date_greenwich, // GMT
			R.string.date_brussels, // GMT+01
			R.string.date_athens, // GMT+02
			R.string.date_nairobi, // GMT+03
			R.string.date_teheran, // GMT+03:30
			R.string.date_baku, // GMT+04
			R.string.date_kebuer, // GMT+04:30
			R.string.date_islamabad, // GMT+05
			R.string.date_calcutta, // GMT+05:30
			R.string.date_alamotu, // GMT+06
			R.string.date_bangkok, // GMT+07
			R.string.date_beijing, // GMT+08
			R.string.date_seoul, // GMT+09
			R.string.date_darwin, // GMT+09:30
			R.string.date_guam, // GMT+10
			R.string.date_suolumen, // GMT+11
			R.string.date_auckland// GMT+12
	};
	/**
	 * Shared clock state for this page, filled by callBackDatetimeParams, changed by the pickers
	 * and the NTP checkbox, and read by save, checkDeviceAsPhoneTime and mHandler.
	 */
	private DateBean dateBean;
	
	/**
	 * NTP server string resources, indexed by list position in showPopup; the chosen resource's
	 * text is stored as the server name.
	 */
	private int[] NTP = {
			R.string.date_ntp_server_time_kriss_re_kr,
			R.string.date_ntp_server_time_nist_gov,
			R.string.date_ntp_server_time_nuri_net,
			R.string.date_ntp_server_time_windows_com 
	};

	private String cameraUid;// 当前摄像机的UID

	/**
	 * 服务连接对象
	 */
	private ServiceConnection mConn = new ServiceConnection(){
		@Override
		public void onServiceDisconnected(ComponentName name){		
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service){
			// The binder is cast to BridgeService's own binder type so the service instance can be
			// reached directly.
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();	
			
			// The clock request is issued as soon as the connection exists, so dateBean stays at
			// its defaults until callBackDatetimeParams runs.
			mBridgeService.getDeviceClockParams(CameraClockSetActivity.this,cameraUid, 4);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_clockset);	
		
		context = this;
		dateBean = new DateBean();
		
		// The UID comes from the shared SystemValue field by default, but a saved bundle wins, so
		// a recreated activity keeps the camera it was showing.
		cameraUid = SystemValue.camerasetid;	
		if (savedInstanceState != null
				&& savedInstanceState.getString("camerasetid") != null) {
			cameraUid = savedInstanceState.getString("camerasetid");
		}
		
		// The database row for this camera is looked up once, from whichever UID was chosen above.
		CameraDao cameradao = new CameraDao(context);
		oCamera = cameradao.selCameraByUid(cameraUid);
		
		initTitle();
		initView();
		
		// Binding happens after initView so that the fields the connection callback and later
		// replies rely on are already set.
		bindService(new Intent(CameraClockSetActivity.this,  BridgeService.class), mConn, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onResume() {
		// The skin manager is rebuilt on every resume, so a skin change made elsewhere shows up
		// when the user returns; only the last manager created stays in mSettingManager.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);//标题
		title_tv.setText(R.string.clock_set);
		
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);//保存按钮
		
		right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存处理
				save();
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera ID in use; onCreate restores it and looks oCamera up from it.
		outState.putString("camerasetid", cameraUid);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, which has already restored cameraUid and looked up oCamera.
		cameraUid = savedInstanceState.getString("camerasetid");
	}

	private SkinSettingManager mSettingManager;

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		// Looks up each row of the three groups and wires the two picker rows and the sync button
		// to this activity's onClick.
		view1 = (View) findViewById(R.id.clock_v1);//组别1背景
		view2 = (LinearLayout) findViewById(R.id.clock_v2);//组别1标题
		view3 = (View) findViewById(R.id.clock_v3);//组别1空间
		view4 = (LinearLayout) findViewById(R.id.clock_v4);//设备时间标题
		view5 = (TextView) findViewById(R.id.clock_v5);//设备时间日期显示
		showTimezone_btn = (LinearLayout) findViewById(R.id.showTimezone_btn);//显示时区按钮
		showTimezone_btn.setOnClickListener(CameraClockSetActivity.this);
		view7 = (View) findViewById(R.id.clock_v7);//组别1和组别2的空格
		view8 = (LinearLayout) findViewById(R.id.clock_v8);//设备Ntp标题
		view9 = (TextView) findViewById(R.id.clock_v9);//设备Ntp内容
		ntpll_btn = (LinearLayout) findViewById(R.id.ntpll_btn);//显示NTPbutton
		ntpll_btn.setOnClickListener(CameraClockSetActivity.this);
		view11 = (View) findViewById(R.id.clock_v11);//组别2和组别3空格
		PhoneTimeAutoCheck = (Button) findViewById(R.id.PhoneTimeAutoCheck);//与手机时间校准按钮
		PhoneTimeAutoCheck.setOnClickListener(CameraClockSetActivity.this);
		view13 = (View) findViewById(R.id.clock_v13);//组别3背景

		// Heights are set right after the views they resize are found and before the rest are
		// looked up.
		initViewHeight();// 初始化控件的高度

		tvDeviceTime = (TextView) findViewById(R.id.tvDeviceTime);//装载设备时间值
		showSelectTimeZone_cb = (CheckBox) findViewById(R.id.showSelectTimeZone_cb);//显示时区配置项
		// Checking the box only shows or hides the zone group; it does not change dateBean.
		showSelectTimeZone_cb.setOnCheckedChangeListener(new OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
						if (isChecked) {
							isShowTimeZone = true;
						} else {
							isShowTimeZone = false;
						}
						showTimeZoneView();
					}
				});
		
		NTPCheckBox = (CheckBox) findViewById(R.id.NTPCheckBox);//设备NTP配置项
		// Toggling NTP writes ntp_enable into dateBean immediately, so a later save sends the new
		// choice even if no server is picked.
		NTPCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isShowNTP = true;
							dateBean.setNtp_enable(1);
						} else {
							isShowNTP = false;
							dateBean.setNtp_enable(0);
						}
						showNTPView();// 显示NTP
					}
				});
		selectTimeZone_vg = (ViewGroup) findViewById(R.id.selectTimeZone_vg);
		NTP_vg = (ViewGroup) findViewById(R.id.NTP_vg);

		timezone_tv = (TextView) findViewById(R.id.timezone_tv);//时区
		ntpServer_tv = (TextView) findViewById(R.id.ntpServer_tv);//NTP
	}

	/**
	 * 初始化控件的高度
	 */
	private void initViewHeight() {
		// 组别1的顶部
		PhoneTool.setLinearLayoutTitleHeight(this, view1,LayoutParams.FILL_PARENT, 50);
		// 组别1的Title
		PhoneTool.setLinearLayoutTitleHeight(this, view2,LayoutParams.FILL_PARENT, 70);
		// 组别1的空格
		PhoneTool.setLinearLayoutTitleHeight(this, view3,LayoutParams.FILL_PARENT, 30);
		// 设备时间标题
		PhoneTool.setLinearLayoutTitleHeight(this, view4,LayoutParams.FILL_PARENT, 70);
		// 设备时间日期显示
		PhoneTool.setLinearLayoutTitleHeight(this, view5,LayoutParams.FILL_PARENT, 70);
		// 时区Button
		PhoneTool.setLinearLayoutTitleHeight(this, showTimezone_btn,LayoutParams.FILL_PARENT, 70);
		// 组别1和组别2的空格
		PhoneTool.setLinearLayoutTitleHeight(this, view7,LayoutParams.FILL_PARENT, 30);
		// 设备Ntp标题
		PhoneTool.setLinearLayoutTitleHeight(this, view8,LayoutParams.FILL_PARENT, 70);
		// 设备Ntp内容
		PhoneTool.setLinearLayoutTitleHeight(this, view9,LayoutParams.FILL_PARENT, 70);
		// ntp按钮
		PhoneTool.setLinearLayoutTitleHeight(this, ntpll_btn,LayoutParams.FILL_PARENT, 70);
		// 组别2和组别3的空格
		PhoneTool.setLinearLayoutTitleHeight(this, view11,LayoutParams.FILL_PARENT, 30);
		// 时间自动校正按钮
		PhoneTool.setLinearLayoutTitleHeight(this, PhoneTimeAutoCheck,LayoutParams.FILL_PARENT, 70);
		// 组别3的底部
		PhoneTool.setLinearLayoutTitleHeight(this, view13,LayoutParams.FILL_PARENT, 170);

	}

	/**
	 * 显示时区或隐藏时区
	 */
	private void showTimeZoneView() {
		// The group is removed from layout with GONE, not just made invisible, so the rows below
		// move up.
		if (isShowTimeZone) {
			selectTimeZone_vg.setVisibility(View.VISIBLE);
		} else {
			selectTimeZone_vg.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示NTP或隐藏NTP
	 */
	private void showNTPView() {
		if (isShowNTP) {
			NTP_vg.setVisibility(View.VISIBLE);
			// This writes the same ntp_enable value that the checkbox listener has just written,
			// keeping dateBean in line with whatever is visible.
			dateBean.setNtp_enable(1);
		} else {
			NTP_vg.setVisibility(View.GONE);
			dateBean.setNtp_enable(0);
		}
	}

	/**
	 * 设置设备日期参数回调
	 * 
	 * @param did
	 *            String 设备UID
	 * @param now
	 *            int 当前秒（UTC OS）
	 * @param tz
	 *            int 时区偏移量（和标准时区的秒差）
	 * @param ntp_enable
	 *            int 0代表没启用，1代表启用
	 * @param ntp_svr
	 *            String ntp服务器地址，eg: us.pool.ntp.org
	 */
	public void callBackDatetimeParams(String did, int now, int tz,
			int ntp_enable, String ntp_svr) {
		// Runs on whatever thread delivers the reply, so it only stores values and leaves all view
		// work to mHandler.
		dateBean.setNow(now);
		dateBean.setTz(tz);
		dateBean.setNtp_enable(ntp_enable);
		dateBean.setNtp_ser(ntp_svr);
		// What 3 matches no case in mHandler's switch, so it only triggers the common refresh that
		// follows the switch.
		mHandler.sendEmptyMessage(3);
	}

	/**
	 * 设备时间修改回调
	 * 
	 * @param did
	 * @param paramType
	 * @param result
	 */
	public void callBackSetSystemParamsResult(String did,int paramType,
			int result) {
		// The raw result code becomes the message what; a result of 1 closes the page, and any
		// other value only refreshes the views.
		Log.d("info", "result:" + result + " paramType:" + paramType);
		mHandler.sendEmptyMessage(result);
	}

	/**
	 * 保存日期设置
	 */
	private void save() {
		// Passes 0 as the time argument, so only the zone offset, the NTP flag and the server held
		// in dateBean come from this page.
		NativeCaller.PPPPDatetimeSetting(cameraUid, 0, dateBean.getTz(),
				dateBean.getNtp_enable(), dateBean.getNtp_ser());
	}
	
	// 和手机时间自动校验
	private void checkDeviceAsPhoneTime() {
		// Derives the offset in the device's sign convention, which is the negative of Java's: a
		// phone at GMT+08:00 has a raw offset of 28800000 ms, which gives -28800.
		TimeZone tz = TimeZone.getDefault();
		// Only the raw offset is used, so daylight saving time is not included.
		int offsetTime =  -tz.getRawOffset()/1000;
		// Epoch seconds fit in an int until 2^31 seconds past the epoch.
		int now = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

		NativeCaller.PPPPDatetimeSetting(cameraUid, now, offsetTime,
				dateBean.getNtp_enable(), dateBean.getNtp_ser());
		
	}

	/**
	 * 后退
	 * 
	 * @param v
	 */
	public void back(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// Each picker row opens the same popup with its own label and string array; the sync
		// button sends the phone's time at once.
		switch (v.getId()) {
		case R.id.showTimezone_btn:
			// 显示选择时区下拉列表
			showPopup(timezone_tv, timeZone);
			break;
		case R.id.ntpll_btn:
			// 显示选择NTP下拉列表
			showPopup(ntpServer_tv, NTP);
			break;
		case R.id.PhoneTimeAutoCheck:
			checkDeviceAsPhoneTime();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示下拉列表
	 * 
	 * @param textView
	 * @param strings
	 */
	public void showPopup(final TextView textView, final int[] strings) {
		// A new list view and popup are inflated on every click, so nothing carries over from an
		// earlier popup.
		View view = LayoutInflater.from(this).inflate(R.layout.clock_ntp_lv,
				null);
		ListView listView = (ListView) view.findViewById(R.id.clockorntp_lv);
		// Dropping the old reference first means the item listener below only ever dismisses the
		// newest popup.
		popupWindow = null;

		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		PopupWindowUtil.initPopup(popupWindow,
				context.getResources().getDrawable(R.drawable.tra_bg),
				0);

		// The popup is anchored to the label it will update and fills the screen below it.
		popupWindow.showAsDropDown(textView, 0, 0);

		ChoiceTimeZoneOrNTPAdapter aadpter = new ChoiceTimeZoneOrNTPAdapter(
				this, strings);

		listView.setAdapter(aadpter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Dismissing before the update below closes the list right away, and the null
				// check guards against a second click on an item.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				textView.setText(strings[position]);

				// The same listener serves both pickers; comparing the captured label with the two
				// fields decides which dateBean value to change.
				if (textView.equals(timezone_tv)) {
					// The list position becomes the offset in seconds; for example, position 23,
					// Beijing, gives -28800.
					dateBean.setTz(check(position));
				}

				if (textView.equals(ntpServer_tv)) {
					dateBean
							.setNtp_ser(getResources().getString(strings[position]));
				}
			}
		});

	}

	// 列表位置转换为设备时区偏移秒数
	private int check(int flag) {
		// Turns a position in the timeZone array into the device's offset, whose sign is the
		// reverse of GMT: position 0 (GMT-11) gives 39600, position 12 gives 0 and position 28
		// (GMT+12) gives -43200.
		int timeZone = 0;
		// The cases cover positions 0 to 28, one for each entry of the 29-entry timeZone array;
		// any other position falls through and returns 0, the same as Greenwich.
		switch (flag) {
		case 0:
			timeZone = 39600;
			break;
		case 1:
			timeZone = 36000;
			break;
		case 2:
			timeZone = 32400;
			break;
		case 3:
			timeZone = 28800;
			break;
		case 4:
			timeZone = 25200;
			break;
		case 5:
			timeZone = 21600;
			break;
		case 6:
			timeZone = 18000;
			break;
		case 7:
			timeZone = 14400;
			break;
		case 8:
			timeZone = 12600;
			break;
		case 9:
			timeZone = 10800;
			break;
		case 10:
			timeZone = 7200;
			break;
		case 11:
			timeZone = 3600;
			break;
		case 12:
			timeZone = 0;
			break;
		case 13:
			timeZone = -3600;
			break;
		case 14:
			timeZone = -7200;
			break;
		case 15:
			timeZone = -10800;
			break;
		case 16:
			timeZone = -12600;
			break;
		case 17:
			timeZone = -14400;
			break;
		case 18:
			timeZone = -16200;
			break;
		case 19:
			timeZone = -18000;
			break;
		case 20:
			timeZone = -19800;
			break;
		case 21:
			timeZone = -21600;
			break;
		case 22:
			timeZone = -25200;
			break;
		case 23:
			timeZone = -28800;
			break;
		case 24:
			timeZone = -32400;
			break;
		case 25:
			timeZone = -34200;
			break;
		case 26:
			timeZone = -36000;
			break;
		case 27:
			timeZone = -39600;
			break;
		case 28:
			timeZone = -43200;
			break;
		}
		// Half-hour zones give multiples of 1800; for example, position 8 (GMT-03:30) gives 12600.
		return timeZone;
	}

	/**
	 * 设置设备的时间
	 */
	private Handler mHandler = new Handler() {
		// Handles both the parameter reply and the set result on the main thread, and refreshes
		// the views from dateBean after every message.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Result 1 shows a toast and finishes the activity; the refresh below still runs on
			// the closing page.
			case 1:
				ToastUtil.show(
						getApplicationContext(),
						"\u8bbe\u5907\u65f6\u949f\u4fee\u6539\u6210\u529f", Toast.LENGTH_LONG);
				
				CameraClockSetActivity.this.finish();
				break;
			default:
				break;
			}
			// setChecked calls the checkbox listener only when the state actually changes, and
			// that listener sets isShowNTP; the visibility is also set here so the two agree even
			// when it does not fire.
			if (dateBean.getNtp_enable() == 1) {
				NTPCheckBox.setChecked(true);
				NTP_vg.setVisibility(View.VISIBLE);
			}
			if (dateBean.getNtp_enable() == 0) {
				NTPCheckBox.setChecked(false);
				NTP_vg.setVisibility(View.GONE);
			}
			// Shows the server string from the device, or the last one picked; neither picker
			// writes this field before a reply arrives.
			ntpServer_tv.setText(dateBean.getNtp_ser());
			// Placeholder text with the raw epoch seconds; setTimeZone replaces it when the offset
			// matches a known zone.
			tvDeviceTime.setText("longtime:"+dateBean.getNow());
			
			setTimeZone();// 设置设备时区
		}

		// 根据设备传过来的时区来转换成本地时间显示
		private void setTimeZone() {
			
			// The device time arrives in epoch seconds.
			int defaultIntTime = dateBean.getNow();
			Log.d("tag", "now:"+dateBean.getNow());
			// Boxing into Long makes l * 1000 a long product; an int product would overflow for
			// present-day epoch seconds.
			Long l = new Long(defaultIntTime);
			
			// Each known offset picks a GMT zone ID of the opposite sign for formatting and the
			// matching label; for example, -28800 gives GMT+08:00 and the Beijing string. An
			// offset with no case leaves both views as they were.
			switch (dateBean.getTz()) {
			case -43200:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+12:00"));
				timezone_tv.setText(R.string.date_auckland);
				break;

			case -39600:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+11:00"));
				timezone_tv.setText(R.string.date_suolumen);
				break;
			case -36000:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+10:00"));
				timezone_tv.setText(R.string.date_guam);
				break;
			case -34200:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+09:30"));
				timezone_tv.setText(R.string.date_darwin);
				break;
			case -32400:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+09:00"));
				timezone_tv.setText(R.string.date_seoul);
				break;
			case -28800:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+08:00"));
				timezone_tv.setText(R.string.date_beijing);
				break;
			case -25200:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+07:00"));
				timezone_tv.setText(R.string.date_bangkok);
				break;
			case -21600:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+06:00"));
				timezone_tv.setText(R.string.date_alamotu);
				break;
			case -19800:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+05:30"));
				timezone_tv.setText(R.string.date_calcutta);
				break;
			case -18000:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+05:00"));
				timezone_tv.setText(R.string.date_islamabad);
				break;
			case -16200:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+04:30"));
				timezone_tv.setText(R.string.date_kebuer);
				break;
			case -14400:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+04:00"));
				timezone_tv.setText(R.string.date_baku);
				break;
			case -12600:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+03:30"));
				timezone_tv.setText(R.string.date_teheran);
				break;
			case -10800:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+03:00"));
				timezone_tv.setText(R.string.date_nairobi);
				break;
			case -7200:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+02:00"));
				timezone_tv.setText(R.string.date_athens);
				break;
			case -3600:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT+01:00"));
				timezone_tv.setText(R.string.date_brussels);
				break;
			case 0:
				tvDeviceTime
						.setText(setDeviceTime(l * 1000, "GMT"));
				timezone_tv.setText(R.string.date_greenwich);
				break;
			case 3600:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-01:00"));
				timezone_tv.setText(R.string.date_cape_verde_island);
				break;
			case 7200:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-02:00"));
				timezone_tv.setText(R.string.date_center_ocean);
				break;
			case 10800:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-03:00"));
				timezone_tv.setText(R.string.date_brasilia);
				break;
			case 12600:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-03:30"));
				timezone_tv.setText(R.string.date_newfoundland);
				break;
			case 14400:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-04:00"));
				timezone_tv.setText(R.string.date_ocean_time);
				break;
			case 18000:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-05:00"));
				timezone_tv.setText(R.string.date_eastern_time);
				break;
			case 21600:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-06:00"));
				timezone_tv.setText(R.string.date_middle_part_time);
				break;
			case 25200:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-07:00"));
				timezone_tv.setText(R.string.date_mountain_time);
				break;
			case 28800:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-08:00"));
				timezone_tv.setText(R.string.date_pacific_time);
				break;
			case 32400:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-09:00"));
				timezone_tv.setText(R.string.date_alaska);
				break;
			case 36000:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-10:00"));
				timezone_tv.setText(R.string.date_hawaii);
				break;
			case 39600:
				tvDeviceTime.setText(setDeviceTime(
						l * 1000, "GMT-11:00"));
				timezone_tv.setText(R.string.date_middle_island);
				break;
			}
			
			
		}

	};

	/**
	 * 时区转换
	 * 
	 * @param time
	 * @param timeZone
	 *            时区
	 * @return
	 */
	private String setDeviceTime(long time, String timeZone) {
		// Converts epoch milliseconds to calendar fields in the given GMT zone ID; Calendar
		// supplies the offset, so no arithmetic is done here.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		cal.setTimeInMillis(time);
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String monthString = "";
		String weekString = "";

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		// Weekday and month names come from fixed English abbreviations, not from the locale, so
		// the text is the same in any language setting.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekString = "Sun";
			break;
		case Calendar.MONDAY:
			weekString = "Mon";
			break;
		case Calendar.TUESDAY:
			weekString = "Tues";
			break;
		case Calendar.WEDNESDAY:
			weekString = "Wed";
			break;
		case Calendar.THURSDAY:
			weekString = "Thur";
			break;
		case Calendar.FRIDAY:
			weekString = "Fri";
			break;
		case Calendar.SATURDAY:
			weekString = "Sat";
			break;
		}

		switch (cal.get(Calendar.MONTH)) {
		case 0:
			monthString = "Jan";
			break;
		case 1:
			monthString = "Feb";
			break;
		case 2:
			monthString = "Mar";
			break;
		case 3:
			monthString = "Apr";
			break;
		case 4:
			monthString = "May";
			break;
		case 5:
			monthString = "Jun";
			break;
		case 6:
			monthString = "Jul";
			break;
		case 7:
			monthString = "Aug";
			break;
		case 8:
			monthString = "Sept";
			break;
		case 9:
			monthString = "Oct";
			break;
		case 10:
			monthString = "Nov";
			break;
		case 11:
			monthString = "Dec";
			break;
		}

		// Hours, minutes and seconds are padded to two digits; for example, 7 becomes "07" and 12
		// stays "12".
		String shour = hour < 10 ? "0" + hour : String.valueOf(hour);
		String sminute = minute < 10 ? "0" + minute : String.valueOf(minute);
		String ssecond = second < 10 ? "0" + second : String.valueOf(second);

		// The text reads weekday, a comma, the day, a space, then the month abbreviation with the
		// year right after it, then hh:mm:ss, and it always ends with the literal "  UTC" whatever
		// zone was used.
		String time1 = weekString + "," + day + " " + monthString + year + " "
				+ shour + ":" + sminute + ":" + ssecond + "  UTC";

		return time1;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// 服务可能尚未连接
		if (mBridgeService != null) {
			// Only done if the connection came up; mBridgeService stays null when the page closes
			// before onServiceConnected runs.
			mBridgeService.unbindSetNull("CameraClockSetActivity");
		}
		// The binding made in onCreate is released whether or not the connection ever arrived.
		unbindService(mConn); 
	}
	
}
