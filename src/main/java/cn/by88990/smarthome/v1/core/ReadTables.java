/*
 * Requests table data from the gateway for the given table numbers and collects the replies.
 * read() does its work on a new thread. It re-registers the receiver, restarts two Looper threads
 * (proHandler parses replies, mHandler runs timers and results), resets the maps, loads stored
 * versions through VersionDao, then sends one request per table. MyReceiver routes replies to
 * proHandler, which hands them to ReadTablesAction while holding a lock on this object, or
 * forwards them straight to destination. mHandler's message 10 is a 30-second window and message 9
 * a 3-second loss check. Messages 255, 10 and 15 end the read with a flag 10002 broadcast.
 */
package cn.by88990.smarthome.v1.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SendUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ReadTables {
	/**
	 * Always true, so every read() restarts the receiver and both Looper threads.
	 */
	private static final boolean isRunOnThread = true;
	private ReadTablesAction readTablesAction;
	private MyReceiver receiver = new MyReceiver();
	private Context context;
	private String TAG = "ReadTables";
	/**
	 * Volatile because the Looper threads assign these handlers while the read thread and the
	 * receiver read them.
	 */
	private volatile Handler proHandler;
	private volatile Handler mHandler;
	private String destination;
	/**
	 * Per table, the map that VersionDao.selVersions fills. Key 0 supplies the version sent in
	 * each request.
	 */
	private HashMap<Integer, HashMap<Integer, Integer>> tables_map;
	private Map<Integer, Integer> tableVersion_map;
	/**
	 * Per table, a time string from selMaxTimes. When present it is parsed as a long and selects
	 * request mode 0x02.
	 */
	private HashMap<Integer, String> timeVersion_map;
	/** 空表 */
	private Map<Integer, Integer> nullTable_map;
	private int readType;
	/**
	 * Kept so that the timeout and case 15 can call initVersions for the same tables.
	 */
	private int[] tableNos;

	@SuppressWarnings("unused")
	public ReadTables(Context mContext) {
		this.context = mContext;
	}

	/**
	 * 读表
	 * 
	 * @param tableNos
	 * @param des
	 *            回调广播地址
	 * @param readType
	 *            1：交给readTablesAction处理 2：直接转发到回调广播地址
	 */
	public void read(final int[] tableNos, String des, int readType) {
		this.destination = des;
		this.readType = readType;
		this.tableNos = tableNos;
		new Thread(){
			@Override
			public void run() {
				if (isRunOnThread) {
					if (receiver == null) {
						receiver = new MyReceiver();
					}
					// Unregistering before registering keeps the receiver from being registered
					// twice across repeated reads.
					BroadcastUtil.unregisterBroadcast(receiver, context);
					BroadcastUtil.recBroadcast(receiver, context, Constat.readtables_action);
					// Quitting the previous Loopers leaves only one handler pair per read.
					if (proHandler != null) {
						proHandler.getLooper().quit();
						proHandler = null;
					}
					if (mHandler != null) {// the previous read's UI thread, replaced below
						mHandler.getLooper().quit();
						mHandler = null;
					}
					// Each thread publishes its handler asynchronously, which is why the loop
					// below waits for them.
					new ProgressThread().start();
					new ProgressUIThread().start();
				}
				if(tables_map != null){
					tables_map.clear();
				}else{
					tables_map = new HashMap<Integer, HashMap<Integer, Integer>>();
				}
				
				if(tableVersion_map == null){
					tableVersion_map = new HashMap<Integer, Integer>();
				}else{
					tableVersion_map.clear();
				}
				
				if(timeVersion_map == null){
					timeVersion_map = new HashMap<Integer, String>();
				}else{
					timeVersion_map.clear();
				}
				
				if(nullTable_map == null){
					nullTable_map = new HashMap<Integer, Integer>();
				}else{
					nullTable_map.clear();
				}
				if(readTablesAction != null){
					readTablesAction = null;
				}
				readTablesAction = new ReadTablesAction(context);
				
				VersionDao versionDao = new VersionDao(context);
				// Versions and times are read before delTables runs on the same table numbers, so
				// the requests below use the values stored before that call.
				versionDao.selVersions(tables_map, tableNos);
				versionDao.selMaxTimes(timeVersion_map, tableNos);
				versionDao.delTables(tableNos);
				
				
				LogUtil.d(TAG, "read()-tables_map="+ String.valueOf(tables_map));
				// Polls up to 400 × 5 ms = 2 s until both handlers exist.
				for (int i = 0; (mHandler == null || proHandler == null) && i < 400; i++) {// the Looper threads may not have made them yet
					android.os.SystemClock.sleep(5);
				}
				// This also covers a Looper thread that is not ready within 2 s; in that case no
				// request is sent.
				if (mHandler == null) {// finished meanwhile
					return;
				}
				// Message 10 marks the 30 s window. MyReceiver accepts rt replies only while it is
				// pending, and case 9 checks it too.
				mHandler.sendEmptyMessageDelayed(10, 30*1000);
				byte[] rtCmd;
				for (int tableNo : tableNos) {
					String tName = Constat.getTableName(tableNo);
					LogUtil.i(TAG, "read()-发送读取["+ tableNo+ "]-[" + tName + "]表请求成功");

					// 调用线程，每隔3秒检查一次
					mHandler.removeMessages(9);
					mHandler.sendEmptyMessageDelayed(9, 3*1000);

						HashMap<Integer, Integer> versionMap = tables_map.get(tableNo);
						// With no time entry, the version comes from key 0, or is 0 if absent, and
						// the request uses mode 0x00 with time 0. With a time entry such as "123",
						// versionL is 123 and the mode is 0x02.
						if(timeVersion_map.get(tableNo) == null){
							int tableVersion = 0;
							if(versionMap != null && versionMap.get(0) != null){
								tableVersion = versionMap.get(0);
							}
							rtCmd = SendUtil.sendReadTable(0x00, tableNo, tableVersion, 0x00, 0x00, 0x0000000000);
						}else{
							long versionL = Long.parseLong(timeVersion_map.get(tableNo));
							rtCmd = SendUtil.sendReadTable(0x00, tableNo, versionMap.get(0),  0x02, 0x00, versionL);
						}
					
					MinaService.send(rtCmd);
				}
				LogUtil.d(TAG, "read()-tables_map="+ String.valueOf(tables_map));
			}
		}.start();
	}


	/**
	 * Clears only messages 7 to 10, so a queued 255 or 15 can still be delivered.
	 */
	private void removeAllMsg(){
		if(mHandler!=null){
			mHandler.removeMessages(8);
			mHandler.removeMessages(7);
			mHandler.removeMessages(9);
			mHandler.removeMessages(10);
		}
	}

	/**
	 * Pending messages are removed before the Loopers quit. Both handlers are nulled, so a later
	 * onReceive only logs.
	 */
	public void mFinish() {
		removeAllMsg();
		if (tables_map != null) {
			tables_map.clear();
			tables_map = null;
		}
		if (receiver != null && context != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		if (proHandler != null) {
			proHandler.getLooper().quit();
			proHandler = null;
		}
		if (mHandler != null) {
			mHandler.getLooper().quit();
			mHandler = null;
		}

		readTablesAction = null;
		destination = null;
		TAG = null;
	}

	/**
	 * Leaves both Looper threads running but drops every message queued on mHandler, including the
	 * window and the checks.
	 */
	public void unRegisterBrocastReceiver() {
		BroadcastUtil.unregisterBroadcast(receiver, context);
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/** 接收广播 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			if (proHandler != null && mHandler != null) {
				byte[] buf = intent.getByteArrayExtra("receData");
				if (buf != null) {
					String CMD = StringUtil.bytesToString(buf, 2, 4);
					// Only "rt" replies that arrive while message 10 is pending are handled. Late
					// replies or other commands are only logged.
					if ("rt".equals(CMD) && mHandler.hasMessages(10)) {
						LogUtil.d(TAG, "onReceive()-接收到读表数据");
						// readType 1 queues the reply for parsing. readType 2 forwards it and
						// removes messages 9 and 10, which ends the window, so later replies are
						// dropped and no timeout broadcast follows.
						if (readType == 1) {
							Message msg = proHandler.obtainMessage();
							msg.obj = buf;
							proHandler.sendMessage(msg);
						} else if (readType == 2) {
							mHandler.removeMessages(9);
							mHandler.removeMessages(10);

							Intent desIntent = new Intent(destination);
							desIntent.putExtra("receData", buf);
							desIntent.putExtra("flag", 10002);
							LocalBroadcastManager.getInstance(context).sendBroadcast(desIntent);
						}
					} else {
						LogUtil.e(TAG, "onReceive()-CMD=" + CMD + ",是否处于rt超时时间内："+ mHandler.hasMessages(10));
					}
				} else {
					LogUtil.e(TAG, "onReceive()-buf为空");
				}
			} else {
				LogUtil.e(TAG, "onReceive()-proHandler为空");
			}
		}
	}

	
	/** 进度线程 */
	private class ProgressThread extends Thread {

		@Override
		public void run() {
			Looper.prepare();
			proHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Reached when a queued message runs after proHandler was nulled. It then
					// broadcasts result 1 and unregisters.
					if ( proHandler == null) {
						LogUtil.e(TAG, "handleMessage()-proHandler为空");
						BroadcastUtil.sendBroadcast(context, 1, 10002, destination);
						BroadcastUtil.unregisterBroadcast(receiver, context);
					} else {
						byte[] buf = (byte[]) msg.obj;
						LogUtil.d(TAG, "handleMessage()-接收到rt数据");
		
						// Uses the same lock as case 9, so parsing and the loss check never
						// interleave on tables_map.
						synchronized (ReadTables.this) {
							readTablesAction.progressReadTables(mHandler, tables_map, tableVersion_map,nullTable_map,buf,timeVersion_map);
						}
					}
				}
			};
			Looper.loop();
		}
		
	}

	/**
	 * 处理线程
	 * 
	 */
	private class ProgressUIThread extends Thread {

		@Override
		public void run() {
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					if (mHandler!=null) {
						// A destination of "-1" means no callback. Any message then just
						// unregisters and clears the timers.
						if (!"-1".equals(destination)) {
							
				
							switch (msg.what) {
							case 9:
								synchronized (ReadTables.this) {
								LogUtil.e(TAG, "handleMessage()-检查包丢失tables_map="+ String.valueOf(tables_map));
								// The check acts only inside the window. When ReadTablesAction
								// reports every table finished it posts 255; otherwise the loss
								// check runs with mHandler.
								if (mHandler.hasMessages(10)) {
									if (readTablesAction.isFinish(tables_map)) {
										LogUtil.i(TAG, "handleMessage()-数据同步完成");
										mHandler.sendEmptyMessage(255);
									} else {
										readTablesAction.checkPacketsLose(mHandler, tables_map, timeVersion_map);
									}
								} else {
									LogUtil.e(TAG, "handleMessage()-检查包丢失，但过了rt超时时间");
								}
								}
								break;
							case 10:
								LogUtil.e(TAG, "handleMessage()-读表超时tables_map="+ String.valueOf(tables_map));
								VersionDao versionDao = new VersionDao(context);
								// A timeout calls initVersions for the requested tables before
								// broadcasting result 10.
								versionDao.initVersions(tableNos);
								
								BroadcastUtil.sendBroadcast(context, 10, 10002, destination);
								BroadcastUtil.unregisterBroadcast(receiver, context);
								break;
							case 255:
								BroadcastUtil.sendBroadcast(context, 255, 10002, destination);
								BroadcastUtil.unregisterBroadcast(receiver, context);
								break;
							// This class never posts 15 itself. mHandler is handed to
							// ReadTablesAction, which can post it.
							case 15:
								VersionDao versionDao1 = new VersionDao(context);
								versionDao1.initVersions(tableNos);
								
								BroadcastUtil.sendBroadcast(context, 15, 10002, destination);
								BroadcastUtil.unregisterBroadcast(receiver, context);
								break;
							default:
								break;
							}
						} else {
							BroadcastUtil.unregisterBroadcast(receiver, context);
							removeAllMsg();
						}
					}
				};
			};

			Looper.loop();
		}
	}
}
