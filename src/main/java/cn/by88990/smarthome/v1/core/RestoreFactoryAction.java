/*
 * Runs a factory-restore exchange. reset() stores the destination and the reconnect choice, then
 * on a new thread re-registers the receiver for "rs", builds the request through ResetAction,
 * saves its bytes in cmd and sends them. handleMsg resends while "rs" is pending on what 38. On
 * what 39 it reconnects or, when reconnecting is off, broadcasts 256 and stops listening. receive
 * reports the status byte of an "rs" reply, or after a flag-133 event resends the saved request
 * when the reconnect succeeded. Each path that ends the exchange broadcasts to destination with
 * 150 and unregisters the receiver.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * <p>Description	:恢复出厂设置</p>
 */
public class RestoreFactoryAction extends BaseAction {

	private Context context;
	private static final String TAG = "RestoreFactoryAction";

	/** 发送的命令 */
	private byte[] cmd;

	/** 广播目标地址 */
	private String destination;
	
	/** 是否重连 */
	private boolean isReconnect;

	/** 重连动作 */
	private ReconnectAction reconnectAction;

	public RestoreFactoryAction(Context context) {
		this.context = context;
		this.reconnectAction = new ReconnectAction(context);
	}

	/**
	 * 恢复出厂设置
	 * @param restoreFlag 恢复出厂设置标志 
	 * @param destination 广播目标地址
	 * @param isReconnect 在断开时是否重连
	 */
	public void reset(int restoreFlag, String destination, boolean isReconnect) {
		this.destination = destination;
		this.isReconnect = isReconnect;
		new Thread() {
			public void run() {
				unRegisterReceiver(context);
				registerReceiver(context, "rs");
				// 构造重置的请求
				IoBuffer rsCmdOut = IoBuffer.allocate(9);
				rsCmdOut.setAutoExpand(true);
				new ResetAction().getRSCmd(restoreFlag, rsCmdOut);
				// position() after the put is the request length; flip sets the limit there and
				// rewinds to 0, so get copies exactly those bytes.
				byte[] out = new byte[rsCmdOut.position()];
				rsCmdOut.flip();
				rsCmdOut.get(out);
				cmd = out;
				sendMsg(out, "rs");
				send(out);
			};
		}.start();
	}
	
	/* (non-Javadoc)
	 * @see cn.by88990.smarthome.v1.core.BaseAction#handleMsg(byte[], int)
	 */
	@Override
	public void handleMsg(byte[] cmd, int what) {
		if(what == 38 && hasWhat("rs")){
			send(cmd);
		}else if(what == 39){
			// receive clears isReconnect after one successful reconnect, so a later what-39 event
			// broadcasts 256 instead of reconnecting again.
			if(this.isReconnect){
				this.reconnectAction.reconnect("rs", 2);
			}else{
				BroadcastUtil.sendBroadcast(context, 256, 150,
						destination);
				unRegisterReceiver(context);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see cn.by88990.smarthome.v1.core.BaseAction#receive(byte[], int, int)
	 */
	@Override
	public void receive(byte[] buf, int flag, int event) {
		LogUtil.d(TAG, "receive()-接收到广播"
				+ "flag[" + flag
				+ "],buf[" + buf
				+ "]");
		if(flag == 255 && buf != null){
			String cmd = StringUtil.bytesToString(buf, 2, 4);
			LogUtil.d(TAG, "receive()-接收到广播-是否在caoshi超时时间内["
					+ hasWhat(cmd)
					+ "]");
			// removeMsg clears the "rs" entry that hasWhat checks in handleMsg, so a later what-38
			// event no longer resends.
			if("rs".equals(cmd)){
				removeMsg(cmd);
				// 获取是否成功
				int result = buf[7] & 0xff;
				LogUtil.d(TAG, "receive()-result["
						+ result
						+ "]");
				BroadcastUtil.sendBroadcast(context, result, 150,
						destination);
				unRegisterReceiver(context);
			}
		}else if(flag == 133){// 如果是断开连接
			LogUtil.i(TAG, "返回重连结果["
					+ event
					+ "]");
			if(event == 0){// 重连成功
				isReconnect = false;
				// cmd here is the field saved by reset(); the local cmd string in the flag-255
				// branch does not reach this branch.
				sendMsg(cmd, "dc");
				send(cmd);
			}else{// 重连失败
				BroadcastUtil.sendBroadcast(context, event, 150, destination);
				unRegisterReceiver(context);
			}
			
		}
	}

	/* (non-Javadoc)
	 * @see cn.by88990.smarthome.v1.core.BaseAction#mFinish()
	 */
	@Override
	public void mFinish() {
		unRegisterReceiver(context);
	}
	
	
}
