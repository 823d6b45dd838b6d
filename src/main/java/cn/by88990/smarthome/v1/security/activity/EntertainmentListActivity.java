/*
 * Lists the TV, background music and set-top box devices of one room, or of no chosen room, and
 * lets the user open a device's control screen or send it an infrared power command. onResume
 * reapplies the skin, sets the application's activity flag and calls refreshList, which loads
 * devices on a background thread and fills or updates the list adapter on the UI thread. The room
 * picker in the title bar stores the chosen room in roomNo and reloads the list. deviceItems holds
 * the last loaded list and is read by both click handlers, by list position or by the clicked
 * view's tag.
 */
package cn.by88990.smarthome.v1.security.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.EntertainmentListAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.IrCtrlAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

public class EntertainmentListActivity extends Activity {
	private static final String TAG = "LightActivity";
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private Context context;
	private EntertainmentListAdapter entertainmentListAdapter;
	private DeviceItemDao deviceitemDao;
	private List<DeviceItem> deviceItems;
	private ChoiceRoom choiceRoom;
	private int roomNo;
	private LinearLayout bar_ll;
	private ImageButton right_tv;
	private SeekBar diming_seekbar;
	private CheckBox switch_cb;
	private Dialog progDialog;
	private DcAction dcAction;
	private ZCLAction zclAction;
	private int oldProgress = 0;
	private Boolean power=false;
	private int deviceInfoNo;
	private IrCtrlAction irCtrlAction;
	private String order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_layout);
		context = this;
		irCtrlAction = new IrCtrlAction(context);
		initObj();
		initBar();
		// The first load runs in onResume, after onCreate returns, so roomNo is already -1 then;
		// the empty-list message treats -1 as no room chosen.
		roomNo = -1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(6);
		refreshList();
	}

	public void back(View v) {
		finish();
	}

	private void initObj() {
		deviceitemDao = new DeviceItemDao(context);
		choiceRoom = new ChoiceRoom(this);
		progDialog = MyDialog.getMyDialog(context);
		dcAction = new DcAction(context);
		zclAction = new ZCLAction(context);
	}

	private void initBar() {
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.entertainment);
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});
	}

	private void refreshList() {
		LogUtil.d(TAG, "refreshList()-start");
		AsyncTask<Void, Void, List<DeviceItem>> task = new AsyncTask<Void, Void, List<DeviceItem>>() {
			@Override
			protected List<DeviceItem> doInBackground(Void... arg0) {
				if (deviceitemDao != null) {
					// Device types 6, 7 and 31 are the ones the item click handler routes to the
					// TV, background music and set-top box screens.
					int list[] = { 6, 7, 31 };

					return deviceitemDao.selTvAirDevicesByRoomNo(list,
							roomNo);
				}

				// deviceitemDao is null once onDestroy has run, and the null result makes
				// onPostExecute skip the list update.
				return null;

			}

			@Override
			protected void onPostExecute(List<DeviceItem> deviceItems) {
				if (context != null && deviceItems != null) {
					EntertainmentListActivity.this.deviceItems = deviceItems;
					// The ListView and adapter are set up on the first successful load only; later
					// loads just pass the new list to the adapter.
					if (entertainmentListAdapter == null) {
						ListView light_lv = (ListView) findViewById(R.id.light_lv);
						// The divider scales with index 1 of the phone resolution against a base
						// of 1136, using integer division: 1920 gives 19200/1136 = 16 pixels and
						// 1136 gives 10.
						int dinnerheight=PhoneTool.obtainResolution(EntertainmentListActivity.this)[1]*10/1136;
						light_lv.setDividerHeight(dinnerheight);
						entertainmentListAdapter = new EntertainmentListAdapter(
								(Activity) context, deviceItems,
								new Entertainmentpowerclick());
						light_lv.setAdapter(entertainmentListAdapter);
						light_lv.setOnItemClickListener(new listviewOnItemclick());
					} else {
						entertainmentListAdapter.setData(deviceItems);
					}
					// The empty-list toast reads differently for no chosen room (-1) and for a
					// chosen room that has no such devices.
					if (deviceItems.size() == 0) {
						if (roomNo == -1) {
							ToastUtil.show(EntertainmentListActivity.this,
									R.string.null_entertainment,
									Toast.LENGTH_SHORT);
						} else {
							ToastUtil
									.show(EntertainmentListActivity.this,
											R.string.room_not_have_entertainment,
											Toast.LENGTH_SHORT);
						}
					}
					Log.e(TAG, String.valueOf(deviceItems.size())
							+ "roomno"+String.valueOf(roomNo));

				}
				LogUtil.i(TAG, "refreshList()-end");
			}
		};

		task.execute();
	}

	/**
	 * The constructor ignores its argument and always binds the picker to the outer activity; both
	 * callbacks store the room and reload the list.
	 */
	private class ChoiceRoom extends SelectRoom {

		public ChoiceRoom(Activity context) {
			super(EntertainmentListActivity.this);
		}

		@Override
		public void oldChoice(int roomNo) {
			EntertainmentListActivity.this.roomNo = roomNo;
			refreshList();
		}

		@Override
		public void onChoice(int roomNo) {
			EntertainmentListActivity.this.roomNo = roomNo;
			refreshList();

		}

	}

	/**
	 * Message code 0 reloads the list; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LogUtil.i(TAG, "handleMessage()-刷新列表");
				refreshList();
			}

		};
	};
	

	/**
	 * The clicked view's tag must hold the Integer position of its device in deviceItems. The
	 * device number is stored on the application for voice control, and the command code is picked
	 * by device type (6 or 31) before irControl sends it with Constat.tv_action.
	 */
	public class Entertainmentpowerclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.e("双击", "双击");
			DeviceItem deviceinfo = deviceItems.get((Integer) v.getTag());
			deviceInfoNo = deviceinfo.getDeviceNo();
			BoYunApplication.getInstance().setVoiceCtrlIrDeviceNo(deviceInfoNo);
			if (deviceinfo.getDeviceType() == 6) {

				order = "310110";
			} else if (deviceinfo.getDeviceType() == 31) {
				order = "310210";
			}
			irCtrlAction
					.irControl(deviceInfoNo, order, Constat.tv_action);
		}

	}

	/**
	 * Pending handler messages are removed before the handler is nulled, so a queued reload cannot
	 * run after the screen is gone; dcAction is released through mFinish, and the other references
	 * are dropped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (dcAction != null) {
			dcAction.mFinish();
			dcAction = null;
		}
		zclAction = null;
		deviceitemDao = null;
		entertainmentListAdapter = null;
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
		if (diming_seekbar != null) {
			diming_seekbar.destroyDrawingCache();
			diming_seekbar = null;
		}
	}
	/**
	 * Types 6, 31 and 7 open TVActivity, StbActivity and BackGroundMusicActivity, each passed the
	 * device as a Serializable extra under its own key; items of any other type do nothing when
	 * clicked.
	 */
	public class listviewOnItemclick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int listnum,
				long arg3) {
			DeviceItem device=deviceItems.get(listnum);
			if(device.getDeviceType()==6){
				Intent intent=new Intent(EntertainmentListActivity.this,TVActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("tvdevice", device);
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(device.getDeviceType()==31){
				Intent intent=new Intent(EntertainmentListActivity.this,StbActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("stbdevice", device);
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(device.getDeviceType()==7){
				Intent intent=new Intent(EntertainmentListActivity.this,BackGroundMusicActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("musicdevice", device);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		}
		
	}

}
