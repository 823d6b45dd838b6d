/*
 * Encodes an "ls" request: the shared header, then callback id, device address, endpoint, a
 * two-byte device info number and a six-byte order id, 25 bytes in all. Unlike its siblings it
 * does not reset timeOut.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class DeviceLearningReq extends BaseReq{
    private static final long serialVersionUID = 4261634945466252004L;
    private int callbackId;//回调id
    private String deviceAddress;//设备地址
    private int endPoint;//端点号
    
    //红外
    private int deviceInfoNo;//go-Model 厂商
    private String orderId;//学习的命令id
    @Override
    public byte[] getReq(){
        // Length and command must be set before super.getReq so the header carries them; 25 = 7
        // header + 1 callback + 1 endpoint + 2 info number + 14 left for address and order id.
        this.setLen(25);
        this.setCmd("ls");
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        // Address bytes plus orderId bytes must total exactly 14, e.g. 8 and 6; any other total
        // overflows or underflows the 25-byte buffer.
        buf.put(StringUtil.hexStringToBytes(deviceAddress));
        buf.put((byte)endPoint);
        //红外控制
        buf.put(StringUtil.itoReverseb(deviceInfoNo, 2));
        buf.put(StringUtil.StringToBytes(orderId, 6));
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
    public String getDeviceAddress() {
        return deviceAddress;
    }
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
    public int getEndPoint() {
        return endPoint;
    }
    public void setEndPoint(int endPoint) {
        this.endPoint = endPoint;
    }
    public int getDeviceInfoNo() {
        return deviceInfoNo;
    }
    public void setDeviceInfoNo(int deviceInfoNo) {
        this.deviceInfoNo = deviceInfoNo;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
}
