/*
 * Reconnects to the gateway, running the steps as a chain of broadcasts. reconnect registers this
 * action for Constat.reconnect_action and checks the network. On wifi it starts a host query over
 * UDP, and for a status above 1 it logs in directly over TCP. receive then takes the query result
 * (flag 134) and the login result (flag 135). Each final outcome is sent to destination as a
 * broadcast carrying 133, and the receiver is unregistered after it.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;

/**
 * 重连流程： 1）进行wifi和3g网络检测 2）如果网络不可用，则发送异常广播 3）如果是wifi网络，则进行最优ip查询和登录 4）如果是3g网络，则进行权限登录
 * 5）重连成功则发送重连成功广播，失败则发送异常广播
 * 
 */
public class ReconnectAction extends BaseAction {

	private static final String TAG = "ReconnectAction";
	private LoginAction loginAction;
	private QueryAssignHostAction queryAssignHostAction;
	private Context context;
	/**
	 * Kept from reconnect so receive can address its final broadcast.
	 */
	private String destination;

	public ReconnectAction(Context context) {
		this.context = context;
		loginAction = new LoginAction(context);
		queryAssignHostAction = new QueryAssignHostAction(context);
	}

	public void reconnect(String destination, int connectType) {
		this.destination = destination;
		LogUtil.d(TAG,
				"reconnect()-destination[" + destination + "],connectType["
						+ connectType + "]");
		// Unregistering first clears any receiver left by an earlier attempt before a new one is
		// registered.
		unRegisterReceiver(context);// 先反注册所有的广播
		Gateway gateway = BoYunApplication.getInstance().getGateway();
		if (gateway == null) {
			LogUtil.e(TAG, "reconnect()-重连失败，获取不到网关对象");
			// 发送异常广播
			BroadcastUtil.sendBroadcast(context, 1,
					133, destination);
			unRegisterReceiver(context);
		} else {
			registerReceiver(context, Constat.reconnect_action); // 注册自己的监听事件
			int netStatus = NetUtil.checkNet(context);// 检测网络
			// Status -1 reports 261 and ends the attempt. Status 0 or below -1 starts nothing and
			// leaves the receiver registered.
			if (netStatus == -1) {
				// 网络错误
				BroadcastUtil.sendBroadcast(context,
						261,
						133, destination);
				unRegisterReceiver(context);
				LogUtil.e(TAG, "reconnect()-网络错误");
			} else if (netStatus == 1) {
				// wifi网络
				// 重连时进行最优ip查询和登录
				MinaService.setSocketType(SocketType.UDP, context);
				queryAssignHostAction.queryAssignHost(Constat.reconnect_action);
			} else if (netStatus > 1) {
				// 3g网络
				// 重连时进行权限登录
				MinaService.setSocketType(SocketType.TCP, context);
				loginAction.login(gateway.getUdpGatewayId(),
						gateway.getUdpPassword(), Constat.reconnect_action);
			}
		}
	}

	@Override
	public void handleMsg(byte[] cmd, int what) {
	}

	@Override
	public void receive(final byte[] buf, int flag, int event) {
		LogUtil.i(TAG, "receive()-接收到广播flag[" + flag + "],event[" + event + "]");
		// Flag 134 is the host-query reply. On event 0 the login runs over the socket type already
		// set; otherwise it switches to TCP first. The gateway is read again, and if it is null, 1
		// is reported.
		if (flag == 134) {
			if (event == 0) {
				// 本地查询成功时
				LogUtil.d(TAG, "receive()-本地查询到主机，登录之");
				Gateway gateway = BoYunApplication.getInstance().getGateway();
				if (gateway == null) {
					BroadcastUtil.sendBroadcast(context,
							1,
							133, destination);
					unRegisterReceiver(context);
				} else {
					loginAction.login(gateway.getUdpGatewayId(),
							gateway.getUdpPassword(),
							Constat.reconnect_action);
				}
			} else {
				Gateway gateway = BoYunApplication.getInstance().getGateway();
				if (gateway == null) {
					BroadcastUtil.sendBroadcast(context,
							1,
							133, destination);
					unRegisterReceiver(context);
				} else {
					MinaService.setSocketType(SocketType.TCP, context);
					loginAction.login(gateway.getUdpGatewayId(),
							gateway.getUdpPassword(),
							Constat.reconnect_action);
				}
			}
		} else if (flag == 135) {
			// Flag 135 is the login reply. Each branch forwards the event unchanged to destination
			// and unregisters, which ends the attempt.
			if (event == 256) {
				BroadcastUtil.sendBroadcast(context, 256,
						133, destination);
				unRegisterReceiver(context);
			} else if (event == 0) {
				LogUtil.i(TAG, "receive()-登录成功");
				BroadcastUtil.sendBroadcast(context, 0,
						133, destination);
				unRegisterReceiver(context);
			} else {
				BroadcastUtil.sendBroadcast(context, event,
						133, destination);
				unRegisterReceiver(context);
			}
		}
	}

	@Override
	public void mFinish() {
		// 保证所有的广播接收器都反注册了
		unRegisterReceiver(context);
	}

}
