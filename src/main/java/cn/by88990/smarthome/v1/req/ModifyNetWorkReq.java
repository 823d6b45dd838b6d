/*
 * Encodes an "mt" request: header with zero timeout, callback id and a one-byte network type.
 */
package cn.by88990.smarthome.v1.req;

import java.nio.ByteBuffer;

public class ModifyNetWorkReq extends BaseReq{
    private static final long serialVersionUID = 4907533959682071150L;
    private int callbackId;//回调id
    private int netType;//网络功能：1，静态  0，动态
	
    @Override
    public byte[] getReq(){
        // 9 = 7 header + 1 callback + 1 network type; values above 255 keep only their low byte,
        // e.g. 257 is sent as 1.
        this.setLen(9);
        this.setCmd("mt");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        buf.put((byte)netType);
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

	public int getNetType() {
		return netType;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}
	
}
