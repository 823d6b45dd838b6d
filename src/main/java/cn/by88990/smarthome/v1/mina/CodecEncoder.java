/*
 * Copies each outgoing message, which must be a byte array, into an auto-expanding IoBuffer, logs
 * it in hex and writes it on; an empty array is only logged and nothing is sent.
 */
package cn.by88990.smarthome.v1.mina;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class CodecEncoder implements ProtocolEncoder {
	@Override
	public void dispose(IoSession session) throws Exception {
	}

	@Override
	public void encode(IoSession session, Object arg1, ProtocolEncoderOutput out)
			throws Exception {
		byte[] outByte = (byte[]) arg1;
		System.out.println("开始编码,数据长度" + outByte.length);
		if (outByte.length != 0) {
			IoBuffer io = IoBuffer.allocate(1024)
					.setAutoExpand(true);
			String outputByte = "";
			for (int i = 0; i < outByte.length; i++) {
				io.put(outByte[i]);
				outputByte += Integer.toHexString(outByte[i] & 0xff) + ",";
			}
			System.out.println("编码完成,向 IP:" + session.getRemoteAddress() + "写数据:"
					+ outputByte);
			// flip sets the limit to the bytes just put and rewinds to zero so the output reads
			// them.
			io.flip();
			try {
				out.write(io);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("即将发送的数据长度为0");
		}
	}
}
