package cn.by88990.smarthome.v1.util;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Byte codec for the gateway protocol (header and big fields big-endian, table fields
 * little-endian) and input checks for the UI.
 */
public class StringUtil {
	private static final String HEX = "0123456789ABCDEF";
	/** Text fields of the gateway are GBK, as the UI counts name lengths in GBK bytes. */
	private static final String CHARSET = "GBK";
	private static final Pattern INVALID_CHARS = Pattern
			.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]");

	/**
	 * Command buffer of len bytes: head(2), len(2, big-endian), cmd(2), timeOut(1); the payload
	 * starts at index 7.
	 */
	public static byte[] getCmdBytes(String head, int len, String cmd, int timeOut) {
		byte[] buf = new byte[len];
		buf[0] = (byte) head.charAt(0);
		buf[1] = (byte) head.charAt(1);
		buf[2] = (byte) (len >> 8);
		buf[3] = (byte) len;
		buf[4] = (byte) cmd.charAt(0);
		buf[5] = (byte) cmd.charAt(1);
		buf[6] = (byte) timeOut;
		return buf;
	}

	/** n bytes, most significant first. */
	public static byte[] itob(long v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[n - 1 - i] = (byte) (v >> (8 * i));
		}
		return b;
	}

	/** n bytes, least significant first. */
	public static byte[] itoReverseb(long v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (v >> (8 * i));
		}
		return b;
	}

	/** Writes v as 2 bytes, low byte first, at b[pos]. */
	public static void intTobyte2(byte[] b, int v, int pos) {
		b[pos] = (byte) v;
		b[pos + 1] = (byte) (v >> 8);
	}

	/** Unsigned 2 bytes, high byte first. */
	public static int byte2Int(byte[] b, int pos) {
		return (b[pos] & 0xff) << 8 | (b[pos + 1] & 0xff);
	}

	/** Unsigned 2 bytes, low byte first. */
	public static int byte2Int2(byte[] b, int pos) {
		return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8;
	}

	/** 4 bytes, low byte first. */
	public static int bytes2Int2(byte[] b, int pos) {
		return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16
				| (b[pos + 3] & 0xff) << 24;
	}

	/**
	 * Unsigned 4 bytes, low byte first. The callers pass 4-byte arrays, so DateUtil.byteTolong2
	 * (8 bytes) does not fit.
	 */
	public static long byteTolong2(byte[] b, int pos) {
		return bytes2Int2(b, pos) & 0xffffffffL;
	}

	/** Upper-case hex of the whole array, no separators. */
	public static String bytesToHexString(byte[] b) {
		return bytesToHexString(b, 0, b.length);
	}

	/** Upper-case hex of len bytes from start, no separators. */
	public static String bytesToHexString(byte[] b, int start, int len) {
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = start; i < start + len; i++) {
			sb.append(HEX.charAt((b[i] >> 4) & 0x0f)).append(HEX.charAt(b[i] & 0x0f));
		}
		return sb.toString();
	}

	/** Hex bytes separated by spaces, for logs. */
	public static String bytes2HexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX.charAt((b[i] >> 4) & 0x0f)).append(HEX.charAt(b[i] & 0x0f)).append(' ');
		}
		return sb.toString();
	}

	/** len/2 bytes; an odd last digit is dropped. */
	public static byte[] hexStringToBytes(String hex) {
		hex = hex.toUpperCase();
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (charToByte(hex.charAt(2 * i)) << 4 | charToByte(hex.charAt(2 * i + 1)));
		}
		return b;
	}

	/** Exactly n bytes: the converted digits, cut or zero-padded at the end. */
	public static byte[] hexStringToBytes(String hex, int n) {
		byte[] b = new byte[n];
		byte[] src = hexStringToBytes(hex);
		System.arraycopy(src, 0, b, 0, Math.min(n, src.length));
		return b;
	}

	/** Value of an upper-case hex digit. */
	public static byte charToByte(char c) {
		return (byte) HEX.indexOf(c);
	}

	public static int hexString2int(String hex) {
		return Integer.parseInt(hex, 16);
	}

	/** A fixed GBK text field: trailing 0x00 bytes are dropped. */
	public static String bytesToString(byte[] b) {
		int end = b.length;
		while (end > 0 && b[end - 1] == 0) {
			end--;
		}
		try {
			return new String(b, 0, end, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new String(b, 0, end);
		}
	}

	/** len bytes from start as text, e.g. (buf, 2, 4) is the command code at [4..5]. */
	public static String bytesToString(byte[] b, int len, int start) {
		return new String(b, start, len);
	}

	/** s as GBK in exactly n bytes, cut or zero-padded. */
	public static byte[] StringToBytes(String s, int n) {
		byte[] b = new byte[n];
		byte[] src;
		try {
			src = s.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			src = s.getBytes();
		}
		System.arraycopy(src, 0, b, 0, Math.min(n, src.length));
		return b;
	}

	public static byte[] getData(String s, int n) {
		return StringToBytes(s, n);
	}

	/** An empty (all 0x00) field of len bytes. */
	public static byte[] spaceByteArr(int len) {
		return new byte[len];
	}

	/** "a.b.c.d" to 4 bytes, a first; anything that is not a dotted IPv4 address gives 0.0.0.0. */
	public static byte[] ipToHex(String ip) {
		byte[] b = new byte[4];
		if (ip == null) {
			return b;
		}
		String[] parts = ip.trim().split("\\.");
		if (parts.length != 4) {
			return b;
		}
		try {
			for (int i = 0; i < 4; i++) {
				int v = Integer.parseInt(parts[i]);
				if (v < 0 || v > 255) {
					return new byte[4];
				}
				b[i] = (byte) v;
			}
		} catch (NumberFormatException e) {
			return new byte[4];
		}
		return b;
	}

	public static byte[] serverToBytes(String ip) {
		return ipToHex(ip);
	}

	/** 4 bytes from pos as "a.b.c.d". */
	public static String bytes2IpString(byte[] b, int pos) {
		return (b[pos] & 0xff) + "." + (b[pos + 1] & 0xff) + "." + (b[pos + 2] & 0xff) + "."
				+ (b[pos + 3] & 0xff);
	}

	/** Value of a status/saturation pair: status in the low byte, saturation in the high byte. */
	public static short getSensorData(int status, int saturation) {
		return (short) (status | saturation << 8);
	}

	/** 16 characters, character i being bit i (so index 0 is the lowest bit). */
	public static String intToBinaryString(int v) {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 16; i++) {
			sb.append((v >> i & 1) == 1 ? '1' : '0');
		}
		return sb.toString();
	}

	/** 8 characters, highest bit first. */
	public static String byte2BinaryString(byte b) {
		StringBuilder sb = new StringBuilder(8);
		for (int i = 7; i >= 0; i--) {
			sb.append((b >> i & 1) == 1 ? '1' : '0');
		}
		return sb.toString();
	}

	/** Binary digits, highest first. */
	public static int binaryToDecimal(String binary) {
		return Integer.parseInt(binary, 2);
	}

	/** 0 when s has none of the special characters, -1 when it has. */
	public static int checkInvalidChars(String s) {
		return INVALID_CHARS.matcher(s).find() ? -1 : 0;
	}

	public static boolean containsChinese(String s) {
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(s).find();
	}

	public static boolean checkEmailOK(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isIPAddress(String ip) {
		return ip.matches("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	}

	/** A gateway ID is 12 bytes written as 24 hex digits. */
	public static boolean isGatewayIDFormat(String gatewayId) {
		return gatewayId != null && gatewayId.matches("^[0-9A-Fa-f]{24}$");
	}

	/** A health device UID is its extended address in hex digits (length is checked by the caller). */
	public static boolean healthDeviceFormat(String uid) {
		return uid.matches("^[0-9A-Fa-f]+$");
	}

	/** Whole number: digits only. */
	public static boolean isNumber(String s) {
		return s.matches("^\\d+$");
	}

	/** Number with an optional decimal part. */
	public static boolean isNumeric(String s) {
		return s.matches("^\\d+(\\.\\d+)?$");
	}

	/** Smallest index from 1 up that is not in used. */
	public static int getAvailableIndex(List<Integer> used) {
		int index = 1;
		while (used != null && used.contains(index)) {
			index++;
		}
		return index;
	}
}
