/*
 * Tracks an "sa" request to the gateway through the handler obtained from BaseAction. handleMsg
 * resends the command while the "sa" key is still pending, and receive clears the pending key when
 * an "sa" or "tm" reply arrives. The reply's command code is read from offset 2 and its result
 * from the byte at offset 7.
 */
package cn.by88990.smarthome.v1.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;

import cn.by88990.smarthome.v1.dao.LinkageDao;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.Msg;
import cn.by88990.smarthome.v1.util.StringUtil;

public class SensorAlarmAction extends BaseAction
{
    private static String TAG = "SensorAlarmAction";
    private Context context;
    private int deviceInfoNo;
    private int type;
    private LinkageDao linkageDao;
    private String des;
    private Handler mHandler;
    private BroadcastReceiver receiver;

    public SensorAlarmAction(Context context)
    {
        this.context = context;
        mHandler = getHandler();
        receiver = getReceiver();
        linkageDao = new LinkageDao(context);
    }

    @Override
    public void handleMsg(byte[] cmd, int what)
    {
        // Message 32 means resend; once the "sa" key has expired, the command is only logged, not
        // sent.
        if (what == 32)
        {
            if (Msg.hasWhat(mHandler, "sa"))
            {
                send(cmd);
            }
            else
            {
                LogUtil.w(TAG, "handleMsg()-过了sa超时时间");
            }

        }

    }

    @Override
    public void receive(byte[] buf, int flag, int event)
    {
        String cmd = StringUtil.bytesToString(buf, 2, 4);
        if ("sa".equals(cmd) && Msg.hasWhat(mHandler, cmd))
        {
            // Removing the key first stops any further resends for this request.
            Msg.remove(mHandler, cmd);
            int result = (int) (buf[7]) & 0xff;
            if (result == 0)
            {
                int type = (int) (buf[8]) & 0xff;
                int value = StringUtil.byte2Int2(buf, 9);
            }
        }
        else if ("tm".equals(cmd) && Msg.hasWhat(mHandler, cmd))
        {
            Msg.remove(mHandler, cmd);
        }
    }

    @Override
    public void mFinish() {}

}
