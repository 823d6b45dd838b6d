/*
 * Lets the user add a floor or rename an existing one. On save it validates the name, then runs
 * database checks in a background task: a cap of 10 floors for adds, and an unchanged name for
 * edits. It then asks TableOperate to apply the change remotely. Results come back through
 * onResult on a fresh thread. A flag 132 result writes the change to FloorDao and closes the
 * screen. A flag 10002 result with code 255 may, when adding, pick a new free floor number and
 * retry once, guarded by secondDone. isEdit is fixed in onCreate and decides the title, the
 * prefilled text, the DAO call and the operation code.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.TableOperate;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;

/**
 * @describe 楼层添加和编辑
 */
public class FloorEditActivity extends Activity{
	private static final String TAG = "FloorEditActivity";
	private Context context;
	private Handler mHandler;
	private Floor floor;
	private FloorDao floorDao;
	private EditText floorName_et;
	private Dialog progDialog;
	/**
	 * Set once in onCreate; every later branch relies on it and never recomputes it.
	 */
	private boolean isEdit = false;// 是否编辑
	/**
	 * Limits the add-retry in proReadTable to one attempt per save click; the click handler resets
	 * it.
	 */
	private boolean secondDone = false;// 流程是否进行两次
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floor_edit);
		this.context = this;
		BroadcastUtil.recBroadcast(receiver, context,Constat.floorEditActivity);
		floor = (Floor) getIntent().getSerializableExtra("floor");
		// Edit mode needs a floor extra with a positive number; no extra, or a floor with number
		// 0, opens the screen in add mode.
		isEdit =  (floor != null) && floor.getFloorNo() > 0;
		initObj();
		initBar();
		initFloorName();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so skin changes made elsewhere are applied; mSettingManager
		// keeps only the manager for the last layout.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(207);
	}
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v) {
		finish();
	}
	/**
	 * Receives the results of the tableManage calls made from initBar and proReadTable. Each
	 * result is handled on a new thread, so the helpers reach the UI only through mHandler and
	 * ToastUtil.
	 */
	private TableOperate tableOperate = new TableOperate(this) {
		
		@Override
		public void onResult(final String actionType, final int flag, final int result) {
			LogUtil.i(TAG, "onResult()-actionType["+actionType+"],flag["+flag+"],result["+result+"]");
			new Thread(){
				@Override
				public void run() {
					if (flag == 132) {
						proTmResult(result);
					}else if (flag == 10002) {//数据同步结果
						LogUtil.d(TAG,"onResult()-数据同步结果");
						proReadTable(result);
					}
				}
			}.start();
		}
	};
	
	/**
	 * Code 0 commits to the local table (update name when editing, insert when adding) and closes.
	 * Code 250 removes the local row when editing, reports the floor as deleted and closes. Code
	 * 256 leaves the screen open. Any other code is shown in hex, e.g. 300 gives "[0x12c]".
	 */
	private void proTmResult(int result){
		MyDialog.dismiss(progDialog, mHandler);
		if (result == 0) {
			if (isEdit) {//编辑
				floorDao.updFloor(floor.getFloorNo(), floor.getName());
			}else{//添加
				floorDao.insFloor(floor);
			}
			ToastUtil.show(context, mHandler, R.string.success, 0);
			mFinish();
		}else if (result == 250) {
			if (isEdit) {//编辑
				floorDao.delFloor(floor.getFloorNo());
			}
			MyDialog.dismiss(progDialog, mHandler);
			if (floor != null && floor.getName() != null) {
				String t = String.format(context
						.getString(R.string.floor_deleted_error), floor
						.getName());
				ToastUtil.show(context, mHandler, t, 1);
			}else {//默认提示
				ToastUtil.show(context, mHandler, R.string.fail, 1);
			}
			mFinish();
		}else if (result == 256) {//超时
			ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
		}else {//其他错误
			String t = context.getString(R.string.fail)
					+ "[0x"
					+ Integer.toHexString(result)
					+ "]";
			ToastUtil.show(context, mHandler, t, 1);
		}
	}
	
	/**
	 * Only code 255 in add mode acts; in edit mode it just breaks without closing the progress
	 * dialog.
	 */
	private void proReadTable(int result){
		switch (result) {
		case 255:
			if (!isEdit) {//添加
				Floor oldFloor = floorDao.selFloorByFloorNo(floor.getFloorNo());
				// If the local row with the chosen number already carries the new name, the add
				// has already landed, so the screen just closes.
				if (oldFloor != null && oldFloor.getName() != null && oldFloor.getName().equals(floor.getName())) {//没有编辑 就返回刷新
					mFinish();
				}else if (floorDao.selFloorNum() >= 10) {//楼层数量达到最大值
					MyDialog.dismiss(progDialog, mHandler);
					String t = String.format(context.getString(R.string.floor_max_error), "10");
					ToastUtil.show(context, mHandler, t, 1);
					mFinish();
				}else if (!secondDone) {//流程只进行一次
					secondDone = true;
					// Chooses a fresh free number from the numbers now stored locally, then
					// reissues the add request with it.
					int no = StringUtil.getAvailableIndex(floorDao.selAllFloorNos());
					floor.setFloorNo(no);
					tableOperate.tableManage(floor, 4,0, Constat.floorEditActivity);
				}else {
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.show(context, mHandler, R.string.fail, 1);
				}
			}
			break;
		case 10:
			LogUtil.e(TAG, "receive()-数据同步超时");
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
			break;
		default:
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.fail, 1);
			break;
		}
	}

	private void initObj() {
		// Created on the main thread so the worker threads in onResult can post toasts and dialog
		// dismissals through it.
		mHandler = new Handler();
		progDialog = MyDialog.getMyDialog(context);
		floorDao = new FloorDao(context);
	}

	private void initBar() {
		int titleId = R.string.set_edit_floor;
		if (!isEdit) {
			titleId = R.string.set_add_floor;
		}
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(titleId);
		ImageButton right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "initBar()");
				if (NetUtil.checkNet(context) == -1) {
					ToastUtil.show(context, R.string.network_error, 1);
				}else {
					// Checks run in order: empty, too long, invalid characters; the first failure
					// shows its toast and stops.
					String floorName = floorName_et.getText().toString();
					if (floorName != null) {
						floorName = floorName.trim();
					}
					int len = 0;
					try {
						// Length is counted in GBK bytes, so the 16 limit allows 8 Chinese
						// characters or 16 ASCII letters; if GBK is unavailable, the platform
						// default charset is used.
						len = floorName.getBytes("GBK").length;
					} catch (Exception e) {
						len = floorName.getBytes().length;
					}
					if (floorName == null || floorName.equals("")) {
						Log.e(TAG, "onClick()-添加楼层-楼层名称为空");
						ToastUtil.showToast(context, R.string.floor_name_null_error);
					}else if(len > 16){
						ToastUtil.showToast(context,R.string.floor_name_tooLong_error);
					}else if (StringUtil.checkInvalidChars(floorName)!=0) {
						Log.e(TAG, "onClick()-添加楼层-楼层名称有非法字符");
						ToastUtil.showToast(context, R.string.floor_name_illegal_error);
					}else {
						
						// Adding builds a new Floor; editing renames the object taken from the
						// intent before the server has confirmed.
						if (!isEdit) floor = new Floor();
						floor.setName(floorName);
						
						secondDone = false;
						
						new AsyncTask<Void, Void, Integer>(){
							@Override
							protected Integer doInBackground(Void... params) {
								int ret = 0;
								FloorDao floorDao = new FloorDao(context);
								if (!isEdit) {//新建楼层 限制楼层数量最大值 
									if (floorDao.selFloorNum() >= 10) {// 楼层数量达到最大值
										ret = -1;
									}else {// 取一个未被使用的楼层号
										List<Integer> floorNoList = floorDao.selAllFloorNos(); // 取出所有楼层号
										int floorNo = StringUtil.getAvailableIndex(floorNoList);
										floor.setFloorNo(floorNo);
									}
								}else {//编辑楼层 名称未改变
									Floor oldFloor = floorDao.selFloorByFloorNo(floor.getFloorNo());
									if (oldFloor != null && floor.getName().equals(oldFloor.getName())) {
										ret = -2;
									}
								}
								return ret;
							}
							
							@Override
							protected void onPostExecute(Integer result) {
								if (result == -1) {// 楼层数量达到最大值
									String s = context.getResources().getString(R.string.floor_max_error);
									String sFinal = String.format(s, "10");
									LogUtil.e(TAG, "创建的楼层数量达到最大值");
									ToastUtil.show(context, sFinal, 1);
								}else if (result == -2) {
									ToastUtil.show(context, R.string.update_floor_error, 1);
								}else {
									VibratorUtil.setVirbrator(context);
									MyDialog.show(context, progDialog);
									// The third argument is 0 for an add and 1 for an edit; the
									// reply arrives in tableOperate.onResult.
									tableOperate.tableManage(floor, 4,!isEdit?0:1,Constat.floorEditActivity);
								}
							}
						}.execute();
					}
				}
			}
		});
	}

	private void initFloorName() {
		floorName_et = (EditText) findViewById(R.id.floorName_et);
		// Only edit mode prefills the name, and it places the cursor at the end.
		if (isEdit && floor != null) {
			String floorName = floor.getName();
			if (floorName != null) {
				floorName_et.setText(floorName);
				floorName_et.setSelection(floorName.length());
			}
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag + "],event["
					+ event + "]");
			// Flag -3 closes this screen; other flags are only logged.
			if (flag == -3) {
				finish();//关闭自己
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and releases TableOperate so no late result reaches a destroyed
		// activity.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog=null;
		if (tableOperate != null) {
			tableOperate.mFinish();
			tableOperate = null;
		}
		floor = null;
	}
	
	private void mFinish(){
		finish();
	}
}
