/*
 * Sends device control frames over MinaService and turns the gateway's DC reply into a broadcast.
 * control builds the frame through ZCLAction on a worker thread, posts it to mHandler under the DC
 * code and sends it. The receiver registered in the constructor passes each received frame to
 * receive, which clears pending DC messages and broadcasts the result byte. mFinish drops pending
 * messages and unregisters the receiver.
 */
package cn.by88990.smarthome.v1.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class CtrlAction {
	private Context context;
	private MyReceiver receiver;
	/**
	 * Static, so it is shared by all instances; the latest control call decides where every result
	 * is broadcast.
	 */
	private static String destination;
	private static String TAG = "ModifyDeviceAction";

	public CtrlAction(Context context) {
		this.context = context;
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		BroadcastUtil.recBroadcast(receiver, context,
				Constat.deviceModify_action);

	}

	public void control(final String destination, final String order,
			final int deviceNo, final int value, final int direction) {

		CtrlAction.destination = destination;

		new Thread() {
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				int flag = -1;
				IoBuffer ctrZcl = IoBuffer.allocate(17);
				ctrZcl.setAutoExpand(true);
				ZCLAction zclAction = new ZCLAction(context);
				int ret = 0;
				ret = zclAction.getZCL(order, value, direction, deviceNo,
						ctrZcl);
				if (ret == 0) {
					flag = 1;
				} else {
					LogUtil.e(TAG, "control()-系统错误");
				}
				if (flag == 1) {
					byte[] out = new byte[ctrZcl.position()];
					ctrZcl.flip();
					ctrZcl.get(out);
					Msg.send(mHandler, Cmd.DC, out);
					send(out);
				}

			}
		}.start();

	}

	/**
	 * Created without a Looper, so it binds to the constructing thread's looper; constructing
	 * CtrlAction on a thread without one throws.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mHandler != null) {
				final byte[] cmd = (byte[]) msg.obj;
				final int what = msg.what;
				new Thread() {
					@Override
					public void run() {
						handleMsg(cmd, what);
					}
				}.start();

			}

		}
	};

	private void handleMsg(byte[] cmd, int what) {
		// Only message 23 acts: it resends the frame from msg.obj while a message 24 is still
		// pending on the handler.
		if (what == 23) {
			// 如果没收到控制响应，就再次发送控制数据
			if (mHandler.hasMessages(24)) {
				send(cmd);
			}
		}
	}

	private void receive(byte[] buf, int flag, int event) {
		if (buf != null) {
			String cmd = StringUtil.bytesToString(buf, 2, 2);
			// 返回控制结果
			if (Cmd.DC.equals(cmd)) {
				// A reply is handled only while a message 24 is pending. Byte 25 is read unsigned,
				// so the buffer must hold at least 26 bytes.
				if (mHandler != null && mHandler.hasMessages(24)) {
					Msg.remove(mHandler, Cmd.DC);
					int retResult = 0;
					retResult = buf[25] & 0xff;
					LogUtil.d(TAG, "receive()-返回控制结果");
					BroadcastUtil.sendBroadcast(context, retResult, 0,
							destination);
				}
			}
		}

	}

	private void send(byte[] cmd) {
		// A non-zero result from MinaService.send counts as failure and triggers one retry after
		// 50 ms. The retry's result is not checked.
		int sendRet = MinaService.send(cmd);
		if (sendRet != 0) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			MinaService.send(cmd);
		}
	}

	public void mStopModify() {
		Msg.remove(mHandler, Cmd.DC);
		synchronized (this) {
			notify();
		}
	}

	public void mFinish() {
		Msg.remove(mHandler, Cmd.DC);
		BroadcastUtil.unregisterBroadcast(receiver, context);
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive()-接收到广播");
			final int flag = intent.getIntExtra("flag", -1);
			final int event = intent.getIntExtra("event", -1);
			final byte[] buff = intent.getByteArrayExtra("receData");
			new Thread() {
				@Override
				public void run() {
					receive(buff, flag, event);
				}

			}.start();

		}

	}

}
