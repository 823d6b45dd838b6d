/*
 * Lets the user view and change a network camera's clock: its current time, its time zone offset,
 * and whether it syncs from an NTP server, and with which server. onCreate asks the camera for its
 * date and time through CamObj and shows a spinner. The reply arrives in onMsg as type 337, which
 * builds dateBean and posts to mHandler. The handler then fills the NTP and time zone widgets and
 * formats the device time for the matching offset. User edits through the popups and checkboxes
 * write back into dateBean. save or checkDeviceAsPhoneTime sends the values with setDatetime, and
 * a type 339 reply makes the handler toast and close the screen.
 */
package cn.by88990.smarthome.v1.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_GET_DATETIME_RESP;

import java.util.Calendar;
import java.util.TimeZone;

public class TGCameraClockSetActivity extends Activity implements
		View.OnClickListener, CallbackService.IMsg {

	/**
	 * UID of the camera being configured; it is taken from SystemValue.camerasetid, or from the
	 * saved state when the activity is recreated, and it is passed to every CamObj call.
	 */
	private String cameraUid;
	private Context context;
	/**
	 * Looked up from CameraDao by cameraUid in onCreate; the code shown reads it nowhere else.
	 */
	private OCamera oCamera;
	// 背景的 layout
	private LinearLayout[] layout;
	// 背景的id
	private int[] layouts = { R.id.background_ll };
	// 皮肤管理类
	private SkinSettingManager mSettingManager;
	/**
	 * Mirrors showSelectTimeZone_cb and decides in showTimeZoneView whether the time zone row
	 * group is visible.
	 */
	private boolean isShowTimeZone = false;
	/**
	 * Mirrors NTPCheckBox; showNTPView uses it to show or hide NTP_vg and to set ntp_enable in
	 * dateBean.
	 */
	private boolean isShowNTP = false;

	/**
	 * Sends the get and set date-time requests to the camera; the replies arrive separately
	 * through onMsg.
	 */
	private CamObj camobj = new CamObj();

	/**
	 * Milliseconds (10 s) that the initial spinner may stay up before runnable dismisses it.
	 */
	private static final int INITTIMEOUT = 10 * 1000;
	/**
	 * Read by runnable: the timeout only dismisses the dialog while this is false.
	 */
	private Boolean successFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: cameraUid must be settled before the DAO lookup and the getDatetime
		// request. The views must exist before the callback is registered, because a reply reaches
		// mHandler, which touches them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_clockset);
		context = this;
		cameraUid = SystemValue.camerasetid;
		if (savedInstanceState != null
				&& savedInstanceState.getString("camerasetid") != null) {
			cameraUid = savedInstanceState.getString("camerasetid");
		}
		CameraDao cameradao = new CameraDao(context);
		oCamera = cameradao.selCameraByUid(cameraUid);
		// Fires the request now; the answer is handled later in onMsg (type 337), which fills
		// dateBean.
		camobj.getDatetime(cameraUid);

		initTitle();
		initView();
		Intent intent = new Intent(this, CallbackService.class);
		startService(intent);
		// Registers this activity as the IMsg listener so camera replies reach onMsg; the service
		// is started first so there is something to deliver them.
		CallbackService.regIMsg(this);

		// The spinner stays until mHandler handles any message, or until runnable fires after
		// INITTIMEOUT.
		initWifiParamsProgress(); // use progressdailog
	}

	@Override
	protected void onResume() {
		// 初始化皮肤
		layout = new LinearLayout[layouts.length];
		// Applies the skin background to each id in layouts; with one id, this runs once on
		// background_ll.
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	/**
	 * Shared by the initial load, save and checkDeviceAsPhoneTime; mHandler cancels it on the
	 * first message it handles.
	 */
	private ProgressDialog progressDialog;
	private ViewGroup selectTimeZone_vg;
	private ViewGroup NTP_vg;
	private LinearLayout ntpll_btn;
	private TextView ntpServer_tv;
	private CheckBox NTPCheckBox;
	private LinearLayout showTimezone_btn;
	private TextView timezone_tv;
	private TextView tvDeviceTime;
	private CheckBox showSelectTimeZone_cb;
	private Button PhoneTimeAutoCheck;

	private void initWifiParamsProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 进度样式
		progressDialog.setMessage(getString(R.string.date_getparams));// 提示内容
		progressDialog.show();
		mHandler.postDelayed(runnable, INITTIMEOUT);
	};

	/**
	 * Null until the first type 337 reply; while null, save, the phone-time sync and popup choices
	 * send nothing to the camera. Popup choices still change the on-screen label.
	 */
	private DateBean dateBean;
	/**
	 * Holds the currently open time zone or NTP list; a new window replaces it on each showPopup
	 * call, and a list click dismisses it and clears it.
	 */
	private PopupWindow popupWindow;
	/**
	 * 超时 runnable
	 */
	private Runnable runnable = new Runnable() {

		// Posted once from initWifiParamsProgress; onDestroy removes it so it cannot run after the
		// activity is gone.
		@Override
		public void run() {
			if (!successFlag) {
				progressDialog.dismiss();
			}
		}

	};
	/**
	 * The Handler is built together with the activity, so messages sent from the camera callbacks
	 * are handled on that thread's queue, where the views can be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, first closes a showing progress dialog. Type
			// 3 (data arrived) and any result code from callBackSetSystemParamsResult get this
			// too.
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			// what 1 comes from the type 339 set reply or from a set result of 1; the screen
			// closes after the toast.
			case 1:// 设置成功
				ToastUtil.show(getApplicationContext(), "设备时钟修改成功",
						Toast.LENGTH_LONG);
				finish();
				break;
			}

			// After the switch, any message with data refreshes the widgets from dateBean. Calling
			// setChecked here fires NTPCheckBox's listener, which shows or hides NTP_vg and writes
			// the same ntp_enable value back.
			if (dateBean != null) {
				if (dateBean.getNtp_enable() == 1) {
					NTPCheckBox.setChecked(true);
					NTP_vg.setVisibility(View.VISIBLE);
				}
				if (dateBean.getNtp_enable() == 0) {
					NTPCheckBox.setChecked(false);
					NTP_vg.setVisibility(View.GONE);
				}
				ntpServer_tv.setText(dateBean.getNtp_ser());
				// This raw seconds text is replaced by setTimeZone when the offset is one it
				// knows; otherwise it stays visible.
				tvDeviceTime.setText("longtime:" + dateBean.getNow());
				setTimeZone();
			}
		};

		// Maps the device offset to a zone label and formats the device time for that zone. The
		// offset is in seconds with east negative, so -28800 shows "GMT+08:00" and the Beijing
		// label, and 18000 shows "GMT-05:00".
		@SuppressLint("UseValueOf")
		private void setTimeZone() {

			// Seconds since the epoch in UTC; each case multiplies by 1000 as a long because
			// setDeviceTime takes milliseconds.
			int now = dateBean.getNow(); // UTC 秒数
			Log.d("tag", "now:" + dateBean.getNow());
			Long nowLong = new Long(now);
			// Checking the box fires its listener, which makes selectTimeZone_vg visible. The
			// default branch unchecks it and hides the group again when the offset matches none of
			// the 29 cases.
			showSelectTimeZone_cb.setChecked(true);
			switch (dateBean.getTz()) {
			// The offsets here match, value for value, those that check produces from the popup
			// index, so a zone chosen and saved shows again on the next load.
			case -43200:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+12:00"));
				timezone_tv.setText(R.string.date_auckland);
				break;
			case -39600:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+11:00"));
				timezone_tv.setText(R.string.date_suolumen);
				break;
			case -36000:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+10:00"));
				timezone_tv.setText(R.string.date_guam);
				break;
			case -34200:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+09:30"));
				timezone_tv.setText(R.string.date_darwin);
				break;
			case -32400:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+09:00"));
				timezone_tv.setText(R.string.date_seoul);
				break;
			case -28800:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+08:00"));
				timezone_tv.setText(R.string.date_beijing);
				break;
			case -25200:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+07:00"));
				timezone_tv.setText(R.string.date_bangkok);
				break;
			case -21600:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+06:00"));
				timezone_tv.setText(R.string.date_alamotu);
				break;
			case -19800:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+05:30"));
				timezone_tv.setText(R.string.date_calcutta);
				break;
			case -18000:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+05:00"));
				timezone_tv.setText(R.string.date_islamabad);
				break;
			case -16200:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+04:30"));
				timezone_tv.setText(R.string.date_kebuer);
				break;
			case -14400:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+04:00"));
				timezone_tv.setText(R.string.date_baku);
				break;
			case -12600:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+03:30"));
				timezone_tv.setText(R.string.date_teheran);
				break;
			case -10800:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+03:00"));
				timezone_tv.setText(R.string.date_nairobi);
				break;
			case -7200:// 雅典，伊斯坦布尔，明斯克,东部欧洲,开普敦
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+02:00"));
				timezone_tv.setText(R.string.date_athens);
				break;
			case -3600:// 布鲁塞尔
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000),
						"GMT+01:00"));
				timezone_tv.setText(R.string.date_brussels);
				break;
			case 0:
				tvDeviceTime.setText(setDeviceTime((nowLong * 1000), "GMT"));
				timezone_tv.setText(R.string.date_greenwich);
				break;
			case 3600:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-01:00"));
				timezone_tv.setText(R.string.date_cape_verde_island);
				break;
			case 7200:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-02:00"));
				timezone_tv.setText(R.string.date_center_ocean);
				break;
			case 10800:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-03:00"));
				timezone_tv.setText(R.string.date_brasilia);
				break;
			case 12600:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-03:30"));
				timezone_tv.setText(R.string.date_newfoundland);
				break;
			case 14400:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-04:00"));
				timezone_tv.setText(R.string.date_ocean_time);
				break;
			case 18000:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-05:00"));
				timezone_tv.setText(R.string.date_eastern_time);
				break;
			case 21600:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-06:00"));
				timezone_tv.setText(R.string.date_middle_part_time);
				break;
			case 25200:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-07:00"));
				timezone_tv.setText(R.string.date_mountain_time);
				break;
			case 28800:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-08:00"));
				timezone_tv.setText(R.string.date_pacific_time);
				break;
			case 32400:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-09:00"));
				timezone_tv.setText(R.string.date_alaska);
				break;
			case 36000:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-10:00"));
				timezone_tv.setText(R.string.date_hawaii);
				break;
			case 39600:
				tvDeviceTime
						.setText(setDeviceTime((nowLong * 1000), "GMT-11:00"));
				timezone_tv.setText(R.string.date_middle_island);
				break;
			default:
				showSelectTimeZone_cb.setChecked(false);
				break;
			}
		}

	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera ID in use; onCreate restores it and looks oCamera up from it.
		// SystemValue is left unchanged.
		outState.putString("camerasetid", cameraUid);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate on recreation and re-reads the same key, so cameraUid matches the
		// saved value; oCamera keeps what onCreate loaded.
		cameraUid = savedInstanceState.getString("camerasetid");
	};

	private View view1;
	private LinearLayout view2;
	private View view3;
	private LinearLayout view4;
	private TextView view5;
	private View view7;
	private LinearLayout view8;
	private TextView view9;
	private View view11;
	private View view13;

	private void initTitle() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText(R.string.clock_set);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		// The title bar's right button is the save action.
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {// 保存
				save();
			}
		});
	}

	/**
	 * Looks up every row and hooks the three clickable rows to onClick. The two checkboxes get
	 * listeners that flip isShowTimeZone and isShowNTP and then refresh visibility.
	 */
	private void initView() {
		view1 = findViewById(R.id.clock_v1);
		view2 = (LinearLayout) findViewById(R.id.clock_v2);
		view3 = findViewById(R.id.clock_v3);
		view4 = (LinearLayout) findViewById(R.id.clock_v4);
		view5 = (TextView) findViewById(R.id.clock_v5);

		showTimezone_btn = (LinearLayout) findViewById(R.id.showTimezone_btn);
		showTimezone_btn.setOnClickListener(this);

		view7 = findViewById(R.id.clock_v7);
		view8 = (LinearLayout) findViewById(R.id.clock_v8);
		view9 = (TextView) findViewById(R.id.clock_v9);

		ntpll_btn = (LinearLayout) findViewById(R.id.ntpll_btn);
		ntpll_btn.setOnClickListener(this);

		view11 = findViewById(R.id.clock_v11);

		PhoneTimeAutoCheck = (Button) findViewById(R.id.PhoneTimeAutoCheck);
		PhoneTimeAutoCheck.setOnClickListener(this);

		view13 = findViewById(R.id.clock_v13);// end

		// Must run after the rows above are found, because it resizes them.
		initViewHeight();
		tvDeviceTime = (TextView) findViewById(R.id.tvDeviceTime);
		showSelectTimeZone_cb = (CheckBox) findViewById(R.id.showSelectTimeZone_cb);
		showSelectTimeZone_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isShowTimeZone = true;
						} else {
							isShowTimeZone = false;
						}
						TGCameraClockSetActivity.this.showTimeZoneView();
					}
				});
		NTPCheckBox = (CheckBox) findViewById(R.id.NTPCheckBox);
		NTPCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isShowNTP = true;
							if (dateBean != null) {
								dateBean.setNtp_enable(1);
							}
						} else {
							isShowNTP = false;
							if (dateBean != null) {
								dateBean.setNtp_enable(0);
							}
						}
						TGCameraClockSetActivity.this.showNTPView();

					}
				});

		selectTimeZone_vg = (ViewGroup) findViewById(R.id.selectTimeZone_vg);
		NTP_vg = (ViewGroup) findViewById(R.id.NTP_vg);
		timezone_tv = (TextView) findViewById(R.id.timezone_tv);
		ntpServer_tv = (TextView) findViewById(R.id.ntpServer_tv);

	}

	/**
	 * Sets each row's height through PhoneTool, with full width; spacer rows get 30, content rows
	 * 70, the title 50 and the bottom filler 170.
	 */
	private void initViewHeight() {
		PhoneTool.setLinearLayoutTitleHeight(this, view1,
				LayoutParams.MATCH_PARENT, 50);
		PhoneTool.setLinearLayoutTitleHeight(this, view2,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view3,
				LayoutParams.MATCH_PARENT, 30);
		PhoneTool.setLinearLayoutTitleHeight(this, view4,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view5,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, showTimezone_btn,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view7,
				LayoutParams.MATCH_PARENT, 30);
		PhoneTool.setLinearLayoutTitleHeight(this, view8,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view9,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, ntpll_btn,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view11,
				LayoutParams.MATCH_PARENT, 30);
		PhoneTool.setLinearLayoutTitleHeight(this, PhoneTimeAutoCheck,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view13,
				LayoutParams.MATCH_PARENT, 170);
	}

	private void showTimeZoneView() {
		if (isShowTimeZone) {
			selectTimeZone_vg.setVisibility(View.VISIBLE);
		} else {
			selectTimeZone_vg.setVisibility(View.GONE);
		}
	}

	/**
	 * Besides visibility, it keeps dateBean.ntp_enable as 1 or 0 in step with the checkbox, so
	 * save sends what the user sees.
	 */
	private void showNTPView() {
		if (isShowNTP) {
			NTP_vg.setVisibility(View.VISIBLE);
			if (dateBean != null) {
				dateBean.setNtp_enable(1);
			}
		} else {
			NTP_vg.setVisibility(View.GONE);
			if (dateBean != null) {
				dateBean.setNtp_enable(0);
			}
		}
	}

	/**
	 * 设备时间参数回调
	 **/
	public void callBackDatetimeParams(String did, int now, int tz,
			int ntp_enable, String ntp_svr) {
		// Puts device date-time values into dateBean and posts message 3 so mHandler refreshes the
		// widgets. dateBean must already exist here, because this method writes into it and does
		// not create it.
		dateBean.setNow(now);
		dateBean.setTz(tz);
		dateBean.setNtp_enable(ntp_enable);
		dateBean.setNtp_ser(ntp_svr);
		mHandler.sendEmptyMessage(3);

	}

	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		Log.d("info", "result:" + result + " paramType:" + paramType);
		// The result code itself becomes the message type, so a result of 1 follows the success
		// path in mHandler, and any other value only closes the dialog and refreshes.
		mHandler.sendEmptyMessage(result);

	}

	/**
	 * 设置参数
	 */
	private void save() {

		// Sends the edited dateBean (time, offset, NTP flag and server) unchanged; the dialog
		// shows until the type 339 reply reaches mHandler.
		if (dateBean != null) {
			camobj.setDatetime(cameraUid, dateBean.getNow(), dateBean.getTz(),
					dateBean.getNtp_enable(), dateBean.getNtp_ser());
			progressDialog.setMessage(getString(R.string.date_setrams));
			progressDialog.show();
		}

	}

	/**
	 * Check Device As Phone Time
	 */
	private void checkDeviceAsPhoneTime() {
		// getRawOffset is in milliseconds and positive east of UTC, without daylight saving.
		// Negating and dividing matches the device convention: a phone on UTC+8 has 28800000,
		// which gives -28800.
		int offsetFromUtc = -TimeZone.getDefault().getRawOffset() / 1000;// 手机时区偏移（秒，东区为负）
		Calendar calendar = Calendar.getInstance();
		long timeStamp = calendar.getTimeInMillis();//获取时间戳
		// Current phone time as whole seconds since the epoch, cut to int for setDatetime; the
		// phone's offset replaces dateBean's tz, while the NTP settings are kept.
		int time = (int) (timeStamp/1000);
		if (dateBean != null) {
			camobj.setDatetime(cameraUid, time, offsetFromUtc,
					dateBean.getNtp_enable(), dateBean.getNtp_ser());
			progressDialog.setMessage(getString(R.string.date_setrams));
			progressDialog.show();
		}
	}

	/** 返回 **/
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The time zone and NTP rows open the same list popup with different string-id arrays; the
		// phone-time button pushes the phone clock to the camera at once.
		switch (v.getId()) {
		case R.id.showTimezone_btn:
			showPopup(timezone_tv, timeZone);
			break;
		case R.id.ntpll_btn:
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
	 * Shows strings (an array of string resource ids) as a full-size list under textView. The
	 * chosen item's text goes into textView. The label passed in decides which dateBean field
	 * changes: the offset through check for the zone list, the resolved server name for the NTP
	 * list.
	 */
	public void showPopup(TextView textView, int[] strings) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.clock_ntp_lv, null);
		ListView listView = (ListView) view.findViewById(R.id.clockorntp_lv);

		popupWindow = null;
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		PopupWindowUtil.initPopup(popupWindow, context.getResources()
				.getDrawable(R.drawable.tra_bg), 0);
		popupWindow.showAsDropDown(textView, 0, 0);
		ChoiceTimeZoneOrNTPAdapter aadpter = new ChoiceTimeZoneOrNTPAdapter(
				TGCameraClockSetActivity.this, strings);
		listView.setAdapter(aadpter);
		// 设置listittems的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// The label is updated even while dateBean is null, but then nothing is stored for
				// saving.
				textView.setText(strings[arg2]);
				if (dateBean == null) {
					return;
				}
				// Compares against the label views to tell which list this is; the position can
				// only be turned into an offset because timeZone is ordered from GMT-11:00 up to
				// GMT+12:00 to match check.
				if (textView.equals(timezone_tv)) {
					dateBean.setTz(check(arg2));
				}
				if (textView.equals(ntpServer_tv)) {
					dateBean.setNtp_ser(getResources().getString(strings[arg2]));

				}
			}
		});
	}

	// ntp服务器
	private int[] NTP = { R.string.date_ntp_server_time_kriss_re_kr,
			R.string.date_ntp_server_time_nist_gov,
			R.string.date_ntp_server_time_nuri_net,
			R.string.date_ntp_server_time_windows_com };
	// 时区
	private int[] timeZone = { R.string.date_middle_island, // GMT-11:00
			R.string.date_hawaii, // GMT-10:00
			R.string.date_alaska,// GMT-09:00 阿拉斯加
			R.string.date_pacific_time, // GMT-08:00
			R.string.date_mountain_time,// GMT-07:00
			R.string.date_middle_part_time, // GMT-06:00
			R.string.date_eastern_time, // GMT-05:00
			R.string.date_ocean_time, // GMT-04:00
			R.string.date_newfoundland, // GMT-03:30
			R.string.date_brasilia, // GMT-03:00
			R.string.date_center_ocean, // GMT-02:00
			R.string.date_cape_verde_island, // GMT-1.00
			R.string.date_greenwich, // GMT 0:00
			R.string.date_brussels, // GMT+1:00
			R.string.date_athens, // GMT+02:00
			R.string.date_nairobi, // GMT+03:00
			R.string.date_teheran, // GMT+3:30
			R.string.date_baku, // GMT+04:00
			R.string.date_kebuer, // GMT+04:30
			R.string.date_islamabad, // GMT+05:00
			R.string.date_calcutta, // GMT+05:30
			R.string.date_alamotu, // GMT+06:00
			R.string.date_bangkok, // GMT+07:00
			R.string.date_beijing, // GMT+08:00
			R.string.date_seoul, // GMT+09:00
			R.string.date_darwin, // GMT+09:30
			R.string.date_guam, // GMT+10:00
			R.string.date_suolumen, // GMT+11:00
			R.string.date_auckland // GMT+12:00
	};

	/**
	 * 时区列表下标转为设备时区值（秒，东区为负）
	 */
	private int check(int tz) {
		// Converts a position in timeZone into the device offset in seconds, with east negative.
		// Position 0 (GMT-11:00) gives 39600, 12 gives 0, and 23 (GMT+08:00) gives -28800. Any
		// position outside 0 to 28 falls through and returns 0, which is GMT.
		int time = 0;
		switch (tz) {
		case 0:
			time = 39600;// GMT-11:00
			break;
		case 1:
			time = 36000;// GMT-10:00
			break;
		case 2:
			time = 32400;// GMT-09:00
			break;
		case 3:
			time = 28800;// GMT-08:00
			break;
		case 4:
			time = 25200;// GMT-07:00
			break;
		case 5:
			time = 21600;// GMT-06:00
			break;
		case 6:
			time = 18000;// GMT-05:00
			break;
		case 7:
			time = 14400;// GMT-04:00
			break;
		case 8:
			time = 12600;// GMT-03:30
			break;
		case 9:
			time = 10800;// GMT-03:00
			break;
		case 10:
			time = 7200;// GMT-02:00
			break;
		case 11:
			time = 3600;// GMT-01:00
			break;
		case 12:
			time = 0;// GMT
			break;
		case 13:
			time = -3600;// GMT+01:00
			break;
		case 14:
			time = -7200;// GMT+02:00
			break;
		case 15:
			time = -10800;// GMT+03:00
			break;
		case 16:
			time = -12600;// GMT+03:30
			break;
		case 17:
			time = -14400;// GMT+04:00
			break;
		case 18:
			time = -16200;// GMT+04:30
			break;
		case 19:
			time = -18000;// GMT+05:00
			break;
		case 20:
			time = -19800;// GMT+05:30
			break;
		case 21:
			time = -21600;// GMT+06:00
			break;
		case 22:
			time = -25200;// GMT+07:00
			break;
		case 23:
			time = -28800;// GMT+08:00
			break;
		case 24:
			time = -32400;// GMT+09:00
			break;
		case 25:
			time = -34200;// GMT+09:30
			break;
		case 26:
			time = -36000;// GMT+10:00
			break;
		case 27:
			time = -39600;// GMT+11:00
			break;
		case 28:
			time = -43200;// GMT+12:00
			break;

		}
		return time;
	}

	/**
	 * 时间设置显示时间的算法
	 * 
	 * @param timeMillis
	 *            UTC 毫秒数，按给定时区转换为该时区的时间显示
	 * @param timeZoneId
	 * @return 格式化后的时间字符串
	 */
	private String setDeviceTime(long timeMillis, String timeZoneId) {
		// Builds text such as "Mon,5 Jan2024 08:03:09  UTC"; there is no space between month and
		// year, and the fixed "  UTC" suffix is added whatever zone is passed.
		String week = null, month = null;
		// The Calendar is built in the given zone, so the fields read below are that zone's
		// wall-clock time for the UTC instant. With timeZoneId "GMT+08:00", an instant at 00:00
		// UTC gives hour 8.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		calendar.setTimeInMillis(timeMillis);
		int year = calendar.get(Calendar.YEAR);// 年
		int date = calendar.get(Calendar.DATE);// 月中日
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		// DAY_OF_WEEK and MONTH are mapped to fixed English abbreviations rather than locale
		// names; MONTH is zero-based, so the switch compares against the Calendar constants.
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		switch (weekDay) {
		case Calendar.MONDAY:
			week = "Mon";
			break;
		case Calendar.TUESDAY:
			week = "Tues";
			break;
		case Calendar.WEDNESDAY:
			week = "Wed";
			break;
		case Calendar.THURSDAY:
			week = "Thur";
			break;
		case Calendar.FRIDAY:
			week = "Fri";
			break;
		case Calendar.SATURDAY:
			week = "Sat";
			break;
		case Calendar.SUNDAY:
			week = "Sun";
			break;
		}
		// 一年中的月份
		int months = calendar.get(Calendar.MONTH);
		switch (months) {
		case Calendar.JANUARY:
			month = "Jan";
			break;
		case Calendar.FEBRUARY:
			month = "Feb";
			break;
		case Calendar.MARCH:
			month = "Mar";
			break;
		case Calendar.APRIL:
			month = "Apr";
			break;
		case Calendar.MAY:
			month = "May";
			break;
		case Calendar.JUNE:
			month = "Jun";
			break;
		case Calendar.JULY:
			month = "Jul";
			break;
		case Calendar.AUGUST:
			month = "Aug";
			break;
		case Calendar.SEPTEMBER:
			month = "Sept";
			break;
		case Calendar.OCTOBER:
			month = "Oct";
			break;
		case Calendar.NOVEMBER:
			month = "Nov";
			break;
		case Calendar.DECEMBER:
			month = "Dec";
			break;
		}
		// 时分秒补零
		String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
		String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
		String secondStr = second < 10 ? "0" + second : String.valueOf(second);
		StringBuilder dateStr = new StringBuilder(String.valueOf(week)).append(",").append(date)
				.append(" ").append(month).append(year).append(" ").append(hourStr)
				.append(":").append(minuteStr).append(":").append(secondStr)
				.append("  UTC");
		return dateStr.toString();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending timeout so it cannot touch the dialog after the activity is destroyed.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
			int pUserData) {
		// Type 337 is the date-time reply: the raw bytes are parsed into MSG_GET_DATETIME_RESP,
		// copied into a new dateBean, and message 3 triggers the widget refresh.
		if (nMsgType == 337) {// 获取时间参数的响应
			MSG_GET_DATETIME_RESP getdate = new MSG_GET_DATETIME_RESP(pMsg);
			dateBean = new DateBean();
			dateBean.setNow(getdate.getnSecToNow());
			dateBean.setTz(getdate.getnSecTimeZone());
			dateBean.setNtp_enable(getdate.getbEnableNTP());
			dateBean.setNtp_ser(getdate.getntpServer());
			mHandler.sendEmptyMessage(3);
		}

		// Type 339 is the reply to setDatetime; what 1 makes mHandler show the success toast and
		// finish.
		if (nMsgType == 339) {// 设置时间参数的响应
			mHandler.sendEmptyMessage(1);
		}
	}

}
