/*
 * Arms or disarms security ("am") through the gateway and reports the status. securityControl
 * re-registers the receiver and, on a worker thread, builds the command, queues it on the handler
 * and sends it. handleMsg resends on what 36 while "am" is pending. On what 37 it either asks
 * ReconnectAction to reconnect (when isReconnect) or broadcasts event 256 with flag 149. receive
 * turns an "am" reply with flag 255 into a local broadcast of the status byte, and handles a
 * reconnect result with flag 133 by resending or reporting failure.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

public class AlarmAction extends BaseAction {
	private static final String TAG="AlarmAction";
	private Context context;
	/**
	 * Kept so that the same command can be resent after a successful reconnect.
	 */
	private byte[]cmd;
	/**
	 * Allows one reconnect on timeout; it is cleared after a reconnect succeeds, so the next
	 * timeout reports failure instead.
	 */
	private boolean isReconnect;
	private String destination;
	private ReconnectAction reconnectAction;
	
	public AlarmAction(Context context){
		this.context=context;
		reconnectAction=new ReconnectAction(context);
	}
	/**
	 * 布防撤防控制
	 */
	public void securityControl(final int safeFlag,String destination,boolean isReconnect){
		this.destination=destination;
		this.isReconnect=isReconnect;
		new Thread(){
			@Override
			public void run() {
				unRegisterReceiver(context);
				registerReceiver(context, "am");
              cmd=CmdManage.getAlarmCtrlCmd(safeFlag);
				sendMsg(cmd,"am");
				send(cmd);
			}
		}.start();
	}
	
	@Override
	public void handleMsg(byte[] cmd, int what) {
		if(what==36&&hasWhat("am")){
			   send(cmd);
		}else if(what==37){	
			if(isReconnect){
				reconnectAction.reconnect("am", 2);
			}else{			
				BroadcastUtil.sendBroadcast(context, 256, 149, destination);
				unRegisterReceiver(context);
			}		
		}
	}
	@Override
	public void receive(byte[] buf, int flag, int event) {
		LogUtil.d(TAG, "receive()-接收到广播");
		LogUtil.d(TAG, "receive()-接收到广播-->flag"+String.valueOf(flag));
		LogUtil.d(TAG, "receive()-接收到广播-->event"+String.valueOf(event));
		if(buf!=null)
		{
			LogUtil.d(TAG, "receive()-接收到广播-->buf"+StringUtil.bytesToString(buf, 2, 4));
		}else{
			LogUtil.d(TAG, "receive()-接收到广播-->buf为null");
		
		}
		// Only gateway replies (flag 255 with data) are parsed here; the checks just above only
		// log diagnostics.
		if(flag==255&&buf!=null){
			String cmd=StringUtil.bytesToString(buf, 2, 4);
			LogUtil.d(TAG, "receive()-接收到广播-->运行到这一步骤1");
			if("am".equals(cmd)){
				LogUtil.d(TAG, "Cmd.AM.equals(cmd)为true");
			}
			if(hasWhat(cmd)){
				LogUtil.d(TAG, "hasWhat(cmd)为true");
			}else{
				LogUtil.d(TAG, "hasWhat(cmd)为false");
			}
			
			if("am".equals(cmd)){
				LogUtil.d(TAG, "receive()-接收到广播-->运行到这一步骤2");
				removeMsg(cmd);
				int result=buf[7]&0xff;
				if(result==0){
					LogUtil.d(TAG, "receive()-处理成功");
				}else{
					LogUtil.d(TAG, "receive()-处理失败");
				}
				LogUtil.d(TAG, "receive()-result["+result+"]");
				// The status goes to Constat.intelligentizeControl through LocalBroadcastManager,
				// not to destination.
				Intent myintent=new Intent(Constat.intelligentizeControl);
				myintent.putExtra("flag", 149);
				myintent.putExtra("event", result);
				LocalBroadcastManager.getInstance(context).sendBroadcast(myintent);
				unRegisterReceiver(context);
			}			
		}else if(flag==133){
			LogUtil.i(TAG,"返回重连结果["+event+"]");
			// Event 0 means the reconnect succeeded, so the stored command is queued and sent
			// again.
			if(event==0){
               isReconnect=false;
               sendMsg(cmd, "am");
				send(cmd);
			}else{
				BroadcastUtil.sendBroadcast(context, event, 149, destination);
				unRegisterReceiver(context);				
			}					
		}
	}
	@Override
	public void mFinish() {
		unRegisterReceiver(context);
	}

}
