/*
 * Changes the gateway's remote password. modifyPassword sends a "cp" command from a worker thread,
 * receive handles the gateway's "cp" reply, and handleMsg resends or times out while the request
 * is pending. The new password and destination wait in fields between the send and the reply. On
 * success the password is written to the in-memory gateway, the database and the application's
 * shared gateway before a broadcast goes to destination. The reply, the timeout and mFinish each
 * unregister the "cp" receiver.
 */
package cn.by88990.smarthome.v1.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

/**
 * 修改密码
 */
public class ModifyPasswordAction extends BaseAction {
    private Context context;
    private Handler mHandler;
    private String TAG = "ModifyPasswordAction";
    private String password;
    private Dialog progDialog;
    private String destination;
    /**
     * Static, so one value is shared by all instances; the worker thread reads it when it builds
     * the command.
     */
    private static int type;

    public ModifyPasswordAction(Context context) {
        this.context = context;
        this.mHandler = getHandler();
        progDialog = MyDialog.getMyDialog(context);
    }

    @Override
    public void handleMsg(byte[] cmd, int what) {
        // Code 30 resends the same command while a "cp" request is still pending; code 31 is the
        // timeout, which closes the dialog, shows a time-out message and stops listening for
        // replies.
        if (what == 30 && hasWhat("cp")) {
            send(cmd);
        } else if (what == 31) {//cp超时
            LogUtil.e(TAG, "handleMsg()-cp超时");
            MyDialog.dismiss(progDialog);
            ToastUtil.show(context, mHandler, R.string.timeOut_error, 1);
            unRegisterReceiver(context);
        }
    }

    @Override
    public void receive(byte[] buf, int flag, int event) {
        LogUtil.d(TAG, "receive()-接收到广播");

        if (buf != null) {
            String cmd = StringUtil.bytesToString(buf, 2, 4);
            // Only a "cp" reply that is still pending is handled; removeMsg clears the pending
            // entry that hasWhat just found.
            if ("cp".equals(cmd) && hasWhat(cmd)) {
                removeMsg(cmd);
                MyDialog.dismiss(progDialog, mHandler);
                // Byte 7 is the status; any nonzero value is reported to the user as a wrong old
                // password.
                int result = buf[7] & 0xff;
                if (result == 0) {
                    Gateway gateway = BoYunApplication.getInstance().getGateway();
                    LogUtil.d(TAG, "receive()-修改远程密码gateway="+gateway);
                    if(gateway != null) {
                        gateway.setUdpPassword(password);
                        new GatewayDao(context).updGatewayPwd(password,gateway.getUdpGatewayId());
                        LogUtil.e(TAG,"修改远程密码后的网关："+new GatewayDao(context).selLastLoginUser());
                        BoYunApplication.getInstance().setGateway(gateway);
                        ToastUtil.show(context,mHandler, R.string.success,1);
                        // The broadcast to the destination given in modifyPassword goes out only
                        // after the database and the application gateway hold the new password.
                        BroadcastUtil.sendBroadcast(context,-3,destination);
                    }else{
                        ToastUtil.show(context,mHandler, R.string.system_error,1);
                    }
                } else {
                    ToastUtil.show(context, mHandler, "旧密码错误", 1);
                }
                unRegisterReceiver(context);
            }
        }
    }

    public void modifyPassword(final String oldPwd, final String newPwd, int type, String destination) {
        MyDialog.show(context, progDialog);

        this.password = newPwd;
        ModifyPasswordAction.type = type;
        this.destination = destination;

        VibratorUtil.setVirbrator(context);//设置震动
        // An unchanged password is rejected locally: a toast shows, and no receiver is registered
        // and no command is sent.
        if(oldPwd != null && oldPwd.equals(newPwd)){
            ToastUtil.show(context,R.string.mp_same_pwd,1);
            MyDialog.dismiss(progDialog);
        }else{
            // 注册广播接收器
            registerReceiver(context, "cp");

            new Thread() {
                @Override
                public void run() {
                    byte[] mpCmd = CmdManage.getModifyPasswordCmd(oldPwd, newPwd, ModifyPasswordAction.type);
                    // 发送命令
                    sendMsg(mpCmd, "cp");
                    send(mpCmd);
                }
            }.start();

        }

    }

    @Override
    public void mFinish() {
        unRegisterReceiver(context);
    }
}
