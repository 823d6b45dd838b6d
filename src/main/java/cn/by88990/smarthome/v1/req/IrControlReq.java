/*
 * Encodes an "ic" request: header with zero timeout, a one-byte callback id and a two-byte IR
 * index from StringUtil.itoReverseb.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class IrControlReq extends BaseReq{
    private static final long serialVersionUID = 4907533959682071150L;
    private int callbackId;//回调id
    private int deviceIrIndex;
    @Override
    public byte[] getReq(){
        // 10 = 7 header + 1 callback + 2 index; len and cmd are set before super.getReq so the
        // header carries them.
        this.setLen(10);
        this.setCmd("ic");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        // itoReverseb must return exactly two bytes, or the ten-byte buffer overflows or is left
        // short.
        buf.put(StringUtil.itoReverseb(deviceIrIndex, 2));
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
    public int getDeviceIrIndex() {
        return deviceIrIndex;
    }
    public void setDeviceIrIndex(int deviceIrIndex) {
        this.deviceIrIndex = deviceIrIndex;
    }
    
}
