/*
 * Builds requests that point the gateway at a server, either by IP and port (type 1) or by domain
 * name and port (type 2), and applies the gateway's reply to the stored settings. getMSCmd writes
 * the matching request into the caller's IoBuffer. modifyServerControl reads the reply, branches
 * on the same type byte and saves the port and address through GatewayDao. Both return 0 on
 * success and 20 for an unknown type; modifyServerControl also returns the gateway's nonzero
 * status, or 255 on an IOException or a too-short reply.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;
import android.util.Log;

import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.req.ModifyServerDomainReq;
import cn.by88990.smarthome.v1.req.ModifyServerIpReq;

import java.io.IOException;

import org.apache.mina.core.buffer.IoBuffer;

public class ModifyServerAction {
    private String TAG = "ModifyServerAction";
    private Context context;

    public ModifyServerAction(Context context) {
        this.context = context;
    }

    /**
     * 修改服务器(IP)
     *
     * @param inputBuf
     *            需要转换参数
     * */
    public int modifyServerControl(byte[] inputBuf) {
        Log.d(TAG, "start modifyServerControl");
        int result = 255;
        try {
            result = inputBuf[7] & 0xFF;
            // The type byte is read before the status is checked, so a reply shorter than nine
            // bytes ends in the length catch even when it reports a failure.
            int type = inputBuf[8] & 0xFF;
            if (result != 0) {
                Log.e(TAG, "网关返回处理失败");
            } else {
                GatewayDao gatewayDao = new GatewayDao(context);
                if (type == 1) {
                    // The port is little-endian: byte 9 is the low byte and byte 10 the high one,
                    // masked with 0xFF00 to drop sign bits, so bytes 90 1F give 0x1F90, which is
                    // 8080.
                    int serverPort = ((inputBuf[9] & 0xFF) | ((inputBuf[10] << 8) & 0xFF00));
                    String serverIP = String.valueOf((inputBuf[11] & 0xFF) + "."
                            + (inputBuf[12] & 0xFF) + "."
                            + (inputBuf[13] & 0xFF) + "."
                            + (inputBuf[14] & 0xFF));
                    gatewayDao.updServerPortAndServerIP(serverPort, serverIP);
                    result = 0;
                } else if (type == 2) {
                    int domainPort = ((inputBuf[9] & 0xFF) | ((inputBuf[10] << 8) & 0xFF00));
                    // Byte 11 gives the domain length, at most 255, and the name follows from byte
                    // 12; it is decoded with the platform's default charset.
                    int domainLen = inputBuf[11] & 0xff;
                    String serverDomain = new String(inputBuf, 12, domainLen);
                    gatewayDao.updDomainPortAndServerDomain(domainPort, serverDomain);
                    result=0;
                }else{
                    Log.e(TAG, "错误的Type[" + type + "]类型");
                    result = 20;
                }


            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            result = 255;
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "网关返回数据长度不足", e);
            result = 255;
        }
        return result;
    }

    public int getMSCmd(int type, int serverPort, String serverIP,
                        int domainPort, int domainLen, String serverDomain, IoBuffer msCmdOut) {
        int result=0;
        Log.d(TAG, "start getMSCmd");
        if(type == 1){
            ModifyServerIpReq modifyServerIpReq= new ModifyServerIpReq();
            modifyServerIpReq.setCallbackId(0);
            modifyServerIpReq.setType(type);
            modifyServerIpReq.setServerPort(serverPort);
            modifyServerIpReq.setServerIP(serverIP);

            msCmdOut.put(modifyServerIpReq.getReq());
        }else if(type == 2){
            ModifyServerDomainReq modifyServerDomainReq = new ModifyServerDomainReq();
            modifyServerDomainReq.setCallbackId(0);
            modifyServerDomainReq.setType(type);
            modifyServerDomainReq.setServerPort(domainPort);
            modifyServerDomainReq.setDomainLen(domainLen);
            modifyServerDomainReq.setServerDomain(serverDomain);

            msCmdOut.put(modifyServerDomainReq.getReq());
        }else{
            Log.e(TAG, "错误的Type[" + type + "]类型");
            result = 20;
        }



        return result;
    }
}
