/*
 * Builds the byte frames sent to a gateway: querying all gateways, checking or querying one
 * gateway, login, user registration, table reads, heartbeat and clock sync. The hand-filled frames
 * put a two-byte header first, then a two-byte length equal to the whole array length, then a
 * two-byte command and the payload. Login, register and table-read frames instead start from
 * StringUtil.getCmdBytes and write their fields from offset 7. Each method is static, keeps no
 * state and returns a new array.
 */
package cn.by88990.smarthome.v1.util;

import android.util.Log;

/**
 * 
 * 组装发送命令
 * **/
public class SendUtil {
	private static String TAG = "SendUtil";

	/**
	 * 发送获取所有网关地址
	 * @return
	 */
	public static byte[] sendQueryAllGateway() {
		// The fixed six-byte frame has no payload; bytes 2 and 3 equal the array length, 6.
		byte[] buf = new byte[]{0x68,0x64,0x00,0x06,0x71,0x61};
		
		return buf;
	}
	
	/**
	 * 发送检查网关命令
	 * @return
	 */
	public static byte[] sendCheckGateway(String gatewayId) {
		byte[] buf = new byte[7];
		buf[0] = (byte)0x68;buf[1] = (byte)0x64;buf[2]=0x00;buf[3] = (byte)0x07;buf[4]=0x71;buf[5]=0x61;
		// The gateway id arrives as a string and is turned into raw bytes by
		// StringUtil.hexStringToBytes before being copied from offset 6.
		byte[] gatewayId_arr_temp = StringUtil.hexStringToBytes(gatewayId);
		int passwordLen = gatewayId_arr_temp.length;
		int i = 6;
		for(int j = 0;j<passwordLen;j++)
		{
			buf[i] = gatewayId_arr_temp[j];
			i++;
		}
		
		return buf;
	}
	
	/**
	 * 登录命令
	 * gatewayId 要登录的设备网关ID
	 * password 登录的密码
	 * **/
	public static byte[] sendLoginData(String gatewayId, String password) {
		// Stays null, and null is returned, when either argument is null; that branch only logs.
		byte[] send_arr = null;
		
		if (gatewayId != null && password != null) {

			send_arr = StringUtil.getCmdBytes("hd", 31, "cl", 0); // 初始化指令和长度以及版本

			// The gateway id bytes start at offset 7 and the password at the fixed offset 19, so a
			// 12-byte id fills offsets 7 to 18 exactly.
			int i = 7;
			byte[] name_arr_temp = StringUtil.hexStringToBytes(gatewayId);
			int nameLen = name_arr_temp.length;
			for (int j=0; j< nameLen;j++) {
				send_arr[i] = name_arr_temp[j];
				i++;
			}

			i = 19;
			byte[] password_arr_temp = StringUtil
					.hexStringToBytes(password);
			int passwordLen = password_arr_temp.length;
			for (int j = 0;j<passwordLen;j++) {
				send_arr[i] = password_arr_temp[j];
				i++;
			}
		} else {
			Log.e(TAG,"sendLoginData()-登录数据-gatewayId=" + gatewayId+ ",passSendUtilword=" + password);
			return send_arr;
		}
		return send_arr;
	}
	
	/**
	 * 下发注册命令
	 * @param email
	 * @param phone
	 * @param address
	 * **/
	public static byte[] setRegisterData(String name, String pwd, String email, String phone, String address) {
		// Fields sit at fixed offsets: name at 7, password at 27, email at 47, phone at 97 and
		// address at 122. The position advances even when an optional field is skipped, so later
		// offsets never shift.
		byte[] buf = StringUtil.getCmdBytes("hd", 221, "ur", 0); // 初始化指令和长度
		byte[] buff0;
		int position = 7;
		// user id
		buff0 = StringUtil.getData(name, 20);
		System.arraycopy(buff0, 0, buf, position, buff0.length);
		position += 20;
		// password
		byte[] buff1 = StringUtil.hexStringToBytes(pwd);
		// Math.min caps the copy at 20 bytes, so a longer password is cut off rather than spilling
		// into the email field.
		System.arraycopy(buff1, 0, buf, position, Math.min(buff1.length, 20));
		position += 20;
		// email address
		byte[] buff3 = StringUtil.getData(email, 50);
		System.arraycopy(buff3, 0, buf, position, buff3.length);
		position += 50;
		// mobile phone
		if (phone != null && !phone.equals("")) {
			byte[] buff4 = StringUtil.getData(phone, 25);
			System.arraycopy(buff4, 0, buf, position, buff4.length);
		}
		position += 25;
		// user address
		if (address != null && !address.equals("")) {
			byte[] buff5 = StringUtil.getData(address, 100);
			System.arraycopy(buff5, 0, buf, position, buff5.length);
		}
		position += 100;
		return buf;
	}
	
	/**
	 * 组装读表命令
	 * @param callbackId  
	 * @param tableNo  表号
	 * @param version 版本号
	 * @param operateType  0:长度读取  1:单包读取  2:分包读取启动 3:分包读取
	 * @param packetNum 包号
	 * @param time 时间
	 * @return
	 */
	public static byte[] sendReadTable(int callbackId,
			int tableNo, int version, int operateType, int packetNum, long time) {
		// Stays null for an operateType other than 0 to 3, and that null is returned.
		byte[] buff = null;
		// Types 0 and 1 share one layout: serial at 7, table at 8-9, version at 10-11, type at 12
		// and packet at 13-14.
		if (operateType == 0 || operateType ==1) {
			// 长度读指令   无时间
			buff = StringUtil.getCmdBytes("hd", 15, "rt", 0);
			int position = 7;
			// 指令的流水号
			buff[position] = (byte)(callbackId & 0xff);
			position++;
			// table no
			StringUtil.intTobyte2(buff, tableNo, position);
			position += 2;
			// version no
			StringUtil.intTobyte2(buff, version, position);
			position += 2;
			// type
			buff[position] = (byte)(operateType & 0xff);
			position++;
			// packet No
			StringUtil.intTobyte2(buff, packetNum, position);
			position += 2;
		} else if (operateType == 2) {
			// 分包读取启动
			buff = StringUtil.getCmdBytes("hd", 17, "rt", 0);
			int position = 7;
			// 指令的流水号
			buff[position] = (byte)(callbackId & 0xff);
			position++;
			// table no
			StringUtil.intTobyte2(buff, tableNo, position);
			position += 2;
			// version no
			StringUtil.intTobyte2(buff, version, position);
			position += 2;
			// type
			buff[position] = (byte)(operateType & 0xff);
			position++;
			// time, bytes written in reverse order
			byte[] temp = StringUtil.itob(time, 4);
			buff[position] = temp[3];
			position++;
			buff[position] = temp[2];
			position++;
			buff[position] = temp[1];
			position++;
			buff[position] = temp[0];
			position++;
		} else if (operateType == 3) {
			// 分包读取继续
			buff = StringUtil.getCmdBytes("hd", 19, "rt", 0);
			int position = 7;
			buff[position] = (byte)(callbackId & 0xff);
			position++;
			// table no
			StringUtil.intTobyte2(buff, tableNo, position);
			position += 2;
			// version no
			StringUtil.intTobyte2(buff, version, position);
			position += 2;
			// type
			buff[position] = (byte)(operateType & 0xff);
			position++;
			// time, bytes written in reverse order
			byte[] temp = StringUtil.itob(time, 4);
			buff[position] = temp[3];
			position++;
			buff[position] = temp[2];
			position++;
			buff[position] = temp[1];
			position++;
			buff[position] = temp[0];
			position++;
			// packet No
			StringUtil.intTobyte2(buff, packetNum, position);
			position += 2;

		}
		return buff;
	}
	
	/**
	 * 查询指定网关
	 */
	public static byte[] sendQueryAssignGatewayCmd(String gatewayId)
	{
		// The 18-byte frame is header, length, command and then 12 id bytes at offsets 6-17.
		final int len = 18;
		byte [] buf = new byte[len];
		char[] head_char = "hd".toCharArray();
		buf[0] = (byte)head_char[0];
		buf[1] =  (byte)head_char[1];
		byte LCmd=(byte)len;
		// Here the high length byte is 0 and the low byte is 18.
		buf[2] = (byte)(LCmd>>8); 
		buf[3] =(byte)LCmd;
		
		char[] cmd_char = "qg".toCharArray();
		buf[4] = (byte)cmd_char[0];
		buf[5] =  (byte)cmd_char[1];
		
		byte[] buff = StringUtil.hexStringToBytes(gatewayId);
	
		int i = 6;
		// Exactly 12 bytes are read, so gatewayId must convert to at least 12 bytes or the loop
		// throws ArrayIndexOutOfBoundsException.
		for(int j=0;j<12;j++)
		{
			buf[i] = buff[j];
			i++;
		}		
		return buf;
	}
	
	/**
	 * 组装心跳包数据
	 * @return
	 */
	public static byte[] sendHeartBeetCmd()
	{
		final int len = 8;
		byte [] buf = new byte[len];
		char[] head_char = "hd".toCharArray();
		buf[0] = (byte)head_char[0];
		buf[1] =  (byte)head_char[1];
		byte LCmd=(byte)len;
		buf[2] = (byte)(LCmd>>8); 
		buf[3] =(byte)LCmd;	
		
		char[] cmd_char = "hb".toCharArray();
		buf[4] = (byte)cmd_char[0];
		buf[5] =  (byte)cmd_char[1];
		// Bytes 6 and 7 are a zero payload, making an 8-byte frame whose length bytes are 0 and 8.
		buf[6] = 0;
		buf[7] = 0;
		return buf;
	}
	
	/**
	 * 组装时钟同步命令数据
	 * @return
	 */
	public static byte[] sendClockSynchronizationCmd(int phoneTime)
	{
		final int len = 10;
		byte [] buf = new byte[len];
		char[] head_char = "hd".toCharArray();
		buf[0] = (byte)head_char[0];
		buf[1] =  (byte)head_char[1];
		byte LCmd=(byte)len;
		buf[2] = (byte)(LCmd>>8); 
		buf[3] =(byte)LCmd;	
		
		char[] cmd_char = "cs".toCharArray();
		buf[4] = (byte)cmd_char[0];
		buf[5] =  (byte)cmd_char[1];
		
		// 时间按低位在前写入
		buf[6] = (byte)(phoneTime&0xff);
		buf[7] = (byte)((phoneTime>>8)&0xff);
		buf[8] = (byte)((phoneTime>>16)&0xff);
		buf[9] = (byte)((phoneTime>>24)&0xff);
		return buf;
	}
}
