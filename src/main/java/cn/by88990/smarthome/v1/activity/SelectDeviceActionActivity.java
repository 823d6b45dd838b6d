/*
 * Lets the user pick device actions to bind in one of five modes set by the functionType extra: 1
 * scene, 2 and 3 feedback, 4 timer, 5 linkage. onCreate reads the extras for the mode, registers
 * MyReceiver and fills the device list. Row clicks, the row buttons (switchAction, chefang,
 * shefang, turn) and the DimingListener slider record choices in bindObject_map, keyed by device
 * number, and also leave the latest choice in the order, value and bindedNo fields. Outside scene
 * mode these handlers clear the map before adding, so they keep a single choice. confirmEvent
 * passes the choice on from a worker thread to BindAction, SceneBindAction, TableManageAction or a
 * linkage broadcast. MyReceiver finishes the deferred scene flow and stores actions reported by
 * the sub-activities.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.DeviceTypeAdapter;
import cn.by88990.smarthome.v1.adapter.SceneBindAdapter;
import cn.by88990.smarthome.v1.adapter.SelecetDeviceActionAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.backgroundmusic.SelectBGMusicActionActivity;
import cn.by88990.smarthome.v1.bo.BindObject;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BindAction;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DeviceAction;
import cn.by88990.smarthome.v1.core.SceneBindAction;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择设备动作界面,包括类型下拉列表,设备列表,确定按钮
 */
public class SelectDeviceActionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Background layouts looked up in onResume, one for each id in layouts, each handed to
	 * SkinSettingManager so the current skin is applied.
	 */
	private LinearLayout[] layout;
	private int[] layouts = new int[] { R.id.background_ll };
	private String TAG = "SelectDeviceActionActivity";
	/**
	 * Dropdown index of the device type now listed, or -1 before the popup first closes after a
	 * pick. selDeviceTypeEvent compares a new pick with it to skip reloading the same type, and to
	 * swap the device adapter back in after the scene list at index 7.
	 */
	private int cDeviceType = -1;
	private Scene scene;
	/**
	 * Binding mode: 1 scene, 2 or 3 feedback, 4 timer, 5 linkage. It is static, so it holds the
	 * value from the most recent onCreate, and every instance sees that value.
	 */
	private static int functionType = 2;
	/**
	 * Only the value 2 is tested, in initList, where it selects the curtain-panel device query for
	 * mode 2.
	 */
	private static int panelType = -1;
	private MyReceiver receiver;
	/**
	 * bindedNo and value hold the device number and value of the latest choice, and they are what
	 * confirmEvent sends in feedback, timer and linkage modes. deviceInfoNo is the panel device
	 * taken from the intent in feedback mode.
	 */
	private int bindedNo, deviceInfoNo, value;
	private Map<Integer, BindObject> bindObject_map;// 记录已选择项
	/**
	 * Command code of the latest choice, or the one preloaded from the crontab or the linkage
	 * object in onCreate. In timer mode confirmEvent refuses to continue while it is null.
	 */
	private String order;
	private Context context;
	/**
	 * Main-thread handler; every worker thread in this class posts adapter refreshes, checkbox
	 * resets, popup dismissal and toasts through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Created in onCreate for feedback and timer modes, and recreated by confirmEvent when missing
	 * in timer mode; its receiver is released in releaseResource and onDestroy.
	 */
	private BindAction bindAction;
	private SceneBindAction sceneBindAction;
	/**
	 * Progress dialog that confirmEvent shows for every mode except linkage; it is dismissed by
	 * the error paths, by toast() and by MyReceiver.
	 */
	private Dialog progDialog;
	private SelecetDeviceActionAdapter selecetDeviceActionAdapter;
	/**
	 * Adapter for the scene list shown at dropdown position 7 outside scene mode; type-13 rows
	 * refresh this adapter instead of the device adapter.
	 */
	private SceneBindAdapter sceneAdapter;
	/**
	 * Type dropdown created by selDeviceTypeEvent and closed on the main thread once the list has
	 * been reloaded.
	 */
	private PopupWindow popupWindow;
	/**
	 * Timer being edited in mode 4. onItemClick writes the picked device index into it before
	 * handing it to a sub-activity, and confirmEvent sets its order, index and value before
	 * bindTM.
	 */
	private Crontab crontab;
	private int keyNo;// 当绑定开关时，用于遍历绑定设备的那一路开关
	private int keyAction;// 当绑定开关时,用于区分绑定开关的离开和点击动作
	private SkinSettingManager mSettingManager;
	/**
	 * Colour values per RGB device number, filled by flag-119 broadcasts and passed with the map
	 * to SceneBindAction.bind. It stays null until the first such broadcast arrives.
	 */
	private SparseArray<float[]> hslArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hm_device_remote_seldevice_layout);
		LogUtil.d(TAG, "onCreate()");
		context = this;
		if (receiver != null) {// Broadcast监听不能忘记释放
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context, Constat.selectdeviceaction_action);

		cDeviceType = -1;// 防止类型未被选择时类型没有重置
		if (bindObject_map != null) {
			bindObject_map.clear();
		} else {
			bindObject_map = new HashMap<Integer, BindObject>();
		}
		Intent intent = getIntent();
		// A missing extra gives -1, which matches no mode: initList then uses the remote query and
		// confirmEvent only dismisses the dialog.
		functionType = intent.getIntExtra("functionType", -1);
		panelType = intent.getIntExtra("panelType", -1);// 判断是否是窗帘面板
		progDialog = MyDialog.getMyDialog(context);
		if (functionType == 1) {// 情景
			scene = (Scene) intent.getSerializableExtra("scene");
			LogUtil.d(TAG, "onCreate()-scene=" + scene);
			sceneBindAction = new SceneBindAction(context);
		} else if (functionType == 2 || functionType == 3) {// 反馈
			// Feedback: the panel device, key number and key action are not used for selection;
			// they are passed to sub-activities and to bindZCL.
			deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
			keyNo = intent.getIntExtra("keyNo", -1);
			keyAction = intent.getIntExtra("keyAction", -1);
			LogUtil.d(TAG, "onCreate()-deviceInfoNo=" + deviceInfoNo + ",keyNo=" + keyNo + ",keyAction=" + keyAction);
			bindAction = new BindAction(this, progDialog, deviceInfoNo, functionType);
		} else if (functionType == 4) {// 定时
			// Timer: the crontab extra must be present, because its order, device index and value
			// preload the latest choice here.
			crontab = (Crontab) intent.getSerializableExtra("crontab");
			LogUtil.d(TAG, "onCreate()-rontab=" + crontab);
			order = crontab.getOrder();
			bindedNo = crontab.getDeviceIndex();
			value = crontab.getValue();
			bindAction = new BindAction(this, progDialog, deviceInfoNo, functionType);
		} else if (functionType == 5) {// 联动
			// Linkage: an existing binding with a non-empty order preselects its device, seeds
			// order, value and bindedNo, and puts its stored delay in the delay field.
			BindObject bindObject = (BindObject) intent.getSerializableExtra("bindObject");
			if (bindObject != null && bindObject.getOrder() != null && bindObject.getOrder().length() > 0) {
				bindObject_map.put(bindObject.getDeviceInfoNo(), bindObject);
				order = bindObject.getOrder();
				value = bindObject.getValue();
				bindedNo = bindObject.getDeviceInfoNo();
				EditText delayTime_linkage_delay = (EditText) findViewById(R.id.delayTime_et);
				delayTime_linkage_delay.setText(bindObject.getDelay() + "");
			}
		}
		initTitleView();
		TextView type_tv = (TextView) findViewById(R.id.selDeviceType_btn);
		// The button label starts at entry 0 of the general type array, the all-devices list that
		// initList loads.
		type_tv.setText(context.getResources().getStringArray(R.array.deviceTypes)[0]);
		initList();// 默认初始显示所有类型
		LinearLayout delayTime_ll = (LinearLayout) findViewById(R.id.delayTime_ll);
		// Only scene and linkage confirmations read the delay field, so it is hidden in the other
		// modes.
		if (functionType == 1 || functionType == 5) {
			delayTime_ll.setVisibility(View.VISIBLE);
		} else {
			delayTime_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row carries "deviceNo|position#type" in its content description; the position
		// argument of this method is used only for scene rows.
		String des = (String) view.getContentDescription();
		int[] desArr = parseTag(des);
		int no = desArr[0];
		int pos = desArr[1];
		int type = desArr[2];
		LogUtil.d(TAG, "onItemClick()-des= " + des + ",no=" + no + ",pos=" + pos + ",type=" + type);
		if (bindObject_map.containsKey(no)) {// 再次选择则取消选择
			bindObject_map.remove(no);
			// Type 13 marks a row of the scene list, which has its own adapter.
			if (type != 13) {
				selecetDeviceActionAdapter.setBindObjectMap(bindObject_map);
				selecetDeviceActionAdapter.notifyDataSetChanged();
			} else {
				sceneAdapter.setBindObjectMap(bindObject_map);
				sceneAdapter.notifyDataSetChanged();
			}
		} else {
			bindedNo = no;
			// Types 5, 6 and 31 open an action-picking sub-activity, 32 does so only in scene
			// mode, and 13 selects a scene directly. Background music (272) takes the next branch,
			// and any other type just repaints the list.
			if (type == 5 || type == 6 || type == 31 || (type == 32 && functionType == 1)
					|| type == 13) {// rgb只绑定于情景
				if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
					bindObject_map.clear();
				}
				if (type == 13) {
					// A scene row is bound with the fixed order 020000 and its list position;
					// outside scene mode it replaces any earlier choice, because the map was
					// cleared just above.
					BindObject bindObject = new BindObject();
					bindObject.setDeviceInfoNo(no);
					bindObject.setPosition(position);
					bindObject.setOrder("020000");
					order = "020000";
					bindObject_map.put(no, bindObject);
					sceneAdapter.setBindObjectMap(bindObject_map);
					sceneAdapter.notifyDataSetChanged();
				} else {
					// 判断选择的设备是否在线
					if (type != 32 && type != 272) {
						DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
						int result = deviceStatusDao.selectIrDeviceStatus(no);
						if (result == 0) {
							ToastUtil.show(context, R.string.device_offLine_error, 1);
							return;
						}
					}
					// Each sub-activity receives the device number under its own key, and the
					// scene number as well in scene mode.
					Intent intent = new Intent();
					if (type == 5) {
						intent.setClass(context, SelectAirActionActivity.class);
						intent.putExtra("airNo", no);
						if (functionType == 1) {
							intent.putExtra("sceneNo", scene.getSceneNo());
						}
					} else if (type == 272) {
						intent.setClass(context, SelectBGMusicActionActivity.class);
						intent.putExtra("bgmNo", no);
						if (functionType == 1) {
							intent.putExtra("sceneNo", scene.getSceneNo());
						}
					} else if (type == 6) {
						intent.setClass(context, SelectTvActionActivity.class);
						intent.putExtra("tvNo", no);
						if (functionType == 1) {
							intent.putExtra("sceneNo", scene.getSceneNo());
						}
					} else if (type == 31) {
						intent.setClass(context, SelectSTBActionActivity.class);
						intent.putExtra("stbNo", no);
						if (functionType == 1) {
							intent.putExtra("sceneNo", scene.getSceneNo());
						}
						LogUtil.d(TAG, "onItemClick()-机顶盒");
					} else if (type == 32 && functionType == 1) {// rgb的选择动作
						// RGB in scene mode needs isDeviceOnline to return 0 and the device not
						// already bound to this scene; otherwise the method returns with a toast.
						if (new BoYunAction().isDeviceOnline(no, context) != 0) {// 非上线
							ToastUtil.show(context, R.string.device_offLine_error, 1);
							return;
						}
						if (isSelRepeatDevice_SceneBind(scene.getSceneNo(), no)) {// 是否重复选择了设备
							ToastUtil.show(context, mHandler, R.string.device_has_binded, 1);
							LogUtil.e(TAG, "switchAction()-情景[" + scene.getSceneNo() + "]已经选择了该设备[" + deviceInfoNo + "]");
							return;
						}
						intent.setClass(context, NewSelectRgbActionActivity.class);
						intent.putExtra("deviceInfoNo", no);
						intent.putExtra("sceneNo", scene.getSceneNo());
					}
					// The feedback or timer context is added for whichever sub-activity was
					// chosen; in timer mode the crontab already holds the picked device index.
					if (functionType == 2 || functionType == 3) {// 反馈
						intent.putExtra("deviceInfoNo", deviceInfoNo);
						intent.putExtra("keyAction", keyAction);
						intent.putExtra("keyNo", keyNo);
					} else if (functionType == 4) {// 定时
						crontab.setDeviceIndex(no);// 把绑定的设备编号放进去
						intent.putExtra("crontab", crontab);
					}
					intent.putExtra("functionType", functionType);
					startActivity(intent);
				}
			} else if (type == 272) {// 选择背景音乐
				// Background music is not covered by the first condition, so it lands here. In
				// scene mode a device already bound to the scene is refused with a toast.
				bindedNo = no;
				Intent intent = new Intent();
				if (type == 272) {
					if (functionType == 1 && isSelRepeatDevice_SceneBind(scene.getSceneNo(), no)) {// 是否重复选择了设备
						ToastUtil.show(context, mHandler, R.string.device_has_binded, 1);
						LogUtil.e(TAG, "switchAction()-情景[" + scene.getSceneNo() + "]已经选择了该设备[" + deviceInfoNo + "]");
					} else {
						intent.setClass(context, SelectBGMusicActionActivity.class);
						intent.putExtra("bgMusicNo", no);
						if (functionType == 1) {
							intent.putExtra("sceneNo", scene.getSceneNo());
						}
						if (functionType == 2 || functionType == 3) {// 反馈
							intent.putExtra("deviceInfoNo", deviceInfoNo);
							intent.putExtra("keyAction", keyAction);
							intent.putExtra("keyNo", keyNo);
						} else if (functionType == 4) {// 定时
							crontab.setDeviceIndex(no);// 把绑定的设备编号放进去
							intent.putExtra("crontab", crontab);
						}
						intent.putExtra("functionType", functionType);
						startActivity(intent);
					}
				}
			} else {
				// Any other type only repaints the device list from the current map.
				if (functionType != 1) {
					bindObject_map.remove(no);
				}
				selecetDeviceActionAdapter.setBindObjectMap(bindObject_map);
				selecetDeviceActionAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 确认按钮，将选择的内容添加到情景
	 * 
	 * @param v
	 */
	public void confirmEvent(View v) {
		if (bindObject_map == null || bindObject_map.size() == 0) {// 未选择任何设备动作
			LogUtil.e(TAG, "confirmEvent()-没有选择设备动作");
			ToastUtil.showToast(context, R.string.not_select_device_action);
		} else {
			// Linkage confirms by broadcast and finishes at once, so no progress dialog is shown
			// for it.
			if (functionType != 5) {
				MyDialog.show(context, progDialog);
			}
			// Created on the calling thread and captured by the worker, which does all the
			// database and binding work off the main thread.
			final TableManageAction tableManageAction = new TableManageAction(context);
			new Thread() {
				public void run() {
					switch (functionType) {
					case 2:
					case 3:// 反馈绑定
						// Feedback: binds the latest order, device and value to the panel key
						// taken from onCreate.
						bindAction.bindZCL(order, bindedNo, value, keyAction, keyNo);
						break;
					case 4:// 定时绑定
						// Timer: a null order means nothing was picked and the crontab had no
						// order of its own.
						if (order == null) {
							ToastUtil.showToast(context, mHandler, R.string.select_bindAction_null_error);
							LogUtil.e(TAG, "confirmEvent()-bindAction为空");
							MyDialog.dismiss(progDialog);
							return;
						}
						crontab.setOrder(order);
						crontab.setDeviceIndex(bindedNo);
						crontab.setValue(value);
						// bindAction is made in onCreate for mode 4, but releaseResource clears
						// it, so it is rebuilt here with mode 5 if it is missing.
						if (bindAction == null) {
							bindAction = new BindAction(context, progDialog, bindedNo, 5);
						}
						bindAction.bindTM(crontab);
						break;
					case 1:// 情景绑定
						// Scene: the delay is typed in seconds, stored in milliseconds and capped
						// at 255 s. For example, 30 becomes 30000, while 300 gives 300000, which
						// is over 255000 and is refused.
						EditText delayTime_et = (EditText) findViewById(R.id.delayTime_et);
						String time = delayTime_et.getText().toString();
						if (time == null || "".equals(time)) {
							ToastUtil.show(context, mHandler, R.string.relay_null_error, 1);
							MyDialog.dismiss(progDialog);
						} else {
							int delayTime = Integer.valueOf(time) * 1000;// 毫秒为单位
							if (delayTime > 255 * 1000) {
								MyDialog.dismiss(progDialog, mHandler);
								ToastUtil.show(context, mHandler, R.string.relay_max_error, 1);
								LogUtil.e(TAG, "selDeviceLayoutEvent()-延迟时间超过60秒");
								MyDialog.dismiss(progDialog);
							} else {// 时间不为最大值
								LogUtil.d(TAG, "confirmEvent()-情景绑定bindObject_map=" + bindObject_map);
								// sceneNo starts as the number of the passed scene and is replaced
								// only when that scene is not yet stored.
								int sceneNo = scene.getSceneNo();
								try {
									SceneDao sceneDao = new SceneDao(context);
									Scene oldScene = sceneDao.selSceneBySceneNo(scene.getSceneNo());
									// A scene not yet in the database gets the first free number
									// among all scene numbers, on/off flag 2 and room 0, and is
									// created first. The devices are bound later, when MyReceiver
									// sees flag 132 with event 0.
									if (oldScene == null) {// 插入这个情景
										sceneNo = StringUtil.getAvailableIndex(sceneDao.selAllSceneNo());
										scene.setSceneNo(sceneNo);
										scene.setOnOffFlag(2);
										scene.setRoomNo(0);
										LogUtil.d(TAG, "confirmEvent()-情景为空，需要先创建情景");
										tableManageAction.tableManage(scene, 5, 0, Constat.selectdeviceaction_action);
									} else {// 如果编辑的情景名称和图片一致直接插入,否则先修改情景名称和图片
										if (scene.getSceneName().equals(oldScene.getSceneName())
												&& oldScene.getPicId() == scene.getPicId()) {
											LogUtil.d(TAG, "confirmEvent()-添加设备到情景");
											if (time == null || time.length() <= 0) {
												MyDialog.dismiss(progDialog, mHandler);
												ToastUtil.show(context, mHandler, R.string.relay_null_error, 1);
											} else {
												sceneBindAction.bind(bindObject_map,hslArray, Constat.selectdeviceaction_action, sceneNo, delayTime);
											}
										} else {
											LogUtil.d(TAG, "confirmEvent()-先修改情景名称和图片");
											// As on the creation path, the device binding then
											// happens in MyReceiver once flag 132 reports event 0.
											tableManageAction.tableManage(scene, 5, 1, Constat.selectdeviceaction_action);
										}
									}
								} catch (Exception e) {
									// Any exception ends in toast(), which dismisses the dialog
									// and shows the fail message on the main thread.
									e.printStackTrace();
									toast(R.string.fail);
								}
							}
						}
						break;
					case 5:// 联动绑定
						// Linkage: the delay stays in seconds and is sent unconverted; a value
						// above 255 is refused, and 10 is sent as delayTime 10.
						EditText linkage_delayTime_et = (EditText) findViewById(R.id.delayTime_et);
						String linkage_delay = linkage_delayTime_et.getText().toString();
						if (linkage_delay == null || "".equals(linkage_delay)) {
							ToastUtil.show(context, mHandler, R.string.relay_null_error, 1);
							MyDialog.dismiss(progDialog);
						} else {
							int time_delay = Integer.valueOf(linkage_delay);
							if (time_delay > 255) {
								ToastUtil.show(context, mHandler, R.string.relay_max_error, 1);
								LogUtil.e(TAG, "selDeviceLayoutEvent()-延迟时间超过180秒");
								MyDialog.dismiss(progDialog);
								return;
							}
							// The choice is returned as a flag-118 broadcast on the linkage edit
							// action, carrying device, order, value, direction 0 and delay; this
							// screen writes nothing itself and closes.
							Intent intent = new Intent(Constat.linkage_edit_action);
							intent.putExtra("flag", 118);
							intent.putExtra("deviceInfoNo", bindedNo);
							intent.putExtra("order", order);
							intent.putExtra("value", value);
							intent.putExtra("direction", 0);// 既是反馈又是控制状态
							intent.putExtra("delayTime", time_delay);
							BroadcastUtil.sendBroadcast(context, intent);
							finish();
						}
						break;
					default:
						MyDialog.dismiss(progDialog);
						break;
					}
				}
			}.start();
		}
	}

	/**
	 * 设备类型选择下拉列表
	 * 
	 * @param v
	 */
	public void selDeviceTypeEvent(View v) {
		// The type list depends on the mode (see getAllTypes), but the position switch below is
		// the same for every list.
		final String[] deviceTypes = getAllTypes();
		View selDeviceType_view = LayoutInflater.from(context).inflate(R.layout.devicetype_lv, null);
		ListView selDeviceType_lv = (ListView) selDeviceType_view.findViewById(R.id.type_lv);
		selDeviceType_lv.setVisibility(View.VISIBLE);
		// Picking a type relabels the button, then reloads the list on a worker thread and posts
		// the adapter changes and the popup dismissal to the main thread.
		selDeviceType_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				String deviceType = deviceTypes[position];
				Button selDeviceType_btn = (Button) findViewById(R.id.selDeviceType_btn);
				selDeviceType_btn.setText(deviceType);
				new Thread() {
					@Override
					public void run() {
						if (bindObject_map == null) {
							bindObject_map = new HashMap<Integer, BindObject>();
						}
						if (functionType != 1 && position == 7) {// 非情景绑定时第7项为情景列表
							cDeviceType = position;
							final ListView sceneListView = (ListView) findViewById(R.id.deviceList_lv);
							sceneListView.setOnItemClickListener(SelectDeviceActionActivity.this);
							List<Scene> scenes = new SceneDao(context).selAllSceneByUser();
							sceneAdapter = null;
							// The scene list reuses the device ListView, with a SceneBindAdapter
							// over the user's scenes and the same selection map, so scene rows and
							// device rows share bindObject_map.
							sceneAdapter = new SceneBindAdapter(context, scenes, bindObject_map);
							mHandler.post(new Runnable() {
								public void run() {
									sceneListView.setAdapter(sceneAdapter);
								}
							});
						} else {// 按类型重新获取设备数据
							List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
							DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
							// Each position maps to a fixed query by device type codes; a position
							// with no case leaves the list empty, which clears the shown devices.
							switch (position) {
							case 0:
								// Position 0 lists every device usable in the current mode, using
								// the same queries as initList apart from the curtain-panel case.
								if (functionType == 1) {
									deviceInfos = deviceInfoDao.selAllDeviceInfoForScene();
								} else if (functionType == 4 || functionType == 5) {// 能行动能反馈的设备
									DeviceInfoDao dao = new DeviceInfoDao(context);
									deviceInfos = dao.selAllDeviceInfoForTimmingAndLinkage();
								} else {
									deviceInfos = deviceInfoDao.selAllDeviceInfoForRemote();
								}
								break;
							case 1:
								int[] lampTypes = new int[] { 1, 3 };
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceTypes(lampTypes);
								break;
							case 2:
								int[] doorTypes = new int[] { 0, 2 };
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceTypes(doorTypes);
								break;
							case 3:
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceType(32);
								break;
							case 4:
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceType(6);
								break;
							case 5:
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceType(5);
								break;
							case 6:
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceType(31);
								break;
							case 7:
								if (functionType == 1) {
									int[] aircondition = new int[] { 40, 41 };
									deviceInfos = deviceInfoDao.selAllDevicesByDeviceTypes(aircondition);
								}
								break;
							case 8:
								int[] curtains = new int[] { 8, 34 };
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceTypes(curtains);
								break;
							case 9:
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceType(70);
								break;
							case 10:
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceType(71);
								break;
							case 11:
								int[] threeKeys = new int[] { 4, 100 };
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceTypes(threeKeys);
								break;
							case 12:// 显示所有的背景音乐
								deviceInfos = deviceInfoDao.selAllDevicesByDeviceType(272);
								break;
							}
							if (cDeviceType == 7 && functionType != 1) {// 之前显示的是情景列表则重新设置设备适配器
								final ListView devcesListView = (ListView) findViewById(R.id.deviceList_lv);
								if (selecetDeviceActionAdapter == null) {
									selecetDeviceActionAdapter = new SelecetDeviceActionAdapter(context, new DimingListener(),
											deviceInfos, bindObject_map, functionType);
								} else {
									selecetDeviceActionAdapter.setData(deviceInfos, bindObject_map);
								}
								mHandler.post(new Runnable() {
									public void run() {
										devcesListView.setAdapter(selecetDeviceActionAdapter);
									}
								});
							} else if (position != cDeviceType) {
								// Only a type different from the one shown replaces the adapter
								// data; picking the shown type again skips the reload.
								selecetDeviceActionAdapter.setData(deviceInfos, bindObject_map);
								mHandler.post(new Runnable() {
									public void run() {
										selecetDeviceActionAdapter.notifyDataSetChanged();
									}
								});
							}
							LogUtil.d(TAG, "onItemClick()-deviceInfos=" + deviceInfos);
						}
						// Dismissal and the cDeviceType update both run on the main thread after
						// the new data has been set.
						mHandler.post(new Runnable() {
							public void run() {
								PopupWindowUtil.disPopup(popupWindow);
								cDeviceType = position;// 类型赋值在搜索之后，避免搜索失败,

							}
						});
					}
				}.start();

			}
		});
		DeviceTypeAdapter deviceTypeAdapter = new DeviceTypeAdapter(this, deviceTypes);
		selDeviceType_lv.setAdapter(deviceTypeAdapter);

		// Popup size: the width is 149/489 of the screen width, and the height is 40 dip per type,
		// at most 10 rows, plus 6. For example, 13 types on a 1080 px-wide screen give W =
		// 1080*149/489 = 329 px and H = dip2px(406).
		int typeSize = deviceTypes.length;
		int[] temp = Constat.getScreenPixels(this);
		int H = 0;
		int W = temp[0] * 149 / 489;
		int wtypesize = typeSize;
		if (wtypesize > 10) {
			wtypesize = 10;

		}
		H = Constat.dip2px(this, wtypesize * 40 + 6);
		// A popup still showing from an earlier tap is closed before a new one replaces the field.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			System.gc();
		}
		popupWindow = new PopupWindow(selDeviceType_view, W, H);
		PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.color.nc_black_b));
		popupWindow.showAsDropDown(v, 0, 0);
		selDeviceType_view.destroyDrawingCache();
		System.gc();
	}

	/**
	 * 切换按钮事件
	 * 
	 * @param v
	 */
	public void switchAction(View v) {
		// The button tag uses the same "no|position#type" form; only the device number and
		// position are used.
		String tag = (String) v.getTag();
		LogUtil.d(TAG, "switchAction()-tag[" + tag + "]");
		int[] tagArr = parseTag(tag);
		final int deviceInfoNo = tagArr[0];
		final int pos = tagArr[1];
		new Thread() {
			public void run() {
				// Judging by the toasts below, isDeviceOnline returns 0 for online, 1 for offline
				// and 2 for not found; any other non-zero value leaves without a message.
				final int onLineFlag = new BoYunAction().isDeviceOnline(deviceInfoNo, context);// 判断设备是否上线
				if (onLineFlag != 0) {// 非在线
					mHandler.post(new Runnable() {
						public void run() {
							if (onLineFlag == 1) {
								ToastUtil.showToast(context, R.string.device_offLine_error);
								LogUtil.e(TAG, "设备不在线deviceInfoNo=" + deviceInfoNo);
							} else if (onLineFlag == 2) {
								ToastUtil.showToast(context, R.string.device_notFound_error);
								LogUtil.e(TAG, "找不到该设备deviceInfoNo=" + deviceInfoNo);
							}
						}
					});
				} else {
					// In scene mode a device already bound to the scene is refused. For device
					// type 8 or appDeviceId 14, the endpoint-2 device at the same extAddr is
					// checked as well.
					if (functionType == 1) {// 情景
						boolean isMax = false;
						if (isSelRepeatDevice_SceneBind(scene.getSceneNo(), deviceInfoNo)) {// 是否重复选择了设备
							isMax = true;
						} else {
							DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
							DeviceInfo deviceInfo = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
							if (deviceInfo.getDeviceType() == 8
									|| deviceInfo.getAppDeviceId() == 14) {// 同地址端点2的设备是否已被选择
								DeviceInfo curDeviceInfo = deviceInfoDao.selDeviceByAddressAndEndPoint(
										deviceInfo.getExtAddr(), 2);
								if (isSelRepeatDevice_SceneBind(scene.getSceneNo(), curDeviceInfo.getDeviceInfoNo())) {// 是否重复选择了设备
									isMax = true;
								}
							}
						}
						if (isMax) {
							ToastUtil.show(context, mHandler, R.string.device_has_binded, 1);
							LogUtil.e(TAG, "switchAction()-情景[" + scene.getSceneNo() + "]已经选择了该设备[" + deviceInfoNo + "]");
							return;
						}
					}
					String[] offOrder;
					BindObject bindObject;
					int position;
					// On the first tap the device starts from the order and value given by
					// DeviceAction.getOrderAndValue; later taps toggle the stored action.
					if (!bindObject_map.containsKey(deviceInfoNo)) {
						if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
							bindObject_map.clear();
						} else {
							bindObject_map.remove(deviceInfoNo);
						}
						// 得到设备的命令
						offOrder = DeviceAction.getOrderAndValue(context, deviceInfoNo);
						order = offOrder[0];
						// getOrderAndValue returns order and value as strings, and the value must
						// parse as an int.
						value = Integer.valueOf(offOrder[1]);
						position = Integer.valueOf(pos);
						bindObject = new BindObject();
					} else {
						bindObject = bindObject_map.get(deviceInfoNo);
						position = bindObject.getPosition();
						// The toggle starts from the order stored for this device; the
						// activity-wide last chosen action is used only when none is stored.
						if (bindObject.getOrder() != null) {
							order = bindObject.getOrder();
						}
						// 切换指令和值
						if (order.equals("010007")) {
							order = "010008";
							value = 0;
						} else if (order.equals("010008")) {
							order = "010007";
							value = 1;
						} else if (order.equals("010012")) {
							order = "010007";
							value = 1;
						} else if (order.equals("010017")) {
							order = "010018";
							value = 1;
						} else if (order.equals("010018")) {
							order = "010017";
							value = 0;
						} else if (order.equals("020002")) {
							order = "020003";
							value = 1;
						} else if (order.equals("020003")) {
							order = "020002";
							value = 0;
						} else if (order.equals("010021")) {
							order = "010022";
							value = 1;
						} else if (order.equals("010022")) {
							order = "010021";
							value = 0;
						} else if (order.equals("010024")) {
							order = "010025";
							value = 1;
						} else if (order.equals("010025")) {
							order = "010024";
							value = 0;
						}
					}
					// The entry is written back under the device number, replacing any earlier
					// one, and the adapter repaints from the map on the main thread.
					bindedNo = deviceInfoNo;
					bindObject.setValue(value);
					bindObject.setOrder(order);
					bindObject.setPosition(position);
					bindObject.setDeviceInfoNo(deviceInfoNo);
					LogUtil.d(TAG, "onItemClick()-bindObject=" + bindObject);
					bindObject_map.put(bindedNo, bindObject);
					selecetDeviceActionAdapter.setBindObjectMap(bindObject_map);
					mHandler.post(new Runnable() {
						public void run() {
							selecetDeviceActionAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Splits "no|pos#type" into {no, pos, type}; for example, "12|3#5" gives {12, 3, 5}. A missing
	 * "|" or "#" makes substring throw, and a part that is not numeric throws
	 * NumberFormatException.
	 */
	private int[] parseTag(String tag) {
		int splite = tag.indexOf("|");
		int splite2 = tag.indexOf("#");
		String no = tag.substring(0, splite);
		String posStr = tag.substring(splite + 1, splite2);
		String typeStr = tag.substring(splite2 + 1);
		int deviceInfoNo = Integer.valueOf(no);
		int pos = Integer.valueOf(posStr);
		int type = Integer.valueOf(typeStr);
		int[] tagArr = new int[] { deviceInfoNo, pos, type };
		return tagArr;
	}

	/**
	 * 选择撤防动作(value为1)
	 * 
	 * @param v
	 */
	public void chefang(View v) {
		String tag = (String) v.getTag();
		LogUtil.d(TAG, "turn()-tag[" + tag + "]");
		int[] tagArr = parseTag(tag);
		final int turnNo = tagArr[0];
		final int deviceInfoNo = turnNo;
		final int switchTurnPos = tagArr[1];
		new Thread() {
			@Override
			public void run() {
				// Same online check as switchAction; on failure the CheckBox that was tapped is
				// unchecked again on the main thread.
				final int turnOnLineFlag = new BoYunAction().isDeviceOnline(turnNo, context);// 判断设备是否上线
				if (turnOnLineFlag != 0) {// 非在线
					mHandler.post(new Runnable() {
						public void run() {
							CheckBox c = (CheckBox) v;
							c.setChecked(false);
							if (turnOnLineFlag == 1) {
								ToastUtil.showToast(context, R.string.device_offLine_error);
								LogUtil.e(TAG, "设备不在线deviceInfoNo=" + turnNo);
							} else if (turnOnLineFlag == 2) {
								ToastUtil.showToast(context, R.string.device_notFound_error);
								LogUtil.e(TAG, "找不到该设备deviceInfoNo=" + turnNo);
							}
						}
					});
				} else {
					if (functionType == 1
							&& isSelRepeatDevice_SceneBind(scene.getSceneNo(), deviceInfoNo)) {// 是否重复选择了设备
						ToastUtil.show(context, mHandler, R.string.device_has_binded, 1);
						LogUtil.e(TAG, "switchAction()-情景[" + scene.getSceneNo() + "]已经选择了该设备[" + deviceInfoNo + "]");
						mHandler.post(new Runnable() {
							public void run() {
								((CheckBox) v).setChecked(false);
							}
						});
					} else {
						// A second tap on a device whose stored value is already 1 removes it, or
						// clears the whole map outside scene mode, so the checkbox acts as a
						// toggle.
						boolean ischefang = false;
						BindObject bindObject;

						if (!bindObject_map.containsKey(turnNo)) {
							if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
								bindObject_map.clear();
							} else {
								bindObject_map.remove(deviceInfoNo);
							}
							bindObject = new BindObject();
							int po = Integer.valueOf(switchTurnPos);
							bindObject.setPosition(po);
						} else {
							bindObject = bindObject_map.get(turnNo);
							int vaule = bindObject_map.get(turnNo).getValue();
							if (vaule == 1) {
								ischefang = true;
								if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
									bindObject_map.clear();
								} else {
									bindObject_map.remove(turnNo);
								}
							}
						}
						// Otherwise the device is bound with order 000000 and value 1. A new entry
						// takes the row position from the tag, and an existing entry keeps its
						// own.
						if (!ischefang) {
							bindedNo = turnNo;
							order = "000000";
							value = 1;
							bindObject.setOrder(order);
							bindObject.setValue(value);
							bindObject.setDeviceInfoNo(turnNo);
							bindObject_map.put(turnNo, bindObject);
						}
						selecetDeviceActionAdapter.setBindObjectMap(bindObject_map);
						mHandler.post(new Runnable() {
							public void run() {
								selecetDeviceActionAdapter.notifyDataSetChanged();
								LogUtil.d(TAG, "end turn()");
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * 选择设防动作(value为0)
	 * 
	 * @param v
	 */
	public void shefang(View v) {
		String tag = (String) v.getTag();
		LogUtil.d(TAG, "turn()-tag[" + tag + "]");
		int[] tagArr = parseTag(tag);
		final int turnNo = tagArr[0];
		final int deviceInfoNo = turnNo;
		final int switchTurnPos = tagArr[1];
		new Thread() {
			@Override
			public void run() {
				final int turnOnLineFlag = new BoYunAction().isDeviceOnline(turnNo, context);// 判断设备是否上线
				if (turnOnLineFlag != 0) {// 非在线
					mHandler.post(new Runnable() {
						public void run() {
							CheckBox c = (CheckBox) v;
							c.setChecked(false);
							if (turnOnLineFlag == 1) {
								ToastUtil.showToast(context, R.string.device_offLine_error);
								LogUtil.e(TAG, "设备不在线deviceInfoNo=" + turnNo);
							} else if (turnOnLineFlag == 2) {
								ToastUtil.showToast(context, R.string.device_notFound_error);
								LogUtil.e(TAG, "找不到该设备deviceInfoNo=" + turnNo);
							}
						}
					});
				} else {
					if (functionType == 1
							&& isSelRepeatDevice_SceneBind(scene.getSceneNo(), deviceInfoNo)) {// 是否重复选择了设备
						ToastUtil.show(context, mHandler, R.string.device_has_binded, 1);
						LogUtil.e(TAG, "switchAction()-情景[" + scene.getSceneNo() + "]已经选择了该设备[" + deviceInfoNo + "]");
						mHandler.post(new Runnable() {
							public void run() {
								CheckBox c = (CheckBox) v;
								c.setChecked(false);
								c.setTextColor(0xFFA7A7A7);
							}
						});
					} else {
						// Mirror of chefang with value 0: an entry already at 0 is removed, and
						// any other entry or a new one is set to order 000000 with value 0.
						boolean isshefang = false;
						BindObject bindObject;

						if (!bindObject_map.containsKey(turnNo)) {
							if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
								bindObject_map.clear();
							} else {
								bindObject_map.remove(deviceInfoNo);
							}
							bindObject = new BindObject();
							int po = Integer.valueOf(switchTurnPos);
							bindObject.setPosition(po);
						} else {
							bindObject = bindObject_map.get(turnNo);
							int value = bindObject_map.get(turnNo).getValue();
							if (value == 0) {
								isshefang = true;
								if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
									bindObject_map.clear();
								} else {
									bindObject_map.remove(turnNo);
								}
							}
						}
						if (!isshefang) {
							bindedNo = turnNo;
							order = "000000";
							value = 0;
							bindObject.setOrder(order);
							bindObject.setValue(value);
							bindObject.setDeviceInfoNo(turnNo);
							bindObject_map.put(turnNo, bindObject);
						}
						selecetDeviceActionAdapter.setBindObjectMap(bindObject_map);
						mHandler.post(new Runnable() {
							public void run() {
								selecetDeviceActionAdapter.notifyDataSetChanged();
								LogUtil.d(TAG, "end turn()");
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * 选择翻转动作
	 * 
	 * @param v
	 */
	public void turn(View v) {
		String tag = (String) v.getTag();
		LogUtil.d(TAG, "turn()-tag[" + tag + "]");
		int[] tagArr = parseTag(tag);
		final int turnNo = tagArr[0];
		final int deviceInfoNo = turnNo;
		final int switchTurnPos = tagArr[1];
		new Thread() {
			@Override
			public void run() {
				final int turnOnLineFlag = new BoYunAction().isDeviceOnline(turnNo, context);// 判断设备是否上线
				if (turnOnLineFlag != 0) {// 非在线
					mHandler.post(new Runnable() {
						public void run() {
							((CheckBox) v).setChecked(false);
							((CheckBox) v).setTextColor(0xFFA7A7A7);
							if (turnOnLineFlag == 1) {
								ToastUtil.showToast(context, R.string.device_offLine_error);
								LogUtil.e(TAG, "设备不在线deviceInfoNo=" + turnNo);
							} else if (turnOnLineFlag == 2) {
								ToastUtil.showToast(context, R.string.device_notFound_error);
								LogUtil.e(TAG, "找不到该设备deviceInfoNo=" + turnNo);
							}
						}
					});
				} else {
					if (functionType == 1
							&& isSelRepeatDevice_SceneBind(scene.getSceneNo(), deviceInfoNo)) {// 是否重复选择了设备
						ToastUtil.show(context, mHandler, R.string.device_has_binded, 1);
						LogUtil.e(TAG, "switchAction()-情景[" + scene.getSceneNo() + "]已经选择了该设备[" + deviceInfoNo + "]");
						mHandler.post(new Runnable() {
							public void run() {
								((CheckBox) v).setChecked(false);
								((CheckBox) v).setTextColor(0xFFA7A7A7);
							}
						});
					} else {
						// Toggle on order 010012 with value 2: an entry whose order is already
						// 010012 is removed, and any other entry for the device is overwritten.
						boolean isSelTurn = false;
						BindObject bindObject;

						if (!bindObject_map.containsKey(turnNo)) {
							if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
								bindObject_map.clear();
							} else {
								bindObject_map.remove(deviceInfoNo);
							}
							bindObject = new BindObject();
							int po = Integer.valueOf(switchTurnPos);
							bindObject.setPosition(po);
						} else {
							bindObject = bindObject_map.get(turnNo);
							if (bindObject.getOrder().equals("010012")) {
								isSelTurn = true;
								if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
									bindObject_map.clear();
								} else {
									bindObject_map.remove(turnNo);
								}
							}
						}
						if (!isSelTurn) {
							bindedNo = turnNo;
							order = "010012";
							value = 2;
							bindObject.setOrder(order);
							bindObject.setValue(value);
							bindObject.setDeviceInfoNo(turnNo);
							bindObject_map.put(turnNo, bindObject);
						}
						selecetDeviceActionAdapter.setBindObjectMap(bindObject_map);
						mHandler.post(new Runnable() {
							public void run() {
								selecetDeviceActionAdapter.notifyDataSetChanged();
								LogUtil.d(TAG, "end turn()");
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * 设备动作的百分比调节
	 */
	public class DimingListener implements SeekBar.OnSeekBarChangeListener {

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * Only the end of a drag is acted on. The content description of the seek bar holds the
		 * row tag, and its view tag is the percentage TextView that is cleared on failure.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			int[] tagArr = parseTag((String) seekBar.getContentDescription());
			final int turnNo = tagArr[0];
			final int switchTurnPos = tagArr[1];
			final TextView percent_tv = (TextView) seekBar.getTag();
			new Thread() {
				@Override
				public void run() {
					final int turnOnLineFlag = new BoYunAction().isDeviceOnline(turnNo, context);// 判断设备是否上线
					if (turnOnLineFlag != 0) {// 非在线
						mHandler.post(new Runnable() {
							public void run() {
								seekBar.setProgress(0);
								percent_tv.setText("");
								percent_tv.setTextColor(0xFFA7A7A7);
								if (turnOnLineFlag == 1) {
									ToastUtil.showToast(context, R.string.device_offLine_error);
									LogUtil.e(TAG, "设备不在线deviceInfoNo=" + turnNo);
								} else if (turnOnLineFlag == 2) {
									ToastUtil.showToast(context, R.string.device_notFound_error);
									LogUtil.e(TAG, "找不到该设备deviceInfoNo=" + turnNo);
								}
							}
						});
					} else {
						if (functionType == 1
								&& isSelRepeatDevice_SceneBind(scene.getSceneNo(), turnNo)) {// 是否重复选择了设备
							mHandler.post(new Runnable() {
								public void run() {
									seekBar.setProgress(0);
									percent_tv.setText("");
									percent_tv.setTextColor(0xFFA7A7A7);
									ToastUtil.show(context, mHandler, R.string.device_has_binded, 1);
								}
							});
							LogUtil.e(TAG, "switchAction()-情景[" + scene.getSceneNo() + "]已经选择了该设备[" + turnNo + "]");
						} else {
							BindObject bindObject;
							// Outside scene mode the map is cleared, so the slider replaces any
							// other choice; in scene mode a new device is simply added.
							if (!bindObject_map.containsKey(turnNo)) {
								if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
									bindObject_map.clear();
								}
								bindObject = new BindObject();
								int po = Integer.valueOf(switchTurnPos);
								bindObject.setPosition(po);
							} else {
								bindObject = bindObject_map.get(turnNo);
								if (functionType != 1) {// 只有情景绑定的设备才可以有多设备
									bindObject_map.clear();
								} else {
									bindObject_map.remove(turnNo);
								}
							}
							// Dimming uses order 010001 with the seek bar progress as its value;
							// for example, releasing at 40 stores 010001 with value 40.
							order = "010001";
							value = seekBar.getProgress();
							bindedNo = turnNo;
							bindObject.setOrder(order);
							bindObject.setValue(seekBar.getProgress());
							bindObject.setDeviceInfoNo(turnNo);
							bindObject_map.put(turnNo, bindObject);
							selecetDeviceActionAdapter.setBindObjectMap(bindObject_map);
							mHandler.post(new Runnable() {
								public void run() {
									selecetDeviceActionAdapter.notifyDataSetChanged();
									LogUtil.d(TAG, "end turn()");
								}
							});
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Releases resources first, then hides the keyboard opened from the delay field (flag 2 is
	 * HIDE_NOT_ALWAYS) and closes the screen.
	 */
	public void back(View v) {
		releaseResource();
		// 关闭时隐藏软键盘
		EditText delayTime_et = (EditText) findViewById(R.id.delayTime_et);
		InputMethodManager imm = (InputMethodManager) delayTime_et
	                .getContext().getSystemService(
	                        Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(delayTime_et.getWindowToken(), 2);
		finish();
	}

	private void initTitleView() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.select_device_action);
	}

	/**
	 * Picks the first device query by mode, using the curtain-panel query when panelType is 2 in
	 * mode 2, then installs the adapter that reads bindObject_map to mark selections.
	 */
	private void initList() {
		List<DeviceInfo> deviceInfos;
		if (functionType == 1) {// 情景
			deviceInfos = new DeviceInfoDao(context).selAllDeviceInfoForScene();
		} else if (functionType == 2) {// 反馈
			if (panelType == 2) {// 窗帘面板
				deviceInfos = new DeviceInfoDao(context).selAllDeviceInfoForCurtainPanle();
			} else {// 遥控器反馈
				deviceInfos = new DeviceInfoDao(context).selAllDeviceInfoForRemote();
			}
		} else if (functionType == 4 || functionType == 5) {// 能行动能反馈的设备
			deviceInfos = new DeviceInfoDao(context).selAllDeviceInfoForTimmingAndLinkage();
		} else {
			deviceInfos = new DeviceInfoDao(context).selAllDeviceInfoForRemote();
		}
		// crontabNo above 0 marks a saved timer; its entry makes the map non-empty, so
		// confirmEvent accepts it without a new pick.
		if (functionType == 4 && (crontab != null && crontab.getCrontabNo() > 0)) {// 先选中之前绑定设备
			BindObject bindObject = new BindObject();
			bindObject.setDeviceInfoNo(crontab.getDeviceIndex());
			bindObject.setOrder(crontab.getOrder());
			bindObject.setDirection(crontab.getDirection());
			bindObject.setValue(crontab.getValue());
			bindObject_map.put(crontab.getDeviceIndex(), bindObject);
		}
		ListView deviceList_lv = (ListView) findViewById(R.id.deviceList_lv);
		deviceList_lv.setVisibility(View.VISIBLE);
		deviceList_lv.setOnItemClickListener(this);
		selecetDeviceActionAdapter = new SelecetDeviceActionAdapter(context, new DimingListener(), deviceInfos,
				bindObject_map, functionType);
		deviceList_lv.setAdapter(selecetDeviceActionAdapter);
	}

	/**
	 * True when SceneBindDao holds a binding row for this scene and device, which the handlers
	 * treat as the device already being chosen for the scene.
	 */
	private boolean isSelRepeatDevice_SceneBind(int sceneNo, int deviceInfoNo) {
		SceneBind sceneBind = new SceneBindDao(context).selSceneBindBySceneNoAndDeviceNo(sceneNo, deviceInfoNo);
		boolean temp = false;
		if (sceneBind != null) {
			temp = true;
		}
		LogUtil.d(TAG, "isSelRepeatDevice_SceneBind()-sceneBind=" + sceneBind + ",sceneNo[" + sceneNo + "],deviceInfoNo["
				+ deviceInfoNo + "],temp[" + temp + "]");
		return temp;
	}

	/**
	 * Scene mode and mode 2 have their own type arrays; modes 3, 4 and 5 and an unknown mode use
	 * the general one.
	 */
	private String[] getAllTypes() {
		String[] deviceTypes = context.getResources().getStringArray(R.array.deviceTypes);
		if (functionType == 1) {
			deviceTypes = context.getResources().getStringArray(R.array.deviceTypesForScene);
		} else if (functionType == 2) {
			deviceTypes = context.getResources().getStringArray(R.array.deviceTypesForPanel);
		}
		return deviceTypes;
	}

	/**
	 * Called from worker threads: it posts both the dialog dismissal and the toast to the main
	 * thread.
	 */
	private void toast(final int strId) {
		mHandler.post(new Runnable() {
			public void run() {
				MyDialog.dismiss(progDialog);
				ToastUtil.showToast(context, strId);
			}
		});
	}

	/**
	 * Called from back, the -3 broadcast and onDestroy. It unregisters the receiver, empties and
	 * drops the selection map, closes the popup and dialog, drops the adapters, handler and
	 * context, and releases BindAction's receiver.
	 */
	private void releaseResource() {
		BroadcastUtil.unregisterBroadcast(receiver, context);
		if (bindObject_map != null) {
			bindObject_map.clear();
			bindObject_map = null;
		}
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		if (progDialog != null) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
			progDialog = null;
		}
		selecetDeviceActionAdapter = null;
		sceneAdapter = null;
		receiver = null;
		context = null;
		TAG = null;
		mHandler = null;
		if (bindAction != null) {
			bindAction.unReceiver();
			bindAction = null;
		}
	}

	/**
	 * Listens on Constat.selectdeviceaction_action, registered in onCreate, and acts according to
	 * the flag extra.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-flag[" + flag + "],event[" + event + "]");
			if (flag == 132) {// 返回tm结果
				LogUtil.i(TAG, "返回tm结果");
				// Only scene mode reacts. On event 0 the scene edit screen is sent -3, and the
				// deferred device binding runs with the delay read again from the field.
				if (functionType == 1) {
					EditText delayTime_et;
					String time;
					switch (event) {
					case 0:// 设置成功
						BroadcastUtil.sendBroadcast(context, -3, Constat.sceneEdit_action);
						if (sceneBindAction == null) {
							sceneBindAction = new SceneBindAction(context);
						}
						delayTime_et = (EditText) findViewById(R.id.delayTime_et);
						time = delayTime_et.getText().toString();
						// In this deferred path the delay limit is 255 s (255000 ms), as in confirmEvent.
						int delayTime = time.length() > 0 ? Integer.valueOf(time) * 1000 : 0;// 毫秒为单位
						// The same limit as in confirmEvent: 255 s, or 255000 ms. An empty field
						// gives 0 and is refused in the next branch.
						if (delayTime > 255 * 1000) {
							MyDialog.dismiss(progDialog);
							ToastUtil.showToast(context, R.string.relay_max_error);
							LogUtil.e(TAG, "selDeviceLayoutEvent()-延迟时间超过60秒");
						} else if (time == null || time.length() <= 0) {
							MyDialog.dismiss(progDialog);
							ToastUtil.show(context, mHandler, R.string.relay_null_error, 1);
						} else {
							sceneBindAction.bind(bindObject_map,hslArray, Constat.selectdeviceaction_action, scene.getSceneNo(),
									delayTime);
						}
						break;
					default:
						MyDialog.dismiss(progDialog);
						ToastUtil.show(context, mHandler, context.getString(R.string.fail) + "[" + event + "]", 1);
						break;
					}
				}
			} else if (flag == 117 || flag == 116 || flag == 141 || flag == 168) {
				// Actions chosen in other screens arrive with a device number and an order; they
				// are stored with value 0 and direction 0, and the list repaints.
				int no = intent.getIntExtra("deviceInfoNo", -1);
				String order = intent.getStringExtra("order");
				BindObject bindObject = new BindObject();
				bindObject.setDeviceInfoNo(no);// 设备编号
				bindObject.setOrder(order);
				bindObject.setValue(0);
				bindObject.setDirection(0);
				LogUtil.d(TAG, "onReceive()-bindObject=" + bindObject);
				bindObject_map.put(no, bindObject);
				selecetDeviceActionAdapter.notifyDataSetChanged();
			} else if (flag == 119) {// 选中了rgb灯
				LogUtil.d(TAG, "onReceive()-选择了RGB灯");
				if (functionType != 1) {
					LogUtil.e(TAG, "系统错误，不是情景绑定的话是不能绑定RGB的色度");
				} else {
					int no = intent.getIntExtra("deviceInfoNo", -1);// 设备编号
					String order = intent.getStringExtra("order"); // 指令
					int value = intent.getIntExtra("value", -1);// 值
					float[] hsl = intent.getFloatArrayExtra("hsl");// 值
					int isWhiteLamp=intent.getIntExtra("isWhiteLamp", -1);// 是否是白灯
					// The colour goes into hslArray by device number for SceneBindAction.bind;
					// when hsl is missing, any earlier colour for that device stays in place.
					if (hsl != null) {
						if (hslArray == null) {
							hslArray = new SparseArray<float[]>();
						}
						hslArray.put(no, hsl);
						LogUtil.d(TAG, "onReceive()-hsl[0]=" + hsl[0] + ",hsl[1]=" + hsl[1] + ",hsl[2]=" + hsl[2]);
					}
					BindObject bindObject = new BindObject();
					bindObject.setDeviceInfoNo(no);// 设备编号
					bindObject.setOrder(order);// 色度命令
					bindObject.setValue(value);// ON|OFF状态
					bindObject.setDirection(0);// 既是反馈又是控制状态
					// An isWhiteLamp of 0 stays 0; any other value, including the -1 default when
					// the extra is absent, becomes 1.
					if (isWhiteLamp==0) {
						bindObject.setIsWhiteLamp(0);
					}else {
						bindObject.setIsWhiteLamp(1);
					}
					bindObject_map.put(no, bindObject);
					selecetDeviceActionAdapter.notifyDataSetChanged();
				}
			} else if (flag == 143) {
				// With event 0, flag 143 sends 118 to scene management and -3 to scene edit and
				// closes the screen; any other event only dismisses the dialog.
				MyDialog.dismiss(progDialog);
				if (event == 0) {
					BroadcastUtil.sendBroadcast(context, 1, 118, Constat.scenemanage_action);
					BroadcastUtil.sendBroadcast(context, -3, Constat.sceneEdit_action);
					finish();
				}
			} else if (flag == -3) {// 点击返回按钮接受自己的广播关闭自己
				// In timer mode the crontab screen is sent flag 118 before this screen releases
				// its resources and closes.
				if (functionType == 4) {// 定时
					BroadcastUtil.sendBroadcast(context, 1, 118, Constat.crontab_action);
				}
				releaseResource();
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skins are applied again on every resume, with one SkinSettingManager per background
		// layout; the application activity flag is 118 in scene mode and 144 otherwise.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		if (functionType == 1) {// 情景绑定
			BoYunApplication.getInstance().setActivityFlag(118);
		} else {
			BoYunApplication.getInstance().setActivityFlag(144);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");

		// 释放情景绑定资源
		if (sceneBindAction != null) {
			sceneBindAction.mFinish();
		}

		if (bindAction !=null) {
			bindAction.unReceiver();
		}
		// Final cleanup; back or the -3 broadcast may already have run it once.
		releaseResource();
	}
}
