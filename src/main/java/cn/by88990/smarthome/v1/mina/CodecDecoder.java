/*
 * Reassembles a byte stream into packets that start with 0x68 0x64 and a two-byte big-endian
 * length that counts the whole packet, header included; the main checks accept 1 to 1024. Bytes
 * that do not yet form a packet are kept between reads in the session attribute "unUseBuffer".
 * doDecode reads each chunk, merges it with those bytes by one of several cases, and writes each
 * complete packet to the output as a byte array. incompleteBufWithNoHead handles chunks that are
 * too short or lack the header. splitPacket cuts consecutive whole packets out of a merged buffer
 * and returns the tail to store.
 */
package cn.by88990.smarthome.v1.mina;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class CodecDecoder extends CumulativeProtocolDecoder {
	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		byte[] unUseBuffer = null;
		byte[] completeBuf = null;
		// The stored bytes are read once here and passed to the branches below, which replace or
		// clear the attribute themselves.
		if (session.containsAttribute("unUseBuffer")) {
			unUseBuffer = (byte[]) session.getAttribute("unUseBuffer");
			System.out.println("存在尚未处理的数据，数据长度为["
					+ unUseBuffer.length + "]");
		}
		int actualLen = in.remaining();
		// remaining() is never negative, so this branch only sees an empty buffer; close(false)
		// lets queued writes finish before the session closes.
		if (actualLen <= 0) {
			byte[] errBuf = new byte[actualLen];
			in.get(errBuf);
			String inputByte = "";
			for (int i = 0; i < actualLen; i++) {
				inputByte += Integer.toHexString(errBuf[i] & 0xff) + ",";
			}
			System.out.println("接收到的数据包长度小于等于0或者大于1024: " + inputByte
					+ " 数据来自 IP:" + session.getRemoteAddress());
			session.close(false);
			return false;
		} else if (actualLen < 4) {
			byte[] head = new byte[actualLen];
			in.get(head);
			String inputByte = "";
			for (int i = 0; i < actualLen; i++) {
				inputByte += Integer.toHexString(head[i] & 0xff) + ",";
			}
			System.out.println("解码的不完整数据包: " + inputByte + " 数据来自 IP:"
					+ session.getRemoteAddress());
			completeBuf = incompleteBufWithNoHead(session, in, unUseBuffer,
					head, actualLen, out);
			if (completeBuf == null) {
				return false;
			}
		} else {
			byte[] head = new byte[4];
			in.get(head);
			if (head[0] == (byte) 0x68 && head[1] == (byte) 0x64) {// 数据头部检验
				// Bytes 2 and 3 are read big-endian: 0x68 0x64 0x00 0x0A gives 10, the four header
				// bytes plus six payload bytes.
				final int desiredLen = (head[2] << 8 & 0xFF00) | (head[3] & 0xFF);
				// A declared length outside 1..1024 closes the session without storing anything.
				if (desiredLen <= 0 || desiredLen > 1024) {
					String inputByte = "";
					for (int i = 0; i < head.length; i++) {
						inputByte += Integer.toHexString(head[i] & 0xff) + ",";
					}
					System.out
							.println("解析出来的实际字节数小于等于0或者大于等于1024: " + inputByte
									+ " 数据来自 IP:" + session.getRemoteAddress());
					session.close(false);
					return false;
				}
				// A chunk that is exactly one packet is written as is, and any bytes stored from
				// earlier reads are dropped.
				if (actualLen == desiredLen) {// 本次的数据满足一个完整包
					System.out.println("接收到完整的数据包");
					byte[] body = new byte[in.remaining()];
					in.get(body);
					completeBuf = new byte[desiredLen];
					System.arraycopy(head, 0, completeBuf, 0, head.length);
					System.arraycopy(body, 0, completeBuf, head.length,
							body.length);
					session.setAttribute("unUseBuffer", null);
				} else {// 本次的数据不能满足一个完整包
					System.out.println("接收到的是不完整的数据包");
					// This else covers chunks both shorter and longer than the declared length;
					// with nothing stored, the chunk alone is split and its leftover stored.
					if (unUseBuffer == null) {
						// 之前没有不完整的数据包
						byte[] body = new byte[in.remaining()];
						in.get(body);
						unUseBuffer = new byte[actualLen];
						System.arraycopy(head, 0, unUseBuffer, 0, head.length);
						System.arraycopy(body, 0, unUseBuffer, head.length,
								body.length);
						// Example: a 6-byte chunk declaring 10 writes nothing and all six bytes
						// are stored; a null return means every byte went into packets.
						byte[] buffLeft = splitPacket(unUseBuffer, out);
						session.setAttribute("unUseBuffer", buffLeft);
						if (buffLeft != null) {
							String inputByte = "";
							for (int i = 0; i < buffLeft.length; i++) {
								inputByte += Integer.toHexString(buffLeft[i] & 0xff)
										+ ",";
							}
							System.out.println("解码的不完整数据包: "
									+ inputByte + " 数据来自 IP:"
									+ session.getRemoteAddress());
							return false;
						}
						return false;
					} else if (desiredLen == unUseBuffer.length + actualLen) {// 两个不完整的包能够组合在一起就组成一个完整的包
						System.out.println("两个不完整的数据包能够组成一个完整的包");
						byte[] body = new byte[in.remaining()];
						in.get(body);
						completeBuf = new byte[desiredLen];
						System.arraycopy(unUseBuffer, 0, completeBuf, 0,
								unUseBuffer.length);
						System.arraycopy(head, 0, completeBuf, unUseBuffer.length,
								head.length);
						System.arraycopy(body, 0, completeBuf, unUseBuffer.length
								+ head.length, body.length);
						session.setAttribute("unUseBuffer", null);
					} else if (desiredLen > unUseBuffer.length + actualLen) {// 两个不完整的数据包不能组合在一起，还是没有达到一个完整包的长度
						System.out.println("两个不完整的数据包不能组合在一起，还是没有达到一个完整包的长度");
						byte[] body = new byte[in.remaining()];
						in.get(body);
						byte[] unCompleteBuf = new byte[unUseBuffer.length
								+ actualLen];
						System.arraycopy(unUseBuffer, 0, unCompleteBuf, 0,
								unUseBuffer.length);
						System.arraycopy(head, 0, unCompleteBuf, unUseBuffer.length,
								head.length);
						System.arraycopy(body, 0, unCompleteBuf, unUseBuffer.length
								+ head.length, body.length);
						session.setAttribute("unUseBuffer", unCompleteBuf);
						String inputByte = "";
						for (int i = 0; i < actualLen; i++) {
							inputByte += Integer.toHexString(unCompleteBuf[i]
									& 0xff)
									+ ",";
						}
						System.out.println("解码的不完整数据包: " + inputByte
								+ " 数据来自 IP:" + session.getRemoteAddress());
						return false;
					} else {// old+new 两个不完整的数据包不能组合在一起之后超过期望的数据包长度, old+new length > desiredLen
						// 组包之后再把完整的数据包分拆出来
						System.out.println("两个不完整的数据包不能组合在一起之后超过期望的数据包长度, 组包之后再把完整的数据包分拆出来");
						// The merged bytes exceed the declared length; splitPacket writes whole
						// packets from the start, and if the stored bytes do not begin with the
						// header nothing is written and all of it is stored.
						byte[] body = new byte[in.remaining()];
						in.get(body);
						byte[] totalBuff = new byte[unUseBuffer.length
								+ actualLen];
						System.arraycopy(unUseBuffer, 0, totalBuff, 0,
								unUseBuffer.length);
						System.arraycopy(head, 0, totalBuff, unUseBuffer.length,
								head.length);
						System.arraycopy(body, 0, totalBuff, unUseBuffer.length
								+ head.length, body.length);
						byte[] buffLeft = splitPacket(totalBuff, out);
						session.setAttribute("unUseBuffer", buffLeft);
						if (buffLeft != null) {
							String inputByte = "";
							for (int i = 0; i < buffLeft.length; i++) {
								inputByte += Integer.toHexString(buffLeft[i] & 0xff)
										+ ",";
							}
							System.out.println("解码的不完整数据包: "
									+ inputByte + " 数据来自 IP:"
									+ session.getRemoteAddress());
							return false;
						}
						return false;
					}
				}
			} else {
				// Four or more bytes without the header are treated as a continuation of the
				// stored bytes.
				completeBuf = incompleteBufWithNoHead(session, in, unUseBuffer,
						head, actualLen, out);
				if (completeBuf == null) {
					return false;
				}
			}
		}
		out.write(completeBuf);
		// Returning false makes the cumulative decoder wait for more data; partial bytes travel in
		// the session attribute instead.
		return false;
	}

	/**
	 * head holds the chunk's first bytes and in the rest. Returns a packet only when header-led
	 * stored bytes plus this chunk match the stored length exactly; every other case updates the
	 * attribute, may write split packets, and returns null.
	 */
	public byte[] incompleteBufWithNoHead(IoSession session, IoBuffer in,
			byte[] unUseBuffer, byte[] head, int actualLen,
			ProtocolDecoderOutput out) throws Exception {
		byte[] completeBuf = null;
		// With nothing stored, the headless chunk itself becomes the stored bytes.
		if (unUseBuffer == null) {
			System.out.println("没有包头的不完整数据包, 之前没有不完整的数据包");
			byte[] body = new byte[in.remaining()];
			in.get(body);
			completeBuf = new byte[actualLen];
			System.arraycopy(head, 0, completeBuf, 0, head.length);
			System.arraycopy(body, 0, completeBuf, head.length, body.length);
			session.setAttribute("unUseBuffer", completeBuf);
			String inputByte = "";
			for (int i = 0; i < actualLen; i++) {
				inputByte += Integer.toHexString(completeBuf[i] & 0xff) + ",";
			}
			System.out.println("解码的不完整数据包: " + inputByte + " 数据来自 IP:"
					+ session.getRemoteAddress());
			return null;
		} else if (unUseBuffer.length >= 4 && unUseBuffer[0] == (byte) 0x68
				&& unUseBuffer[1] == (byte) 0x64) {// 以前有包头的不完整的数据包
			// Stored bytes that begin with the header supply the length, and this chunk is taken
			// as their continuation.
			final int desiredLen = (unUseBuffer[2] << 8 & 0xFF00)
					| (unUseBuffer[3] & 0xFF);
			if (desiredLen <= 0 || desiredLen > 1024) {
				String inputByte = "";
				for (int i = 0; i < 4; i++) {
					inputByte += Integer.toHexString(unUseBuffer[i] & 0xff) + ",";
				}
				System.out
						.println("解析出来的实际字节数小于等于0或者大于等于1024: " + inputByte
								+ " 数据来自 IP:" + session.getRemoteAddress());
				session.setAttribute("unUseBuffer", null);
				session.close(false);
				return null;
			}
			// Example: 6 stored bytes declaring 10 plus a 4-byte chunk form one packet, which
			// doDecode writes.
			if (desiredLen == unUseBuffer.length + actualLen) {// 两个不完整的包能够组合在一起就组成一个完整的包
				System.out.println("两个不完整的数据包能够组成一个完整的包");
				byte[] body = new byte[in.remaining()];
				in.get(body);
				completeBuf = new byte[desiredLen];
				System.arraycopy(unUseBuffer, 0, completeBuf, 0,
						unUseBuffer.length);
				System.arraycopy(head, 0, completeBuf, unUseBuffer.length,
						head.length);
				System.arraycopy(body, 0, completeBuf, unUseBuffer.length
						+ head.length, body.length);
				session.setAttribute("unUseBuffer", null);
			} else if (desiredLen > unUseBuffer.length + actualLen) {// 两个不完整的数据包不能组合在一起，还是没有达到一个完整包的长度
				System.out.println("两个不完整的数据包不能组合在一起，还是没有达到一个完整包的长度");
				byte[] body = new byte[in.remaining()];
				in.get(body);
				byte[] unCompleteBuf = new byte[unUseBuffer.length + actualLen];
				System.arraycopy(unUseBuffer, 0, unCompleteBuf, 0,
						unUseBuffer.length);
				System.arraycopy(head, 0, unCompleteBuf, unUseBuffer.length,
						head.length);
				System.arraycopy(body, 0, unCompleteBuf, unUseBuffer.length
						+ head.length, body.length);
				session.setAttribute("unUseBuffer", unCompleteBuf);
				String inputByte = "";
				for (int i = unUseBuffer.length; i < unUseBuffer.length
						+ actualLen; i++) {
					inputByte += Integer.toHexString(unCompleteBuf[i] & 0xff)
							+ ",";
				}
				System.out.println("解码的不完整数据包: " + inputByte + " 数据来自 IP:"
						+ session.getRemoteAddress());
				return null;
			} else {// old+new 两个不完整的数据包不能组合在一起之后超过期望的数据包长度, old+new length >
					// desiredLen
				// 组包之后再把完整的数据包分拆出来
				System.out.println("两个不完整的数据包不能组合在一起之后超过期望的数据包长度, 组包之后再把完整的数据包分拆出来");
				// Whole packets are written here and the rest stored; returning null keeps
				// doDecode from writing again.
				byte[] body = new byte[in.remaining()];
				in.get(body);
				byte[] totalBuff = new byte[unUseBuffer.length + actualLen];
				System.arraycopy(unUseBuffer, 0, totalBuff, 0,
						unUseBuffer.length);
				System.arraycopy(head, 0, totalBuff, unUseBuffer.length,
						head.length);
				System.arraycopy(body, 0, totalBuff, unUseBuffer.length
						+ head.length, body.length);
				byte[] buffLeft = splitPacket(totalBuff, out);
				session.setAttribute("unUseBuffer", buffLeft);
				if (buffLeft != null) {
					String inputByte = "";
					for (int i = 0; i < buffLeft.length; i++) {
						inputByte += Integer.toHexString(buffLeft[i] & 0xff)
								+ ",";
					}
					System.out.println("拆包时候剩下的不完整数据包: " + inputByte
							+ " 数据来自 IP:" + session.getRemoteAddress());
				}
				return null;
			}
		} else {// 以前的不完整的数据包不是按照协议的包头格式
			// old+new, totalLenth < 1024
			if (1024 > unUseBuffer.length
					+ actualLen) {
				// Headless stored bytes keep growing while the total stays under 1024, so 500
				// stored plus 100 new leaves 600 stored.
				System.out.println("两个不完整的数据包组合在一起还没有超过最大长度");
				byte[] body = new byte[in.remaining()];
				in.get(body);
				byte[] unCompleteBuf = new byte[unUseBuffer.length + actualLen];
				System.arraycopy(unUseBuffer, 0, unCompleteBuf, 0,
						unUseBuffer.length);
				System.arraycopy(head, 0, unCompleteBuf, unUseBuffer.length,
						head.length);
				System.arraycopy(body, 0, unCompleteBuf, unUseBuffer.length
						+ head.length, body.length);
				session.setAttribute("unUseBuffer", unCompleteBuf);
				String inputByte = "";
				for (int i = unUseBuffer.length; i < unUseBuffer.length
						+ actualLen; i++) {
					inputByte += Integer.toHexString(unCompleteBuf[i] & 0xff)
							+ ",";
				}
				System.out.println("解码的不完整数据包: " + inputByte + " 数据来自 IP:"
						+ session.getRemoteAddress());
				return null;
			} else {// old+new, totalLenth >= 1024
					// 两个不完整的数据包组合在一起大于等于最大长度，丢掉原来的数据包，保存新数据包
				System.out.println("两个不完整的数据包组合在一起大于等于最大长度，丢掉原来的数据包，保存新数据包");
				// At 1024 or more combined, the old bytes are discarded and only this chunk is
				// kept.
				byte[] body = new byte[in.remaining()];
				in.get(body);
				byte[] completeBuf2 = new byte[actualLen];
				System.arraycopy(head, 0, completeBuf2, 0, head.length);
				System.arraycopy(body, 0, completeBuf2, head.length,
						body.length);
				session.setAttribute("unUseBuffer", completeBuf2);
				String inputByte = "";
				for (int i = 0; i < actualLen; i++) {
					inputByte += Integer.toHexString(completeBuf2[i] & 0xff)
							+ ",";
				}
				System.out.println("解码的不完整数据包: " + inputByte + " 数据来自 IP:"
						+ session.getRemoteAddress());
				return null;
			}
		}
		return completeBuf;
	}

	/**
	 * Writes each packet whose header is present and whose positive length fits in what remains,
	 * stopping at the first bytes that fail; this length is not capped at 1024. Example: 10 and 10
	 * byte packets then 5 partial bytes write two packets and return those five; null means
	 * nothing is left.
	 */
	protected byte[] splitPacket(byte[] buff, ProtocolDecoderOutput out)
			throws Exception {
		int index = 0;
		byte[] completeBuf = null;
		while (index + 4 <= buff.length && buff[index + 0] == (byte) 0x68
				&& buff[index + 1] == (byte) 0x64) {
			final int desiredLen = (buff[index + 2] << 8 & 0xFF00)
					| (buff[index + 3] & 0xFF);
			if (desiredLen > 0 && index + desiredLen <= buff.length) {
				// 最后结果应该是一个完整的包， 直接创建数组并拷贝数据
				completeBuf = new byte[desiredLen];
				System.arraycopy(buff, index, completeBuf, 0, desiredLen);
				out.write(completeBuf);
				index += desiredLen;
			} else {
				break;
			}
		}

		// 一个数据包被拆分完毕，返回剩下的不完整的包给msg
		byte[] msg = null;
		if (index < buff.length) {
			msg = new byte[buff.length - index];
			System.arraycopy(buff, index, msg, 0, msg.length);
		}
		return msg;
	}
}
