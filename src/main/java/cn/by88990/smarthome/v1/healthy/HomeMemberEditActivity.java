/*
 * Lets the user add a household member, or edit or delete an existing one. A Member from the
 * intent, or a blank one for an add, is copied into old and new fields. Popups change only the new
 * fields. saveMember checks them, takes a free member number for an add on a background task, and
 * hands the member to tableOperate. Replies arrive in tableOperate.onResult on a worker thread.
 * proTmResult then writes the confirmed change to MemberDao, and proReadTable retries an add once.
 * When whatpop is set, a local broadcast on Constat.historyRecord_action reports the outcome as
 * the screen closes.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.TableOperate;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.HealthDataUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;
import cn.by88990.smarthome.v1.wheel.callout.NumericWheelAdapter;
import cn.by88990.smarthome.v1.wheel.callout.OnWheelChangedListener;
import cn.by88990.smarthome.v1.wheel.callout.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeMemberEditActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = "HomeMemberEditActivity";
	/**
	 * Created in initObj and shown only while an add or edit request is pending; proTmResult and
	 * proReadTable close it on every reply path.
	 */
	private Dialog progDialog = null;
	private Handler mHandler;
	private MemberDao memberDao;
	private ScreenInfo screenInfo;// 屏幕信息类
	/**
	 * Filled in onResume with one LinearLayout per id in layouts, so each listed view gets the
	 * current skin.
	 */
	private LinearLayout[] layout;
	private int[] layouts = new int[] { R.id.background_ll };
	private SkinSettingManager mSettingManager;
	// 选择会员头像要设置的头像
	private ImageView img_no;
	private EditText name_tv;
	private TextView sex_tv, birthday_tv, height_tv,role_tv;
	private Button  save_member_btn;
	private ImageButton del_member_btn;//删除会员按钮
	/**
	 * Set in initValue from the member number; it picks update or insert after success, the
	 * operation code sent in saveMember, and the retry branch in proReadTable.
	 */
	private boolean isEdit = false;// true-对现有会员进行数据修改操作
	/**
	 * Set once proReadTable has made its one retry with a new number, so a second failure ends in
	 * an error and not another retry; saveMember clears it before each request.
	 */
	private boolean secondDone = false;// true-已重新分配编号并再次提交

	// 编辑会员时,带原信息
	private int oldUserImg = 1;
	/**
	 * Looked up again each time its popup opens, because every popup inflates a new layout.
	 */
	private RadioGroup healthusergroup;
	private RadioGroup roleusergroup; //家庭成员角色选择
	/**
	 * Display strings for the two sex codes: index 0 for code 0, index 1 for any other code.
	 */
	private String[] sexs;
	private String sexString;
	private String roleString;
	private String oldUserName = "";
	private int oldSex = 0;
	private int oldRole = 1;// 0--家长, 其他--其他成员
	/**
	 * The old* fields keep the values the screen opened with; saveMember compares them with the
	 * new* fields to spot an edit that changes nothing.
	 */
	private int oldYear = -1, oldMonth = -1, oldDay = -1;// 默认为-1
	private int oldHeight = -1;// 默认为-1

	// 修改后的数据
	private int newUserImg = 1;
	private String newUserName;
	private int newSex;
	private int newRole;
	/**
	 * Updated only by the birthday wheel listeners and restored by the birthday popup's cancel; -1
	 * means not set, and saveMember rejects it.
	 */
	private int newYear, newMonth, newDay;
	private int newHeight;
	/**
	 * Text shown in birthday_tv when the birthday popup is confirmed, in the yyyy-MM-dd form that
	 * getTimeStr builds and chooseBirthDay parses back.
	 */
	private String newBirthday;

	/**
	 * One field for every popup on this screen; each opening replaces it, so confirm and cancel
	 * handlers close whichever popup was opened last.
	 */
	private PopupWindow popupWindow;
	/**
	 * Hundreds, tens and units digit wheels of the height popup.
	 */
	private WheelView heightbai, heightshi, heightge;
	
	/**
	 * Receives the values entered on this screen only after saveMember's checks pass; the reply
	 * handlers then write it to the local tables.
	 */
	private Member member;
	
	/**
	 * Parsed from the "whatpop" string extra; -1, the value when the extra is absent or empty,
	 * means no broadcast is sent on closing.
	 */
	private int whatpop = -1; //表明哪个设备的广播

	/**
	 * The order matters: init reads member into the views, and initObj must create memberDao and
	 * progDialog before any click can reach saveMember.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sexs = getResources().getStringArray(R.array.health_mumber_sex);
		setContentView(R.layout.healthuserinfo);
		activityContext = this;
		screenInfo = new ScreenInfo(this);
		// 接收数据，如果为空，则为新增成员
		Intent intent = getIntent();
		member = (Member) intent.getSerializableExtra("member");
		// A blank member with number -1 means add; birth date and height of -1 mean unset, so an
		// add cannot be saved until both are picked.
		if (member == null) {
			member = new Member();
			member.setName("");
			member.setMemberNo(-1);
			member.setImgNo(1);
			member.setRole(1);
			member.setSex(0);
			member.setBirthDay(-1);
			member.setBirthMonth(-1);
			member.setBirthYear(-1);
			member.setHeight(-1);
		}
		// A value that is not a number makes Integer.parseInt throw here, during onCreate.
		String whatpopstring = intent.getStringExtra("whatpop");
		if (whatpopstring != null && !"".equals(whatpopstring))
			whatpop = Integer.parseInt(whatpopstring);
		init();
		initObj();
		addclick();
	}

	/** 换肤 */
	@Override
	protected void onResume() {
		// Each id in layouts gets its own SkinSettingManager; mSettingManager only keeps the last
		// one.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	private void init() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.chengyuanguanli);
		img_no = (ImageView) findViewById(R.id.img_no);
		name_tv = (EditText) findViewById(R.id.name_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		role_tv = (TextView)findViewById(R.id.role_tv);
		birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		
		height_tv = (TextView) findViewById(R.id.height_tv);
		del_member_btn = (ImageButton) findViewById(R.id.del_member_btn);
		save_member_btn = (Button) findViewById(R.id.save_member_btn);
		// Runs after every view lookup above, since initValue writes into those views.
		initValue();
	}

	/** 初始化控件值 */
	private void initValue() {
		
		// Old and new fields start equal; only the popups and the image picker change the new
		// ones.
		oldUserImg= member.getImgNo();
		oldUserName = member.getName();
		oldSex = member.getSex();
		oldRole = member.getRole();
		oldHeight = member.getHeight();	
		oldYear = member.getBirthYear();
		oldMonth = member.getBirthMonth();
		oldDay = member.getBirthDay();

		// 修改后的数据
		newUserImg = member.getImgNo();
		newUserName = member.getName();
		newSex = member.getSex();
		newRole= member.getRole();
		newHeight = member.getHeight();
		newYear = member.getBirthYear();
		newMonth = member.getBirthMonth();
		newDay =member.getBirthDay();
		// A member number other than -1 means an existing member, so the delete button shows and
		// the fields show its stored values; an add leaves birthday and height blank.
		if (member.getMemberNo() != -1) {
			isEdit = true;// 是编辑原成员数据行为
			del_member_btn.setVisibility(View.VISIBLE);//显示删除会员的按钮
			img_no.setImageResource(HealthDataUtil.getMemberBigIcon(oldUserImg));
			name_tv.setText(oldUserName);
			sex_tv.setText(getSexName(oldSex));
			role_tv.setText(getUserRole(oldRole));
			birthday_tv.setText(getTimeStr(oldYear, oldMonth, oldDay));
			// For example, a stored height of 172 shows as "172cm".
			height_tv.setText(oldHeight + "cm");
		} else {
			del_member_btn.setVisibility(View.INVISIBLE);//隐藏删除会员的按钮
			isEdit = false;// 是增加会员行为
			img_no.setImageResource(HealthDataUtil.getMemberBigIcon(oldUserImg));
			name_tv.setText("");
			sex_tv.setText(getSexName(oldSex));
			role_tv.setText(getUserRole(oldRole));
			birthday_tv.setText("");
			height_tv.setText("");
		}

	}

	/**
	 * Code 0 maps to the first string; every other code, not only 1, maps to the second.
	 */
	private String getSexName(int sexno) {
		String sexName;
		if (sexno == 0) {
			sexName = sexs[0];
		} else {
			sexName = sexs[1];
		}
		return sexName;
	}

	/**
	 * Role 0 is the head-of-household string and any other role is "others", the same split the
	 * role popup uses when it sets newRole.
	 */
	private String getUserRole(int role) {
		String roleName;
		if (role == 0) {
			roleName = getResources().getString(R.string.health_patriarch);
		} else {
			roleName = getResources().getString(R.string.health_others);
		}
		return roleName;
	}

	/** 添加点击事件 */
	private void addclick() {
		img_no.setOnClickListener(this);
		sex_tv.setOnClickListener(this);
		role_tv.setOnClickListener(this);//角色选择
		birthday_tv.setOnClickListener(this);
		height_tv.setOnClickListener(this);
		save_member_btn.setOnClickListener(this);
		del_member_btn.setOnClickListener(this);
	}

	/** 实例化对象 */
	private void initObj() {
		mHandler = new Handler();
		progDialog = MyDialog.getMyDialog(activityContext);
		memberDao = new MemberDao(activityContext);
	}

	/**
	 * 设置选择头像
	 * 
	 * @param v
	 */
	public void socketImageonClick(View v) {
		// The tapped view's tag must be a numeric string: a tag of "3" sets newUserImg to 3 and
		// shows that big icon. A tag that is not a number throws.
		newUserImg = Integer.valueOf((String) v.getTag());
		if (img_no != null) {
			img_no.setImageDrawable(getResources().getDrawable(
					HealthDataUtil.getMemberBigIcon(newUserImg)));
			img_no.destroyDrawingCache();
		}
	}

	/** 返回监听 */
	public void back(View view) {
		// Shares doback with the hardware back key, so both close the screen the same way.
		doback();
	}

	/** 返回操作 */
	private void doback() {
		// 更改显示的设备信息
		if (whatpop != -1) {
			// Type "addnumber" tells the history record screen that this screen closed without
			// saving.
			Intent intent = new Intent();
			intent.setAction(Constat.historyRecord_action);// 定义Intent标识
			intent.putExtra("type", "addnumber");
			intent.putExtra("whatpop", String.valueOf(whatpop));
			LocalBroadcastManager.getInstance(activityContext).sendBroadcast(
					intent); // 发送广播
		}
		finish();
	}

	/**
	 * Releases the dialog and tableOperate so no reply handler keeps working after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, activityContext);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (tableOperate != null) {
			tableOperate.mFinish();
			tableOperate = null;
		}
		member = null;
		memberDao = null;
		System.gc();
	}

	/**
	 * Each popup case inflates a fresh layout, makes it the shared popupWindow and wires its own
	 * confirm and cancel buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_member_btn:				
			// Must be set before the request so that a success reply in proTmResult deletes the
			// member locally instead of saving it. The operation code here is 2, where saveMember
			// sends 1 or 0.
			isDelete =true;
			//先让服务器删除会员
			tableOperate.tableManage(member.getMemberNo(), 18, 2,Constat.memberEditActivity);
			break;
		case R.id.img_no:
			View userinfoimageview = LayoutInflater.from(HomeMemberEditActivity.this).inflate(
					R.layout.socket_icon_list, null);
			// The image picker's icon taps go to socketImageonClick; only its cancel button is
			// wired here.
			popupWindow = null;
			popupWindow = new PopupWindow(userinfoimageview,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 初始化
			PopupWindowUtil.initPopup(popupWindow,
					getResources().getDrawable(R.color.transparent), 2);
			// 设置取消
			ImageView selectIcon_cancel = (ImageView) userinfoimageview
					.findViewById(R.id.selectIcon_cancel);
			selectIcon_cancel
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
			popupWindow.showAtLocation(userinfoimageview, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.sex_tv:
			final View view = LayoutInflater.from(HomeMemberEditActivity.this).inflate(
					R.layout.usersex_pop, null);
			popupWindow = null;
			popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 初始化
			PopupWindowUtil.initPopup(popupWindow,
					getResources().getDrawable(R.color.transparent), 2);
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			popupWindow.setOutsideTouchable(false);
			healthusergroup = (RadioGroup) view
					.findViewById(R.id.healthusergroup);
			healthusergroup
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Keeps the checked button's text until confirm; the field outlives
							// the popup, so a later popup confirmed without a new choice reuses
							// the last text.
							RadioButton sexrb = (RadioButton) view
									.findViewById(group.getCheckedRadioButtonId());
							sexString = sexrb.getText().toString();
						}
					});
			// 设置确认
			view.findViewById(R.id.setsexConfirm).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// When nothing was checked, confirm closes the popup and leaves both
							// the text and newSex as they were.
							if (sexString != null) {
								sex_tv.setText(sexString);
								// A label ending with the first sex string gives code 0, and any
								// other label gives 1.
								if (sexString.endsWith(sexs[0])) {
									newSex = 0;
								} else {
									newSex = 1;
								}
							}
							PopupWindowUtil.disPopup(popupWindow);
						}
					});

			// 设置取消
			view.findViewById(R.id.sex_pop_cancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopupWindowUtil.disPopup(popupWindow);
						}
					});
			break;
		// 选择身份
		case R.id.role_tv:
			final View roleview = LayoutInflater.from(HomeMemberEditActivity.this).inflate(
					R.layout.userrole_pop, null);
			popupWindow = null;
			popupWindow = new PopupWindow(roleview,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 初始化
			PopupWindowUtil.initPopup(popupWindow,
					getResources().getDrawable(R.color.transparent), 2);
			popupWindow.showAtLocation(roleview, Gravity.BOTTOM, 0, 0);
			popupWindow.setOutsideTouchable(false);
			roleusergroup = (RadioGroup) roleview
					.findViewById(R.id.roleusergroup);
			roleusergroup
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							RadioButton roleRb = (RadioButton) roleview
									.findViewById(group.getCheckedRadioButtonId());
							// Same pattern as the sex popup; only the text is kept until confirm
							// turns it into a role code.
							roleString = roleRb.getText().toString();
						}
					});
			// 设置确认
			roleview.findViewById(R.id.setsexConfirm).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (roleString != null) {
								role_tv.setText(roleString);
								// An exact match with the head-of-household string gives role 0;
								// any other label gives 1, as in getUserRole.
								if (roleString.equals(getString(R.string.health_patriarch))) {
									newRole = 0;
								} else {
									newRole = 1;
								}
							}
							PopupWindowUtil.disPopup(popupWindow);
						}
					});

			// 设置取消
			roleview.findViewById(R.id.sex_pop_cancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopupWindowUtil.disPopup(popupWindow);
						}
					});
			break;
		case R.id.birthday_tv:
			chooseBirthDay();
			break;
		case R.id.height_tv:
			final View userheightview = LayoutInflater.from(HomeMemberEditActivity.this)
					.inflate(R.layout.userheight_pop, null);
			popupWindow = null;
			popupWindow = new PopupWindow(userheightview,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 初始化
			PopupWindowUtil.initPopup(popupWindow,
					getResources().getDrawable(R.color.transparent), 2);
			popupWindow
					.showAtLocation(userheightview, Gravity.BOTTOM, 0, 0);
			popupWindow.setOutsideTouchable(false);
			heightbai = (WheelView) userheightview
					.findViewById(R.id.heightbai);
			// Three cyclic 0-9 wheels, one per decimal digit, so heights from 0 to 999 can be
			// picked.
			heightbai.setCyclic(true);
			heightbai.setAdapter(new NumericWheelAdapter(0, 9));
			heightbai.setVisibleItems(3);
			// The wheel text size is 3% of the value from PhoneTool.getViewHeight.
			heightbai.TEXT_SIZE = PhoneTool.getViewHeight(this) * 3 / 100;
			heightshi = (WheelView) userheightview
					.findViewById(R.id.heightshi);
			heightshi.setCyclic(true);
			heightshi.setAdapter(new NumericWheelAdapter(0, 9));
			heightshi.setVisibleItems(3);
			heightshi.TEXT_SIZE = PhoneTool.getViewHeight(this) * 3 / 100;
			heightge = (WheelView) userheightview
					.findViewById(R.id.heightge);
			heightge.setCyclic(true);
			heightge.setAdapter(new NumericWheelAdapter(0, 9));
			heightge.setVisibleItems(3);
			heightge.TEXT_SIZE = PhoneTool.getViewHeight(this) * 3 / 100;
			// 设置确认
			userheightview.findViewById(R.id.setsexConfirm)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Digits 1, 7 and 5 give 1*100 + 7*10 + 5 = 175, shown as "175cm". All
							// three wheels give 0, which saveMember rejects.
							newHeight = heightbai.getCurrentItem() * 100
									+ heightshi.getCurrentItem() * 10
									+ heightge.getCurrentItem();
							height_tv.setText(newHeight + "cm");
							PopupWindowUtil.disPopup(popupWindow);
						}
					});
			// 设置取消
			userheightview.findViewById(R.id.sex_pop_cancel)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopupWindowUtil.disPopup(popupWindow);
						}
					});
			break;
		case R.id.save_member_btn:
			saveMember();// 保存会员					
			break;
		default:
			break;
		}
	}

	/**
	 * 出生日期选择框
	 */
	private void chooseBirthDay() {
		// Captured so that cancel can undo any wheel changes made while this popup was open.
		final int prevYear = newYear, prevMonth = newMonth, prevDay = newDay;
		View view = LayoutInflater.from(activityContext).inflate(R.layout.editbirthday_pop, null);
		popupWindow = null;
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 初始化
		PopupWindowUtil.initPopup(popupWindow,
				getResources().getDrawable(R.color.transparent), 2);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.setOutsideTouchable(false);
		ImageView setBirthdayConfirm = (ImageView) view
				.findViewById(R.id.setBirthdayConfirm);
		setBirthdayConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				birthday_tv.setText(newBirthday);
				birthday_tv.setTextColor(getResources().getColor(R.color.black));
				popupWindow.dismiss();
			}
		});
		ImageView birthday_pop_cancel = (ImageView) view.findViewById(
				R.id.birthday_pop_cancel);
		birthday_pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newYear = prevYear;
				newMonth = prevMonth;
				newDay = prevDay;
				popupWindow.dismiss();
			}
		});
		TextView birthday_pop_title = (TextView) view
				.findViewById(R.id.birthday_pop_title);
		birthday_pop_title.setText(R.string.set_birthday);
		final WheelView day_wv = (WheelView) view
				.findViewById(R.id.day_wv);
		day_wv.setVisibleItems(3);// 设置显示行数
		day_wv.setCyclic(true);
		day_wv.setLabel(getResources().getString(R.string.day));
		// Starts with the day count of the current calendar month; the year and month listeners
		// rebuild it for the chosen month.
		day_wv.setAdapter(new NumericWheelAdapter(1,
				Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),
				"%02d"));
		day_wv.TEXT_SIZE = (screenInfo.getHeight() * 3) / 100;
		final WheelView month_wv = (WheelView) view.findViewById(
				R.id.mongth_wv);
		month_wv.setVisibleItems(3);// 设置显示行数
		month_wv.setCyclic(true);
		month_wv.setLabel(getResources().getString(R.string.month));
		month_wv.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		month_wv.TEXT_SIZE = (screenInfo.getHeight() * 3) / 100;
		final WheelView year_wv = (WheelView) view
				.findViewById(R.id.year_wv);
		year_wv.setVisibleItems(3);// 设置显示行数
		year_wv.setLabel(getResources().getString(R.string.year));
		// The year wheel does not wrap, and its index maps to year as index + 1900, so index 85 is
		// 1985.
		year_wv.setCyclic(false);
		year_wv.setAdapter(new NumericWheelAdapter(1900,
				DateUtil.getYear() + 1900));
		// A starting value; the text-based positioning at the end of this method replaces it.
		newBirthday = getTimeStr(DateUtil.getYear() + 1900, 1, 1);
		year_wv.TEXT_SIZE = (screenInfo.getHeight() * 3) / 100;
		// A year change rebuilds the day list for that year and the current month, then moves the
		// day wheel to its first entry, so newDay becomes 1.
		year_wv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				newYear = newValue + 1900;
				newMonth = month_wv.getCurrentItem() + 1;
				// DateUtil.getDay gives the day count that bounds the rebuilt adapter for the
				// picked year and month.
				day_wv.setAdapter(new NumericWheelAdapter(1, DateUtil.getDay(
						newValue + 1900, newMonth), "%02d"));
				day_wv.setCurrentItem(0);
				newDay = day_wv.getCurrentItem() + 1;
				newBirthday = getTimeStr(newYear, newMonth, newDay);
			}
		});
		// A month change does the same: for example, moving from month 0 to month 1, index 1, sets
		// newMonth to 2 and refills the days for that month from day 01.
		month_wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				newMonth = newValue + 1;
				newYear = year_wv.getCurrentItem() + 1900;
				day_wv.setAdapter(new NumericWheelAdapter(1, DateUtil.getDay(
						newYear, newValue + 1), "%02d"));
				day_wv.setCurrentItem(0);
				newDay = day_wv.getCurrentItem() + 1;
				newBirthday = getTimeStr(newYear, newMonth, newDay);
			}
		});
		// A day change sets all three values from the wheel positions; day index 8 gives newDay 9.
		day_wv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				newDay = newValue + 1;
				newMonth = month_wv.getCurrentItem() + 1;
				newYear = year_wv.getCurrentItem() + 1900;
				newBirthday = getTimeStr(newYear, newMonth, newDay);
			}
		});
		// Confirming only copies newBirthday into the text view; newYear, newMonth and newDay are
		// set by the wheel listeners and restored on cancel.
		String birthdays = birthday_tv.getText().toString().trim();
		// With no date shown yet, the wheels start at today's date; otherwise they are set from
		// the shown text.
		if (birthdays == null || birthdays.length() == 0) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");// 这里是自己希望的时间格式
			newBirthday = sdf.format(date);
			// Fixed substring offsets follow the yyyy-MM-dd layout: "1985-06-09" gives year index
			// 85, month index 5 and day index 8.
			year_wv.setCurrentItem(Integer.valueOf(newBirthday.substring(0, 4))
					- 1900);
			month_wv.setCurrentItem(Integer.valueOf(newBirthday
					.substring(5, 7)) - 1);
			day_wv.setCurrentItem(Integer.valueOf(newBirthday.substring(8, 10))
					- 1);
		} else {
			// The shown text must keep the same layout, which it does when it comes from
			// getTimeStr or from the format above.
			newBirthday = birthdays;
			year_wv.setCurrentItem(Integer.valueOf(birthdays.substring(0, 4)) - 1900);
			month_wv.setCurrentItem(Integer.valueOf(birthdays
					.substring(5, 7)) - 1);
			day_wv.setCurrentItem(Integer
					.valueOf(birthdays.substring(8, 10)) - 1);
		}
	}

	/** 获取时间字符串 */
	private String getTimeStr(int year, int month, int day) {
		// Pads month and day to two digits but not the year: (2000, 3, 7) gives "2000-03-07" and
		// (2000, 12, 25) gives "2000-12-25".
		String monthStr = "" + month;
		String dayStr = "" + day;
		if (month < 10) {
			monthStr = "0" + month;
		}
		if (day < 10) {
			dayStr = "0" + day;
		}
		String ret = year + "-" + monthStr + "-" + dayStr;
		return ret;
	}

	/** 保存会员行为 */
	private void saveMember() {
		// The checks run in a fixed order, and the first one that fails shows its message and
		// returns before anything is sent.
		if (NetUtil.checkNet(activityContext) == -1) {
			ToastUtil.show(activityContext, R.string.net_error, Toast.LENGTH_LONG);
			return;
		}
			String name = name_tv.getText().toString();
			if (name != null)
				name = name.trim();
			// The length limit counts GBK bytes, where a Chinese character takes two: eight
			// Chinese characters make 16 bytes and pass, while nine, or seventeen ASCII letters,
			// fail.
			int len = 0;
			try {
				len = name.getBytes("GBK").length;
			} catch (Exception e) {
				// If GBK is not available, the byte count falls back to the platform's default
				// encoding.
				len = name.getBytes().length;
			}
			// 检查会员名是否为空	
			if (name == null || name.equals("")) {
				ToastUtil.showToast(activityContext,
						R.string.member_name_null_error);
				return;
			} else if (len > 16) {
				ToastUtil.showToast(activityContext,
						R.string.member_name_tooLong_error);
				return;
			} else if (StringUtil.checkInvalidChars(name) != 0) {
				ToastUtil.showToast(activityContext,
						R.string.member_name_illegal_error);
				return;
			} 
			// 出生日期未设置
			else if (newYear == -1 || newMonth == -1 || newDay == -1) {
				ToastUtil.showToast(activityContext,
						R.string.health_birthday_error);
				return;
			}
			// 身高未设置或为0
			else if (newHeight == -1) {
					ToastUtil.showToast(activityContext,
							R.string.health_height_error);
					return;
			} else if (newHeight == 0) {
					ToastUtil.showToast(activityContext,
							R.string.health_height_zero);
					return;
			}
			// 新数据与原数据没有做任何改变
			else if (member.getMemberNo() != -1
					&& oldUserName != null
					&& oldUserName.equals(name)
					&& oldUserImg == newUserImg
					&& oldRole == newRole 
					&& oldSex == newSex
					&& oldHeight == newHeight 
					&& oldDay == newDay
					&& oldMonth == newMonth 
					&& oldYear == newYear) {
				ToastUtil.showToast(activityContext,
						R.string.health_height_notchanged);
				return;
			} else {
				// Only once every check passes are the new values copied into member; the member
				// number is still -1 for an add at this point.
				member.setName(name);
				member.setBirthDay(newDay);
				member.setBirthMonth(newMonth);
				member.setBirthYear(newYear);
				member.setHeight(newHeight);
				member.setImgNo(newUserImg);
				member.setRole(newRole);
				member.setSex(newSex);
				// 查询数据库
				secondDone = false;
				// Marks the request as a save, so proTmResult updates or inserts instead of
				// deleting.
				isDelete = false;
				// Choosing a free member number reads the local table, so it runs in
				// doInBackground; onPostExecute then sends the request on the UI thread.
				new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
						int result = 0;
						if (!isEdit) {// 新增会员
							List<Integer> memberNoList = memberDao
									.selAllMemberNos();
							// StringUtil.getAvailableIndex picks the number from the member
							// numbers already stored; for an edit the member keeps its own number.
							int memberNo = StringUtil
									.getAvailableIndex(memberNoList);
							member.setMemberNo(memberNo);
						}
						return result;
					}

					@Override
					protected void onPostExecute(Integer result) {
						// The progress dialog stays up until a reply handler closes it.
						VibratorUtil.setVirbrator(activityContext);
						MyDialog.show(HomeMemberEditActivity.this, progDialog);
						// Operation code 1 updates and 0 adds; a delete sends 2 from onClick.
						tableOperate.tableManage(member, 18,
								isEdit ? 1 : 0,Constat.memberEditActivity);
					}
				}.execute();
			}
	}

	
	/**
	 * Chooses between the delete and save branches in proTmResult; the delete button sets it and
	 * saveMember clears it.
	 */
	private boolean isDelete;
	/** 返回处理 */
	private TableOperate tableOperate = new TableOperate(HomeMemberEditActivity.this) {	
		// Replies are handled on a new thread, so the local table work in the handlers stays off
		// the UI thread. Flag 132 goes to proTmResult and flag 10002 to proReadTable; any other
		// flag is only logged.
		public void onResult(String actionType, final int flag, final int result) {
			LogUtil.i(TAG, "onResult()-actionType[" + actionType + "],flag[" + flag + "],result[" + result + "]");
			new Thread() {
				public void run() {
					if (flag == 132) {
						proTmResult(result);
					} else if (flag == 10002) {
						LogUtil.d(TAG, "onResult()-数据同步结果");
						proReadTable(result);
					}
				};
			}.start();
		}
	};

	
	/** 处理删除、保存会员到服务器的动作 */
	private void proTmResult(int result) {
		// Runs on the worker thread started in onResult, which is why every dialog and toast call
		// in these handlers passes mHandler.
		MyDialog.dismiss(progDialog, mHandler);
		if (result == 0) {
			// The local tables change only after a result of 0, so a failed request leaves local
			// and remote records as they were.
			if(isDelete)
			{
				// 被删除的会员是当前选中会员时清除选中记录
				SharedPreferences sharedPreferences = getSharedPreferences
						("SELECTEDMEMBER" + BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId(), Context.MODE_PRIVATE);
				// The selected member is stored per gateway id under "MEMBERNO"; it is reset to -1
				// only when the deleted member is the selected one.
				if(member.getMemberNo() == sharedPreferences.getInt("MEMBERNO", -1))
				{
					SharedPreferences.Editor editor=sharedPreferences.edit();
					editor.putInt("MEMBERNO",-1);
					editor.commit();
				}
				//从本地删除数据
				memberDao.delMember(member.getMemberNo(),BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId());
			}
			else
			{
				// isEdit decides update or insert, so an added member is written with the number
				// sent in the last request, including a retry's new one.
				if(isEdit)
					memberDao.updMember(member);
				else // 插入数据库表
					memberDao.insMember(member);
			}
			
			// The success toast, the broadcast and finish run for delete, edit and add alike.
			ToastUtil.show(activityContext, mHandler, R.string.success,
					Toast.LENGTH_SHORT);
			// 通知记录界面更新所选会员
			if (whatpop != -1) {
				// Type "savenumber" carries the member number so the history record screen can
				// select that member.
				Intent intent = new Intent();
				intent.setAction(Constat.historyRecord_action);// 定义Intent标识
				intent.putExtra("type", "savenumber");
				intent.putExtra("whatpop", String.valueOf(whatpop));
				intent.putExtra("mumberno", member.getMemberNo());
				LocalBroadcastManager.getInstance(activityContext).sendBroadcast(
						intent); // 发送广播
			}

		
			finish();
		} else if (result == 250) {
			// 网关已无此成员数据，删除本地数据
			memberDao.delMember(member.getMemberNo());
			// This path deletes by member number only, without the gateway id used after a
			// successful delete, and then closes through mFinish.
			MyDialog.dismiss(progDialog, mHandler);
			mFinish();
		} else {
			// Any other code leaves the screen open with the entered values, so the user can try
			// again.
			if (result == 256) {// 命令超时
				ToastUtil.show(activityContext, mHandler,
						R.string.timeOut_error, Toast.LENGTH_LONG);
			} else {
				// The code is shown in hex: a result of 300 appears as "[0x12c]".
				String failMsg = activityContext.getString(R.string.fail) 
						+ "[0x" + Integer.toHexString(result) + "]";
				ToastUtil.show(activityContext, mHandler, failMsg,
						Toast.LENGTH_LONG);
			}
		}
	}
	/** 数据同步结果处理 */
	private void proReadTable(final int result) {
		// Answers to the sync request: 10 and 255 have their own handling, and every other value
		// shows the generic failure.
		switch (result) {
			case 10: // 超时未收到命令应答
				LogUtil.e(TAG, "receive()-数据同步超时");
				MyDialog.dismiss(progDialog, mHandler);
				ToastUtil.show(activityContext, mHandler, R.string.timeOut_error,
						Toast.LENGTH_LONG);
				break;
			// For an add, this result leads to one retry with a freshly chosen number; secondDone
			// stops a second one. For an edit the failure is reported.
			case 255:	
				// Only an add gets the limit check and retry; an edit goes straight to the failure
				// message.
				if (!isEdit) {// 新增会员
					int memberNum = memberDao.selMemberNum();
					// At 100 or more local members the screen closes instead of trying another
					// number.
					if (memberNum >= 100) {// 会员达到上限
						MyDialog.dismiss(progDialog, mHandler);
						ToastUtil.show(activityContext, mHandler,
								R.string.floor_max_error, Toast.LENGTH_LONG);
						mFinish();
						break;
					}
					// 重新分配编号再次添加成员
					if (!secondDone) {
						// Set before resending, so a second 255 reply falls through to the failure
						// message below.
						secondDone = true;
						// The number is taken from the local table again and the member is resent
						// with operation code 0, while the progress dialog stays up.
						List<Integer> memberNoList = memberDao.selAllMemberNos();
						int no = StringUtil
								.getAvailableIndex(memberNoList);
						member.setMemberNo(no);
						tableOperate.tableManage(member, 18, 0,Constat.memberEditActivity);
						break;
					}
					// 再次添加仍失败
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.show(activityContext, mHandler, R.string.fail,
							Toast.LENGTH_LONG);
				} else {
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.show(activityContext, mHandler, R.string.fail,
							Toast.LENGTH_LONG);
				}
				break;
			default:
				MyDialog.dismiss(progDialog, mHandler);
				ToastUtil.show(activityContext, mHandler, R.string.fail,
						Toast.LENGTH_LONG);
				break;
		}
	}
	/**
	 * Set to this activity in onCreate, before initObj and every later use.
	 */
	private Context activityContext;
	/**
	 * Back goes to doback and returns true, so the activity never gets the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doback();
			result = true;// 不再执行该键方法
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	//广播监听，收到退出标志时关闭界面
		private BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context paramContext, Intent paramIntent) {
				// Only the flag decides anything; the event value is read just for the log line.
				int flag = paramIntent.getIntExtra("flag", -1);
				int event = paramIntent.getIntExtra("event", -1);
				LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag
						+ "],event[" + event + "]");

				switch (flag) {
				// Flag -3 closes the screen directly with finish, so no broadcast goes to the
				// history record screen.
				case -3:
					finish();
					break;
				default:
					break;
				}
			}
		};	



	/** 关闭当前界面 */
	private void mFinish() {
		// This is sent the same way as doback, through LocalBroadcastManager with
		// Constat.historyRecord_action.
		if (whatpop != -1) {
			// Used after outcomes that close the screen without a save: result 250 in proTmResult
			// and the member limit in proReadTable.
			Intent intent = new Intent();
			intent.setAction(Constat.historyRecord_action);// 定义Intent标识
			intent.putExtra("type", "addnumber");
			intent.putExtra("whatpop", String.valueOf(whatpop));
			LocalBroadcastManager.getInstance(activityContext).sendBroadcast(
					intent); // 发送广播
		}

		finish();
	}
}
