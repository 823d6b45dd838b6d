/*
 * Shows and edits one camera's alarm settings, using a single AlermBean as the state shared by the
 * widgets, the two public callbacks and the save step. onCreate fills the bean with local
 * defaults, builds the views and binds to BridgeService. Once connected, the service is asked for
 * the camera's alarm parameters. Data arriving through callBackAlarmParams is copied into the bean
 * and applied to the widgets through mHandler. Checkbox, radio and popup-list listeners write the
 * user's choices into the bean, the title's right button sends it through
 * NativeCaller.PPPPAlarmSetting, and a result of 1 in callBackSetSystemParamsResult closes the
 * screen.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.adapter.MDSOrAPLAdapter;
import cn.by88990.smarthome.v1.camera.bo.AlermBean;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import vstc2.nativecaller.NativeCaller;

public class CameraAlarmSetActivity extends Activity implements View.OnClickListener {
	private View view1;

	private LinearLayout view2;

	private TextView view3;

	private View view5;

	private LinearLayout view6;

	private TextView view7;

	private RadioGroup view8;

	private View view9;

	private TextView view10;

	private LinearLayout view11;

	private TextView view12;

	private View view14;

	private LinearLayout view15;

	private TextView view16;

	private RadioGroup view17;
	private LinearLayout MDSbtn_ll;
	private LinearLayout MDSLL;

	private CheckBox MDPCheckBox;

	private CheckBox AIPCheckBox;

	private CheckBox AIOLCheckBox;

	private LinearLayout TMLL;

	private LinearLayout ATELL;

	private LinearLayout OPLLL;

	private LinearLayout APLLL;

	private LinearLayout APLbtn_ll;

	private CheckBox APLCheckBox;
	private int[] layouts = new int[] { R.id.background_ll };

	/**
	 * These four flags mirror the four checkboxes; the visibility helpers read them rather than
	 * the CheckBox state, so each listener must set its flag before calling them.
	 */
	private boolean mdpcbisChecked = false;
	private boolean aipcbisChecked = false;
	private boolean aplcbisChecked = false;
	private boolean aiolcbisChecked = false;

	/**
	 * Motion sensitivity choices offered in the popup; position 0 is value 1 and position 9 is
	 * value 10.
	 */
	private int[] MDS = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	/**
	 * Preset choices offered in the popup; value 0 is at position 0 and is displayed as "无" and
	 * stored as preset 0.
	 */
	private int[] APL = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16 };

	private OCamera oCamera;
	private String cameraUid;
	private Context context;

	private AlermBean alermBean;
	private TextView MDS_tv;
	private TextView APL_tv;
	private RadioButton TMBreak;
	private RadioButton TMClose;
	private PopupWindow popupWindow;

	private RadioButton OPLH_Btn;
	private RadioButton OPLL_Btn;
	private BridgeService bridgeService;
	/**
	 * Message codes for mHandler: ALARMPARAMS repaints the widgets from the bean, SETRESULT
	 * reports the outcome of a save.
	 */
	private final int ALARMPARAMS = 1;
	private final int SETRESULT = 2;
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	/**
	 * Defaults copied into the bean by setAlarmParams before any camera data arrives; every
	 * schedule slot starts at -1 and none of these fields is changed later in this class.
	 */
	private int ioin_level = 1;
	private int mail = 0;
	private int snapshot = 0;
	private int record = 0;
	private int upload_interval = 0;
	private int schedule_enable = 1;
	private int schedule_sun_0 = -1;
	private int schedule_sun_1 = -1;
	private int schedule_sun_2 = -1;
	private int schedule_mon_0 = -1;
	private int schedule_mon_1 = -1;
	private int schedule_mon_2 = -1;
	private int schedule_tue_0 = -1;
	private int schedule_tue_1 = -1;
	private int schedule_tue_2 = -1;
	private int schedule_wed_0 = -1;
	private int schedule_wed_1 = -1;
	private int schedule_wed_2 = -1;
	private int schedule_thu_0 = -1;
	private int schedule_thu_1 = -1;
	private int schedule_thu_2 = -1;
	private int schedule_fri_0 = -1;
	private int schedule_fri_1 = -1;
	private int schedule_fri_2 = -1;
	private int schedule_sat_0 = -1;
	private int schedule_sat_1 = -1;
	private int schedule_sat_2 = -1;
	/**
	 * Written by callBackSetSystemParamsResult and read by the SETRESULT branch of mHandler, so
	 * the value travels from the callback to the handler through this field.
	 */
	private int result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_alarmset);
		context = this;
		// The camera UID is taken from a static value set before this screen opens; it keys the
		// database lookup, the bean's did and the service request.
		cameraUid = SystemValue.camerasetid;

		CameraDao cameradao = new CameraDao(context);
		oCamera = cameradao.selCameraByUid(cameraUid);
		
		// The bean must exist before initView, because every listener and the handler write into
		// it, and setAlarmParams fills it first so save has values even if the camera never
		// answers.
		alermBean = new AlermBean();
		setAlarmParams();
		initView();
		// Binding comes last so the views exist before onServiceConnected requests data whose
		// arrival repaints them.
		Intent it = new Intent(this, BridgeService.class);
		bindService(it, mConn, Context.BIND_AUTO_CREATE);
	}
	
    @Override
    protected void onResume() {
    	// Applies the skin to each layout id in layouts on every resume; mSettingManager ends up
    	// holding the manager for the last layout only.
    	this.layout = new LinearLayout[this.layouts.length];
        for(int i = 0; i < this.layouts.length; ++i) {
        	layout[i] = (LinearLayout)this.findViewById(this.layouts[i]);
        	mSettingManager = new SkinSettingManager(this, layout[i]);
        	mSettingManager.initSkins();
        }
    	super.onResume();
    }

	private void initTitle() {
		TextView titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(R.string.alarm_settings);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);

		// The right title button is the only trigger for save in this class.
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				save();
			}
		});

	}

	/**
	 * Copies the local default fields into the bean; motion, input, linkage and preset values are
	 * not set here and keep whatever AlermBean starts with until a listener or the callback sets
	 * them.
	 */
	private void setAlarmParams() {
		alermBean.setDid(cameraUid);
		alermBean.setIoin_level(ioin_level);
		alermBean.setMail(mail);
		alermBean.setSnapshot(snapshot);
		alermBean.setRecord(record);
		alermBean.setUpload_interval(upload_interval);
		alermBean.setSchedule_enable(schedule_enable);
		alermBean.setSchedule_sun_0(schedule_sun_0);
		alermBean.setSchedule_sun_1(schedule_sun_1);
		alermBean.setSchedule_sun_2(schedule_sun_2);
		alermBean.setSchedule_mon_0(schedule_mon_0);
		alermBean.setSchedule_mon_1(schedule_mon_1);
		alermBean.setSchedule_mon_2(schedule_mon_2);
		alermBean.setSchedule_tue_0(schedule_tue_0);
		alermBean.setSchedule_tue_1(schedule_tue_1);
		alermBean.setSchedule_tue_2(schedule_tue_2);
		alermBean.setSchedule_wed_0(schedule_wed_0);
		alermBean.setSchedule_wed_1(schedule_wed_1);
		alermBean.setSchedule_wed_2(schedule_wed_2);
		alermBean.setSchedule_thu_0(schedule_thu_0);
		alermBean.setSchedule_thu_1(schedule_thu_1);
		alermBean.setSchedule_thu_2(schedule_thu_2);
		alermBean.setSchedule_fri_0(schedule_fri_0);
		alermBean.setSchedule_fri_1(schedule_fri_1);
		alermBean.setSchedule_fri_2(schedule_fri_2);
		alermBean.setSchedule_sat_0(schedule_sat_0);
		alermBean.setSchedule_sat_1(schedule_sat_1);
		alermBean.setSchedule_sat_2(schedule_sat_2);
	}

	/**
	 * Sends every bean field in one native call, in the order the native method expects. A normal
	 * return only means the request was made; the screen closes later, when SETRESULT arrives with
	 * result 1.
	 */
	private void save() {
		try {
			NativeCaller.PPPPAlarmSetting(alermBean.getDid(),
					alermBean.getMotion_armed(),
					alermBean.getMotion_sensitivity(),
					alermBean.getInput_armed(), alermBean.getIoin_level(),
					alermBean.getIolinkage(), alermBean.getIoout_level(),
					alermBean.getAlermpresetsit(), alermBean.getMail(),
					alermBean.getSnapshot(), alermBean.getRecord(),
					alermBean.getUpload_interval(),
					alermBean.getSchedule_enable(),
					alermBean.getSchedule_sun_0(),
					alermBean.getSchedule_sun_1(),
					alermBean.getSchedule_sun_2(),
					alermBean.getSchedule_mon_0(),
					alermBean.getSchedule_mon_1(),
					alermBean.getSchedule_mon_2(),
					alermBean.getSchedule_tue_0(),
					alermBean.getSchedule_tue_1(),
					alermBean.getSchedule_tue_2(),
					alermBean.getSchedule_wed_0(),
					alermBean.getSchedule_wed_1(),
					alermBean.getSchedule_wed_2(),
					alermBean.getSchedule_thu_0(),
					alermBean.getSchedule_thu_1(),
					alermBean.getSchedule_thu_2(),
					alermBean.getSchedule_fri_0(),
					alermBean.getSchedule_fri_1(),
					alermBean.getSchedule_fri_2(),
					alermBean.getSchedule_sat_0(),
					alermBean.getSchedule_sat_1(),
					alermBean.getSchedule_sat_2());

		} catch (Exception e) {
			// Only an exception thrown by the native call reaches this branch; a failure reported
			// by the camera arrives through callBackSetSystemParamsResult instead.
			ToastUtil.show(getApplicationContext(), "保存失败", 1);
			Log.e("ppaaaa", "save设置失败");
			e.printStackTrace();
		}
	}

	private void initView() {
		initTitle();
		view1 = findViewById(R.id.camera_alarm_view1);
		view2 = (LinearLayout) findViewById(R.id.camera_alarm_view2);
		view3 = (TextView) findViewById(R.id.camera_alarm_view3);
		MDSbtn_ll = (LinearLayout) findViewById(R.id.MDSbtn_ll);
		MDSbtn_ll.setOnClickListener(this);
		view5 = findViewById(R.id.camera_alarm_view5);
		view6 = (LinearLayout) findViewById(R.id.camera_alarm_view6);
		view7 = (TextView) findViewById(R.id.camera_alarm_view7);
		view8 = (RadioGroup) findViewById(R.id.camera_alarm_view8);
		view9 = findViewById(R.id.camera_alarm_view9);
		view10 = (TextView) findViewById(R.id.camera_alarm_view10);
		view11 = (LinearLayout) findViewById(R.id.camera_alarm_view11);
		view12 = (TextView) findViewById(R.id.camera_alarm_view12);
		APLbtn_ll = (LinearLayout) findViewById(R.id.APLbtn_ll);
		APLbtn_ll.setOnClickListener(this);
		view14 = findViewById(R.id.camera_alarm_view14);
		view15 = (LinearLayout) findViewById(R.id.camera_alarm_view15);
		view16 = (TextView) findViewById(R.id.camera_alarm_view16);
		view17 = (RadioGroup) findViewById(R.id.OPL_RadioGroup);
		// Must run after all the views above are found, because it sizes them.
		initViewHeight();

		MDPCheckBox = (CheckBox) findViewById(R.id.MDPCheckBox);
		// Checking this box arms motion detection (motion_armed 1) and shows the sensitivity row;
		// the shared ATELL row depends on this box and the input box together.
		MDPCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mdpcbisChecked = true;
				} else {
					mdpcbisChecked = false;
				}
				initMDSLLVisibility();
				initATELLVisibility();
			}
		});

		AIPCheckBox = (CheckBox) findViewById(R.id.AIPCheckBox);
		// Same pattern for the input alarm: sets input_armed and the TMLL row, then recomputes the
		// shared ATELL row.
		AIPCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					aipcbisChecked = true;
				} else {
					aipcbisChecked = false;
				}
				initTMLLVisibility();
				initATELLVisibility();
			}
		});

		APLCheckBox = (CheckBox) findViewById(R.id.APLCheckBox);
		// Only toggles the preset row; unchecking also resets the stored preset, see
		// initAPLLLVisibility.
		APLCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					aplcbisChecked = true;
				} else {
					aplcbisChecked = false;
				}
				initAPLLLVisibility();
			}
		});

		AIOLCheckBox = (CheckBox) findViewById(R.id.AIOLCheckBox);
		// Drives iolinkage through initOPLLLVisibility, which also shows or hides the output-level
		// row.
		AIOLCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					aiolcbisChecked = true;
				} else {
					aiolcbisChecked = false;
				}
				initOPLLLVisibility();
			}
		});

		MDSLL = (LinearLayout) findViewById(R.id.MDSLL);
		TMLL = (LinearLayout) findViewById(R.id.TMLL);
		ATELL = (LinearLayout) findViewById(R.id.ATELL);
		APLLL = (LinearLayout) findViewById(R.id.APLLL);
		OPLLL = (LinearLayout) findViewById(R.id.OPLLL);
		MDS_tv = (TextView) findViewById(R.id.MDS_tv);
		APL_tv = (TextView) findViewById(R.id.APL_tv);
		TMClose = (RadioButton) findViewById(R.id.TMClose);
		// The input trigger level follows TMClose alone: 0 while it is checked, 1 otherwise;
		// TMBreak has no listener of its own.
		TMClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					alermBean.setIoin_level(0);
				} else {
					alermBean.setIoin_level(1);
				}
			}
		});
		TMBreak = (RadioButton) findViewById(R.id.TMBreak);

		OPLL_Btn = (RadioButton) findViewById(R.id.OPLL_Btn);
		// Same rule for the output level: 0 while OPLL_Btn is checked, 1 otherwise; OPLH_Btn has
		// no listener.
		OPLL_Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					alermBean.setIoout_level(0);
				} else {
					alermBean.setIoout_level(1);
				}
			}
		});
		OPLH_Btn = (RadioButton) findViewById(R.id.OPLH_Btn);
	}

	/**
	 * Keeps the sensitivity row visibility and motion_armed in step with the checkbox flag.
	 */
	private void initMDSLLVisibility() {
		if (mdpcbisChecked) {
			MDSLL.setVisibility(View.VISIBLE);
			alermBean.setMotion_armed(1);
		} else {
			MDSLL.setVisibility(View.GONE);
			alermBean.setMotion_armed(0);
		}
	}

	private void initTMLLVisibility() {
		if (aipcbisChecked) {
			TMLL.setVisibility(View.VISIBLE);
			alermBean.setInput_armed(1);
		} else {
			TMLL.setVisibility(View.GONE);
			alermBean.setInput_armed(0);
		}
	}

	/**
	 * The ATELL row is shown while either motion or input alarm is on; for example motion on and
	 * input off still shows it.
	 */
	private void initATELLVisibility() {
		if (mdpcbisChecked || aipcbisChecked) {
			ATELL.setVisibility(View.VISIBLE);
		} else {
			ATELL.setVisibility(View.GONE);
		}
	}

	/**
	 * Checking the box only reveals the row and leaves the preset unchanged until the user picks
	 * one; unchecking clears the preset to 0 and the label to "无", so save sends no preset.
	 */
	private void initAPLLLVisibility() {
		if (aplcbisChecked) {
			APLLL.setVisibility(View.VISIBLE);
		} else {
			APLLL.setVisibility(View.GONE);
			alermBean.setAlermpresetsit(0);
			APL_tv.setText("无");
		}
	}

	private void initOPLLLVisibility() {
		if (aiolcbisChecked) {
			alermBean.setIolinkage(1);
			OPLLL.setVisibility(View.VISIBLE);
		} else {
			alermBean.setIolinkage(0);
			OPLLL.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建PopWindow
	 * 
	 * @param textView
	 * @param strings
	 */
	public void showPopup(final TextView textView, final int[] strings) {
		// Builds a fresh popup on each call; the previous reference is dropped, and the list shows
		// the given int values through MDSOrAPLAdapter.
		View view = LayoutInflater.from(this).inflate(
				R.layout.clock_ntp_lv, null);
		ListView listView = (ListView) view.findViewById(
				R.id.clockorntp_lv);
		popupWindow = null;
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.drawable.tra_bg), 0);
		// The popup is full-size but anchored just below the tapped row's text view.
		popupWindow.showAsDropDown(textView, 0, 0);
		MDSOrAPLAdapter aadpter = new MDSOrAPLAdapter(
				CameraAlarmSetActivity.this, strings);
		listView.setAdapter(aadpter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Dismisses before applying the choice; the null and isShowing check keeps this
				// harmless if the popup was already closed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
					String content = "";
					// Labels depend on the target: for sensitivity, position 0 gives "1（高）",
					// position 4 gives "5（中）", position 9 gives "10（低）", and others show the bare
					// number, such as "3" at position 2.
					if (textView.equals(MDS_tv)) {
						if (position == 0) {
							content = strings[position]+"（高）";
						} else if (position == 4) {
							content = strings[position]+"（中）";
						} else if (position == 9) {
							content = strings[position]+"（低）";
						} else {
							content = strings[position]+"";
						}
					} else if (textView.equals(APL_tv)) {
						// For presets, position 0 holds value 0 and is labelled "无"; position 3 is
						// labelled "3".
						if (position == 0) {
							content = "无";
						} else {
							content = strings[position] + "";
						}
					}
					textView.setText(content);
					// Any target other than MDS_tv is treated as the preset label, so a new caller
					// with a third text view would overwrite the preset.
					if (textView == MDS_tv) {
						alermBean.setMotion_sensitivity(strings[position]);
					} else {
						alermBean.setAlermpresetsit(strings[position]);
					}
			}
		});
	}

	/**
	 * 获取camera的警戒信息回调函数
	 */
	public void callBackAlarmParams(String did, int motion_armed,
			int motion_sensitivity, int input_armed, int ioin_level,
			int iolinkage, int ioout_level, int alermpresetsit, int mail,
			int snapshot, int record, int upload_interval, int schedule_enable,
			int schedule_sun_0, int schedule_sun_1, int schedule_sun_2,
			int schedule_mon_0, int schedule_mon_1, int schedule_mon_2,
			int schedule_tue_0, int schedule_tue_1, int schedule_tue_2,
			int schedule_wed_0, int schedule_wed_1, int schedule_wed_2,
			int schedule_thu_0, int schedule_thu_1, int schedule_thu_2,
			int schedule_fri_0, int schedule_fri_1, int schedule_fri_2,
			int schedule_sat_0, int schedule_sat_1, int schedule_sat_2) {
		
		// Copies every value into the bean first, then posts ALARMPARAMS so the widgets are
		// updated by mHandler rather than in this method.
		alermBean.setDid(did);
		alermBean.setMotion_armed(motion_armed);
		alermBean.setMotion_sensitivity(motion_sensitivity);
		alermBean.setInput_armed(input_armed);
		alermBean.setIoin_level(ioin_level);
		alermBean.setIolinkage(iolinkage);
		alermBean.setIoout_level(ioout_level);
		alermBean.setAlermpresetsit(alermpresetsit);
		alermBean.setMail(mail);
		alermBean.setSnapshot(snapshot);
		alermBean.setRecord(record);
		alermBean.setUpload_interval(upload_interval);
		alermBean.setSchedule_enable(schedule_enable);
		alermBean.setSchedule_sun_0(schedule_sun_0);
		alermBean.setSchedule_sun_1(schedule_sun_1);
		alermBean.setSchedule_sun_2(schedule_sun_2);
		alermBean.setSchedule_mon_0(schedule_mon_0);
		alermBean.setSchedule_mon_1(schedule_mon_1);
		alermBean.setSchedule_mon_2(schedule_mon_2);
		alermBean.setSchedule_tue_0(schedule_tue_0);
		alermBean.setSchedule_tue_1(schedule_tue_1);
		alermBean.setSchedule_tue_2(schedule_tue_2);
		alermBean.setSchedule_wed_0(schedule_wed_0);
		alermBean.setSchedule_wed_1(schedule_wed_1);
		alermBean.setSchedule_wed_2(schedule_wed_2);
		alermBean.setSchedule_thu_0(schedule_thu_0);
		alermBean.setSchedule_thu_1(schedule_thu_1);
		alermBean.setSchedule_thu_2(schedule_thu_2);
		alermBean.setSchedule_fri_0(schedule_fri_0);
		alermBean.setSchedule_fri_1(schedule_fri_1);
		alermBean.setSchedule_fri_2(schedule_fri_2);
		alermBean.setSchedule_sat_0(schedule_sat_0);
		alermBean.setSchedule_sat_1(schedule_sat_1);
		alermBean.setSchedule_sat_2(schedule_sat_2);
		// mHandler was created with the no-argument constructor while the activity was being
		// built, so it runs on the thread that built the activity.
		mHandler.sendEmptyMessage(ALARMPARAMS);
	}
	
	/**
	 * 系统参数设置回调函数
	 * @param did 设备ID
	 * @param paramType 设置的类型
	 * @param result 设置结果  1：成功   0：失败
	 */
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		// Stores the outcome for the handler; did and paramType are not used here.
		this.result = result;
		mHandler.sendEmptyMessage(SETRESULT);
	}
	

	/**
	 * Applies the callbacks to the UI: ALARMPARAMS repaints from the bean, SETRESULT reports and
	 * possibly closes.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALARMPARAMS:
				// Armed values only ever check boxes here; a 0 hides the row without unchecking
				// the box.
				if (alermBean.getMotion_armed() == 0) {
					MDSLL.setVisibility(View.GONE);
				} else {
					// Checking the box fires its listener, which sets motion_armed to 1 and shows
					// the row again, so the bean stays consistent. The sensitivity label shows the
					// bare number without the 高/中/低 suffix.
					MDPCheckBox.setChecked(true);
					MDSLL.setVisibility(View.VISIBLE);
					MDS_tv.setText(String.valueOf(alermBean.getMotion_sensitivity()));
				}

				if (alermBean.getInput_armed() == 0) {
					TMLL.setVisibility(View.GONE);
				} else {
					AIPCheckBox.setChecked(true);
					TMLL.setVisibility(View.VISIBLE);
					// Checking TMClose fires its listener and sets ioin_level 0; checking TMBreak
					// leaves ioin_level as the callback set it unless the change also unchecks
					// TMClose.
					if (alermBean.getIoin_level() == 0) {
						TMClose.setChecked(true);
					} else {
						TMBreak.setChecked(true);
					}
				}

				if (alermBean.getIolinkage() == 0) {
					OPLLL.setVisibility(View.GONE);
				} else {
					// As with motion, checking the box fires its listener, which sets iolinkage to
					// 1 before the level button is restored.
					AIOLCheckBox.setChecked(true);
					OPLLL.setVisibility(View.VISIBLE);
					if (alermBean.getIoout_level() == 0) {
						OPLL_Btn.setChecked(true);
					} else {
						OPLH_Btn.setChecked(true);
					}

				}

				// Unchecking fires the listener only if the box was checked, and that listener
				// would also reset the preset and label; here both are already 0 and "无".
				if (alermBean.getAlermpresetsit() == 0) {
					APL_tv.setText("无");
					APLCheckBox.setChecked(false);
				} else {
					APLCheckBox.setChecked(true);
					APL_tv.setText(String.valueOf(alermBean
							.getAlermpresetsit()));
				}
				// Recomputed from the bean's armed values; the checkbox listeners called above may
				// already have set the same visibility.
				if (1 == alermBean.getMotion_armed()
						|| 1 == alermBean.getInput_armed()) {
					ATELL.setVisibility(View.VISIBLE);
				} else {
					ATELL.setVisibility(View.GONE);
				}
				
				break;
			case SETRESULT:
				// 1 means success; any other value, including 0, is shown as a failure and the
				// screen stays open.
				if(result == 1) {
					ToastUtil.show(getApplicationContext(), "报警设置成功", 0);
					finish();
				} else {
					ToastUtil.show(getApplicationContext(), "报警设置失败", 0);
					Log.e("ppaaaa", "SETRESULT设置失败");
				}
				break;

			default:
				break;
			}
		}
		
	};

	/**
	 * Fixes each row's height through PhoneTool with -1 as the width argument; the section views
	 * get 50, 70 or 20.
	 */
	private void initViewHeight() {
		PhoneTool.setLinearLayoutTitleHeight(this, view1, -1, 50);
		PhoneTool.setLinearLayoutTitleHeight(this, view2, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view3, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, MDSbtn_ll, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view5, -1, 20);
		PhoneTool.setLinearLayoutTitleHeight(this, view6, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view7, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view8, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view9, -1, 20);
		PhoneTool.setLinearLayoutTitleHeight(this, view10, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view11, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view12, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, APLbtn_ll, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view14, -1, 20);
		PhoneTool.setLinearLayoutTitleHeight(this, view15, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view16, -1, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view17, -1, 70);
	}

	/**
	 * Closes without saving; it is public with a View parameter and is not called anywhere in this
	 * class.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Each row opens the popup for its own label with its matching value array.
		switch (v.getId()) {
		case R.id.MDSbtn_ll:
			showPopup(MDS_tv, MDS);
			break;
		case R.id.APLbtn_ll:
			showPopup(APL_tv, APL);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// the service may not have connected yet
		if (bridgeService != null) {
			// Told this class's name before the unbind below.
			bridgeService.unbindSetNull("CameraAlarmSetActivity");
		}
		// unbindService is called even when no connection arrived, because bindService was always
		// called in onCreate.
		unbindService(mConn);
		if (view1 != null) {
			view1.destroyDrawingCache();
			view1 = null;
		}
		super.onDestroy();
	}
	
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be BridgeService's ControllerBinder, or this cast throws.
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			bridgeService = binder.getBridgeService();
			// Requests this camera's alarm parameters, passing this activity, whose
			// callBackAlarmParams then fills the bean and triggers the ALARMPARAMS repaint.
			bridgeService.getAlermParams(CameraAlarmSetActivity.this, cameraUid, 4);
		}
	};
}
