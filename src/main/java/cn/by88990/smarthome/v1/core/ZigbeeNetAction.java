/*
 * Sends a Zigbee network-join command tagged "zn" through the BaseAction send path and reports the
 * gateway's answer to the destination screen by broadcast with code 0x97. zigbeeNet stores
 * destination and isReconnect, then builds and sends the command on a new thread. The BaseAction
 * callbacks handleMsg and receive then use the shared cmd, destination and isReconnect fields:
 * they resend, reconnect, or report a result and unregister the receiver.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.req.ZigbeeNetReq;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class ZigbeeNetAction extends BaseAction {
	private static final String TAG = "DcAction";
	private Context context;
	private ReconnectAction reconnectAction;
	private boolean isReconnect;
	private byte[] cmd;
	private String destination;// 发给哪个界面广播

	public ZigbeeNetAction(Context context) {
		super();
		this.context = context;
		this.reconnectAction = new ReconnectAction(context);
	}

	/**
	 * <p>
	 * Discription:[入网]
	 * </p>
	 */
	public void zigbeeNet(final int duration,final String destination,
			final boolean isReconnect) {
		this.destination = destination;
		this.isReconnect = isReconnect;
		new Thread() {
			public void run() {
				// Re-registering under "zn" keeps the receiver from being registered twice when a
				// join is retried.
				unRegisterReceiver(context);
				registerReceiver(context, "zn");
				VibratorUtil.setVirbrator(context);
				// Initial capacity is 19 bytes; auto-expand lets the buffer grow if the request is
				// longer.
				int cmdLen = 2 + 16 + 1;
				IoBuffer znCmdOut = IoBuffer.allocate(cmdLen);
				znCmdOut.setAutoExpand(true);
				getZNCmd(2, duration, znCmdOut);
				// Position equals the bytes written, so cmd is sized exactly; flip then lets get
				// copy them from the start.
				cmd = new byte[znCmdOut.position()];
				znCmdOut.flip();
				znCmdOut.get(cmd);
				sendMsg(cmd, "zn");
				send(cmd);
			}
		}.start();
	}

	@Override
	public void handleMsg(byte[] cmd, int what) {
		// Code 0x28 resends only while "zn" is still pending. Code 0x29 either reconnects or
		// reports 256 to the destination.
		if (what == 0x28 && hasWhat("zn")) {
			send(cmd);
		} else if (what == 0x29) {
			if (isReconnect) {
				reconnectAction.reconnect("zn",2);
			} else {
				BroadcastUtil.sendBroadcast(context,
						256, 0x97, destination);
				unRegisterReceiver(context);
			}
		}
	}

	@Override
	public void receive(byte[] receData, int recCmd, int recEvent) {
		LogUtil.d(TAG, "receive()-接收到广播");
		if (recCmd == 0xFF && receData != null) {
			// Bytes 2 to 5 carry the tag string, which must equal "zn" and still be pending before
			// the reply is accepted.
			String what = StringUtil.bytesToString(receData, 2, 4);
			if ("zn".equals(what) && hasWhat(what)) {
				removeMsg(what);
				int result = dealZNCmd(receData);
				LogUtil.d(TAG, "receive()-result[" + result + "]");
				BroadcastUtil.sendBroadcast(context, result, 0x97, destination);
				unRegisterReceiver(context);
			}
		} else if (recCmd == 0x85) {
			LogUtil.i(TAG, "返回重连结果[" + recEvent+"]");
			if (recEvent == 0) {
				// Clearing isReconnect means a later 0x29 reports failure instead of reconnecting
				// again, so only one reconnect is tried.
				isReconnect = false;
				sendMsg(cmd, "zn");
				send(cmd);
			} else {
				// A nonzero reconnect result is passed to the destination as the join result.
				BroadcastUtil.sendBroadcast(context, recEvent, 0x97, destination);
				unRegisterReceiver(context);
			}
		}
	}

	@Override
	public void mFinish() {
		unRegisterReceiver(context);
	}

	/**
	 * <p>
	 * Discription:[处理远程入网信息]
	 * </p>
	 */
	public int dealZNCmd(byte[] znCmd) {
		Log.d(TAG, "start dealZNCmd");
		// Byte 7 holds the gateway result that is returned; bytes 8 and 17 are only logged.
		int gwResult = 0xFF & znCmd[7];
		int addressType = 0xFF & znCmd[8];
		int duration = 0xFF & znCmd[17];
		Log.d(TAG, "入网参数[" + duration + "], 地址类型[" + addressType + "]");
		return gwResult;
	}

	/**
	 * <p>
	 * Discription:[将远程入网指令转换成字节数组]
	 * </p>
	 * 
	 * @param addressType
	 *            地址类型
	 * @param znCmd
	 */
	public int getZNCmd(int addressType, int duration, IoBuffer znCmd) {
		Log.d(TAG, "start getZNCmd");
		int result = 0;
		// Only address type 2 builds a request: broadcast address of all F, callback id 0 and
		// tcSignificance 1. Any other type writes nothing and returns 0x21.
		if (addressType == 2) {
			String deviceAddress = "FFFFFFFFFFFFFFFF";
			int tcSignificance = 1;
			ZigbeeNetReq reqData = new ZigbeeNetReq();
			reqData.setCallbackId(0);
			reqData.setAddressType(addressType);
			reqData.setDeviceAddress(deviceAddress);
			reqData.setDuration(duration);
			reqData.setTcSignificance(tcSignificance);
			znCmd.put(reqData.getReq());
		} else {
			Log.e(TAG, "addressType 地址类型错误");
			result = 0x21;
		}
		return result;
	}
}
