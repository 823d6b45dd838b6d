/*
 * Encodes an "mi" request carrying a local IP, gateway and mask after the header and callback id,
 * 20 bytes in all. Each address string goes through StringUtil.serverToBytes, in the order IP,
 * gateway, mask.
 */
package cn.by88990.smarthome.v1.req;

import cn.by88990.smarthome.v1.util.StringUtil;

import java.nio.ByteBuffer;

public class ModifyLocalIpReq extends BaseReq {

	private static final long serialVersionUID = 4907533959682071150L;

	private int callbackId;// 回调id

	private String localIP;// 本地保存IP的地址

	private String localGateway;// 本地网关

	private String localMask;// 本地掩码

	@Override
	public byte[] getReq() {
		// 20 = 7 header + 1 callback + 12 for three addresses, so each serverToBytes result must
		// be four bytes; a longer one throws BufferOverflowException, a shorter one makes the
		// final get throw BufferUnderflowException.
		this.setLen(20);
		this.setCmd("mi");
		this.setTimeOut(0);

		ByteBuffer buf = ByteBuffer.allocate(getLen());

		buf.put(super.getReq());
		buf.put((byte) callbackId);
		buf.put(StringUtil.serverToBytes(localIP));
		buf.put(StringUtil.serverToBytes(localGateway));
		buf.put(StringUtil.serverToBytes(localMask));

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

	public String getLocalIP() {
		return localIP;
	}

	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}

	public String getLocalGateway() {
		return localGateway;
	}

	public void setLocalGateway(String localGateway) {
		this.localGateway = localGateway;
	}

	public String getLocalMask() {
		return localMask;
	}

	public void setLocalMask(String localMask) {
		this.localMask = localMask;
	}
	
	
	
}
