/*
 * Receives byte packets from an Apache MINA session, filters them, and turns each command into
 * database updates, notifications or local broadcasts for whichever screen is current.
 * messageReceived is the single entry point. It drops UDP packets from other hosts when the host
 * lock is on, lets doFindProcess record gateway discovery replies (qa, qg), drops most commands
 * while the activity flag is 1, and hands the rest to dealReceData. dealReceData selects on the
 * two-character command and either delegates to a do* helper or builds one Intent that carries the
 * raw bytes. The shared state is the singleton's Context, set once by getInstances, and the
 * application object whose activity flag decides which broadcast action and which branches apply.
 */
package cn.by88990.smarthome.v1.mina;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.RemoteViews;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.CallActivity;
import cn.by88990.smarthome.v1.activity.DeviceJoinInActivity;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.app.UserStorage;
import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceJoinInReq;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DeviceJoinInAction;
import cn.by88990.smarthome.v1.core.DeviceOfflineAction;
import cn.by88990.smarthome.v1.core.TableUpdateAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.dao.AlarmDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceJoinInDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.util.AlarmUtil;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Singleton: the private constructor and getInstances keep one shared handler, and every helper
 * uses the context stored on it rather than one passed per packet.
 */
public class MinaClientHandler extends IoHandlerAdapter {
    private String WIDGET_SENSOR_VALUE = "widget_sensor_value";
    /**
     * Context captured by the first getInstances call; it feeds every DAO, system service lookup
     * and LocalBroadcastManager call below.
     */
    private Context context;
    /**
     * Application object read once when the handler is built; its activity flag and current
     * gateway steer both filtering and routing.
     */
    private BoYunApplication boYunApp = BoYunApplication.getInstance();

    private static final String TAG = "MinaClientHandler";
    private static MinaClientHandler minaClientHandler = null;

    /**
     * 单例模式
     */
    private MinaClientHandler() {

    }

    /**
     * Lazily creates the handler. The context passed on the first call is kept and the argument of
     * every later call is ignored, so the stored context lives as long as the handler does.
     */
    public static MinaClientHandler getInstances(Context context) {

        if (minaClientHandler == null) {
            minaClientHandler = new MinaClientHandler();
            minaClientHandler.context = context;
        }
        return minaClientHandler;
    }

    /**
     * Only logs and prints the stack trace; the session is not closed here.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        LogUtil.e(TAG, "exceptionCaught()-捕获到异常，服务端关闭了连接");
        cause.printStackTrace();
    }

    /**
     * Expects message to be a byte[]; any other payload type fails the cast below and the
     * exception leaves this callback.
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // 获取数据包的应用发送者IP地址
        InetSocketAddress isa = (InetSocketAddress) session.getRemoteAddress();
        // The sender address is used both for the UDP host lock below and, inside doFindProcess,
        // as the IP and port stored on the gateway row.
        String ip = isa.getAddress().getHostAddress();
        int port = isa.getPort();
        byte[] inputBuf = (byte[]) message;

        // 十六进制字符串
        String inputByte = "";
        // 十六进制
        for (int i = 0; i < inputBuf.length; i++) {
            // Builds a log-only dump. Each byte is masked to 0..255 and written without padding,
            // so bytes 0x0A and 0xFF give "a,ff,". Without the mask, a negative byte such as -1
            // would print as ffffffff.
            inputByte += Integer.toHexString(inputBuf[i] & 0xff) + ",";
        }

        // Two-character command code read from the packet; both the login filter below and
        // dealReceData select on it.
        final String cmd = StringUtil.bytesToString(inputBuf, 2, 4); // CMD
        LogUtil.i(TAG, "接收到十六进制字符串:" + inputByte + "--命令为：" + cmd + " --数据来自IP:" + ip);

        // When the socket is UDP and the application locks to one host, packets whose source IP
        // differs from MinaService.UDP_HOST are dropped before any parsing.
        if (MinaService.getSocketType() == SocketType.UDP && boYunApp.isLockUdpHost()
                && !ip.equals(MinaService.UDP_HOST)) {
            LogUtil.e(TAG, "其它主机[" + ip + "]发送过来的数据，本主机[" + MinaService.UDP_HOST
                    + "]拒绝接收！");
            return;
        }
        // doFindProcess returns false only for rejected discovery replies or when its parsing
        // throws; every other packet, including all non-UDP traffic, yields true and continues.
        boolean neddProcess = doFindProcess(ip, port, inputBuf);
        if (!neddProcess) {
            return;
        }
        // With activity flag 1 only qa, qg, cl, rt, cd, am and tu go on; for example, a pr report
        // arriving then is dropped here. A null cmd makes the whole condition false, so it is not
        // dropped by this check.
        if (boYunApp.getActivityFlag() == 1 && cmd != null && !cmd.equals("qa") && !cmd.equals("qg") &&
                !cmd.equals("cl") && !cmd.equals("rt") && !cmd.equals("cd") &&
                !cmd.equals("am") && !cmd.equals("tu")) {
            LogUtil.e(TAG, "登录界面，其它命令[" + cmd + "]不处理");
            return;
        }
        LogUtil.d(TAG, "activityFlag=" + boYunApp.getActivityFlag());
        // 分发send数据和接收到的主机数据
        dealReceData(context, inputBuf, BoYunApplication.getInstance()
                .getActivityFlag());

    }

    /**
     * 处理qa和qg
     */
    public boolean doFindProcess(String ip, int port, byte[] inputBuf) {
        // Handles gateway discovery replies, but only while the socket is UDP. A qa reply
        // describes one gateway in full, and a qg reply refreshes the gateway the application
        // already uses. Both upsert a Gateway row through GatewayDao, keyed by gateway id, and
        // broadcast a notice. The return value tells messageReceived whether to go on and dispatch
        // the packet.
        try {
            if (MinaService.getSocketType() == SocketType.UDP) {
                // 处理返回家庭所有的网关的数据
                if (inputBuf[4] == 0x71 && inputBuf[5] == 0x61) {
                    // Bytes 4 and 5 equal to 0x71 0x61 (ASCII "qa") mark this reply. The length
                    // read at offset 2 must exceed 6, otherwise there is no body to parse and the
                    // packet is dropped.
                    int len = StringUtil.byte2Int(inputBuf, 2);
                    if (len <= 6) {
                        LogUtil.w(TAG, "不是主机返回的qa数据");
                        return false;
                    }
                    // Status byte at 6: zero lets parsing run. Any other value skips parsing but
                    // still returns true, so the packet is also dispatched.
                    int status = inputBuf[6]; // 0成功，其它值失败
                    if (status == 0) {
                        // Body layout used below: gateway id from byte 7, MAC from 19, six model
                        // bytes at 31, sixteen name bytes at 37 and a four-byte time at 53..56.
                        // Each field starts where the previous one ends.
                        String gatewayId = StringUtil.bytesToHexString(inputBuf, 7, 12).trim();
                        String mac = StringUtil.bytesToHexString(inputBuf, 19, 12).trim();
                        byte[] modelB = new byte[6];
                        System.arraycopy(inputBuf, 31, modelB, 0, 6);
                        byte[] nameB = new byte[16];
                        System.arraycopy(inputBuf, 37, nameB, 0, 16);

                        String model;
                        String name;
                        try {
                            // GBK is tried first; if decoding throws, both fields are decoded
                            // again with the platform default charset.
                            model = new String(modelB, "GBK").trim();
                            name = new String(nameB, "GBK").trim();
                        } catch (Exception e) {
                            // 如果GBK编码失败，则采用默认的编码
                            model = new String(modelB).trim();
                            name = new String(nameB).trim();
                        }
                        // 组网：如果name值为0xff,则name值为空
                        if ((nameB[0] & 0xFF) == 0xff) {
                            name = "";
                        }

                        // Only models whose first three characters are BYH in any case, or that
                        // equal VIH007 or VIH004 ignoring case, are accepted; "byh01" passes. A
                        // model shorter than three characters makes substring throw, which ends in
                        // the catch below and returns false.
                        if (!model.substring(0, 3).toUpperCase().toUpperCase().equals("BYH")
                                && !model.toUpperCase().equals("VIH007") && !model.toUpperCase().equals("VIH004")) {
                            LogUtil.e(TAG, "其它产品[" + model + "]发送过来的qa指令");
                            return false;
                        }
                        // 处理时间
                        byte[] timeBuf = new byte[4];
                        int index = 0;
                        // Copies bytes 53..56 into a four-byte buffer that StringUtil.byteTolong2
                        // turns into the gateway time.
                        for (int i = 53; i <= 56; i++) {
                            timeBuf[index++] = inputBuf[i];
                        }

                        long time = StringUtil.byteTolong2(timeBuf, 0);

                        GatewayDao gatewayDao = new GatewayDao(context);
                        // Upsert keyed on the gateway id: a stored row is loaded and updated in
                        // place, otherwise a fresh Gateway is filled and inserted.
                        Gateway gateway = gatewayDao.selGatewayByGatewayId(gatewayId);
                        boolean isNull = false; // 判断是否为空
                        if (gateway == null) {
                            isNull = true;
                            gateway = new Gateway();
                        } else {
                            LogUtil.d(TAG, "获取到查询所有主机数据：原来的gateway = " + gateway);
                        }
                        // Every qa reply sets gatewayNo to 1 and replaces the address with the
                        // sender's IP and port, so the last reply seen for an id decides where
                        // that gateway is reached.
                        gateway.setGatewayNo(1);
                        gateway.setUdpGatewayId(gatewayId);
                        gateway.setUdpIp(ip);
                        gateway.setUdpPort(port);
                        gateway.setMyName(name);
                        gateway.setModel(model);
                        gateway.setTime(time);
                        LogUtil.d(TAG, "主机返回的网关：" + gateway);
                        // New gateways get an empty password and query-all flag 1. Stored gateways
                        // get flag 0 and write back the values loaded from the database for every
                        // field not set above.
                        if (isNull) {
                            gateway.setUdpPassword("");
                            // 已加载过所有网关
                            gateway.setQueryAllGatewayFlag(1);
                            gatewayDao.insGateway(gateway);
                        } else {
                            gateway.setQueryAllGatewayFlag(0);
                            gatewayDao.updGateway(gateway);
                        }

                        // Sent for each successful qa reply, whether the row was inserted or
                        // updated.
                        BroadcastUtil.sendBroadcast(context, 0xFF, 0xFF, "1");
                    }
                } else if (inputBuf[4] == 0x71 && inputBuf[5] == 0x67) {
                    // 指定网关mac查询
                    int len = StringUtil.byte2Int(inputBuf, 2);
                    // 0x71 0x67 (ASCII "qg") is accepted only with status byte 0 and a length of
                    // exactly 33; a length of 32, for example, is rejected and the packet dropped.
                    if (inputBuf[6] != 0 || len != 33) {
                        LogUtil.w(TAG, "不是主机返回的qg数据");
                        return false;
                    }
                    // 组网：判断返回的网关ID
                    String gatewayId = boYunApp.getGateway().getUdpGatewayId();
                    LogUtil.d(TAG, "查询指定网关[" + gatewayId + "]返回结果，更新IP和PORT");
                    // With no current gateway id nothing is stored, but the qg broadcast at the
                    // end is still sent.
                    if (gatewayId != null) {
                        GatewayDao gatewayDao = new GatewayDao(context);
                        Gateway gateway = gatewayDao.selGatewayByGatewayId(gatewayId);
                        boolean isNull = false; // 判断是否为空
                        if (gateway == null) {
                            isNull = true;
                            gateway = new Gateway();
                        } else {
                            LogUtil.d(TAG, "获取到查询所有主机数据：原来的gateway = " + gateway);
                        }

                        byte[] modelB = new byte[6];
                        // The qg layout is shorter than qa: six model bytes at 7, sixteen name
                        // bytes at 13 and a four-byte time at 29..32, with no id or MAC in the
                        // body.
                        System.arraycopy(inputBuf, 7, modelB, 0, 6);
                        byte[] nameB = new byte[16];
                        System.arraycopy(inputBuf, 13, nameB, 0, 16);
                        String model;
                        String name;
                        try {
                            model = new String(modelB, "GBK").trim();
                            name = new String(nameB, "GBK").trim();
                        } catch (Exception e) {
                            // 如果GBK编码失败，则采用默认的编码
                            model = new String(modelB).trim();
                            name = new String(nameB).trim();
                        }
                        // 组网：如果name值为0xff,则name值为空
                        if ((nameB[0] & 0xFF) == 0xff) {
                            name = "";
                        }
                        // Same product filter as the qa branch; a rejected model ends the method
                        // with false before anything is written.
                        if (!model.substring(0, 3).toUpperCase().toUpperCase().equals("BYH")
                                && !model.toUpperCase().equals("VIH007") && !model.toUpperCase().equals("VIH004")) {
                            LogUtil.e(TAG, "其它产品发送过来的qa指令");
                            return false;
                        }

                        // 处理时间
                        byte[] timeBuf = new byte[4];
                        int index = 0;
                        // Time is taken from bytes 29..32 and decoded the same way as in the qa
                        // branch.
                        for (int i = 29; i <= 32; i++) {
                            timeBuf[index++] = inputBuf[i];
                        }
                        long time = StringUtil.byteTolong2(timeBuf, 0);

                        // 不在登录界面时保存网关ID和IP
                        if (boYunApp.getActivityFlag() != 1) {
                            UserStorage.saveGatewayId(context, gatewayId);
                            UserStorage.saveUdpIp(context, ip);
                        }
                        gateway.setUdpGatewayId(gatewayId);
                        gateway.setMyName(name);
                        gateway.setModel(model);
                        gateway.setTime(time);
                        gateway.setUdpIp(ip);
                        gateway.setUdpPort(port);
                        LogUtil.d(TAG, "更新后的网关：" + gateway);

                        // Unlike qa, both insert and update set query-all flag 1, and a new row
                        // gets neither a password nor a gatewayNo here.
                        if (isNull) {
                            gateway.setQueryAllGatewayFlag(1);
                            gatewayDao.insGateway(gateway);

                        } else {
                            gateway.setQueryAllGatewayFlag(1);
                            gatewayDao.updGateway(gateway);
                        }
                    }
                    BroadcastUtil.sendBroadcast(context, 0, 0xFF, "qg");
                }
            }
            // Reached by every packet not rejected above, including non-UDP traffic and commands
            // other than qa and qg.
            return true;

        } catch (Exception e) {
            // Any exception, such as an index past the end of a short buffer, is logged and turns
            // into false, so messageReceived drops the packet.
            LogUtil.e(TAG,"exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * 接收到主机数据之后处理，主要是指令分发处理
     *
     * @param context     Context
     * @param receData    byte[]
     * @param activityFlag Activity的标志位
     */
    private void dealReceData(Context context, byte[] receData, int activityFlag) {
        // Dispatches on the command: dj, cd, pr, sa, am and tu are handled by helpers, while the
        // other branches only choose a broadcast action. Whatever intent is still non-null at the
        // end gets flag 255 and the raw bytes, and it is sent once through LocalBroadcastManager.
        Log.e(TAG, "接收到主机的数据");
        Intent intent = null;
        // cmd is read from the buffer again, in the same way messageReceived reads it.
        String cmd = StringUtil.bytesToString(receData, 2, 4); // CMD
        LogUtil.d(TAG, "dealReceData()-CMD=" + cmd);
        // The dj, cd and pr branches leave intent null, so once their helper returns nothing more
        // is broadcast here.
        if ("dj".equals(cmd)) {
            // 设备申请入网
            doDeviceJoinIn(context, receData, activityFlag);
        } else if ("cd".equals(cmd)) {
            // 安防型传感器报警
            doControlDevice(context, receData, activityFlag);
        } else if ("pr".equals(cmd)) {
            // 属性报告
            doPropertyReport(context, receData, activityFlag);
        } else if ("do".equals(cmd)) {
            // 设备掉线命令
            LogUtil.d(TAG, "------------主机返回设备掉线数据------------");
            // 设备掉线命令
            DeviceOfflineAction deviceOfflineAction = new DeviceOfflineAction(context);
            // A non-zero status is only logged; the screen broadcast below is still built.
            int deviceOfflineStatus = deviceOfflineAction.deviceOffline(receData);
            if (deviceOfflineStatus != 0) {
                LogUtil.e(TAG, "设备掉线处理失败");
            }
            // Flag 0xFF gets no broadcast for do. Any other flag gets one on the action
            // Constat.getFlag returns, with event -3 and cmdtype "do", plus the common extras
            // added at the end.
            if (activityFlag != 0xFF) {
                // 不是后台处理，则需要发送广播到当前界面
                intent = new Intent(Constat.getFlag(activityFlag));
                intent.putExtra("event", -3);
                intent.putExtra("cmdtype", "do");
                LogUtil.e(TAG, "发送广播给" + Constat.getFlag(activityFlag));
            }
        } else if ("rt".equals(cmd)) {
            // 读表
            LogUtil.d(TAG, "------------主机返回读表数据------------");
            intent = new Intent(Constat.readtables_action);
        } else if ("tm".equals(cmd)) {
            // 绑定
            LogUtil.d(TAG, "tm结果");
            intent = new Intent("tm");

            // tm defaults to action "tm". Flag 0x90 or 0x74, 0x12, 0x6F and 0x7A each redirect it
            // to a specific action, while 0x9B keeps "tm"; flag 0x12, for example, sends on
            // Constat.devicejoinin_action.
            if (activityFlag == 0x90 || activityFlag == 0x74) {
                LogUtil.d(TAG, "tm结果-绑定红外");
                intent = new Intent(Constat.bind_action);
                // 设备入网
            } else if (activityFlag == 0x12) {
                LogUtil.d(TAG, "tm结果-设备入网");
                intent = new Intent(Constat.devicejoinin_action);
                // 定时
            } else if (activityFlag == 0x6F) {
                LogUtil.d(TAG, "tm结果-定时");
                intent = new Intent(Constat.crontab_action);
                // 取消解除绑定
            } else if (activityFlag == 0x7A) {
                // 接收取消解除绑定
                intent = new Intent(Constat.removebind_action);
            } else if (activityFlag == 0x9B) {
                LogUtil.d(TAG, "tm结果-传感器列表界面");
                intent = new Intent("tm");
            }
        } else if ("dc".equals(cmd)) {
            // 接收解除绑定
            LogUtil.d(TAG, "dc结果");
            // A dc packet whose byte 24 equals 10 is dropped with no broadcast. Otherwise flag
            // 0x90 or 0x7A picks a specific action, and every other flag uses "dc".
            if (receData[24] == 10) {
                return;
            }
            if (activityFlag == 0x90) {
                intent = new Intent(Constat.bind_action);
            } else if (activityFlag == 0x7A) {
                // 接收取消解除绑定
                intent = new Intent(Constat.removebind_action);
            } else {
                intent = new Intent("dc");
            }
        } else if ("hb".equals(cmd)) {
            // Heartbeat replies are broadcast on the long-connection action with the raw bytes
            // attached.
            intent = new Intent(Constat.long_connect_action);
            LogUtil.d(TAG, "将心跳包数据传递给MinaService");
        } else if ("cl".equals(cmd)) {
            LogUtil.d(TAG, "cl结果");
            intent = new Intent("cl");
        } else if ("qg".equals(cmd)) {
            LogUtil.d(TAG, "qg结果" + "activityFlag[" + activityFlag + "]");
            intent = new Intent("qg");
        } else if ("cs".equals(cmd)) {
            intent = new Intent("cs");
            LogUtil.d(TAG, "cs结果");
        } else if ("cp".equals(cmd)) {
            intent = new Intent("cp");
            LogUtil.d(TAG, "mp结果");
        } else if ("zn".equals(cmd)) {
            intent = new Intent("zn");
            LogUtil.d(TAG, "zn结果");
        } else if ("ic".equals(cmd)) {
            LogUtil.d(TAG, "ic结果");
            intent = new Intent("ic");
        } else if ("sa".equals(cmd)) {
            LogUtil.d(TAG, "sa结果");
            // sa and am return right after their helper, which sends its own broadcasts, so the
            // common broadcast below is skipped.
            dosingleSensorArm(context, receData, activityFlag);
            return;
        } else if ("am".equals(cmd)) {
            // 传感器布防撤防报告
            LogUtil.d(TAG, "am结果");
            doSensorArm(context, receData, activityFlag);
            return;
        } else if ("rs".equals(cmd)) {
            LogUtil.d(TAG, "rs结果");
            intent = new Intent("rs");
        } else if ("rd".equals(cmd)) {
            LogUtil.d(TAG, "踢出设备结果");
            intent = new Intent(Constat.devicemanage_action);
        } else if ("tu".equals(cmd)) {
            // 登录界面不处理数据更新
            if (boYunApp.getActivityFlag() != 1) {
                doTableUpdate(receData);
            }
            return;
        } else {

            // 获取当前手机运行的activity名
            String currentActivityFlag = Constat.getFlag(activityFlag);
            intent = new Intent(currentActivityFlag);
            LogUtil.i(TAG, "dealReceData()-将读取到的数据广播给：" + currentActivityFlag);

        }
        // intent is null after dj, cd and pr, and after do with flag 0xFF; every other branch that
        // gets here has set it.
        if (intent != null) {
            intent.putExtra("flag", 255);
            intent.putExtra("receData", receData);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            LogUtil.d(TAG, "发送广播[" + intent.getAction() + "]----------------------");
        }
    }

    /**
     * 处理数据更新请求
     *
     * @param param
     */
    private void doTableUpdate(byte[] param) {

        // Hands the tu packet to TableUpdateAction with 0 as the second argument. It needs the
        // stored context; without one only an error is logged.
        LogUtil.d(TAG, "doTableUpdate()-接收到数据更新请求");
        if (context != null) {
            String className;
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            String[] pStrArr = className.split("\\.");
            // 前台activity
            if (pStrArr != null && "cn".equals(pStrArr[0]) && "by88990".equals(pStrArr[1])
                    && "smarthome".equals(pStrArr[2])) {
                TableUpdateAction tableUpdateAction = new TableUpdateAction(context);
                tableUpdateAction.tableUpdate(param, 0);
            } else {
                TableUpdateAction tableUpdateAction = new TableUpdateAction(context);
                tableUpdateAction.tableUpdate(param, 0);
            }
        } else {
            LogUtil.e(TAG, "dealReceData()-context为空");
        }
    }


    /**
     * 可视对讲呼叫请求
     */
    private void doIntercom(byte[] param) {

        // Handles an intercom call report forwarded by doPropertyReport. It looks up the device by
        // the address at byte 8 and the endpoint at byte 16, then opens CallActivity, tells an
        // open call screen to close, or posts a notification.
        LogUtil.d(TAG, "dealReceData()-接收到可视对讲第二路呼叫请求");
        if (context == null) {
            LogUtil.e(TAG, "dealReceData()-context为空");
            return;
        }
        String destinationAddress = StringUtil.bytesToHexString(param, 8, 8);
        // 对讲室外机有两路，所以设备端点不同
        int destinationEndpoint = param[16] & 0xFF;
        // Address and endpoint together select the device row. Its deviceInfoNo keys the
        // call-screen status map, the notification id and the PendingIntent request code.
        DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
        DeviceInfo deviceInfo = deviceInfoDao.selDeviceByAddressAndEndPoint
                (destinationAddress, destinationEndpoint);
        // 设备编号
        int deviceInfoNo = deviceInfo.getDeviceInfoNo();

        // A null entry in CallActivity.ACTIVITY_STATUS is taken to mean no call screen is open for
        // this device.
        Integer no = CallActivity.ACTIVITY_STATUS.get(deviceInfoNo);
        LogUtil.e(TAG, "dealReceData()-[" + deviceInfoNo + "]no[" + no + "]");

        // Byte 25 drives the choice. Value 0 with no open screen starts CallActivity, value 1
        // sends the close broadcast, and other cases only log.
        int value = param[25];
        // 当前运行的activity名
        String className;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        String[] pStrArr = className.split("\\.");
        // 属于BYHome的activity
        if ((pStrArr != null && "cn".equals(pStrArr[0]) && "by88990".equals(pStrArr[1])
                && "smarthome".equals(pStrArr[2])) || value != 0) {

            // 需要新创建CallActivity
            if (no == null && value == 0) {

                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context. needVibrate is true here and false on the notification path, where the
                // notification itself vibrates.
                Intent intent = new Intent(context, CallActivity.class);
                intent.putExtra("deviceInfoNo", deviceInfoNo);
                intent.putExtra("needVibrate", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LogUtil.e(TAG, "dealReceData()-[" + deviceInfoNo + "]设备的呼叫界面已启动，不用重复启动。");
                if (value == 1) {
                    // CallActivity销毁自己
                    LogUtil.d(TAG, "dealReceData()-通知CallActivity销毁自己");
                    BroadcastUtil.sendBroadcast(context, deviceInfoNo, -3, Constat.call_action);
                }
            }

        } else {
            // Background path: a notification with default sound and vibration and a custom
            // RemoteViews layout showing the caller text and the current time.
            Notification notification = new Notification();
            notification.icon = R.drawable.bylogo;// 设置图标
            notification.tickerText = context.getResources().getText(
                    R.string.guest_to_call);
            // Android reads the vibrate array set next as a start delay followed by alternating on
            // and off times: wait 0, on 400 ms, off 800, on 1200, off 1600, on 2000, off 2400.
            notification.when = System.currentTimeMillis();
            // 添加震动
            notification.vibrate = new long[]{0, 400, 800, 1200, 1600, 2000,
                    2400};
            // 添加声音
            notification.defaults = Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE;

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.call_notification_item);
            // The time shown is formatted with the device's default locale and time zone.
            String createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            remoteViews.setTextViewText(R.id.callNotificationName,
                    context.getResources().getText(R.string.guest_to_call));
            // 填充时间值
            remoteViews.setTextViewText(R.id.callNotificationTime, createtime);

            notification.contentView = remoteViews;

            Intent intent = new Intent(context, CallActivity.class);
            intent.putExtra("deviceInfoNo", deviceInfoNo);
            // 通知栏点击不需要调用MainActivity的震动方法，通知栏已经调用了震动
            intent.putExtra("needVibrate", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code deviceInfoNo with FLAG_UPDATE_CURRENT keeps one PendingIntent per
            // device and refreshes its extras. FLAG_IMMUTABLE keeps the wrapped intent from being
            // altered by whoever fires it.
            PendingIntent pi = PendingIntent.getActivity(context,
                    deviceInfoNo, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = pi;
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the device number, so a second call from the same device
            // replaces the earlier notification instead of adding another.
            manager.notify(deviceInfoNo, notification);
        }
    }

    /**
     * 设备入网
     *
     * @param context     Context
     * @param receData    byte[]
     * @param activityFlag Activity的标志
     */
    private void doDeviceJoinIn(Context context, byte[] receData, int activityFlag) {
        // Join-in requests are ignored entirely while the activity flag is 1.
        if (activityFlag != 1) {
            // 设备入网命令
            try {
                DeviceJoinInReq deviceJoinInReq = new DeviceJoinInReq();
                List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
                DeviceJoinInAction deviceJoinInAction = new DeviceJoinInAction(context);
                // DeviceJoinInAction receives the raw packet plus a fresh request object and
                // device list, and that request is what gets forwarded afterwards. Result 0 or 2
                // may show the join-in screen, 1 forwards the raw bytes to the current screen, and
                // any other value is only logged.
                int deviceJoinInDel = deviceJoinInAction.deviceJoinIn(receData,
                        deviceJoinInReq, deviceInfoList);
                if (deviceJoinInDel == 0 || deviceJoinInDel == 2) {

                    // The screen is reached only while DateUtil.isNetTime() is true; otherwise the
                    // request is logged and dropped.
                    boolean isNetTime = DateUtil.isNetTime();
                    if (isNetTime) {
                        // 获取当前手机运行的activity名
                        String className;
                        ActivityManager activityManager = (ActivityManager)
                                context.getSystemService(Context.ACTIVITY_SERVICE);
                        className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
                        // The top activity's class name is split on dots, and the app counts as
                        // foreground only when the first three parts are cn, by88990 and
                        // smarthome; for example,
                        // cn.by88990.smarthome.v1.activity.DeviceJoinInActivity qualifies.
                        String[] pStrArr = className.split("\\.");
                        // 属于BYHome的activity
                        if (pStrArr != null && "cn".equals(pStrArr[0]) && "by88990".equals(pStrArr[1])
                                && "smarthome".equals(pStrArr[2])) {
                            // Run type 0 starts DeviceJoinInActivity with the request in a Bundle,
                            // unless that activity is already on top, in which case it gets the
                            // request by local broadcast. Any other run type always broadcasts,
                            // and does so from a new thread.
                            if (MinaService.DEVICEJOININACTIVITY_RUN_TYPE == 0) {
                                // 当前activity不是设备入网界面
                                if (!className.equals(DeviceJoinInActivity.class.getName())) {
                                    LogUtil.d(TAG, "dealReceData()-如果设备入网activity还没有启动则先启动并传递数据"
                                            + deviceJoinInReq);
                                    Intent djIntent = new Intent(context,
                                            DeviceJoinInActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("deviceJoinInReq",
                                            deviceJoinInReq);
                                    djIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    djIntent.putExtras(bundle);
                                    context.startActivity(djIntent);
                                    // 当前activity是设备入网界面
                                } else {
                                    LogUtil.d(TAG, "dealReceData()-当前activity是设备入网界面，通过广播发送数据给设备入网界面");
                                    Intent djIntent = new Intent(Constat.devicejoinin_action);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("deviceJoinInReq", deviceJoinInReq);
                                    djIntent.putExtras(bundle);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(djIntent);
                                }
                            } else {
                                new Thread() {

                                    @Override
                                    public void run() {
                                        LogUtil.d(TAG, "dealReceData()-已经启动了设备入网activity");
                                        Intent djIntent = new Intent(Constat.devicejoinin_action);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("deviceJoinInReq", deviceJoinInReq);
                                        djIntent.putExtras(bundle);
                                        LocalBroadcastManager.getInstance(context)
                                                .sendBroadcast(djIntent);
                                    }
                                }.start();

                            }
                        } else {
                            LogUtil.e(TAG, "dealReceData()-BYHome处于后台，不弹出入网界面");
                        }
                    } else {
                        LogUtil.e(TAG, "dealReceData()-设备入网申请不处理：错误码=" + deviceJoinInDel + ",是否处于组网状态："
                                + DateUtil.isNetTime() + ",连接模式：" + MinaService.getSocketType());
                    }

                } else if (deviceJoinInDel == 1) {
                    // Result 1 sends the raw packet to the current screen's action with flag 255,
                    // the same extras dealReceData adds.
                    Intent intent = new Intent(Constat.getFlag(activityFlag));
                    intent.putExtra("flag", 255);
                    intent.putExtra("receData", receData);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    LogUtil.e(TAG, "dealReceData()-设备入网申请不处理：错误码=" + deviceJoinInDel + ",是否处于组网状态："
                            + DateUtil.isNetTime() + ",连接模式：" + MinaService.getSocketType());
                }

            } catch (Exception e) {
                // Any exception from the action or the activity lookup is only printed, and no
                // broadcast follows.
                e.printStackTrace();
            }
        }
    }

    /**
     * 安防型传感器报警
     *
     * @param context     Context
     * @param receData    byte[]
     * @param activityFlag Activity的标志
     */
    private void doControlDevice(Context context, byte[] receData, int activityFlag) {
        // Records an alarm for a security sensor. The device number is read at byte 7 and the
        // device address at byte 9; the address finds the device row. Then an Alarm row is
        // inserted, AlarmUtil raises the alert, and the current screen is told to refresh.
        LogUtil.e(TAG, "cd结果,ias安防型传感器");
        // 设备编号
        int deviceInfoNo = StringUtil.byte2Int2(receData, 7);
        // 设备地址
        String extAddr = StringUtil.bytesToHexString(receData, 9, 8).trim();
        LogUtil.d(TAG, "dealReceData()-deviceInfoNo[" + deviceInfoNo + "]");

        // 安防型设备报警
        DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
        // When several rows share the address, only the first is used. No row, or a device type of
        // 0xFFFF, ends processing with nothing recorded.
        List<DeviceInfo> deviceInfoList = deviceInfoDao.selDeviceByAddress(extAddr);
        DeviceInfo deviceInfo = null;
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        if (deviceInfo == null || deviceInfo.getDeviceType() == 0xFFFF) {
            return;
        }
        AlarmDao alarmDao = new AlarmDao(context);
        Alarm alarm = new Alarm();
        int alarmNo = 0;
        try {
            // The alarm number is the current maximum plus one. If the query throws, setAlarmNo is
            // skipped and alarmNo stays 0.
            alarmNo = alarmDao.selAlarmNoMax();
            alarm.setAlarmNo(alarmNo + 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // deviceInfoNo comes from the packet, not from the row that was looked up.
        alarm.setDeviceInfoNo(deviceInfoNo);
        alarm.setAlarmStatus(1);
        alarm.setZoneStaues(34);
        // 报警时间
        alarm.setTime(System.currentTimeMillis() / 1000 + 2208988800L);
        alarm.setDisarmFlag(0);

        alarm.setBak(0xFF);
        try {
            // An insert failure is only printed; the alert and broadcast below still go out.
            alarmDao.insAlarm(alarm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设备报警信息
        String alarmContent = getAlarmContent(deviceInfo);
        // 调用工具类
        AlarmUtil alarmUtil = new AlarmUtil(alarmContent, context, alarmNo, deviceInfo);
        alarmUtil.alarm();

        // The screen broadcast carries only cmdtype "cd" and event 0x0101, not the raw bytes.
        Intent intent = new Intent(Constat.getFlag(activityFlag));
        intent.putExtra("cmdtype", "cd");
        intent.putExtra("event", 0X0101);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 设备报警信息
     *
     * @param deviceInfo DeviceInfo
     */
    private String getAlarmContent(DeviceInfo deviceInfo) {

        // 报警内容
        String alarmContent = "";

        // Builds the alarm text from the device's own name plus 报警 when a name is set, otherwise
        // from the type label for types 40, 41, 60, 18 and 42. An unnamed type 41 yields
        // 红外人体传感器报警, and an unnamed type outside that set yields just 报警.
        String deviceName = deviceInfo.getDeviceName();

        if (deviceName == null || "".equals(deviceName)) {
            deviceName = "";
        }

        // 设备类型名称
        String deviceTypeName = "";

        int deviceType = deviceInfo.getDeviceType();
        if (deviceType == 40) {
            deviceTypeName = "门窗磁";

        } else if (deviceType == 41) { //红外人体传感器
            deviceTypeName = "红外人体传感器";

        } else if (deviceType == 60) { //紧急按钮
            deviceTypeName = "紧急按钮";
        } else if (deviceType == 18) { //烟雾传感器
            deviceTypeName = "烟雾传感器";
        } else if (deviceType == 42) { //燃气传感器
            deviceTypeName = "燃气传感器";
        }
        if (deviceName == null || "".equals(deviceName)) {
            // 未命名设备
            alarmContent = deviceTypeName + "报警";
        } else {
            alarmContent = deviceName + "报警";
        }

        return alarmContent;
    }


    /**
     * 传感器布防撤防报告
     *
     * @param context     Context
     * @param receData    byte[]
     * @param activityFlag Activity的标志
     */
    private void doSensorArm(Context context, byte[] receData, int activityFlag) {
        LogUtil.e("AM", "----------------AM传感器撤防布防属性报告----------------------------");
        // Group arm reports are ignored while the activity flag is 1.
        if (activityFlag != 1) {
            // Status is at byte 7, gateway id from byte 8 and arm type at byte 20. The report is
            // applied only when its gateway id equals the id of the gateway the application
            // currently uses.
            int status = receData[7] & 0xFF;
            // 组网：判断返回的网关ID
            String gatewayId = StringUtil.bytesToHexString(receData, 8, 12).trim();
            int type = receData[20] & 0xFF;
            // A missing current gateway, or one whose id is null or empty, ends processing before
            // any write.
            if (boYunApp.getGateway() == null) {
                return;
            }
            String currentGatewayId = boYunApp.getGateway().getUdpGatewayId();
            if (currentGatewayId == null || "".equals(currentGatewayId) ||
                    !gatewayId.equals(currentGatewayId)) {
                return;
            }
            // Only status 0 changes anything: every sensor's arm state is set to type, flag 0x9B
            // also gets a sensor-screen refresh, and the raw packet is broadcast as "am". Any
            // other status does nothing.
            if (status == 0) {
                // 修改所有传感器的布防状态
                DeviceJoinInDao deviceJoinInDao = new DeviceJoinInDao(context);
                deviceJoinInDao.updAllArmStatus(type);

                // 传感器列表界面布防撤销广播
                if (activityFlag == 0x9B) {
                    Intent prIntent = new Intent(Constat.sensorActivity);
                    prIntent.putExtra("flag", 0xFF);
                    prIntent.putExtra("event", 0X0101);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(prIntent);

                }
                Intent intent = new Intent("am");
                intent.putExtra("flag", 255);
                intent.putExtra("receData", receData);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                LogUtil.d(TAG, "发送广播[" + intent.getAction() + "]----------------------");

            }
        }
    }

    /**
     * 单个传感器布防撤防报告
     *
     * @param context     Context
     * @param receData    byte[]
     * @param activityFlag Activity的标志
     */
    private void dosingleSensorArm(Context context, byte[] receData, int activityFlag) {
        LogUtil.e("SA", "----------------SA单个传感器撤防布防属性报告----------------------------");
        // Same flow as doSensorArm but for one sensor: MAC from byte 8, arm type from byte 28, no
        // gateway check, and the sensor must already exist in DeviceInfoDao.
        if (activityFlag != 1) {
            int status = receData[7] & 0xFF;
            // mac
            String mac = StringUtil.bytesToHexString(receData, 8, 8).trim();
            int type = receData[28] & 0xFF;
            DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
            List<DeviceInfo> deviceInfolist = deviceInfoDao.selDeviceByAddress(mac);
            if ((deviceInfolist != null && deviceInfolist.size() > 0)) {
                if (status == 0) {
                    // 修改此传感器的布防状态
                    DeviceJoinInDao deviceJoinInDao = new DeviceJoinInDao(context);
                    // Status 0 updates only the rows with this address, then sends the same
                    // refresh and a raw "sa" broadcast.
                    deviceJoinInDao.updArmStatusByAddress(type, mac);

                    // 传感器列表界面布防撤销广播
                    if (activityFlag == 0x9B) {
                        Intent prIntent = new Intent(Constat.sensorActivity);
                        prIntent.putExtra("flag", 0xFF);
                        prIntent.putExtra("event", 0X0101);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(prIntent);

                    }

                    Intent intent = new Intent("sa");
                    intent.putExtra("flag", 255);
                    intent.putExtra("receData", receData);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    LogUtil.d(TAG, "发送广播[" + intent.getAction() + "]----------------------");
                }
            }
        }
    }

    /**
     * 属性报告
     *
     * @param context     Context
     * @param receData    byte[]
     * @param activityFlag Activity的标志
     */
    private void doPropertyReport(Context context, byte[] receData, int activityFlag) {
        // The default target is the current screen's action; a -5 result from dealZCL redirects it
        // to the action for flag 0x02.
        String currentActivityFlag = Constat.getFlag(activityFlag);

        Log.e(TAG, "doPropertyReport---->" + "currentActivityFlag" + currentActivityFlag);
        LogUtil.e("PR", "----------------PR属性报告----------------------------");
        LogUtil.d(TAG, "dealReceData()-保存设备属性！");
        // ZCLAction handles the report and fills property. Index 1 picks the branch below; index 0
        // and index 2 travel as extras in some branches.
        ZCLAction zclAction = new ZCLAction(context);
        long[] property = new long[6];
        int result = zclAction.dealZCL(receData, property);
        // Result -99 stops all further handling, so no screen hears about this report.
        if (result == -99) {
            LogUtil.d(TAG, "RGB灯正在移动，不需要处理属性报告");
            return;
        }
        if (result == -5) {
            LogUtil.d(TAG, "接收到电表的属性报告。只传送数据给MainActivity");
            currentActivityFlag = Constat.getFlag(0x02);
        }

        // Branches are tried in order on property[1]. 0x05 goes to doIntercom and sends nothing to
        // a screen directly.
        if (property != null && property[1] == 0x05) {
            LogUtil.d(TAG, "dealReceData()-接收到可视对讲第二路呼叫请求");
            doIntercom(receData);
        } else if (property != null && property[1] == 0x04) {
            // 门锁属性报告
            if (activityFlag != 0x78) {
                LogUtil.d(TAG, "dealReceData()-门锁属性报告");
                Intent intent2 = new Intent(Constat.call_action);
                intent2.putExtra("flag", -3);
                intent2.putExtra("event", property[0]);
                intent2.putExtra("status", property[2]);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);

            }

        } else if (property != null &&
                (property[1] == 0x06 || property[1] == 0x07
                        || property[1] == 0x08 || property[1] == 0X0A
                        || property[1] == 0X0B
                        || property[1] == 0X0C)) {
            // For these property types, only flags 0x9C and 0x9D get a refresh; under any other
            // flag nothing is sent.
            if (activityFlag == 0x9C) {
                Intent intent2 = new Intent(currentActivityFlag);
                intent2.putExtra("event", 0X0101);
                // 传感器状态
                intent2.putExtra("cmdtype", "refreshsensorvalue");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
            } else if (activityFlag == 0x9D) {
                // 环境检测属性报告
                Intent intent2 = new Intent(Constat.environmentActivity);
                intent2.putExtra("event", 0X0101);
                intent2.putExtra("flag", 0xFF);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);

            }
        } else if (property != null && property[1] == 0x0F) {
            // 当前activity的属性报告
            Intent prIntent = new Intent(currentActivityFlag);
            // 0x0F reports put 0x0101 in the flag extra, unlike the other branches, and attach the
            // whole property array.
            prIntent.putExtra("flag", 0X0101);
            prIntent.putExtra("param", property);
            LocalBroadcastManager.getInstance(context).sendBroadcast(prIntent);
        } else if (property != null && property[1] == 0x10) {
            // 传感器列表界面广播
            if (activityFlag == 0x9B) {
                Intent prIntent = new Intent(Constat.sensorActivity);
                prIntent.putExtra("event", 0X0101);
                prIntent.putExtra("param", property);
                prIntent.putExtra("flag", 0xFF);
                LocalBroadcastManager.getInstance(context).sendBroadcast(prIntent);

            }
        } else if (property != null && property[1] == 0x0D) {
            // 健康中心
            if (activityFlag == 0x9F) {
                // 健康中心属性报告
                Intent prIntent = new Intent(Constat.healthFragment);
                // 0x0D and 0x0E differ only in healthType 1 versus 2, and both reach the health
                // fragment only under flag 0x9F.
                prIntent.putExtra("event", 0X0101);
                prIntent.putExtra("refreshtype", "value");
                prIntent.putExtra("healthType", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(prIntent);

            }
        } else if (property != null && property[1] == 0x0E) {
            // 健康中心
            if (activityFlag == 0x9F) {
                // 健康中心属性报告
                Intent prIntent = new Intent(Constat.healthFragment);
                prIntent.putExtra("event", 0X0101);
                prIntent.putExtra("refreshtype", "value");
                prIntent.putExtra("healthType", 2);
                LocalBroadcastManager.getInstance(context).sendBroadcast(prIntent);

            }
        } else if (property != null && activityFlag == 0x93 &&
                (property[1] == 0x00 || property[1] == 0x01 || property[1] == 0x02)) {
            // Types 0x00 to 0x02 depend on the flag: 0x93 goes to the energy-saving screen with
            // the property array, 0x9C gets a refreshsave event, and any other flag falls through
            // to the last branch. For example, type 0x01 under flag 0x02 ends up there.
            Log.e(TAG, "节能---->" + "currentActivityFlag" + currentActivityFlag);
            LogUtil.d(TAG, "dealReceData()-处于节能提醒界面");
            Intent toEnergySaveIntent = new Intent(Constat.energySavingActivity);
            toEnergySaveIntent.putExtra("flag", 255);
            toEnergySaveIntent.putExtra("event", 0X0101);
            toEnergySaveIntent.putExtra("param", property);
            BroadcastUtil.sendBroadcast(context, toEnergySaveIntent);

        } else if (property != null && activityFlag == 0x9C && (property[1] == 0x00 || property[1] == 0x01 || property[1] == 0x02)) {
            Intent intent2 = new Intent(currentActivityFlag);
            intent2.putExtra("event", 0X0101);
            intent2.putExtra("cmdtype", "refreshsave");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
        } else if (property != null && (property[1] == 0x11 || property[1] == 0x12)) {
            // 0x11 and 0x12 refresh the sensor screen only under flag 0x9B.
            if (activityFlag == 0x9B) {
                Intent intent2 = new Intent(Constat.sensorActivity);
                intent2.putExtra("event", 0X0101);
                intent2.putExtra("flag", 0xFF);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);

            }
        } else {
            // Any remaining type, including one whose target was redirected by result -5, is sent
            // to the current target with flag 0xFF, event 0x0101 and the property array.
            Log.e(TAG, "do----->" + "currentActivityFlag" + currentActivityFlag);
            LogUtil.d(TAG, "dealReceData() - 设备编号" + property[0]);


            Intent prIntent = new Intent(currentActivityFlag);
            prIntent.putExtra("flag", 0xFF);
            prIntent.putExtra("event", 0X0101);
            prIntent.putExtra("param", property);
            BroadcastUtil.sendBroadcast(context, prIntent);

        }

    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        LogUtil.d(TAG, "客户端连接上服务器");
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        // Only delegates to the adapter; this handler keeps no per-session state that would need
        // clearing.
        super.sessionClosed(session);
    }

    public interface OnReceiveListener {
        public void onReceive(byte[] param, String update, int threadPid);
    }

}
