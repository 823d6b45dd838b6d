/*
 * Queries a gateway by sending a "qg" command and reports the outcome as a broadcast with event
 * 134 to a destination. One overload uses the application's current gateway and the other a given
 * gateway id; each registers the receiver and sends from a worker thread. handleMsg resends while
 * the query is pending or reports a timeout, and receive forwards the result byte from the reply.
 * The destination field is set by each call and read when the reply or timeout arrives.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

public class QueryAssignHostAction extends BaseAction {
    private String TAG = "QueryAssignHostAction";
    private Context context;
    private String destination;

    public QueryAssignHostAction(Context context) {
        this.context = context;
    }

    /**
     * 查询当前网关
     */
    public int queryAssignHost(String destination) {
        this.destination = destination;
        int ret = 0;
        final Gateway gateway = BoYunApplication.getInstance().getGateway();

        // With no current gateway, -1 is returned and nothing is registered or sent.
        if (gateway == null) {
            ret = -1;
        } else {
            // 注册广播接收器
            registerReceiver(context, "qg");

            new Thread() {
                @Override
                public void run() {
                    // A null or empty gateway id sends nothing, though the receiver was registered
                    // above and 0 is still returned.
                    if (gateway != null && gateway.getUdpGatewayId() != null
                            && !"".equals(gateway.getUdpGatewayId())) {
                        byte[] cmd = CmdManage
                                .getQueryAssignGatewayCmd(gateway.getUdpGatewayId());
                        // 发送命令
                        sendMsg(cmd, "qg");
                        sendBroadcast(cmd);
                    }
                }
            }.start();
        }

        return ret;
    }

    /**
     * 查询指定网关
     */
    public int queryAssignHost(String destination, String gatewayId) {
        this.destination = destination;
        int ret = 0;
        final String gwId = gatewayId;

        // 注册广播接收器
        registerReceiver(context, "qg");

        new Thread() {
            @Override
            public void run() {
                byte[] cmd = CmdManage.getQueryAssignGatewayCmd(gwId);
                // 发送命令
                sendMsg(cmd, "qg");
                sendBroadcast(cmd);
            }
        }.start();

        return ret;
    }

    @Override
    public void handleMsg(byte[] cmd, int what) {
        // Code 3 resends the command on a new thread while "qg" is pending and only logs once it
        // is not; code 4 is the timeout, broadcast as result 256, a value no single reply byte can
        // produce.
        if (what == 3) {
            if (hasWhat("qg")) {
                new Thread() {
                    @Override
                    public void run() {
                        sendBroadcast(cmd);
                    }
                }.start();
            } else {
                LogUtil.w(TAG, "handleMsg()-过了qg超时时间");
            }
        } else if(what==4){
            LogUtil.e(TAG, "handleMsg()-qg超时");
            BroadcastUtil.sendBroadcast(context, 256, 134, destination);
            unRegisterReceiver(context);
        }
    }

    @Override
    public void receive(byte[] buf, int flag, int event) {
        if (buf != null) {
            String cmd = StringUtil.bytesToString(buf, 2, 4);
            if ("qg".equals(cmd)) {
                this.removeMsg(cmd);
                // Unlike the other replies in this package, the status sits at byte 6; any "qg"
                // reply is forwarded, whether or not the query is still pending.
                int result = buf[6] & 0xFF;

                BroadcastUtil.sendBroadcast(context, result, 134, destination);

                unRegisterReceiver(context);
            }
        }
    }

    @Override
    public void mFinish() {
        this.removeAllMsg();
        unRegisterReceiver(context);
    }

}
