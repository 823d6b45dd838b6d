/*
 * Shows the rooms stored on the device and lets the user open a room for editing or delete it.
 * Each onResume reapplies the skin and starts RefreshListTask. That task reads every RoomItem off
 * the UI thread, then either sets up the ListView or refreshes the existing adapter. A long press
 * stores the row's RoomItem in roomItem and shows DeleteFloorDialog. Confirming it counts the
 * room's devices in the background and passes a Room to roomOperate only when that count is zero.
 * roomOperate reports back through onResult, and a result of 0 reloads the list.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.RoomAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.RoomItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.IOPerate;
import cn.by88990.smarthome.v1.control.RoomOperate;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

/**
 * @ClassName: RoomListActivity
 * @Description: 房间列表页面
 */
public class RoomListActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, IOPerate {

	private Context context;

	private RoomDao roomDao;

	private RoomAdapter roomAdapter;

	private DeleteFloorDialog deleteFloorDialog;

	private Dialog progDialog;

	/**
	 * Last row the user tapped or long-pressed; DeleteFloorDialog.confirm reads it later, so it
	 * must be set before the popup is shown.
	 */
	private RoomItem roomItem;

	private RoomOperate roomOperate;

	private LinearLayout[] layout;

	private SkinSettingManager mSettingManager;
	
	private int[] layouts = { R.id.background_ll };

	private static final String TAG = "RoomListActivity";

	/**
	 * The screen closes only when a broadcast carries flag -3; a missing extra reads as -1 and is
	 * ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag + "],event[" + event + "]");
			if (flag == -3) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_common_list);
		context = this;
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity, not just while it is visible.
		BroadcastUtil.recBroadcast(receiver, context, Constat.roommanage_action);
		initObj();
		initBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so a skin chosen on another screen shows when the user comes
		// back.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) this.findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(108);
		// Reloading on each resume makes rooms added or edited in RoomEditActivity appear after
		// returning.
		new RefreshListTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The RoomItem is read from the row view's tag under R.id.tag_room, not looked up by
		// position.
		roomItem = (RoomItem) view.getTag(R.id.tag_room);
		LogUtil.d(TAG, "onItemClick()-roomItem=" + roomItem);
		// Closes any open delete popup so it does not stay over the edit screen.
		deleteFloorDialog.dismiss();
		Intent intent = new Intent(context, RoomEditActivity.class);
		intent.putExtra("roomItem", roomItem);
		startActivity(intent);

	}

	/**
	 * @Title: onItemLongClick
	 * @Description: 长按弹出删除房间确认框
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @return
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissing first keeps only one confirm popup on screen when rows are long-pressed in
		// turn.
		deleteFloorDialog.dismiss();
		roomItem = (RoomItem) view.getTag(R.id.tag_room);
		LogUtil.d(TAG, "onItemLongClick()-roomItem=" + roomItem);
		String title = context.getString(R.string.delete);
		String message = String.format(context.getString(R.string.room_delete_confirm), roomItem.getRoomName());
		deleteFloorDialog.showPopup(title, message);
		// Returning true consumes the long press, so onItemClick does not also fire and open the
		// edit screen.
		return true;
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onResult(int result) {
		LogUtil.i(TAG, "onResult()-result[" + result + "]");
		// Only result 0 reloads the list; any other result leaves the current rows as they are.
		if (result == 0) {
			new RefreshListTask().execute();
		}
	}

	private void initObj() {
		roomDao = new RoomDao(context);
		deleteFloorDialog = new DeleteFloorDialog(this);
		progDialog = MyDialog.getMyDialog(context);
		roomOperate = new RoomOperate(context);
		// Makes this activity the IOPerate listener, so roomOperate's outcome arrives in onResult.
		roomOperate.setOnResultListener(this);
	}

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.room);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setBackgroundResource(R.drawable.add);
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				// Started without a roomItem extra, unlike onItemClick, so the edit screen opens
				// with no existing room.
				startActivity(new Intent(context, RoomEditActivity.class));
			}
		});
	}

	/** 删除房间对话框 **/
	private class DeleteFloorDialog extends PopupCommon {

		public DeleteFloorDialog(Activity context) {
			super(context);
		}

		@Override
		public void cancle() {
			deleteFloorDialog.dismiss();
		}

		@Override
		public void confirm() {
			// Nothing to delete unless a row was long-pressed first.
			if (roomItem == null) {
				return;
			}
			// A result of -1 stops before any database or remote work and leaves the popup open.
			int result = NetUtil.checkNet(context);
			if (result == -1) {
				ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
				return;
			}
			new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					// Only the count matters; the list is cleared once its size is taken.
					List<DeviceInfo> deviceInfos = new DeviceInfoDao(context)
							.selAllDevicesByRoomNo(roomItem.getRoomNo());
					int size = 0;
					if (deviceInfos != null && deviceInfos.size() > 0) {
						size = deviceInfos.size();
						deviceInfos.clear();
					}
					return size;
				}

				@Override
				protected void onPostExecute(Integer result) {
					// A room that still has devices is refused with a toast, and the popup stays
					// open.
					if (result > 0) {
						String str = context.getResources().getString(R.string.room_has_device);
						String sFinal = String.format(str, roomItem.getRoomName());
						ToastUtil.show(context, sFinal, Toast.LENGTH_LONG);
					} else {
						deleteFloorDialog.dismiss();
						// The Room copies the item's number, name and floor, then goes to
						// roomOperate with operation code 2; the outcome comes back through
						// onResult.
						Room room = new Room();
						room.setRoomNo(roomItem.getRoomNo());
						room.setName(roomItem.getRoomName());
						room.setFloorIndex(roomItem.getFloorNo());
						roomOperate.roomTableOperate(room, 2);
					}
				};

			}.execute();
		}
	}

	/** 刷新房间列表任务 **/
	private class RefreshListTask extends AsyncTask<Void, Void, List<RoomItem>> {

		@Override
		protected List<RoomItem> doInBackground(Void... params) {
			return roomDao.selAllRoomItem();
		}

		@Override
		protected void onPostExecute(List<RoomItem> result) {
			// The first run wires the ListView and its listeners; later runs only hand new data to
			// the adapter.
			if (roomAdapter == null) {
				ListView room_lv = (ListView) findViewById(R.id.listview);
				// Divider is 18 px on a 1136-px-tall screen, scaled by real height; e.g. 1920
				// gives 18*1920/1136 = 30. Multiplying before the integer division keeps the
				// precision.
				int dividerHeight = 18 * PhoneTool.obtainResolution(context)[1] / 1136;
				room_lv.setDividerHeight(dividerHeight);
				room_lv.setOnItemClickListener(RoomListActivity.this);
				room_lv.setOnItemLongClickListener(RoomListActivity.this);
				roomAdapter = new RoomAdapter(RoomListActivity.this, result);
				room_lv.setAdapter(roomAdapter);
			} else {
				roomAdapter.resfreshList(result);
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// roomOperate's receiver is unregistered each time the screen stops, not only on destroy.
		if (roomOperate != null) {
			roomOperate.unRegisterReceiver(context);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		// Ends roomOperate and drops the reference so no later callback reaches a destroyed
		// activity through this field.
		if (roomOperate != null) {
			roomOperate.mFinish();
			roomOperate = null;
		}
		if (deleteFloorDialog != null) {
			deleteFloorDialog.dismiss();
			deleteFloorDialog = null;
		}
		roomDao = null;
		roomItem = null;
	}
}
