/*
 * Encodes an "ms" request that sets a server by domain name: header, callback id, type, two-byte
 * port, one-byte domain length and the domain bytes. The total length follows domainLen, which the
 * caller must set to match serverDomain before calling getReq.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class ModifyServerDomainReq extends BaseReq{
    private static final long serialVersionUID = 4907533959682071150L;
    private int callbackId;//回调id
    private int type;//操作类型(0,修改当前服务器 1，修改备用服务器)
    private int serverPort;//服务器端口号大小，大端模式
    private int domainLen;//服务器域名长度
    private String serverDomain;//服务器域名
	
    @Override
    public byte[] getReq(){
    	// 12 = 7 header + 1 callback + 1 type + 2 port + 1 length byte; e.g. domainLen 10 gives a
    	// 22-byte request.
    	this.setLen(domainLen + 12);
        this.setCmd("ms");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        buf.put((byte)type);
        buf.put(StringUtil.itoReverseb(serverPort, 2));
        // Only the low byte is sent, so a domainLen above 255 no longer matches the bytes that
        // follow.
        buf.put((byte)domainLen);
        // StringToBytes must produce exactly domainLen bytes to fill the buffer.
        buf.put(StringUtil.StringToBytes(serverDomain, domainLen));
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getDomainLen() {
		return domainLen;
	}

	public void setDomainLen(int domainLen) {
		this.domainLen = domainLen;
	}

	public String getServerDomain() {
		return serverDomain;
	}

	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}
	
}
