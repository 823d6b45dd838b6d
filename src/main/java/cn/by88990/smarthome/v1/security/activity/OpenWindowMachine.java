/*
 * Controls one window-motor device passed in the intent under "openwindow", using three buttons
 * for open, close and stop and an image that follows the device's state. A click records the
 * chosen action in windowtag, builds a ZCL command with ZCLAction and hands the bytes to DcAction,
 * tagged with Constat.openwindow_action. The receiver registered in onCreate listens on that same
 * action. It shows a toast for each failure code, and on a successful send (event 0) it has the
 * handler set the image from windowtag. For flag 257 it takes the status from a device report.
 * onDestroy unregisters the receiver and finishes the DcAction.
 */
package cn.by88990.smarthome.v1.security.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.ToastUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class OpenWindowMachine extends Activity {
	private LinearLayout open_window_btn, close_window_btn, stop_window_btn;

	private ImageButton right_tv;
	private DcAction dcAction;
	private DeviceItem openWindowdevice;
	private Context context;
	private SkinSettingManager mSettingManager;

	private LinearLayout[] layout;
	private int[] layouts = { R.id.background_ll };

	private ImageView window_status_iv;
	private WindowOpenListener openListener;

	/**
	 * Last known device status, seeded from the intent's DeviceItem and turned into an image by
	 * getOpenWindowImg.
	 */
	private int status;
	/**
	 * Action of the latest button press: 0 open, 1 close, 2 stop; -1 until a button is pressed,
	 * which leaves the handler's image switch with nothing to do.
	 */
	private int windowtag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_window);
		context = OpenWindowMachine.this;
		// The intent must carry a DeviceItem under "openwindow"; its status seeds the image and
		// its device number filters reports in the receiver.
		openWindowdevice = (DeviceItem) getIntent().getSerializableExtra(
				"openwindow");
		status = openWindowdevice.getStatus();
		openListener = new WindowOpenListener();
		initBar();
		findView();
		// Registered before any click can send, so send results and device reports for this action
		// reach the receiver.
		BroadcastUtil.recBroadcast(receiver, context, Constat.openwindow_action);
		dcAction = new DcAction(context);
		initOpenWindowStatus();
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

		BoYunApplication.getInstance().setActivityFlag(21);
	}

	private void initBar() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.openwindow);
		right_tv = (ImageButton) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.INVISIBLE);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	private void initOpenWindowStatus() {
		window_status_iv.setImageResource(getOpenWindowImg(status));
	}

	/**
	 * Maps 0, 1 and 2 to the open, close and stop images; any other value, such as -1, falls back
	 * to the open image.
	 */
	private int getOpenWindowImg(int status2) {
		int imgicon = 0;
		switch (status2) {
		case 0:
			imgicon = R.drawable.open_windowmachine;
			break;
		case 1:
			imgicon = R.drawable.close_windowmachine;
			break;
		case 2:
			imgicon = R.drawable.stop_windowmachine;
			break;

		default:
			imgicon = R.drawable.open_windowmachine;
			break;
		}
		return imgicon;
	}

	private void findView() {
		open_window_btn = (LinearLayout) findViewById(R.id.open_window_btn);
		close_window_btn = (LinearLayout) findViewById(R.id.close_window_btn);
		stop_window_btn = (LinearLayout) findViewById(R.id.stop_window_btn);

		window_status_iv = (ImageView) findViewById(R.id.window_status_iv);
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtil.unregisterBroadcast(receiver, context);
		receiver = null;

		if (dcAction != null) {
			dcAction.mFinish();
			dcAction = null;
		}
	}

	private void setListener() {
		open_window_btn.setOnClickListener(openListener);
		close_window_btn.setOnClickListener(openListener);
		stop_window_btn.setOnClickListener(openListener);
	}

	private Handler handler = new Handler() {
		// Runs on the main thread, so the image change asked for by the receiver happens here;
		// only message 0 is acted on.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {

				switch (windowtag) {
				case 0:
					window_status_iv
							.setImageResource(R.drawable.open_windowmachine);
					break;
				case 1:
					window_status_iv
							.setImageResource(R.drawable.close_windowmachine);
					break;
				case 2:
					window_status_iv
							.setImageResource(R.drawable.stop_windowmachine);
					break;

				default:
					break;
				}

			}
				break;

			default:
				break;
			}
		};
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", -1);
			int event = intent.getIntExtra("event", -1);
			if (flag == 142) {// 发送指令
				switch (event) {
				case 0:
					handler.sendEmptyMessage(0);
					break;
				case 256: {// 发送指令超时
					ToastUtil.show(context, R.string.timeOut_error,
							Toast.LENGTH_LONG);
				}
					break;
				case 14: {// 认证失败
					ToastUtil.show(context, R.string.authentication_failed,
							Toast.LENGTH_LONG);
				}
					break;
				default:// 其他错误
				{
					String s = context.getString(R.string.fail);
					String errors = s + "[" + event + "]";
					ToastUtil.show(context, errors, Toast.LENGTH_LONG);
				}
					break;
				}
			} else if (flag == 257) {// 指令返回广播

				if (handler == null) {
					return;
				}
				long[] param = intent.getLongArrayExtra("param");
				// Needs at least three values (device number, a kind code and a value); shorter or
				// missing arrays are ignored.
				if (param == null || param.length <= 2) {
					return;
				}
				long deviceno = param[0];
				// Reports for other devices arrive on the same broadcast, so anything not matching
				// this device's number is dropped.
				if (deviceno != openWindowdevice.getDeviceNo())
					return;
				// Only reports whose second value is 0x0F carry a status, e.g. {deviceNo, 0x0F, 1}
				// switches the image to the close picture.
				if (param[1] == 0x0F) {
					status = (int) param[2];
					initOpenWindowStatus();
				}
			} else if (flag == -3) {// 退出程序
				BroadcastUtil.unregisterBroadcast(receiver, context);
				OpenWindowMachine.this.finish();
			}
		}
	};

	private class WindowOpenListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When checkNet returns -1 nothing is sent and windowtag keeps its previous value.
			if (NetUtil.checkNet(context) == -1) {
				ToastUtil.show(context, R.string.network_error,
						Toast.LENGTH_LONG);
				return;
			}
			String order = null;
			if (v.getId() == R.id.open_window_btn) {
				windowtag = 0;
				order = "030001";
			} else if (v.getId() == R.id.close_window_btn) {
				windowtag = 1;
				order = "030002";
			} else if (v.getId() == R.id.stop_window_btn) {
				windowtag = 2;
				order = "030003";
			}
			// 17 bytes is only the starting capacity; auto-expand lets getZCL write a longer
			// command.
			IoBuffer zcl = IoBuffer.allocate(17);
			zcl.setAutoExpand(true);
			int ret = new ZCLAction(context).getZCL(order, 0, 0,
					openWindowdevice.getDeviceNo(), zcl);
			if (ret == 0) {
				// position() is the byte count getZCL wrote; flip sets the limit there and rewinds
				// to 0, so get copies exactly the command.
				byte[] out = new byte[zcl.position()];
				zcl.flip();
				zcl.get(out);
				dcAction.zclControl(out, Constat.openwindow_action, true);
			} else {
				ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
			}
		}

	}

}
