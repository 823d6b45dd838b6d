/*
 * Shows the light devices of the selected room in a list and sends on/off and dimming commands for
 * them. Each command is built as a frame by ZCLAction and sent through DcAction. The outcome comes
 * back as a broadcast on Constat.light_action. The receiver dismisses the progress dialog, reports
 * errors, and restores a dimmer that failed. Device property reports schedule a delayed list
 * refresh through mHandler. ChoiceRoom sets roomNo and reloads the list, and deviceInfoNo,
 * oldProgress and diming_seekbar are shared between the listeners and the receiver.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.LightAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.BoYunAction;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.SelectRoom;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.rgb.NewRgbActivity;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class LightActivity extends Activity {
	private static final String TAG = "LightActivity";
	private Context context;
	private Dialog progDialog;
	/**
	 * Device number of the most recent command, set by the switch, dimmer and list-click handlers.
	 * The receiver later uses it to pick which dimmer to restore and which device to check for
	 * being online.
	 */
	private int deviceInfoNo;
	// 调光seekbar
	private SeekBar diming_seekbar;
	private ChoiceRoom choiceRoom;
	private ImageButton right_tv;
	private LightAdapter lightAdapter;
	private ZCLAction zclAction;
	private DcAction dcAction;
	private int[] layouts = new int[] { R.id.background_ll };
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private DeviceItemDao deviceItemDao;
	private List<DeviceItem> deviceItems;
	private LinearLayout bar_ll;
	/**
	 * Dimmer position from when the touch began, restored on the bar when the network is missing
	 * or the broadcast carries a non-zero event.
	 */
	private int oldProgress = 0;
	private int roomNo;
	private List<String> dimLightNoList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		context = this;
		// The receiver is registered before the DAO and actions exist, so a broadcast that arrives
		// very early finds those fields still null.
		BroadcastUtil.recBroadcast(receiver, context, Constat.light_action);
		initObj();
		initBar();
		roomNo = -1;
		// Collects the device numbers of type-2 items across room -1 into dimLightNoList.
		int[] deviceType = new int[] { 2 };
		List<DeviceItem> items = deviceItemDao.selSensorByRoomNo(deviceType,
				-1);
		if (items != null && items.size() > 0) {
			for (DeviceItem item : items) {
				dimLightNoList.add(String.valueOf(item.getDeviceNo()));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The skin is applied on every resume for each root layout id, so a skin changed elsewhere
		// shows when the user returns.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(6);
		// Passing false lets an empty result show the "no lights" toast on each resume.
		refreshList(false);
	}

	/**
	 * 灯泡开关单击事件
	 * 
	 * @param v
	 */
	public void toggleLight(View v) {
		CheckBox cb = (CheckBox) v;
		// Undoes the toggle the click already made, so the box keeps its old state until a
		// refreshed list shows the device's reported state.
		cb.setChecked(!cb.isChecked());
		if (NetUtil.checkNet(context) == -1) {
			// 提示没网络
			ToastUtil.show(context, R.string.network_error, Toast.LENGTH_LONG);
		} else {
			// 灯泡台开关解析
			deviceInfoNo = Integer.valueOf((String) v.getContentDescription());
			IoBuffer lightCtrZcl = IoBuffer.allocate(17);
			lightCtrZcl.setAutoExpand(true);
			// A status of 0 means the frame was written into the buffer; any other value ends in a
			// system-error toast and nothing is sent.
			int ret_status = zclAction.getZCL("010012", 0, 0, deviceInfoNo,
					lightCtrZcl);
			if (ret_status == 0) {
				VibratorUtil.setVirbrator(context);
				MyDialog.show(context, progDialog);
				// The position after getZCL equals the number of bytes written. Flip then sets the
				// limit there and rewinds to 0, so get copies exactly that frame; for example, 12
				// bytes written gives a 12-byte array.
				byte[] array_zcl = new byte[lightCtrZcl.position()];
				lightCtrZcl.flip();// 由位置移动到限制
				lightCtrZcl.get(array_zcl);// 写入到新的数组array_zcl中
				boolean linkageType = true;
				dcAction.zclControl(array_zcl, Constat.light_action, linkageType);
			} else {
				ToastUtil.show(context, R.string.system_error, 1);
			}
		}

	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 初始化对象
	 */
	private void initObj() {
		deviceItemDao = new DeviceItemDao(context);
		choiceRoom = new ChoiceRoom(this);
		progDialog = MyDialog.getMyDialog(context);
		dcAction = new DcAction(context);
		zclAction = new ZCLAction(context);
	}

	/**
	 * 设置标题
	 */
	private void initBar() {
		bar_ll = (LinearLayout) findViewById(R.id.bar_ll);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.light);
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setImageResource(R.drawable.home_selector);
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogUtil.d(TAG, "initBar()");
				// Opens the room picker under the title bar; a choice comes back through
				// ChoiceRoom and reloads the list.
				choiceRoom.showSelectRoomPopup(bar_ll);
			}
		});
	}

	/**
	 * 刷新列表数据
	 */
	private void refreshList(final boolean isPR) {
		LogUtil.d(TAG, "refreshList()-start");
		new AsyncTask<Void, Void, List<DeviceItem>>() {
			@Override
			protected List<DeviceItem> doInBackground(Void... arg0) {
				int[] deviceType = new int[] { 0, 1, 2, 3, 32 };
				if (deviceItemDao != null) {
					Log.e("roomNo", String.valueOf(roomNo));
					deviceItems = deviceItemDao.selSensorByRoomNo(deviceType,
							roomNo);
					return deviceItems;
				}
				return null;
			}

			protected void onPostExecute(List<DeviceItem> result) {
				if (context != null && result != null) {
					if (lightAdapter == null) {
						ListView light_lv = (ListView) findViewById(R.id.light_lv);
						// 设置分隔线
						int width = PhoneTool
								.obtainResolution(LightActivity.this)[1];
						// Scales the divider from the second value of obtainResolution against
						// 1136 using integer division; a value of 1920 gives 10*1920/1136 = 16
						// pixels.
						int height = 10 * width / 1136;
						light_lv.setDividerHeight(height);
						light_lv.setOnItemClickListener(new RgbListener());
						lightAdapter = new LightAdapter((Activity) context,
								result, new DimingSeekbarListener());
						light_lv.setAdapter(lightAdapter);
					} else {
						lightAdapter.setData(result);
					}
					Log.e(TAG, String.valueOf(result.size()) + "roomno"
							+ String.valueOf(roomNo));

					if (!isPR && result.size() == 0) {
						// roomNo -1 picks the general "no lights" message, and any other room
						// picks the room-specific one.
						if (roomNo == -1) {
							ToastUtil.show(LightActivity.this,
									R.string.null_light, Toast.LENGTH_SHORT);
						} else {
							ToastUtil.show(LightActivity.this,
									R.string.room_not_have_light_error,
									Toast.LENGTH_SHORT);
						}
					}
				}
				LogUtil.i(TAG, "refreshList()-end");
			};
		}.execute();
	}

	/**
	 * Given to each dimmer row by the adapter. Nothing is sent while the bar is dragged; one dim
	 * command goes out when the finger lifts.
	 */
	public class DimingSeekbarListener implements SeekBar.OnSeekBarChangeListener {
		int startProgress = 0;
		int curProgress = 0;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Remembers which bar is being used, so the receiver can restore it if the command
			// fails.
			diming_seekbar = seekBar;
			startProgress = seekBar.getProgress();
			oldProgress = startProgress;
			VibratorUtil.setVirbrator(context);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (NetUtil.checkNet(context) == -1) {
				// 提示没网络
				ToastUtil.show(context, R.string.network_error,
						Toast.LENGTH_LONG);
				// With no network the bar returns to where the touch started.
				seekBar.setProgress(oldProgress);
			} else {
				// 调光子站点解析
				deviceInfoNo = Integer.valueOf((String) seekBar
						.getContentDescription());
				MyDialog.show(context, progDialog);
				// Sends the bar's final position as the dim level.
				dimingCtrl(deviceInfoNo, seekBar.getProgress(), false);
			}

		}

	}

	// 调光
	private void dimingCtrl(int deviceInfoNo, int progress,
			boolean linkageType) {
		IoBuffer dimmingCtrZcl = IoBuffer.allocate(17);
		dimmingCtrZcl.setAutoExpand(true);
		zclAction.getZCL("010001", progress, 0, deviceInfoNo, dimmingCtrZcl);
		byte[] array_zcl = new byte[dimmingCtrZcl.position()];
		dimmingCtrZcl.flip();// 由位置移动到限制
		dimmingCtrZcl.get(array_zcl);// 写入到新的数组array_zcl中
		dcAction.zclControl(array_zcl, Constat.light_action, false);
	}

	/**
	 * Opens the RGB screen for a clicked row whose content description is "number|…"; the text
	 * before the first bar is the device number.
	 */
	private class RgbListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// RGB控制
			String con = (String) view.getContentDescription();
			if (con != null && con.length() > 0) {
				LogUtil.d(TAG, "onItemClick()-con[" + con + "]");
				int s = con.indexOf("|");
				deviceInfoNo = Integer.valueOf(con.substring(0, s));
				// The device record is read from the database on a worker thread, and the activity
				// is started from that thread.
				new Thread() {
					public void run() {
						DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
						DeviceInfo deviceInfo = deviceInfoDao
								.selectDeviceInfoByDeviceInfoNo(deviceInfoNo);
						Intent intent = new Intent(context, NewRgbActivity.class);
						intent.putExtra("deviceInfo", deviceInfo);
						startActivity(intent);
					}
				}.start();
			}
		}

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			LogUtil.i(TAG, "onReceive()-灯光接收到广播flag[" + flag + "],event["
					+ event + "]");
			// Flag 142 is the result of a control command: event 0 is success, 14 means
			// authentication failed, 256 triggers an online check, and any other event is shown
			// with its code.
			if (flag == 142) {
				MyDialog.dismiss(progDialog);
				switch (event) {
				case 0x00:// 无错误码
					break;
				case 14:
					ToastUtil.show(context, R.string.authentication_failed,
							Toast.LENGTH_LONG);
					break;
				case 256:
					new AsyncTask<Void, Void, Integer>() {

						@Override
						protected Integer doInBackground(Void... params) {
							// An online status of 0 gives the timeout message, and any other value
							// gives the device-offline message.
							return new BoYunAction().isDeviceOnline(
									deviceInfoNo, LightActivity.this);
						}

						protected void onPostExecute(Integer result) {
							if (LightActivity.this.context != null) {
								LogUtil.d(TAG, "检查结果result[" + result + "]");
								String prompt = LightActivity.this.context
										.getString(R.string.timeOut_error);
								if (result != 0) {
									prompt = LightActivity.this.context
											.getString(R.string.device_offLine_error);
								}
								ToastUtil.show(LightActivity.this.context, prompt,
										Toast.LENGTH_LONG);
							}
						};
					}.execute();
					break;
				default:
					String fai = context.getString(R.string.fail);
					ToastUtil.show(context, fai + "[" + event + "]",
							Toast.LENGTH_LONG);
					break;
				}
				// 设置进度条旧值
				if (event != 0 && diming_seekbar != null
						&& String.valueOf(deviceInfoNo).equals(
								diming_seekbar.getContentDescription())) {
					diming_seekbar.setProgress(oldProgress);
				}

			} else if (event == 257) {
				// pr属性上报
				LogUtil.d(TAG, "onReceive()-pr属性报告");
				// mHandler is null after onDestroy, so late reports are ignored.
				if (mHandler != null) {
					long[] param = intent.getLongArrayExtra("param");
					if (param != null && param.length > 0) {
						long devNo = param[0];
						LogUtil.d(TAG, "onReceive()-设备[" + devNo + "]的pr属性报告");
						if (deviceItems != null && deviceItems.size() > 0) {
							for (DeviceItem item : deviceItems) {
								if (devNo == item.getDeviceNo()) {
									LogUtil.i(TAG,
											"onReceive()-" + "当前设备列表中存在此设备，延迟100ms刷新列表");
									MyDialog.dismiss(progDialog);
									// Dropping any pending refresh first means a burst of reports
									// within 100 ms causes a single reload.
									mHandler.removeMessages(0);
									// 延迟100ms刷新页面
									mHandler.sendEmptyMessageDelayed(0, 100);
									break;
								}
							}
						}
					}
				}
			} else if (flag == -3) {
				BroadcastUtil.unregisterBroadcast(receiver, context);
				// 退出
				finish();
			}
		}

	};

	/**
	 * Message 0 reloads the list with isPR true, so an empty result shows no toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 刷新页面
				LogUtil.i(TAG, "handleMessage()-刷新列表");
				refreshList(true);
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		mHandler.removeCallbacksAndMessages(null);
		// Setting this to null stops the receiver from scheduling refreshes after destruction.
		mHandler = null;
		MyDialog.dismiss(progDialog);
		progDialog = null;
		if (dcAction != null) {
			dcAction.mFinish();
			dcAction = null;
		}
		zclAction = null;
		deviceItemDao = null;
		lightAdapter = null;
		if (deviceItems != null) {
			if (deviceItems.size() > 0) {
				deviceItems.clear();
			}
			deviceItems = null;
		}
		if (right_tv != null) {
			right_tv.destroyDrawingCache();
			right_tv = null;
		}
		if (diming_seekbar != null) {
			diming_seekbar.destroyDrawingCache();
			diming_seekbar = null;
		}
		if (choiceRoom != null) {
			choiceRoom.release();
		}
	}

	/**
	 * Picking a room again (oldChoice) and picking a new one (onChoice) both store the room and
	 * reload the list with toasts enabled.
	 */
	private class ChoiceRoom extends SelectRoom {
		public ChoiceRoom(Activity act) {
			super(LightActivity.this);
		}

		@Override
		public void oldChoice(int roomNo) {
			LightActivity.this.roomNo = roomNo;
			refreshList(false);
		}

		@Override
		public void onChoice(int roomNo) {
			LightActivity.this.roomNo = roomNo;
			refreshList(false);
		}

	}
}
