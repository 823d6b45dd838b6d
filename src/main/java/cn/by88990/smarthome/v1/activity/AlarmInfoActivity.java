/*
 * Shows the alarm records as an expandable list and lets the user delete them. onCreate shows a
 * loading dialog, registers a receiver under Constat.alarmInfoActivity and asks ReadTables to read
 * table 17. When a broadcast with flag 10002 arrives, the dialog closes and refreshList loads
 * alarms for roomNo from AlarmDao on a background thread. The adapter is built on the first load
 * and given new data on later loads. Tapping a child row opens DeleteDialog, whose confirm deletes
 * through AlarmDao and reloads the list; ChoiceRoom.onChoice likewise sets roomNo and reloads.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.AlarmInfoAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.AlarmList;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.AlarmDao;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoActivity extends Activity{
	
	private final static String TAG="AlarmInfoActivity";
	
	private AlarmDao alarmDao;
	private LinearLayout bar_ll;
	private ExpandableListView AlarmInfo_lv;
	private AlarmInfoAdapter alarmInfoAdapter;
	/**
	 * @Fields mSettingManager : 皮肤管理对象
	 */
	private SkinSettingManager mSettingManager;
	private LinearLayout[] layout;
	private int[] layouts={R.id.background_ll};
	private Context context; 
	/**
	 * @Fields alarmLists : TODO(报警信息集合)
	 */
	private List<AlarmList> alarmLists;
	/**
	 * @Fields choiceRoom : TODO(房间选择)
	 */
	private ChoiceRoom choiceRoom;
	private ImageButton right_tv;
	/**
	 * @Fields roomNo : TODO(房间No)
	 */
	private int roomNo=-1;
	/**
	 * @Fields readTables : TODO(读取标识)
	 */
	private ReadTables readTables;
	private int index=0;
	/**
	 * The loading dialog is created and shown in initObj and dismissed by the receiver; onResume
	 * and the back key check whether it still shows.
	 */
	private Dialog dialog;
	/**
	 * 
	 * @ClassName: ChoiceRoom.java 
	 * @Description: 房间跳转
	 *
	 */
	
	private class ChoiceRoom extends SelectRoom{

		public ChoiceRoom(Activity activity) {
			super(AlarmInfoActivity.this);
		}

		@Override
		public void oldChoice(int oldroomno) {
			
			
		}

		@Override
		public void onChoice(int oldroomno) {
			// Keeps the chosen room so that this and every later refreshList call passes it to
			// selAlarms.
			roomNo=oldroomno;
			refreshList();
		}
	}
	/**
	 * Picks which branch DeleteDialog.confirm takes; the child-click listener sets it to false
	 * before opening the dialog, so Position then holds an alarm number.
	 */
	private Boolean isGroup=true;
	private DeleteDialog deleteDialog;
	/**
	 * 
	 * @ClassName: DeleteDialog.java
	 * @Description: 删除警报设备弹出框
	 *
	 */
	private class DeleteDialog extends PopupCommon{
		/**
		 * Either a group position or an alarm number, depending on isGroup when confirm runs.
		 */
		private int Position;

		public DeleteDialog(Activity context,int Position) {
			super(context);
			this.Position=Position;
			
		}

		@Override
		public void cancle() {
			deleteDialog.dismiss();
		}

		@Override
		public void confirm() {
			deleteDialog.dismiss();
				// The group path deletes every alarm of the device at Position. The child path
				// deletes the one alarm whose number is Position. The list reloads only if the
				// delete did not throw.
				if(isGroup){
					int deviceInfoNo=alarmInfoAdapter.getDeviceInfoNo(Position);
					try {
						alarmDao.delAlarmByDeviceInfoNo(deviceInfoNo);
						refreshList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					int alarmno=Position;
					try {
						alarmDao.delAlarmByAlarmNo(alarmno);
						refreshList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
	
	}
	/**
	 * 接收回调数据
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras default to -1 when absent, so a broadcast without a flag never matches
			// the check below.
			int flag=intent.getIntExtra("flag", -1);
			int event=intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-flag["+flag+"],event["+event+"]");
			// Only flag 10002 ends the loading state started in initObj; any other flag is just
			// logged.
			if (10002==flag) {
				MyDialog.dismiss(dialog);
				refreshList();
			}
		}
	};
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarminfo_activity);
		BoYunApplication.getInstance().setActivityFlag(154);
		initObj();
		initBar();
		// The receiver is registered before the read request is sent, so a reply broadcast under
		// this key can already reach it.
		BroadcastUtil.recBroadcast(receiver, context, Constat.alarmInfoActivity);
		int[] tableNos={17};
		readTables.read(tableNos,Constat.alarmInfoActivity, 1);
	}
	
	/**
	 * @Title: initObj
	 * @Description: TODO(初始化对象)
	 * @return void 
	 */
	private void initObj() {
		// context must be set first: MyDialog, AlarmDao, ReadTables, the receiver registration in
		// onCreate and the unregistration in onDestroy all use it.
		context=this;
		dialog=MyDialog.getMyDialog(context);
		MyDialog.show(context,dialog);
		alarmDao=new AlarmDao(context);
		choiceRoom=new ChoiceRoom(this);
		alarmLists=new ArrayList<AlarmList>();
		readTables=new ReadTables(context);
	}
	/**
	 * @Title: initBar
	 * @Description: TODO(初始化bar)
	 * @return void 
	 */
	private void initBar() {
		bar_ll=(LinearLayout) findViewById(R.id.bar_ll);
		TextView title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.alarm_records);
		right_tv=(ImageButton) findViewById(R.id.right_tv);
		// The room button is hidden but keeps its listener; making it visible is enough to reach
		// the room popup through ChoiceRoom.
		right_tv.setVisibility(View.INVISIBLE);
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "initBar()");
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// 处理皮肤
		super.onResume();
		// The skin is reapplied on every resume, one SkinSettingManager per id in layouts;
		// mSettingManager ends up holding the last one.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {

			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// While the loading dialog is up, loading is left to the flag 10002 broadcast, so a resume
		// during loading does not start a second refresh.
		if(!dialog.isShowing()){
			refreshList();
		}
	}
	
	/**
	 * 
	 * @Title: refreshList
	 * @Description: TODO(刷新list)
	 * @return void    返回类型
	 */
	private void refreshList(){
		LogUtil.d(TAG, "refreshList()-start");
		new AsyncTask<Void, Void, List<AlarmList>>() {

			@Override
			protected List<AlarmList> doInBackground(Void... params) {
				// The old list is emptied before the query; if selAlarms throws, that emptied list
				// is returned and the view shows no rows.
				if (alarmLists!=null) {
					alarmLists.clear();	
				}
				try {
					alarmLists=alarmDao.selAlarms(roomNo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return alarmLists;
			}

			@Override
			protected void onPostExecute(List<AlarmList> result) {
				if (context != null) {
					if(result!=null){
						// The first load finds the view, sets the divider, the adapter and the
						// child-click listener; later loads only pass the new list to setData.
						if (alarmInfoAdapter==null) {
							AlarmInfo_lv = (ExpandableListView) findViewById(R.id.AlarmInfo_lv);
							int[] resolution=PhoneTool.obtainResolution(AlarmInfoActivity.this);
							// The divider scales the second resolution entry against 1136: 1136
							// gives 2, and 1920 gives 3840/1136 = 3 after integer division.
							int ListDividerHeight = resolution[1]*2/1136;
							AlarmInfo_lv.setDividerHeight(ListDividerHeight);
							alarmInfoAdapter = new AlarmInfoAdapter(AlarmInfoActivity.this,result);
							AlarmInfo_lv.setAdapter(alarmInfoAdapter);
							AlarmInfo_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
								
								@Override
								public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
										// Switches DeleteDialog to the single-alarm path; the
										// alarm number taken from the adapter is passed as
										// Position.
										isGroup=false;
										deleteDialog=new DeleteDialog(AlarmInfoActivity.this, alarmInfoAdapter.getAlarmNo(groupPosition, childPosition));
										// The row's content description is inserted into the
										// confirmation text.
										deleteDialog.showPopup(context.getString(R.string.delete), String.format(context.getString(R.string.alarm_delete_confirm),v.getContentDescription().toString()));
									// Returning true marks the child click as handled.
									return true;
								}
							});
						} else {
							alarmInfoAdapter.setData(result);
						}
						if (result!=null) {
							result.size();
						}
					}
				}
				LogUtil.i(TAG, "refreshList()-end");
			}

		}.execute();
	}
	
	/**
	 * 
	 * @Title: back 
	 * @Description: TODO(返回)
	 * @param v
	 * @return void    处理方式
	 */
	public void back(View v) {
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate and uses the same context.
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// While the loading dialog shows, back is swallowed and the screen stays. Returning
			// true in both cases keeps the default back handling from running.
			if (!dialog.isShowing()) {
				finish();
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	

}
