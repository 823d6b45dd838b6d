/*
 * Synchronises the gateway clock with the phone and reports the outcome through a progress dialog
 * and toasts. syncClock either sends a clock command ("cs") at once or first sends a
 * table-management request ("tm") carrying the phone's time zone. receive handles the replies, and
 * a successful "tm" reply triggers the "cs" send. handleMsg answers the handler's resend and
 * timeout messages for both steps, while BoYunApplication's doing-clock-sync flag marks the "tm"
 * phase. checkTime compares gateway and phone time without any network traffic.
 */
package cn.by88990.smarthome.v1.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.sharedpreference.TimeZone;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;

import java.io.UnsupportedEncodingException;

/**
 * 同步时钟
 */
public class SyncClockAction extends BaseAction
{
    private String TAG = "SyncClockAction";
    private TextView content_tv;
    private Dialog progDialog;
    private PopupWindow popupWindow;
    private boolean isShowDetail = true;
    private Activity context;
    private Handler mHandler;

    /**
     * Only the value 1 picks the direct "cs" path in syncClock; any other value goes through "tm"
     * first.
     */
    private int syncType;

    public SyncClockAction(Activity context)
    {
        this.context = context;
        progDialog = MyDialog.getMyDialog(context);
        mHandler = getHandler();
    }

    @Override
    public void handleMsg(byte[] cmd, int what)
    {
        // Messages 17 and 21 resend the "cs" and "tm" command while hasWhat still finds its key.
        // Messages 18 and 22 are their timeouts, which unregister the receiver and show failure on
        // the handler thread.
        if (what == 17)
        {
            if (hasWhat("cs"))
            {
                send(cmd);
            }
        }
        else if (what == 18)
        {
            // 同步时间超时
            unRegisterReceiver(context);
            mHandler.post(new Runnable() {
                
                @Override
                public void run()
                {
                    MyDialog.dismiss(progDialog);
                    ToastUtil.show(context, R.string.clock_synchronization_fail,
                            Toast.LENGTH_LONG);
                }
            });
        }
        else if (what == 21)
        {
            if (hasWhat("tm"))
            {
                send(cmd);
            }
        }
        else if (what == 22)
        {
            unRegisterReceiver(context);
            // Only the "tm" timeout clears the sync flag; the flag is set only on the "tm" path of
            // syncClock.
            BoYunApplication.getInstance().setDoingClockSync(false);
            mHandler.post(new Runnable() {
                
                @Override
                public void run()
                {
                    MyDialog.dismiss(progDialog);
                    ToastUtil.show(context, R.string.clock_synchronization_fail,
                            Toast.LENGTH_LONG);
                }
            });
            
        }
    }

    @Override
    public void receive(byte[] buf, int flag, int event)
    {
        LogUtil.d(TAG,"receive()-接收到广播");
        // A reply is handled only when flag is 255 and hasWhat still finds the matching key;
        // removeMsg then drops that key.
        if (flag == 255 && buf != null)
        {
            String cmd = StringUtil.bytesToString(buf, 2, 4);
            LogUtil.d(TAG,"receive()-cmd["+cmd+"]");
            if ("cs".equals(cmd) && hasWhat(cmd))
            {
                removeMsg(cmd);
                MyDialog.dismiss(progDialog);
                // The "cs" result sits at byte 6, one byte earlier than the "tm" result at byte 7.
                final int result = (int) (buf[6]) & 0xff;
                LogUtil.d(TAG,"receive()-返回cs结果result["+result+"]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        MyDialog.dismiss(progDialog);
                        if (result == 0)
                        {
                            ToastUtil.show(context,
                                    R.string.clock_synchronization_success,
                                    Toast.LENGTH_LONG);
                            // The popup is closed only on success; after a failure it stays open.
                            PopupWindowUtil.disPopup(popupWindow);
                        }
                        else
                        {
                            ToastUtil.show(context,
                                    R.string.clock_synchronization_fail,
                                    Toast.LENGTH_LONG);
                        }
                    }
                });
                unRegisterReceiver(context);
            }
            else if ("tm".equals(cmd) && hasWhat(cmd))
            {
                removeMsg(cmd);
                BoYunApplication.getInstance().setDoingClockSync(false);
                int result = (int) (buf[7]) & 0xff;
                if (result == 0)
                {
                        // A successful "tm" reply chains straight into the "cs" step. The receiver
                        // registered in syncClock stays in place to catch its reply, and the
                        // phone's time zone is saved under the gateway id.
                        byte[] csCmd = CmdManage
                                .getClockSynchronizationCmd((int) (System
                                        .currentTimeMillis() / 1000L + 2208988800L));
                        sendMsg(csCmd, "cs");
                        send(csCmd);
                        
                    Gateway unit = BoYunApplication.getInstance()
                            .getGateway();
                    if (unit != null && unit.getUdpGatewayId() != null)
                    {
                        TimeZone.saveTimeZone(context,
                                unit.getUdpGatewayId(),
                                DateUtil.getTimeZone());
                    }
                }
                else
                {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            MyDialog.dismiss(progDialog);
                            ToastUtil.show(context,
                                    R.string.clock_synchronization_fail,
                                    Toast.LENGTH_LONG);
                        }
                    });
                    unRegisterReceiver(context);
                }
            }
        }
    }

    /**
     * 同步时钟
     * 
     * @param version
     *            网关版本
     */
    public void syncClock(int version)
    {
        LogUtil.d(TAG,"syncClock()-version["+version+"]");
        // Gateways at version 4 or lower get the command with no reply tracking: no receiver,
        // dialog or timeout, and the popup closes at once.
        if (version <= 4)// 之前版本
        {
             // The time is counted in seconds from the NTP epoch, which lies 2208988800 seconds
             // before the Unix epoch.
             byte[] sendBuff = CmdManage.getClockSynchronizationCmd((int) (System
                     .currentTimeMillis() / 1000L + 2208988800L));
             MinaService.send(sendBuff);
            dismissPopup();
        }
        else
        // 新版
        {
            // 注册广播
            registerReceiver(context, "cs");
            // 显示“处理中”对话框
            MyDialog.show(context, progDialog);
            byte[] sendBuff = null;
            if (syncType == 1)
            {
                sendBuff = CmdManage
                        .getClockSynchronizationCmd((int) (System
                                .currentTimeMillis() / 1000L + 2208988800L));
                sendMsg(sendBuff, "cs");
            }
            else
            {
                // The flag is set before the request is built. The null-buffer branch below, the
                // "tm" reply, the "tm" timeout and mFinish clear it.
                BoYunApplication.getInstance().setDoingClockSync(true);
                try
                {
                    Gateway unit = BoYunApplication.getInstance()
                            .getGateway();
                    // When the current gateway has no user name, the last logged-in record is used
                    // instead, but only if it has a user name and the same UDP gateway id.
                    String validateName = unit.getUserName();
                    if (null == validateName || validateName.length() <= 0)
                    {
                        GatewayDao unitDBHelp = new GatewayDao(context);
                        Gateway loginUnit = unitDBHelp.selLastLoginUser();
                        if (loginUnit != null
                                && loginUnit.getUserName() != null
                                && loginUnit.getUserName().length() > 0
                                && unit.getUdpGatewayId().equals(
                                        loginUnit.getUdpGatewayId()))
                        {
                            unit = loginUnit;
                        }
                    }
                    // The phone's current time zone and the stored time zone setting for this
                    // gateway both go into the table-management request.
                    unit.setTimeZone(DateUtil.getTimeZone());
                    unit.setTimeZoneSet(TimeZone.getTimeZoneSet(
                            context, unit.getUdpGatewayId()));
                    sendBuff = new TableManagementReq()
                            .getTableManagementReq(1,
                                    unit,
                                    Constat.getTableName(16));
                    sendMsg(sendBuff, "tm");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }

            // sendBuff stays null only when building the "tm" request threw
            // UnsupportedEncodingException. In that case the dialog closes and failure is shown
            // without sending anything.
            if (sendBuff != null)
            {
                send(sendBuff);
            }
            else
            {
                MyDialog.dismiss(progDialog);
                ToastUtil.show(context, R.string.clock_synchronization_fail,
                        Toast.LENGTH_LONG);
                BoYunApplication.getInstance().setDoingClockSync(false);
            }
        }
    }

    public void dismissPopup()
    {
        PopupWindowUtil.disPopup(popupWindow);
    }

    /**
     * 销毁
     */
    @Override
    public void mFinish()
    {
        unRegisterReceiver(context);
        BoYunApplication.getInstance().setDoingClockSync(false);
    }

    /**
     * Returns 0 when the times agree or no gateway is known, and 2 when the model number is 4 or
     * more and the saved time zone differs from the phone's. Otherwise it returns 1 when the
     * clocks differ by more than 300 seconds. Example: a gateway 1000 s behind gives a difference
     * of 1000, so 1.
     */
    private int checkTime()
    {
        int code = 0;
        Gateway unit = BoYunApplication.getInstance().getGateway();
        if (unit == null || unit.getUdpGatewayId() == null)
        {
            return code;
        }

        long initialTime = unit.getTime();
        long endTime = System.currentTimeMillis() / 1000 + 2208988800L;
        int timeZone = TimeZone.getTimeZone(context, unit.getUdpGatewayId());
        int phoneTimeZone = DateUtil.getTimeZone();
        // The model number is the part of the model string after its first three characters; a
        // non-numeric remainder throws NumberFormatException.
        int model = Integer.valueOf(unit.getModel().substring(3));
        LogUtil.d(TAG, "checkTime()-model[" + model + "],serverTimeZone[" + timeZone
                + "],phoneTimeZone[" + phoneTimeZone + "],currentTime[" + endTime
                + "],serverTime[" + initialTime + "]");
        if (model >= 4 && timeZone != phoneTimeZone)
        {
            // 时区不一样
            code = 2;
        }
        else if (endTime - initialTime > 300 || endTime - initialTime < -300)
        {
            // 时间差大5分钟
            code = 1;
        }
        return code;
    }

}
