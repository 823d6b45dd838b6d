/*
 * Sends a sensor-alarm ("sa") command for one device and reports 0 or 1 with flag 131 to the
 * destination broadcast. securityCtrl re-registers the receiver, builds the command with
 * CmdManage, clears any earlier queued "sa" message, then sends and queues it. handleMsg resends
 * on what 32 while pending and reports 256 on what 33 timeout. receive reports only an "sa" reply
 * whose device address matches deviceAddress.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.os.Handler;

import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

public class AlarmSecurityAction extends BaseAction{
	private static final String TAG="AlarmSecurityAction";
	private Context context;
	private String destination;
	private Handler mHandler;
	private String deviceAddress;
	
	public AlarmSecurityAction(Context context){
		this.context=context;
		mHandler=getHandler();
	}
	
	public void securityCtrl(String destination,String deviceAddress, final int sensorAlarmAction){
		this.destination=destination;
		this.deviceAddress=deviceAddress;
		LogUtil.d(TAG, "securityCtrl()");
		new Thread(){
			@Override
			public void run() {
				try {
					
					unRegisterReceiver(context);
					registerReceiver(context, "sa");
					
					byte[]sa=null;				
					sa=CmdManage.getSensorAlarmCmd(sensorAlarmAction,deviceAddress);
	
					// Clearing first stops a timer left from an earlier request from firing
					// against this one.
					removeMsg("sa");
					send(sa);
					sendMsg(sa,"sa");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
	@Override
	public void handleMsg(byte[] cmd, int what) {
		if(what==32){
			if(hasWhat("sa")){
				send(cmd);							
			}else{
				LogUtil.w(TAG,"handleMsg()-过了sa超时时间");				
			}
		}else if(what==33){
			LogUtil.e(TAG,"handleMsg()-sa超时");
			BroadcastUtil.sendBroadcast(context, 256, 131, destination);
			unRegisterReceiver(context);
		}
	}
	@Override
	public void receive(byte[] buf, int flag, int event) {
		LogUtil.d(TAG, "onreceive()-接收到广播");
		if(buf!=null){
			String cmd=StringUtil.bytesToString(buf, 2, 4);
			if("sa".equals(cmd)){
			    LogUtil.d(TAG, "onreceive()-接收到sa结果");
				// Pending messages are cleared for any "sa" reply, before the address is compared.
				removeMsg( cmd);
				int result=buf[7]&0xff;
				// Bytes 8–15 are rendered as hex and compared as a string, so deviceAddress must
				// use the same hex format.
				String mac=StringUtil.bytesToHexString(buf, 8,8).trim();
				if(mac.equals(deviceAddress)){
					// Any non-zero status is reported as 1.
					if(result==0){
						BroadcastUtil.sendBroadcast(context, 0, 131, destination);
						unRegisterReceiver(context);
					}else
					{
						BroadcastUtil.sendBroadcast(context, 1, 131, destination);
						unRegisterReceiver(context);
					}
				}
			}
		}
		
	}
	@Override
	public void mFinish() {
	    removeAllMsg();
		unRegisterReceiver(context);
	}

}
