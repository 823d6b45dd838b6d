/*
 * Compares the table versions listed in a received packet against the stored versions, collects
 * the tables whose versions differ plus the tables that depend on them, and asks ReadTables to
 * read them with results addressed to the tableUpdateAction broadcast. A broadcast receiver turns
 * each read outcome (finish, timeout or fail) into a message for a Handler that runs on its own
 * looper thread. In background mode that handler rebroadcasts the outcome and unregisters the
 * receiver through mFinish. Each call to tableUpdate quits the previous looper, re-registers the
 * receiver and starts a new looper thread before parsing the packet.
 */
package cn.by88990.smarthome.v1.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.by88990.smarthome.v1.activity.LoadingPopActivity;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableUpdateAction {
	private String TAG = "TableUpdateAction";
	private Context context;
	private int isBackGround;
	private ReadTables readTables;
	private VersionDao versionDao;
	private HashMap<Integer, Integer> oldVersionMap = new HashMap<Integer, Integer>();
	private Handler mHandler;
	private List<Integer> readTableNos = new ArrayList<Integer>();
	private String des = Constat.tableUpdateAction;

	private int READ_FINISH_WHAT = 1;
	private int READ_TIMEOUT_WHAT = 2;
	private int READ_FAIL_WHAT = 3;

	public TableUpdateAction(Context context) {
		this.context = context;
		readTables = new ReadTables(context);
		versionDao = new VersionDao(context);
	}

	/**
	 * <p>
	 * Discription:[表更新]
	 * </p>
	 * 
	 * @param receData
	 * @param backMode
	 */
	public void tableUpdate(byte[] receData, int backMode) {
		int num;
		int tableNo;
		int version;
		int what;
		isBackGround = backMode;

		oldVersionMap.clear();
		readTableNos.clear();
		oldVersionMap = versionDao.selAllTableVersions();

		// Quit the looper of the previous call so its thread ends before a new one replaces
		// mHandler.
		if (mHandler != null) {
			// don't forget to quit when done else thread will not finish and
			// you will lose memory
			mHandler.getLooper().quit();
			mHandler = null;
		}

		// Unregistering first keeps the same receiver from being registered twice on the
		// destination.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		BroadcastUtil.recBroadcast(receiver, context, des);

		new ProgressThread().start();

		// Byte 8 holds the table count, and entries start at offset 9 with 4 bytes each: a 2-byte
		// table number, then a 2-byte version, so entry i=2 has its table at offset 17 and its
		// version at 19.
		num = receData[8] & 0xFF; // 表数量
		// A count outside 1..23 returns without reading anything, although the looper thread and
		// receiver have already been started.
		if (num > 23 || num < 1) {
			return;
		} else {
			for (int i = 0; i < num; i++) {
				tableNo = StringUtil.byte2Int2(receData, 9 + i * 4);
				version = StringUtil.byte2Int2(receData, 9 + i * 4 + 2);
				// A table is read only when a stored version exists and differs from the received
				// one; a table with no stored version is skipped.
				if (oldVersionMap != null
						&& oldVersionMap.get(tableNo) != null
						&& version != oldVersionMap.get(tableNo)) {
					readTableNos.add(tableNo); // 添加与旧版本号不一样的表
				}
			}

			// Changes to table 1 or 3 also force tables 15 and 22 to be read, and a change to
			// table 5 forces table 6; the contains checks keep the list free of duplicates.
			if (readTableNos.contains(1) || readTableNos.contains(3)) {
				if (!readTableNos.contains(15)) {
					readTableNos.add(15);
				}
				if(!readTableNos.contains(22)){
					readTableNos.add(22);
				}
			}
			if (readTableNos.contains(5)) {
				if (!readTableNos.contains(6)) {
					readTableNos.add(6);
				}
			}
			if (readTableNos.size() > 0) { // 如果有需要更新的表
				//获取表数组
				int[] readNums = new int[readTableNos.size()];
				for (int i = 0; i < readTableNos.size(); i++) {
					readNums[i] = readTableNos.get(i);
				}
				// FLAG_ACTIVITY_NEW_TASK lets the loading screen start from a context that is not
				// an activity.
				if (backMode == 1) { // 处于后台状态
					Intent intentloading = new Intent(context, LoadingPopActivity.class);
					intentloading.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentloading);
				}

				what = 1; // 与旧表版本号不一样
				readTables.read(readNums, des, what);
			}
		}
	}
	
	
	private class ProgressThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			// The handler is bound to this thread's looper, so handleMessage runs here rather than
			// on the receiver's thread.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Intent intent;
					if (mHandler != null) {
						int what = msg.what;
						// Removing queued messages of the same kind drops repeated results, so
						// each outcome is handled at most once per batch.
						if (what == READ_FINISH_WHAT) {
							mHandler.removeMessages(READ_FINISH_WHAT);
						}
						if (what == READ_TIMEOUT_WHAT) {
							mHandler.removeMessages(READ_TIMEOUT_WHAT);
						}
						if (what == READ_FAIL_WHAT) {
							mHandler.removeMessages(READ_FAIL_WHAT);
						}
						
						// In foreground mode the message is consumed with no effect. In background
						// mode the outcome goes out with flag 0xA2 and event 1, 2 or 3, and the
						// receiver is then unregistered.
						if (isBackGround == 1) {
							intent = new Intent(Constat.tableUpdateAction);
							intent.putExtra("flag", 0xA2);
							intent.putExtra("event", what);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							mFinish();
						}
					}
				}
			};

			Looper.loop();
		}
	}
	
	/**
	 * Receiver is unregistered and nulled; the null check makes repeated calls skip unregistering.
	 */
	public void mFinish() {
		if (receiver != null && context != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		des = null;
		TAG = null;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			byte[] receData = intent.getByteArrayExtra("receData");
			int what;
			// Only broadcasts with flag 0x2712 and no receData count as read outcomes: event 0xFF
			// means finish, 0x0A means timeout, and any other event means fail.
			if (0x2712 == flag && null == receData) {
				if (event == 0xFF) {
					what = READ_FINISH_WHAT;
					mHandler.sendEmptyMessage(what);
				} else if (event == 0x0A) {
					what = READ_TIMEOUT_WHAT;
					mHandler.sendEmptyMessage(what);
				} else {
					what = READ_FAIL_WHAT;
					mHandler.sendEmptyMessage(what);
				}
				
			}
		}
	};
}
