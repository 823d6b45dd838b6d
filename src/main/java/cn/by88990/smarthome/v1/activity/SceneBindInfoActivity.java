/*
 * Lists the devices bound to one scene and removes a device from it after confirmation, through a
 * chain of requests whose results arrive as broadcasts. The scene number comes from the intent,
 * and -1 closes the screen. A row's remove button supplies the device number, name and bind
 * number; confirming runs remove() on a worker thread. remove() sends a ZCL command when
 * SceneAction builds one, otherwise it goes straight to table management. receive() handles flag
 * 142 after device control and flag 132 after table management, repeating table removal while a
 * matching bind remains, then refreshes the list. deviceInfoNo and sceneBindNo carry state between
 * these steps across threads.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.SceneBindInfoAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.bo.SceneBindInfo;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SceneAction;
import cn.by88990.smarthome.v1.core.TableManageAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * @ClassName: SceneBindInfoActivity
 * @Description: 情景绑定详细信息界面
 */
public class SceneBindInfoActivity extends BaseActivity {
	private String TAG = "SceneBindInfoActivity";

	private DcAction dcAction;
	private TableManageAction tableManageAction;
	private SceneBindDao sceneBindDao;
	private Context context;

	/**
	 * Created on the UI thread and passed to the dialog and toast helpers that remove() and
	 * receive() call from worker threads.
	 */
	private Handler mHandler = new Handler();
	private Dialog progDialog;
	private int sceneNo;
	private SceneBindInfoAdapter sceneBindInfoAdapter;
	/**
	 * deviceInfoNo and sceneBindNo are set by removeDeviceFromScene and read later by remove() and
	 * receive() on other threads. receive() may replace sceneBindNo with another bind of the same
	 * device.
	 */
	private int deviceInfoNo;
	private int sceneBindNo;
	/**
	 * Holds the table command bytes copied out in remove() when a ZCL command is sent first.
	 */
	private byte[] tmCmd;
	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };

	private SkinSettingManager mSettingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_bindinfo);
		context = this;
		BroadcastUtil.recBroadcast(receiver, context, Constat.sceneBindInfo_action);
		// -1 is the default when no sceneNo extra was passed.
		sceneNo = getIntent().getIntExtra("sceneNo", -1);
		LogUtil.d(TAG, "onCreate()-sceneNo[" + sceneNo + "]");
		if (sceneNo == -1) {
			finish();
		} else {
			// Runs only with a valid scene number; finish() alone would not stop the rest of
			// onCreate.
			init();
			refreshList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) this.findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(145);
	}

	public void removeDeviceFromScene(View v) {
		// The content description is expected as "deviceInfoNo|deviceName|sceneBindNo". The pipe
		// is escaped because split takes a regex, and a non-numeric first or third field makes
		// Integer.valueOf throw NumberFormatException.
		String con = (String) v.getContentDescription();
		String[] arr = con.split("\\|");
		deviceInfoNo = Integer.valueOf(arr[0]);
		String deviceName = arr[1];
		sceneBindNo = Integer.valueOf(arr[2]);
		LogUtil.d(TAG, "removeDeviceFromScene()-con[" + con + "],deviceInfoNo[" + deviceInfoNo + "],deviceName["
				+ deviceName + "],sceneBindNo[" + sceneBindNo + "]");
		// 弹出确认移除设备的提示框
		showRemovePopup(deviceName);

	}

	private void init() {
		intiObj();
		initTitle();
	}

	private void intiObj() {
		dcAction = new DcAction(context);
		tableManageAction = new TableManageAction(context);
		sceneBindDao = new SceneBindDao(context);
		progDialog = MyDialog.getMyDialog(context);
	}

	private void initTitle() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.devices_list);
	}

	/**
	 * Queries the scene's bindings off the UI thread. The adapter and divider are set up on the
	 * first call, and later calls only swap the data.
	 */
	private void refreshList() {
		new AsyncTask<Void, Void, List<SceneBindInfo>>() {

			@Override
			protected List<SceneBindInfo> doInBackground(Void... params) {
				return sceneBindDao.selSceneBindInfosBySceneNo(sceneNo);
			}

			@Override
			protected void onPostExecute(List<SceneBindInfo> bindedDeviceInfos_list) {
				LogUtil.d(TAG, "refreshList()-bindedDeviceInfos_list=" + bindedDeviceInfos_list);
				if (sceneBindInfoAdapter == null) {
					sceneBindInfoAdapter = new SceneBindInfoAdapter(context, bindedDeviceInfos_list);
					ListView bindedDeviceList_lv = (ListView) findViewById(R.id.deviceList_lv);
					// Same scaling as the room list: 18 px per 1136 px of screen height, e.g. 1920
					// gives 30.
					int dividerHeight = 18 * PhoneTool.obtainResolution(context)[1] / 1136;
					bindedDeviceList_lv.setDividerHeight(dividerHeight);
					bindedDeviceList_lv.setAdapter(sceneBindInfoAdapter);
				} else {
					sceneBindInfoAdapter.setData(bindedDeviceInfos_list);
				}
			}

		}.execute();
	}

	public void back(View view) {
		finish();
	}

	/** 广播接受者 **/
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final int flag = intent.getIntExtra("flag", -1);
			final int event = intent.getIntExtra("event", -1);
			LogUtil.d(TAG, "onReceive()-接收到广播flag[" + flag + "],event[" + event + "]");
			// Work moves to a new thread because receive() queries the database and sends further
			// requests.
			new Thread() {

				@Override
				public void run() {
					receive(flag, event);
				}
			}.start();
		}
	};

	private void receive(int flag, int event) {
		LogUtil.d(TAG, "receive()-flag[" + flag + "],event[" + event + "]");
		// Event 0 or 133 counts as a successful device control, so the bind record sceneBindNo is
		// then removed through table management (arguments 6, 2). That result returns as flag 132.
		if (flag == 142) {// 设备控制回调结果
			if (event == 0 || event == 133) {
				List<Integer> nos = new ArrayList<Integer>();
				nos.add(sceneBindNo);
				tableManageAction.tableManage(nos, 6, 2, Constat.sceneBindInfo_action);
			} else {
				MyDialog.dismiss(progDialog, mHandler);
				ToastUtil.show(context, mHandler, context.getString(R.string.remove_fail) + "[" + event + "]",
						Toast.LENGTH_LONG);
			}
		} else if (flag == 132) {// 表格管理回调结果
			// The progress dialog is closed on every table result, including a success that goes
			// on to send another table request.
			MyDialog.dismiss(progDialog, mHandler);
			if (event == 0) {
				try {
					LogUtil.d(TAG, "receive()-");
					// After a successful table step, the code looks for another bind of the same
					// scene and device under "010011". If one exists, its number replaces
					// sceneBindNo, another request is sent, and return skips the refresh, so the
					// chain repeats until none remains.
					SceneBind sceneBind = sceneBindDao.selSceneBindBySceneNoAndDeviceNo(sceneNo, deviceInfoNo,
							"010011");
					LogUtil.d(TAG, "receive()-sceneBind=" + sceneBind + ",sceneNo[" + sceneNo + "]," + ",deviceInfoNo["
							+ deviceInfoNo + "]");
					if (sceneBind != null) {
						sceneBindNo = sceneBind.getSceneBindNo();
						List<Integer> nos = new ArrayList<Integer>();
						nos.add(sceneBindNo);
						tableManageAction.tableManage(nos, 6, 2, Constat.sceneBindInfo_action);
						return;
					}
				} catch (Exception e) {
					// A failed lookup falls through to the refresh and success toast below.
					e.printStackTrace();
				}
				refreshList();
				ToastUtil.show(context, mHandler, R.string.remove_success, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(context, mHandler, context.getString(R.string.remove_fail) + "[" + event + "]",
						Toast.LENGTH_LONG);
			}

		}

	}

	/** 显示解绑提示框 **/
	private void showRemovePopup(String deviceName) {
		String message = context.getString(R.string.scene_remote_confirm_toast);
		String sFinal = String.format(message, deviceName);
		View view = LayoutInflater.from(context).inflate(R.layout.popup, null);
		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
		title_tv.setGravity(Gravity.CENTER);
		title_tv.setText(R.string.delete);
		TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
		content_tv.setText(sFinal);
		content_tv.setGravity(Gravity.CENTER);
		TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
		// Popup size is scaled from a 640x1136 layout; e.g. 1080x1920 gives 599*1080/640 = 1010
		// wide and 383*1920/1136 = 647 high.
		int[] r = PhoneTool.obtainResolution(context);
		int width = 599 * r[0] / 640;
		int height = 383 * r[1] / 1136;
		final PopupWindow popupWindow = new PopupWindow(view, width, height);
		PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.drawable.tra_bg), 1);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		confirm_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowUtil.disPopup(popupWindow);
				// The progress dialog is shown before the worker starts. It is closed by
				// remove()'s failure paths or later by receive().
				MyDialog.show(context, progDialog);
				new Thread() {

					@Override
					public void run() {
						remove();
					}
				}.start();
			}
		});

		TextView calcle_tv = (TextView) view.findViewById(R.id.cancle_tv);
		calcle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindowUtil.disPopup(popupWindow);
			}
		});
	}

	private void remove() {
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		DeviceInfo deviceInfo = deviceInfoDao.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
		// A device already deleted from the database ends the removal with a system error.
		if (deviceInfo == null) {
			LogUtil.e(TAG, "remove()-设备[" + deviceInfoNo + "]已经被删除");
			MyDialog.dismiss(progDialog, mHandler);
			ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
		} else {
			int deviceType = deviceInfo.getDeviceType();
			// Only devices that are not IR must be online; IR devices skip the check.
			boolean isIrDevice = DeviceTool.isIrDevice(deviceType);
			if (!isIrDevice) {
				BoYunAction boYunAction = new BoYunAction();
				// Any non-zero answer is treated as offline, and nothing is sent.
				if (boYunAction.isDeviceOnline(deviceInfoNo, context) != 0) {
					MyDialog.dismiss(progDialog, mHandler);
					ToastUtil.showToast(context, mHandler, R.string.device_offLine_error);
					LogUtil.e(TAG, "removeDeviceFromScene()-设备不在线，无法移除1");
					return;
				}
			}
			String head = "010001";

			// Both buffers start at 40 bytes and auto-expand, so SceneAction may write longer
			// commands.
			IoBuffer removeSceneZclBuffer = IoBuffer.allocate(40);
			removeSceneZclBuffer.setAutoExpand(true);
			IoBuffer modifyTableBuffer = IoBuffer.allocate(40);
			modifyTableBuffer.setAutoExpand(true);
			try {
				SceneAction sceneAction = new SceneAction(context);
				sceneAction.removeDeviceFromScene(sceneNo, deviceInfoNo, removeSceneZclBuffer, modifyTableBuffer, head);
				// A non-zero position means SceneAction wrote a ZCL command. flip() sets the limit
				// to the written length and rewinds, so get() copies exactly those bytes.
				if (removeSceneZclBuffer.position() > 0) {
					byte[] removeSceneZclOut = new byte[removeSceneZclBuffer.position()];
					removeSceneZclBuffer.flip();
					removeSceneZclBuffer.get(removeSceneZclOut);
					this.tmCmd = new byte[modifyTableBuffer.position()];
					modifyTableBuffer.flip();
					modifyTableBuffer.get(this.tmCmd);
					StringUtil.bytes2HexString(removeSceneZclOut);
					// Sends the ZCL command; its outcome returns as a flag 142 broadcast handled
					// in receive().
					dcAction.zclControl(removeSceneZclOut, Constat.sceneBindInfo_action, false);
				} else {
					// With no ZCL command, the code goes straight to table removal of sceneBindNo,
					// whose result arrives as flag 132.
					byte[] modifyTableOut = new byte[modifyTableBuffer.position()];
					modifyTableBuffer.flip();
					modifyTableBuffer.get(modifyTableOut);
					List<Integer> nos = new ArrayList<Integer>();
					nos.add(sceneBindNo);
					tableManageAction.tableManage(nos, 6, 2, Constat.sceneBindInfo_action);
				}
			} catch (Exception e) {
				// Any exception while building or sending closes the progress dialog and reports a
				// system error.
				e.printStackTrace();
				MyDialog.dismiss(progDialog, mHandler);
				ToastUtil.show(context, mHandler, R.string.system_error, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}

}
