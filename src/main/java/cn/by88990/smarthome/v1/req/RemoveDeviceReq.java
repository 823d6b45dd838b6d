/*
 * Encodes an "rd" request that removes a device: header with zero timeout, callback id, device
 * address, then the remove-children and rejoin flags.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class RemoveDeviceReq extends BaseReq{
    private static final long serialVersionUID = -1411122492150266937L;
    private int callbackId;//回调id
    private String deviceAddress;//设备地址
    private int RemoveChildren;//0-正常移除；1-强制删除
    private int Rejoin;//0-不允许重入网络；1-允许重入网络
    @Override
    public byte[] getReq(){
        // 18 = 7 header + 1 callback + 8 address + 2 flags, so hexStringToBytes must yield exactly
        // eight bytes; a shorter address leaves the buffer unfilled and the final get throws
        // BufferUnderflowException.
        this.setLen(18);
        this.setCmd("rd");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        buf.put(StringUtil.hexStringToBytes(deviceAddress));
        // Each flag keeps only its low byte; the field comments give 0 and 1 as the values used.
        buf.put((byte)RemoveChildren);
        buf.put((byte)Rejoin);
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
    public int getRemoveChildren() {
        return RemoveChildren;
    }
    public void setRemoveChildren(int removeChildren) {
        RemoveChildren = removeChildren;
    }
    public int getRejoin() {
        return Rejoin;
    }
    public void setRejoin(int rejoin) {
        Rejoin = rejoin;
    }
    
}
