/*
 * Lists linkage entries loaded from LinkageDao and keeps them in step with the device. onCreate
 * shows a progress dialog, asks ReadTables on a worker thread to read table 14 and arms handler
 * message 10 as a 3-second timeout. A broadcast with flag 10002 and data carries table versions.
 * The version of table 12 is compared with the locally stored Version, and table 12 is re-read
 * only when they differ; otherwise the list is refreshed from the database. Long-pressing a row
 * opens a delete popup that sends a delete for table 12, and the result returns as flag 132.
 */
package cn.by88990.smarthome.v1.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.NewLinkageAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.LinkageItem;
import cn.by88990.smarthome.v1.bo.Version;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.LinkageDao;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DealResultUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联动列表-页面
 */
public class NewLinkageListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context context;
	private ReadTables readTables;
	private LinkageDao linkageDao;
	private NewLinkageAdapter linkageAdapter;
	/**
	 * Replaced by every refresh; click positions index into it, so it must hold the same list the
	 * adapter shows.
	 */
	private List<LinkageItem> alllinkageitems;
	private Dialog progDialog;
	private String TAG = "LinkageActivity";
	private TableManageAction tableManageAction;
	private DeleteLincageDialog deleteLincageDialog;
	private VersionDao versionDao;

	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };
	private SkinSettingManager mSettingManager;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// linkageDao is nulled in onDestroy, so a message that arrives after teardown does
			// nothing.
			if (mHandler != null && linkageDao != null) {
				switch (msg.what) {
				// Message 10 fires when no version reply removed it within 3 seconds: the dialog
				// closes and the list shows whatever the database holds.
				case 10:
					mHandler.removeMessages(10);
					MyDialog.dismiss(progDialog);
					refreshList();
					break;
				}
			}
		};
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// flag picks the kind of broadcast, event carries the result code for deletes, and
			// receData holds the raw reply bytes.
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			byte[] buf = intent.getByteArrayExtra("receData");
			if (flag == 257) {
				refreshList();
			} else if (flag == 132) {// 删除结果
				// An event of 0 is reported as a successful delete and reloads the list. Either
				// way, the progress dialog is closed.
				if (event == 0) {
					refreshList();
					ToastUtil.show(context, R.string.delete_success,
							Toast.LENGTH_LONG);
				} else {
					ToastUtil.show(context, R.string.delete_fail,
							Toast.LENGTH_LONG);
				}
				MyDialog.dismiss(progDialog);
			} else if (buf != null && mHandler.hasMessages(10)
					&& 10002 == flag) {
				// A version reply is accepted only while the timeout message is still pending, so
				// a reply after the timeout is ignored. Removing the message stops the timeout
				// from refreshing the list a second time.
				mHandler.removeMessages(10);
				HashMap<Integer, Integer> tableVersion_map = new HashMap<Integer, Integer>();
				// The map names the table whose version is wanted (12). The table-12 entry of the
				// map returned by progressVersionBuf is read as the device's version.
				tableVersion_map.put(12, 0);
				HashMap<Integer, Integer> resultMap = DealResultUtil
						.progressVersionBuf(tableVersion_map, buf);
				int nowVersion = -1;
				Version version = versionDao
						.selVersionByTableNo(12);
				if (version != null) {
					nowVersion = version.getTableVersion();
				}
				int newVersion = -1;
				if (resultMap != null && resultMap.get(12) != null) {
					newVersion = resultMap.get(12);
				}
				// A missing local or remote version counts as -1. Local 3 with remote 4 triggers a
				// re-read, local missing with remote 5 also re-reads, and both missing count as
				// equal, so the list refreshes.
				if (nowVersion != newVersion) {
					int[] tableNos = { 12 };
					// The dialog is left showing here; it is closed when a later broadcast or the
					// handler path runs.
					readTables.read(tableNos, Constat.linkage_action,
							1);
				} else {
					MyDialog.dismiss(progDialog);
					refreshList();
				}
			} else if (10002 == flag && buf == null) {// 超时处理
				// A 10002 broadcast without data is treated as a timeout: the dialog closes and
				// local data is shown.
				MyDialog.dismiss(progDialog);
				refreshList();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhm_linkage_lv);
		LogUtil.d(TAG, "onCreate()");
		context = this;
		BroadcastUtil.recBroadcast(receiver, context, Constat.linkage_action);
		readTables = new ReadTables(context);
		linkageDao = new LinkageDao(context);
		tableManageAction = new TableManageAction(context);
		versionDao = new VersionDao(context);
		// The dialog is created before readTables shows it; onResume also calls isShowing on it,
		// so it must not be null.
		progDialog = MyDialog.getMyDialog(context);
		readTables();
	}

	public void readTables() {
		// 显示对话框
		MyDialog.show(context, progDialog);
		new Thread() {
			public void run() {
				int[] tableNos = { 14 };
				readTables.read(tableNos, Constat.linkage_action,
						2);
				// The timeout is armed after the read call returns. The Handler was created on the
				// main thread, so message 10 is handled there even though it is sent from this
				// worker.
				mHandler.sendEmptyMessageDelayed(10, 3000);// 接受广播超时
			}
		}.start();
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
		BoYunApplication.getInstance().setActivityFlag(112);
		// While the first read's dialog is up, the refresh is left to the broadcast or timeout
		// path; otherwise every resume reloads the list.
		if (!progDialog.isShowing()) {
			refreshList();
		}

	}

	/**
	 * 顶部点击事件
	 * 
	 * @param view
	 */
	public void topEvent(View view) {
		switch (view.getId()) {
		case R.id.back_iv: // 返回
			finish();
			break;
		case R.id.add_btn: // 添加联动
			LogUtil.d(TAG, "topEvent()-添加联动");
			new Thread() {
				public void run() {
					Intent intent = new Intent(NewLinkageListActivity.this,
							LinkageEditActivity.class);
					startActivity(intent);
				}
			}.start();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.d(TAG, "topEvent()-编辑联动");
		Intent intent = new Intent(NewLinkageListActivity.this,
				LinkageEditActivity.class);
		// Editing passes the row's linkage number; the add path starts the same screen without
		// this extra.
		intent.putExtra("linkageNo",
				alllinkageitems.get(position).getLinkageNo());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		LogUtil.d(TAG, "topEvent()-删除联动");
		deleteLincageDialog = null;
		// The popup keeps the pressed row's linkage number, so confirming deletes that entry.
		// Returning true consumes the long press, so onItemClick does not also fire.
		deleteLincageDialog = new DeleteLincageDialog(
				(Activity) context,alllinkageitems.get(position).getLinkageNo());
		deleteLincageDialog.showPopup("删除",
				getString(R.string.delete_this_linkage_table));
		return true;
	}

	/**
	 * 删除联动表
	 */
	private void deleteLinktabs(final int delCrontabNo) {
		new Thread() {
			public void run() {
				List<Integer> nos = new ArrayList<Integer>();
				// The loop runs once, so the list holds only the selected number.
				for (int i = 0; i < 1; i++) {
					nos.add(delCrontabNo);
				}
				// The delete targets table 12, the same table whose version is compared in the
				// receiver. Its result comes back as a flag 132 broadcast on the linkage action.
				tableManageAction.tableManage(nos, 12,
						2, Constat.linkage_action);
			}
		}.start();
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// The database query runs off the main thread. The first result creates the adapter and
		// attaches both listeners; later results are passed to the existing adapter through
		// setlinkageItems.
		new AsyncTask<Void, Void, List<LinkageItem>>() {
			@Override
			protected List<LinkageItem> doInBackground(Void... params) {
				return linkageDao.selAllLinkageItems();
			}

			@Override
			protected void onPostExecute(List<LinkageItem> linkageItems) {
				LogUtil.d(TAG, "refreshList()-linkageItems=" + linkageItems);
				alllinkageitems = linkageItems;
				if (linkageAdapter == null) {
					ListView linkage_lv = (ListView) findViewById(R.id.linkage_lv);
					// 设置分割线高度
					int dividerHeight = PhoneTool.obtainResolution(context)[1]*18/1136;
					linkage_lv.setDividerHeight(dividerHeight);
					linkage_lv.setOnItemLongClickListener(NewLinkageListActivity.this);
					linkage_lv.setOnItemClickListener(NewLinkageListActivity.this);
					linkageAdapter = new NewLinkageAdapter(
							NewLinkageListActivity.this, linkageItems);
					linkage_lv.setAdapter(linkageAdapter);
				} else {
					linkageAdapter.setlinkageItems(linkageItems);
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering the receiver and clearing every handler message stops a pending timeout or
		// broadcast from touching the list after teardown. The daos are then nulled, and the
		// handler checks for that.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		linkageDao = null;
		versionDao = null;
		readTables.mFinish();
	}
	/**
	 * Popup for confirming a delete. Both buttons dismiss through the outer deleteLincageDialog
	 * field, which holds the most recently created popup.
	 */
	private class DeleteLincageDialog extends PopupCommon {
		int delCrontabsno;
		public DeleteLincageDialog(Activity context,int delCrontabsno) {
			super(context); 
			this.delCrontabsno = delCrontabsno;
		}
		@Override
		public void cancle() { 
			deleteLincageDialog.dismiss();
		}

		@Override
		public void confirm() {
			deleteLinktabs(delCrontabsno);
			deleteLincageDialog.dismiss();
		}
	}
}
