/*
 * Edits one sensor linkage: the user picks a sensor type, a sensor of that type, a trigger
 * condition where the type has one, and one or two devices or scenes to act, and the result is
 * saved as a Linkage through TableManageAction. onCreate loads the condition string arrays and
 * calls init(), which in edit mode reads the stored Linkage and its sensor back into the form; in
 * add mode the screen starts from a new Linkage. The four popups build their adapters on a worker
 * thread, post the UI work to mHandler, and write each choice into shared fields such as
 * sensorType, sensor and the condition indexes. selDevice opens SelectDeviceActionActivity, and
 * the chosen action comes back as a broadcast that showDevice writes into the arm or disarm fields
 * picked by isAlarm. rightAction validates the form, fills in the condition fields and saves on a
 * worker thread; the save result arrives as another broadcast, which closes the screen on success.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.LinkageConfitionAdapter;
import cn.by88990.smarthome.v1.adapter.SensorAdapter;
import cn.by88990.smarthome.v1.adapter.SensorTypeAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.BindObject;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.Linkage;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.custom.view.MyImageTextButton;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.LinkageDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LinkageEditActivity extends BaseActivity {
	private String TAG = "LinkageEditActivity";
	private Context context;
	private DeviceInfoDao deviceInfoDao;
	private Linkage linkage;
	private SceneDao sceneDao;
	private LinkageDao linkageDao;
	// 当前传感器列表
	private List<DeviceInfo> sensor_list;
	private SensorAdapter sensorAdapter;
	private TableManageAction tableManageAction;
	private SensorTypeAdapter sensorTypeAdapter;
	/**
	 * Device type of the chosen sensor, -1 until a type is picked or loaded; showSensor refuses to
	 * open while it is -1, and most branches in rightAction, selDevice and the popups switch on
	 * it.
	 */
	private int sensorType = -1;
	/**
	 * True when a linkageNo above zero was passed in; it selects update (operType 1) over insert
	 * (operType 0) on save and relaxes the must-pick-condition check in rightAction.
	 */
	private boolean isEdit = false;
	private int linkageNo;
	private Dialog progDialog;
	private RelativeLayout security_include;
	private RelativeLayout include2;
	private RelativeLayout include3;
	private EditText linkageName_et;
	private EditText linkage_inputValue_et;
	// 根据传感器类型显示相应的条件
	private String[] conditionsArr;
	private MyImageTextButton selSensorType_btn;
	private MyImageTextButton selSensor_btn;
	private ImageButton linkage_selValue;
	private TextView linkage_selValue_text;
	private ListView sensor_lv;
	private View linkage_sensor_lv;
	private View linkage_sensor_type_lv;
	private ListView sensorType_lv;
	private View linkage_conidtion_lv;
	private ListView condition_lv;
	private PopupWindow popupWindow;
	/**
	 * Created on the main thread, so Runnables posted from the worker threads below run on the UI
	 * thread; handleMessage does nothing and the handler is used only for post and for ToastUtil.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		};
	};

	/**
	 * Number of sensors found by the last showSensor query; it sets the sensor popup height.
	 */
	private int size;
	private TextView selectedDeviceName_tv;
	private TextView selectedDeviceAction_tv;
	private TextView selectedDeviceDelay_tv;
	private TextView selectedDeviceName_tv2;
	private TextView selectedDeviceAction_tv2;
	private TextView selectedDeviceDelay_tv2;
	private TextView linkage_unit_tv;
	private TextView linkage_action_title;
	private View linkage_collection_view;
	private LinearLayout linkage_selCondition_linearlayout;
	private LinearLayout siglely;
	private LinearLayout between_linkage;
	private EditText between_linkage_editone;
	private EditText between_linkage_edittwo;
	private TextView betweenlinkage_unit_tv;

	/**
	 * View ids that receive the skin in onResume; one SkinSettingManager is built per id.
	 */
	private int[] layouts = { R.id.background_ll };

	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;

	private LinearLayout linkage_selvalue_linearlayout;
	private TextView linkage_selCondition_value;

	/**
	 * Row count for the showSensorCondition popup, capped at 3 before the height is computed.
	 */
	private int conditionssize = 0;
	/**
	 * Chosen row of the temperature/humidity condition list, -1 for none: rows 0 to 3 stand for
	 * greater, equal, less and between, matching linkage factors 4 to 7 as init() and rightAction
	 * translate them.
	 */
	private int conditionIndex = -1;
	/**
	 * Chosen rows of the CO2, smell, PM2.5 and light condition lists, each -1 for none;
	 * rightAction turns each into a fixed factor and value pair and initCondition turns stored
	 * pairs back into these indexes.
	 */
	private int co2Index = -1;
	private int smellIndex = -1;
	private int pmIndex = -1;
	private int lightIndex = -1;
	private String[] co2Conditions;
	private String[] smellConditions;
	private String[] pmConditions;
	private String[] lightConditions;
	private LinkageConfitionAdapter confitionAdapter;

	/**
	 * List position to sensor type; sensorIndexMap is the reverse. Both assume the sensor type
	 * list and the sensor_type string array share the same order of eleven entries.
	 */
	private Map<Integer, Integer> sensorTypeMap;
	private Map<Integer, Integer> sensorIndexMap;
	private RelativeLayout security_include1;
	/**
	 * Position last picked in the sensor type popup, -1 for none; picking the same position again
	 * keeps the chosen sensor and panels.
	 */
	private int sensorTypeIndex = -1;
	/**
	 * Check mark of the row picked last, hidden when another row is picked.
	 */
	private ImageView sensorTypeCheck_iv;

	// 参考广播处理
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// Handles two kinds of broadcast on Constat.linkage_edit_action: flags 116, 117 and 118
		// carry a device action chosen for the linkage and go to showDevice, and flag 132 carries
		// the result of the save started in rightAction.
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			int flag = intent.getIntExtra("flag", -1);
			switch (flag) {
			case 118:
			case 116:
			case 117:
				int deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
				String order = intent.getStringExtra("order");
				int value = intent.getIntExtra("value", -1);
				int direction = intent.getIntExtra("direction", -1);
				// A missing delayTime defaults to 0, which the action rows display as 无 (none).
				final int delayTime = intent.getIntExtra("delayTime", 0);
				showDevice(deviceInfoNo, order, value, direction, delayTime);
				break;
			case 132:
				// Event 0 means success. The dialog shown by rightAction is closed either way, and
				// the screen finishes only on success, so a failed save leaves the form open for
				// another try.
				int result = intent.getIntExtra("event", -1);
				LogUtil.d(TAG, "onReceive()-返回表操作结果result[" + result + "]");
				MyDialog.dismiss(progDialog);
				String toastText = null;
				if (result == 0) {
					toastText = context.getString(R.string.success);
				} else {
					// For a non-zero result the toast appends the code, for example event 3 gives
					// the fail text followed by [3].
					toastText = new StringBuilder(
							context.getString(R.string.fail)).append("[")
							.append(result).append("]").toString();
				}
				ToastUtil.showToast(context, toastText);
				if (result == 0) {
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Which pair of linkage fields the next device broadcast fills: true for the arm fields, false
	 * for the disarm fields. Set by selDevice before the picker opens and read again by showDevice
	 * when the answer arrives.
	 */
	private boolean isAlarm = false;
	/**
	 * Sensor device the linkage listens to; null until one is picked or loaded, and reset to null
	 * when a different sensor type is chosen.
	 */
	private DeviceInfo sensor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hm_linkage_edit);
		LogUtil.d(TAG, "onCreate()");
		context = this;
		// 注册广播
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.linkage_edit_action);
		// The progress dialog is shown by rightAction and dismissed by the flag 132 broadcast.
		progDialog = MyDialog.getMyDialog(context);
		tableManageAction = new TableManageAction(context);
		Intent intent = getIntent();
		linkageNo = intent.getIntExtra("linkageNo", -1);
		// Any linkageNo above zero means edit mode, and the stored Linkage is loaded later in
		// init(); zero, a negative value or a missing extra (-1) means a new linkage with default
		// fields.
		if (linkageNo > 0) {
			isEdit = true;
		} else {
			isEdit = false;
			linkage = new Linkage();
		}

		// The condition arrays must be loaded before init(), because in edit mode init() sets the
		// condition labels from them.
		conditionsArr = context.getResources().getStringArray(
				R.array.digital_trigger_conditions);
		co2Conditions = context.getResources().getStringArray(
				R.array.carbon_dioxide_trigger_conditions);
		smellConditions = context.getResources().getStringArray(
				R.array.smell_trigger_conditions);
		pmConditions = context.getResources().getStringArray(
				R.array.pm_trigger_conditions);
		lightConditions = context.getResources().getStringArray(
				R.array.light_trigger_conditions);

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is applied on every resume, building a new SkinSettingManager for each id in
		// layouts.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(136);
	}

	/**
	 * Save handler. Checks run in this order and stop at the first failure with a toast: empty
	 * name, name over 16 bytes, invalid characters, no sensor, no action device, then for
	 * non-security sensors a missing or out-of-range condition.
	 */
	public void rightAction(View view) {
		String linkageName = linkageName_et.getText().toString().trim();
		int nameLen = 0;
		try {
			// The limit counts GBK bytes, where a Chinese character takes two bytes and an ASCII
			// character one, so at most 8 Chinese or 16 ASCII characters pass; if GBK is
			// unavailable the platform default encoding is counted instead.
			nameLen = linkageName.getBytes("GBK").length;
		} catch (Exception exception) {
			nameLen = linkageName.getBytes().length;
		}
		if (linkageName.length() == 0) {
			ToastUtil.showToast(context, R.string.linkage_name_null_error);
			LogUtil.e(TAG, "rightAction()-修改联动-名称为空");
			return;
		}
		if (nameLen > 16) {
			ToastUtil.showToast(context, R.string.linkage_name_tooLong_error);
			LogUtil.e(TAG, "rightAction()-修改联动-名称过长");
			return;
		}

		if (StringUtil.checkInvalidChars(linkageName) == -1) {
			ToastUtil.showToast(context, R.string.linkage_name_illegal_error);
			LogUtil.e(TAG, "rightAction()-修改联动-名称包含非法字符");
			return;
		}

		if (sensor == null) {
			LogUtil.e(TAG, "rightAction()-没有选择传感器设备");
			ToastUtil.showToast(context,
					R.string.linkage_noselect_sensor);
			return;
		}
		
		// Unset action rows display the linkage_none text, so comparing the name views with it
		// tells whether a device was picked.
		String none = context.getString(R.string.linkage_none);
		// Security and door sensors (isSecrutiySensor 0) need at least one of the two rows filled;
		// other sensors keep their action in the second row, which must be filled.
		if (isSecrutiySensor() == 0) {

			String name1 = selectedDeviceName_tv.getText().toString();

			String name2 = selectedDeviceName_tv2.getText().toString();
			if (none.equals(name1) && none.equals(name2)) {
				LogUtil.e(TAG, "rightAction()-报警联动没有设置设备");
				ToastUtil.showToast(context, R.string.linkage_noselect_armordisarm_device);
				return;
			}

		} else {
			String name2 = selectedDeviceName_tv2.getText().toString();
			if (none.equals(name2)) {
				LogUtil.e(TAG, "rightAction()-报警联动没有设置设备");
				ToastUtil.showToast(context, R.string.linkage_noselect_trigger_device);
				return;
			} else {
					// For the six environment types selDevice stores the action in the arm fields
					// from both buttons, so here the disarm fields are set to fixed values on each
					// save.
					linkage.setDisarmDeviceIndex(0xFFFF);
					linkage.setDisarmOrder("      ");
					linkage.setDisarmDirection(0);
					linkage.setDisarmValue(0);
				
			}

			// In add mode each environment type must have its condition picked; in edit mode an
			// index of -1 means the stored factor and value are kept unchanged.
			if (!isEdit && ((sensorType == 37 || sensorType == 38) && conditionIndex == -1
					|| sensorType == 44 && co2Index == -1 || sensorType == 45 && smellIndex == -1
					|| sensorType == 43 && pmIndex == -1 || sensorType == 27 && lightIndex == -1)) {
				LogUtil.e(TAG, "rightAction()-没有设置触发条件");
				ToastUtil.showToast(context,
						R.string.linkage_noset_triggering_condition);
				return;
			}
			//温度联动条件
			float value;
			// Temperature (37): rows 0 to 2 take one value and set factor 4, 5 or 6; row 3 takes a
			// range and sets factor 7.
			if (sensorType == 37) {
				if (conditionIndex == 0 || conditionIndex == 1|| conditionIndex == 2) {
					String det = linkage_inputValue_et.getText().toString();
					LogUtil.d(TAG, "rightAction()-设定的值：["+det+"]");
					if (det == null || det.length() == 0) {
						LogUtil.e(TAG, "rightAction()-没有设置触发条件");
						ToastUtil.showToast(context,
								R.string.linkage_noset_triggering_condition);
						return;
					}
					// The temperature is stored as hundredths. For example "23.5" becomes 2350.
					// The accepted range 0..5000 therefore means 0.00 to 50.00, and any fraction
					// below a hundredth is rounded off.
					value = Float.valueOf(det) * 100;

					if (conditionIndex == 0) {
						linkage.setLinkageFactor(4);
					} else if (conditionIndex == 1) {
						linkage.setLinkageFactor(5);
					}else if (conditionIndex == 2) {
						linkage.setLinkageFactor(6);
					}else if (conditionIndex == 3) {
						linkage.setLinkageFactor(7);
					}
					if (value < 0 || value > 5000) {
						ToastUtil.showToast(context, R.string.link_wendu_valueerr);
						return;
					}
					linkage.setLinkageValue(Math.round(value));
				} else if (conditionIndex == 3) {
					// Between: the lower bound goes to linkageValue and the upper bound to the
					// disalarm time field, both scaled by 100 and limited to 0..5000. For example
					// 18 and 26.5 store 1800 and 2650.
					linkage.setLinkageFactor(7);
					String det1 = between_linkage_editone.getText().toString();
					String det2 = between_linkage_edittwo.getText().toString();
					LogUtil.d(TAG, "rightAction()-设定的值：["+det1+"]");
					if (det1 == null || det1.length() == 0||det2 == null || det2.length() == 0) {
						LogUtil.e(TAG, "rightAction()-没有设置触发条件");
						ToastUtil.showToast(context,
								R.string.linkage_noset_triggering_condition);
						return;
					}
					value = Float.valueOf(det1) * 100;
					float value2 = Float.valueOf(det2) * 100;
					if (value < 0 || value > 5000||value2 < 0 || value2 > 5000) {
						ToastUtil.showToast(context, R.string.link_wendu_valueerr);
						return;
					}
					linkage.setLinkageValue(Math.round(value));
					linkage.setDisalarmTime(Math.round(value2));
				}
			} 
			//湿度联动条件
			if (sensorType == 38) {
				// Humidity (38) follows the temperature rules with a range of 0..10000 hundredths,
				// that is 0 to 100.00; for example 55.5 is stored as 5550.
				if (conditionIndex == 0 || conditionIndex == 1 || conditionIndex == 2) {
					String det = linkage_inputValue_et.getText().toString();
					LogUtil.d(TAG, "rightAction()-设定的值：[" + det + "]");
					if (det == null || det.length() == 0) {
						LogUtil.e(TAG, "rightAction()-没有设置触发条件");
						ToastUtil.showToast(context, R.string.linkage_noset_triggering_condition);
						return;
					}
					value = Float.valueOf(det) * 100;
					if (value < 0 || value > 10000) {
						ToastUtil.showToast(context, R.string.link_sidu_valueerr);
						return;
					}
					if (conditionIndex == 0) {
						linkage.setLinkageFactor(4);
					} else if (conditionIndex == 1) {
						linkage.setLinkageFactor(5);
					} else if (conditionIndex == 2) {
						linkage.setLinkageFactor(6);
					} else if (conditionIndex == 3) {
						linkage.setLinkageFactor(7);
					}
					linkage.setLinkageValue(Math.round(value));
					
				} else if (conditionIndex == 3) {
					// Between for humidity: 40 and 60 store 4000 as linkageValue and 6000 in the
					// disalarm time field.
					linkage.setLinkageFactor(7);
					String det1 = between_linkage_editone.getText().toString();
					String det2 = between_linkage_edittwo.getText().toString();
					LogUtil.d(TAG, "rightAction()-设定的值：[" + det1 + "]");
					if (det1 == null || det1.length() == 0 || det2 == null
							|| det2.length() == 0) {
						LogUtil.e(TAG, "rightAction()-没有设置触发条件");
						ToastUtil.showToast(context,
								R.string.linkage_noset_triggering_condition);
						return;
					}
					value = Float.valueOf(det1) * 100;
					float value2 = Float.valueOf(det2) * 100;
					if (value < 0 || value > 10000 || value2 < 0 || value2 > 10000) {
						ToastUtil.showToast(context, R.string.link_sidu_valueerr);
						return;
					}
					linkage.setLinkageValue(Math.round(value));
					linkage.setDisalarmTime(Math.round(value2));
				}

			}
			
			//co2传感器联动条件
			if (sensorType == 44) {
				// CO2 (44): only row 0 has a rule, factor 4 with value 180; other rows leave the
				// fields as they were. initCondition recognises this exact pair, so both places
				// must change together.
				if (co2Index == 0) {
					linkage.setLinkageFactor(4);
					value = 180;
					linkage.setLinkageValue((int) value);
				}
			}
			
			//气味传感器联动条件
			if (sensorType == 45) {
				if (smellIndex == 0) {// 小于70
					// Smell (45) row 0 maps to factor 6 with value 70, the pair initCondition
					// matches back to row 0.
					linkage.setLinkageFactor(6);
					value = 70;
					linkage.setLinkageValue((int) value);
				}
			}
			
			//Pm2.5传感器联动条件
			if (sensorType == 43) {
				if (pmIndex == 0) {// 介于100-150
					// PM2.5 (43): rows 0 and 1 are between ranges with the upper bound in the
					// disalarm time field; row 2 is factor 4 above 200 and clears that field to 0.
					// Each pair must match the checks in initCondition.
					linkage.setLinkageFactor(7);
					linkage.setLinkageValue(100);
					linkage.setDisalarmTime(150);
				} else if (pmIndex == 1) {// 介于150-200
					linkage.setLinkageFactor(7);
					linkage.setLinkageValue(150);
					linkage.setDisalarmTime(200);
				}else if (pmIndex == 2) {
					linkage.setLinkageFactor(4);
					linkage.setLinkageValue(200);
					linkage.setDisalarmTime(0);
				}
			}
			
			//光传感器联动条件
			if (sensorType == 27) {
				if (lightIndex == 0) {// 大于300
					// Light (27): row 0 is factor 4 over 300, row 1 is between 20 and 300, row 2
					// is factor 6 under 20; initCondition reads the same three pairs back.
					linkage.setLinkageFactor(4);
					linkage.setLinkageValue(300);
				}else if (lightIndex == 1) {// 介于20-300
					linkage.setLinkageFactor(7);
					linkage.setLinkageValue(20);
					linkage.setDisalarmTime(300);
				}else if (lightIndex == 2) {// 小于20
					linkage.setLinkageFactor(6);
					linkage.setLinkageValue(20);
				}
			}
		}
		
		// The dialog stays up until the flag 132 broadcast dismisses it.
		MyDialog.show(context, progDialog);
		linkage.setLinkageName(linkageName);

		// The save runs off the UI thread; its outcome comes back only as the flag 132 broadcast
		// handled by the receiver.
		new Thread() {
			@Override
			public void run() {
				int operType;
				// Edit updates the existing record (operType 1). Add (operType 0) first gives the
				// linkage a number chosen by StringUtil.getAvailableIndex from all linkage numbers
				// already stored.
				if (isEdit) {
					operType = 1;
				} else {
					operType = 0;
					List<Integer> nos = linkageDao.selAllLinkageNos();
					int no = StringUtil.getAvailableIndex(nos);
					linkage.setLinkageNo(no);
				}
				LogUtil.d(TAG, "rightAction()-linkage=" + linkage);
				tableManageAction.tableManage(linkage, 12, operType,
						Constat.linkage_edit_action);
			}

		}.start();

	}

	/**
	 * Opens the sensor type popup. Picking a new type clears the chosen sensor and shows the
	 * panels for that type; picking the same row again keeps them.
	 */
	public void showSensorType(View view) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// If the input method is active the keyboard is hidden and the UI thread then sleeps 300
		// ms before the popup work starts.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		new Thread() {
			@Override
			public void run() {
				// The adapter is built on a worker thread with the current sensorType, and the
				// list, listener and popup are set up in a Runnable posted to mHandler, which runs
				// on the UI thread.
				sensorTypeAdapter = new SensorTypeAdapter(
						LinkageEditActivity.this, sensorType);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						sensorType_lv.setAdapter(sensorTypeAdapter);

						// 设置列表中项的点击事件
						sensorType_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										LogUtil.e(TAG, "showSensorType()-arg2["
												+ arg2 + "],sensorType["
												+ sensorType + "]");
										// 如果选择的和之前的不一样重置收集传感器类型参数
										if (sensorTypeIndex != arg2) {
											selSensorType_btn.setText("");
											sensorTypeIndex = arg2;
											selSensor_btn.setText(R.string.linkage_select_secsor_title);
											sensor = null;
											String sensorTypeStr = arg1.getContentDescription()+"";
											selSensorType_btn
													.setText(sensorTypeStr);
											// The position becomes a device type through
											// sensorTypeMap; the panel branches below must stay in
											// step with the ones in init() that rebuild the same
											// layout in edit mode.
											sensorType = sensorTypeMap
													.get(sensorTypeIndex);
											// Security types show only the first action row; door
											// types add the second row titled for disalarm;
											// temperature and humidity add the value input panel;
											// CO2, smell, light and PM2.5 add the preset condition
											// panel.
											if (sensorType == 18
													|| sensorType == 60
													|| sensorType == 42) {
												security_include
														.setVisibility(View.VISIBLE);
												security_include1
														.setVisibility(View.GONE);
												linkage_collection_view
														.setVisibility(View.GONE);
												include2
														.setVisibility(View.GONE);
												include3
														.setVisibility(View.GONE);
											} else if (sensorType == 40
													|| sensorType == 41) {
												security_include
														.setVisibility(View.VISIBLE);
												security_include1
														.setVisibility(View.VISIBLE);
												include2
														.setVisibility(View.GONE);
												include3
														.setVisibility(View.GONE);
												linkage_collection_view
														.setVisibility(View.GONE);
												linkage_action_title
														.setText(R.string.linkage_disalarm_);
											}else if (sensorType == 37 || sensorType == 38) {
												security_include
														.setVisibility(View.GONE);
												security_include1
														.setVisibility(View.VISIBLE);
												include3
														.setVisibility(View.GONE);
												include2
														.setVisibility(View.VISIBLE);
												linkage_collection_view
														.setVisibility(View.VISIBLE);
												linkage_action_title
												.setText(R.string.linkage_triggering_action);
											}else if (sensorType == 44||sensorType == 45||sensorType == 27||sensorType == 43) {
												security_include
														.setVisibility(View.GONE);
												security_include1
														.setVisibility(View.VISIBLE);
												include2
														.setVisibility(View.GONE);
												include3
														.setVisibility(View.VISIBLE);
												linkage_collection_view
														.setVisibility(View.VISIBLE);
												linkage_action_title
												.setText(R.string.linkage_triggering_action);
												
											}
										}
										// The unit labels are refreshed on every pick, even when
										// the type did not change.
										initCollectionSensorUnit();
										// 4 is View.INVISIBLE: the previous row's check is hidden
										// before the tapped row's check is shown and remembered.
										if (sensorTypeCheck_iv != null) {
											sensorTypeCheck_iv.setVisibility(4);

										}
										SensorTypeAdapter.ViewHolder holder = (SensorTypeAdapter.ViewHolder) arg1
												.getTag();
										holder.check_iv
												.setVisibility(View.VISIBLE);
										sensorTypeCheck_iv = holder.check_iv;
										PopupWindowUtil.disPopup(popupWindow);
									}
								});
						// The popup is 429/480 of the screen width, for example 643 px on a 720 px
						// wide screen, and 243 dp tall, dropped below the type button.
						int[] p = Constat.getScreenPixels(LinkageEditActivity.this);
						int sW = p[0];
						int sH = p[1];
						int w = sW * 429 / 480;
						int h = Constat.dip2px(LinkageEditActivity.this, 243);
						if (popupWindow != null) {
							PopupWindowUtil.disPopup(popupWindow);
							popupWindow = null;
						}
						popupWindow = new PopupWindow(
								linkage_sensor_type_lv, w, h);
						PopupWindowUtil.initPopup(popupWindow, context
								.getResources().getDrawable(
										R.drawable.camera_bg));
						popupWindow.showAsDropDown(selSensorType_btn, 0, 0);
					}
				});
			}

		}.start();
	}

	/**
	 * Opens the list of sensors of the chosen type and needs sensorType set first. The device
	 * query runs on a worker thread and the popup is built on the UI thread through mHandler.
	 */
	public void showSensor(View view) {
		LogUtil.d(TAG, "showSensor()-sensorType["+sensorType+"],sensor="+sensor);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		popupWindow = null;
		if (sensorType == -1) {
			ToastUtil.showToast(context, R.string.linkage_noselect_sensortype);
			LogUtil.e(TAG, "showSensor()-没有选择传感器类型");
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		new Thread() {
			@Override
			public void run() {
				// sensor_list and size are shared with the posted Runnable and the click listener,
				// which indexes sensor_list by list position.
				sensor_list = deviceInfoDao
						.selAllDevicesByDeviceType(sensorType);
				size = sensor_list.size();
				// With no sensor of this type a toast is posted through mHandler and no popup is
				// shown.
				if (size <= 0) {
					ToastUtil.showToast(context, mHandler,
							"没有对应的传感器");
					LogUtil.e(TAG, "showSensor()-没有传感器");
					return;
				}

				// The number of the current sensor, or -1 when none is chosen, is passed so the
				// adapter can mark the current choice.
				int sensorNo = -1;
				if (sensor != null) {
					sensorNo = sensor.getDeviceInfoNo();
				}
				sensorAdapter = new SensorAdapter(LinkageEditActivity.this,
						sensor_list, sensorNo);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 设置列表中项的点击事件
						sensor_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										DeviceInfo device = sensor_list
												.get(arg2);
										try {
											// A tap records the sensor both in the field used by
											// the checks and in the linkage record that will be
											// saved.
											sensor = device;
											linkage.setDeviceInfoNo(sensor.getDeviceInfoNo());
											PopupWindowUtil
													.disPopup(popupWindow);
											selSensor_btn.setText(sensor.getDeviceName());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
						sensor_lv.setAdapter(sensorAdapter);
						int[] p = Constat.getScreenPixels(LinkageEditActivity.this);
						int sW = p[0];
						int sH = p[1];
						int w = sW * 429 / 480;
						int h = Constat.dip2px(LinkageEditActivity.this, 243);
						int offsetX = sW * 26 / 480;
						int offsetY = sH * 370 / 800;
						// Fewer than six sensors shrink the popup to 40 dp per row plus 3, for
						// example 3 sensors give 123 dp; six or more keep 243 dp.
						if (size < 6) {
							h = Constat.dip2px(LinkageEditActivity.this, (size * 40 + 3));
						}
						if (popupWindow != null) {
							PopupWindowUtil.disPopup(popupWindow);
							popupWindow = null;
						}
						popupWindow = new PopupWindow(linkage_sensor_lv, w, h);
						PopupWindowUtil.initPopup(popupWindow, context
								.getResources().getDrawable(
										R.drawable.camera_bg));
						popupWindow.showAsDropDown(selSensor_btn, 0, 0);
					}
				});
			}

		}.start();
	}

	/**
	 * Opens the greater/equal/less/between list used by temperature and humidity, with the row in
	 * conditionIndex marked by the adapter.
	 */
	public void showCondition(View view) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		new Thread() {
			@Override
			public void run() {
				confitionAdapter = new LinkageConfitionAdapter(
						LinkageEditActivity.this, conditionsArr, conditionIndex);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 设置列表中项的点击事件
						condition_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										String condition = conditionsArr[arg2];
										linkage_selValue_text
												.setText(condition);
										// Row 3 is the between condition, which swaps the
										// single-value input for the two-value range input;
										// rightAction reads whichever matches conditionIndex.
										if (arg2 == 3) {
											siglely.setVisibility(View.GONE);
											between_linkage.setVisibility(View.VISIBLE);
										} else {
											between_linkage.setVisibility(View.GONE);
											siglely.setVisibility(View.VISIBLE);
										}
										conditionIndex = arg2;

										PopupWindowUtil.disPopup(popupWindow);
									}
								});
						condition_lv.setAdapter(confitionAdapter);
						int[] p = Constat.getScreenPixels(LinkageEditActivity.this);
						int sW = p[0];
						int sH = p[1];

						// The width uses the same 176/480 fraction that init() gives the anchor
						// layout, so the popup matches it; the height is 40 dp per condition plus
						// 2.
						int w = sW * 176 / 480;
						int h = Constat.dip2px(LinkageEditActivity.this, (conditionsArr.length * 40 + 2));

						int offsetX = sW * 100 / 480;
						int offsetY = sH * 520 / 800;
						popupWindow = new PopupWindow(linkage_conidtion_lv, w,
								h);
						PopupWindowUtil.initPopup(popupWindow, context
								.getResources().getDrawable(
										R.drawable.camera_bg));
						popupWindow
								.showAsDropDown(linkage_selvalue_linearlayout,
										0, 0);

					}
				});
			}

		}.start();
	}

	/**
	 * 显示传感器类型条件
	 * 
	 * @param view
	 */
	public void showSensorCondition(View view) {
		// Only CO2 (44), smell (45), PM2.5 (43) and light (27) have a list here; each type keeps
		// its own index, so switching types does not mix the choices.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		new Thread() {
			@Override
			public void run() {
				if (sensorType == 44) {
					confitionAdapter = new LinkageConfitionAdapter(
							LinkageEditActivity.this, co2Conditions, co2Index);
					conditionssize = co2Conditions.length;
				} else if (sensorType == 45) {
					confitionAdapter = new LinkageConfitionAdapter(
							LinkageEditActivity.this, smellConditions,
							smellIndex);
					conditionssize = smellConditions.length;
				}else if (sensorType == 43) {
					confitionAdapter = new LinkageConfitionAdapter(
							LinkageEditActivity.this, pmConditions,
							pmIndex);
					conditionssize = pmConditions.length;
				}else if (sensorType == 27) {
					confitionAdapter = new LinkageConfitionAdapter(
							LinkageEditActivity.this, lightConditions,
							lightIndex);
					conditionssize = lightConditions.length;
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 设置列表中项的点击事件
						condition_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// The tapped row is stored in the index for the current
										// type and its text shown; rightAction later turns that
										// index into a factor and value.
										if (sensorType == 44) {
											co2Index = arg2;
											String condition = co2Conditions[arg2];
											linkage_selCondition_value
													.setText(condition);
										}  else if (sensorType == 45) {
											smellIndex = arg2;
											String condition = smellConditions[arg2];
											linkage_selCondition_value
													.setText(condition);
										}else if (sensorType == 43) {
											pmIndex = arg2;
											String condition = pmConditions[arg2];
											linkage_selCondition_value
													.setText(condition);
										}else if (sensorType == 27) {
											lightIndex = arg2;
											String condition = lightConditions[arg2];
											linkage_selCondition_value
													.setText(condition);
										}
										PopupWindowUtil.disPopup(popupWindow);
									}
								});
						condition_lv.setAdapter(confitionAdapter);
						int[] p = Constat.getScreenPixels(LinkageEditActivity.this);
						int sW = p[0];
						int sH = p[1];

						// The 255/480 width matches the width init() sets on the anchor layout.
						int w = sW * 255 / 480;
						// The popup is at most three rows high: five conditions still give 3 * 40
						// + 2 = 122 dp.
						if (conditionssize > 3) {
							conditionssize = 3;
						}
						int h = Constat.dip2px(LinkageEditActivity.this, (conditionssize * 40 + 2));

						int offsetX = sW * 180 / 480;
						int offsetY = sH * 530 / 800;
						popupWindow = new PopupWindow(linkage_conidtion_lv, w,
								h);
						PopupWindowUtil.initPopup(popupWindow, context
								.getResources().getDrawable(
										R.drawable.camera_bg));
						popupWindow.showAsDropDown(
								linkage_selCondition_linearlayout, 0, 0);

					}
				});
			}

		}.start();
	}

	/**
	 * 选择联动设备
	 * 
	 * @param view
	 */
	public void selDevice(View view) {
		// An action can only be chosen after a sensor, since the sensor type decides which field
		// pair the buttons edit.
		if (sensor == null) {
			LogUtil.e(TAG, "selDevice()-没有选择传感器设备");
			ToastUtil.showToast(context,
					R.string.linkage_noselect_sensor);
			return;
		}
		
		// The arm button always edits the arm fields. The disarm button edits the disarm fields
		// only for sensors outside the six environment types; for those six both buttons edit the
		// arm fields.
		if (view.getId() == R.id.arm_btn) {// 触发执行设备
			isAlarm = true;
		} else if (view.getId() == R.id.disArm_btn) {// 结束执行设备
			if (sensorType == 37 || sensorType == 38
					|| sensorType == 27 || sensorType == 43
					|| sensorType == 44|| sensorType == 45) {
				isAlarm = true;
			} else {
				isAlarm = false;
			}
		}

		new Thread() {
			@Override
			public void run() {
				// The picker is started with functionType 5, and the current choice for the
				// selected pair is sent as bindObject; the answer returns as a broadcast handled
				// by showDevice.
				Intent intent = new Intent(LinkageEditActivity.this,
						SelectDeviceActionActivity.class);
				intent.putExtra("functionType", 5);
				BindObject bindObject = new BindObject();
				if (isAlarm) {
					bindObject.setDeviceInfoNo(linkage.getArmDeviceIndex());
					bindObject.setOrder(linkage.getArmOrder());
					bindObject.setValue(linkage.getArmValue());
					bindObject.setDirection(linkage.getArmDirection());
					bindObject.setDelay(linkage.getAlarmTime());
				} else {
					bindObject.setDeviceInfoNo(linkage.getDisarmDeviceIndex());
					bindObject.setOrder(linkage.getDisarmOrder());
					bindObject.setValue(linkage.getDisarmValue());
					bindObject.setDirection(linkage.getDisarmDirection());
					bindObject.setDelay(linkage.getDisalarmTime());
				}

				// A null or empty order means nothing was chosen yet, and the picker is started
				// without bindObject.
				if (bindObject.getOrder() != null
						&& bindObject.getOrder().length() > 0) {
					intent.putExtra("bindObject", bindObject);
				}

				startActivity(intent);
			}
		}.start();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Looks up all views and DAOs, sizes the two condition anchors, and in edit mode fills the
	 * form from the stored linkage and its sensor. The DAOs are created first because the edit
	 * path queries them.
	 */
	private void init() {
		linkageDao = new LinkageDao(context);
		deviceInfoDao = new DeviceInfoDao(context);
		sceneDao = new SceneDao(context);
		security_include = (RelativeLayout) findViewById(R.id.security_include);
		security_include1 = (RelativeLayout) findViewById(R.id.security_include1);
		include2 = (RelativeLayout) findViewById(R.id.include2);
		include3 = (RelativeLayout) findViewById(R.id.include3);

		linkageName_et = (EditText) findViewById(R.id.linkageName_et);
		linkage_inputValue_et = (EditText) findViewById(R.id.linkage_inputValue_et);
		// The three popup content views are inflated once here and reused each time a popup is
		// built.
		linkage_conidtion_lv = LayoutInflater.from(context).inflate(
				R.layout.linkage_conidtion_lv, null);
		condition_lv = (ListView) linkage_conidtion_lv
				.findViewById(R.id.condition_lv);
		siglely = (LinearLayout) findViewById(R.id.siglely);
		between_linkage = (LinearLayout) findViewById(R.id.between_linkage);
		between_linkage_editone = (EditText) findViewById(R.id.between_linkage_editone);
		between_linkage_edittwo = (EditText) findViewById(R.id.between_linkage_edittwo);
		betweenlinkage_unit_tv = (TextView) findViewById(R.id.betweenlinkage_unit_tv);

		selSensorType_btn = (MyImageTextButton) findViewById(R.id.sensorType_btn);
		selSensor_btn = (MyImageTextButton) findViewById(R.id.sensor_btn);
		linkage_selvalue_linearlayout = ((LinearLayout) findViewById(R.id.linkage_selvalue_linearlayout));
		linkage_selValue = (ImageButton) findViewById(R.id.linkage_selValue);
		linkage_selValue_text = (TextView) findViewById(R.id.linkage_selValue_text);
		linkage_sensor_lv = LayoutInflater.from(context).inflate(
				R.layout.linkage_sensor_lv, null);
		sensor_lv = (ListView) linkage_sensor_lv.findViewById(R.id.sensor_lv);
		linkage_sensor_type_lv = LayoutInflater.from(context).inflate(
				R.layout.linkage_sensor_type_lv, null);
		sensorType_lv = (ListView) linkage_sensor_type_lv
				.findViewById(R.id.sensorType_lv);

		int[] p = Constat.getScreenPixels(this);
		int sW = p[0];

		// Anchor widths are fractions of the screen width, 176/480 and 255/480, for example 264
		// and 382 px on a 720 px screen, the same widths the condition popups use.
		int w = sW * 176 / 480;
		LinearLayout.LayoutParams linkage_selvalue_linearlayoutlp = new LinearLayout.LayoutParams(
				w, LinearLayout.LayoutParams.MATCH_PARENT);
		linkage_selvalue_linearlayout
				.setLayoutParams(linkage_selvalue_linearlayoutlp);

		linkage_selCondition_value = (TextView) findViewById(R.id.linkage_selCondition_value);
		linkage_selCondition_linearlayout = (LinearLayout) findViewById(R.id.linkage_selCondition_linearlayout);
		int ow = sW * 255 / 480;
		LinearLayout.LayoutParams linkage_selCondition_linearlayoutlp = new LinearLayout.LayoutParams(
				ow, LinearLayout.LayoutParams.MATCH_PARENT);
		linkage_selCondition_linearlayout
				.setLayoutParams(linkage_selCondition_linearlayoutlp);

		selectedDeviceName_tv = (TextView) findViewById(R.id.deviceName_tv);
		selectedDeviceAction_tv = (TextView) findViewById(R.id.deviceAction_tv);
		selectedDeviceDelay_tv = (TextView) findViewById(R.id.device_arm_delay_tv);
		selectedDeviceName_tv2 = (TextView) findViewById(R.id.deviceName_tv2);
		selectedDeviceAction_tv2 = (TextView) findViewById(R.id.deviceAction_tv2);
		selectedDeviceDelay_tv2 = (TextView) findViewById(R.id.device_disarm_delay_tv);
		linkage_unit_tv = (TextView) findViewById(R.id.linkage_unit_tv);
		linkage_action_title = (TextView) findViewById(R.id.linkage_action_title);
		linkage_collection_view = findViewById(R.id.linkage_collection_view);

		// initSensorTypeMap runs before the edit path because initSensorType reads sensorIndexMap.
		initTitle();
		initSensorTypeMap();
		if (isEdit) {
			try {
				// A missing linkage or sensor ends the screen with a fail toast instead of showing
				// a half-empty edit form.
				linkage = linkageDao.selLinkageByLinkageNo(linkageNo);
				if (linkage == null) {
					ToastUtil.showToast(context, R.string.fail);
					finish();
					return;
				}
				sensor = deviceInfoDao
						.selectDeviceInfoByDeviceInfoNo(linkage
										.getDeviceInfoNo());
				if (sensor == null) {
					ToastUtil.showToast(context, R.string.fail);
					finish();
					return;
				}
				sensorType = sensor.getDeviceType();// 传感器类型
				
				// The factor text set here is replaced by the conditionsArr label when
				// initCollectionSensor runs for temperature or humidity.
				if (linkage!=null) {
					int LinkageFactor = linkage.getLinkageFactor();
					if (LinkageFactor==4) {
						linkage_selValue_text
						.setText("大于");
					}else if(LinkageFactor==5){
						linkage_selValue_text
						.setText("等于");
					}else if(LinkageFactor==6){
						linkage_selValue_text
						.setText("小于");
					}else if(LinkageFactor==7){
						linkage_selValue_text
						.setText("介于");
					}
					
				}
				
				
				initName();
				initSensorType();
				initSensor();
				
				// initArm forces the first row panel visible and hides the value panels, so each
				// branch calls it before setting its own visibilities, which give the final
				// layout.
				if (sensorType == 18 || sensorType == 60 || sensorType == 42) {
					initArm();
					//安防设备联动显示
					security_include.setVisibility(View.VISIBLE);
					security_include1.setVisibility(View.GONE);
					linkage_collection_view.setVisibility(View.GONE);
					include2.setVisibility(View.GONE);
					include3.setVisibility(View.GONE);
				} else if (sensorType == 40 || sensorType == 41) {
					initArm();
					//门磁设备联动显示
					security_include.setVisibility(View.VISIBLE);
					security_include1.setVisibility(View.VISIBLE);
					include2.setVisibility(View.GONE);
					include3.setVisibility(View.GONE);
					linkage_collection_view.setVisibility(View.GONE);
					linkage_action_title
							.setText(R.string.linkage_disalarm_);
				}else if (sensorType == 37 || sensorType == 38) {
					// For temperature and humidity, initCollectionSensor runs first to set
					// conditionIndex and fill the value fields.
					initCollectionSensor();
					initArm();
					//环境传感器联动显示(温湿度)
					security_include.setVisibility(View.GONE);
					security_include1.setVisibility(View.VISIBLE);
					include3.setVisibility(View.GONE);
					include2.setVisibility(View.VISIBLE);
					linkage_collection_view.setVisibility(View.VISIBLE);
					linkage_action_title
					.setText(R.string.linkage_triggering_action);
				}else if (sensorType == 44||sensorType == 45||sensorType == 27||sensorType == 43) {
					initArm();
					//环境传感器联动显示(光照co2pm2.5)
					security_include.setVisibility(View.GONE);
					security_include1.setVisibility(View.VISIBLE);
					include3.setVisibility(View.VISIBLE);
					include2.setVisibility(View.GONE);
					linkage_collection_view.setVisibility(View.VISIBLE);
					linkage_action_title
					.setText(R.string.linkage_triggering_action);
					// initCondition sets the preset index and label only if the stored factor and
					// value match one of the presets.
					initCondition();
				}
				// The second row is filled for every type: from the disarm fields for security and
				// door sensors, from the arm fields otherwise.
				initDisArm();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// In add mode only the first action panel shows until a sensor type is chosen.
			linkage_collection_view.setVisibility(View.GONE);
			security_include.setVisibility(View.VISIBLE);
			include2.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps a stored factor and value back to a preset row, the reverse of rightAction; a pair that
	 * matches no preset leaves the index at -1.
	 */
	private void initCondition() {
		if (sensorType == 44) {
			if (linkage.getLinkageFactor() == 4
					&& linkage.getLinkageValue() == 180) {
				co2Index = 0;
				String condition = co2Conditions[co2Index];
				linkage_selCondition_value.setText(condition);
			}

		}
		if (sensorType == 45) {
			if (linkage.getLinkageFactor() == 6
					&& linkage.getLinkageValue() == 70) {
				smellIndex = 0;
				String condition = smellConditions[smellIndex];
				linkage_selCondition_value.setText(condition);
			}
		}
		if (sensorType == 27) {
			if (linkage.getLinkageFactor() == 4
					&& linkage.getLinkageValue() == 300) {
				lightIndex = 0;
				String condition = lightConditions[lightIndex];
				linkage_selCondition_value.setText(condition);
			}
			// The between row for light also needs the upper bound 300 in the disalarm time field.
			if (linkage.getLinkageFactor() == 7
					&& linkage.getLinkageValue() == 20&& linkage.getDisalarmTime() == 300) {
				lightIndex = 1;
				String condition = lightConditions[lightIndex];
				linkage_selCondition_value.setText(condition);
			}
			if (linkage.getLinkageFactor() == 6
					&& linkage.getLinkageValue() == 20) {
				lightIndex = 2;
				String condition = lightConditions[lightIndex];
				linkage_selCondition_value.setText(condition);
			}
		}
		if (sensorType == 43) {
			if (linkage.getLinkageFactor() == 7
					&& linkage.getLinkageValue() == 100&& linkage.getDisalarmTime() == 150) {
				pmIndex = 0;
				String condition = pmConditions[pmIndex];
				linkage_selCondition_value.setText(condition);
			}
			if (linkage.getLinkageFactor() == 7
					&& linkage.getLinkageValue() == 150&& linkage.getDisalarmTime() == 200) {
				pmIndex = 1;
				String condition = pmConditions[pmIndex];
				linkage_selCondition_value.setText(condition);
			}
			if (linkage.getLinkageFactor() == 4
					&& linkage.getLinkageValue() == 200) {
				pmIndex = 2;
				String condition = pmConditions[pmIndex];
				linkage_selCondition_value.setText(condition);
			}
		}
	
	}

	/**
	 * Positions 0 to 10 in the type list map to device types; a new type needs an entry in both
	 * maps and in the panel branches.
	 */
	private void initSensorTypeMap() {
		sensorTypeMap = new HashMap<Integer, Integer>();
		sensorIndexMap = new HashMap<Integer, Integer>();
		sensorTypeMap.put(0, 37);
		sensorTypeMap.put(1, 38);
		sensorTypeMap.put(2, 44);
		sensorTypeMap.put(3, 45);
		sensorTypeMap.put(4, 43);
		sensorTypeMap.put(5, 27);
		sensorTypeMap.put(6, 40);
		sensorTypeMap.put(7, 41);
		sensorTypeMap.put(8, 18);
		sensorTypeMap.put(9, 60);
		sensorTypeMap.put(10, 42);
		
		sensorIndexMap.put(37, 0);
		sensorIndexMap.put(38, 1);
		sensorIndexMap.put(44, 2);
		sensorIndexMap.put(45, 3);
		sensorIndexMap.put(43, 4);
		sensorIndexMap.put(27, 5);
		sensorIndexMap.put(40, 6);
		sensorIndexMap.put(41, 7);
		sensorIndexMap.put(18, 8);
		sensorIndexMap.put(60, 9);
		sensorIndexMap.put(42, 10);
	}
	
	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(isEdit ? R.string.linkage_edit : R.string.linkage_add);
	}

	/**
	 * Puts the stored name in the field with the cursor at its end.
	 */
	private void initName() {
		if (linkage != null) {
			String linkageName = linkage.getLinkageName();
			linkageName_et.setText(linkageName);
			if (linkageName != null) {
				linkageName_et.setSelection(linkageName.length());
			}
		}
	}

	/**
	 * Uses sensorIndexMap to find the sensor type's row in the sensor_type string array for the
	 * button label.
	 */
	private void initSensorType() {
		if (sensor != null) {
			String[] sensorTypesArr = context.getResources().getStringArray(
					R.array.sensor_type);
			LogUtil.d(TAG, "initSensorType()-sensorType["+sensorType+"]");
			String type = sensorTypesArr[sensorIndexMap.get(sensorType)];
			selSensorType_btn.setText(type);
		}
	}

	private void initSensor() {
		if (sensor != null) {
			selSensor_btn.setText(sensor.getDeviceName());
		}
	}

	/**
	 * 根据对应传感器类型显示对应的单位
	 */
	private void initCollectionSensorUnit() {
		// Types not listed keep whatever unit text the labels had before.
		switch (sensorType) {
		case 37:// 温度传感器
			linkage_unit_tv.setText("℃");
			betweenlinkage_unit_tv.setText("℃");
			break;
		case 38:// 湿度传感器
			linkage_unit_tv.setText("%");
			betweenlinkage_unit_tv.setText("%");
			break;
		case 39:// 照度传感器
			linkage_unit_tv.setText("");
			betweenlinkage_unit_tv.setText("");
			break;
		default:
			break;
		}
		
	}

	/**
	 * Reads a stored temperature or humidity condition back into the form: factors 4, 5, 6 and 7
	 * become rows 0 to 3, and values stored in hundredths are shown with two decimals.
	 */
	private void initCollectionSensor() {
		if (sensor != null) {
			
			initCollectionSensorUnit();
			
			int value = linkage.getLinkageValue();
			int value1 = linkage.getDisalarmTime();
			int linkagefactor = linkage.getLinkageFactor();
			if (linkagefactor ==4) {
				conditionIndex = 0;
			}
			if (linkagefactor ==5) {
				conditionIndex = 1;
			}
			if (linkagefactor ==6) {
				conditionIndex = 2;
			}
			if (linkagefactor ==7) {
				conditionIndex = 3;
			}
			// Each value passes through its hex string and StringUtil.hexString2int before
			// formatting.
			value = StringUtil.hexString2int(Integer.toHexString(value));
			value1 = StringUtil.hexString2int(Integer.toHexString(value1));
			
			String valueStr = value +"";
			String valueStr1 = value1 +"";
			switch (sensor.getDeviceType()) {
			case 37:// 温度传感器
				// For example 2350 becomes 23.50 and 705 becomes 7.05; the remainder is padded to
				// two digits.
				valueStr = (value / 100) + "."
						+ String.format(Locale.US, "%02d", Math.abs(value % 100));
				valueStr1 = (value1 / 100) + "."
						+ String.format(Locale.US, "%02d", Math.abs(value1 % 100));
				break;
			case 38:// 湿度传感器
				valueStr = (value / 100) + "."
						+ String.format(Locale.US, "%02d", Math.abs(value % 100));
				valueStr1 = (value1 / 100) + "."
						+ String.format(Locale.US, "%02d", Math.abs(value1 % 100));
				break;
			case 39:// 照度传感器 照度=10的（照度值数据-1）/ 10000次方
				valueStr = Math.pow(10, (value - 1) / 10000) + "";
				break;
			default:
				break;
			
			}
			// Factors 4 to 6 fill the single value input; factor 7 fills the range inputs with the
			// lower bound and the upper bound kept in the disalarm time field.
			if (linkagefactor ==4||linkagefactor ==5||linkagefactor ==6) {
				linkage_inputValue_et.setText(valueStr);
				between_linkage.setVisibility(View.GONE);
				siglely.setVisibility(View.VISIBLE);
			}else if (linkagefactor ==7) {
				between_linkage_editone.setText(valueStr);
				between_linkage_edittwo.setText(valueStr1);
				siglely.setVisibility(View.GONE);
				between_linkage.setVisibility(View.VISIBLE);
			}
			if (linkage!=null) {
				int linkageFactor = linkage.getLinkageFactor();
				try {
					String condition = "";
					if (linkageFactor==4) {
						condition = conditionsArr[0];
					}
					if (linkageFactor==5) {
						condition = conditionsArr[1];
					}
					if (linkageFactor==6) {
						condition = conditionsArr[2];
					}
					if (linkageFactor==7) {
						condition = conditionsArr[3];
					}
					linkage_selValue_text.setText(condition);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	/**
	 * Shows the arm pair in the first action row. The order 020000 marks a scene, looked up by
	 * number in the scene table; any other order is a device whose action name comes from
	 * DeviceTool.getOrderName.
	 */
	private void initArm() {
		if (linkage != null) {
			security_include.setVisibility(View.VISIBLE);
			include2.setVisibility(View.GONE);
			linkage_collection_view.setVisibility(View.GONE);
			
			
			int armDeviceIndex = linkage.getArmDeviceIndex();
			String armOrder = linkage.getArmOrder();
			if (armOrder.equals("020000")) {
				try {
					Scene scene = sceneDao
							.selSceneBySceneNo(armDeviceIndex);
					selectedDeviceName_tv.setText(scene.getSceneName()
							+ "(" + context.getString(R.string.scene) + ")");
					selectedDeviceAction_tv
							.setText(R.string.linkage_none);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DeviceInfo device = deviceInfoDao
						.selectDeviceInfoByDeviceInfoNo(armDeviceIndex);
				if (device != null) {
					// For a device of type 0xFFFF on endpoint 2 only the displayed action uses the
					// order 010018; the order stored in the linkage is not changed.
					if (device.getDeviceType() == 0xFFFF
							&& device.getEndPoint() == 2) {
						armOrder = "010018";
					}
					selectedDeviceName_tv.setText(device
							.getDeviceName());
					selectedDeviceAction_tv
							.setText(DeviceTool
									.getOrderName(
											context,
											armOrder,
											device.getDeviceType(),
											linkage.getArmValue()));
					// A delay of 0 or less is shown as 无 (none).
					if (linkage.getAlarmTime() > 0) {
						selectedDeviceDelay_tv
								.setText(linkage.getAlarmTime() + "");
					} else {
						selectedDeviceDelay_tv.setText("无");
					}
				}
			}
		}
	}

	/**
	 * Fills the second action row from the disarm pair for security and door sensors and from the
	 * arm pair for every other sensor, matching where selDevice and showDevice store the action.
	 */
	private void initDisArm() {
		if (linkage != null) {
			if (isSecrutiySensor() == 0) {
				int disarmDeviceIndex = linkage.getDisarmDeviceIndex();
				String disarmOrder = linkage.getDisarmOrder();
				if (disarmOrder.equals("020000")) {
					try {
						Scene scene = sceneDao
								.selSceneBySceneNo(disarmDeviceIndex);
						selectedDeviceName_tv2.setText(scene.getSceneName()
								+ "(" + context.getString(R.string.scene) + ")");
						selectedDeviceAction_tv2
								.setText(R.string.linkage_none);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					DeviceInfo device = deviceInfoDao
							.selectDeviceInfoByDeviceInfoNo(disarmDeviceIndex);
					if (device != null) {
						if (device.getDeviceType() == 0xFFFF
								&& device.getEndPoint() == 2) {
							disarmOrder = "010018";
						}
						selectedDeviceName_tv2.setText(device
								.getDeviceName());
						selectedDeviceAction_tv2
								.setText(DeviceTool
										.getOrderName(
												context,
												disarmOrder,
												device.getDeviceType(),
												linkage.getDisarmValue()));
						if (linkage.getDisalarmTime() > 0) {
							selectedDeviceDelay_tv2
									.setText(linkage.getDisalarmTime() + "");
						} else {
							selectedDeviceDelay_tv2.setText("无");
						}
					}
				}
			} else {
				int armDeviceIndex = linkage.getArmDeviceIndex();
				String armOrder = linkage.getArmOrder();
				if (armOrder.equals("020000")) {
					try {
						Scene scene = sceneDao
								.selSceneBySceneNo(armDeviceIndex);
						selectedDeviceName_tv2.setText(scene.getSceneName()
								+ "(" + context.getString(R.string.scene) + ")");
						selectedDeviceAction_tv2
								.setText(R.string.linkage_none);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					DeviceInfo device = deviceInfoDao
							.selectDeviceInfoByDeviceInfoNo(armDeviceIndex);
					if (device != null) {
						if (device.getDeviceType() == 0xFFFF
								&& device.getEndPoint() == 2) {
							armOrder = "010018";
						}
						selectedDeviceName_tv2.setText(device
								.getDeviceName());
						selectedDeviceAction_tv2
								.setText(DeviceTool
										.getOrderName(
												context,
												armOrder,
												device.getDeviceType(),
												linkage.getArmValue()));
						if (linkage.getAlarmTime() > 0) {
							selectedDeviceDelay_tv2
									.setText(linkage.getAlarmTime() + "");
						} else {
							selectedDeviceDelay_tv2.setText("无");
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the action that came back from the picker in the pair chosen by isAlarm, then looks
	 * up its name on a background task and shows it in the matching row.
	 */
	private void showDevice(final int no, final String order, final int value,
			final int direction, final int delayTime) {
		LogUtil.d(TAG, "onReceive()-deviceInfoNo[" + no + "],order[" + order
				+ "],value[" + value + "],direction[" + direction + "]");
		if (isAlarm) {
			// Order 010008 on a device of type 8 is replaced by the device at the same address
			// with endpoint 2, order 010007 and value 1. If either device is not found, the pair
			// keeps its old device, order and value, while direction and delay are still updated.
			if ("010008".equals(order)) {
				DeviceInfo device = deviceInfoDao
						.selectDeviceInfoByDeviceInfoNo(no);
				if (device != null) {
					int deviceType = device.getDeviceType();
					if (deviceType == 8) {
						DeviceInfo temp = deviceInfoDao
								.selDeviceByAddressAndEndPoint(
										device.getExtAddr(), 2);
						if (temp != null) {
							int deviceNo = temp.getDeviceInfoNo();
							linkage.setArmDeviceIndex(deviceNo);
							linkage.setArmOrder("010007");
							linkage.setArmValue(1);
						}
					} else {
						linkage.setArmDeviceIndex(no);
						linkage.setArmOrder(order);
						linkage.setArmValue(value);
					}
				}

			} else {
				linkage.setArmDeviceIndex(no);
				linkage.setArmOrder(order);
				linkage.setArmValue(value);
			}
			// Direction and delay are written whatever the branch above did.
			linkage.setArmDirection(direction);
			linkage.setAlarmTime(delayTime);
		} else {
			if ("010008".equals(order)) {
				DeviceInfo device = deviceInfoDao
						.selectDeviceInfoByDeviceInfoNo(no);
				if (device != null) {
					int deviceType = device.getDeviceType();
					if (deviceType == 8) {
						DeviceInfo temp = deviceInfoDao
								.selDeviceByAddressAndEndPoint(
										device.getExtAddr(), 2);
						if (temp != null) {
							int deviceNo = temp.getDeviceInfoNo();
							linkage.setDisarmDeviceIndex(deviceNo);
							linkage.setDisarmOrder("010007");
							linkage.setDisarmValue(1);
						}
					} else {
						linkage.setDisarmDeviceIndex(no);
						linkage.setDisarmOrder(order);
						linkage.setDisarmValue(value);
					}
				}

			} else {
				linkage.setDisarmDeviceIndex(no);
				linkage.setDisarmOrder(order);
				linkage.setDisarmValue(value);
			}
			linkage.setDisarmDirection(direction);
			linkage.setDisalarmTime(delayTime);
		}

		// The name lookup runs in doInBackground and the views are set in onPostExecute on the UI
		// thread.
		new AsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... params) {
				String name = null;
				String action = null;
				if (order != null) {
					if (order.equals("020000")) {
						Scene scene = null;
						try {
							scene = sceneDao.selSceneBySceneNo(no);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (scene != null) {
							name = scene.getSceneName()
									+ "("
									+ context
											.getString(R.string.scene) + ")";
							action = context.getString(R.string.linkage_none);
						}
					} else {
						DeviceInfo device = deviceInfoDao
								.selectDeviceInfoByDeviceInfoNo(no);
						if (device != null) {
							name = device.getDeviceName();
							action = DeviceTool.getOrderName(context, order,
									device.getDeviceType(), value);

						}
					}
				}
				LogUtil.d(TAG, "name[" + name + "],action[" + action + "]");
				// A scene or device that cannot be found is shown as --.
				if (name == null) {
					name = "--";
				}
				String[] rs = new String[3];
				rs[0] = name;
				rs[1] = action;
				// The delay travels as a string so onPostExecute can parse it back.
				rs[2] = delayTime + "";
				return rs;
			}

			@Override
			protected void onPostExecute(String[] result) {
				// Only an arm action of a security or door sensor goes to the first row;
				// everything else, including arm actions of environment sensors, goes to the
				// second row, the same rows initArm and initDisArm fill.
				if(isAlarm && isSecrutiySensor() == 0){
					selectedDeviceName_tv.setText(String.valueOf(result[0]));
					selectedDeviceAction_tv.setText(String.valueOf(result[1]));
					if (result[2] == null || "".endsWith(result[2])) {
						return;
					}
					try {
						// A delay above 0 is shown as the number, otherwise as 无.
						int time = Integer.parseInt(result[2]);
						if (time > 0) {
							selectedDeviceDelay_tv.setText(result[2]);	
						} else {
							selectedDeviceDelay_tv.setText("无");
						}
					} catch (Exception e) {
						selectedDeviceDelay_tv.setText("无");
						e.printStackTrace();
					}
				}else{
					selectedDeviceName_tv2.setText(String.valueOf(result[0]));
					selectedDeviceAction_tv2.setText(String.valueOf(result[1]));
					if (result[2] == null || "".endsWith(result[2])) {
						return;
					}
					try {
						int time = Integer.parseInt(result[2]);
						if (time > 0) {
							selectedDeviceDelay_tv2.setText(result[2]);
						} else {
							selectedDeviceDelay_tv2.setText("无");
						}
					} catch (Exception e) {
						selectedDeviceDelay_tv2.setText(result[2] + "无");
						e.printStackTrace();
					}
				}

				
			}
		}.execute();

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, removes callbacks still queued on mHandler, then clears the
		// references held by the activity.
		super.onDestroy();
		// 反注册广播
		BroadcastUtil.unregisterBroadcast(receiver, context);

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		TAG = null;
		linkageDao = null;
		linkageDao = null;
		sceneDao = null;
		linkage = null;
		sensor = null;
		sensorAdapter = null;
		confitionAdapter = null;
		tableManageAction = null;
		progDialog = null;
		popupWindow = null;
		security_include = null;
		include2 = null;

		linkageName_et = null;
		linkage_inputValue_et = null;

		selSensorType_btn = null;
		selSensor_btn = null;
		linkage_selValue = null;

		selectedDeviceName_tv = null;
		selectedDeviceAction_tv = null;
		selectedDeviceName_tv2 = null;
		selectedDeviceAction_tv2 = null;

		linkage_unit_tv = null;
		linkage_action_title = null;
		linkage_collection_view = null;

		conditionsArr = null;
		System.gc();
	}

	/**
	 * 联动设备是门磁还是安防
	 * 
	 * @return 1-需要收集和控制设备, 0-只需要控制设备, -1-未选择传感器
	 */
	private byte isSecrutiySensor() {
		// Types 40, 41, 42, 60 and 18 give 0, any other type 1, and no sensor -1; every caller
		// compares with 0, so -1 takes the same path as 1.
		byte temp = -1;
		if (sensor != null) {
			int type = sensor.getDeviceType();
			if (type == 40 || type == 41 || type == 42 || type == 60 || type==18) {
				temp = 0;
			} else {
				temp = 1;
			}
		}
		return temp;
	}

}
