/*
 * Lists the timed tasks stored through CrontabDao and lets the user create, edit or delete them in
 * a popup that fills the screen below the status bar, with a swipeable month calendar, time wheels
 * and weekday checkboxes. Edit and delete frames come from TableManagementReq and go out through
 * MinaService on worker threads, which post the send result to the main-thread handler. Host
 * replies arrive as broadcasts on Constat.crontab_action; CrontabReceiver passes table-management
 * frames to processTableManage, which uses whichEvent (51 create, 52 edit, 53 delete) with
 * currentCrontab or the long-pressed task to update the database and list. The receiver is
 * registered in onCreate before readTables starts loading.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.NewCrontabAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.bo.Version;
import cn.by88990.smarthome.v1.calendar.adapter.NewCalendarView;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.CrontabDao;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.ClickUtil;
import cn.by88990.smarthome.v1.util.DealResultUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NameUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.SpecialCalendar;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.wheelview.NumericWheelAdapter;
import cn.by88990.smarthome.v1.wheelview.WheelView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Screen state lives in fields shared by the create popup, the edit popup and reply handling, so a
 * value such as whichEvent or currentCrontab set in one method decides what a later broadcast
 * does.
 */
public class NewCrontabActivity extends BaseActivity {

	/**
	 * 修改皮肤所需设定
	 */
	private LinearLayout[] layout;
	/**
	 * Built in onResume; the last manager built there is also read by addCrontab and updCrontab to
	 * give the popup the same background, so both rely on onResume having run first.
	 */
	private SkinSettingManager mSettingManager;
	/**
	 * Root layouts that onResume hands to a SkinSettingManager; with one id the loop builds one
	 * manager.
	 */
	private int[] layouts = {
	        R.id.background_ll,
	};
	
	private String TAG = "CrontabActivity";
	
	/**
	 * 定时任务最大个数
	 */
	private final int MAXCOUNT = 40;
	/**
	 * Set to this activity in onCreate and cleared in releaseAllResource; toasts, DAOs and the
	 * calendar view all take it.
	 */
	private Context context;
	private BoYunApplication boYunApp;
	/**
	 * Registered in onCreate for Constat.crontab_action and unregistered in onDestroy before the
	 * fields it uses are cleared.
	 */
	private CrontabReceiver receiver;
	/**
	 * 51---创建定时任务
	 * 52---编辑定时任务
	 * 53---删除定时任务
	 */
	private int whichEvent = 0;
	
	private LayoutInflater inflater;
	
	/**
	 * Created again on every onResume, and lazily in addCrontab if still null.
	 */
	private CrontabDao crontabDao;
	/**
	 * 定时任务列表
	 */
	private List<Crontab> crontabs_list;
	/**
	 * 由定时任务No映射定时任务
	 */
	private Map<Integer, Crontab> crontabNoToContab_map;
	/**
	 * 定时任务列表适配器
	 */
	private NewCrontabAdapter crontabAdapter;
	
	/**
	 * 当前定时任务
	 */
	private Crontab currentCrontab;

	/**
	 * 最小化主机端请求返回
	 */
	private int minaSendRet = -1;
	
	/*
	 * 选中的星期布局id 和 星期 映射
	 */
	private Map<Integer, Integer> selectedWeek_map;

	/**
	 * 星期布局id和星期cb_id映射
	 */
	private Map<Integer, Integer> layoutIdTocbId_map;

	/**
	 * 星期布局id和星期映射
	 */
	private Map<Integer, Integer> layoutIdToWeek_map;
	
	/**
	 * 日历滑动
	 */
	private ViewFlipper flipper = null;
	/**
	 * 手势
	 */
	private GestureDetector gestureDetector = null;
	/**
	 * Calendar adapter for the month shown in the flipper; replaced with a new instance on every
	 * month change or popup rebuild.
	 */
	private NewCalendarView calV = null;
	/**
	 * Grid currently shown in the flipper; addGridView always builds a fresh one, and callers set
	 * its adapter and add it to the flipper themselves.
	 */
	private GridView gridView = null;
	/**
	 * 当前日期
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Today's date as yyyy-MM-dd, set by the constructor and again on every onResume; addCrontab
	 * re-reads year_c, month_c and day_c from it so a new task's calendar opens on today's month.
	 */
	private String currentDate = "";
	/**
	 * Month and year offsets from year_c/month_c that the offset-taking NewCalendarView
	 * constructor uses; each month change moves jumpMonth by one, and addCrontab and updCrontab
	 * reset both to 0. Being static, they are shared by every instance of this activity.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	/**
	 * 是否是每周任务
	 */
	private boolean isWeeks = false;
	/**
	 * 选中的日期
	 */
	private String selectedDate;

	/**
	 * 定时任务名称长度
	 */
	private int nameLen = 16;

	/**
	 * 是否点击了日期
	 */
	private boolean isCheckedDate = false;

	/**
	 * 选择时分秒
	 */
	private WheelView hour_wv, min_wv, sec_wv;

	/**
	 * 每周任务时间
	 */
	private WheelView week_hour_wv, week_min_wv, week_sec_wv;

	/**
	 * 日期时间选择布局
	 */
	private View addCrontab_view;
	/**
	 * Popup showing addCrontab_view; addCrontab and updCrontab each build a new one with a dismiss
	 * listener that drops the views, so the next opening inflates the layout again.
	 */
	private PopupWindow addCrontab_popup;
	/**
	 * 删除定时任务对话框
	 */
	private DeleteCrontabDialog deleteCrontabDialog;
	/**
	 * Task number and list position captured on long press; after the host confirms the delete,
	 * processTableManage removes the database row by number and the list entry by position.
	 */
	private int delCrontabNo;
	private int deletewhat;
	
	/**
	 * Handler message codes: timeOutMsg fires 5 s after a successful edit send unless a host reply
	 * removes it first, while editCrontabMsg and deleteCrontabMsg are posted by the sender threads
	 * right after MinaService.send returns.
	 */
	private int timeOutMsg = 10;
	private int editCrontabMsg = -1;
	private int deleteCrontabMsg = -2;
	
	/**
	 * Created on the thread that constructs the activity, so sender threads use it to get back to
	 * the UI thread. minaSendRet is written by the worker before it posts, and the code treats 0
	 * as a successful send.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int msgWhat = msg.what;
			// Timeout with no reply only shows a toast and logs; whichEvent keeps its value.
			if (msgWhat == timeOutMsg) {
				ToastUtil.showToast(context, R.string.timeOut_error);
				LogUtil.e(TAG, "操作超时");
			} else if (msgWhat == editCrontabMsg) {
				if (minaSendRet == 0) {
					LogUtil.i(TAG, "发送编辑定时任务请求成功");
					// Marks the pending reply as an edit so processTableManage updates the row
					// rather than inserting one.
					whichEvent = 52;
					// Restarts the timeout so only the latest edit is timed; processTableManage
					// removes it on any host reply.
					if (handler.hasMessages(timeOutMsg)) {
			            handler.removeMessages(timeOutMsg);
			        }
			         
			        handler.sendEmptyMessageDelayed(timeOutMsg, 5000);
			        // Reset so a later message does not see this send's success.
			        minaSendRet = -1;
				} else {
					LogUtil.e(TAG, "发送编辑定时任务请求失败");
					ToastUtil.showToast(context, R.string.sendCmd_fail);
				}
			} else if (msgWhat == deleteCrontabMsg) {
				if (minaSendRet == 0) {
					LogUtil.i(TAG, "发送删除定时任务请求成功");
					// No timeout is armed for deletes, so a missing reply leaves no pending
					// message.
					whichEvent = 53;
			        minaSendRet = -1;
				} else {
					ToastUtil.showToast(context, R.string.sendCmd_fail);
				}
			}
		}
	};

	/**
	 * Splitting the formatted yyyy-MM-dd string yields three parts: year, month (1-12) and day of
	 * month.
	 */
	public NewCrontabActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}
		
		/**
		 * Shows the progress dialog and asks ReadTables for table 14 on a worker thread, then
		 * posts message 10 to mHandler after 3 s. That delayed message is the fallback that closes
		 * the dialog and loads the list; CrontabReceiver removes it when a version reply (flag
		 * 10002) with data arrives first.
		 */
		public void readTables() {
			MyDialog.show(context, progDialog);
			new Thread() {
				@Override
				public void run() {
					int[] tableNos = {14};
					readTables.read(tableNos, Constat.crontab_action, 2);
					mHandler.sendEmptyMessageDelayed(10, 3000);
				}
			}.start();
		}
		/**
		 * Handles only message 10. The null check on crontabNoToContab_map skips the work before
		 * onResume has created the map and after releaseAllResource has cleared it.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (mHandler != null && crontabNoToContab_map != null) {
                    int what = msg.what;
                    if (what == 10) {
                        mHandler.removeMessages(10);
                        MyDialog.dismiss(progDialog);
                        setCrontabList();
                        setAdapter();
                    }
                }
			}
		};
		/**
		 * Text size for the time wheels, computed in onCreate as 4% of screen width; a 720-pixel
		 * width gives 720 * 4 / 100 = 28.
		 */
		private int textsize;
		private VersionDao versionDao;
		private ReadTables readTables;
		/**
		 * Loading dialog; onResume fills the list itself only when this is not showing, leaving
		 * the fill to mHandler or CrontabReceiver while a load is in progress.
		 */
		private  Dialog progDialog;
		
		/**
		 * Order matters: the receiver is registered, the DAO, ReadTables and dialog created, and
		 * only then is readTables started, since its replies and its fallback message both use
		 * them.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.newhm_crontab_lv);
			LogUtil.d(TAG, "onCreate()");
			context = this;
			
			/**
	         * 设置title
	         */
	        TextView crontab_title_tv = (TextView) findViewById(R.id.title_tv);
	        crontab_title_tv.setText(R.string.crontab_list);
			
			// Registered before readTables() is called so replies broadcast on crontab_action
			// cannot arrive while no receiver exists.
			receiver = new CrontabReceiver();
			BroadcastUtil.recBroadcast(receiver, this, Constat.crontab_action);
			// 根据屏幕宽度计算文字大小
			textsize = Constat.getScreenPixels(this)[0] * 4 / 100;

			versionDao = new VersionDao(context);
	        readTables = new ReadTables(context);
	        progDialog = MyDialog.getMyDialog(context);
	        readTables();
		}

		@Override
		protected void onResume() {
			// Runs on every return to the screen: reapplies the skin, refreshes today's date,
			// recreates the DAO and an empty task map, and reloads the list unless a table read is
			// still pending.
			super.onResume();
			layout = new LinearLayout[layouts.length];
	        for(int i=0; i<layouts.length; i++) {
	            layout[i] = (LinearLayout) findViewById(layouts[i]);
	            mSettingManager = new SkinSettingManager(this, layout[i]);
	            mSettingManager.initSkins();
	        }
			
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// 获取当前系统日期
			currentDate = sdf.format(date);
			// 年月日
			year_c = Integer.parseInt(currentDate.split("-")[0]);
			month_c = Integer.parseInt(currentDate.split("-")[1]);
			day_c = Integer.parseInt(currentDate.split("-")[2]);
			System.gc();
			System.runFinalization();
			
			boYunApp = BoYunApplication.getInstance();
			boYunApp.setActivityFlag(111);
			inflater = LayoutInflater.from(this);
			crontabDao = new CrontabDao(context);
			// A fresh map each time; setCrontabList fills it by task number.
			crontabNoToContab_map = new HashMap<Integer, Crontab>();
			if (gestureDetector == null) {
				// Created once and reused; onTouchEvent and the calendar grid both forward touches
				// to it.
				gestureDetector = new GestureDetector(new CalendarGestureListener());
			}
		
	        // While the loading dialog shows, the list is filled later by mHandler or
	        // CrontabReceiver instead.
	        if (!progDialog.isShowing()) {
	            setCrontabList();
	            setAdapter();
	        }
		}
		
		/**
		 * 设置listviewadapter
		 */
		private void setAdapter() {
			// Builds a new adapter over crontabs_list and wires item click to editing and long
			// click to deleting.
			crontabAdapter = new NewCrontabAdapter(this, crontabs_list);
			ListView crontab_lv = (ListView) findViewById(R.id.crontab_lv);
			// 设置分割线高度
			int dividerHeight = PhoneTool.obtainResolution(context)[1] * 18 / 1136;
			crontab_lv.setDividerHeight(dividerHeight);
			crontab_lv.setOnItemClickListener(new CrontabLvListener());
			crontab_lv.setOnItemLongClickListener(new LongClickListener());
			crontab_lv.setAdapter(crontabAdapter);
			System.gc();
			System.runFinalization();
		}
				
		/**
		 * 设置定时任务列表
		 */
		private void setCrontabList() {
			// Reloads every task from CrontabDao and rebuilds crontabNoToContab_map keyed by task
			// number; if two rows share a number the later one wins in the map.
			crontabNoToContab_map.clear();
			List<Crontab> crontabsList = crontabDao.selAllCrontab();
			int len = crontabsList.size();
			for (int i = 0; i < len; i++) {
				Crontab crontab = crontabsList.get(i);
				int crontabNo = crontab.getCrontabNo();
				crontabNoToContab_map.put(crontabNo, crontab);
			}
			
			// The old list is emptied in place, so an adapter still bound to it shows nothing
			// until it gets the new list; every caller here follows with setAdapter or
			// crontabAdapter.setData.
			if (crontabs_list != null) {
				crontabs_list.clear();
			}
			crontabs_list = crontabsList;
		}
		
		/**
		 * 弹出窗口
		 * 
		 * @param popupWindow
		 * @param view
		 */
		private void showPopup(PopupWindow popupWindow, View view) {
			// 设置动画
			popupWindow.setAnimationStyle(R.style.set_dialog_anim);
			// 设置touch事件
			popupWindow.setTouchable(true);
			// 设置焦点
			popupWindow.setFocusable(true);
			// 设置背景
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tra_bg));
			// 软键盘弹出时的窗口调整方式
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// 输入法模式
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			// 获得状态栏高度
			int statusBarH = Constat.getStatusBarHeight(this);
			// The popup is placed at the top-left with a y offset equal to the status bar height;
			// callers size it to screen height minus that bar, so it covers the area below the
			// status bar.
			LogUtil.d(TAG, "showPopup()-statusBarH[" + statusBarH + "]");
			// 显示窗口
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, statusBarH);
		}
			
		/**
		 * 初始化单次任务选择时间
		 */
		private void initSelTime() {
			// Seeds the three single-task wheels with the current time; addCrontab_view must
			// already be inflated because the wheels are looked up in it.
			Calendar c = Calendar.getInstance();
			int curHours = c.get(Calendar.HOUR_OF_DAY);
			int curMinutes = c.get(Calendar.MINUTE);
			int curSec = c.get(Calendar.SECOND);
			// Old references are dropped so the wheels are found again in the current
			// addCrontab_view, which may have been reinflated since the last call.
			if (hour_wv != null) {
				hour_wv.destroyDrawingCache();
				hour_wv = null;
			}

			if (min_wv != null) {
				min_wv.destroyDrawingCache();
				min_wv = null;
			}

			if (sec_wv != null) {
				sec_wv.destroyDrawingCache();
				sec_wv = null;
			}

			System.gc();
		    System.runFinalization();
			
		    Resources res = getResources();
			String hour = res.getString(R.string.hour);
			String min = res.getString(R.string.min);
			String sec = res.getString(R.string.sec);
			// 初始化时间
			hour_wv = (WheelView) addCrontab_view.findViewById(R.id.hour_wv);
			hour_wv.setCyclic(true);
			// Wheel ranges start at 0, so an item index equals its value: setCurrentItem(curHours)
			// selects that hour, and getCurrentItem() is later stored directly as the hour, minute
			// or second.
			hour_wv.setAdapter(new NumericWheelAdapter(0, 23));
			hour_wv.setLabel(hour);
			hour_wv.setCurrentItem(curHours);
			hour_wv.setVisibleItems(3);
			hour_wv.TEXT_SIZE = textsize;

			min_wv = (WheelView) addCrontab_view.findViewById(R.id.min_wv);
			min_wv.setCyclic(true);
			min_wv.setAdapter(new NumericWheelAdapter(0, 59));
			min_wv.setLabel(min);
			min_wv.setCurrentItem(curMinutes);
			min_wv.setVisibleItems(3);
			min_wv.TEXT_SIZE = textsize;

			sec_wv = (WheelView) addCrontab_view.findViewById(R.id.sec_wv);
			sec_wv.setCyclic(true);
			sec_wv.setAdapter(new NumericWheelAdapter(0, 59));
			sec_wv.setLabel(sec);
			sec_wv.setCurrentItem(curSec);
			sec_wv.setVisibleItems(3);
			sec_wv.TEXT_SIZE = textsize;
		}

		/**
		 * 初始化每周任务选择时间
		 */
		private void initWeeksSelTime() {
			// Same as the single-task wheels but with seven visible rows and drawing cache off;
			// called on every switch to weekly mode, so these wheels return to the current time
			// each time.
			Calendar c = Calendar.getInstance();
			int curHours = c.get(Calendar.HOUR_OF_DAY);
			int curMinutes = c.get(Calendar.MINUTE);
			int curSec = c.get(Calendar.SECOND);

			if (week_hour_wv != null) {
				week_hour_wv.destroyDrawingCache();
				week_hour_wv = null;
			}

			if (week_min_wv != null) {
				week_min_wv.destroyDrawingCache();
				week_min_wv = null;
			}

			if (week_min_wv != null) {
				week_min_wv.destroyDrawingCache();
				week_min_wv = null;
			}

			if (week_sec_wv != null) {
				week_sec_wv.destroyDrawingCache();
				week_sec_wv = null;
			}

			System.gc();
		    System.runFinalization();
			
			Resources res = getResources();
			String hour = res.getString(R.string.hour);
			String min = res.getString(R.string.min);
			String sec = res.getString(R.string.sec);

			// 初始化时间
			week_hour_wv = (WheelView) addCrontab_view.findViewById(R.id.week_hour_wv);
			week_hour_wv.setDrawingCacheEnabled(false);
			week_hour_wv.setCyclic(true);
			week_hour_wv.setAdapter(new NumericWheelAdapter(0, 23));
			week_hour_wv.setLabel(hour);
			week_hour_wv.setCurrentItem(curHours);
			week_hour_wv.setVisibleItems(7);
			week_hour_wv.TEXT_SIZE = textsize;

			week_min_wv = (WheelView) addCrontab_view.findViewById(R.id.week_min_wv);
			week_min_wv.setDrawingCacheEnabled(false);
			week_min_wv.setCyclic(true);
			week_min_wv.setAdapter(new NumericWheelAdapter(0, 59));
			week_min_wv.setLabel(min);
			week_min_wv.setCurrentItem(curMinutes);
			week_min_wv.setVisibleItems(7);
			week_min_wv.TEXT_SIZE = textsize;

			week_sec_wv = (WheelView) addCrontab_view.findViewById(R.id.week_sec_wv);
			week_sec_wv.setDrawingCacheEnabled(false);
			week_sec_wv.setCyclic(true);
			week_sec_wv.setAdapter(new NumericWheelAdapter(0, 59));
			week_sec_wv.setLabel(sec);
			week_sec_wv.setCurrentItem(curSec);
			week_sec_wv.setVisibleItems(7);
			week_sec_wv.TEXT_SIZE = textsize;
		}
		
		/**
		 * 初始化选择星期布局
		 */
		private void initWeek() {
			// Weekday selection keyed by row layout id, with the weekday 1-7 as value; starts
			// empty. Callers run initWeek only while layoutIdTocbId_map is null, so an existing
			// selection survives later mode switches.
			selectedWeek_map = new HashMap<Integer, Integer>();
			
			// Row layout id to its checkbox id, used to find the checkbox to tick when a row is
			// tapped or a task is loaded.
			layoutIdTocbId_map = new HashMap<Integer, Integer>();
			layoutIdTocbId_map.put(R.id.week1_layout, R.id.week1_cb);
			layoutIdTocbId_map.put(R.id.week2_layout, R.id.week2_cb);
			layoutIdTocbId_map.put(R.id.week3_layout, R.id.week3_cb);
			layoutIdTocbId_map.put(R.id.week4_layout, R.id.week4_cb);
			layoutIdTocbId_map.put(R.id.week5_layout, R.id.week5_cb);
			layoutIdTocbId_map.put(R.id.week6_layout, R.id.week6_cb);
			layoutIdTocbId_map.put(R.id.week7_layout, R.id.week7_cb);

			layoutIdToWeek_map = new HashMap<Integer, Integer>();
			layoutIdToWeek_map.put(R.id.week1_layout, 1);
			layoutIdToWeek_map.put(R.id.week2_layout, 2);
			layoutIdToWeek_map.put(R.id.week3_layout, 3);
			layoutIdToWeek_map.put(R.id.week4_layout, 4);
			layoutIdToWeek_map.put(R.id.week5_layout, 5);
			layoutIdToWeek_map.put(R.id.week6_layout, 6);
			layoutIdToWeek_map.put(R.id.week7_layout, 7);
			LogUtil.d(TAG, "initWeek()-" + layoutIdToWeek_map);
		}
		
		/**
		 * 删除定时任务
		 * @param delCrontabNo
		 */
		private void delCrontabs(int delCrontabNo) {
			// Operation code 2 with the task number and table name; the frame is sent on a worker
			// thread and the result comes back as deleteCrontabMsg.
			try {
				// 获取删除定时任务指令
				byte[] buf = new TableManagementReq()
				.getTableManagementReq(2, delCrontabNo, "crontab");
				if(buf == null) {
					ToastUtil.showToast(context, R.string.system_error);
					LogUtil.e(TAG, "获取删除定时任务指令为null");
				} else {
					// MinaService.send runs off the UI thread; its return value is left in
					// minaSendRet for the handler to check.
					Runnable sendRun = new Runnable () {
						public void run() {
							minaSendRet = MinaService.send(buf);
							handler.sendEmptyMessage(deleteCrontabMsg);
						}
					};
					new Thread(sendRun).start();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Builds a new seven-column month grid with 1 px gaps on a black background; it is not
		 * attached anywhere, so callers set calV as its adapter and add it to the flipper.
		 */
		private void addGridView() {
			System.gc();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			if (gridView != null) {
				gridView.destroyDrawingCache();
				gridView = null;
			}
			gridView = new GridView(this);
			gridView.setNumColumns(7);
			gridView.setGravity(Gravity.CENTER);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setBackgroundColor(Color.BLACK);
			// 设置item之间的间隔
			gridView.setVerticalSpacing(1);
			gridView.setHorizontalSpacing(1);
			//去除滚动条
			gridView.setVerticalScrollBarEnabled(false);
			// Touches on the grid go to gestureDetector so a horizontal fling over the calendar
			// changes the month.
			gridView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// 将该触摸事件交给gestureDetector处理
					return gestureDetector.onTouchEvent(event);
				}
			});
			gridView.setOnItemClickListener( new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view,  int position,long arg3) {
					// 屏蔽快速重复点击
					if (ClickUtil.isFastDoubleClick(500)) {
						LogUtil.e(TAG, "500ms内重复点击");
						return;
					}
					// 获取选中项的位置
					NewCalendarView.selectedDayPos = position;
					// 获取选中年份和月份
					NewCalendarView.selectedYear = calV.getShowYear();
					NewCalendarView.selectedMonth = calV.getShowMonth();
					// 获取选择的日期
					String date = NewCalendarView.dayNumber[position];
					// The tapped cell, shown year and shown month are kept in NewCalendarView's
					// static fields shared with the adapter, and the day text is read from its
					// static dayNumber array at that position.
					int year = Integer.valueOf(NewCalendarView.selectedYear);
					int month = Integer.valueOf(NewCalendarView.selectedMonth);
					int day = Integer.valueOf(date);
					calV.setShowMonth(month + "");
					calV.setShowYear(year + "");
					// A cell at position 7 or less holding a day above 20 belongs to the previous
					// month, and one past position 28 holding a day up to 7 belongs to the next;
					// for example position 2 showing 30 in month 1 becomes month 12 of the year
					// before.
					if (position <= 7 && day > 20) {
						if (month == 1) {
							year--;
							month = 12;
						} else {
							month--;
						}
					} else if (position > 28 && day <= 7) {
						if (month == 12) {
							year++;
							month = 1;
						} else {
							month++;
						}
					}
					date = null;
					// Stored as year, month, a dash and the day, with nothing between year and
					// month, for instance YYYY7-9 for month 7 day 9; confirmEvent and selCrontab
					// parse it back assuming a four-character year.
					selectedDate = year + "" + month + "-" + day;
					// Records that a date was tapped; single-task confirmation refuses to proceed
					// while this is false.
					isCheckedDate = true;
					LogUtil.d(TAG, "onItemClick()-点击日期：" + NewCalendarView.selectedYear
					+ "年，" + NewCalendarView.selectedMonth
					+ "月，" + date + "日，selectedDate=" + selectedDate);
					
					// 刷新日历
					calV.notifyDataSetChanged();
					
					// 刷新ViewFlipper
					flipper.postInvalidate();
				}
			});
			gridView.setLayoutParams(params);
			System.gc();
		    System.runFinalization();
		}
		
		/**
		 * 添加头布局的内容
		 */
		private void addTextToTopTextView() {
			// Does nothing when the popup view or calendar adapter is missing; otherwise writes
			// the shown year and month with their localized suffixes into the header.
			if (addCrontab_view != null && calV != null) {
				Resources res = getResources();
				String yearString = res.getString(R.string.year);
				String monthString = res.getString(R.string.month);
				TextView topText = (TextView) addCrontab_view.findViewById(R.id.date_tv);

				StringBuffer textDate = new StringBuffer();
				textDate.append(calV.getShowYear()).append(yearString).append(calV.getShowMonth()).append(monthString);

				topText.setText(textDate);
				LogUtil.d(TAG,"addTextToTopTextView(),textDate=" + textDate);
			}
		}
		
		/**
		 * 释放选择定时任务界面资源
		 */
		private void releaseAddCrontabResource() {
			// Called from the create popup's dismiss listener; drops the popup's views and
			// calendar so the next addCrontab inflates and builds them anew.
			LogUtil.d(TAG, "releaseIrResource()-释放选择定时任务界面资源");
			if (addCrontab_view != null) {
				addCrontab_view.destroyDrawingCache();
				addCrontab_view = null;
			}

			if (flipper != null) {
				flipper.destroyDrawingCache();
				flipper = null;
			}
			if (gridView != null) {
				gridView.destroyDrawingCache();
				gridView = null;
			}
			if (calV != null) {
				calV = null;
			}
			PopupWindowUtil.disPopup(addCrontab_popup);
			addCrontab_popup = null;
		}
		
		// 增加定时任务
		private void addCrontab() {
			// Guards against a null DAO before counting rows.
			if (crontabDao == null) {
				crontabDao = new CrontabDao(context);
			}
			
			// Creation is refused when the stored count equals MAXCOUNT (40), with a toast showing
			// the limit.
			if (crontabDao.selCrontabCount() == MAXCOUNT) {
				String str = getResources().getString(R.string.crontab_out_of_max);
				ToastUtil.showToast(context, str + MAXCOUNT);
				LogUtil.e(TAG, "定时任务不能超过" + MAXCOUNT + "个");
			} else {
				System.gc();
			    System.runFinalization();
			    
				// A new task has no date until the user taps one; the grid click sets this back to
				// true.
				isCheckedDate = false;
				if (addCrontab_view == null) {
					addCrontab_view = inflater.inflate(R.layout.crontab_edit, null);
					addCrontab_view.setDrawingCacheEnabled(false);
				}
				
				// 设置为创建定时任务
				TextView title_tv = (TextView) addCrontab_view.findViewById(R.id.title_tv);
				title_tv.setText(R.string.create_crontab);
				
				initSelTime();

				if (gestureDetector == null) {
					gestureDetector = new GestureDetector(new CalendarGestureListener());
				}
				
				flipper = (ViewFlipper) addCrontab_view.findViewById(R.id.flipper);
				
				// Offsets and mode are reset so the calendar opens on today's month in single-task
				// mode.
				jumpMonth = 0;
				jumpYear = 0;
				isWeeks = false;
				year_c = Integer.parseInt(currentDate.split("-")[0]);
				month_c = Integer.parseInt(currentDate.split("-")[1]);
				day_c = Integer.parseInt(currentDate.split("-")[2]);
				
				calV = null;
				calV = new NewCalendarView(this, context, getResources(),
						jumpMonth, jumpYear, year_c, month_c, day_c);
				
				// 设置默认名称为""
				EditText crontabName_et = (EditText) addCrontab_view.findViewById(R.id.crontabName_et);
				crontabName_et.setText("");
				crontabName_et.destroyDrawingCache();
				
				// A blank task; number, name, date or weekdays and time are filled in by
				// selCrontab before it is passed to the device-action screen.
				currentCrontab = new Crontab();
				
				System.gc();
				System.runFinalization();
				
				// Reloads the list from the database so it reflects any task saved since the last
				// refresh.
				setCrontabList();
				crontabAdapter.setData(crontabs_list);
				crontabAdapter.notifyDataSetChanged();
				
				// Clears the selected cell left by an earlier popup before the new calendar is
				// drawn.
				NewCalendarView.selectedDayPos = -1;
				addGridView();
				gridView.setAdapter(calV);
				flipper.removeAllViews();
				// The flipper is emptied first so it holds only this grid, at index 0.
				flipper.addView(gridView, 0);
				flipper.invalidate();
				addTextToTopTextView();

				// If a create popup is already on screen nothing new is shown.
				if (addCrontab_popup != null && addCrontab_popup.isShowing()) {
					LogUtil.e(TAG, "创建定时界面已经存在");
				} else {
					// Height is screen height minus the status bar, matching the y offset used in
					// showPopup.
					int viewH = Constat.getScreenPixels(this)[1] - Constat.getStatusBarHeight(this);
					addCrontab_popup = new PopupWindow(addCrontab_view, LayoutParams.FILL_PARENT, viewH);
					// Dismissing frees the popup views through releaseAddCrontabResource and
					// redraws the list.
					addCrontab_popup.setOnDismissListener(new OnDismissListener() {
						public void onDismiss() {
							releaseAddCrontabResource();
							crontabAdapter.notifyDataSetChanged();
							PopupWindowUtil.disPopup(addCrontab_popup);
							System.gc();
						}
					});
					if (addCrontab_view != null) {
		                LinearLayout mlayout = (LinearLayout) addCrontab_view.findViewById(R.id.background_ll);
		                mlayout.setBackgroundResource(mSettingManager.getCurrentSkinRes());
		                showPopup(addCrontab_popup, addCrontab_view);
		            }
				}
			}
		}
		
		/**
		 * 手势监听(日历滑动手势)
		 *
		 */
		private class CalendarGestureListener implements OnGestureListener {

			/**
			 * Only onFling reacts; the other callbacks return false or do nothing.
			 */
			public boolean onDown(MotionEvent e) {
				return false;
			}

			public void onShowPress(MotionEvent e) {

			}

			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			public void onLongPress(MotionEvent e) {

			}

			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				boolean ret = false;
				int gvFlag = 0;
				// A swipe counts when horizontal travel exceeds 120 px: from x 400 to x 250 gives
				// 150, so the next month; from 250 to 400 gives -150, so the previous month.
				if (e1.getX() - e2.getX() > 120) {
					// A second swipe within 500 ms is dropped.
					if (ClickUtil.isFastDoubleClick(500)) {
						LogUtil.d(TAG, "500ms内多次划到下一个月");
						return ret;//false
					}
					addGridView();
					// jumpMonth is the offset from year_c/month_c; each fling moves it by one
					// month and the new NewCalendarView is built from that offset.
					jumpMonth++;
					calV = new NewCalendarView(NewCrontabActivity.this, context,
							getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
					if (gridView != null) {
						gridView.setAdapter(calV);
					} else {
						addGridView();
						if (gridView != null) {
							gridView.setAdapter(calV);
						} else {
							return true;
						}
					}
					addTextToTopTextView();
					gvFlag++;
					// The new grid goes in at index 1 (gvFlag is always 1 here), becomes visible
					// with showNext, and the old grid at index 0 is removed, so the flipper keeps
					// a single child after each fling.
					flipper.addView(gridView, gvFlag);
					flipper.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_left_out));
					flipper.showNext();
					flipper.removeViewAt(0);
					ret = true;
				} else if (e1.getX() - e2.getX() < -120) {
					if (ClickUtil.isFastDoubleClick(500)) {
						LogUtil.d(TAG, "500ms内多次划到上一个月");
						return ret;
					}
					addGridView();
					jumpMonth--;
					calV = new NewCalendarView(NewCrontabActivity.this, context,
							getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
					gridView.setAdapter(calV);
					gvFlag++;
					addTextToTopTextView();
					flipper.addView(gridView, gvFlag);

					flipper.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_out));
					flipper.showPrevious();
					flipper.removeViewAt(0);
					ret = true;
				}
				return ret;
			}
		}
		
		// 修改定时任务
		private void updCrontab() {
			// Fills the popup from currentCrontab, which CrontabLvListener sets before calling;
			// week 0 marks a single task with a date, any other value a weekly task.
			LogUtil.d(TAG, "要编辑的定时任务： " + currentCrontab);
			String crontabName;

			// The view is reused if still present; the dismiss listeners normally clear it, so it
			// is usually inflated here.
			if (addCrontab_view == null) {
				addCrontab_view = inflater.inflate(R.layout.crontab_edit, null);
			}
			
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(new CalendarGestureListener());
			}
			flipper = null;
			flipper = (ViewFlipper) addCrontab_view.findViewById(R.id.flipper);

			TextView title_tv = (TextView) addCrontab_view.findViewById(R.id.title_tv);
			title_tv.setText(R.string.edit_crontab);

			crontabName = currentCrontab.getName();
			EditText crontabName_et = (EditText) addCrontab_view.findViewById(R.id.crontabName_et);
			crontabName_et.setText(crontabName);
			// Puts the cursor after the existing name.
			crontabName_et.setSelection(crontabName.length());
			crontabName_et.destroyDrawingCache();

			LinearLayout layout = (LinearLayout) addCrontab_view.findViewById(R.id.times_ll);

			LinearLayout singleTime_ll = (LinearLayout) addCrontab_view.findViewById(R.id.singleTime_ll);
			LinearLayout weeks_layout = (LinearLayout) addCrontab_view.findViewById(R.id.weeks_layout);
			Button singleTime_btn = (Button) addCrontab_view.findViewById(R.id.oneTime_btn);
			Button everyWeek_btn = (Button) addCrontab_view.findViewById(R.id.everyWeek_btn);

			int hour = currentCrontab.getHour();
			int min = currentCrontab.getMinute();
			int sec = currentCrontab.getSecond();

			int week = currentCrontab.getWeek();
			// Single task: the calendar is positioned on the task's month and the cell holding its
			// day is marked as selected.
			if (week == 0) {// 单次任务
				// The stored date counts as chosen, so confirming without tapping the grid is
				// allowed; selectedDate is rebuilt below in the same year, month, dash, day form
				// the grid click produces.
				isCheckedDate = true;
				isWeeks = false;
				Log.e(TAG, "编辑单次任务");
				LogUtil.d(TAG, "单次任务");
				weeks_layout.setVisibility(View.GONE);
				singleTime_ll.setVisibility(View.VISIBLE);
				singleTime_btn.setBackgroundResource(R.color.c_blue);
				everyWeek_btn.setBackgroundResource(R.color.nc_blue_b);

				int c_year = currentCrontab.getYear();
				int c_month = currentCrontab.getMonth();
				int c_day = currentCrontab.getDay();
				// 编辑单次任务时选择的日期
				selectedDate = c_year + "" + c_month + "-" + c_day;
				year_c = c_year;
				month_c = c_month;
				day_c = c_day;

				jumpMonth = 0;
				jumpYear = 0;
				SpecialCalendar sc = new SpecialCalendar();
				boolean isLeapyear = sc.isLeapYear(c_year);// 是否为闰年
				int daysOfMonth = sc.getDaysOfMonth(isLeapyear, c_month);// 某月的总天数
				int dayOfWeek = sc.getWeekdayOfMonth(c_year, c_month);// 某月第一天为星期几
				int lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, c_month - 1); // 上个月的总天数
				NewCalendarView.selectedDayPos = -1;
				int j = 1;
				int lastDay = 0;
				// Rebuilds the shared dayNumber array for the task month: cells before dayOfWeek
				// take the tail of the previous month, then come the month's own days, then 1, 2,
				// and so on of the next. With dayOfWeek 3 and a 30-day previous month, temp is 28
				// and cells 0-2 read 28, 29, 30, while cell 3 holds day 1.
				String[] dayNumber = NewCalendarView.dayNumber;
				for (int i = 0; i < dayNumber.length; i++) {

					if (i < dayOfWeek) { // 前一个月
						int temp = lastDaysOfMonth - dayOfWeek + 1;
						dayNumber[i] = (temp + i) + "";

					} else if (i < daysOfMonth + dayOfWeek) { // 本月
						String day = String.valueOf(i - dayOfWeek + 1);
						dayNumber[i] = i - dayOfWeek + 1 + "";

						// The cell whose day equals the task day becomes the selected position.
						if (day.equals(c_day + "")) {
							NewCalendarView.selectedDayPos = i;
							LogUtil.d(TAG, "i=" + i + ",day=" + day + ",c_day=" + c_day + ",NewCalendarView.selectedDayPos=" + NewCalendarView.selectedDayPos);
						}

						// lastDay is set only when the final cell still lies in the task month.
						if (i == dayNumber.length - 1) {
							lastDay = Integer.valueOf(day);
						}
						
						System.out.print(day + ",");
					} else { // 下一个月
						dayNumber[i] = j + "";
						j++;
					}
				}

				System.out.println();
				// When no cell matched, the position is taken as c_day - lastDay - 1 and the shown
				// month moves forward one, wrapping month 12 to month 1 of the next year.
				if (NewCalendarView.selectedDayPos == -1) {
					LogUtil.w(TAG, "---------------lastDay=" + lastDay + ",c_day=" + c_day);
					NewCalendarView.selectedDayPos = (c_day - lastDay) - 1;
					if (c_month != 12) {
						c_month += 1;
					} else {
						c_month = 1;
						c_year += 1;
					}
				}
				NewCalendarView.selectedYear = c_year + "";
				NewCalendarView.selectedMonth = c_month + "";
				if (calV != null) {
					calV = null;
				}
				// This constructor takes year, month and day directly rather than the jump
				// offsets; setShowMonth and setShowYear then fix the header values.
				calV = new NewCalendarView(this, context, getResources(), c_year,
						c_month, c_day);
				calV.setShowMonth(c_month + "");
				calV.setShowYear(c_year + "");
				
				if (gridView != null) {
					gridView.setBackgroundDrawable(null);
					gridView.destroyDrawingCache();
					gridView = null;
				}
				
				// A new grid for the task's month replaces whatever the flipper held.
				addGridView();
				
				gridView.setAdapter(calV);
				flipper.removeAllViews();
				flipper.addView(gridView, 0);
				flipper.invalidate();
				addTextToTopTextView();
				
				hour_wv = null;
				// 单次任务时间
				initSelTime();
				
				// Because the wheels start at 0, the stored hour, minute and second serve directly
				// as item indexes.
				hour_wv.setCurrentItem(hour);
				min_wv.setCurrentItem(min);
				sec_wv.setCurrentItem(sec);

			} else {
				LogUtil.d(TAG, "每周任务");
				Log.e(TAG, "编辑每周任务");
				// Weekly tasks carry no date, so isCheckedDate stays false and switching to single
				// mode then requires tapping a day.
				isCheckedDate = false;
				isWeeks = true;
				
				week_hour_wv = null;
				initWeeksSelTime();
				
				// Weekday maps are built only once; later calls reuse them.
				if (layoutIdTocbId_map==null) {
					initWeek();
				}
				
				singleTime_ll.setVisibility(View.GONE);
				weeks_layout.setVisibility(View.VISIBLE);
				// 每周时间
				everyWeek_btn.setBackgroundResource(R.color.c_blue);
				singleTime_btn.setBackgroundResource(R.color.nc_blue_b);

				// The week value becomes a binary string; from index 1 on, the character at index
				// i stands for weekday len - i, so with eight characters index 1 is weekday 7 and
				// index 7 is weekday 1, the layout confirmEvent and selCrontab build. Index 0 is
				// skipped.
				String weekStr = StringUtil.byte2BinaryString((byte) week);
				Map<Integer, Integer> weekMap = new HashMap<Integer, Integer>();
				byte[] weeks = weekStr.getBytes();
				int len = weeks.length;
				// 从第二个字符开始是执行的星期
				for (int i = 1; i < len; i++) {
					// 将byte转为ASCII码
					char w = (char) weeks[i];
					if (w == '1') {
						int key = len - i;
						weekMap.put(key, 1);
					}
				}
				
				// The selection is replaced by the task's weekdays; each matching row's checkbox
				// is ticked and the row recorded under its layout id.
				selectedWeek_map.clear();
				LogUtil.d(TAG, "weekMap = " + weekMap + ",weekSt = " + weekStr);
				Iterator<Entry<Integer, Integer>> iter = layoutIdToWeek_map.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<Integer, Integer> entry = iter.next();
					int layoutId = entry.getKey();
					int value = entry.getValue();
					if (weekMap.containsKey(value)) {
						int cbId = layoutIdTocbId_map.get(layoutId);
						CheckBox cb = (CheckBox) addCrontab_view.findViewById(cbId);
						cb.setChecked(true);
						selectedWeek_map.put(layoutId, value);
					}
				}
				// The weekly wheels also start at 0, so stored values are used as indexes.
				week_hour_wv.setCurrentItem(hour);
				week_min_wv.setCurrentItem(min);
				week_sec_wv.setCurrentItem(sec);
			}
			
			if (addCrontab_popup != null && addCrontab_popup.isShowing()) {
				addCrontab_popup.dismiss();
				addCrontab_popup = null;
				System.gc();
			    System.runFinalization();
			}
			int viewH = Constat.getScreenPixels(this)[1] - Constat.getStatusBarHeight(this);
			addCrontab_popup = new PopupWindow(addCrontab_view, LayoutParams.FILL_PARENT, viewH);
			// Dismissing drops the popup's views and the popup itself, so the next edit or create
			// inflates a fresh layout, then redraws the list.
			addCrontab_popup.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					if (addCrontab_view != null) {
						addCrontab_view.destroyDrawingCache();
						addCrontab_view = null;
					}
					if (flipper != null) {
						flipper.destroyDrawingCache();
						flipper = null;
					}
					if (gridView != null) {
						gridView.destroyDrawingCache();
						gridView = null;
					}
					addCrontab_popup = null;
					crontabAdapter.notifyDataSetChanged();
					System.gc();
				}
			});
			if (addCrontab_view != null) {
                LinearLayout mlayout = (LinearLayout) addCrontab_view.findViewById(R.id.background_ll);
                mlayout.setBackgroundResource(mSettingManager.getCurrentSkinRes());
                showPopup(addCrontab_popup, addCrontab_view);
            }
			LogUtil.d(TAG, "正在编辑的定时任务：selectedDate=" + selectedDate + 
					",selectedPos=" + NewCalendarView.selectedDayPos + 
					",currentCrontab=" + currentCrontab);
		}
		
		/**
		 * topbar点击事件
		 * @param view
		 */
		public void topEvent(View view) {
			// back_iv closes the screen; right_tv closes any open popup, marks the flow as a
			// create (51) and opens the create popup.
			int viewId = view.getId();
			if (viewId == R.id.back_iv) {
				finish();
			} else if (viewId == R.id.right_tv) {
				LogUtil.d(TAG, "添加定时任务");
				if (addCrontab_popup != null && addCrontab_popup.isShowing()) {
					addCrontab_popup.dismiss();
				}
				whichEvent = 51;
				addCrontab();
			}
		}
		
		/**
		 * 定时任务编辑、创建确定事件
		 * @param view
		 */
		public void confirmEvent(View view) {
			// A task is accepted only when it already carries an order, which the device-action
			// screen opened by selCrontab supplies; without one the user is told to select a
			// device action.
			if (view.getId() == R.id.addCrontab_confirm_btn) {
				if (currentCrontab == null) {
					LogUtil.e(TAG, "confirmEvent()-定时为空");
					ToastUtil.showToast(context, R.string.not_select_device_action);
					currentCrontab = new Crontab();
				}
				if (currentCrontab == null || currentCrontab.getOrder() == null) {
					LogUtil.e(TAG, "confirmEvent()-定时为空");
					ToastUtil.showToast(context, R.string.not_select_device_action);
				} else {
					// 屏蔽快速重复点击
					if (ClickUtil.isFastDoubleClick(1000)) {
						LogUtil.e(TAG, "1s内不允许重复点击创建定时任务");
						return;
					}

					EditText crontabName_et = (EditText) addCrontab_view.findViewById(R.id.crontabName_et);
					String crontabName = crontabName_et.getText().toString().trim();
					crontabName_et.destroyDrawingCache();
					int len;
					// Name length is counted in GBK bytes, falling back to the platform charset if
					// that fails: ASCII letters count 1 and Chinese characters 2, so eight Chinese
					// characters (16 bytes) pass and nine do not.
					try {
						len = crontabName.getBytes("GBK").length;
					} catch (Exception e) {
						len = crontabName.getBytes().length;
					}
					// Checks in order: empty, longer than nameLen (16), then invalid characters
					// via StringUtil.checkInvalidChars; the first failure shows its toast and
					// nothing is sent.
					if ("".equals(crontabName)) {
						ToastUtil.showToast(context, R.string.crontab_name_null_error);
						LogUtil.e(TAG, "定时任务名称不能为空");
					} else if (len > nameLen) {
						ToastUtil.showToast(context, R.string.crontab_name_tooLong_error);
						LogUtil.e(TAG, "onClick()-定时任务名称过长");
					} else if (StringUtil.checkInvalidChars(crontabName) != 0) {
						ToastUtil.showToast(context, R.string.crontab_name_illegal_error);
						LogUtil.e(TAG, "onClick()-定时任务名称包含非法字符");
					} else {
						if (whichEvent == 51) {
							LogUtil.d(TAG, "创建新定时任务");
							List<Integer> crontabNoList = crontabDao.selAllCrontabNos();
							// A new task takes the number getAvailableIndex returns for the
							// numbers already stored.
							int crontabNo = StringUtil.getAvailableIndex(crontabNoList);
							currentCrontab.setCrontabNo(crontabNo);
						}
						currentCrontab.setName(crontabName);
						// 选择的是否是每周定时任务
						if (isWeeks) {
							LogUtil.d(TAG, "选择的是每周");
							// A weekly task needs at least one weekday.
							if (selectedWeek_map.size() <= 0) {
								ToastUtil.showToast(context, R.string.crontab_selectWeek_null_error);
								LogUtil.e(TAG, "没有选择星期");
								return;
							} else {
								int hour = week_hour_wv.getCurrentItem();
								int min = week_min_wv.getCurrentItem();
								int sec = week_sec_wv.getCurrentItem();

								Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();
								Iterator<Entry<Integer, Integer>> iter = selectedWeek_map.entrySet().iterator();
								while (iter.hasNext()) {
									Entry<Integer, Integer> entry = iter.next();
									int selectedWeek = entry.getValue();
									tempMap.put(selectedWeek, selectedWeek);
								}

								// Index 0 is always '1'; weekday i sets index 8 - i, so weekday 7
								// lands at index 1 and weekday 1 at index 7. Weekdays 1 and 3 give
								// 10000101, which binaryToDecimal turns into the stored week
								// value.
								String[] tempArr = {"1","0","0","0","0","0","0","0"};
								for (int i = 7; i > 0; i--) {
									if (tempMap.containsKey(i)) {
										tempArr[8 - i] = "1";
										LogUtil.d(TAG, "星期" + i);
									}
								}
								StringBuffer weekStr = new StringBuffer();
								for (int i = 0; i < tempArr.length; i++) {
									weekStr.append(tempArr[i]);
								}
								int week = StringUtil.binaryToDecimal(weekStr.toString());
								currentCrontab.setWeek(week);
								LogUtil.d(TAG, "每周任务" + weekStr + ",week=" + week + ",tempArr=" + tempArr + ",tempMap=" + tempMap);
								currentCrontab.setHour(hour);
								currentCrontab.setMinute(min);
								currentCrontab.setSecond(sec);
							}
						} else {
							LogUtil.d(TAG, "选择的是单次");
							// A single task needs a date that was picked, either by tapping the
							// grid or by loading an existing task.
							if (selectedDate == null || selectedDate.equals("")
									|| isCheckedDate == false) {
								ToastUtil.showToast(context, R.string.crontab_selectDate_null_error);
								LogUtil.e(TAG, "日期没有设置");
								return;
							} else {
								// Parses the year, month, dash, day string: four characters of
								// year, then the month up to the dash, then the day, so YYYY7-9
								// yields month 7 and day 9. Week 0 then marks it as a single task.
								int year = Integer.valueOf(selectedDate
										.substring(0, 4));
								int mIndex = selectedDate.indexOf("-");
								int month = Integer.valueOf(selectedDate
										.substring(4, mIndex));
								int day = Integer.valueOf(selectedDate
										.substring(mIndex + 1));
								currentCrontab.setYear(year);
								currentCrontab.setMonth(month);
								currentCrontab.setDay(day);
								currentCrontab.setWeek(0);
								int hour = hour_wv.getCurrentItem();
								int min = min_wv.getCurrentItem();
								int sec = sec_wv.getCurrentItem();
								currentCrontab.setHour(hour);
								currentCrontab.setMinute(min);
								currentCrontab.setSecond(sec);
							}
							LogUtil.d(TAG, "单次任务");
						}
						try {
							// A create is not sent from here; it goes through selCrontab and the
							// device-action screen, so reaching this point only shows a toast.
							if (whichEvent == 51) {
								LogUtil.d(TAG, "创建的定时任务，不能在本界面点击确定按键，需要先选择在绑定的设备");
								ToastUtil.showToast(context, R.string.not_select_device_action);
								return;
							} else if (whichEvent == 52) {
								int crontabNo = currentCrontab.getCrontabNo();
								try {
									// Loads the stored copy by number; if device, direction, name,
									// order, value and time all match, and either the date matches
									// for a single task or the same nonzero week for a weekly one,
									// nothing has changed and no request is sent.
									Crontab crontab = crontabDao.selCrontabByCrontabNo(crontabNo);
									LogUtil.d(TAG, "旧定时：" + crontab + "," + "新定时：" + currentCrontab);
											if (crontab != null 
											&& crontab.getDeviceIndex() == currentCrontab.getDeviceIndex()
											&& crontab.getDirection() == currentCrontab.getDirection()
											&& crontab.getName().equals(currentCrontab.getName())
											&& crontab.getOrder().equals(currentCrontab.getOrder())
											&& crontab.getValue() == currentCrontab.getValue()
											&& crontab.getHour() == currentCrontab.getHour()
											&& crontab.getMinute() == currentCrontab.getMinute()
											&& crontab.getSecond() == currentCrontab.getSecond()) {
										int weekTemp = currentCrontab.getWeek();
										if (weekTemp == 0
												&& crontab.getYear() == currentCrontab.getYear()
												&& crontab.getMonth() == currentCrontab.getMonth()
												&& crontab.getDay() == currentCrontab.getDay()) {
											LogUtil.d(TAG, "confirmEvent(1)-定时信息没有修改");
											ToastUtil.show(context, R.string.crontab_upd_infoNotChanged, Toast.LENGTH_LONG);
											return;
										} else if (weekTemp == crontab.getWeek() 
												&& weekTemp != 0) {
											LogUtil.d(TAG, "confirmEvent(2)-定时信息没有修改");
											ToastUtil.show(context, R.string.crontab_upd_infoNotChanged, Toast.LENGTH_LONG);
											return;
										}
									}
								} catch (Exception e) {
									// Any failure while comparing aborts the edit with a
									// system-error toast.
									e.printStackTrace();
									ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
									return;
								}
									
								// Operation code 1 with the whole task; the frame is copied and
								// sent on a worker thread, and the result returns as
								// editCrontabMsg, which arms the 5 s timeout.
								byte[] buf = new TableManagementReq()
								.getTableManagementReq(1,
										currentCrontab, "crontab");
								if(buf == null) {
									ToastUtil.showToast(context, R.string.system_error);
									LogUtil.e(TAG, "获取编辑定时任务指令为null");
								} else {
									byte[] buftemp = new byte[buf.length];
									System.arraycopy(buf, 0, buftemp, 0, buftemp.length);
									Runnable sendRun = new Runnable () {
										public void run() {
											minaSendRet = MinaService.send(buftemp);
											handler.sendEmptyMessage(editCrontabMsg);
										}
									};
									new Thread(sendRun).start();
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		// 切换单次/每周任务
		public void switchTime(View view) {
			// 屏蔽快速重复点击
			if (ClickUtil.isFastDoubleClick()) {
				LogUtil.e(TAG, "800ms内重复点击");
				return;
			}
			
			// Switches the popup between single and weekly mode by changing which layout is
			// visible and which button is highlighted; isWeeks records the mode that confirmEvent
			// and selCrontab read.
			LinearLayout layout = (LinearLayout) addCrontab_view
					.findViewById(R.id.times_ll);

			LinearLayout singleTime_ll = (LinearLayout) addCrontab_view
					.findViewById(R.id.singleTime_ll);
			LinearLayout weeks_layout = (LinearLayout) addCrontab_view
					.findViewById(R.id.weeks_layout);
			Button singleTime_btn = (Button) addCrontab_view
					.findViewById(R.id.oneTime_btn);
			Button everyWeek_btn = (Button) addCrontab_view
					.findViewById(R.id.everyWeek_btn);
			if (view.getId() == R.id.oneTime_btn) {
				isWeeks = false;
				LogUtil.d(TAG, "单次执行");
				// An empty flipper means no calendar has been built yet, as after opening a weekly
				// task for editing; one is then built for year_c/month_c/day_c and the single
				// wheels are set up.
				if (flipper.getChildCount() == 0) {
					NewCalendarView.selectedYear = year_c + "";
					NewCalendarView.selectedMonth = month_c + "";
					NewCalendarView.selectedDayPos = -1;
					calV = new NewCalendarView(this, context, getResources(), year_c, month_c, day_c);
					calV.setShowMonth(month_c + "");
					calV.setShowYear(year_c + "");
					
					addGridView();
					gridView.setAdapter(calV);
					flipper.removeAllViews();
					flipper.addView(gridView, 0);
					flipper.invalidate();
					addTextToTopTextView();
					initSelTime();
				}
				weeks_layout.setVisibility(View.GONE);
				singleTime_ll.setVisibility(View.VISIBLE);
				singleTime_btn.setBackgroundResource(R.color.c_blue);
				everyWeek_btn.setBackgroundResource(R.color.nc_blue_b);
			} else {
				isWeeks = true;
				LogUtil.d(TAG, "每周执行");
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DATE);
				// selectedDate is set to today in the same year, month, dash, day form;
				// isCheckedDate is left as it was.
				selectedDate = year + "" + month + "-" + day;
				// The weekly wheels reset to the current time on each switch.
				initWeeksSelTime();
				
				if (layoutIdTocbId_map == null) {
					initWeek();
				} else {
					// 只保留当前界面上已勾选的星期
					Iterator<Entry<Integer, Integer>> wIter = selectedWeek_map.entrySet().iterator();
					// Entries whose checkbox is no longer ticked are dropped, keeping the map in
					// step with the screen.
					while (wIter.hasNext()) {
						int cbId = layoutIdTocbId_map.get(wIter.next().getKey());
						CheckBox cb = (CheckBox) addCrontab_view.findViewById(cbId);
						if (!cb.isChecked()) {
							wIter.remove();
						}
					}
				}
				
				singleTime_ll.setVisibility(View.GONE);
				weeks_layout.setVisibility(View.VISIBLE);
				// 每周任务
				singleTime_btn.setBackgroundResource(R.color.nc_blue_b);
				everyWeek_btn.setBackgroundResource(R.color.c_blue);
			}
		}
		
		/**
		 * 切换月份
		 * @param view
		 */
		public void switchMonth(View view) {
			// 屏蔽快速重复点击
			if (ClickUtil.isFastDoubleClick()) {
				LogUtil.e(TAG, "800ms内重复点击");
				return;
			}
			int viewId = view.getId();
			// Same as a fling: nextMonth_btn moves jumpMonth up one, any other view down one, and
			// the flipper swaps in the new grid with the matching slide animation and removes the
			// old one.
			if (viewId == R.id.nextMonth_btn) {
				int gvFlag = 0;
				addGridView();
				jumpMonth++;
				calV = new NewCalendarView(this, context, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
				gridView.setAdapter(calV);
				addTextToTopTextView();
				gvFlag++;
				flipper.addView(gridView, gvFlag);
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
				flipper.showNext();
				flipper.removeViewAt(0);
			} else {
				int gvFlag = 0;
				addGridView();
				jumpMonth--;
				calV = new NewCalendarView(this, context, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
				gridView.setAdapter(calV);
				gvFlag++;
				addTextToTopTextView();
				flipper.addView(gridView, gvFlag);
				flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
				flipper.showPrevious();
				flipper.removeViewAt(0);
			}
		}
		
		/**
		 * 选择设备动作
		 * @param view
		 */
		public void selCrontab(View view) {
			// 屏蔽快速重复点击
			if (ClickUtil.isFastDoubleClick()) {
				LogUtil.e(TAG, "800ms内重复点击");
				return;
			}
			
			// Collects name, mode, date or weekdays and time into currentCrontab, then opens
			// SelectDeviceActionActivity with it; for a create (51) the task number is first set
			// to -1.
			if (whichEvent == 51) {
				if (currentCrontab == null) {
					currentCrontab = new Crontab();
				}
				currentCrontab.setCrontabNo(-1);
			}
			
			EditText crontabName_et = (EditText) addCrontab_view.findViewById(R.id.crontabName_et);
			String crontabName = crontabName_et.getText().toString().trim();
			// NameUtil.checkName with a limit of 16 must return 0; any other result stops here.
			if (0 != NameUtil.checkName(context, crontabName, 16)) {
				return;
			}
			currentCrontab.setName(crontabName);
			
			// 选择的是否是每周定时任务
			if (isWeeks) {
				LogUtil.d(TAG, "选择的是每周");
				if (selectedWeek_map.size() <= 0) {
					ToastUtil.showToast(context, R.string.crontab_selectWeek_null_error);
					LogUtil.e(TAG, "没有选择星期");
					return;
				} else {
					int hour = week_hour_wv.getCurrentItem();
					int min = week_min_wv.getCurrentItem();
					int sec = week_sec_wv.getCurrentItem();

					Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();
					Iterator<Entry<Integer, Integer>> iter = selectedWeek_map.entrySet().iterator();
					while (iter.hasNext()) {
						Entry<Integer, Integer> entry = iter.next();
						int selectedWeek = entry.getValue();
						tempMap.put(selectedWeek, selectedWeek);
					}

					// Same weekday encoding as in confirmEvent: index 0 always '1', weekday i at
					// index 8 - i.
					String[] tempArr = {"1","0","0","0","0","0","0","0"};
					for (int i = 7; i > 0; i--) {
						if (tempMap.containsKey(i)) {
							tempArr[8 - i] = "1";
							LogUtil.d(TAG, "星期" + i);
						}
					}
					StringBuffer weekStr = new StringBuffer();
					for (int i = 0; i < tempArr.length; i++) {
						weekStr.append(tempArr[i]);
					}
					int week = StringUtil.binaryToDecimal(weekStr.toString());
					currentCrontab.setWeek(week);
					LogUtil.d(TAG, "每周任务" + weekStr + ",week=" + week + ",tempArr=" + tempArr + ",tempMap=" + tempMap);
					currentCrontab.setHour(hour);
					currentCrontab.setMinute(min);
					currentCrontab.setSecond(sec);
				}
			} else {
				LogUtil.d(TAG, "单次任务");
				if (selectedDate == null || selectedDate.equals("")
						|| isCheckedDate == false) {
					ToastUtil.showToast(context, R.string.crontab_selectDate_null_error);
					LogUtil.e(TAG, "日期没有设置");
					return;
				} else {
					int year = Integer.valueOf(selectedDate.substring(0, 4));
					int mIndex = selectedDate.indexOf("-");
					int month = Integer.valueOf(selectedDate.substring(4, mIndex));
					int day = Integer.valueOf(selectedDate.substring(mIndex + 1));
					currentCrontab.setYear(year);
					currentCrontab.setMonth(month);
					currentCrontab.setDay(day);
					currentCrontab.setWeek(0);
					int hour = hour_wv.getCurrentItem();
					int min = min_wv.getCurrentItem();
					int sec = sec_wv.getCurrentItem();
					currentCrontab.setHour(hour);
					currentCrontab.setMinute(min);
					currentCrontab.setSecond(sec);
				}
			}
			
			 // The activity is started from a worker thread; the task goes in the "crontab" extra,
			 // which needs Crontab to be Serializable or Parcelable, along with functionType 4.
			 new Thread(){
		            @Override
		            public void run() {
						Intent intent = new Intent(context, SelectDeviceActionActivity.class);
						intent.putExtra("crontab", currentCrontab);
						intent.putExtra("functionType", 4);
						startActivity(intent);
		            }
		        }.start();
		}
		// 点击整个layout，包括checkbox
		public void selWeek(View view) {
			// Toggles a weekday when its row is tapped; the map, not the checkbox, decides the new
			// state. layoutIdTocbId_map must already exist, which switchTime and updCrontab ensure
			// through initWeek.
			int viewId = view.getId();
			int cbId = layoutIdTocbId_map.get(viewId);
			CheckBox cb = (CheckBox) addCrontab_view.findViewById(cbId);
			if (selectedWeek_map.containsKey(viewId)) {
				cb.setChecked(false);
				selectedWeek_map.remove(viewId);
			} else {
				cb.setChecked(true);
				int week = layoutIdToWeek_map.get(viewId);
				selectedWeek_map.put(viewId, week);
			}
			LogUtil.d(TAG, "selWeek()-selectedWeek_map=" + selectedWeek_map);
		}
		
		// 点击星期checkbox
		public void selWeek_cb(View view) {
			// Finds the row whose checkbox was tapped and applies the same toggle as selWeek under
			// the row's layout id; the checked state is set from the map, so checkbox and map stay
			// in step.
			int viewId = view.getId();
			Iterator<Entry<Integer, Integer>> iter = layoutIdTocbId_map.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				int layoutId = entry.getKey();
				int cbId = entry.getValue();
				if (cbId == viewId) {
					CheckBox cb = (CheckBox) view;
					// 选中的星期以布局id为键
					if (selectedWeek_map.containsKey(layoutId)) {
						// 取消选择星期
						cb.setChecked(false);
						selectedWeek_map.remove(layoutId);
					} else {
						cb.setChecked(true);
						int week = layoutIdToWeek_map.get(layoutId);
						selectedWeek_map.put(layoutId, week);
						LogUtil.d(TAG, "selWeek_cb()-selectedWeek_map = " + selectedWeek_map);
					}
					view.destroyDrawingCache();
					break;
				}
			}
		}
		
		/**
		 * 回退
		 * @param v
		 */
		public void back(View v) {
			// Dismissing runs the popup's listener, which frees its views.
			if (addCrontab_popup != null && addCrontab_popup.isShowing()) {
				addCrontab_popup.dismiss();
			}
		}

		private void processTableManage(byte[] buf){
			// Byte 7 of the reply holds the status, with 0 meaning success. Any reply removes the
			// pending timeout, and whichEvent decides whether it confirms a create, an edit or a
			// delete.
			int statusFlag = buf[7] & 0xff;
			if (handler != null) {
				handler.removeMessages(timeOutMsg);
				if (whichEvent == 51) {
					if (statusFlag == 0) {
						//添加成功
						LogUtil.i(TAG, "创建定时任务成功," + currentCrontab);
						// The DAO call counts as successful when it returns 0; only then is the
						// list reloaded and the popup closed.
						if(crontabDao.insCrontab(currentCrontab) == 0) {
							handler.removeMessages(timeOutMsg);
							ToastUtil.showToast(context, R.string.create_crontab_success);
							//添加到数据库后更新listview
							setCrontabList();
							crontabAdapter.setData(crontabs_list);
							crontabAdapter.notifyDataSetChanged();
							// 消失窗口
							PopupWindowUtil.disPopup(addCrontab_popup);
						} else {
							handler.removeMessages(timeOutMsg);
							ToastUtil.showToast(context, R.string.create_crontab_fail);
							LogUtil.e(TAG, "主机返回创建定时任务成功，但客户端添加到数据库时添加不进去");
						}
					} else {
						//添加失败
						handler.removeMessages(timeOutMsg);
						LogUtil.e(TAG, "创建定时任务失败," + Constat.getTableManageError(getResources(), statusFlag));
						ToastUtil.showToast(context, "" + Constat.getTableManageError(getResources(), statusFlag));
					}
				} else if (whichEvent == 52) {//编辑
					if (statusFlag == 0) {//编辑成功
						if (currentCrontab != null) {
							LogUtil.i(TAG, "编辑定时任务成功," + currentCrontab);
							if (crontabDao.updCrontab(currentCrontab.getCrontabNo(), 
									currentCrontab.getName(),
									currentCrontab.getDeviceIndex(),
									currentCrontab.getOrder(),
									currentCrontab.getValue(),
									currentCrontab.getDirection(),
									currentCrontab.getYear(),
									currentCrontab.getMonth(),
									currentCrontab.getDay(),
									currentCrontab.getHour(),
									currentCrontab.getMinute(),
									currentCrontab.getSecond(),
									currentCrontab.getWeek()) == 0) {
								//更新数据库成功
								ToastUtil.showToast(context, R.string.update_crontab_success);
								//更新数据库后更新listview
								setCrontabList();
								crontabAdapter.setData(crontabs_list);
								crontabAdapter.notifyDataSetChanged();
								// 消失窗口
								PopupWindowUtil.disPopup(addCrontab_popup);
							} else {
								ToastUtil.showToast(context, R.string.update_crontab_fail);
								LogUtil.e(TAG, "主机返回编辑定时任务成功，但客户端编辑到数据库时添加不进去");
							}
						}
					} else if (statusFlag == 250) {
						// 不存在该index，删除本地定时任务
						if (currentCrontab != null) {
							LogUtil.d(TAG, "不存在该index，删除定时currentCrontab=" + currentCrontab);
							crontabDao.delCrontabByCrontabNo(currentCrontab.getCrontabNo());
							ToastUtil.showToast(context, "" + Constat.getTableManageError(getResources(), statusFlag));
							//删除后更新listview
							setCrontabList();
							crontabAdapter.setData(crontabs_list);
							crontabAdapter.notifyDataSetChanged();
							PopupWindowUtil.disPopup(addCrontab_popup);
						}
					} else {
						//修改失败
						LogUtil.e(TAG, "编辑定时任务失败," + Constat.getTableManageError(getResources(), statusFlag));
						ToastUtil.showToast(context, "" + Constat.getTableManageError(getResources(), statusFlag));
					}
				} else if(whichEvent == 53) {
					if (statusFlag == 0) {
						//成功
						LogUtil.i(TAG, "主机返回删除定时任务结果-成功");
						// Removes the row from the database by number and from the in-memory list
						// by the long-pressed position, then refreshes the adapter without a
						// reload.
						crontabDao.delCrontabByCrontabNo(delCrontabNo);
						crontabs_list.remove(deletewhat);
						ToastUtil.showToast(context, R.string.delete_crontab_success);
						crontabAdapter.setData(crontabs_list);
						crontabAdapter.notifyDataSetChanged();
					} else {
						LogUtil.e(TAG, "创建定时任务失败," + Constat.getTableManageError(getResources(), statusFlag));
						ToastUtil.showToast(context, "" + Constat.getTableManageError(getResources(), statusFlag));
					}
				}
			}
		}
		
		// 触摸事件交给手势监听处理
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Touches outside the grid also reach the gesture detector; it must exist, which
			// onResume ensures.
			return gestureDetector.onTouchEvent(event);
		}
		
		/**
		 * 长按删除定时任务监听事件
		 *
		 */
		private class LongClickListener implements OnItemLongClickListener {
			 /**
			  * Remembers position and task number for the host reply, then asks for confirmation;
			  * returning true consumes the press so no item click follows.
			  */
			 public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					 int arg2, long arg3) {
				 deleteCrontabDialog = null;
				 deletewhat = arg2;
				 delCrontabNo = crontabs_list.get(arg2).getCrontabNo();
				 deleteCrontabDialog = new DeleteCrontabDialog(
						 (Activity)context, delCrontabNo);
				 deleteCrontabDialog.showPopup("删除", getString(R.string.delete_this_crontab_table));
				 return true;
			}
		}
		
		/**
		 * Confirmation popup for one task; confirm marks the pending event as a delete (53) before
		 * sending so the host's reply is handled as one.
		 */
		private class DeleteCrontabDialog extends PopupCommon {
			int delCrontabsno;
			public DeleteCrontabDialog(Activity context, int delCrontabsno) {
				super(context);
				this.delCrontabsno = delCrontabsno;
			}
			
			@Override
			public void cancle() {
				// Dismisses through the outer field, which holds this same instance.
				deleteCrontabDialog.dismiss();
			}
			
			@Override
			public void confirm() {
				whichEvent = 53;
				delCrontabs(delCrontabsno);
				deleteCrontabDialog.dismiss();
			}
		}
		
		/**
		 * 点击查看定时任务
		 *
		 */
		private class CrontabLvListener implements OnItemClickListener {
			/**
			 * Closes any open popup, takes the Crontab the row view carries under tag id
			 * hm_crontab_name, marks the flow as an edit (52) and opens the edit popup.
			 */
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (addCrontab_popup != null && addCrontab_popup.isShowing()) {
					addCrontab_popup.dismiss();
				}
				
				Crontab crontab = (Crontab) arg1.getTag(R.id.hm_crontab_name);
				currentCrontab = crontab;
				whichEvent = 52;
				updCrontab();
			}
		}
		
		/**
		 * Clears the fields that refer to views, data and helpers; it runs from onDestroy after
		 * the receiver is unregistered and handler messages removed, so no queued message reads
		 * them afterwards.
		 */
		private void releaseAllResource() {
			context = null;
			receiver = null;
			
			inflater = null;
			
			crontabDao = null;
			
			currentCrontab = null;

			crontabNoToContab_map = null;
			
			if (addCrontab_popup != null) {
				addCrontab_popup.dismiss();
				addCrontab_popup = null;
			}
			if (addCrontab_view != null) {
				addCrontab_view.destroyDrawingCache();
				addCrontab_view = null;
			}
			if (flipper != null) {
				flipper.destroyDrawingCache();
				flipper = null;
			}
			gestureDetector = null;
			calV = null;
			if (gridView != null) {
				gridView.destroyDrawingCache();
				gridView = null;
			}
			
			if (crontabs_list != null) {
				crontabs_list.clear();
				crontabs_list = null;
			}
			crontabAdapter = null;
			
			if (hour_wv != null) {
				hour_wv.destroyDrawingCache();
				hour_wv = null;
			}

			if (min_wv != null) {
				min_wv.destroyDrawingCache();
				min_wv = null;
			}

			if (sec_wv != null) {
				sec_wv.destroyDrawingCache();
				sec_wv = null;
			}

			if (week_hour_wv != null) {
				week_hour_wv.destroyDrawingCache();
				week_hour_wv = null;
			}

			if (week_min_wv != null) {
				week_min_wv.destroyDrawingCache();
				week_min_wv = null;
			}

			if (week_sec_wv != null) {
				week_sec_wv.destroyDrawingCache();
				week_sec_wv = null;
			}
			
			if (selectedWeek_map != null) {
				selectedWeek_map.clear();
				selectedWeek_map = null;
			}
			
			if (layoutIdTocbId_map != null) {
				layoutIdTocbId_map.clear();
				layoutIdTocbId_map = null;
			}
			if (layoutIdToWeek_map != null) {
				layoutIdToWeek_map.clear();
				layoutIdToWeek_map = null;
			}
			versionDao = null;
	        readTables.mFinish();
			System.gc();
		    System.runFinalization();
		}
	
		@Override
		protected void onDestroy() {
			// 消除广播
			BroadcastUtil.unregisterBroadcast(receiver, context);
			// The load fallback and timeout messages are removed before releaseAllResource clears
			// the fields they use.
			mHandler.removeCallbacksAndMessages(null);
			handler.removeCallbacksAndMessages(null);
			releaseAllResource();
			super.onDestroy();
		}
		
		/**
		 * Dispatches on the "flag" extra: 255 carries a raw frame, 118 with event 1 closes the
		 * popup, and 10002 answers the version read started by readTables.
		 */
		private class CrontabReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				int event = intent.getIntExtra("event", -1);
				int activityFlag = intent.getIntExtra("flag", -1);
				byte[] buf = intent.getByteArrayExtra("receData");
				if (activityFlag == 255) {// 帧命令为0xff
					if (buf != null) {
						// Bytes 4 and 5 are read unsigned and compared with 't' and 'm'; only such
						// frames go to processTableManage.
						char first = (char) (buf[4] & 0xff);
						char second = (char) (buf[5] & 0xff);
						if (first == 't' && second == 'm') {
							// 表格管理
							processTableManage(buf);
						}
					}
				} else if (activityFlag == 118) {
					if (event == 1) {
						// 消失窗口
						PopupWindowUtil.disPopup(addCrontab_popup);
					}
				}else if (buf != null && mHandler.hasMessages(10) && 10002 == activityFlag) {
                    // Handled only while the 3 s fallback is still pending; removing it stops
                    // mHandler from loading the list a second time.
                    mHandler.removeMessages(10);
                    HashMap<Integer, Integer> tableVersion_map = new HashMap<Integer, Integer>();
                    tableVersion_map.put(12, 0);
                    // The reply is parsed for table 12's version and compared with the one
                    // VersionDao holds, -1 standing for missing on either side. A difference
                    // starts a read of table 9; equal values close the dialog and load the list
                    // from the database.
                    HashMap<Integer, Integer> resultMap = DealResultUtil.progressVersionBuf(tableVersion_map, buf);
                    int nowVersion = -1;
                    Version version = versionDao.selVersionByTableNo(12);
                    if (version != null) {
                        nowVersion = version.getTableVersion();
                    }
                    int newVersion = -1;
                    if (resultMap != null && resultMap.get(12) != null) {
                        newVersion = resultMap.get(12);
                    }
                    if (nowVersion != newVersion) {
                    	int[] tableNos = {9};
			            readTables.read(tableNos, Constat.crontab_action, 1);
                    } else {
                        MyDialog.dismiss(progDialog);
                        setCrontabList();
                        setAdapter();
                    }
                } else if (10002 == activityFlag && buf == null) {
                    // A version reply with no data still closes the dialog and shows what the
                    // database holds.
                    MyDialog.dismiss(progDialog);
                    setCrontabList();
                    setAdapter();
                }
				
			}
    	}
		
}
