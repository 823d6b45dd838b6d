/*
 * Registers a new device on this screen. It picks a device kind, collects and checks that kind's
 * fields, then passes a record to TableManageAction. MyReceiver handles the outcome under flag
 * 132. The intent extra addDeviceType sets the starting layout. The deviceType field, changed by
 * initShowView, the type popup and the type broadcasts, decides which save method the confirm
 * button calls. Infrared appliances are stored in two steps: the device row first, then the
 * company row held in the company field once the first insert succeeds. Room, infrared sender,
 * company and model choices arrive as broadcasts that MyReceiver writes into fields and labels. A
 * camera uid can come from a timed native search or a QR scan.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.DeviceAddChoiceDeviceTypeAdapter;
import cn.by88990.smarthome.v1.adapter.SearchListAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Company;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.CompanyDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.healthy.bo.HealthDevices;
import cn.by88990.smarthome.v1.healthy.dao.HealthDeviceDao;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.mina.CallbackService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.PromptPopUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import com.Zxing.Demo.CaptureActivity;
import com.example.samplesep2p_appsdk.CamObj;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import vstc2.nativecaller.NativeCaller;

/**
 * 创建设备
 */
public class DeviceAddActivity extends Activity implements BridgeService.AddCameraInterface {

	/** 日志标记 */
	private static final String TAG = "DeviceAddActivity";



	/**
	 * Busy dialog from MyDialog, shown while a record is being saved and closed on the failure
	 * paths or by MyReceiver when the table result comes in.
	 */
	private Dialog progDialog;

	/**
	 * Skin manager for the last layout in layouts; onResume rebuilds it on every resume.
	 */
	private SkinSettingManager mSettingManager;
	/**
	 * Registered under Constat.deviceAddActivity in onCreate and unregistered in onDestroy.
	 */
	private MyReceiver mReceiver;
	/**
	 * Device type popup built by choiceType; kept so a later call can close one still showing, and
	 * closed after a pick.
	 */
	private PopupWindow popup;
	private DeviceInfoDao deviceInfoDao;
	private RoomDao roomDao;
	private HealthDeviceDao healthDeviceDao;
	private LayoutInflater inflater;
	/**
	 * Each save passes its own code here: 3 for a DeviceInfo, 11 for a Company, 10 for an OCamera,
	 * 21 for a HealthDevices.
	 */
	private TableManageAction tableManageAction;

	/**
	 * Handler passed to the ToastUtil and MyDialog variants that take one, which the save threads
	 * use.
	 */
	private Handler mHandler;
	/** 上下文 */
	private Context context;

	/** 设备名称 */
	private String deviceName;
	/** 设备类型 */
	private int deviceType;
	/** 房间 **/
	private int roomNo;
	/**
	 * Number of the chosen infrared sender; 0 until initIr picks one, and createIrDevice refuses
	 * values not above 0.
	 */
	private int checkedIrNo;
	/**
	 * Stored with an infrared appliance; initCompany sets the first company, a type 2 broadcast
	 * replaces it.
	 */
	private String companyName;
	/**
	 * Set to the first model of company 0 by initCompany and replaced by a type 3 broadcast.
	 */
	private String modelName;
	/**
	 * Labels for the chosen room, device type and infrared sender, updated by MyReceiver.
	 */
	private TextView deviceRoomSelected_tv;
	private TextView device_type_select;
	private TextView deviceIrSelected_tv;


	/**
	 * Room row, hidden by choiceType for the indoor unit, door unit and health types.
	 */
	@ViewInject(R.id.choiceRoom_ll)
	private LinearLayout choiceRoom_ll;
	/**
	 * Name and address panel shared by the indoor unit (998) and door unit (999) types.
	 */
	@ViewInject(R.id.homecameraname_ll)
	private LinearLayout homecameraname_ll;
	/**
	 * SIP account panel, shown only when a type 9999 broadcast selects 1000.
	 */
	@ViewInject(R.id.sip_account_ll)
	private LinearLayout sip_account__ll;
	@ViewInject(R.id.homecameraname_text)
	private EditText homecameraname_text ;
	@ViewInject(R.id.deviceName_et)
	private EditText deviceName_et;
	@ViewInject(R.id.deviceNameTextView)
	private TextView deviceNameTextView;
	@ViewInject(R.id.roomTextView)
	private TextView roomTextView;
	
	/**
	 * Its checked state becomes 1 or 0 and saveSipAccount stores it in the camera's port field.
	 */
	@ViewInject(R.id.is_default_account)
	private CheckBox is_default_account ;
	/**
	 * saveHomeCamera stores this text as the IP and saveDoorCamera as the uid; MyReceiver swaps
	 * its hint to match.
	 */
	@ViewInject(R.id.sip_ip)
	private EditText sip_ip;
	@ViewInject(R.id.sip_show_name)
	private EditText sip_show_name;
	@ViewInject(R.id.sip_account)
	private EditText sip_account;
	@ViewInject(R.id.sip_pwd)
	private EditText sip_pwd;
	@ViewInject(R.id.sip_server_ip)
	private EditText sip_server_ip;

	/**
	 * Popup width scaled from a 640-wide reference: a first resolution entry of 1080 gives
	 * 1080*154/640 = 259 after integer division.
	 */
	private int width;
	private Button selDeviceType_btn;
	/** 公司名称输入框 */
	private EditText company_et;
	/** 型号输入框 */
	private EditText model_et;
	/** 红外发射器组件 */
	private LinearLayout ir_ll;
	/** 摄像头组件 */
	private LinearLayout camera_ll;
	/** 摄像头uid */
	private EditText uidedit, passwordedit;
	/** 摄像头UID扫描器组件 */
	private LinearLayout QRcodeSearch;
	/** 摄像头搜索组件 */
	private ImageButton UIDserach_ib;

	private LinearLayout camera_layout,ir_layout;

	private LinearLayout[] layout;
	/** 血压相关控件 */
	private LinearLayout hamnatodynamometerly,hamQRcodeSearch;
	/** 血压编号 */
	private EditText healthUid;

	/**
	 * Layout ids that onResume hands to the skin manager.
	 */
	private int[] layouts = new int[] { R.id.background_ll };

	/**
	 * Devices of type 26 loaded by initIr; createIrDevice finds the chosen sender's address here.
	 */
	private List<DeviceInfo> irDeviceInfos;

	/**
	 * Spinner shown during a camera search and closed by updateThread.
	 */
	private ProgressDialog progressdlg;
	/**
	 * True after a search has started, so the search button reopens the result list instead of
	 * searching again.
	 */
	private boolean isSearched;

	/**
	 * Each camera search lasts 3000 ms before updateThread stops it.
	 */
	private static final int SEARCH_TIME = 3 * 1000;

	/**
	 * Cameras found by the search; callBackSearchResultData fills it and startSearch clears it.
	 */
	private SearchListAdapter listAdapter = null;

	/**
	 * True while an infrared appliance's device insert is pending, so MyReceiver follows that
	 * success with the company insert instead of finishing.
	 */
	private boolean isCreateIrDevice;

	/**
	 * Index into the company list; obtainModels uses it to pick the model array and showList
	 * passes it to the model chooser.
	 */
	private int companyPos;

	private int modelPos;

	/**
	 * Rows whose visibility initShowView sets from addDeviceType.
	 */
	private LinearLayout deviceName_ll, room_ly, type_ly;

	/**
	 * Entry mode read from the intent, 2 when absent; it drives initShowView and which type
	 * chooser showList opens.
	 */
	private int addDeviceType;

	/**
	 * Finishes a search on the main thread. The list is refreshed and shown when cameras were
	 * found. When none were, it toasts and clears isSearched so the next click searches again.
	 */
	Handler updateListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				listAdapter.notifyDataSetChanged();
				if (listAdapter.getCount() > 0) {

					showSearchPop();

				} else {

					Toast.makeText(
							DeviceAddActivity.this,
							getResources().getString(R.string.add_search_no),
							Toast.LENGTH_LONG).show();
					isSearched = false;
				}
			}
		}
	};

	/**
	 * Posted by startSearch with the SEARCH_TIME delay; stops the native search, closes the
	 * spinner and sends message 1 to updateListHandler.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			NativeCaller.StopSearch();
			progressdlg.dismiss();
			Message msg = updateListHandler.obtainMessage();
			msg.what = 1;
			updateListHandler.sendMessage(msg);
		}
	};

	/**
	 * Setup order matters: context is assigned before initModel, initCompany and initObj use it,
	 * and initObj creates deviceInfoDao before initIr queries it. The three row layouts are looked
	 * up just before initShowView toggles them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_add);
		ViewUtils.inject(this);
		context = this;
		
		deviceRoomSelected_tv = (TextView) findViewById(R.id.device_room_select);
		device_type_select = (TextView) findViewById(R.id.device_type_select);
		deviceIrSelected_tv = (TextView) findViewById(R.id.device_ir_select);
		width = PhoneTool.obtainResolution(this)[0] * 154 / 640;

		company_et = (EditText) findViewById(R.id.company_et);
		model_et = (EditText) findViewById(R.id.model_et);
			ir_ll = (LinearLayout) findViewById(R.id.ir_ll);
		camera_ll = (LinearLayout) findViewById(R.id.camera_ll);
		QRcodeSearch = (LinearLayout) findViewById(R.id.QRcodeSearch);
		UIDserach_ib = (ImageButton) findViewById(R.id.UIDserach_ib);
		uidedit = (EditText) findViewById(R.id.uidedit);
		passwordedit = (EditText) findViewById(R.id.password_et);
		progressdlg = new ProgressDialog(this);
		progressdlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdlg.setMessage(getString(R.string.searching_tip));
		listAdapter = new SearchListAdapter(this);

		hamnatodynamometerly = (LinearLayout) findViewById(R.id.hamnatodynamometerly);
		hamQRcodeSearch = (LinearLayout) findViewById(R.id.hamQRcodeSearch);
		healthUid = (EditText) findViewById(R.id.hamruidedit);

		// 初始化播放SDK
		CamObj.initAPI();
		// Registers this activity so search results reach callBackSearchResultData.
		BridgeService.setAddCameraInterface(this);
		initModel();
		initCompany();
		initObj();
		initBar();
		initIr();
		
		if (mReceiver != null) {
			BroadcastUtil.unregisterBroadcast(mReceiver, context);
			mReceiver = null;
		}
		mReceiver = new MyReceiver();
		BroadcastUtil.recBroadcast(mReceiver, context, Constat.deviceAddActivity);

		deviceName_ll = (LinearLayout) findViewById(R.id.deviceName_ll);
		room_ly = (LinearLayout) findViewById(R.id.roomly);
		type_ly = (LinearLayout) findViewById(R.id.typely);
		// A missing extra falls back to 2, the infrared appliance layout with the type row shown.
		addDeviceType = getIntent().getIntExtra("addDeviceType", 2);
		initShowView();

	}

	/**
	 * Reapplies the skin to each layout in layouts every time the screen resumes.
	 */
	@Override
	protected void onResume() {
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		super.onResume();
	}

	/**
	 * 根据不同的类型显示布局
	 */
	private void initShowView() {
		// Maps the entry mode to a layout and a starting deviceType. 6 gives a camera (14) and
		// starts CallbackService. 2 leaves deviceType at 0 for the user to pick. 4 gives a door
		// unit (999). 7 gives 81 and 8 gives 80, both with the health panel. Any other value
		// leaves the layout as inflated.
		switch (addDeviceType) {
		case 6:
			deviceType = 14;
			deviceName_ll.setVisibility(View.VISIBLE);
			room_ly.setVisibility(View.VISIBLE);
			type_ly.setVisibility(View.GONE);

			ir_ll.setVisibility(View.GONE);
			camera_ll.setVisibility(View.VISIBLE);
			homecameraname_ll.setVisibility(View.GONE);
			hamnatodynamometerly.setVisibility(View.GONE);

			Intent intentcallback = new Intent();  
			intentcallback.setClass(this, CallbackService.class ); 
			startService(intentcallback);
			break;
		case 2:
			deviceName_ll.setVisibility(View.VISIBLE);
			room_ly.setVisibility(View.VISIBLE);
			type_ly.setVisibility(View.VISIBLE);

			ir_ll.setVisibility(View.VISIBLE);
			camera_ll.setVisibility(View.GONE);
			homecameraname_ll.setVisibility(View.GONE);
			hamnatodynamometerly.setVisibility(View.GONE);
			break;
		case 4:
			deviceType = 999;
			deviceName_ll.setVisibility(View.GONE);
			room_ly.setVisibility(View.GONE);
			type_ly.setVisibility(View.VISIBLE);

			ir_ll.setVisibility(View.GONE);
			camera_ll.setVisibility(View.GONE);
			homecameraname_ll.setVisibility(View.VISIBLE);
			hamnatodynamometerly.setVisibility(View.GONE);

			break;
		case 7:
			deviceType = 81;
			deviceName_ll.setVisibility(View.VISIBLE);
			type_ly.setVisibility(View.GONE);
			room_ly.setVisibility(View.GONE);

			ir_ll.setVisibility(View.GONE);
			camera_ll.setVisibility(View.GONE);
			homecameraname_ll.setVisibility(View.GONE);
			hamnatodynamometerly.setVisibility(View.VISIBLE);
			break;
		case 8:
			deviceType = 80;
			deviceName_ll.setVisibility(View.VISIBLE);
			type_ly.setVisibility(View.GONE);
			room_ly.setVisibility(View.GONE);

			ir_ll.setVisibility(View.GONE);
			camera_ll.setVisibility(View.GONE);
			homecameraname_ll.setVisibility(View.GONE);
			hamnatodynamometerly.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Sets the title and wires the confirm, camera search and two QR scan buttons.
	 */
	private void initBar() {
		// 设置标题
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.createDevice);

		// 初始化确定按钮
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		// 确定事件，按设备类型保存
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirm dispatches on deviceType: 998 indoor unit, 999 door unit, 1000 SIP
				// account, and 80 or 81 health device each have their own save method. Everything
				// else, including 0, goes to createDevice, whose first check rejects 0.
				if (deviceType == 998) {
					saveHomeCamera();

				} else if (deviceType == 999) {
					saveDoorCamera();
				} else if (deviceType == 1000) {
					saveSipAccount() ;
				}

				else if (deviceType == 80 || deviceType == 81) {
					createHealthyDevice();
				} else {
					createDevice();
				}
			}

		});

		UIDserach_ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first click searches; later clicks only reopen the list until
				// updateListHandler clears isSearched after an empty search.
				if (!isSearched) {
					isSearched = true;
					startSearch();
				} else {

					showSearchPop();
				}

			}
		});

		QRcodeSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 10 is the one onActivityResult checks for the scanned id.
				Intent intent = new Intent(DeviceAddActivity.this,
						CaptureActivity.class);
				startActivityForResult(intent, 10);
			}
		});

		hamQRcodeSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same scanner and request code as the camera button; onActivityResult routes the
				// result by deviceType.
				Intent intent = new Intent(DeviceAddActivity.this,
						CaptureActivity.class);
				startActivityForResult(intent, 10);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan with request code 10 is used. The id goes to the camera uid field
		// when deviceType is 14 and to the health uid field for 80 or 81; for other types it is
		// dropped.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String scanResult = data.getStringExtra("id");
			if(deviceType == 14)
			{
				uidedit.setText(scanResult);
			}
			
			if (deviceType == 80 || deviceType == 81) {
				healthUid.setText(scanResult);
			}

		}
	}

	/**
	 * Choosing a found camera writes its cameraid into the uid field with the cursor at the end;
	 * the second listener closes the list and searches again.
	 */
	private void showSearchPop() {

		PromptPopUtil.getInstance().showSearchPop(DeviceAddActivity.this,
				listAdapter, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						PromptPopUtil.getInstance().dismissPop();
						String strDID = (String) listAdapter.getItemContent(
								position).get("cameraid");

						uidedit.setText(strDID);
						uidedit.setSelection(uidedit.getText().toString()
								.length());

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PromptPopUtil.getInstance().dismissPop();
						startSearch();
					}
				});
	}

	/**
	 * Clears old results and shows the spinner, then runs NativeCaller.StartSearch on a new
	 * thread. updateThread is scheduled after SEARCH_TIME, so the search ends after 3 seconds
	 * whatever arrives.
	 */
	private void startSearch() {
		listAdapter.ClearAll();
		progressdlg.setMessage(getString(R.string.searching_tip));
		progressdlg.show();
		new Thread(new SearchThread()).start();
		updateListHandler.postDelayed(updateThread, SEARCH_TIME);

	}

	/**
	 * Starts the native search off the main thread; results come back through
	 * callBackSearchResultData.
	 */
	private class SearchThread implements Runnable {

		@Override
		public void run() {
			Log.d("tag", "startSearch");
			NativeCaller.StartSearch();

		}
	}

	/**
	 * Creates the handler, the three DAOs, the busy dialog and the table action; initIr depends on
	 * deviceInfoDao from here.
	 */
	private void initObj() {
		mHandler = new Handler();
		deviceInfoDao = new DeviceInfoDao(context);
		roomDao = new RoomDao(context);
		healthDeviceDao = new HealthDeviceDao(context);
		inflater = LayoutInflater.from(context);
		// 对话框
		progDialog = MyDialog.getMyDialog(context);
		// 表操作
		tableManageAction = new TableManageAction(context);
	}

	/**
	 * 选择设备类型
	 * 
	 * @param v
	 */
	public void choiceType(View v) {

		ListView selDeviceType_lv;

		// A popup still open from an earlier call is closed before the field is replaced.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// 创建选择设备类型适配器
		final DeviceAddChoiceDeviceTypeAdapter typeAdapter = new DeviceAddChoiceDeviceTypeAdapter(this,
				obtainTypes(context), deviceType);

		// 选择设备类型布局
		View selDeviceType_view = LayoutInflater.from(this).inflate(
				R.layout.devicetype_lv, null);
		selDeviceType_lv = (ListView) selDeviceType_view
				.findViewById(R.id.type_lv);

		selDeviceType_lv.setAdapter(typeAdapter);
		selDeviceType_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String typeName = (String) view.getContentDescription();
				LogUtil.d(TAG, "onItemClick()-选择设备类型[" + typeName + "]");

				// Each pick first restores the name and room rows and hides the indoor/door and
				// health panels; the cases then hide what their type does not use.
				deviceNameTextView.setVisibility(View.VISIBLE);
				deviceName_et.setVisibility(View.VISIBLE);
				roomTextView.setVisibility(View.VISIBLE);
				choiceRoom_ll.setVisibility(View.VISIBLE);
				
				homecameraname_ll.setVisibility(View.GONE);
				hamnatodynamometerly.setVisibility(View.GONE);
                
				// Positions follow the order of obtainTypes: 0 TV (6), 1 air conditioner (5), 2
				// set-top box (31), 3 camera (14), 4 indoor unit (998), 5 door unit (999), 6 blood
				// pressure meter (80), 7 scale (81).
				switch (position) {
				case 0:// 电视
					deviceType = 6;

					ir_ll.setVisibility(View.VISIBLE);
					camera_ll.setVisibility(View.GONE);

					break;
				case 1:// 空调
					deviceType = 5;

					ir_ll.setVisibility(View.VISIBLE);
					camera_ll.setVisibility(View.GONE);

					break;
				case 2:// 机顶盒
					deviceType = 31;
					ir_ll.setVisibility(View.VISIBLE);
					camera_ll.setVisibility(View.GONE);

					break;
				case 3:// 摄像头
					deviceType = 14;
					

					ir_ll.setVisibility(View.GONE);
					camera_ll.setVisibility(View.VISIBLE);
					
					// A camera pick starts CallbackService, as initShowView does for mode 6.
					Intent intentcallback = new Intent();  
					intentcallback.setClass(DeviceAddActivity.this, CallbackService.class ); 
					startService(intentcallback);

					break;
					
				case 4:// 室内机
					deviceType = 998;
					
					ir_ll.setVisibility(View.GONE);
					camera_ll.setVisibility(View.GONE);

	
					deviceNameTextView.setVisibility(View.GONE);
					deviceName_et.setVisibility(View.GONE);
					roomTextView.setVisibility(View.GONE);
					choiceRoom_ll.setVisibility(View.GONE);
					
					homecameraname_ll.setVisibility(View.VISIBLE);
					 
					
					break;
				case 5:// 门口机
					deviceType = 999;

					
					ir_ll.setVisibility(View.GONE);
					camera_ll.setVisibility(View.GONE);
					
					deviceNameTextView.setVisibility(View.GONE);
					deviceName_et.setVisibility(View.GONE);
					roomTextView.setVisibility(View.GONE);
					choiceRoom_ll.setVisibility(View.GONE);
					
					homecameraname_ll.setVisibility(View.VISIBLE);

					break;

				case 6:// 血压计
					deviceType = 80;

					ir_ll.setVisibility(View.GONE);
					camera_ll.setVisibility(View.GONE);

					roomTextView.setVisibility(View.GONE);
					choiceRoom_ll.setVisibility(View.GONE);

					hamnatodynamometerly.setVisibility(View.VISIBLE);

					break;
				case 7:// 体重秤
					deviceType = 81;

					ir_ll.setVisibility(View.GONE);
					camera_ll.setVisibility(View.GONE);

					roomTextView.setVisibility(View.GONE);
					choiceRoom_ll.setVisibility(View.GONE);

					hamnatodynamometerly.setVisibility(View.VISIBLE);

					break;
					
				}
				// 从新加载列表
				String[] types = obtainTypes(context);
				// The adapter gets the new deviceType before the popup closes.
				typeAdapter.setData(types, deviceType);
				PopupWindowUtil.disPopup(popup);
			}
		});

		// 创建选择设备类型window
		int height = PhoneTool.obtainResolution(this)[1] * 352 / 1136;
		// Height is scaled from a 1136-high reference: a second resolution entry of 1920 gives
		// 1920*352/1136 = 594.
		popup = new PopupWindow(selDeviceType_view, width, height);
		PopupWindowUtil.initPopup(popup, context.getResources().getDrawable(
				R.drawable.tra_bg), 0);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 获得设备类型名称
	 * 
	 * @param context
	 * @return
	 */
	private String[] obtainTypes(Context context) {
		// Changing this array's order changes which code each row of choiceType saves.
		String[] types = { context.getString(R.string.tv),
				context.getString(R.string.aircondition),
				context.getString(R.string.stb),
				context.getString(R.string.camera),
				context.getString(R.string.homeCamera),
				context.getString(R.string.doorCamera),
				context.getString(R.string.hamnatodynamometer),
				context.getString(R.string.weighing_machine)

		};
		return types;
	}

	/**
	 * 保存室内机结果
	 */
	private void saveHomeCamera() {
		

		// Runs validation and the insert on a new thread; the empty-field toast goes through
		// mHandler.
		new Thread() {
			@Override
			public void run() {
				String name = homecameraname_text.getText()
						.toString();
				String  test= "test";
				String  ip = sip_ip.getText().toString() ;
				// The middle test is on a fixed non-empty string, so only the name and address
				// decide this check.
				if ((TextUtils.isEmpty(name) || TextUtils.isEmpty(test)) ||  TextUtils.isEmpty(ip)) {
					ToastUtil.show(context, mHandler, "数据不能为空", 1);
					return;
				}
				int addNameLen;
				try {
					// Length is counted in GBK bytes, two per Chinese character: a nine-character
					// Chinese name is 18 bytes and fails the 16-byte limit, a ten-letter Latin
					// name passes. Without GBK the default charset is used.
					addNameLen = name.getBytes("GBK").length;
				} catch (Exception e) {
					addNameLen = name.getBytes().length;
				}
				if (addNameLen > 16) {
					ToastUtil.showToast(context,
							R.string.device_name_tooLong_error);
					LogUtil.e(TAG, "onClick()-修改设备-名称过长");
					return;
				}
				if (StringUtil.checkInvalidChars(name) == -1) {
					ToastUtil.showToast(context,
							R.string.device_name_illegal_error);
					LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
					return;
				}
				// Indoor unit record: type 3, no room (-1), uid set to the text of its own index,
				// address text as the IP, inserted with code 10.
				OCamera camera = new OCamera();
				
				camera.setPort(0);
				camera.setUrl("0");
				camera.setRoomNo(-1);
				camera.setPassword("1");
				CameraDao cameraDao = new CameraDao(context);
				List<Integer> cameraNos = cameraDao.selAllCameraNos();
				int cameraNo = StringUtil.getAvailableIndex(cameraNos);
				camera.setIndex(cameraNo);
				camera.setUid(String.valueOf(cameraNo));
				camera.setType(3);
				camera.setName(name);
				camera.setUser(test);
				camera.setIp(ip);
				tableManageAction.tableManage(camera,
						10, 0, Constat.deviceAddActivity);
				

			}
		}.start();
	}
	
	/**
	 * 保存门口机结果
	 */
	private void saveDoorCamera() {
		

		// Same checks as saveHomeCamera; the record differs in type 4 and in storing the sip_ip
		// text as the uid rather than the IP.
		new Thread() {
			@Override
			public void run() {
				String name = homecameraname_text.getText()
						.toString();
				String  ip = sip_ip.getText().toString() ;
				if ( TextUtils.isEmpty(name) || TextUtils.isEmpty(ip)) {
					ToastUtil.show(context, mHandler, "数据不能为空", 1);
					return;
				}
				int addNameLen;
				try {
					addNameLen = name.getBytes("GBK").length;
				} catch (Exception e) {
					addNameLen = name.getBytes().length;
				}
				if (addNameLen > 16) {
					ToastUtil.showToast(context,
							R.string.device_name_tooLong_error);
					LogUtil.e(TAG, "onClick()-修改设备-名称过长");
					return;
				}
				if (StringUtil.checkInvalidChars(name) == -1) {
					ToastUtil.showToast(context,
							R.string.device_name_illegal_error);
					LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
					return;
				}
				OCamera camera = new OCamera();
				
				camera.setPort(0);
				camera.setUrl("0");
				camera.setRoomNo(-1); 
				camera.setIp("192.168.1.1");
				camera.setPassword("1");
				CameraDao cameraDao = new CameraDao(context);
				List<Integer> cameraNos = cameraDao.selAllCameraNos();
				int cameraNo = StringUtil.getAvailableIndex(cameraNos);
				camera.setIndex(cameraNo);
				camera.setUser("test");
				camera.setType(4);
				camera.setName(name);
				camera.setUid(ip);
				tableManageAction.tableManage(camera,
						10, 0, Constat.deviceAddActivity);
				

			}
		}.start();
	}
	/**
	 * 保存 sip账号
	 */
	private void saveSipAccount() {
		

		// Stores a SIP account as an OCamera row: type 5, port holds the default flag, user and
		// password hold the credentials, IP holds the server address.
		new Thread() {
			@Override
			public void run() {
				String showName = sip_show_name.getText()
						.toString();
				String  sipAC = sip_account.getText().toString() ;
				String  sipPWD = sip_pwd.getText().toString() ;
				String  serverIP = sip_server_ip.getText().toString() ;
				
				int isDefault = 0 ;
				if(is_default_account.isChecked())
				{
					isDefault = 1 ;
				}
				
				// All four fields are required; only the display name gets the length and
				// character checks.
				if ( TextUtils.isEmpty(showName) || TextUtils.isEmpty(sipAC) || TextUtils.isEmpty(sipPWD) || TextUtils.isEmpty(serverIP) ) {
					ToastUtil.show(context, mHandler, "数据不能为空", 1);
					return;
				}
				int addNameLen;
				try {
					addNameLen = showName.getBytes("GBK").length;
				} catch (Exception e) {
					addNameLen = showName.getBytes().length;
				}
				if (addNameLen > 16) {
					ToastUtil.showToast(context,
							R.string.device_name_tooLong_error);
					LogUtil.e(TAG, "onClick()-修改设备-名称过长");
					return;
				}
				if (StringUtil.checkInvalidChars(showName) == -1) {
					ToastUtil.showToast(context,
							R.string.device_name_illegal_error);
					LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
					return;
				}
				OCamera camera = new OCamera();
				
				camera.setPort(isDefault);
				camera.setUrl("0");
				camera.setRoomNo(-1);
				camera.setIp(serverIP);
				camera.setPassword(sipPWD);
				CameraDao cameraDao = new CameraDao(context);
				List<Integer> cameraNos = cameraDao.selAllCameraNos();
				int cameraNo = StringUtil.getAvailableIndex(cameraNos);
				camera.setIndex(cameraNo);
				camera.setUser(sipAC);
				camera.setType(5);
				camera.setName(showName);
				camera.setUid("1111");
				tableManageAction.tableManage(camera,
						10, 0, Constat.deviceAddActivity);
				

			}
		}.start();
	}

	/**
	 * 初始红外发射器
	 */
	private void initIr() {
		// Lists the devices of type 26 as senders; the first becomes the default, so with no other
		// pick it is used.
		deviceIrSelected_tv = (TextView) findViewById(R.id.device_ir_select);
		irDeviceInfos = deviceInfoDao
				.selAllDevicesByDeviceType(26);
		if (irDeviceInfos.size() > 0) {
			DeviceInfo deviceInfo = irDeviceInfos.get(0);
			checkedIrNo = deviceInfo.getDeviceInfoNo();
			deviceIrSelected_tv.setText(deviceInfo.getDeviceName());
		} else {
			LogUtil.d(TAG, "没有红外转发器");
		}

	}

	/**
	 * 设备类型名称
	 * 
	 * @param type
	 * @return
	 */
	private String TypeString(int type) {
		// Label for the type row; codes not listed, such as 14, 80 and 81, give an empty string.
		String result = "";
		switch (type) {
		case 6:// 电视
			result = "电视机";
			break;
		case 5:// 空调
			result = "空调";
			break;
		case 31:// 机顶盒
			result = "机顶盒";
			break;
			
		case 998:
			result = "室内机";
            break;
		case 999:
			result = "门口机";
            break;
		case 1000:
			result = "sip帐号";
            break;
		}
		return result;
	}
	
	/**
	 * 初始化生产厂商
	 */
	private void initCompany() {
		// 获得所有生产厂商
		company_et = (EditText) findViewById(R.id.company_et);
		// companyPos is still 0 here, so the first company is shown; modelName then takes the
		// first model of company 0.
		String[] companys = obtainAllCompanys();

		companyName = companys[companyPos];
		company_et.setText(companyName);
		company_et.setSelection(companyName.length());

		companyPos = 0;
		modelPos = 0;

		// 设置型号
		String[] models = obtainModels(companyPos);
		// Skips modelName when obtainModels returns null or an empty array.
		if (models != null && models.length > 0) {
			modelName = models[0];
		}
	}

	/**
	 * 初始化型号
	 */
	private void initModel() {
		// 获得指定生产厂商的型号
		String[] models = obtainModels(companyPos);
		// With both positions at 0 this shows the first model; the local value only fills the text
		// field, the modelName field is set elsewhere.
		String modelName = models[modelPos];
		model_et = (EditText) findViewById(R.id.model_et);
		model_et.setText(modelName);
		model_et.setSelection(modelName.length());
	}

	/**
	 * 获得所有生产厂商
	 * 
	 * @return
	 */
	private String[] obtainAllCompanys() {
		// Its order must match the cases in obtainModels, since companyPos indexes both.
		return context.getResources().getStringArray(R.array.air_company_en);
	}

	/**
	 * 点击"选择房间列表"、"选择设备类型"、"选择红外转发器"、"选择生产厂商"、"选择型号"
	 * 
	 * @param v
	 */
	public void showList(View v) {
		// Opens a chooser for the clicked row with startActivity; the values this screen keeps are
		// changed by MyReceiver's type branches, not by a result callback.
		switch (v.getId()) {
		case R.id.choiceRoom_ll:
			LogUtil.d(TAG, "showSelectRoomList()");
			Intent intent = new Intent(context, ChoiceRoomActivity.class);
			intent.putExtra("deviceType", deviceType);
			intent.putExtra("roomNo", roomNo);
			startActivity(intent);
			break;
		case R.id.choiceType_ll:
			
			// Mode 4 opens a different type chooser that gets only deviceType.
			if (addDeviceType == 4) {
				Intent choicetypeintent = new Intent(context, ChoiceEMActivity.class);
				choicetypeintent.putExtra("deviceType", deviceType);
				startActivity(choicetypeintent);
				
			} else {
				Intent choicetypeintent = new Intent(context, ChoiceTypeActivity.class);
				choicetypeintent.putExtra("deviceType", deviceType);
				choicetypeintent.putExtra("roomNo", roomNo);
				startActivity(choicetypeintent);
				
			}
			
			break;
		case R.id.choiceIr_ll:
			LogUtil.d(TAG, "showSelectIrList()");
			intent = new Intent(context, ChoiceIrActivity.class);
			startActivity(intent);
			break;
		case R.id.company_ll:
			LogUtil.d(TAG, "showSelectCompanyList()");
			intent = new Intent(context, ChoiceCompanyActivity.class);
			startActivity(intent);
			break;
		case R.id.model_ll:
			LogUtil.d(TAG, "showSelectModelList()");
			intent = new Intent(context, ChoiceModelActivity.class);
			intent.putExtra("companyPos", companyPos);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 创建红外设备
	 */
	private void createIrDevice() {
		String irAddress = "";
		// Takes the chosen sender's extended address; if checkedIrNo matches no listed sender,
		// irAddress stays empty and the add continues.
		if (checkedIrNo > 0 && irDeviceInfos != null && irDeviceInfos.size() > 0) {
			for (DeviceInfo deviceInfo : irDeviceInfos) {
				if (deviceInfo.getDeviceInfoNo() == checkedIrNo) {
					irAddress = deviceInfo.getExtAddr();
					break;
				}
			}
		} else {
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.select_null_ir, 1);
			LogUtil.e(TAG, "请选择红外转发器");
			return;
		}
		// The device row uses fixed values: app device id 255, endpoint 1, zero ranges and empty
		// cluster lists.
		int appDeviceId = 255;
		// A chosen room and non-empty company and model names are required; otherwise the dialog
		// closes with a system error toast.
		if (roomNo > 0 && !"".equals(companyName) && !"".equals(modelName)) {

			// 1.插入设备表记录
			/** 设备对象 */
			DeviceInfo needAddDeviceInfo = new DeviceInfo();
			// The new number is derived from all existing numbers by StringUtil.getAvailableIndex;
			// the company row links to it through setDeviceNo.
			List<Integer> deviceInfoNos = deviceInfoDao.selAllDeviceInfoNos();
			int deviceInfoNo = StringUtil.getAvailableIndex(deviceInfoNos);
			needAddDeviceInfo.setDeviceInfoNo(deviceInfoNo);
			needAddDeviceInfo.setAppDeviceId(appDeviceId);
			needAddDeviceInfo.setExtAddr(irAddress);
			needAddDeviceInfo.setEndPoint(1);
			needAddDeviceInfo.setDeviceName(deviceName);
			needAddDeviceInfo.setDeviceType(deviceType);
			needAddDeviceInfo.setRoomNo(roomNo);
			needAddDeviceInfo.setMinRange(0);
			needAddDeviceInfo.setMaxRange(0);
			needAddDeviceInfo.setStandardIrNo(0);
			needAddDeviceInfo.setInClusters("");
			needAddDeviceInfo.setOutClusters("");

			// 2.插入厂商表记录
			/** 厂商对象 */
			Company needAddCompany = new Company();
			List<Integer> companyNos_list = new CompanyDao(context)
					.selAllCompanyNos();
			LogUtil.i(TAG, "所有厂商编号：" + companyNos_list);
			int companyNo = StringUtil.getAvailableIndex(companyNos_list);
			needAddCompany.setCompanyNo(companyNo);
			needAddCompany.setDeviceNo(deviceInfoNo);
			needAddCompany.setCompany(companyName);
			needAddCompany.setModelCode(modelName);
			// Held until MyReceiver sees the device insert succeed and issues the company insert
			// with code 11.
			company = needAddCompany;

			// 第一步操作完成后，再执行第二步
			new VibratorUtil();
			VibratorUtil.setVirbrator(context);
			// Code 3 inserts the device row, step one of two.
			tableManageAction.tableManage(needAddDeviceInfo,
					3, 0, Constat.deviceAddActivity);
		} else {
			MyDialog.dismiss(progDialog, mHandler);
			LogUtil.e(TAG, "创建设备失败." + "roomNo=" + roomNo + ",irAddress="
					+ irAddress + ",companyName=" + companyName + ",modelName="
					+ modelName);
			ToastUtil.show(context, mHandler, R.string.system_error, 1);
			return;
		}
	}

	/**
	 * Pending company row for the second step; written by createIrDevice on a worker thread and
	 * read by MyReceiver.
	 */
	private Company company;

	/**
	 * 创建设备
	 */
	public void createDevice() {

		// Checks run in order: type chosen, name present, at most 16 GBK bytes, no invalid
		// characters, room chosen. Each failure toasts and returns before the busy dialog appears.
		EditText addDeviceName_et = (EditText) findViewById(R.id.deviceName_et);
		deviceName = addDeviceName_et.getText().toString().trim();
		int addNameLen;
		try {
			addNameLen = deviceName.getBytes("GBK").length;
		} catch (Exception e) {
			addNameLen = deviceName.getBytes().length;
		}

		// 没有选择设备类型
		if (deviceType == 0) {
			ToastUtil.showToast(context, R.string.device_type_null_error);
			LogUtil.e(TAG, "onClick()-修改设备-类型为空");
			return;
		}
		// 没有输入设备名称
		if ((deviceName == null || deviceName.equals(""))) {
			ToastUtil.showToast(context, R.string.device_name_null_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称为空");
			return;
		}
		if (addNameLen > 16) {
			ToastUtil.showToast(context, R.string.device_name_tooLong_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称过长");
			return;
		}
		if (StringUtil.checkInvalidChars(deviceName) == -1) {
			ToastUtil.showToast(context, R.string.device_name_illegal_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
			return;
		}
		if (roomNo <= 0) {
			ToastUtil.showToast(context, R.string.room_null_error);
			return;
		}

		MyDialog.show(context, progDialog);

		// isCreateIrDevice is set before the worker starts, so MyReceiver knows on the first
		// success whether a company insert follows.
		if (deviceType == 14) {
			isCreateIrDevice = false;
			new Thread() {
				public void run() {
					createCamera();
				}
			}.start();
		} else {
			LogUtil.d(TAG, "创建电视或空调或机顶盒");
			isCreateIrDevice = true;
			new Thread() {
				public void run() {
					createIrDevice();
				}
			}.start();
		}

	}

	/**
	 * 创建健康设备
	 */
	private void createHealthyDevice() {
		// Runs on the calling thread, unlike the camera and infrared paths; the name checks match
		// createDevice but no room is required.
		EditText addDeviceName_et = (EditText) findViewById(R.id.deviceName_et);
		deviceName = addDeviceName_et.getText().toString().trim();
		int addNameLen;
		try {
			addNameLen = deviceName.getBytes("GBK").length;
		} catch (Exception e) {
			addNameLen = deviceName.getBytes().length;
		}

		// 没有选择设备类型
		if (deviceType == 0) {
			ToastUtil.showToast(context, R.string.device_type_null_error);
			LogUtil.e(TAG, "onClick()-修改设备-类型为空");
			return;
		}
		// 没有输入设备名称
		if ((deviceName == null || deviceName.equals(""))) {
			ToastUtil.showToast(context, R.string.device_name_null_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称为空");
			return;
		}
		if (addNameLen > 16) {
			ToastUtil.showToast(context, R.string.device_name_tooLong_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称过长");
			return;
		}
		if (StringUtil.checkInvalidChars(deviceName) == -1) {
			ToastUtil.showToast(context, R.string.device_name_illegal_error);
			LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
			return;
		}
		String heaUid;
		heaUid = healthUid.getText().toString().trim();
		// The uid must be non-empty, free of invalid characters, accepted by
		// StringUtil.healthDeviceFormat, at most 16 GBK bytes and not used by a stored health
		// device.
		if (heaUid == null || heaUid.equals("")) {
			ToastUtil.showToast(context, R.string.device_uid_null_error);
			LogUtil.e(TAG, "uid不能为空");
			return;
		} else {
			if (StringUtil.checkInvalidChars(heaUid) == -1) {
				ToastUtil.showToast(context, R.string.device_name_illegal_error);
				LogUtil.e(TAG, "onClick()-修改设备-名称包含非法字符");
				return;
			}
			if (!StringUtil.healthDeviceFormat(heaUid)) {
				ToastUtil.showToast(context, R.string.device_uid_format_error);
				return;
			}
			int uidLen;
			try {
				uidLen = heaUid.getBytes("GBK").length;
			} catch (Exception e) {
				uidLen = heaUid.getBytes().length;
			}
			if (uidLen > 16) {
				ToastUtil.showToast(context, R.string.health_uid_tooLong_error);
				LogUtil.e(TAG, "onClick()-修改设备-名称过长");
				return;
			} else {
				HealthDevices oldHealthDevice = new HealthDeviceDao(context)
						.selHealthDevicesByUid(heaUid);
				if (oldHealthDevice != null) {
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.show(context, mHandler,
							R.string.health_uid_repeat_error, 1);
					return;
				} else {
					HealthDevices newHealthDevice = new HealthDevices();
					List<Integer> healthDevicesNos = healthDeviceDao
							.selAllHealthDevicesNos();
					int healthDeviceNo = StringUtil
							.getAvailableIndex(healthDevicesNos);
					newHealthDevice.setDeviceNo(healthDeviceNo);
					newHealthDevice.setDeviceType(deviceType);
					newHealthDevice.setDeviceName(deviceName);
					newHealthDevice.setExtAddr(heaUid);
					MyDialog.show(context, progDialog);
					// Code 21 inserts the health device; MyReceiver handles the result under flag
					// 132.
					tableManageAction.tableManage(newHealthDevice,
							21, 0,
							Constat.deviceAddActivity);
				}
			}
		}
	}

	/**
	 * 创建摄像头
	 */
	private void createCamera() {
		// Runs on a worker thread from createDevice with the busy dialog showing, so each failure
		// below closes it before toasting.
		CameraDao cameraDao = new CameraDao(context);
		/** 摄像头对象 */
		OCamera camera = new OCamera();
		camera.setName(deviceName);
		camera.setRoomNo(roomNo);

		List<Integer> cameraNos = cameraDao.selAllCameraNos();
		int cameraNo = StringUtil.getAvailableIndex(cameraNos);
		camera.setIndex(cameraNo);

		/** 取出摄像头uid文本框值 */
		EditText uid_et = (EditText) findViewById(R.id.uidedit);
		String uid = uid_et.getText().toString().trim();
		if (uid != null) {
			// The uid is normalized before any check: "vstc-123456-abcde" becomes
			// "VSTC123456ABCDE".
			uid = uid.replaceAll("-", "").toUpperCase();
		}
		int uidLen;
		try {
			uidLen = uid.getBytes("GBK").length;
		} catch (Exception e) {
			uidLen = uid.getBytes().length;
		}
		if ("".equals(uid)) {
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.uid_null_error, 1);
			LogUtil.e(TAG, "uid不能为空");
			return;
		}
		// The uid is limited to 30 GBK bytes and the password below to 20.
		if (uidLen > 30) {
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.uid_tooLong_error, 1);
			LogUtil.e(TAG, "confirmEvent()-添加摄像头uid过长");
			return;
		}
		camera.setUser("admin");
		EditText pwd_et = (EditText) findViewById(R.id.passwordedit);
		String pwd = pwd_et.getText().toString().trim();
		int pwdLen;
		try {
			pwdLen = pwd.getBytes("GBK").length;
		} catch (Exception e) {
			pwdLen = pwd.getBytes().length;
		}
		if ("".equals(pwd)) {
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.password_null_error, 1);
			LogUtil.e(TAG, "密码不能为空");
			return;
		}
		if (pwdLen > 20) {
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.password_tooLong_error,
					1);
			LogUtil.e(TAG, "confirmEvent()-添加摄像头密码过长");
			return;
		}

		// 根据uid判断是否重复
		OCamera tempCamera = cameraDao.selCameraByUid(uid);
		// A stored camera with the same normalized uid blocks the add.
		if (tempCamera != null) {
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.uid_repeat_error, 1);
			return;
		}

		camera.setPassword(pwd);
		
		
		
		// 根据uid前缀判断摄像头类型
		String uidfour = uid.length() >= 4 ? uid.substring(0,4) : uid;
		if ("VSTC".equals(uidfour)) {
			camera.setType(1);
		}else if ("VIEW".equals(uidfour)) {
			camera.setType(2);
		}

		camera.setUid(uid);
		// Address, url and port are fixed for every camera this method adds.
		camera.setIp("192.168.3.62");
		camera.setUrl("203.0.113.42");
		camera.setPort(87);
		LogUtil.d(TAG, "要创建摄像头：" + camera.toString());
		LogUtil.d(TAG, "所有的摄像头编号：" + cameraNos);
		
		new VibratorUtil();
		VibratorUtil.setVirbrator(context);
		// Code 10 inserts the camera, the same code the indoor, door and SIP paths use.
		tableManageAction.tableManage(camera, 10, 0,
				Constat.deviceAddActivity);
	}

	/**
	 * 获得指定生产厂商型号列表
	 * 
	 * @param pos
	 * @return
	 */
	private String[] obtainModels(int pos) {
		// Maps company positions 0 to 22 to their model arrays; any other position, such as the -1
		// a type 2 broadcast gives without its extra, returns null.
		String[] models = null;
		Resources res = context.getResources();
		switch (pos) {
		case 0:
			models = res.getStringArray(R.array.air_tcl);
			break;
		case 1:
			models = res.getStringArray(R.array.air_hitachi);
			break;
		case 2:
			models = res.getStringArray(R.array.air_gree);
			break;
		case 3:
			models = res.getStringArray(R.array.air_haier);
			break;
		case 4:
			models = res.getStringArray(R.array.air_kelon);
			break;
		case 5:
			models = res.getStringArray(R.array.air_mitsubishi);
			break;
		case 6:
			models = res.getStringArray(R.array.air_panasonic);
			break;
		case 7:
			models = res.getStringArray(R.array.air_mider);
			break;
		case 8:
			models = res.getStringArray(R.array.air_lg);
			break;
		case 9:
			models = res.getStringArray(R.array.air_samsung);
			break;
		case 10:
			models = res.getStringArray(R.array.air_sanyo);
			break;
		case 11:
			models = res.getStringArray(R.array.air_chunlan);
			break;
		case 12:
			models = res.getStringArray(R.array.air_aux);
			break;
		case 13:
			models = res.getStringArray(R.array.air_chigo);
			break;
		case 14:
			models = res.getStringArray(R.array.air_hisense);
			break;
		case 15:
			models = res.getStringArray(R.array.air_toshiba);
			break;
		case 16:
			models = res.getStringArray(R.array.air_ahong);
			break;
		case 17:
			models = res.getStringArray(R.array.air_sharp);
			break;
		case 18:
			models = res.getStringArray(R.array.air_xinke);
			break;
		case 19:
			models = res.getStringArray(R.array.air_aucma);
			break;
		case 20:
			models = res.getStringArray(R.array.air_carrier);
			break;
		case 21:
			models = res.getStringArray(R.array.air_daikin ); 
			break;
		case 22:
			models =  res.getStringArray(R.array.air_fujitsu);
			break ;
		default:
			break;
		}
		return models;
	}

	@Override
	protected void onDestroy() {
		// Removes a pending updateThread so it does not run after the screen is gone, and stops
		// any native search still running.
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(mReceiver, context);
		updateListHandler.removeCallbacks(updateThread);
		NativeCaller.StopSearch();
		progressdlg.dismiss();
		MyDialog.dismiss(progDialog);
	}

	/**
	 * 广播接收者
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The type extra is tested first; flag is read only when type matches none of 9999,
			// 11, 0, 1, 2 or 3.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播。flag[" + flag + "],event["
					+ event + "]");
			int type = intent.getIntExtra("type", -1);

			// 9999 carries an indoor unit, door unit or SIP code (999 when absent) and switches
			// the panel and sip_ip hint to match.
			if (type == 9999) {
				int devicetype =intent.getIntExtra("devicetype", 999);
				deviceType = devicetype;
				device_type_select.setText(TypeString(devicetype));
				
				if (devicetype == 998) {
					sip_ip.setHint("sip服务器域名或者ip地址");
					homecameraname_ll.setVisibility(View.VISIBLE);
					sip_account__ll.setVisibility(View.GONE);
					
				} else if (devicetype == 999){
					sip_ip.setHint("户外机房间号");
					homecameraname_ll.setVisibility(View.VISIBLE);
					sip_account__ll.setVisibility(View.GONE);
					
				}else if (devicetype == 1000) {
					homecameraname_ll.setVisibility(View.GONE);
					sip_account__ll.setVisibility(View.VISIBLE);
				}
			
				
				
			} else if (type == 11) {
				
				// 11 carries an appliance code, 5 when absent.
				int devicetype = intent.getIntExtra("devicetype", 5);
				deviceType = devicetype;
				device_type_select.setText(TypeString(devicetype));
				
			} else if (type == 0) {// 房间选择
				String roomName = intent.getStringExtra("roomName");
				// A missing roomNo extra gives -1, which createDevice treats as no room.
				roomNo = intent.getIntExtra("roomNo", -1);

				if (roomName != null) {
					deviceRoomSelected_tv.setText(roomName);
				}
			} else if (type == 1) {// 红外控制器
				String deviceIrName = intent.getStringExtra("deviceIrName");
				// A missing checkedIrNo extra gives -1, which createIrDevice rejects.
				checkedIrNo = intent.getIntExtra("checkedIrNo", -1);
				if (deviceIrName != null) {
					deviceIrSelected_tv.setText(deviceIrName);
				}

			} else if (type == 2) {// 生产厂商
				// The picked name also goes into the field, which createIrDevice stores.
				String companyName = intent.getStringExtra("companyName");
				// companyPos changes even when no name comes with it.
				companyPos = intent.getIntExtra("companyPos", -1);
				if (companyName != null) {
					DeviceAddActivity.this.companyName = companyName;
					company_et.setText(companyName);
					company_et.setSelection(companyName.length());
				}
			} else if (type == 3) {// 型号
				// As for the company, the field takes the picked model.
				String modelName = intent.getStringExtra("modelName");
				if (modelName != null) {
					DeviceAddActivity.this.modelName = modelName;
					model_et.setText(modelName);
					model_et.setSelection(modelName.length());
				}
			} else if (flag == 132) {
				LogUtil.d(TAG, "onReceive()-返回表操作结果event[" + event + "]");
				// Event 0 is success, 256 a timeout, and any other value a failure whose code
				// appears in the toast.
				if (event == 0) {
					// The first success of an infrared add clears the flag and starts the company
					// insert, so the company's own success reaches the branch that finishes the
					// screen.
					if (isCreateIrDevice) {
						isCreateIrDevice = false;
						LogUtil.d(TAG,
								"onReceive()-创建红外设备成功，需要创建对应的厂商记录");
						tableManageAction.tableManage(company,
								11, 0,
								Constat.deviceAddActivity);
					} else {
						MyDialog.dismiss(progDialog, mHandler);
						int tId;
						if(deviceType == 14){
							tId = R.string.createCamera_success;
							EditText uid_et = (EditText) findViewById(R.id.uidedit);
							String uid = uid_et.getText().toString().trim().replaceAll("-", "").toUpperCase();
							// The application-wide state map gets -1 for the new camera. The key
							// is the uid normalized the same way createCamera stores it.
							BoYunApplication.getInstance().getStatemap().put(uid, -1);
						}else{
							tId = R.string.createDevice_success;
						}
					
						ToastUtil.show(context, tId, 0);
						finish();
					}
				} else if (event == 256) {
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.show(context, R.string.timeOut_error, 1);
					return;
				} else {
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.show(context, mHandler,
							context.getString(R.string.createDevice_fail) + "["
									+ event + "]", 1);
					return;
				}
			} else if (flag == -3) {
				finish();
			}
		}

	}

	// 扫描结果回调
	@Override
	public void callBackSearchResultData(int cameraType, String strMac,
			String strName, String strDeviceID, String strIpAddr, int port) {
		// Search results from the bridge interface go into listAdapter, which updateListHandler
		// shows once the search ends.
		Log.e("log", "获得返回值");
		if (!listAdapter
				.AddCamera(strMac, strName, strDeviceID)) {

		}
	}
}
