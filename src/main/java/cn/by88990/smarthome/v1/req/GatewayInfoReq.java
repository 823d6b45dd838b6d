/*
 * Encodes a "gi" request: the header with a zero timeout plus a one-byte callback id.
 */
package cn.by88990.smarthome.v1.req;

import java.nio.ByteBuffer;

public class GatewayInfoReq extends BaseReq{
    private static final long serialVersionUID = 4261634945466252004L;
    private int callbackId;

    @Override
    public byte[] getReq(){
        // 8 = 7 header bytes + 1 callback byte; callbackId keeps only its low byte.
        this.setLen(8);
        this.setCmd("gi");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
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
    
}
