/*
 * Lists the key bindings of one remote or key panel and removes a chosen binding through a message
 * exchange with the device, with resend and timeout. onCreate registers a broadcast receiver,
 * fills key_map from appDeviceId and then loads the list in the background. removeBind asks for
 * confirmation, sends either a table delete directly or a ZCL unbind first, and arms a resend at 3
 * s and a timeout at 5 s on mHandler. Replies come in as broadcasts and are parsed on worker
 * threads by receiver(). It treats a reply as current only while its stage's timeout message is
 * still pending, and on success deletes the local record and reloads the list.
 */
package cn.by88990.smarthome.v1.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.BindedInfoAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.RemoteBind;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.ZCLBase;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class RemoveBindActivity extends BaseActivity {

	private String TAG = "RemoveBindActivity";

	private SkinSettingManager mSettingManager;
	/**
	 * View ids of the layouts whose skin onResume applies.
	 */
	private int[] layouts = { R.id.background_ll };
	private LinearLayout layout[];

	private Context context;

	private BindedInfoAdapter bindedInfoAdapter;

	/**
	 * Set from the intent, or -1 if absent, and passed to the binding query in setList.
	 */
	private int deviceInfoNo;

	private MyReceiver receiver;// 广播
	/** 存储删除的绑定关系Num，用于判断返回成功后删除 */
	private int removedNo;
	/** 存储遥控器或按键面板的按键序号值 */
	private Map<Integer, String> key_map;

	/**
	 * Created once in onCreate, shown when a removal starts and dismissed on the result or on
	 * timeout.
	 */
	private Dialog progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_bindeddevice_layout);

		LogUtil.d(TAG, "onCreate()");

		context = this;
		if (receiver != null) {
			BroadcastUtil.recBroadcast(receiver, context, Constat.removebind_action);
			receiver = null;
		}
		// The receiver stays registered until onDestroy unregisters it.
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context, Constat.removebind_action);

		Intent intent = getIntent();
		int appDeviceId = intent.getIntExtra("appDeviceId", -1);
		String deviceInfoName = intent.getStringExtra("deviceInfoName");
		deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		LogUtil.d(TAG, "onCreate()-deviceInfoNo=" + deviceInfoNo + ",deviceInfoName=" + deviceInfoName
			+ ",appDeviceId=" + appDeviceId);

		// initRemotekey must run before setList, because the background query reads key_map.
		initTitleView(deviceInfoName, appDeviceId);
		initRemotekey(appDeviceId);
		setList();

		if (progDialog == null) {
			progDialog = new Dialog(context, R.style.theme_dialog_alert);
			progDialog.setContentView(R.layout.progress_dialog);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout array and skins are rebuilt on every resume.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(122);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy()");
		removeAllMsg();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		if (key_map != null) {
			key_map.clear();
			key_map = null;
		}
		receiver = null;
		context = null;
		// With mHandler null, handlerMsg, receiver and handleMessage return early, so pending
		// resends and late replies do nothing.
		mHandler = null;
	}

	private void setList() {
		// The query runs off the main thread; the first result creates the adapter and later
		// results only replace its data.
		new AsyncTask<Void, Void, List<ArrayList<Object>>>() {
			@Override
			protected List<ArrayList<Object>> doInBackground(Void... params) {
				return new RemoteBindDao(context).selRemoteBindByRemoteNo2(key_map, deviceInfoNo);
			}

			@Override
			protected void onPostExecute(List<ArrayList<Object>> bindedInfos_list) {
				if (bindedInfoAdapter == null) {
					ListView remoteBindedInfoList_lv = (ListView) findViewById(R.id.remoteBindedInfo_lv);
					// Scales the divider to 18 per 1136 of the second resolution value; for 1920,
					// 1920*18/1136 gives 30 after integer division.
					int dividerHeight = PhoneTool.obtainResolution(context)[1] * 18 / 1136;
					remoteBindedInfoList_lv.setDividerHeight(dividerHeight);
					bindedInfoAdapter = new BindedInfoAdapter(context, bindedInfos_list);
					remoteBindedInfoList_lv.setAdapter(bindedInfoAdapter);
				} else {
					bindedInfoAdapter.setData(bindedInfos_list);
				}
			}
		}.execute();
	}

	/**
	 * 初始化遥控器类型数据
	 */
	private void initRemotekey(int appDeviceId) {
		// 绑定遥控器按键序号
		if (key_map != null) {
			// Cleared so a repeated call does not keep keys of an earlier device type.
			key_map.clear();
		} else {
			key_map = new HashMap<Integer, String>();
		}
		Resources res = context.getResources();
		// For type 6, keys 1..n-1 get the first n-1 names and the last name goes under key 23;
		// with 10 names, keys 1–9 then 23. Other ids, including 13 and -1, leave the map empty.
		if (appDeviceId == 6) {
			String[] typesArr = res.getStringArray(R.array.remote_keyNames);
			int typesLength = typesArr.length;
			for (int i = 1; i < typesLength; i++) {
				key_map.put(i, typesArr[i - 1]);
			}
			key_map.put(23, typesArr[typesLength - 1]);
		} else if (appDeviceId == 12) {
			String[] typesArr = res.getStringArray(R.array.keyPanel_keyNames);
			// Keys here run 1..n in array order.
			for (int i = 1; i < typesArr.length + 1; i++) {
				key_map.put(i, typesArr[i - 1]);
			}
		} else if (appDeviceId == 32) {
			String[] typesArr = res.getStringArray(R.array.curtainkeyPanel_keyNames);
			for (int i = 1; i < typesArr.length + 1; i++) {
				key_map.put(i, typesArr[i - 1]);
			}
		} else if (appDeviceId == 33) {
			String[] typesArr = res.getStringArray(R.array.fourkeyPanel_keyNames);
			for (int i = 1; i < typesArr.length + 1; i++) {
				key_map.put(i, typesArr[i - 1]);
			}
		}
	}

	/**
	 * 21 and 23 are the resends of the two stages, and 22 and 24 are their timeouts.
	 */
	private void removeAllMsg() {
		if (mHandler != null) {
			mHandler.removeMessages(21);
			mHandler.removeMessages(22);
			mHandler.removeMessages(23);
			mHandler.removeMessages(24);
		}
	}

	/**
	 * The view tag is the row list: index 1 is the key name, 2 the action, 3 the bound target's
	 * name and 5 the RemoteBind.
	 */
	public void removeBind(View v) {
		@SuppressWarnings("unchecked")
		final List<Object> remoteBindedObjects = (List<Object>) v.getTag();
		final String keyName = (String) remoteBindedObjects.get(1);
		final String keyAction = (String) remoteBindedObjects.get(2);
		final String name = (String) remoteBindedObjects.get(3);
		LogUtil.d(TAG, "removeBind()-remoteBindedObjects = " + remoteBindedObjects);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(getResources().getString(R.string.unbind1) + keyName
			+ getResources().getString(R.string.unbind2) + keyAction + getResources().getString(R.string.unbind3) + name
			+ getResources().getString(R.string.unbind4));
		builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new MyDialog().showProgressDialog(context, progDialog);
				RemoteBind remoteBind = (RemoteBind) remoteBindedObjects.get(5);
				// Kept in a field so the later reply deletes the right record; a second
				// confirmation before the reply overwrites it.
				removedNo = remoteBind.getRemoteBindNo();
				String firstWord = remoteBind.getOrder().substring(0, 1);
				// Only the first character of the order is checked; a non-digit throws
				// NumberFormatException, and an empty order makes substring throw.
				int firstNum = Integer.valueOf(firstWord);
				byte[] buf;
				// 指令首位为2或3时是红外设备
				if (firstNum == 2 || firstNum == 3) {
					LogUtil.d(TAG, "removeBind()-解绑的是红外设备");
					try {
						// Stale messages of this stage are cleared so an earlier timeout cannot
						// end the new request.
						mHandler.removeMessages(21);
						mHandler.removeMessages(22);
						buf = new TableManagementReq().getTableManagementReq(2, removedNo,
							Constat.getTableName(7));
						if (null == buf) {
							LogUtil.e(TAG, "removeBind()-遥控器或按键面板移除红外设备绑定记录失败");
							ToastUtil.showToast(context, R.string.remove_fail);
							return;
						}
						Message msg = mHandler.obtainMessage();
						msg.obj = buf;
						msg.what = 21;
						// The message holds the same buffer for one resend at 3 s, and message 22
						// fires the timeout at 5 s. A "tm" reply counts only while 22 is pending.
						mHandler.sendMessageDelayed(msg, 3000);
						mHandler.sendEmptyMessageDelayed(22, 5000);
						send(buf);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						ToastUtil.showToast(context, R.string.system_error);
						new MyDialog().dismissProgressDialog(progDialog);
					}
				} else {
					LogUtil.d(TAG, "removeBind()-解绑的不是红外设备");
					mHandler.removeMessages(23);
					mHandler.removeMessages(24);
					// The binding's device index identifies the remote device, which the ZCL
					// unbind frame is built for.
					DeviceInfo remoteDevice = new DeviceInfoDao(context).selectDeviceInfoByDeviceInfoNo(remoteBind
						.getDeviceIndex());
					buf = new ZCLBase().getRemoveRemoteSingleKeyBindZCL(remoteDevice, remoteBind, 0);
					LogUtil.d(TAG, "removeBind()-遥控器：" + remoteDevice);
					Message msg = mHandler.obtainMessage();
					msg.obj = buf;
					msg.what = 23;
					// Same timing as the table stage, using 23 and 24. The "dc" reply is accepted
					// only while 24 is pending.
					mHandler.sendMessageDelayed(msg, 3000);
					mHandler.sendEmptyMessageDelayed(24, 5000);
					send(buf);
				}
				LogUtil.d(TAG, "removeBind()-绑定关系:" + remoteBind);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		removeAllMsg();
		// finish alone would also end in onDestroy; here it is called directly first.
		onDestroy();
		finish();
	}

	/**
	 * 处理handler消息
	 * 
	 * @param buf
	 * @param what
	 */
	private void handlerMsg(byte[] buf, int what) {
		// A local copy, so the null check and later calls use one reference even if onDestroy
		// clears the field meanwhile.
		final Handler mHandler = this.mHandler;
		if (mHandler == null) {
			return;
		}
		if (what == 21) {
			// The resend removes only itself, so each stage is sent at most twice by the handler,
			// plus send's own retry.
			mHandler.removeMessages(21);
			send(buf);
		} else if (what == 22) {
			mHandler.removeMessages(21);
			mHandler.removeMessages(22);
			// Runs on a worker thread, so UI work is posted to the handler, which belongs to the
			// main thread where the activity was built.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context, R.string.timeOut_error);
					new MyDialog().dismissProgressDialog(progDialog);
				}
			});
		} else if (what == 23) {
			mHandler.removeMessages(23);
			send(buf);
		} else if (what == 24) {
			mHandler.removeMessages(23);
			mHandler.removeMessages(24);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(context, R.string.timeOut_error);
					new MyDialog().dismissProgressDialog(progDialog);
				}
			});
		}
	}

	private void receiver(byte[] buf) {
		final Handler mHandler = this.mHandler;
		if (mHandler == null) {
			return;
		}
		// The command is the text that StringUtil.bytesToString reads from buf with arguments 2
		// and 4.
		String CMD = StringUtil.bytesToString(buf, 2, 4);
		if (CMD.equals("dc")) {
			// 解绑遥控器按键返回
			if (mHandler.hasMessages(24)) {
				mHandler.removeMessages(23);
				mHandler.removeMessages(24);
				// Status comes from byte 25; 0 and 0x8b both count as success and lead to the
				// table stage.
				int statusFlag = buf[25] & 0xFF;
				if (statusFlag == 0 || statusFlag == 0x8b) {
					try {
						// Stage two deletes record removedNo from table "remoteBind", with the
						// same resend and timeout as the direct path.
						byte[] modifyTableBuf = new TableManagementReq().getTableManagementReq(2, removedNo,
							"remoteBind");
						Message msg = mHandler.obtainMessage();
						msg.obj = modifyTableBuf;
						msg.what = 21;
						mHandler.sendMessageDelayed(msg, 3000);
						mHandler.sendEmptyMessageDelayed(22, 5000);
						send(modifyTableBuf);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					Log.e(TAG, "receiver()-删除遥控器绑定表失败statusFlag=" + statusFlag);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(context, R.string.remove_fail);
							new MyDialog().dismissProgressDialog(progDialog);
						}
					});
				}
			} else {
				LogUtil.e(TAG, "receiver()-过了dc超时时间");
			}
		} else if (CMD.equals("tm")) {
			// 删除绑定表数据返回
			// 第7位，0表示成功，其他为失败
			if (mHandler.hasMessages(22)) {
				mHandler.removeMessages(21);
				mHandler.removeMessages(22);
				int statusFlag = buf[7] & 0xFF;
				if (statusFlag == 0) {
					// The local record is deleted before the list reload, so the new query no
					// longer returns it.
					new RemoteBindDao(context).delRemoteBindByRemoteBindNo(removedNo);
					setList();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(context, R.string.remove_success);
							new MyDialog().dismissProgressDialog(progDialog);
						}
					});
				} else {
					Log.e(TAG, "processTableManage()-遥控器移除失败");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(context, R.string.remove_fail);
							new MyDialog().dismissProgressDialog(progDialog);
						}
					});
				}
			} else {
				LogUtil.e(TAG, "receiver()-过了tm超时时间");
			}
		}
	}

	/**
	 * Sending runs on its own thread; a nonzero result gets one retry after 50 ms, and the retry's
	 * result is ignored.
	 */
	private void send(final byte[] buf) {
		new Thread() {
			@Override
			public void run() {
				int sendRet = MinaService.send(buf);
				// 发送失败时重试一次
				if (sendRet != 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
					MinaService.send(buf);
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each message is handed to a new thread so handlerMsg's sending does not run on the
			// main thread.
			if (mHandler != null) {
				final byte[] buf = (byte[]) msg.obj;
				final int what = msg.what;
				new Thread() {
					public void run() {
						handlerMsg(buf, what);
					};
				}.start();
			}
		};
	};

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			final byte[] buf = intent.getByteArrayExtra("receData");
			int flag = intent.getIntExtra("flag", -1);
			// Only flag 0xFF with data is a device reply, and -3 closes the screen; other
			// broadcasts are ignored.
			if (buf != null && flag == 0xFF) {
				new Thread() {
					@Override
					public void run() {
						receiver(buf);
					}
				}.start();
			} else if (flag == -3) {
				LogUtil.d(TAG, "onReceive()-接收到销毁activity广播通知");
				finish();
			}
		}
	}

	private void initTitleView(String deviceInfoName, int appDeviceId) {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		String temp = context.getString(R.string.binded_info);

		title_tv.setText(temp);

		TextView title_tv2 = (TextView) findViewById(R.id.title_tv2);
		// Picks the subtitle by device type, including 13, which has no key names; any other id
		// keeps the layout's default text.
		if (appDeviceId == 6) {
			title_tv2.setText(getResources().getString(R.string.bindedInfo));
		} else
		if (appDeviceId == 12) {
			title_tv2.setText(getResources().getString(R.string.threekeypadbindedInfo));
		} else
		if (appDeviceId == 13) {
			title_tv2.setText(getResources().getString(R.string.intercombindedInfo));
		} else
		if (appDeviceId == 32) {
			title_tv2.setText(getResources().getString(R.string.curtainpadbindedInfo));
		} else
		if (appDeviceId == 33) {
			title_tv2.setText(getResources().getString(R.string.fourkeypadbindedInfo));
		}
		
	}
}
