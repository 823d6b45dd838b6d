/*
 * Checks the byte codec by building gateway frames and reading their fields back with the
 * StringUtil decoders. Login frames are checked for header, length and field offsets, and
 * read-table frames for little-endian fields.
 */
package cn.by88990.smarthome.v1.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.by88990.smarthome.v1.core.CmdManage;

/** The gateway's byte codec, through the first commit's own frame builders. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void loginFramesHaveTheProtocolLayout() {
		byte[] cl = CmdManage.getLoginCmd("0123456789ABCDEF01234567", "abc123");
		assertEquals(31, cl.length);
		assertEquals("cl", StringUtil.bytesToString(cl, 2, 4));
		// The header is the "hd" marker, a two-byte length high byte first (0, 31), the "cl"
		// command and a zero byte.
		assertArrayEquals(new byte[] { 'h', 'd', 0, 31, 'c', 'l', 0 }, java.util.Arrays.copyOf(cl, 7));
		// 24 hex digits fill 12 bytes, offsets 7 to 18, so the password field starts at 19.
		assertEquals("0123456789ABCDEF01234567", StringUtil.bytesToHexString(cl, 7, 12));
		assertEquals("abc123", StringUtil.bytesToString(java.util.Arrays.copyOfRange(cl, 19, 31)));

		byte[] tcp = CmdManage.getTcpLoginCmd("alice", "pw");
		assertEquals(33, tcp.length);
		assertEquals(33, StringUtil.byte2Int(tcp, 2));
		assertEquals("alice", StringUtil.bytesToString(java.util.Arrays.copyOfRange(tcp, 7, 19)));
		assertEquals(16, tcp[31]);
	}

	@Test
	public void readTableFrameIsLittleEndianWithReversedTime() {
		byte[] whole = SendUtil.sendReadTable(0, 3, 0x0102, 0, 5, 0);
		assertEquals(15, whole.length);
		assertEquals(3, StringUtil.byte2Int2(whole, 8));
		// 0x0102 is written low byte first as 2, 1.
		assertArrayEquals(new byte[] { 3, 0, 2, 1, 0, 5, 0 }, java.util.Arrays.copyOfRange(whole, 8, 15));

		byte[] byTime = SendUtil.sendReadTable(0, 17, 1, 2, 0, 0xF1020304L);
		assertEquals(17, byTime.length);
		// 0xF1020304 is stored lowest byte first; reading it back must give a positive long
		// despite the high byte 0xF1.
		assertArrayEquals(new byte[] { 4, 3, 2, (byte) 0xF1 }, java.util.Arrays.copyOfRange(byTime, 13, 17));
		assertEquals(0xF1020304L, StringUtil.byteTolong2(java.util.Arrays.copyOfRange(byTime, 13, 17), 0));
	}
}
