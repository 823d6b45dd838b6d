/*
 * Lists the floors stored in FloorDao. A tap opens FloorEditActivity for that floor, and a long
 * press asks whether to delete it. Deletion is refused while the floor still has rooms; otherwise
 * TableOperate is asked to delete it with code 2. On a flag 132 result the local row is removed
 * and mHandler message 1 reloads the list. The list also reloads in onResume, so changes made on
 * the edit screen appear on return. The shared floor field holds the row last tapped; the confirm
 * dialog and proTmResult read it.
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
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.FloorAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.TableOperate;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @describe 楼层列表
 */
public class FloorListActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private static final String TAG = "FloorListActivity";
	private Context context;
	private FloorDao floorDao;
	private FloorAdapter floorAdapter;
	/**
	 * Row last tapped or long-pressed; the delete confirmation and proTmResult both use it.
	 */
	private Floor floor;
	private DeleteFloorDialog deleteFloorDialog;
	private Dialog progDialog;
	/**
	 * Runs the onResume refresh on a cached pool so it does not queue behind other AsyncTasks;
	 * shut down in onDestroy.
	 */
	private ExecutorService FULL_TASK_EXECUTOR;
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_common_list);
		context = this;
		BroadcastUtil.recBroadcast(receiver, context, Constat.floormanage_action);
		initObj();
		initBar();
		FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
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
		BoYunApplication.getInstance().setActivityFlag(107);
		new RefreshListTask().executeOnExecutor(FULL_TASK_EXECUTOR);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Closes any open delete popup before opening the editor.
		deleteFloorDialog.dismiss();
		floor = (Floor) view.getTag(R.id.tag_floor);
		LogUtil.d(TAG, "onItemClick()-floor=" + floor);
		Intent intent = new Intent(context, FloorEditActivity.class);
		intent.putExtra("floor", floor);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		deleteFloorDialog.dismiss();
		floor = (Floor) view.getTag(R.id.tag_floor);
		LogUtil.d(TAG, "onItemLongClick()-floor=" + floor);
		String title = context.getString(R.string.delete);
		String message = String.format(context.getString(R.string.floor_delete_confirm), floor.getName());
		// Deletion waits for the user to confirm in DeleteFloorDialog.confirm.
		deleteFloorDialog.showPopup(title, message);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Created on the main thread at construction, so worker threads can request a refresh with
	 * message 1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 刷新楼层列表
				new RefreshListTask().execute();
			}
		}
	};
	/**
	 * Codes 0 and 250 are both treated as deleted: the local row is removed and the list is
	 * reloaded. This runs on a worker thread, so the refresh goes through the handler.
	 */
	private void proTmResult(int result){
		if (result == 0 || result == 250) {
			floorDao.delFloor(floor.getFloorNo());
			mHandler.sendEmptyMessage(1);
			ToastUtil.show(context, mHandler, R.string.delete_success, 0);
		}else if (result == 256) {//超时
			ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
		}else {//其他错误
			// Unlike the edit screen, the failure code is shown in decimal.
			String t = context.getString(R.string.delete_fail)+"["+result+"]";
			ToastUtil.show(context, mHandler, t, 1);
		}
		MyDialog.dismiss(progDialog,mHandler);
	}
	
	private TableOperate tableOperate = new TableOperate(this) {
		
		@Override
		public void onResult(String actionType, int flag, final int result) {
			LogUtil.i(TAG, "onResult()-actionType["+actionType+"],flag["+flag+"],result["+result+"]");
			// Flag 132 is handled off the main thread because proTmResult writes to the database.
			if (flag == 132) {
				new Thread(){
					@Override
					public void run() {
						proTmResult(result);
					}
				}.start();
			}else if (flag == 10002) {//数据同步结果
				// A flag 10002 result only closes the progress dialog and reloads the list.
				LogUtil.d(TAG,"onResult()-数据同步结果(删除楼层不需要读表，刷新)");
				MyDialog.dismiss(progDialog);
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	private void initObj() {
		floorDao = new FloorDao(context);
		deleteFloorDialog = new DeleteFloorDialog(this);
		progDialog = MyDialog.getMyDialog(context);
	}

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.floor);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setBackgroundResource(R.drawable.add);
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "initBar()");
				startActivity(new Intent(context,FloorEditActivity.class));
			}
		});
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-接收到广播flag[" + flag + "],event[" + event
					+ "]");
			if (flag == -3) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog=null;
		if (tableOperate != null) {
			tableOperate.mFinish();
			tableOperate = null;
		}
		if (deleteFloorDialog != null) {
			deleteFloorDialog.dismiss();
			deleteFloorDialog = null;
		}
		if (FULL_TASK_EXECUTOR != null) {
			FULL_TASK_EXECUTOR.shutdown();
			FULL_TASK_EXECUTOR = null;
		}
		floorDao = null;
		floor = null;
	}

	/**
	 * 刷新列表
	 */
	private class RefreshListTask extends AsyncTask<Void, Void, List<Floor>> {
		@Override
		protected List<Floor> doInBackground(Void... params) {
			return floorDao.selAllFloor();
		}

		@Override
		protected void onPostExecute(List<Floor> result) {
			// The first load sets up the ListView and its listeners; later loads only replace the
			// adapter's data.
			if (floorAdapter == null) {
				ListView floor_lv = (ListView) findViewById(R.id.listview);
				// Divider height scales the second value from PhoneTool.obtainResolution by
				// 18/1136, e.g. 1920 gives 1920*18/1136 = 30.
				int marginBottom = PhoneTool.obtainResolution(context)[1] * 18
						/ 1136;
				floor_lv.setDividerHeight(marginBottom);
				floor_lv.setOnItemClickListener(FloorListActivity.this);
				floor_lv.setOnItemLongClickListener(FloorListActivity.this);
				floorAdapter = new FloorAdapter(FloorListActivity.this, result);
				floor_lv.setAdapter(floorAdapter);
			} else {
				floorAdapter.resfreshList(result);
			}
		}
	}

	/**
	 * 删除楼层
	 */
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
			if (floor != null) {
				if (NetUtil.checkNet(context) == -1) {
					ToastUtil.show(context, R.string.network_error, 1);
				}else {
					new AsyncTask<Void, Void, Integer>(){

						@Override
						protected Integer doInBackground(Void... params) {
							List<Room> rooms = floorDao.selRoomByFloor(floor.getFloorNo());
							int size = 0;
							if (rooms != null && rooms.size() > 0) {
								size = rooms.size();
							}
							return size;
						}
						
						@Override
						protected void onPostExecute(Integer result) {
							// Any room on the floor blocks deletion and names the floor in the
							// toast.
							if (result > 0) {
								String s = context.getResources().getString(
										R.string.floor_has_room);
								String sFinal = String.format(s, floor.getName());
								ToastUtil.show(context, sFinal, 1);
							}else {
								deleteFloorDialog.dismiss();
								VibratorUtil.setVirbrator(context);
								MyDialog.show(context, progDialog);
								// Sends the floor number with action code 2; the reply arrives in
								// tableOperate.onResult.
								tableOperate.tableManage(Integer.valueOf(floor.getFloorNo()),
										4,
										2,
										Constat.floormanage_action);
							}
						}
					}.execute();
				}
			}
		}
	}
}
