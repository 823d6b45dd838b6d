/*
 * Handles the gateway's reply to a change of internet access type and builds the matching request.
 * getMTCmd writes a request holding netType into the caller's IoBuffer. modifyNetWork reads the
 * reply; when byte 7 is zero it stores the type from byte 8 through GatewayDao and returns 0.
 * Otherwise it returns the gateway's status, or 255 if the update throws an IOException.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.req.ModifyNetWorkReq;

import java.io.IOException;

import org.apache.mina.core.buffer.IoBuffer;

public class ModifyNetWorkAction {
    private String TAG = "ModifyNetWorkAction";
    private Context context;

    public ModifyNetWorkAction(Context context) {
        this.context = context;
    }

    /**
     * 修改互联网接入方式
     *
     * @param inputBuf
     *            需要转换参数
     * */
    public int modifyNetWork(byte[] inputBuf) {
        Log.d(TAG, "start modifyNetWork");
        int result = 255;
        try {
            result = inputBuf[7] & 0xFF;
            if (result != 0) {
                Log.e(TAG, "网关返回处理失败");
            } else {
                // The type is read as an unsigned byte, so it ranges from 0 to 255.
                int netType = inputBuf[8] & 0xff;
                GatewayDao gatewayDao = new GatewayDao(context);
                gatewayDao.updNetWork(netType);
                result = 0;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            result = 255;
        }
        return result;
    }

    /**
     * 获取命令
     *
     * @param netType
     *            接入类型
     * @param mtCmdOut
     *            用于返回命令
     */
    public int getMTCmd(int netType, IoBuffer mtCmdOut) {
        Log.d(TAG, "start getMTCmd");
        ModifyNetWorkReq modifyNetWorkReq = new ModifyNetWorkReq();
        modifyNetWorkReq.setCallbackId(0);
        modifyNetWorkReq.setNetType(netType);
        mtCmdOut.put(modifyNetWorkReq.getReq());
        // Always returns 0; the request bytes go in at the buffer's current position.
        return 0;
    }

}
