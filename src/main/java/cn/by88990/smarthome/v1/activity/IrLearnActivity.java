/*
 * Runs one infrared-code learning session. onCreate reads the order, device number and device type
 * from the intent, shows instructions for an air conditioner (5), TV (6) or set-top box (31),
 * registers MyReceiver for Constat.irlearn_action and starts a ten-second timeout on mHandler.
 * When an "iu" frame arrives, the receiver cancels the timeout. A worker thread then parses the
 * learned code, stores it through DeviceInfraredDao and, on success, deletes the device's learning
 * record. The timeout, the back button or the end of the worker calls onDestroy, which releases
 * the handler and receiver and finishes the screen.
 */
package cn.by88990.smarthome.v1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.dao.DeviceLearningDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 红外学习界面
 */
public class IrLearnActivity extends BaseActivity {
	private String TAG = "IrLearnActivity";
	private Context context;
	private String order;
	private MyReceiver receiver;
	private int deviceInfoNo;
	private int deviceType;
	private Map<String, String> airOrder2NameMap;
	private Map<String, String> tvOrder2NameMap;
	private LinearLayout[] layout;
	private SkinSettingManager mSettingManager;
	private int[] layouts = { R.id.background_ll };

	/**
	 * Message 29 is the learning timeout: it shows a timeout toast and tears the screen down. The
	 * null check ignores messages once onDestroy has released the handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mHandler != null) {
				switch (msg.what) {
				case 29:
					ToastUtil.showToast(context, R.string.ircode_learn_timeout);
					onDestroy();
					break;
				}
			}
		}
	};

	/**
	 * 重写onCreate方法，该方法在一系列的初始化完成后由系统回调。
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settv_about_layout);
		context = this;
		if (receiver != null) {// 取消广播
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context, Constat.irlearn_action);
		Intent intent = getIntent();
		order = intent.getStringExtra("order");
		String deviceInfoName = intent.getStringExtra("ordeviceInfoNameder");
		// Missing extras fall back to -1, which matches none of the branches below, so sFinal
		// stays null and the text shows "null".
		deviceInfoNo = intent.getIntExtra("deviceInfoNo", -1);
		deviceType = intent.getIntExtra("deviceType", -1);
		LogUtil.d(TAG, "onCreate()-deviceInfoName=" + deviceInfoName
				+ ",deviceInfoNo=" + deviceInfoNo + ",order=" + order
				+ ",deviceType=" + deviceType);
		((TextView) findViewById(R.id.title_tv)).setText("红外码学习");
		TextView about_tv = (TextView) findViewById(R.id.setTv_about_tv);
		String sFinal = null;
		// 当前学习的是空调
		if (deviceType == 5) {
			// order is expected as "code%name": for "a%b" this shows b, while the worker later
			// saves a. An order without "%" throws here.
			sFinal = "您现在学习的是" + order.split("%")[1] + ",将遥控器上其他状态调整到于手机面板上显示的属性值，并对准红外转发器，点击按钮";
		}
		// 当前学习的是电视
		else if (deviceType == 6) {
			initSetTv();
			Log.e("order", String.valueOf(order));
			// An order outside 310100–310131 yields a null name, which String.format prints as
			// "null".
			String orderName = tvOrder2NameMap.get(order);
			String str = this.getResources().getString(R.string.tv_learn_about);
			sFinal = String.format(str, orderName, orderName, "10");
		}
		// 机顶盒
		else if (deviceType == 31) {
			String orderName = intent.getStringExtra("orderName");
			String str = this.getResources().getString(R.string.stb_learn_about);
			sFinal = String.format(str, orderName, orderName,"10");
		}
		about_tv.setText(sFinal + "");
		// Clears any pending timeout before queuing a new one 10 000 ms out, matching the "10"
		// shown in the text, so only one timeout is pending.
		mHandler.removeMessages(29);
		// 学习超时计时
		mHandler.sendEmptyMessageDelayed(29, 10 * 1000);
	}

	public void back(View v) {
		onDestroy();

	}

	/**
	 * Maps the 32 codes 310100 to 310131 onto tv_keyNames entries 0 to 31 in order, so building
	 * the map throws if the resource array has fewer than 32 items.
	 */
	private void initSetTv() {
		final String[] typesArr = this.getResources().getStringArray(R.array.tv_keyNames);
		tvOrder2NameMap = new HashMap<String, String>() {
			{
				put("310100", typesArr[0]);
				put("310101", typesArr[1]);
				put("310102", typesArr[2]);
				put("310103", typesArr[3]);
				put("310104", typesArr[4]);
				put("310105", typesArr[5]);
				put("310106", typesArr[6]);
				put("310107", typesArr[7]);
				put("310108", typesArr[8]);
				put("310109", typesArr[9]);
				put("310110", typesArr[10]);
				put("310111", typesArr[11]);
				put("310112", typesArr[12]);
				put("310113", typesArr[13]);
				put("310114", typesArr[14]);
				put("310115", typesArr[15]);
				put("310116", typesArr[16]);
				put("310117", typesArr[17]);
				put("310118", typesArr[18]);
				put("310119", typesArr[19]);
				put("310120", typesArr[20]);
				put("310121", typesArr[21]);
				put("310122", typesArr[22]);
				put("310123", typesArr[23]);
				put("310124", typesArr[24]);
				put("310125", typesArr[25]);
				put("310126", typesArr[26]);
				put("310127", typesArr[27]);
				put("310128", typesArr[28]);
				put("310129", typesArr[29]);
				put("310130", typesArr[30]);
				put("310131", typesArr[31]);
			}
		};
	}

	/**
	 * Maps 311000 to 311010 onto air_keyNames entries 0 to 10, then adds temperature keys for the
	 * 3110 and 3111 prefixes. i runs 16 to 28, so "3110"+16 gives "311016" mapped to "16℃", 13
	 * keys per prefix.
	 */
	private void setAirKeyName() {
		final String[] typesArr = this.getResources().getStringArray(R.array.air_keyNames);
		airOrder2NameMap = new HashMap<String, String>() {
			{
				put("311000", typesArr[0]);
				put("311001", typesArr[1]);
				put("311002", typesArr[2]);
				put("311003", typesArr[3]);
				put("311004", typesArr[4]);
				put("311005", typesArr[5]);
				put("311006", typesArr[6]);
				put("311007", typesArr[7]);
				put("311008", typesArr[8]);
				put("311009", typesArr[9]);
				put("311010", typesArr[10]);
				String temp = "3110";
				for (int i = 16; i < 29; i++) {
					put(temp + i, i + "℃");
				}
				temp = "3111";
				for (int i = 16; i < 29; i++) {
					put(temp + i, i + "℃");
				}
			}
		};
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			final byte[] buf = intent.getByteArrayExtra("receData");
			if (buf != null && mHandler != null) {
				// Only frames whose command text read from index 2 equals "iu" count as a learn
				// result; other frames leave the timeout running.
				String cmd = StringUtil.bytesToString(buf, 2, 4);
				if ("iu".equals(cmd)) {
					mHandler.removeMessages(29);
					new Thread() {
						@Override
						public void run() {
							try {
								// Frame layout: infrared device number at offset 7, an 8-byte
								// address at offset 9 rendered as hex, code length at offset 18,
								// code bytes from offset 20.
								int irDeviceNo = StringUtil.byte2Int2(buf, 7);
								String irExtAddr = StringUtil.bytesToHexString(
										buf, 9, 8);
								int len = StringUtil.byte2Int2(buf, 18);
								byte irBuf[] = new byte[len];
								// Copies no more than the frame holds: with len 100 and a 110-byte
								// frame, copyLen is 90 and the last 10 bytes of irBuf stay zero.
								int copyLen = Math.min(len, buf.length - 20);
								for (int i = 0; i < copyLen; i++) {
									irBuf[i] = buf[i + 20];
								}
								DeviceInfraredDao deviceInfraredDao = new DeviceInfraredDao(
										IrLearnActivity.this);
								DeviceInfrared deviceInfrared = new DeviceInfrared();
								deviceInfrared.setDeviceInfraredNo(irDeviceNo);
								deviceInfrared.setDeviceAddress(irExtAddr);
								deviceInfrared.setDeviceIndex(deviceInfoNo);
								deviceInfrared.setLength(len);
								deviceInfrared.setIr(irBuf);
								deviceInfrared.setOrder(order.split("%")[0]);
								// A return of 0 counts as success, after which the pending
								// learning entry for this device is removed.
								if (deviceInfraredDao
										.insDeviceInfrared(deviceInfrared) == 0) {
									ToastUtil.showToast(IrLearnActivity.this,
											mHandler, R.string.learn_success);
									LogUtil.i(TAG, "onReceive()-红外学习成功"
											+ deviceInfrared);
									DeviceLearningDao ddi = new DeviceLearningDao(
											IrLearnActivity.this);
									ddi.delDeviceByDeviceIndex(deviceInfoNo);
								} else {
									ToastUtil.showToast(IrLearnActivity.this,
											mHandler,
											R.string.ircode_learn_fail);
									LogUtil.e(TAG, "onReceive()-添加红外失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast(IrLearnActivity.this,
										mHandler, R.string.system_error);
							}
							// Waits 100 ms before teardown, leaving time for toasts posted to
							// mHandler to run before onDestroy removes all its messages.
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							onDestroy();
						}
					}.start();
				}
			}
		}
	}

	protected void onResume() {
		super.onResume();
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		BoYunApplication.getInstance().setActivityFlag(125);
	}
	
	/**
	 * Reached from back(), the timeout and the worker thread. It releases the handler first, so
	 * later messages and broadcasts are ignored. It then drops the maps and references and calls
	 * finish().
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		BroadcastUtil.unregisterBroadcast(receiver, context);
	
		if (tvOrder2NameMap != null) {
			tvOrder2NameMap.clear();
			tvOrder2NameMap = null;
		}
		if (airOrder2NameMap != null) {
			airOrder2NameMap.clear();
			airOrder2NameMap = null;
		}
		order = null;
		TAG = null;
		receiver = null;
		context = null;
		finish();
	}
}
