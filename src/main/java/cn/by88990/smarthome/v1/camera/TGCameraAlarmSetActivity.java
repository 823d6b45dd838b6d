/*
 * Lets the user view and edit one camera's alarm settings: motion detection and its sensitivity,
 * input alarm and its trigger level, I/O linkage, and a preset to move to on alarm. onCreate
 * builds the views, registers with CallbackService and asks the camera for its alarm info. The 385
 * reply in onMsg fills an AlermBean and posts ALARMPARAMS to mHandler, which sets checkboxes,
 * radio buttons and texts on the UI thread. Checkbox, radio and popup handlers then write the
 * user's choices into that bean, and the title's save button sends it with setAlarmInfo. A 387
 * reply whose first byte is 0 posts SETRESULT, which shows a success toast and closes the screen.
 */
package cn.by88990.smarthome.v1.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.SystemValue;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.camera.adapter.MDSOrAPLAdapter;
import cn.by88990.smarthome.v1.camera.bo.AlermBean;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.mina.CallbackService.IMsg;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import com.example.samplesep2p_appsdk.CamObj;
import com.p2p.MSG_GET_ALARM_INFO_RESP;

/**
 * Implements IMsg to receive camera replies through CallbackService, and OnClickListener for the
 * sensitivity and preset picker rows.
 */
public class TGCameraAlarmSetActivity extends Activity implements
		OnClickListener, IMsg {

	/**
	 * Rebuilt on every onResume from the ids in layouts, which holds only background_ll, so the
	 * skin is applied to that one layout.
	 */
	private LinearLayout[] layout;
	private int[] layouts = new int[] { R.id.background_ll };
	private SkinSettingManager mSettingManager;
	private Context context;
	// 绘制标题
	private View view1;
	// 绘制运动侦测布局
	private LinearLayout view2;
	// 绘制运动侦测
	private TextView view3;
	// 绘制灵敏度布局
	private LinearLayout MDSbtn_ll;
	// 绘制水平分隔线
	private View view5;
	// 绘制输入触发布局
	private LinearLayout view6;
	private TextView view7;
	// 绘制单选布局
	private RadioGroup view8;
	// 绘制水平分隔线
	private View view9;
	// 绘制执行预置点布局
	private TextView view10;
	// 绘制预置点布局
	private LinearLayout view11;
	private TextView view12;
	// 绘制按钮布局
	private LinearLayout APLbtn_ll;
	// 绘制水平分隔线
	private View view14;
	private LinearLayout view15;
	// 绘制输出触发标题
	private TextView view16;
	// 绘制输出触发单选布局
	private RadioGroup view17;
	// 运动侦测CheckBox
	private CheckBox MDPCheckBox;
	// 输入触发CheckBox
	private CheckBox AIPCheckBox;
	// 执行预置点CheckBox
	private CheckBox APLCheckBox;
	// 输出触发CheckBox
	private CheckBox AIOLCheckBox;

	/**
	 * Option rows shown or hidden by the checkboxes: MDSLL with the motion box, TMLL with the
	 * input box, APLLL with the preset box, and ATELL when the motion or the input box is checked.
	 */
	private LinearLayout MDSLL;
	private LinearLayout TMLL;
	private LinearLayout ATELL;
	private LinearLayout APLLL;
	private LinearLayout OPLLL;

	/**
	 * Show the picked sensitivity and preset, and tell showPopup which of the two values an item
	 * click should write.
	 */
	private TextView MDS_tv;
	private TextView APL_tv;
	private RadioButton TMClose;
	private RadioButton TMBreak;
	private RadioButton OPLL_Btn;
	private RadioButton OPLH_Btn;

	private PopupWindow popupWindow;
	private OCamera oCamera;
	private String cameraUid;
	private AlermBean alarmbean;
	private BridgeService bridgeService;

	/**
	 * Mirror the four checkboxes so the visibility methods can read them; ATELL depends on two of
	 * them at once.
	 */
	private boolean mdpcbisChecked = false;
	private boolean aipcbisChecked = false;
	private boolean aplcbisChecked = false;
	private boolean aiolcbisChecked = false;

	/**
	 * Message codes posted to mHandler by onMsg.
	 */
	private final int ALARMPARAMS = 1;
	private final int SETRESULT = 2;

	/**
	 * Stays -1 until a 387 reply with a first byte of 0 sets it to 0.
	 */
	private int result = -1;

	// 运动侦测灵敏度
	private int[] MDS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	// 执行预置点
	private int[] APL = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			16 };

	private int ioin_level = 1;
	private int mail = 0;
	private int snapshot = 0;
	private int record = 0;
	private int upload_interval = 0;
	private int schedule_enable = 1;
	/**
	 * Sends both the alarm-info request and the setAlarmInfo call; their replies come back through
	 * onMsg.
	 */
	private CamObj camobj = new CamObj();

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_alarmset);
		context = this;
		// Read from a static in SystemValue, so whichever screen opens this one must set
		// camerasetid first.
		cameraUid = SystemValue.camerasetid;
		CameraDao cameradao = new CameraDao(context);
		oCamera = cameradao.selCameraByUid(cameraUid);

		// Views are bound before the request goes out, so the handler has widgets to fill when the
		// reply arrives.
		initView();
		Intent intent = new Intent(this, CallbackService.class);
		startService(intent);
		// Registering before getALARMINFO lets the 385 reply reach onMsg.
		CallbackService.regIMsg(this);
		camobj.getALARMINFO(cameraUid);

	}

	@Override
	protected void onResume() {
		// A new SkinSettingManager is built for each layout on every resume, so a skin change made
		// on another screen shows up when the user returns here.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(R.string.alarm_settings);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				save();
			}
		});
	}

	/**
	 * Sends every field of alarmbean in one call. The outcome comes back later as a 387 reply, not
	 * from this call.
	 */
	private void save() {
		try {
			camobj.setAlarmInfo(alarmbean.getDid(),
					alarmbean.getMotion_armed(),
					alarmbean.getMotion_sensitivity(),
					alarmbean.getInput_armed(), alarmbean.getIoin_level(),
					alarmbean.getIolinkage(), alarmbean.getAlermpresetsit(),
					alarmbean.getMail(), alarmbean.getSnapshot(),
					alarmbean.getRecord(),
					alarmbean.getbSnapshotToFTPWhenAlarm(),
					alarmbean.getbRecordToFTPWhenAlarm());
		} catch (Exception e) {
			// Also reached when save is pressed before the 385 reply: alarmbean is still null, and
			// the NullPointerException lands here.
			ToastUtil.show(getApplicationContext(), "保存失败", Toast.LENGTH_LONG);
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
		initViewHeight();
		// 初始化CheckBox
		MDPCheckBox = (CheckBox) findViewById(R.id.MDPCheckBox);
		// Also fires when mHandler calls setChecked(true) with a value that differs from the
		// current state. The row visibility and motion_armed then follow the camera's reply
		// through the same path a user tap takes.
		MDPCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mdpcbisChecked = true;
						} else {
							mdpcbisChecked = false;
						}
						// ATELL is recomputed too, because it depends on the motion box and the
						// input box together.
						initMDSLLVisibility();
						initATELLVisibility();
					}
				});
		AIPCheckBox = (CheckBox) findViewById(R.id.AIPCheckBox);
		AIPCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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
		APLCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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
		AIOLCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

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

		// Bound after the checkbox listeners are attached, but before any listener can run, since
		// the first setChecked call comes from mHandler after the reply.
		MDSLL = (LinearLayout) findViewById(R.id.MDSLL);
		TMLL = (LinearLayout) findViewById(R.id.TMLL);
		ATELL = (LinearLayout) findViewById(R.id.ATELL);
		APLLL = (LinearLayout) findViewById(R.id.APLLL);
		OPLLL = (LinearLayout) findViewById(R.id.OPLLL);
		MDS_tv = (TextView) findViewById(R.id.MDS_tv);
		APL_tv = (TextView) findViewById(R.id.APL_tv);
		TMClose = (RadioButton) findViewById(R.id.TMClose);

		TMClose.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked stores 0 and unchecked stores 1, as the 385 reply is read (0 checks
				// TMClose). TMBreak has no listener of its own.
				if (alarmbean == null) return;
				if (isChecked) {
					alarmbean.setIoin_level(0);
				} else {
					alarmbean.setIoin_level(1);
				}
			}
		});

		TMBreak = (RadioButton) findViewById(R.id.TMBreak);
		OPLL_Btn = (RadioButton) findViewById(R.id.OPLL_Btn);
		// This listener is empty, so picking an output level changes nothing in alarmbean, and
		// save sends no output level.
		OPLL_Btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		OPLH_Btn = (RadioButton) findViewById(R.id.OPLH_Btn);

	}

	/**
	 * Checked shows the sensitivity row and sets motion_armed to 1; unchecked hides it and sets 0.
	 * The bean write is skipped before the first reply.
	 */
	private void initMDSLLVisibility() {
		if (mdpcbisChecked) {
			MDSLL.setVisibility(View.VISIBLE);
			if (alarmbean != null) alarmbean.setMotion_armed(1);
		} else {
			MDSLL.setVisibility(View.GONE);
			if (alarmbean != null) alarmbean.setMotion_armed(0);
		}
	}

	/**
	 * Same pattern as the motion box: input_armed becomes 1 or 0 along with the trigger-level
	 * row's visibility.
	 */
	private void initTMLLVisibility() {
		if (aipcbisChecked) {
			TMLL.setVisibility(View.VISIBLE);
			if (alarmbean != null) alarmbean.setInput_armed(1);
		} else {
			TMLL.setVisibility(View.GONE);
			if (alarmbean != null) alarmbean.setInput_armed(0);
		}
	}

	/**
	 * Example: motion unchecked and input checked gives true || false... the OR is true, so ATELL
	 * stays visible.
	 */
	private void initATELLVisibility() {
		if (mdpcbisChecked || aipcbisChecked) {
			ATELL.setVisibility(View.VISIBLE);
		} else {
			ATELL.setVisibility(View.GONE);
		}
	}

	/**
	 * Only toggles the row. alermpresetsit keeps its last value when the box is unchecked, and
	 * only a popup pick changes it.
	 */
	private void initAPLLLVisibility() {
		if (aplcbisChecked) {
			APLLL.setVisibility(View.VISIBLE);
		} else {
			APLLL.setVisibility(View.GONE);
		}
	}

	/**
	 * OPLLL is set to GONE in both branches. The check state only sets iolinkage to 1 or 0.
	 */
	private void initOPLLLVisibility() {
		if (aiolcbisChecked) {
			if (alarmbean != null) alarmbean.setIolinkage(1);
			OPLLL.setVisibility(View.GONE);
		} else {
			if (alarmbean != null) alarmbean.setIolinkage(0);
			OPLLL.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出选项列表
	 * 
	 * @param textView
	 * @param values
	 */
	public void showPopup(final TextView textView, final int[] values) {
		View view = LayoutInflater.from(this).inflate(R.layout.clock_ntp_lv,
				null);
		ListView listView = (ListView) view.findViewById(R.id.clockorntp_lv);
		// Each call replaces the previous popup reference. The item click below dismisses the
		// popup and clears the reference.
		popupWindow = null;
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		PopupWindowUtil.initPopup(popupWindow, context.getResources()
				.getDrawable(R.drawable.tra_bg), 0);
		// Drops down from the tapped text view. Because it is MATCH_PARENT in both directions, the
		// list covers the area below that view.
		popupWindow.showAsDropDown(textView, 0, 0);
		MDSOrAPLAdapter aadpter = new MDSOrAPLAdapter(this, values);
		listView.setAdapter(aadpter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				String content = "";
				// Position is an index into values. For MDS, position 0 gives "1（高）", position 4
				// gives "5（中）", position 9 gives "10（低）", and others give the bare number. For
				// APL, position 0 shows "无", which stands for preset 0.
				if (textView.equals(MDS_tv)) {
					if (position == 0) {
						content = values[0] + "（高）";
					} else if (position == 4) {
						content = values[4] + "（中）";
					} else if (position == 9) {
						content = values[9] + "（低）";
					} else {
						content = values[position] + "";
					}
				} else if (textView.equals(APL_tv)) {
					if (position == 0) {
						content = "无";
					} else {
						content = values[position] + "";
					}
				}
				textView.setText(content);
				// The label is updated even before the reply, but the value is stored only once
				// alarmbean exists.
				if (alarmbean == null) return;
				// Any text view other than MDS_tv writes the preset. Picking APL position 0 stores
				// preset 0, which mHandler later treats as no preset.
				if (textView == MDS_tv) {
					alarmbean.setMotion_sensitivity(values[position]);
				} else {
					alarmbean.setAlermpresetsit(values[position]);
				}
			}
		});
	}

	private void initViewHeight() {

		// Heights passed to PhoneTool: 50 for the title, 20 for the separator views and 70 for
		// every other row.
		PhoneTool.setLinearLayoutTitleHeight(this, view1, LayoutParams.MATCH_PARENT,
				50);
		PhoneTool.setLinearLayoutTitleHeight(this, view2, LayoutParams.MATCH_PARENT,
				70);
		PhoneTool.setLinearLayoutTitleHeight(this, view3, LayoutParams.MATCH_PARENT,
				70);
		PhoneTool.setLinearLayoutTitleHeight(this, MDSbtn_ll,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view5, LayoutParams.MATCH_PARENT,
				20);
		PhoneTool.setLinearLayoutTitleHeight(this, view6, LayoutParams.MATCH_PARENT,
				70);
		PhoneTool.setLinearLayoutTitleHeight(this, view7, LayoutParams.MATCH_PARENT,
				70);
		PhoneTool.setLinearLayoutTitleHeight(this, view8, LayoutParams.MATCH_PARENT,
				70);
		PhoneTool.setLinearLayoutTitleHeight(this, view9, LayoutParams.MATCH_PARENT,
				20);
		PhoneTool.setLinearLayoutTitleHeight(this, view10,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view11,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view12,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, APLbtn_ll,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view14,
				LayoutParams.MATCH_PARENT, 20);
		PhoneTool.setLinearLayoutTitleHeight(this, view15,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view16,
				LayoutParams.MATCH_PARENT, 70);
		PhoneTool.setLinearLayoutTitleHeight(this, view17,
				LayoutParams.MATCH_PARENT, 70);
	}

	/**
	 * Closes the screen without calling save, so edits made to alarmbean are not sent.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the two picker rows are registered with this listener; any other id falls through.
		switch (v.getId()) {

		case R.id.MDSbtn_ll:
			showPopup(MDS_tv, MDS);
			break;

		case R.id.APLbtn_ll:
			showPopup(APL_tv, APL);
			break;

		}
	}

	/**
	 * Created in a field initializer with no Looper argument, so it runs on the thread that builds
	 * the activity. UI changes triggered from onMsg therefore happen there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALARMPARAMS:
				// A value of 0 only hides the row and never unchecks the box. That is enough on
				// first load, because every box starts unchecked.
				if (alarmbean.getMotion_armed() == 0) {
					MDSLL.setVisibility(View.GONE);
				} else {
					// Triggers the checkbox listener, which rewrites motion_armed as 1 and
					// recomputes MDSLL and ATELL.
					MDPCheckBox.setChecked(true);
					MDSLL.setVisibility(View.VISIBLE);
					MDS_tv.setText(alarmbean.getMotion_sensitivity() + "");
				}
				if (alarmbean.getInput_armed() == 0) {
					TMLL.setVisibility(View.GONE);
				} else {
					AIPCheckBox.setChecked(true);
					TMLL.setVisibility(View.VISIBLE);
					// 0 checks TMClose, and its listener writes ioin_level 0 back. Any other value
					// checks TMBreak.
					if (alarmbean.getIoin_level() == 0) {
						TMClose.setChecked(true);
					} else {
						TMBreak.setChecked(true);
					}
				}
				// The output-level row stays hidden either way. Checking AIOLCheckBox makes its
				// listener write iolinkage 1.
				if (alarmbean.getIolinkage() == 0) {
					OPLLL.setVisibility(View.GONE);
				} else {
					AIOLCheckBox.setChecked(true);
					OPLLL.setVisibility(View.GONE);
					if (alarmbean.getIoout_level() == 0) {
						OPLL_Btn.setChecked(true);
					} else {
						OPLH_Btn.setChecked(true);
					}
				}
				// Preset 0 means none. The box is unchecked and the text reads "无". Any other
				// preset checks the box, whose listener shows APLLL.
				if (alarmbean.getAlermpresetsit() == 0) {
					APL_tv.setText("无");
					APLCheckBox.setChecked(false);
				} else {
					APLCheckBox.setChecked(true);
					APL_tv.setText(alarmbean.getAlermpresetsit() + "");
				}
				// Set directly from the reply values, using the same motion-or-input rule as
				// initATELLVisibility.
				if (1 == alarmbean.getMotion_armed()
						|| 1 == alarmbean.getInput_armed()) {
					ATELL.setVisibility(View.VISIBLE);
				} else {
					ATELL.setVisibility(View.GONE);
				}
				break;
			case SETRESULT:
				// Only a success closes the screen. In the shown code result is only ever set to 0
				// before SETRESULT is posted, so the failure toast does not appear through this
				// path.
				if (result == 0) {
					ToastUtil.show(getApplicationContext(), "报警设置成功",
							Toast.LENGTH_SHORT);
					finish();
				} else {
					ToastUtil.show(getApplicationContext(), "报警设置失败",
							Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the title view's drawing cache before the activity is torn down.
		if (view1 != null) {
			view1.destroyDrawingCache();
			view1 = null;
		}
		super.onDestroy();
	}

	// 385: 获取报警参数的响应，387: 设置报警参数的响应
	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
			int pUserData) {
		// Unpacks the raw reply bytes with MSG_GET_ALARM_INFO_RESP and copies each field into a
		// fresh bean. It then hands off to mHandler, because widgets are touched only there.
		if (nMsgType == 385) {
			MSG_GET_ALARM_INFO_RESP alarminfo = new MSG_GET_ALARM_INFO_RESP(
					pMsg);
			// Each 385 reply replaces alarmbean with a new bean. The checkbox listeners, the radio
			// listener, showPopup and save all use alarmbean; the listeners and showPopup skip
			// their write until this reply has arrived.
			alarmbean = new AlermBean();
			alarmbean.setDid(pDID);
			alarmbean.setMotion_armed(alarminfo.getbMDEnable());
			alarmbean.setMotion_sensitivity(alarminfo.getnMDSensitivity());
			alarmbean.setInput_armed(alarminfo.getbInputAlarm());
			alarmbean.setIoin_level(alarminfo.getnInputAlarmMode());
			alarmbean.setIolinkage(alarminfo.getbIOLinkageWhenAlarm());
			alarmbean.setAlermpresetsit(alarminfo.getnPresetbitWhenAlarm());
			alarmbean.setMail(alarminfo.getbMailWhenAlarm());
			alarmbean.setSnapshot(alarminfo.getbSnapshotToSDWhenAlarm());
			alarmbean.setRecord(alarminfo.getbRecordToSDWhenAlarm());
			alarmbean.setbSnapshotToFTPWhenAlarm(alarminfo
					.getbSnapshotToFTPWhenAlarm());
			alarmbean.setbRecordToFTPWhenAlarm(alarminfo
					.getbRecordToFTPWhenAlarm());
			mHandler.sendEmptyMessage(ALARMPARAMS);
		} else if (nMsgType == 387) {
			// A null reply or a nonzero first byte posts nothing. No toast appears and the screen
			// stays open.
			if (pMsg != null && pMsg[0] == 0) {
				result = 0;
				mHandler.sendEmptyMessage(SETRESULT);
			}
		}
	}

}
