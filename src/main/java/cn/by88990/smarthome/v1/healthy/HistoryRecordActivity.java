/*
 * Shows a swipeable history list of either weight or blood pressure readings, chosen by a radio
 * group and the numeric "Type" intent extra, and loads each list from its DAO in an AsyncTask. On
 * creation it registers two receivers on the same action, then reads tables 19 and 20 on a worker
 * thread behind a progress dialog; DeleteDataReceiver reloads the visible list when that read
 * reports event 255, or shows an error. Tapping a row's save control or its swipe menu opens a
 * popup of family members, and picking one writes UserHealthRecord rows through two DAOs.
 * RefreshReceiver handles results from the member edit and weight picker screens. The fields
 * weight, booldPressure, dataIndex, selectWeight, babyTime and isShowBaby carry the chosen reading
 * between the popup, the receivers and the save methods.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.healthy.adapter.BooldPressureHistoryAdapter;
import cn.by88990.smarthome.v1.healthy.adapter.WeightHistoryAdapter;
import cn.by88990.smarthome.v1.healthy.bo.BooldPressure;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.bo.UserHealthRecord;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.healthy.dao.BooldPressureDao;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordDao;
import cn.by88990.smarthome.v1.healthy.dao.UserHealthRecordSDDao;
import cn.by88990.smarthome.v1.healthy.dao.WeightDao;
import cn.by88990.smarthome.v1.slidemenulistview.SwipeMenu;
import cn.by88990.smarthome.v1.slidemenulistview.SwipeMenuCreator;
import cn.by88990.smarthome.v1.slidemenulistview.SwipeMenuItem;
import cn.by88990.smarthome.v1.slidemenulistview.SwipeMenuListView;
import cn.by88990.smarthome.v1.slidemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import cn.by88990.smarthome.v1.slidemenulistview.SwipeMenuListView.OnSwipeListener;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.HealthDataUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordActivity extends Activity {
	private Context context;

	/**
	 * Both receivers listen on Constat.historyRecord_action, so each such broadcast reaches both;
	 * DeleteDataReceiver reads the "flag" and "event" extras, RefreshReceiver reads "type".
	 */
	private RefreshReceiver refreshReceiver;
	private DeleteDataReceiver deleteDataReceiver;
	private SwipeMenuListView weightHistory_lv;
	private SwipeMenuListView pressureHistory_lv;
	private SwipeMenuCreator creator;
	private MenuItemClickListener menuItemClickListener;
	private SlideListener slideListener;
	private Weight weight;
	private BooldPressure booldPressure;
	private ReadTables readTables;
	private Handler mHandler;
	private Dialog progDialog;
	private WeightDao weightDao;
	private BooldPressureDao pressureDao;
	private MemberDao memberDao;

	private UserHealthRecordDao healthRecordDao;
	/**
	 * History times already stored as health records for the visible type. Each load replaces it
	 * and passes it to the adapter together with the readings.
	 */
	private List<Long> existTimeString;
	private WeightHistoryAdapter weightHistoryAdapter;
	private BooldPressureHistoryAdapter pressureHistoryAdapter;

	private ScreenInfo screenInfo;
	/**
	 * Written by the background load tasks. Row positions from the lists, the save buttons and
	 * dataIndex index into these lists.
	 */
	private ArrayList<Weight> weights;
	private ArrayList<BooldPressure> booldPressures;
	private List<Member> members;
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private RadioGroup historyRecord_rg;
	private RadioButton weightRecord;
	private RadioButton bloodpressureRecord;
	/**
	 * Ids of the views that get the skin applied in onResume; layout holds one view per id.
	 */
	private int[] layouts = { R.id.background_ll };
	/**
	 * Screen width from PhoneTool; the "add member" tile is a quarter of it on each side.
	 */
	private int phonewidth;
	private PopupWindow saveweightpop;
	private PopupWindow bloodpressurepop;
	/**
	 * 1 shows the weight picker icon in the weight popup; 0 hides it and shows the computed weight
	 * difference instead. It is reset to 1 after a save or a cancel, and when a new row is chosen.
	 */
	private int isShowBaby = 1;
	/**
	 * Weight picked through SelectWightHistory, in the same units as Weight.getWeight(); 0 means
	 * nothing was picked, so the saved weight equals the reading.
	 */
	private int selectWeight = 0;
	/**
	 * Time of the picked weight, or -1 when none. saveweight uses it when the picked weight is
	 * larger than the row's reading.
	 */
	private long babyTime = -1;
	/**
	 * 2 if the weight popup was open when "add member" was tapped, 3 for the blood pressure popup.
	 * It is sent to HomeMemberEditActivity and read back from the "whatpop" extra of
	 * RefreshReceiver broadcasts. If neither popup is showing, the previous value is kept.
	 */
	private int whatpop = -1;

	/**
	 * Sent as the "flag" extra to the health fragment in onCreate.
	 */
	private int dismissRefresh = 10;
	/**
	 * Row position chosen through swipe menu index 1. The save methods and the "mumweight" branch
	 * fall back to it when weight or booldPressure is null; -1 means unset.
	 */
	private int dataIndex = -1;

	/**
	 * Shows the progress dialog first, then reads tables 19 and 20 off the main thread. Its
	 * outcome comes back as a broadcast on historyRecord_action, and DeleteDataReceiver dismisses
	 * the dialog there.
	 */
	public void readTables() {
		MyDialog.show(context, progDialog);
		new Thread() {
			@Override
			public void run() {
				int[] tableNos = { 19, 20 };
				readTables.read(tableNos, Constat.historyRecord_action, 1);
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_record);
		context = this;

		readTables = new ReadTables(context);
		pressureDao = new BooldPressureDao(context);
		weightDao = new WeightDao(context);
		memberDao = new MemberDao(context);
		healthRecordDao = new UserHealthRecordDao(context);
		screenInfo = new ScreenInfo((Activity) context);
		mHandler = new Handler();
		progDialog = MyDialog.getMyDialog(context);
		// Index 0 of the returned pair is the width; only that value is kept.
		int[] result = PhoneTool.getViewWandH(this);
		phonewidth = result[0];

		weightHistory_lv = (SwipeMenuListView) findViewById(R.id.weightHistory_lv);
		pressureHistory_lv = (SwipeMenuListView) findViewById(R.id.pressureHistory_lv);
		menuItemClickListener = new MenuItemClickListener();
		slideListener = new SlideListener();
		// Both lists share the same listeners, so each callback decides between weight and blood
		// pressure by checking which radio button is selected.
		weightHistory_lv
				.setOnMenuItemClickListener(menuItemClickListener);
		weightHistory_lv.setOnSwipeListener(slideListener);

		pressureHistory_lv
				.setOnMenuItemClickListener(menuItemClickListener);
		pressureHistory_lv.setOnSwipeListener(slideListener);

		historyRecord_rg = (RadioGroup) findViewById(R.id.historyRecord_rg);
		// Switching tabs reloads the chosen list, and loading it also toggles which list is
		// visible.
		historyRecord_rg
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.weightRecord:
							initWeightData();
							break;
						case R.id.bloodpressureRecord:
							initBooldPressureData();
							break;
						}
					}
				});
		weightRecord = (RadioButton) findViewById(R.id.weightRecord);
		bloodpressureRecord = (RadioButton) findViewById(R.id.bloodpressureRecord);
		// In a fresh instance both receivers are still null here; the checks only unregister a
		// receiver that was left from an earlier registration.
		if (deleteDataReceiver != null) {
			BroadcastUtil
					.unregisterBroadcast(deleteDataReceiver, context);
			deleteDataReceiver = null;
		}
		deleteDataReceiver = new DeleteDataReceiver();
		BroadcastUtil.recBroadcast(deleteDataReceiver, context,
				Constat.historyRecord_action);

		if (refreshReceiver != null) {
			BroadcastUtil.unregisterBroadcast(refreshReceiver, context);
			refreshReceiver = null;
		}
		refreshReceiver = new RefreshReceiver();
		BroadcastUtil
				.recBroadcast(refreshReceiver, context, Constat.historyRecord_action);
		// Started before the tab is chosen, so the dialog is already up while the first list
		// loads.
		readTables();
		// The extra must be a numeric string: 0 selects weight, 1 selects blood pressure, and any
		// other number falls back to weight. When a check state changes, the group listener loads
		// that list.
		String type = getIntent().getStringExtra("Type");
		switch (Integer.valueOf(type)) {
		case 0:
			weightRecord.setChecked(true);
			bloodpressureRecord.setChecked(false);
			break;
		case 1:
			weightRecord.setChecked(false);
			bloodpressureRecord.setChecked(true);
			break;
		default:
			weightRecord.setChecked(true);
			bloodpressureRecord.setChecked(false);
			break;
		}
		// Sends flag 10 and healthType 2 to the health fragment through LocalBroadcastManager.
		Intent prIntent = new Intent(Constat.healthFragment);
		prIntent.putExtra("flag", dismissRefresh);
		prIntent.putExtra("healthType", 2);
		LocalBroadcastManager.getInstance(context).sendBroadcast(prIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both receivers act only while the activity flag is 160, so when another screen sets its
		// own flag these handlers ignore broadcasts.
		BoYunApplication.getInstance().setActivityFlag(160);
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Reloads the visible list on every resume, for example after returning from the picker or
		// the member editor.
		if (weightRecord.isChecked()) {
			initWeightData();
		} else {
			initBooldPressureData();
		}
		// Member list for the choose-member popups. The cast requires selAllMember to return an
		// ArrayList.
		members = (ArrayList<Member>) memberDao.selAllMember();
	}

	/**
	 * Builds a new creator on each load, with one item at index 0: a grey 90dp cell with the
	 * delete icon. MenuItemClickListener maps index 0 to deletion.
	 */
	private void initListViewMenu() {
		if (creator != null) {
			creator = null;
		}
		creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(context);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				openItem.setWidth(dp2px(90));
				openItem.setIcon(R.drawable.health_record_del_selector);
				menu.addMenuItem(openItem);
			}
		};
	}

	/**
	 * Swipe callbacks have no effect; it exists only to be set on both lists.
	 */
	private class SlideListener implements OnSwipeListener {
		@Override
		public void onSwipeStart(int position) {

		}

		@Override
		public void onSwipeEnd(int position) {

		}
	}

	private class MenuItemClickListener implements OnMenuItemClickListener {
		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:
				deletData(position);
				break;
			case 1:
				if (weightRecord.isChecked()) {
					dataIndex = position;
					weight = weights.get(position);
				} else {
					dataIndex = position;
					booldPressure = booldPressures.get(position);
				}
				showSelectUserPop();
				break;
			}
		}
	}

	/**
	 * The position indexes the list of the checked tab. The row is deleted by its record number,
	 * and the list reloads 100 ms later through the handler. The success toast is shown straight
	 * away, without waiting for the reload.
	 */
	private void deletData(int position) {
		if (weightRecord.isChecked()) {
			weight = weights.get(position);
			weightDao.delWeight(weight.getWeightNo());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initWeightData();
				}
			}, 100);
		} else {
			booldPressure = booldPressures.get(position);
			pressureDao.delBooldPressure(booldPressure.getBloodPressureNo());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initBooldPressureData();
				}
			}, 100);
		}
		ToastUtil.show(context, mHandler, R.string.success, 0);
	}

	private class SaveItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag must be a String holding the row position, or valueOf throws.
			int position = Integer.valueOf((String) v.getTag());

			if (weightRecord.isChecked()) {
				weight = weights.get(position);
				// Clears any picked weight, so the new row starts without a computed difference.
				isShowBaby = 1;
				selectWeight = 0;
				babyTime = -1;
			} else {
				booldPressure = booldPressures.get(position);
			}
			showSelectUserPop();
		}
	}

	/**
	 * Builds the trailing "add member" tile. On a click it notes which popup was open in whatpop,
	 * closes that popup, and opens HomeMemberEditActivity with a placeholder Member whose number,
	 * birth fields and height are -1.
	 */
	@SuppressWarnings("deprecation")
	private View getaddUserImageView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.userchoose_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(phonewidth / 4,
				phonewidth / 4));
		ImageView item_usericon = (ImageView) view
				.findViewById(R.id.item_usericon);
		TextView item_username = (TextView) view
				.findViewById(R.id.item_username);
		item_usericon.setImageResource(R.drawable.add_usermember);
		item_username.setText("添加");
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saveweightpop != null && saveweightpop.isShowing()) {
					whatpop = 2;
					PopupWindowUtil.disPopup(saveweightpop);
				}
				if (bloodpressurepop != null && bloodpressurepop.isShowing()) {
					whatpop = 3;
					PopupWindowUtil.disPopup(bloodpressurepop);
				}
				Member member = new Member();
				member.setMemberNo(-1);
				member.setImgNo(1);
				member.setRole(1);
				member.setSex(0);
				member.setBirthDay(-1);
				member.setBirthMonth(-1);
				member.setBirthYear(-1);
				member.setHeight(-1);
				Intent intent = new Intent(context, HomeMemberEditActivity.class);
				intent.putExtra("member", member);
				intent.putExtra("whatpop", String.valueOf(whatpop));
				startActivity(intent);
			}
		});
		return view;
	}

	private class SaveWeightListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is the Member that getUserImageView set on the tile.
			Member member = (Member) v.getTag();
			saveweight(member.getMemberNo());
		}
	}

	/**
	 * Falls back to dataIndex when no reading is selected. If there is still none, it shows a
	 * failure toast, closes the popup, resets the picker state and reloads. Otherwise it stores a
	 * type 1 record, with -1 in the blood pressure and pulse fields.
	 */
	private void saveweight(int memberno) {
		if (weight == null) {
			if (dataIndex < weights.size() && dataIndex > -1) {
				weight = weights.get(dataIndex);
			}
			if (weight == null) {
				ToastUtil.show(context, "操作失败", Toast.LENGTH_SHORT);
				if (saveweightpop != null && saveweightpop.isShowing()) {
					saveweightpop.dismiss();
				}
				babyTime = -1;
				isShowBaby = 1;
				selectWeight = 0;
				initWeightData();
				return;
			}
		}
		UserHealthRecord userhealthrecord = new UserHealthRecord();
		userhealthrecord.setMemberNo(memberno);
		userhealthrecord.setType(1);
		userhealthrecord.setBooldLow(-1);
		userhealthrecord.setBooldHigh(-1);
		userhealthrecord.setPulse(-1);
		int weightData;
		final long time;
		// Saves the absolute difference between the reading and selectWeight. The time comes from
		// the reading when the reading is larger or equal, and from babyTime otherwise. Example:
		// reading 650 and picked 80 give 570 with the reading's time; reading 80 and picked 650
		// give 570 with babyTime. With selectWeight 0, the reading is saved unchanged.
		if (weight.getWeight() >= selectWeight) {
			weightData = weight.getWeight() - selectWeight;
			time = weight.getTime();
		} else {
			weightData = selectWeight - weight.getWeight();
			time = babyTime;
		}
		userhealthrecord.setOperTime(time);
		userhealthrecord.setWeight(weightData);
		// The stored time minus 2208988800, multiplied by 1000, is what DateUtil formats as
		// milliseconds.
		String timeshow = DateUtil
				.millisecondToDateStr((time - 2208988800L) * 1000);
		userhealthrecord.setOperTimeShow(timeshow);
		userhealthrecord.setHistoryTime(time);
		// Requires the application to have a current gateway, or getGateway() yields null and the
		// call throws.
		userhealthrecord.setGatewayId(BoYunApplication.getInstance()
				.getGateway().getUdpGatewayId());
		UserHealthRecordDao userhealthrecorddao = new UserHealthRecordDao(
				context);
		// The same record is inserted through both DAOs.
		userhealthrecorddao.insDataUserHealthRecord(userhealthrecord);
		UserHealthRecordSDDao userHealthRecordSDDao = new UserHealthRecordSDDao(
				context);
		userHealthRecordSDDao.insSDUserHealthRecord(userhealthrecord);
		ToastUtil.show(context, R.string.add_success, Toast.LENGTH_SHORT);
		PopupWindowUtil.disPopup(saveweightpop);
		// Resets the picker state so the next popup opens in its default mode.
		babyTime = -1;
		isShowBaby = 1;
		selectWeight = 0;
		initWeightData();
	}

	private class SaveBloodPressureListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Member member = (Member) v.getTag();
			savebloodpressure(member.getMemberNo());
		}
	}

	/**
	 * Falls back to dataIndex like saveweight, but its failure path leaves the weight state
	 * untouched. A reading is stored as two records with the same time and isAuto 1: type 0 holds
	 * low and high, and type 2 holds the pulse.
	 */
	private void savebloodpressure(int memberno) {
		if (booldPressure == null) {
			if (dataIndex < booldPressures.size() && dataIndex > -1) {
				booldPressure = booldPressures.get(dataIndex);
			}
			if (booldPressure == null) {
				ToastUtil.show(context, "操作失败", Toast.LENGTH_SHORT);
				PopupWindowUtil.disPopup(bloodpressurepop);
				initBooldPressureData();
				return;
			}
		}
		UserHealthRecord userhealthrecord = new UserHealthRecord();
		userhealthrecord.setMemberNo(memberno);
		userhealthrecord.setType(0);
		userhealthrecord.setWeight(-1);
		userhealthrecord.setBooldLow(booldPressure.getBooldLow());
		userhealthrecord.setBooldHigh(booldPressure.getBooldHigh());
		userhealthrecord.setPulse(-1);
		userhealthrecord.setOperTime(booldPressure.getTime());
		String timeshow = DateUtil
				.millisecondToDateStr((booldPressure.getTime() - 2208988800L) * 1000);
		userhealthrecord.setOperTimeShow(timeshow);
		userhealthrecord.setGatewayId(BoYunApplication.getInstance()
				.getGateway().getUdpGatewayId());
		userhealthrecord.setIsAuto(1);
		userhealthrecord.setHistoryTime(booldPressure.getTime());
		UserHealthRecord userhealthrecord2 = new UserHealthRecord();
		userhealthrecord2.setMemberNo(memberno);
		userhealthrecord2.setType(2);
		userhealthrecord2.setWeight(-1);
		userhealthrecord2.setBooldLow(-1);
		userhealthrecord2.setBooldHigh(-1);
		userhealthrecord2.setPulse(booldPressure.getPulse());
		userhealthrecord2.setOperTime(booldPressure.getTime());
		userhealthrecord2.setOperTimeShow(timeshow);
		userhealthrecord2.setGatewayId(BoYunApplication.getInstance()
				.getGateway().getUdpGatewayId());
		userhealthrecord2.setIsAuto(1);
		userhealthrecord2.setHistoryTime(booldPressure.getTime());
		UserHealthRecordDao userhealthrecorddao = new UserHealthRecordDao(
				context);
		UserHealthRecordSDDao userHealthRecordSDDao = new UserHealthRecordSDDao(
				context);
		// Both records go through both DAOs, for four inserts in total.
		userhealthrecorddao.insDataUserHealthRecord(userhealthrecord);
		userhealthrecorddao.insDataUserHealthRecord(userhealthrecord2);
		userHealthRecordSDDao.insSDUserHealthRecord(userhealthrecord);
		userHealthRecordSDDao.insSDUserHealthRecord(userhealthrecord2);
		ToastUtil.show(context, R.string.add_success, Toast.LENGTH_SHORT);
		PopupWindowUtil.disPopup(bloodpressurepop);
		initBooldPressureData();
	}

	/**
	 * Builds a quarter-screen tile with the member's icon, chosen by imgNo, and the member's name.
	 * The tag is the Member itself, which the save listeners read back.
	 */
	@SuppressWarnings("deprecation")
	private View getUserImageView(OnClickListener selectUserListener,
			Member member) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.userchoose_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				screenInfo.getWidth() / 4, screenInfo.getWidth() / 4));
		ImageView item_usericon = (ImageView) view
				.findViewById(R.id.item_usericon);
		TextView item_username = (TextView) view
				.findViewById(R.id.item_username);
		item_usericon
				.setImageResource(HealthDataUtil.getMemberListIcon(member
						.getImgNo()));
		item_username.setText(member.getName());
		view.setTag(member);
		view.setOnClickListener(selectUserListener);
		return view;
	}

	/**
	 * Acts as a toggle per tab. If the popup is missing or hidden, it inflates a new one filled
	 * from members, with the add tile last. If it is showing, it dismisses it.
	 */
	private void showSelectUserPop() {

		if (weightRecord.isChecked()) {
			if (saveweightpop == null || !saveweightpop.isShowing()) {
				View savewidgetpopview = LayoutInflater.from(this).inflate(
						R.layout.savewidgetpoplayout, null);
				saveweightpop = new PopupWindow(savewidgetpopview,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				PopupWindowUtil.initPopup(saveweightpop, context.getResources()
						.getDrawable(R.color.transparent));

				LinearLayout savewidgetlist_ll = (LinearLayout) savewidgetpopview
						.findViewById(R.id.savewidgetlist_ll);
				try {
					savewidgetlist_ll.removeAllViews();
				} catch (Exception e) {
				}
				savewidgetlist_ll.destroyDrawingCache();

				OnClickListener selectUserListener = new SaveWeightListener();

				// members must already be loaded by onResume or by an "addnumber" broadcast, or
				// this loop throws.
				for (Member member : members) {
					savewidgetlist_ll.addView(getUserImageView(
							selectUserListener, member));
				}
				savewidgetlist_ll.addView(getaddUserImageView());
				LinearLayout savewidgetpoply = (LinearLayout) savewidgetpopview
						.findViewById(R.id.savewidgetpoply);
				// A tap on the backdrop closes the popup, clears the field so the next call
				// rebuilds it, and resets the picker state.
				savewidgetpoply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindowUtil.disPopup(saveweightpop);
						saveweightpop = null;
						babyTime = -1;
						isShowBaby = 1;
						selectWeight = 0;
					}
				});
				// After a weight has been picked, the popup shows the difference in tenths, so 570
				// is displayed as "57.0kg". It uses the same absolute difference that saveweight
				// stores.
				if (isShowBaby == 0) {
					saveweightpop.getContentView()
							.findViewById(R.id.muyinimage)
							.setVisibility(View.GONE);
					saveweightpop.getContentView().findViewById(R.id.muyintext)
							.setVisibility(View.GONE);
					saveweightpop.getContentView().findViewById(R.id.babywight)
							.setVisibility(View.VISIBLE);
					int temp;
					if (weight.getWeight() >= selectWeight) {
						temp = weight.getWeight() - selectWeight;
					} else {
						temp = selectWeight - weight.getWeight();
					}
					((TextView) saveweightpop.getContentView().findViewById(
							R.id.babywight)).setText(String.valueOf(temp / 10f)
							+ "kg");
				} else {
					ImageView muyinimage = (ImageView) savewidgetpopview
							.findViewById(R.id.muyinimage);
					// Setting isShowBaby to 0 before starting the picker means the next popup
					// built shows the difference. RefreshReceiver's "mumweight" branch fills
					// selectWeight and babyTime.
					muyinimage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							isShowBaby = 0;
							Intent intent = new Intent(context,
									SelectWightHistory.class);
							startActivity(intent);
						}
					});
				}

				saveweightpop.showAtLocation(savewidgetpopview, Gravity.CENTER,
						0, 0);
			} else {
				saveweightpop.dismiss();
			}
		} else {
			// The blood pressure popup has no picker mode; a backdrop tap only closes it and
			// clears the field.
			if (bloodpressurepop == null || !bloodpressurepop.isShowing()) {
				View bloodpresureview = LayoutInflater.from(this).inflate(
						R.layout.bloodpresurepoplayout, null);
				bloodpressurepop = new PopupWindow(bloodpresureview,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				PopupWindowUtil.initPopup(bloodpressurepop, context
						.getResources().getDrawable(R.color.transparent));
				LinearLayout savebplist_ll = (LinearLayout) bloodpresureview
						.findViewById(R.id.savebplist_ll);
				try {
					savebplist_ll.removeAllViews();
				} catch (Exception e) {
				}
				savebplist_ll.destroyDrawingCache();

				OnClickListener selectUserListener = new SaveBloodPressureListener();

				for (Member member : members) {
					savebplist_ll.addView(getUserImageView(selectUserListener,
							member));
				}
				savebplist_ll.addView(getaddUserImageView());
				LinearLayout bloodpresurepoply = (LinearLayout) bloodpresureview
						.findViewById(R.id.bloodpresurepoply);
				bloodpresurepoply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindowUtil.disPopup(bloodpressurepop);
						bloodpressurepop = null;
					}
				});
				bloodpressurepop.showAtLocation(bloodpresureview,
						Gravity.CENTER, 0, 0);
			} else {
				bloodpressurepop.dismiss();
			}
		}
	}

	private void initBooldPressureData() {
		weightHistory_lv.setVisibility(View.GONE);
		pressureHistory_lv.setVisibility(View.VISIBLE);

		// doInBackground writes the shared booldPressures field and keeps its history times in
		// the task, which onPostExecute copies to existTimeString. History times are queried with
		// type 0, the blood pressure record type.
		new AsyncTask<Void, Void, ArrayList<BooldPressure>>() {
			private List<Long> taskTimes;

			@Override
			protected ArrayList<BooldPressure> doInBackground(Void... params) {
				booldPressures = (ArrayList<BooldPressure>) pressureDao
						.selAllBooldPressure();
				taskTimes = healthRecordDao.selAllHistoryTime(0);
				return booldPressures;
			}

			// A null result leaves the list as it was. Otherwise the menu creator is rebuilt, and
			// the adapter is created once and then reused through setData.
			protected void onPostExecute(ArrayList<BooldPressure> result) {
				existTimeString = taskTimes;
				if (result != null) {
					initListViewMenu();
					pressureHistory_lv.setMenuCreator(creator);
					if (pressureHistoryAdapter != null) {
						pressureHistoryAdapter.setData(result,existTimeString);
					} else {
						pressureHistoryAdapter = new BooldPressureHistoryAdapter(
								context, result,existTimeString, new SaveItemClickListener());
						pressureHistory_lv.setAdapter(pressureHistoryAdapter);
					}
				}
			}
		}.execute();
	}

	private void initWeightData() {
		weightHistory_lv.setVisibility(View.VISIBLE);
		pressureHistory_lv.setVisibility(View.GONE);

		// Same flow as initBooldPressureData for weights. History times are queried with type 1,
		// the weight record type.
		new AsyncTask<Void, Void, ArrayList<Weight>>() {
			private List<Long> taskTimes;

			@Override
			protected ArrayList<Weight> doInBackground(Void... params) {
				weights = (ArrayList<Weight>) weightDao.selAllWeights();
				taskTimes = healthRecordDao.selAllHistoryTime(1);
				return weights;
			}

			protected void onPostExecute(ArrayList<Weight> result) {
				existTimeString = taskTimes;
				if (result != null) {
					initListViewMenu();
					weightHistory_lv.setMenuCreator(creator);
					if (weightHistoryAdapter != null) {
						weightHistoryAdapter.setData(result,existTimeString);
					} else {
						weightHistoryAdapter = new WeightHistoryAdapter(
								context, result,existTimeString, new SaveItemClickListener());
						weightHistory_lv.setAdapter(weightHistoryAdapter);
					}
				}
			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unregister the receivers before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doback();
			finish();
			return true;
		}
		// All keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does what the back key does: unregisters the receivers, then finishes.
	 */
	public void back(View v) {
		doback();
		finish();
	}

	/**
	 * Receivers are unregistered on the back key, the back button, and in onDestroy.
	 */
	private void doback() {
		// Nulling each field lets later calls, such as the one in onDestroy, skip a receiver that
		// is already unregistered.
		if (deleteDataReceiver != null) {
			BroadcastUtil
					.unregisterBroadcast(deleteDataReceiver, context);
			deleteDataReceiver = null;
		}
		if (refreshReceiver != null) {
			BroadcastUtil.unregisterBroadcast(refreshReceiver, context);
			refreshReceiver = null;
		}
	}

	private class DeleteDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context contex, Intent intent) {
			// Flag -3 closes the screen. Flag 10002 carries the outcome of the table read in
			// "event": 255 dismisses the dialog and reloads the visible list, 10 shows a timeout
			// with the event code, 15 reports the host offline, and any other value shows a system
			// error.
			if (BoYunApplication.getInstance().getActivityFlag() == 160) {
				int flag = intent.getIntExtra("flag", -1);
				int event = intent.getIntExtra("event", -1);
				if (flag == -3) {
					finish();
				}
				if (flag == 10002) {
					switch (event) {
					case 255:
						MyDialog.dismiss(progDialog);
						if (weightRecord.isChecked()) {
							initWeightData();
						} else {
							initBooldPressureData();
						}
						break;
					case 10:
						// Clears pending "tm" messages before reporting the failure.
						removeAllMsg();
						MyDialog.dismiss(progDialog);
						String text_out = context.getString(R.string.timeOut_error)
								+ "[" + event + "]";
						ToastUtil.show(context, text_out, Toast.LENGTH_LONG);
						break;
					case 15:
						removeAllMsg();
						MyDialog.dismiss(progDialog);
						ToastUtil.show(context, R.string.host_off_line,
								Toast.LENGTH_LONG);
						break;
					default:
						removeAllMsg();
						MyDialog.dismiss(progDialog);
						String textE = context.getString(R.string.system_error)
								+ "[rt-default]";
						ToastUtil.show(context, textE, Toast.LENGTH_LONG);
						break;
					}
				}
			}
		}
	}

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "savenumber" saves the selected reading for the member in "mumberno", picked by
			// whatpop 2 (weight) or 3 (blood pressure). "addnumber" reloads members and reopens
			// the popup for the checked tab. "mumweight" applies a weight picked in the picker.
			if (BoYunApplication.getInstance().getActivityFlag() == 160) {
				final String stringtype = intent.getStringExtra("type");
				int mumberno;
				Log.e("RefreshReceiver", "stringtype:" + stringtype);
				if (stringtype != null && stringtype.equals("savenumber")) {
					mumberno = intent.getIntExtra("mumberno", -1);
					if (mumberno != -1) {
						String whatpopString = intent.getStringExtra("whatpop");
						// whatpop must be a numeric string, or parseInt throws.
						int intwhatpop = Integer.parseInt(whatpopString);
						if (intwhatpop == 2) {
							saveweight(mumberno);
						} else if (intwhatpop == 3) {
							savebloodpressure(mumberno);
						}
					}
				} else if (stringtype != null && stringtype.equals("addnumber")) {
					// Uses the receiver's context argument to reload members, so the reopened
					// popup includes the member just added.
					members = new MemberDao(context).selAllMember();
					String whatpopString = intent.getStringExtra("whatpop");
					int intwhatpop = Integer.parseInt(whatpopString);
					if (intwhatpop == 2) {
						showSelectUserPop();
					} else if (intwhatpop == 3) {
						showSelectUserPop();
					}
				} else if (stringtype != null && stringtype.equals("mumweight")) {
					// Computes the absolute difference between the picked weight and the selected
					// reading, then switches the popup to difference mode. Example: picked 650
					// against reading 80 gives 570, shown as "57.0kg". If no reading can be found,
					// nothing changes.
					Weight tempWeight = (Weight) intent
							.getSerializableExtra("result");
					if (weight == null) {
						if (dataIndex < weights.size() && dataIndex > -1) {
							weight = weights.get(dataIndex);
						}
					}
					if (weight != null) {
						int temp;
						if (tempWeight.getWeight() >= weight.getWeight()) {
							temp = tempWeight.getWeight() - weight.getWeight();
						} else {
							temp = weight.getWeight() - tempWeight.getWeight();
						}

						isShowBaby = 0;
						selectWeight = tempWeight.getWeight();
						babyTime = tempWeight.getTime();
						// When no popup exists yet, only the content view is inflated here; the
						// texts below are written into it.
						if (saveweightpop == null) {
							View savewidgetpopview = LayoutInflater
									.from(context).inflate(
											R.layout.savewidgetpoplayout, null);
							saveweightpop = new PopupWindow(savewidgetpopview,
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
						}

						saveweightpop.getContentView()
								.findViewById(R.id.muyinimage)
								.setVisibility(View.GONE);
						saveweightpop.getContentView()
								.findViewById(R.id.muyintext)
								.setVisibility(View.GONE);
						saveweightpop.getContentView()
								.findViewById(R.id.babywight)
								.setVisibility(View.VISIBLE);
						((TextView) saveweightpop.getContentView().findViewById(
								R.id.babywight)).setText(String
								.valueOf(temp / 10f) + "kg");

					}
				}
			}
		}
	}

	/**
	 * Converts dp to pixels with the display density, so 90dp at density 2.0 gives 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void removeAllMsg() {
		// The null check matters because onDestroy nulls mHandler.
		if (mHandler != null) {
			Msg.remove(mHandler, "tm");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters any receiver still registered and dismisses the dialog before the references
		// are dropped.
		doback();
		MyDialog.dismiss(progDialog);
		progDialog = null;
		mHandler = null;
	}

}
