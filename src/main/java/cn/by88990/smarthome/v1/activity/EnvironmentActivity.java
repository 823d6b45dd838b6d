/*
 * Lists the sensor devices of one room, lets the user switch rooms from the title bar, and offers
 * deletion on long press. The room number comes from the launching intent and is replaced by the
 * room picker. A room change, each onResume, a matching broadcast and a delete that reports
 * success all reload the list through refreshList, which queries DeviceItemDao on a background
 * thread and then hands the rows to the adapter. A long press stores the pressed row in
 * deviceItem, which the delete dialog and the multi-device popup later read.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.DeleteDevicesAdapter;
import cn.by88990.smarthome.v1.adapter.EnvironmentSensorAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.DeleteDeviceOperate;
import cn.by88990.smarthome.v1.control.IOPerate;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class EnvironmentActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IOPerate {
	private static final String TAG = "EnvironmentActivity";
	private EnvironmentSensorAdapter environmentsensorAdapter;
	private List<DeviceItem> deviceItems;
	public static int arlmstatue = -1;
	private CheckBox switch_cb;
	private ListView light_lv;
	private ImageButton right_tv;
	private ChoiceRoom choiceRoom;
	private int roomNo = -1;
	private DeviceItem deviceItem;
	private DeviceItemDao deviceItemDao;
	private Context context;
	private DeleteDeviceOperate deleteDeviceOperate;
	private DeleteDialog deleteDialog;
	private ReadTables readTables;
	private int deviceInfoNo;
	private LinearLayout bar_ll;
	private int currentposition;//侦听点击改变背景色
	private DeleteDevicesAdapter deleteDevicesAdapter;
	private PopupWindow deleteDevicesPopup;
	private BoYunApplication boYunApplication= BoYunApplication.getInstance();
	private SkinSettingManager mSettingManager;// 换肤管理器
	/**
	 * layouts holds the container ids that take the skin in onResume; layout holds the matching
	 * views in the same order.
	 */
	private LinearLayout[] layout;//layout布局对象
	private int[] layouts = new int[]{
			R.id.background_ll,
	};
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to -1, so an intent without them never matches the test
			// below.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-flag[" + flag + "],event[" + event + "]");
			LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag
					+ "],event[" + event + "]");
			// Only this one flag and event pair reloads the list; every other broadcast is logged
			// and ignored.
			if (255 == flag
					&& event == 257) {
				refreshList();

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		this.context = this;

		// The view lookups must come after setContentView, or findViewById finds nothing.
		light_lv = (ListView) findViewById(R.id.light_lv);
		light_lv.setOnItemClickListener(this);
		light_lv.setOnItemLongClickListener(this);
		deviceItemDao=new DeviceItemDao(this.context);
		// initObj creates choiceRoom, and the title-bar button set up by initBar calls it on
		// click.
		initObj();
		initBar();

		// Registered here and unregistered in onDestroy with the same receiver and context.
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.environmentActivity);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			doback();
		}
		// The back key finishes the activity, but the event still goes to super and its result is
		// returned.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boYunApplication.setActivityFlag(157);
		// 皮肤更换
		layout=new LinearLayout[layouts.length];
		for(int i=0;i<layouts.length;i++){
			layout[i]=(LinearLayout)findViewById(layouts[i]);
			mSettingManager=new SkinSettingManager(this,layout[i]);
			mSettingManager.initSkins();
		}
		refreshList();
	}

	public void back(View v) {
		doback();
	}
	private void doback(){
		finish();
	}

	private void initObj() {
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			// roomNo stays -1 when there are no extras or no "roomno" key, and -1 is then passed
			// to the query as the room.
			roomNo = bundle.getInt("roomno", -1);
		}
		choiceRoom = new ChoiceRoom(this);
		readTables = new ReadTables(this.context);
		//deleteDeviceOperate设置删除监听器
		deleteDeviceOperate = new DeleteDeviceOperate(this);
		// The activity is its own result listener, so delete outcomes arrive in onResult.
		deleteDeviceOperate.setOnResultListener(this);
		deleteDialog = new DeleteDialog(this);

	}

	private void initBar() {
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.environment);
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "initBar()");
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});
	}


	private void refreshList() {
		//如果有点击选中背景色就置为默认色
		if(environmentsensorAdapter != null) {
			// The highlight is cleared before reloading because the old position may point at a
			// different row, or past the end, once the new rows arrive.
			environmentsensorAdapter.setCurrentposition(-1);
		}
		LogUtil.d(TAG, "refreshList()-start");
		new AsyncTask<Void, Void, List<DeviceItem>>() {
			@Override
			protected List<DeviceItem> doInBackground(Void... params) {
				int[] types = new int[]{27,37,38,43,44,45,};
				// onDestroy sets the DAO to null, so a task that runs after that builds a new one
				// instead of failing.
				if(deviceItemDao ==null) {
					deviceItemDao = new DeviceItemDao(context);
				}
				// onItemClick indexes the field by list position, so it is set on the UI thread
				// together with the adapter and holds the same rows, in the same order.
				List<DeviceItem> items = deviceItemDao.selSensorByRoomNo(types, roomNo);

				Log.e("size", String.valueOf(items.size()));
				return items;
			}

			@Override
			protected void onPostExecute(List<DeviceItem> results) {
				// A null result leaves the previous rows and adapter unchanged.
				if (context != null) {
					if (results != null) {
						deviceItems = results;
						if (environmentsensorAdapter == null) {
							//动态设置listview分割线
							int[] resolution = PhoneTool.obtainResolution(EnvironmentActivity.this);
							// The divider scales 10 px from a 1136-pixel-high reference with
							// integer division, e.g. a 1920-high screen gives 19200 / 1136 = 16.
							int height = resolution[1] * 10 / 1136;

							light_lv.setDividerHeight(height);
							// The adapter is created only on the first load; later loads pass the
							// new rows through setData.
							environmentsensorAdapter = new EnvironmentSensorAdapter((Activity) context,
									results);
							light_lv.setAdapter(environmentsensorAdapter);
						} else {
							environmentsensorAdapter.setData(results);
						}
						// An empty result is still shown, so the list clears, and then a toast
						// says the room has no such sensor.
						if (results.size() == 0) {
							ToastUtil.show(context, R.string.room_not_have_everioment_sensor,
									Toast.LENGTH_SHORT);
						}
					}
				}
				LogUtil.i(TAG, "refreshList()-end");

			}
		}.execute();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		deviceItemDao =null;
		environmentsensorAdapter =null;
		if (deviceItems != null) {
			if (deviceItems.size() > 0) {
				deviceItems.clear();
			}
			deviceItems = null;
		}
		if (right_tv != null) {
			right_tv.destroyDrawingCache();
			right_tv = null;
		}
		if (switch_cb != null) {
			switch_cb.destroyDrawingCache();
			switch_cb = null;
		}
		if (choiceRoom != null) {
			choiceRoom.release();
		}
		// Unregisters the receiver registered in onCreate.
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}

	/**
	 * 选择房间
	 */
	private class ChoiceRoom extends SelectRoom {
		/**
		 * The argument is ignored; the outer activity is always passed to SelectRoom.
		 */
		public ChoiceRoom(Activity context) {
			super(EnvironmentActivity.this);
		}

		@Override
		public void onChoice(int roomNo) {
			// Picking a room replaces roomNo and reloads at once; oldChoice does nothing.
			EnvironmentActivity.this.roomNo = roomNo;
			refreshList();
		}

		@Override
		public void oldChoice(int roomNo) {
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		Log.e("log", "长点击");
		// Stores the pressed row so DeleteDialog.confirm and deleteDevices act on it; the delete
		// listener is called directly rather than attached to the view.
		deviceItem = deviceItems.get(position);
		new DeleteSenorClick().onClick(view);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Log.e("Log", "点击了一下");
		deviceItem = deviceItems.get(position);
		currentposition = position;
		//这些类型背景不变
		if(deviceItem.getDeviceType()==60||deviceItem.getDeviceType()==18||deviceItem.getDeviceType()==42){

		}else{
			//点击后改变背景
			if(environmentsensorAdapter.getCurrentposition() == position){
				environmentsensorAdapter.setCurrentposition(-1);
			} else {
				environmentsensorAdapter.setCurrentposition(position);
			}
			environmentsensorAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(int code) {
		// Only code 0 shows success and reloads; any other code produces nothing here.
		if (code == 0) {
			ToastUtil.show(context, R.string.success,
					Toast.LENGTH_LONG);
			refreshList();
		}


	}

	private class DeleteDialog extends PopupCommon {
		public DeleteDialog(Activity context) {
			super(context);
		}

		@Override
		public void cancle() {
			deleteDialog.dismiss();
		}

		@Override
		public void confirm() {
			// With no stored row nothing happens, and with no network the error toast shows and
			// the dialog stays open.
			if (deviceItem != null) {
				if (NetUtil.checkNet(context) == -1) {
					ToastUtil.show(context, R.string.network_error,
							Toast.LENGTH_LONG);
				} else {
					deleteDialog.dismiss();
					int deviceType = deviceItem.getDeviceType();
					int appDeviceId = deviceItem.getAppDeviceId();

					// The order of tests decides the call: type 14 or a device number over 10000
					// is checked before the type 26 / appDeviceId 10 test, so a type 26 device
					// numbered 10001 goes to delCamera.
					if (deviceType == 5
							|| deviceType == 6
							|| deviceType == 31) {
						deleteDeviceOperate.delIrDeviceInfo(deviceItem);
					} else if (deviceType == 14
							|| deviceItem.getDeviceNo() > 10000) {
						// 摄像头
						deleteDeviceOperate.delCamera(deviceItem);

					} else if (deviceType == 26 || appDeviceId == 10) {
						// 红外转发器
						deleteDeviceOperate.delIr(deviceItem);

					} else if (deviceType == 35 || appDeviceId == 13) {
						deleteDeviceOperate.delIntercom(deviceItem);
					} else {
						// Any row not caught above is deleted by its extended address alone.
						deleteDeviceOperate.delDeviceinfo(deviceItem.getExtAddr());
					}
				}
			}

		}
	}
	/** 取消或者确定删除 (delete_devices.xml): Confirm deletes the long-pressed device's address as the dialog does. */
	public void deleteDevices(View v) {
		// Only confirm_tv runs deleteDialog.confirm, which takes the same type-based branch as the
		// single-device dialog; the popup is dismissed whichever view was pressed.
		if (v.getId() == R.id.confirm_tv) {
			deleteDialog.confirm();
		}
		PopupWindowUtil.disPopup(deleteDevicesPopup);
	}

	/*
	删除智能传感器监听器
	 */
	public class DeleteSenorClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The whole action is skipped, with no message, unless checkNet returns 1 and the
			// socket type is not TCP.
			if(NetUtil.checkNet(context) == 1 && MinaService.getSocketType()!= SocketType.TCP) {
				int type;
				int appDeviceId;
				int deviceNo;
				String extAddr = deviceItem.getExtAddr();
				deviceNo = deviceItem.getDeviceNo();
				type = deviceItem.getDeviceType();
				appDeviceId = deviceItem.getAppDeviceId();
				DeviceInfoDao deviceInfoDao = null;
				boolean isDeleteDevices = false;
				// The multi-device popup is only considered for a non-null address, a device
				// number of at most 10000 and a type other than 14, the same cases confirm does
				// not send to delCamera.
				if (extAddr != null&& deviceNo<=10000 && type != 14) {//如果有多个子设备，就把弹窗显示出来，在弹窗里进行删除操作
					if (extAddr!= null && extAddr.length() > 0) {
						if (DeviceTool.isIrDevice(type)) {//不显示
							isDeleteDevices = false;
						} else if (type == 26 || appDeviceId == 10) {//Ir转发器，要显示
							isDeleteDevices = true;
						} else if (type == 35 || appDeviceId == 13) {
							isDeleteDevices = false;
						} else {
							deviceInfoDao = new DeviceInfoDao(context);
							// A count of 0 leaves isDeleteDevices false, so the single confirm
							// dialog shows; three records at the address, for example, open the
							// popup listing them.
							List<DeviceInfo> deviceInfos = deviceInfoDao.selDeviceByAddress(extAddr);
							int count = deviceInfos.size();
							if (count > 0) {
								if (count == 1) {//有一个子设备，弹出确认对话框
									isDeleteDevices = false;
								} else {//有多个子设备，显示多个设备的对话框
									isDeleteDevices = true;
								}
							}
						}
					}
				}
				if (!isDeleteDevices) {
					// The single-device path shows a confirm dialog whose text is formatted with
					// the device name.
					deleteDialog.showPopup(context.getString(R.string.delete),
							String.format(context.getString(R.string.device_delete_confirm), deviceItem.getDeviceName()));
				} else {
					// Any popup still open is dismissed first, so only one is on screen.
					PopupWindowUtil.disPopup(deleteDevicesPopup);
					LayoutInflater inflater = LayoutInflater.from(context);
					View view = inflater.inflate(R.layout.delete_devices, null);
					ListView devices_lv = (ListView) view.findViewById(R.id.devices_lv);
					// This local list shadows the field: the popup lists every item sharing
					// extAddr, not the rows on this screen.
					List<DeviceItem> deviceItems = new DeviceItemDao(context).selDeviceItemsByExtAddr(extAddr);
					LogUtil.d(TAG, "onItemLongClick()-deviceItems=" + deviceItems);
					deleteDevicesAdapter = new DeleteDevicesAdapter(EnvironmentActivity.this,deviceItems);
					devices_lv.setAdapter(deleteDevicesAdapter);
					//按屏幕分辨率计算弹窗尺寸
					int[] resolution = PhoneTool.obtainResolution(context);
					// Popup size scales from a 640 x 1136 reference with integer division: on 1080
					// x 1920 the width is 1080 * 599 / 640 = 1010 and the height is 1920 * 683 /
					// 1136 = 1154.
					int width=resolution[0]*599/640;
					int height=resolution[1]*683/1136;
					deleteDevicesPopup = new PopupWindow(view,width,height);
					PopupWindowUtil.initPopup(deleteDevicesPopup, context.getResources().getDrawable(R.drawable.tra_bg), 1);
					deleteDevicesPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
				}

			}

		}
	}
}
