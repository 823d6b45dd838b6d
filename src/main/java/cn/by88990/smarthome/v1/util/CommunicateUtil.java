/*
 * Sends bytes through MinaService and retries once after 50 ms if the first result is non-zero.
 * Null data returns -1.
 */
package cn.by88990.smarthome.v1.util;

import cn.by88990.smarthome.v1.mina.MinaService;

public class CommunicateUtil {

    public static int send (byte[] data) {
        int ret = -1;
        if( data != null ) {
            ret = MinaService.send(data);
            if( ret != 0 ) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {}
                ret = MinaService.send(data);
            }
        }
        return ret;
    }

}
