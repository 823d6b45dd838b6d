/*
 * Lists newly arrived alarms and, when the screen is destroyed, writes each loaded alarm back with
 * status 0. onCreate registers the activity with AppManager, creates AlarmDao, sets the title and
 * starts refreshList. onResume reapplies the skin and calls refreshList again, so the first start
 * loads twice. Each load runs two queries on a background thread: the AlarmList rows shown by
 * AlarmLogAdapter and the Alarm records kept in list for setAlarmStatus.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.AlarmLogAdapter;
import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.bo.AlarmList;
import cn.by88990.smarthome.v1.dao.AlarmDao;
import cn.by88990.smarthome.v1.util.AppManager;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.ArrayList;
import java.util.List;

public class AlarmLogAcitvity extends Activity {

	private final static String TAG = "AlarmLogAcitvity";

	/**
	 * @Fields layout : TODO(皮肤存放集合)
	 */
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };

	private AlarmDao alarmDao;
	private AlarmLogAdapter alarmLogAdapter;
	/**
	 * @Fields alarms : TODO(报警集合)
	 */
	private List<AlarmList> alarms = new ArrayList<AlarmList>();

	/**
	 * Filled by each refresh and read by setAlarmStatus in onDestroy; it stays null if no query
	 * has finished or the first one threw.
	 */
	private List<Alarm> list;

	/**
	 * @Fields mSettingManager : 皮肤管理对象
	 */
	private SkinSettingManager mSettingManager;

	private Context context;

	/**
	 * 按钮监听
	 * 
	 * @ClassName: ClickListener.java
	 * 
	 */
	public class ClickListener implements View.OnClickListener {

		public ClickListener() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmlog_activity);
		AppManager.getInstance().addActivity(this);
		context = AlarmLogAcitvity.this;
		alarmDao = new AlarmDao(context);
		initBar();
		refreshList();
	}

	@Override
	protected void onResume() {
		// 处理皮肤

		layout = new LinearLayout[layouts.length];
		// One SkinSettingManager is made per id in layouts, which here holds only background_ll.
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		// Runs on every resume, including right after the refreshList call in onCreate.
		refreshList();
		super.onResume();
	}
	/**
	 * 
	 * @Title: initBar 
	 * @Description: TODO(初始化Bar)
	 * @return void    返回类型
	 */
	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.new_alarm);
	}

	/**
	 * 
	 * @Title: setAlarmStatus
	 * @Description: TODO(设置提示状态)
	 * @return void 返回类型
	 */
	private void setAlarmStatus() {
		try {
			// Nothing loaded means nothing to write back.
			if (list==null||list.size()==0) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				// Every loaded alarm gets status 0 in memory, then a single updAlarmStatus call
				// stores the whole list; an exception at any step is only printed.
				list.get(i).setAlarmStatus(0);
			}
			alarmDao.updAlarmStatus(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: back
	 * @Description: TODO(返回)
	 * @param v
	 * @return void 处理方式
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().exitApp();
		// The status write uses the list from the last refresh that finished, and it runs after
		// AppManager.exitApp.
		setAlarmStatus();
		super.onDestroy();
	}

	/**
	 * 
	 * @Title: refreshList @Description:
	 * TODO(刷新list列表) @return void 返回类型
	 */
	private void refreshList() {
		LogUtil.d(TAG, "refreshList()-start");
		new AsyncTask<Void, Void, List<AlarmList>>() {

			@Override
			protected List<AlarmList> doInBackground(Void... params) {
				try {
					// If selNewAlarmsList throws, alarms keeps its previous value (at first an
					// empty list) and selNewAlarms is skipped, so list also keeps its previous
					// value.
					alarms = alarmDao.selNewAlarmsList(1);
					list=alarmDao.selNewAlarms(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return alarms;
			}

			@Override
			protected void onPostExecute(List<AlarmList> result) {
				// result is non-null here unless selNewAlarmsList itself returned null.
				if (context != null && result != null) {
					if (alarmLogAdapter == null) {

						ListView alarmlog_lv = (ListView) findViewById(R.id.alarmlog_lv);
						int[] resolution=PhoneTool.obtainResolution(AlarmLogAcitvity.this);
						// The divider is the second resolution entry × 10 / 1136: 1136 gives 10,
						// and 1920 gives 19200/1136 = 16.
						int ListDividerHeight = resolution[1]*10/1136;
						alarmlog_lv.setDividerHeight(ListDividerHeight);
						// The adapter is given a new ClickListener for its rows.
						alarmLogAdapter = new AlarmLogAdapter((Activity) context,
								result, new ClickListener());
						alarmlog_lv.setAdapter(alarmLogAdapter);
						alarmlog_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

									}
								});

					} else {
						alarmLogAdapter.setData(result);
					}
					if (result != null) {
						result.size();
					}
				}
				LogUtil.i(TAG, "refreshList()-end");
			}

		}.execute();

	}
}
