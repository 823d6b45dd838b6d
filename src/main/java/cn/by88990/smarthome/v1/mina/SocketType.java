package cn.by88990.smarthome.v1.mina;

/**
 * 功能：tcp/udp
 * 
 */
public enum SocketType {

    /** UDP class */
    UDP,
    /** tcp class */
    TCP;

}
