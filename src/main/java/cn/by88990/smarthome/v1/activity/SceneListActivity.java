/*
 * Shows the user's scenes in a list and lets them open one for editing, add one, or delete one
 * with a long press. On creation it registers a broadcast receiver, shows a progress dialog and
 * requests table 14 in the background. If a version reply arrives within three seconds, the
 * receiver compares the versions of tables 5 and 6 with the locally stored ones and re-reads both
 * when either differs. A deletion first checks the scene's bindings off the main thread, then
 * calls tableOperate, whose onResult hands the result to proTmResult. Every list reload goes
 * through RefreshListTask, started either directly or through mHandler message 1.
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
import cn.by88990.smarthome.v1.adapter.SceneManageAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.bo.Version;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.control.TableOperate;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.ui.PopupCommon;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DealResultUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.HashMap;
import java.util.List;

public class SceneListActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private static final String TAG = "SceneListActivity"; // 类名
	private Context context;

	/** 相应的长按对象 */
	private Scene scene;
	/** 删除提示框 */
	private DeleteDialog deleteDialog;
	/** 数据库操作类 */
	private SceneDao sceneDao;
	/** 列表适配器 */
	private SceneManageAdapter sceneManageAdapter;
	/** 进度条对话框 */
	private Dialog progDialog;
	/**
	 * Shared by readTables() and the version check in the receiver; onDestroy calls mFinish on it.
	 */
	private ReadTables readTables;

	/** 换肤设置 */
	private SkinSettingManager mSettingManager; // 换肤设置对象
	/**
	 * Each id here gets its own SkinSettingManager in onResume; mSettingManager keeps only the
	 * last one.
	 */
	private int[] layouts = { R.id.background_ll };
	private LinearLayout layout[];

	private VersionDao versionDao;

	/**
	 * Action of the broadcast sent after every list refresh.
	 */
	private String STATUS_BAR_COVER_CLICK_ACTION = "status_bar_cover_click_action";

	// 表格管理类
	private TableOperate tableOperate = new TableOperate(this) {
		// Flag 132 runs proTmResult on a new thread. Flag 10002 closes the progress dialog and
		// reloads the list through mHandler. Any other flag is only logged.
		@Override
		public void onResult(String actionType, int flag, int result) {
			LogUtil.i(TAG, "onResult()-actionType[" + actionType + "],flag["
					+ flag + "],result[" + result + "]");
			if (flag == 132) {
				// 对查询的结果进行相应的处理
				new Thread() {
					public void run() {
						proTmResult(result);
					};
				}.start();
			} else if (flag == 10002) {
				LogUtil.d(TAG, "onResult()-数据同步结果(删除楼层不需要读表，刷新)");
				MyDialog.dismiss(progDialog);
				mHandler.sendEmptyMessage(1);
			}
		}
	};
	/**
	 * The progress dialog is closed only in the 132 branch and the 10002-without-data branch. A
	 * version reply that arrives in time leaves it showing.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			byte[] buf = intent.getByteArrayExtra("receData");
			LogUtil.i(TAG, "onReceive()-报警信息界面收到广播flag[" + flag
					+ "],event[" + event + "]");

			if (flag == 132) {
				MyDialog.dismiss(progDialog);
				if (event == 0) {
					ToastUtil.show(context, R.string.success, 1);
				} else if (event == 256) {
					ToastUtil.show(context, R.string.timeOut_error, 1);
				} else if (event == 263) {
					String error = context
							.getString(R.string.floor_max_error);
					// The format string is filled with the fixed number 10, not a value from the
					// reply.
					error = String.format(error, 10);
					ToastUtil.show(context, error, 1);
				} else {
					ToastUtil.show(context, context.getString(R.string.fail)
							+ "[" + event + "]", 1);
				}
				// The list is reloaded whatever the event was, so a failed operation still shows
				// current local data.
				new RefreshListTask().execute();
			} else if (flag == -3) {
				finish();
			} else if (buf != null
					&& mHandler.hasMessages(TAG_READ_TABLE_VERSION)
					&& 10002 == flag) {
				// Removing the pending message means a second reply inside the same three seconds
				// falls through to the next branch and is ignored, because its buf is not null.
				mHandler.removeMessages(TAG_READ_TABLE_VERSION);
				// 版本管理处理
				HashMap<Integer, Integer> tableVersion_map = new HashMap<Integer, Integer>();
				// Only keys 5 and 6 are asked of progressVersionBuf, and only those two results
				// are read below.
				tableVersion_map.put(5, 0);
				tableVersion_map.put(6, 0);
				HashMap<Integer, Integer> resultMap = DealResultUtil
						.progressVersionBuf(tableVersion_map, buf);
				// -1 stands for "unknown". If table 5 has no local row and the reply has no entry
				// for it, both sides stay -1 and no read is caused.
				int nowSceneVersion = -1; // 当前版本
				Version sceneVersion = versionDao
						.selVersionByTableNo(5);
				if (sceneVersion != null) {
					nowSceneVersion = sceneVersion.getTableVersion();
				}
				int newSceneVersion = -1; // 最新版本
				if (resultMap != null && resultMap.get(5) != null) {
					newSceneVersion = resultMap.get(5);
				}

				int nowSceneBindVersion = -1; // 当前版本
				Version sceneBindVersion = versionDao.selVersionByTableNo(6);
				if (sceneBindVersion != null) {
					nowSceneBindVersion = sceneBindVersion.getTableVersion();
				}
				int newSceneBindVersion = -1; // 最新版本
				if (resultMap != null && resultMap.get(6) != null) {
					newSceneBindVersion = resultMap.get(6);
				}
				// Example: local version 3 for table 5 against 4 in the reply means both tables 5
				// and 6 are read, even if table 6 is unchanged.
				if (nowSceneVersion != newSceneVersion
						|| nowSceneBindVersion != newSceneBindVersion) {
					// 需要读表
					int[] tableNos = new int[] { 5, 6 };
					readTables.read(tableNos, Constat.devicemanage_action, 1);
				}
			} else if (10002 == flag
					&& buf == null) {
				MyDialog.dismiss(progDialog);
				new RefreshListTask().execute();
			}
		}
	};

	/**
	 * Shows the progress dialog before starting the thread. The delayed TAG_READ_TABLE_VERSION
	 * message then opens a three-second window during which the receiver will act on a version
	 * reply.
	 */
	public void readTables() {
		MyDialog.show(context, progDialog);
		new Thread() {
			public void run() {
				int[] tableNos = new int[] { 14 };
				readTables.read(tableNos, Constat.devicemanage_action, 2);
				// mHandler ignores this message when it is delivered. It only serves as a timer
				// that the receiver tests with hasMessages.
				mHandler.sendEmptyMessageDelayed(TAG_READ_TABLE_VERSION, 3000);
			};
		}.start();

	}

	private static final int TAG_READ_TABLE_VERSION = 10;

	/**
	 * Only what == 1 is handled, which starts a list reload. Every other message, including
	 * TAG_READ_TABLE_VERSION, is dropped.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				new RefreshListTask().execute();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_common_list);
		context = this;
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.devicemanage_action);
		initObj();
		initBar();
		// Runs after initObj, because it needs progDialog and readTables.
		readTables();
	}

	private void initObj() {
		deleteDialog = new DeleteDialog(this);
		progDialog = MyDialog.getMyDialog(context);
		sceneDao = new SceneDao(context);
		readTables = new ReadTables(context);
		versionDao = new VersionDao(context);
	}

	private void initBar() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.scene);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setBackgroundResource(R.drawable.add);
		right_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				startActivity(new Intent(context, SceneEditActivity.class));
			}
		});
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
		BoYunApplication.getInstance().setActivityFlag(110);
		// On first launch the dialog from readTables() is still showing, so this reload is skipped
		// and the receiver or onResult reloads later. When the user returns from
		// SceneEditActivity, the reload happens here.
		if (!progDialog.isShowing()) {
			new RefreshListTask().execute();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The scene comes from the row view's tag, not from the adapter position.
		scene = (Scene) arg1.getTag(R.id.tag_scene);

		LogUtil.d(TAG, "onItemClick()-scene=" + scene);
		Intent intent = new Intent(context, SceneEditActivity.class);
		intent.putExtra("scene", scene);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Kept in the scene field, because DeleteDialog.confirm and proTmResult both act on it
		// later.
		scene = (Scene) arg1.getTag(R.id.tag_scene);
		LogUtil.d(TAG, "onItemLongClick()-scene=" + scene);
		String title = context.getString(R.string.delete);
		String message = String.format(
				context.getString(R.string.scene_delete_confirm),
				scene.getSceneName());
		deleteDialog.showPopup(title, message);
		return true;
	}

	public void back(View v) {
		finish();
	}

	/**
	 * confirm refuses deletion when the device has no network or when the scene still has
	 * bindings; otherwise it sends the delete request.
	 */
	private class DeleteDialog extends PopupCommon {
		public DeleteDialog(Activity context) {
			super(context);
		}

		@Override
		public void cancle() {
			deleteDialog.dismiss();
		}

		@Override
		public void confirm() {
			// 判断删除的里面存在智能链接不能删除
			if (scene != null) {
				// A value of -1 means no network, and nothing is sent.
				int netFlag = NetUtil.checkNet(context);
				if (netFlag == -1) { // 没网络
					ToastUtil.show(context, R.string.network_error, 1);
				} else {
					AsyncTask<Void, Void, Integer> async = new AsyncTask<Void, Void, Integer>() {
						@Override
						protected Integer doInBackground(Void... params) {
							// Counts the bindings of the scene that match the given string. Any
							// count above zero blocks the delete and shows scene_remove_error with
							// the scene name.
							SceneBindDao sceneBindDao = new SceneBindDao(
									context);
							List<SceneBind> sceneBinds = sceneBindDao
									.selAllSceneBindBySceneNo(
											scene.getSceneNo(),
											"010011");
							int size = 0;
							if (sceneBinds != null && sceneBinds.size() > 0) {
								size = sceneBinds.size();
							}
							if (sceneBinds != null) {
								sceneBinds.clear();
							}
							return size;
						}

						@Override
						protected void onPostExecute(Integer result) {
							if (result > 0) {
								String str = context.getResources().getString(
										R.string.scene_remove_error);
								String sFinal = String.format(str,
										scene.getSceneName());
								ToastUtil.show(context, sFinal, 1);
							} else {
								// 隐藏对话框
								deleteDialog.dismiss();
								// 震动
								VibratorUtil.setVirbrator(context);
								MyDialog.show(context, progDialog);
								// Closes the popup, vibrates and shows the progress dialog before
								// the request. The outcome comes back through tableOperate's
								// onResult.
								tableOperate.tableManage(scene.getSceneNo(),
										5, 2,
										Constat.scenemanage_action);
							}
						}
					};
					async.execute();
				}
			}
		}
	}

	/**
	 * Loads all of the user's scenes in the background. The first run sets up the ListView and
	 * adapter; later runs pass the new list to refresh.
	 */
	private class RefreshListTask extends
			AsyncTask<Void, Void, List<Scene>> {
		@Override
		protected List<Scene> doInBackground(Void... params) {
			return new SceneDao(context).selAllSceneByUser();
		}

		@Override
		protected void onPostExecute(List<Scene> result) {
			// 通知状态栏
			Intent intent = new Intent();
			// Sent with "noscene" after every refresh, whether or not the list is empty.
			intent.setAction(STATUS_BAR_COVER_CLICK_ACTION);
			intent.putExtra("result", "noscene");
			context.sendBroadcast(intent);
			if (sceneManageAdapter == null) {
				ListView listview = (ListView) findViewById(R.id.listview);
				int mWidths[] = PhoneTool.obtainResolution(context);
				// Divider height scales 18 units against a 1136 base. For example, 1920 as the
				// second element gives 1920 * 18 / 1136 = 30 after integer division.
				int dividerHeight = mWidths[1] * 18 / 1136;
				listview.setDividerHeight(dividerHeight);
				// Click listeners are attached here, so items cannot be clicked until the first
				// refresh finishes.
				listview.setOnItemClickListener(SceneListActivity.this);
				listview.setOnItemLongClickListener(SceneListActivity.this);
				sceneManageAdapter = new SceneManageAdapter(SceneListActivity.this, result);
				listview.setAdapter(sceneManageAdapter);
			} else {
				sceneManageAdapter.refresh(result);
			}
		}
	}

	// 处理删除结果
	private void proTmResult(int result) {
		// Results 0 and 250 both count as success. The local row is deleted before the reload
		// message, so the reload no longer shows the scene.
		if (result == 0 || result == 250) {
			sceneDao.delSceneBySceneNo(scene.getSceneNo());
			mHandler.sendEmptyMessage(1);
			ToastUtil.show(context,mHandler,R.string.delete_success, 0 );
		} else if (result == 256) {
			ToastUtil.show(context,mHandler, R.string.timeOut_error, 1 );
		} else {
			String t = context.getString(R.string.delete_fail) + "[" + result
					+ "]";
			ToastUtil.show(context,mHandler, t,  1);
		}
		// This runs on the worker thread started in onResult. The toast and dismiss calls here
		// take mHandler as an extra argument.
		MyDialog.dismiss(progDialog,mHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered, so its callbacks stop once the
		// activity is gone.
		BroadcastUtil.unregisterBroadcast(receiver, context);
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (deleteDialog != null) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		// Clearing scene after the dialogs are closed means a later confirm cannot act on it,
		// because confirm checks for null.
		scene = null;
		if (readTables != null) {
			readTables.mFinish();
		}
	}

}
