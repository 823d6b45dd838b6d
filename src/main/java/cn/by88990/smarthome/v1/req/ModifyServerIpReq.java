/*
 * Encodes an "ms" request that sets a server by IP address and port, 15 bytes in all. It shares
 * the "ms" command with ModifyServerDomainReq but carries a four-byte address in place of a
 * length-prefixed domain.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class ModifyServerIpReq extends BaseReq{
    private static final long serialVersionUID = 4907533959682071150L;
    
    private int callbackId;//回调id
    private int type; // 操作类型 0 主用ip 1备用ip
    private int serverPort;//服务器端口号大小，大端模式
    private String serverIP;//服务器IP地址
	
    @Override
    public byte[] getReq(){
        // 15 = 7 header + 1 callback + 1 type + 2 port + 4 address, so serverToBytes must return
        // exactly four bytes.
        this.setLen(15);
        this.setCmd("ms");
        this.setTimeOut(0);
        ByteBuffer buf = ByteBuffer.allocate(getLen());
        buf.put(super.getReq());
        buf.put((byte)callbackId);
        buf.put((byte)type);
        // itoReverseb must return exactly two bytes for the port.
        buf.put(StringUtil.itoReverseb(serverPort, 2));
        buf.put(StringUtil.serverToBytes(serverIP));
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

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}
	
	
}
