/*
 * Adds a room, or renames it and changes its floor. A RoomItem with a roomNo above 0 means edit;
 * no item, or a roomNo of 0 or less, means add. The floor list is loaded off the UI thread by
 * ChoiceRoomTask, and tapping a row moves room's floor index. The title bar's right button checks
 * the name, then on a worker thread either picks a free room number and adds the room, or compares
 * it with the stored room and updates it. RoomOperate reports back through onResult, and a -3
 * broadcast closes the screen.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.RoomChoicFloorAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.RoomItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.IOPerate;
import cn.by88990.smarthome.v1.control.RoomOperate;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.List;

/**
 * 新增房间与修改房间名称。
 * */
public class RoomEditActivity extends Activity implements AdapterView.OnItemClickListener, IOPerate {
	/** 日志回显标志位 */
	private static final String TAG = "RoomEditActivity";
	/** 上下文对象 */
	private Context context;
	/** 修改或添加房间 */
	private RoomOperate roomOperate;
	/** 进度条，等待框 */
	private Dialog progDialog;
	/** 操作的房间对象 */
	private Room room;
	/** 是否是修改房间，修改或新增 */
	private boolean isEdit;
	/** 房间的名称 */
	private EditText roomName_et;
	/** 用于判断上下层（即跟下位机层号）的编号值 */
	private int floorNo;// 默认楼层不能为负值
	/** 切换楼层的列表控件 */
	private RoomChoicFloorAdapter floorAdapter;
	
	/**
	 * Created in initObj on the main thread, so the worker thread in the save handler can hand it
	 * to ToastUtil to show messages.
	 */
	private Handler mHandler;
	
	/** 换肤 */
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.room_edit);
		context = this;
		// receiver is a field initializer, so it already exists when onCreate registers it.
		BroadcastUtil.recBroadcast(receiver, context, Constat.roomEditActivity);
		RoomItem roomItem = (RoomItem) getIntent().getSerializableExtra("roomItem");
		// A missing item, or a roomNo of 0 or less, means adding a room; for example, roomNo 5
		// gives edit mode.
		isEdit = roomItem != null ? roomItem.getRoomNo() > 0 : false;
		room = new Room();
		if (roomItem != null) {
			// The edit starts from the room's own floor, the one preselected in the list.
			floorNo = roomItem.getFloorNo();
			room.setFloorIndex(floorNo);
			room.setName(roomItem.getRoomName());
			room.setRoomNo(roomItem.getRoomNo());
		}
		
		// initObj runs before initBar, because the save handler relies on roomOperate and
		// mHandler. initRoomName needs isEdit and room, which are set above.
		initObj();
		initBar();
		initRoomName();
		// Floors are read from the database in the background; the list is filled in
		// onPostExecute.
		new ChoiceRoomTask().execute();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// 换肤
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(209);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Floor floor = (Floor) arg1.getTag(R.id.tag_floor);
		LogUtil.d(TAG, "onItemClick()-floor=" + floor);
		// Tapping the floor already chosen does nothing; otherwise the adapter's highlight and the
		// room's floor index move together.
		if (floorNo != floor.getFloorNo()) {
			floorNo = floor.getFloorNo();
			floorAdapter.resfreshList(floorNo);
			room.setFloorIndex(floorNo);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (roomOperate != null) {
			roomOperate.mFinish();
			roomOperate = null;
		}
		room = null;
	}
	
	/** 返回。 */
	public void back(View v) {
		finish();
	}
	
	@Override
	public void onResult(int result) {
		// Only results 0 and -3 close the screen; any other result leaves the name and floor in
		// place for another try.
		if (result == 0 || result == -3) {
			finish();
		}
	}
	
	/** 初始化数据。 */
	private void initObj() {
		mHandler = new Handler();
		roomOperate = new RoomOperate(context);// 修改房间
		roomOperate.setOnResultListener(this);
		progDialog = MyDialog.getMyDialog(context);
	}
	
	/** 初始化title bar。 */
	private void initBar() {
		int titleId = R.string.set_update_room;
		if (!isEdit) {
			titleId = R.string.set_add_room;
		}
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(titleId);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				if (NetUtil.checkNet(context) == -1) {
					ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
				} else {
					String roomName = roomName_et.getText().toString();
					int len = 0;
					try {
						// Length is counted in GBK bytes, so each Chinese character counts as 2.
						// If GBK is unavailable, the platform default charset is used instead.
						len = roomName.getBytes("GBK").length;
					} catch (Exception e) {
						len = roomName.getBytes().length;
					}
					if (roomName != null && !roomName.equals("")) {
						// 16 bytes allows 16 ASCII letters or 8 Chinese characters; 9 Chinese
						// characters make 18 bytes and are rejected.
						if (len > 16) {
							ToastUtil.showToast(context, R.string.room_name_tooLong_error);
							Log.e(TAG, "onClick()-添加房间-房间名称过长");
						} else if (StringUtil.checkInvalidChars(roomName) != 0) {
							ToastUtil.showToast(context, R.string.room_name_illegal_error);
							Log.e(TAG, "onClick()-添加房间-房间名称包含非法字符");
						} else {
							room.setName(roomName);
							// Database queries and the operate call run off the UI thread, which
							// is why toasts here go through mHandler.
							new Thread() {
								@Override
								public void run() {
									RoomDao roomDao = new RoomDao(context);
									if (!isEdit) {
										// Adding stops at 30 rooms; the message's format
										// placeholder is filled with "30".
										if(roomDao.selRoomNum() >= 30){
											String sFinal = context.getResources().getString(R.string.room_max_error);
											String sMax = "30";
											sFinal = String.format(sFinal, sMax);
											LogUtil.e(TAG, "创建的楼层数量达到最大值");
											ToastUtil.show(context, mHandler, sFinal, Toast.LENGTH_LONG);
										}else{
											List<Integer> roomNoList = roomDao.selAllRoomNos();
											// The new room number is derived from every room
											// number already stored, so it is chosen against the
											// current table.
											int roomNo = StringUtil.getAvailableIndex(roomNoList);
											room.setRoomNo(roomNo);
											// Mode 0 adds the room and mode 1 below updates it;
											// the outcome arrives in onResult.
											roomOperate.roomTableOperate(room, 0);
										}
									} else {// 区别，显示与数据库的区别
										Room oldRoom = roomDao.selRoomByRoomNo(room.getRoomNo());
										// An update is sent only if the name or the floor differs
										// from the stored room; otherwise the user is told nothing
										// changed.
										if (oldRoom.getName().equals(room.getName()) && room.getFloorIndex() == oldRoom.getFloorIndex()) {
											ToastUtil.show(context, mHandler, R.string.update_room_error, Toast.LENGTH_LONG);
										} else {
											roomOperate.roomTableOperate(room, 1);
										}
									}
								}
							}.start();
						}
						
					} else {// 名称为空
						ToastUtil.showToast(context, R.string.room_name_null_error);
						Log.e(TAG, "onClick()-添加房间-房间名称为空");
					}
				}
			}
		});
	}
	
	/** 初始化房间名称编辑框。 */
	private void initRoomName() {
		roomName_et = (EditText) findViewById(R.id.roomName_et);
		if (isEdit && room != null) {// 修改房间
			String floorName = room.getName();
			if (floorName != null) {
				roomName_et.setText(floorName);
				// Puts the cursor after the last character of the existing name.
				roomName_et.setSelection(floorName.length());// 显示光标在末端
			}
		}
	}
	
	/**
	 * 查询所有楼层。
	 */
	private class ChoiceRoomTask extends AsyncTask<Void, Void, List<Floor>> {
		@Override
		protected List<Floor> doInBackground(Void... params) {
			return new FloorDao(context).selAllFloor();
		}
		
		@Override
		protected void onPostExecute(List<Floor> result) {
			// The adapter is built only on the first load; a later load just refreshes it with the
			// same chosen floor.
			if (floorAdapter == null) {
				ListView floor_lv = (ListView) findViewById(R.id.floor_lv);
				floor_lv.setOnItemClickListener(RoomEditActivity.this);
				// 选中当前楼层
				floorAdapter = new RoomChoicFloorAdapter(RoomEditActivity.this, result, floorNo);
				floor_lv.setAdapter(floorAdapter);
				int size = result.size();
				// Scrolls to the first floor whose number matches floorNo; if none matches, the
				// list stays at the top.
				for (int i = 0; i < size; i++) {
					Floor f = result.get(i);
					if (f.getFloorNo() == floorNo) {
						floor_lv.setSelection(i);
						break;
					}
				}
			} else {
				floorAdapter.resfreshList(result, floorNo);
			}
		}
	}
	
	/** 接收指定编辑房间、添加房间界面的广播。 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-flag[" + flag + "],event[" + event + "]");
			// Only flag -3, the device-off broadcast, is acted on; other flags are logged and
			// ignored.
			if (flag == -3) {// 设备关闭动作
				RoomEditActivity.this.finish();
			}
		}
	};
}
