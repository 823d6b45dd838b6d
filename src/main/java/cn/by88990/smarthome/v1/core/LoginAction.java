/*
 * Logs in to a gateway by sending a "cl" command and broadcasting the result to destination. login
 * checks its arguments and picks the gateway-id command or the TCP command, depending on the id
 * format. It then starts a thread that registers for "cl", sends and calls sendMsg. receive
 * handles the matching reply: on status 0 it sets the application's current gateway, and it always
 * broadcasts the status. handleMsg resends on what 5 while the reply is pending and reports 256 on
 * what 6. gatewayId, pwd and destination are kept in fields for these callbacks.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

public class LoginAction extends BaseAction {
	private static final String TAG = "LoginAction";
	private String gatewayId;
	private String pwd;
	private Context context;
	private String destination;
	
	public LoginAction(Context context) {
		this.context = context;
	}
	
	/**
	 * 登陆
	 * @param gatewayId
	 * @param pwd
	 * @param destination
	 * @return -1-参数为空或生成指令失败，0-发送成功
	 */
	public int login(String gatewayId,String pwd,String destination){
		this.destination = destination;
		this.gatewayId = gatewayId;
		this.pwd = pwd;
		LogUtil.d(TAG, "login()-gateway="+gatewayId+",destination="+destination);
		int result = 0;
		// A null or empty id or password returns -1, and nothing is sent.
		if(gatewayId==null||"".equals(gatewayId)||pwd==null||"".equals(pwd)){
			result = -1;
		}else{
			byte[] clCmd = null;
			if(StringUtil.isGatewayIDFormat(gatewayId)){
				clCmd = CmdManage.getLoginCmd(gatewayId, pwd);
			}else{
				clCmd = CmdManage.getTcpLoginCmd(gatewayId, pwd);
			}
			if(clCmd==null){
				result = -1;
			}else{
				// 0 is returned as soon as the thread starts. The login outcome comes only through
				// the broadcast later.
				login(clCmd);
			}
		}
		return result;
	}
	
	@Override
	public void handleMsg(final byte[] cmd, int what) {
		if(what==5){
			if(hasWhat("cl")){//仍在等待cl返回
				// The resend runs on its own thread rather than inside the handler callback.
				new Thread(){
					@Override
					public void run() {
						send(cmd);
					}
				}.start();
			}else{//已经过了cl的超时时间了
				LogUtil.w(TAG, "handleMsg()-\u8fc7\u4e86cl\u8d85\u65f6\u65f6\u95f4");
			}
		}else if(what==6){
			LogUtil.e(TAG, "handleMsg()-cl\u8d85\u65f6");
			// On timeout, status 256 is reported to destination and listening stops.
			BroadcastUtil.sendBroadcast(context, 256, 135, destination);
			unRegisterReceiver(context);
		}
	}

	@Override
	public void receive(byte[] my_buf, int length, int state) {
		if(my_buf!=null){
			String broCom = StringUtil.bytesToString(my_buf, 2,4);//获取指令
			if("cl".equals(broCom)&&hasWhat(broCom)){//是否为cl返回
				removeMsg(broCom);
				int stutes = (my_buf[6]&0xFF);
				String gatewayID = "";
				// Because length > 7 already implies length != 7, this holds for any reply longer
				// than 7 bytes, whatever the socket type. The gateway id is read as hex from byte
				// 13 only when the buffer is longer than 13 bytes; otherwise gatewayID stays
				// empty.
				if((my_buf.length!=7||MinaService.getSocketType()!=SocketType.TCP)&&my_buf.length>7){
					// 原操作名称  6字节
					new String(my_buf, 7, 6);
					if(my_buf.length>13){
						gatewayID = StringUtil.bytesToHexString(my_buf,13,12);// 网关ID  12字节
					}
				}
				if(stutes==0){
					Gateway nowGateway;
					// The field gatewayId is what the user entered. If it has gateway-id format,
					// it becomes the UDP gateway id. Otherwise it is stored as the user name, and
					// the id taken from the reply (gatewayID) is used as the gateway id.
					if(StringUtil.isGatewayIDFormat(gatewayId)){//是网关id格式的话
						nowGateway = new GatewayDao(context).selGatewayByGatewayId(gatewayId);
						if(nowGateway==null){
							nowGateway = new Gateway();
						}
						nowGateway.setUdpGatewayId(gatewayId);
					}else{//非网关格式
						nowGateway = new GatewayDao(context).selGatewayByGatewayId(gatewayID);
						if(nowGateway==null){
							nowGateway = new Gateway();
						}
						nowGateway.setUdpGatewayId(gatewayID);
						nowGateway.setUserName(gatewayId);
					}
					nowGateway.setUdpPassword(pwd);
					// A stored gateway is reused when one is found, so its other fields are kept.
					BoYunApplication.getInstance().setGateway(nowGateway);
				}
				// The status is broadcast on both success and failure. The receiver is then
				// dropped, so later "cl" replies are ignored.
				BroadcastUtil.sendBroadcast(context, stutes, 135, destination);
				unRegisterReceiver(context);
		}
		}
	}

	private void login(final byte[] clCmd){
		new Thread(){
			@Override
			public void run() {
				// The receiver is registered before sending, so a quick reply is not missed.
				registerReceiver(context,"cl");
				send(clCmd);
				sendMsg(clCmd, "cl");
			}
		}.start();
	}
	@Override
	public void mFinish() {
		// Pending messages are removed too, so no resend or timeout fires after finishing.
		removeAllMsg();
		unRegisterReceiver(context);
	}
	
}
