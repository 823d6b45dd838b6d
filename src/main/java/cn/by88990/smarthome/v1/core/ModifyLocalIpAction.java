/*
 * Turns a gateway's reply to a LAN address change into stored settings, and builds the request
 * that asks for that change. getMICmd writes a request carrying the new IP, gateway and mask into
 * the caller's IoBuffer. modifyLocalIp reads the gateway's reply and, on success, saves the three
 * addresses the reply carries through GatewayDao. It returns 0 on success, the gateway's nonzero
 * status on failure, or 255 when the database update throws.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.req.ModifyLocalIpReq;

import java.io.IOException;

import org.apache.mina.core.buffer.IoBuffer;

public class ModifyLocalIpAction {
    private String TAG = "ModifyLocalIpAction";
    private Context context;

    public ModifyLocalIpAction(Context context) {
        this.context = context;
    }

    /**
     * 修改局域网(IP)
     *
     * @param inputBuf
     *            需要转换参数
     * */
    public int modifyLocalIp(byte[] inputBuf) {
        Log.d(TAG, "start modifyLocalIp");
        // 255 is the fallback result, kept when the DAO update throws an IOException.
        int result = 255;
        try {
            // Byte 7 of the reply is the gateway's status code; zero means the change was
            // accepted, and any other value is returned to the caller as it is.
            result = inputBuf[7] & 0xFF;
            if (result != 0) {
                Log.e(TAG, "网关返回处理失败");
            } else {
                String localIP = String
                        .valueOf((inputBuf[8] & 0xFF) + "."
                                + (inputBuf[9] & 0xFF) + "."
                                + (inputBuf[10] & 0xFF) + "."
                                + (inputBuf[11] & 0xFF));
                String localGateway = String
                        .valueOf((inputBuf[12] & 0xFF) + "."
                                + (inputBuf[13] & 0xFF) + "."
                                + (inputBuf[14] & 0xFF) + "."
                                + (inputBuf[15] & 0xFF));
                String localMask = String.valueOf((inputBuf[16] & 0xFF) + "."
                        + (inputBuf[17] & 0xFF) + "."
                        + (inputBuf[18] & 0xFF) + "."
                        + (inputBuf[19] & 0xFF));

                GatewayDao gatewayDao = new GatewayDao(context);
                gatewayDao.updLocalIP(localIP, localGateway, localMask);
                result = 0;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            result = 255;
        }
        return result;
    }

    /**
     * 获取修改局域网的命令
     *
     * @param localIP
     *            局域网ip
     * @param localGateway
     *            局域网网关
     * @param localMask
     *            局域网掩码
     * @param mlCmdOut
     *            用于返回命令
     */
    public int getMICmd(String localIP, String localGateway, String localMask,
                        IoBuffer mlCmdOut) {
        Log.d(TAG, "start getMICmd");
        ModifyLocalIpReq modifyLocalIpReq = new ModifyLocalIpReq();
        modifyLocalIpReq.setCallbackId(0);
        modifyLocalIpReq.setLocalIP(localIP);
        modifyLocalIpReq.setLocalGateway(localGateway);
        modifyLocalIpReq.setLocalMask(localMask);

        // The request bytes are put at the buffer's current position, and the method always
        // returns 0.
        mlCmdOut.put(modifyLocalIpReq.getReq());
        return 0;
    }
}
