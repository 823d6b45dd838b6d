/*
 * Encodes a "zn" request for forming the network: header with zero timeout, callback id, address
 * type, device address, duration and TC mode byte, 19 bytes in all. Each int field is written as a
 * single byte, so only its low eight bits are sent.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class ZigbeeNetReq extends BaseReq{
    private static final long serialVersionUID = 4261634945466252004L;
    private int callbackId;//回调id
    private int addressType;//主动or被动
    private String deviceAddress;//设备地址
    private int Duration;//组网的时间
    private int  tcSignificance;//TC网络模式
    @Override
    public byte[] getReq(){
        // 19 = 7 header + 1 callback + 1 address type + 8 address + 1 duration + 1 TC mode, so
        // hexStringToBytes must yield exactly eight bytes.
        this.setLen(19);
        this.setCmd("zn");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        buf.put((byte)addressType);
        buf.put(StringUtil.hexStringToBytes(deviceAddress));
        // Duration is one byte, so a value of 300 is sent as 44 (300 - 256).
        buf.put((byte)Duration);
        buf.put((byte)tcSignificance);
        buf.flip();
        byte[] _buf = new byte[getLen()];
        buf.get(_buf);
        return _buf;
    }
    public int getCallbackId() {
        return callbackId;
    }
    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }
    public int getAddressType() {
        return addressType;
    }
    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }
    public String getDeviceAddress() {
        return deviceAddress;
    }
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
    public int getDuration() {
        return Duration;
    }
    public void setDuration(int duration) {
        Duration = duration;
    }
    public int getTcSignificance() {
        return tcSignificance;
    }
    public void setTcSignificance(int tcSignificance) {
        this.tcSignificance = tcSignificance;
    }
    
    
}
