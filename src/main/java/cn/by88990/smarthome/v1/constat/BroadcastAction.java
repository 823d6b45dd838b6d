/*
 * Holds int codes that tell login callbacks apart by UDP, TCP or reboot, plus 255 for the
 * broadcast of received device messages.
 */
package cn.by88990.smarthome.v1.constat;

public class BroadcastAction {
    /** 设备控制登录,双向流的回调*/
    public static final int LOGIN=0;
    public static final int LOGIN_UDP=1;
    public static final int LOGIN_TCP=2;
    public static final int LOGIN_REBOOT=3;
    /** 设备控制出来广播体 MINA接收广播*/
    public static final int MINA=255;
}
