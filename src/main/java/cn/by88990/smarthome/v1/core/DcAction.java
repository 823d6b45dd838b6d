/*
 * Sends a "dc" command over the Mina session on a background thread and reports its outcome as a
 * broadcast tagged 142 for the stored destination. zclControl with three arguments registers for
 * "dc" replies, tracks the command with sendMsg and sends it. handleMsg resends on code 23 and
 * settles the request on code 24. receive turns a device reply or a reconnect result into that
 * broadcast. The cmd, destination and isReconnect fields are shared between these paths and are
 * overwritten by each zclControl call.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

public class DcAction extends BaseAction {
	private static final String TAG = "DcAction";
	private Context context;

	public DcAction(Context context) {
		super();
		this.context = context;
		reconnectAction = new ReconnectAction(context);
	}

	private ReconnectAction reconnectAction;
	private boolean isReconnect;
	/**
	 * Kept in a field so the reconnect path in receive can resend the same bytes.
	 */
	private byte[] cmd;

	private String destination;

	/**
	 * 注册"dc"回复的接收，发送指令并等待回复
	 */
	public void zclControl(final byte[] cmd, String destination, boolean isReconnect) {
		this.cmd = cmd;
		this.destination = destination;
		this.isReconnect = isReconnect;
		if (cmd != null) {
			new Thread() {
				public void run() {
					unRegisterReceiver(context);
					registerReceiver(context, "dc");
					sendMsg(DcAction.this.cmd, "dc");
					send(DcAction.this.cmd);
				}
			}.start();

		}

	}

	/**
	 * Send-only variant: it registers nothing and leaves destination and isReconnect at their
	 * earlier values.
	 */
	public void zclControl(final byte[] cmd) {
		this.cmd = cmd;
		if (cmd != null) {
			new Thread() {
				public void run() {
					send(DcAction.this.cmd);
				}
			}.start();

		}

	}

	@Override
	public void handleMsg(byte[] cmd, int what) {
		// Code 23 resends the given bytes only while a "dc" entry is still tracked; code 24
		// settles the request.
		if (what == 23 && hasWhat("dc")) {
			send(cmd);
		} else if (what == 24) {
			// With no live session the request either reconnects (only when the caller allowed it)
			// or reports 256. With a live session it reports 259. Each reporting branch
			// unregisters the receiver.
			if (MinaService.session == null
					|| !MinaService.session.isConnected()) {
				if (isReconnect) {
					if (reconnectAction == null) {
						reconnectAction = new ReconnectAction(context);
					}Log.e("Log", "超时重连 ");
					reconnectAction.reconnect("dc", 2);
				} else {
					BroadcastUtil.sendBroadcast(context,
							256, 142, destination);
					unRegisterReceiver(context);
				}
			} else {
				BroadcastUtil.sendBroadcast(context, 259, 142,
						destination);
				unRegisterReceiver(context);
			}
		}
	}

	@Override
	public void receive(byte[] receData,int flag,int event) {
		LogUtil.d(TAG, "receive()-接收到广播");
		Log.e("Log", "接收到广播");
		Log.e("flag", String.valueOf(flag));
		Log.e("event", String.valueOf(event));
		// Flag 0xFF carries a device reply. Flag 133 is handled as the reconnect outcome, where
		// event 0 means the resend goes ahead.
		if (flag == 0xFF&&receData != null) {
			String cmdStr = StringUtil.bytesToString(receData, 2, 4);
			
			if ("dc".equals(cmdStr)) {
				removeMsg(cmdStr);
				// Byte 25 holds the result: 0 is logged as success and anything else as failure,
				// but the raw value is broadcast either way.
				int result = receData[25]&0xff;
				if (result == 0) {
					Log.e("log", "action 成功");
				}else
				{
					Log.e("log", "action 失败");
				}
				LogUtil.d(TAG, "receive()-result["+result+"]");
				BroadcastUtil
						.sendBroadcast(context, result, 142, destination);
				Log.e("log", String.valueOf(result));
				unRegisterReceiver(context);
			}
		} else if (flag == 133) {
			LogUtil.i(TAG, "返回重连结果[" + event + "]");
			if (event == 0) {
				// Clearing isReconnect before resending means a second code-24 timeout reports
				// failure instead of reconnecting again.
				isReconnect = false;
				sendMsg(this.cmd, "dc");
				send(this.cmd);
			} else {// 重连失败
				BroadcastUtil.sendBroadcast(context, event, 142, destination);
				unRegisterReceiver(context);
			}
		}
	}
	

	@Override
	public void mFinish() {
		unRegisterReceiver(context);
	}
}
