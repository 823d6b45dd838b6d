/*
 * Handles the one-tap on/off button for a device. It reads the device number, an online flag and
 * the device type from the clicked view's content description, records the click through
 * ClickTimesDao, builds a ZCL command with ZCLAction and sends it through DcAction while a
 * progress dialog shows. One instance is shared per context and dialog pair.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.dao.ClickTimesDao;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 设备一键开关监听器
 */
public class QuickClicklistener implements View.OnClickListener {
    private static QuickClicklistener instance = null;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 指令动作
     */
    private ZCLAction zclAction;
    /**
     * DC指令动作
     */
    private DcAction dcAction;
    /**
     * 一键开关提示框
     */
    private Dialog progDialog;

    private ClickTimesDao clicktimesdao;

    /**
     * 使用单例要调用该方法获取实例
     *
     * @param progDialog 进度框
     * @return 返回单例对象
     */
    public static QuickClicklistener getInstance(Context context, Dialog progDialog) {
        // A new instance is made whenever the context or dialog passed in differs from the one
        // currently held.
        if (instance == null || instance.context != context || instance.progDialog != progDialog) {
            // The comparison is by object identity. Each rebuild also creates new ZCLAction,
            // DcAction and ClickTimesDao objects.
            instance = new QuickClicklistener(context,progDialog);
        }
        return instance;
    }

    /**
     * 构造函数
     *
     * @param progDialog 进度框
     */
    private QuickClicklistener(Context context,Dialog progDialog) {
        this.context=context;
        zclAction = new ZCLAction(context);
        dcAction = new DcAction(context);
        this.progDialog = progDialog;
        clicktimesdao = new ClickTimesDao(context);
    }

    /** 一键开关点击事件 */
    @Override
    public void onClick(View v) {
        if (NetUtil.checkNet(context) == -1) {
            ToastUtil.show(context, R.string.network_error, 1);
            return;
        }
        int deviceInfoNo = 0;
        int deviceInfoType = 0;
        int offline = 0;
        // The description must hold three comma-separated integers; for example "12,1,3" gives
        // device 12, flag 1 and type 3. A null description, fewer parts or a non-number all land
        // in the catch and show the fail toast.
        String flag = (String) v.getContentDescription();
        try {
            deviceInfoNo = Integer.parseInt(flag.split(",")[0]);
            offline = Integer.parseInt(flag.split(",")[1]);
            deviceInfoType = Integer.parseInt(flag.split(",")[2]);
        } catch (Exception e) {
            ToastUtil.show(context, R.string.fail, 1);
            return;
        }
        // A flag of 0 stops here with the offline toast, before anything is recorded or sent.
        if (offline == 0) {
            ToastUtil.show(context, R.string.device_offLine_error, 1);
            return;
        }
        clicktimesdao.insertOrUpdate(deviceInfoNo, deviceInfoType);
        // 总字节数据
        IoBuffer value = IoBuffer.allocate(17);
        // Auto-expand lets getZCL write past the first 17 bytes.
        value.setAutoExpand(true);
        // 生成zcl数据
        int state = zclAction.getZCL("010012", 0, 0, deviceInfoNo, value);
        // Only state 0 sends the command; any other value shows the system error toast, after the
        // click has already been recorded.
        if (state == 0) {
            // Failures while vibrating or showing the dialog are swallowed, so the command is
            // still sent.
            try {
                // 设置震动器
                VibratorUtil.setVirbrator(context);
                //展示进度框
                MyDialog.show(context, progDialog);
            } catch (Exception e) {
            }
            // The length is read from position before flip, because flip resets position to 0 and
            // sets the limit to the written length. The get then copies exactly the bytes getZCL
            // wrote.
            byte[] btyCmd = new byte[value.position()];
            value.flip();
            value.get(btyCmd);
            //发送DC指令开关设备
            dcAction.zclControl(btyCmd, Constat.getFlag(164), true);
        } else {
            ToastUtil.show(context, R.string.system_error, 1);
        }
    }
}
