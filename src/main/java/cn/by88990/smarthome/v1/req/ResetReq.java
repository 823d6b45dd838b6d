/*
 * Encodes an "rs" request whose operateType selects restart or factory reset: header with zero
 * timeout, callback id and operation byte.
 */
package cn.by88990.smarthome.v1.req;

import java.nio.ByteBuffer;

public class ResetReq extends BaseReq{
    private static final long serialVersionUID = -7112604065428979500L;
    private int callbackId;//回调id
    private int operateType;//操作类型 0-重启网关；1-网关恢复出厂设置
    
    @Override
    public byte[] getReq(){
        // 9 = 7 header + 1 callback + 1 operation type; len and cmd are set first because
        // super.getReq copies them into the header.
        this.setLen(9);
        this.setCmd("rs");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        buf.put((byte)operateType);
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
    public int getOperateType() {
        return operateType;
    }
    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
    
    
}
