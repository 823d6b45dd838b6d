/*
 * Logs the stored gateway back in, choosing the route from the network status. Status 1 switches
 * the socket to UDP and first queries for a host; status above 1 switches to TCP and logs in
 * directly. Replies come back through receive(): flag 134 carries the host-query result, which
 * leads to a login, and flag 135 carries the login result. A 10-second LOGIN_TIMEOUT on myHandler
 * broadcasts flag 163 event 3 unless mFinish removes it first. mFinish also unregisters the
 * receiver and finishes both sub-actions.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.by88990.smarthome.v1.activity.ReLoginPopActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

public class ReLoginAction extends BaseAction {
	private LoginAction loginAction;
	private QueryAssignHostAction queryAssignHostAction;
	private static final String TAG = "ReLoginAction";
	/**
	 * Set on each reLogin call. Only the value 1 shows ReLoginPopActivity and sends the flag 163
	 * event 1 failure broadcast; any other value suppresses both.
	 */
	private int isBackGround;
	private Context context;
	private RefreshDeviceStatusAction refreshDeviceStatusAction;
	/**
	 * Codes for myHandler messages. Only LOGIN_TIMEOUT and LOGIN_SUCCESS_NET lead to any work.
	 */
	private final int LOGIN_FAIL = 0x01;
	private final int LOGIN_SUCCESS = 0x02;
	private final int LOGIN_TIMEOUT = 0x03;
	private final int LOGIN_SUCCESS_NET =0x04;

	public ReLoginAction(Context context) {
		this.context=context;
		loginAction = new LoginAction(context);
		queryAssignHostAction = new QueryAssignHostAction(context);
	}
	public void reLogin ( String destination,int isBackGround ) {
		this.isBackGround=isBackGround;
		LogUtil.d(TAG, "reconnect()-destination[" + destination + "]");
		// Drops the receiver from an earlier call before a new one is registered below.
		unRegisterReceiver(context);
		Gateway gateway = BoYunApplication.getInstance().getGateway();
		// Without a stored gateway nothing is registered, sent or timed, and no broadcast goes
		// out.
		if(gateway!=null){
			registerReceiver(context,Constat.reLogin_action);
			int netStatus = NetUtil.checkNet(context);
			// Status -1 is only logged. Status 0 and values below -1 match no branch. In all these
			// cases no request or timeout is started, though the receiver stays registered.
			if (netStatus == -1) {
				LogUtil.e(TAG, "reconnect()-网络错误");
			} else if(netStatus == 1){
				if(isBackGround==1){
					Intent intentloading = new Intent(context, ReLoginPopActivity.class);
					// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when
					// starting an activity from a context that is not an activity.
					intentloading.setFlags(0x10000000);
					context.startActivity(intentloading);
				}
				MinaService.setSocketType(SocketType.UDP, context);
				// The answer arrives in receive() as flag 134.
				queryAssignHostAction.queryAssignHost(Constat.reLogin_action);
				// If mFinish has not run within 10 s, myHandler broadcasts flag 163 event 3 and
				// finishes.
				myHandler.sendEmptyMessageDelayed(LOGIN_TIMEOUT, 10000L);
			}else if (netStatus > 1){
				if(isBackGround==1){
					Intent intentloading = new Intent(context, ReLoginPopActivity.class);
					intentloading.setFlags(0x10000000);
					context.startActivity(intentloading);
				}
				MinaService.setSocketType(SocketType.TCP, context);
				// The answer arrives in receive() as flag 135.
				loginAction.login(gateway.getUdpGatewayId(), gateway
						.getUdpPassword(), Constat.reLogin_action);
				myHandler.sendEmptyMessageDelayed(LOGIN_TIMEOUT, 10000L);
			}
		}
	}

	@Override
	public void handleMsg(byte[] cmd, int what) {

	}

	@Override
	public void receive(byte[] buf, int flag, int event) {
		LogUtil.i(TAG, "receive()-接收到广播flag[" + flag + "]" + ",event[" + event
				+ "]");
		switch (flag) {
		case 134:
			switch (event) {
			// Event 0 means the local query found the host, so the login goes out with the UDP
			// socket type set in reLogin.
			case 0:
				LogUtil.d(TAG, "receive()-本地查询到主机，登录之");
				Gateway gateway = BoYunApplication.getInstance().getGateway();
				if(gateway!=null){
					loginAction.login(gateway.getUdpGatewayId(), gateway
							.getUdpPassword(), Constat.reLogin_action);
				}else{
					// If the gateway was cleared meanwhile, only background mode reports and
					// finishes. Otherwise the pending timeout still fires later.
					if (isBackGround==1) {
						Intent intent = new Intent(Constat.reLoginAction);
						intent.putExtra("flag", 163);
						intent.putExtra("event", 1);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						mFinish();
					}
				}
				break;
			// Any event other than 0 is treated as a query timeout: the socket switches to TCP and
			// the login is retried.
			default:
				// 本地查询超时
				LogUtil.w(TAG, "receive()-查询主机超时");
				LogUtil.d(TAG, "receive()-切换到外网");
				gateway = BoYunApplication.getInstance().getGateway();
				if(gateway!=null){
					MinaService.setSocketType(SocketType.TCP, context);
					loginAction.login(gateway.getUdpGatewayId(), gateway
							.getUdpPassword(), Constat.reLogin_action);
				}else{
					if (isBackGround==1) {
						Intent intent = new Intent(Constat.reLoginAction);
						intent.putExtra("flag", 163);
						intent.putExtra("event", 1);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						ToastUtil.show(context, "读表成功", 0);
						mFinish();
					}
				}
				
				break;
			}
			break;
		case 135:
			switch (event) {
			case 0:
				Log.e("ReconnectAction", "登录成功");
				// mFinish removes only LOGIN_TIMEOUT, so this queued message survives it and the
				// device-status refresh still runs.
				myHandler.sendEmptyMessage(LOGIN_SUCCESS_NET);
				mFinish();
				break;
			// Event 256 and every other failure event take the same path, and they act only in
			// background mode.
			case 256:
				if (isBackGround==1) {
					Intent intent = new Intent(Constat.reLoginAction);
					intent.putExtra("flag", 163);
					intent.putExtra("event", 1);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					mFinish();
				}
				break;
			default:
				if (isBackGround==1) {
					Intent intent = new Intent(Constat.reLoginAction);
					intent.putExtra("flag", 163);
					intent.putExtra("event", 1);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					mFinish();
				}
				break;
			}
			break;
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs ReLoginAction.
	 */
	final Handler myHandler = new Handler(){  
		public void handleMessage(android.os.Message msg) {   
			if (myHandler!=null) {
				switch (msg.what) {
				case LOGIN_SUCCESS:
					break;
				case LOGIN_TIMEOUT:	
					Intent intent = new Intent(Constat.reLoginAction);
					intent.putExtra("flag", 163);
					intent.putExtra("event", 3);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					mFinish();
					break;
				case LOGIN_FAIL:
					break;
				case LOGIN_SUCCESS_NET:
					refreshDeviceStatusAction= new RefreshDeviceStatusAction(context);
					refreshDeviceStatusAction.refreshDeviceStatus();
					break;
				default:
					break;
				}
			}    
		}   
	};

	@Override
	public void mFinish() {
		// 结束后不再发送超时广播
		myHandler.removeMessages(LOGIN_TIMEOUT);
		// Unregistering here stops any later flag 134 or 135 broadcast from starting another
		// login.
		unRegisterReceiver(context);
		if (loginAction!=null) {
			loginAction.mFinish();
		}
		if (queryAssignHostAction!=null) {
			queryAssignHostAction.mFinish();
		}
	}

}
