package cn.by88990.smarthome.v1.util;

import android.util.Log;

import cn.by88990.smarthome.v1.req.RemoveDeviceReq;

/**
 * Builds the outgoing byte packets. Every packet except the one from setSceneAddDeviceData carries
 * its fields from index 7 onward. Byte order differs per field and per method, so each field's
 * shift pattern must be kept as it is.
 */
public class SendData {

	private static final String TAG = "SendData";

	/**
	 * 发送 检查所有网关是否在线
	 * 
	 * @return
	 */
	public static byte[] sendCheckAllGateway() {
		// Total is 6 bytes with no payload, and bytes 2..3 hold that same 6 big-endian.
		byte[] buf = new byte[6];

		// 数据包协议头
		char[] head_char = "hd".toCharArray();
		buf[0] = (byte) head_char[0];
		buf[1] = (byte) head_char[1];

		// 数据包长度
		buf[2] = 0x00;
		buf[3] = 0x06;

		// 命令
		char[] cmd_char = "qa".toCharArray();
		buf[4] = (byte) cmd_char[0];
		buf[5] = (byte) cmd_char[1];

		return buf;
	}

	/**
	 * 发送的 登录 数据
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	public static byte[] sendLoginData(String userName, String password) {
		byte[] send_arr = null;

		// Either argument null returns null instead of a packet. Callers must check the result
		// before sending.
		if (userName != null && password != null) {
			send_arr = StringUtil.getCmdBytes("hd", 31, "cl", 0);

			// StringToBytes must return at least 12 bytes, since exactly 12 are copied. The name
			// fills 7..18 and the password 19..30, which gives 31.
			byte[] name_arr = StringUtil.StringToBytes(userName, 12);
			System.arraycopy(name_arr, 0, send_arr, 7, 12);

			byte[] password_arr = StringUtil.StringToBytes(password, 12);
			System.arraycopy(password_arr, 0, send_arr, 19, 12);
		} else {
			// The password is masked so it never reaches the log.
			Log.e("SendData-send登录数据", "userName=" + userName + ",password="
					+ (password == null ? "null" : "***"));
		}

		return send_arr;
	}

	/**
	 * 发送的 登录 数据2
	 * 
	 * @param gatewayId
	 * @param password
	 * @return
	 */
	public static byte[] sendLoginData2(String gatewayId, String password) {
		byte[] send_arr = null;

		if (gatewayId != null && password != null) {
			send_arr = StringUtil.getCmdBytes("hd", 31, "cl", 0);

			byte[] name_arr_temp = gatewayId.getBytes();
			int nameLen = name_arr_temp.length;
			// The gateway id fills 7..26 and the password starts at 27 in a 31-byte packet, so at
			// most 4 password bytes fit.
			for (int j = 0, i = 7; j < nameLen; j++, i++) {
				send_arr[i] = name_arr_temp[j];
			}

			byte[] password_arr_temp = password.getBytes();
			int passwordLen = password_arr_temp.length;
			for (int j = 0, i = 27; j < passwordLen && i < send_arr.length; j++, i++) {
				send_arr[i] = password_arr_temp[j];
			}
		} else {
			Log.e(TAG, "sendLoginData2()-登录数据-gatewayId=" + gatewayId
					+ ",password=" + (password == null ? "null" : "***"));
		}

		return send_arr;
	}

	/***
	 * 控制设备
	 * 
	 * @param deviceNo
	 *            设备号
	 * @param order
	 *            控制指令
	 * @param value
	 *            参数1
	 * @param direction
	 *            参数2
	 * @return
	 */
	public static byte[] setDeviceControlData(int deviceNo, String order,
			int value, int direction) {
		Log.i(TAG, "setDeviceControlData()-deviceNo=" + deviceNo + ",order="
				+ order + ",value=" + value);

		byte[] data = StringUtil.getCmdBytes("hd", 19, "dc", 0);

		int position = 7;
		int i = 0;

		// 发送的数据包 设备号
		for (; i < 4; i++) {
			// Shift binds looser than multiplication, so this is deviceNo >> ((3 - i) * 8), which
			// sends the device number big-endian: 0x01020304 goes out as 01 02 03 04.
			data[position + i] = (byte) ((deviceNo >> (3 - i) * 8) & 0xff);
		}

		// 发送的数据包 控制指令
		byte[] cmd = order.getBytes();
		position = 11;
		// Only the first 6 bytes of order are sent, and order must encode to at least 6 bytes or
		// cmd[i] throws.
		for (i = 0; i < 6; i++) {
			data[position + i] = (byte) (cmd[i] & 0xff);
		}

		// 发送的数据包 参数 1 和 参数 2
		data[17] = (byte) (value & 0xff);
		data[18] = (byte) (direction & 0xff);

		return data;
	}

	public static byte[] voiceData(byte[] data, String text) {
		byte[] temp = text.getBytes();
		int len1 = temp.length;

		// 7 bytes before the payload, 1 length byte, then the text: a 5-byte text gives len 13.
		int len = 8 + text.getBytes().length;
		Log.i("SendData", "len=" + len);
		byte[] cmdBytes = StringUtil.getCmdBytes("hd", len, "vc", 0);

		int position = 7;

		cmdBytes[position] = (byte) (len1 & 0xff);

		for (int i = 0; i < len1; i++) {
			cmdBytes[position + i + 1] = temp[i];
		}
		return cmdBytes;
	}

	public static byte[] sceneData(int device_No, String Order, int value1,
			int value2) {

		byte[] data = StringUtil.getCmdBytes("hd", 19, "dc", 0);

		int position = 7;
		int i = 0;

		for (; i < 4; i++) {
			data[position + i] = (byte) ((device_No >> (3 - i) * 8) & 0xff);
		}
		byte[] cmd = Order.getBytes();
		position = 11;
		for (i = 0; i < 6; i++) {
			data[position + i] = (byte) (cmd[i] & 0xff);
		}
		data[17] = (byte) (value1 & 0xff);

		data[18] = (byte) (value2 & 0xff);

		return data;
	}

	/***
	 * 设置 楼层 信息
	 * 
	 * @param len
	 * @param cmd
	 * @param timeOut
	 * @param operateType
	 *            操作类型: 0:删除 1:添加 2：修改
	 * @param floorNo
	 *            楼层号
	 * @param floorName
	 *            楼层名
	 * @return
	 */
	public static byte[] setFloorData(int len, String cmd, int timeOut,
			int operateType, int floorNo, String floorName) {
		byte[] data = new byte[len];
		data = StringUtil.getCmdBytes("hd", len, cmd, timeOut);

		int position = 7;
		// 操作类型
		data[position] = (byte) (operateType & 0xff);
		position += 1;

		// Add sends the name from index 8. Delete sends only the floor number at 8..11. Modify
		// adds the name from 12, and len must cover every name byte.
		if (operateType == 1) { // 添加
			// 楼层名
			byte[] floorNameArr = floorName.getBytes();
			for (int j = 0; j < floorNameArr.length; j++) {
				data[j + 8] = (byte) (floorNameArr[j] & 0xff);
			}
		} else { // 删除 或 修改

			// 楼层号
			for (int j = 0; j < 4; j++) {
				// Floor number is written little-endian, unlike the device numbers in
				// setDeviceControlData: 0x01020304 goes out as 04 03 02 01.
				data[j + 8] = (byte) ((floorNo >> (j * 8)) & 0xff);
			}

			if (operateType == 2) { // 修改

				position += 4;

				// 楼层名
				byte[] floorNameArr = floorName.getBytes();
				for (int j = 0; j < floorNameArr.length; j++) {
					data[j + 12] = (byte) (floorNameArr[j] & 0xff);
				}
			}
		}

		return data;
	}

	/***
	 * 设置 房间 信息
	 * 
	 * @param len
	 * @param cmd
	 * @param timeOut
	 * @param operateType
	 *            操作类型
	 * @param oldRoomNo
	 *            房间号
	 * @param floorNo
	 *            楼层号
	 * @param roomName
	 *            房间名
	 * @return
	 */
	public static byte[] setRoomData(int len, String cmd, int timeOut,
			int operateType, int oldRoomNo, int floorNo, String roomName) {
		byte[] data = new byte[len];
		data = StringUtil.getCmdBytes("hd", len, cmd, timeOut);

		int position = 7;
		// 操作类型
		data[position] = (byte) (operateType & 0xff);
		position += 1;

		// Add layout: name 8..27, floor 28..31. Modify layout: room 8..11, name 12..31, floor
		// 32..35. The floor number is written last, so it fills its 4 bytes even if a long name
		// reached them.
		if (operateType == 1) { // 添加

			// 房间名
			byte[] roomNameArr = roomName.getBytes();
			for (int j = 0; j < roomNameArr.length; j++) {
				data[j + 8] = (byte) (roomNameArr[j] & 0xff);
			}

			position += 20;

			// 楼层号
			for (int j = 0; j < 4; j++) {
				data[j + 28] = (byte) ((floorNo >> (j * 8)) & 0xff);
			}

		} else { // 删除 或 修改

			// 房间号
			for (int j = 0; j < 4; j++) {
				data[j + 8] = (byte) ((oldRoomNo >> (j * 8)) & 0xff);
			}

			if (operateType == 2) { // 修改

				position += 4;

				// 房间名
				byte[] roomNameArr = roomName.getBytes();
				for (int j = 0; j < roomNameArr.length; j++) {
					data[j + 12] = (byte) (roomNameArr[j] & 0xff);
				}

				position += 20;

				// 楼层号
				for (int j = 0; j < 4; j++) {
					data[j + 32] = (byte) ((floorNo >> (j * 8)) & 0xff);
				}

			}
		}

		return data;
	}

	/**
	 * 绑定 设备
	 * 
	 * @param length
	 * @param cmd
	 * @param timeout
	 * @param operateType
	 *            操作类型
	 * @param remoteDeviceNo
	 *            遥控设备号
	 * @param keyNo
	 *            按键号
	 * @param keyAction
	 *            按键动作
	 * @param deviceNo
	 *            设备号
	 * @param deviceType
	 *            设备类型
	 * @param Order
	 *            控制指令
	 * @param Value
	 *            参数
	 * @return
	 */
	public static byte[] bindDeviceData(int length, String cmd, int timeout,
			int operateType, int remoteDeviceNo, int keyNo, int keyAction,
			int deviceNo, int deviceType, String Order, int Value) {
		byte[] data = StringUtil.getCmdBytes("hd", length, cmd, timeout);

		// Fixed part: type 7, remote device 8..11 and key number 12..13 (both big-endian), key
		// action 14. Only operateType 0 adds device 15..18, type 19, order 20..25 and value 26, so
		// it needs length of at least 27.
		int position = 7;
		// 操作类型
		data[position] = (byte) (operateType & 0xff);
		position += 1;

		// 遥控设备号
		for (int j = 0; j < 4; j++) {
			data[j + 8] = (byte) ((remoteDeviceNo >> (3 - j) * 8) & 0xff);
		}

		position += 4;

		// 按键号
		for (int j = 0; j < 2; j++) {
			data[j + 12] = (byte) ((keyNo >> (1 - j) * 8) & 0xff);
		}

		position += 2;

		// 按键动作
		data[position] = (byte) (keyAction & 0xff);
		position += 1;

		if (operateType == 0) {

			// 设备号
			for (int j = 0; j < 4; j++) {
				data[j + 15] = (byte) ((deviceNo >> (3 - j) * 8) & 0xff);
			}

			position += 4;

			// 设备类型
			data[position] = (byte) (deviceType & 0xff);
			position += 1;

			// 控制指令
			byte[] orderArr = Order.getBytes();
			for (int j = 0; j < orderArr.length; j++) {
				data[j + 20] = (byte) (orderArr[j] & 0xff);
			}

			position += 6;

			// 参数
			data[position] = (byte) (Value & 0xff);
		}

		return data;
	}

	/**
	 * 设置 情景 信息
	 * 
	 * @param length
	 * @param cmd
	 * @param timeout
	 * @param sceneName
	 *            情景名
	 * @param deviceNum
	 *            设备数量
	 * @param sceneNo
	 *            情景号
	 * @param type
	 *            操作类型
	 * @param deviceNo
	 *            设备号
	 * @param deviceType
	 *            设备类型
	 * @param order
	 *            控制指令
	 * @param value
	 *            参数
	 * @param delayTime
	 *            延时
	 * @return
	 */
	public static byte[] setSceneData(int length, String cmd, int timeout,
			String sceneName, int deviceNum, int sceneNo, int type,
			int deviceNo, int deviceType, String order, int value,
			int delayTime) {
		// Layout: name 7..26, device count 27, big-endian scene number 28..31, type 32.
		byte[] data = StringUtil.getCmdBytes("hd", length, cmd, timeout);

		int position = 7;

		// 情景名，不足 20 字节用空格补齐
		byte[] nameArr = sceneName.getBytes();
		System.arraycopy(nameArr, 0, data, position, nameArr.length);
		// The name must encode to at most 20 bytes, or spaceLen is negative and the array
		// allocation throws. A 6-byte name gets 14 spaces, filling 7..26.
		int spaceLen = 20 - nameArr.length;
		byte[] spaceArr = new byte[spaceLen];
		for (int j = 0; j < spaceArr.length; j++) {
			spaceArr[j] = 32;
		}
		System.arraycopy(spaceArr, 0, data, nameArr.length + position,
				spaceLen);

		position += 20;

		// 设备数量
		data[position] = (byte) (deviceNum & 0xff);
		position += 1;

		// 情景号
		for (int j = 0; j < 4; j++) {
			data[j + 28] = (byte) ((sceneNo >> (3 - j) * 8) & 0xff);
		}

		position += 4;

		// 操作类型
		data[position] = (byte) (type & 0xff);

		// Operation types 3 and 4 end the packet at the type byte (index 32). All other types
		// append device 33..36, type 37, order 38..43, value 44 and a little-endian delay at
		// 45..46.
		if (type != 3 && type != 4) {
			position += 1;

			// 设备号
			for (int j = 0; j < 4; j++) {
				data[j + 33] = (byte) ((deviceNo >> (3 - j) * 8) & 0xff);
			}

			position += 4;

			// 设备类型
			data[position] = (byte) (deviceType & 0xff);
			position += 1;

			// 控制指令
			byte[] orderArr = order.getBytes();
			for (int j = 0; j < orderArr.length; j++) {
				data[j + 38] = (byte) (orderArr[j] & 0xff);
			}

			position += 6;

			// 参数
			data[position] = (byte) (value & 0xff);

			// 延时
			for (int j = 0; j < 2; j++) {
				// Delay is little-endian although the scene number above is big-endian: 300
				// (0x012C) goes out as 2C 01.
				data[j + 45] = (byte) ((delayTime >> (j * 8)) & 0xff);
			}
		}

		return data;
	}

	/**
	 * 修改 情景 信息
	 * 
	 * @param length
	 * @param cmd
	 * @param timeout
	 * @param sceneName
	 *            情景名
	 * @param deviceNum
	 *            设备数量
	 * @param gatewayNo
	 *            网关号
	 * @param sceneNo
	 *            情景号
	 * @param type
	 *            操作类型
	 * @return
	 */
	public static byte[] setSceneUpdateData(int length, String cmd,
			int timeout, String sceneName, int deviceNum, int gatewayNo,
			int sceneNo, int type) {
		byte[] data = StringUtil.getCmdBytes("hd", length, cmd, timeout);

		int position = 7;

		// 情景名
		byte[] nameArr = sceneName.getBytes();
		for (int j = 0; j < nameArr.length; j++) {
			data[position + j] = (byte) (nameArr[j] & 0xff);
		}

		position += 20;

		// 设备数量
		data[position] = (byte) (deviceNum & 0xff);
		position += 1;

		// 网关号
		for (int j = 0; j < 4; j++) {
			// Gateway number is little-endian, and the scene number slot 32..35 is zeroed so the
			// type lands at 36.
			data[j + 28] = (byte) ((gatewayNo >> (j * 8)) & 0xff);
		}

		position += 4;

		// 情景号位置填 0
		for (int j = 0; j < 4; j++) {
			data[j + 32] = 0;
		}

		position += 4;

		// 操作类型
		data[position] = (byte) (type & 0xff);

		return data;
	}

	/**
	 * 拼接两个数据包
	 * 
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static byte[] setSceneData2(byte[] data1, byte[] data2) {
		// Result is data1 followed by data2. A null argument throws.
		int len1 = data1.length;
		int len2 = data2.length;
		byte[] data = new byte[len1 + len2];
		System.arraycopy(data1, 0, data, 0, len1);
		System.arraycopy(data2, 0, data, len1, len2);
		return data;
	}

	/**
	 * 情景 添加设备 数据
	 * 
	 * @param len
	 * @param deviceNo
	 *            设备号
	 * @param deviceType
	 *            设备类型
	 * @param order
	 *            控制指令
	 * @param value
	 *            参数
	 * @param delayTime
	 *            延时
	 * @return
	 */
	public static byte[] setSceneAddDeviceData(int len, int deviceNo,
			int deviceType, String order, int value, int delayTime) {
		// No header is added here, so the buffer holds only the device record from index 0. The
		// six-byte order sits at 5..10, the value at 11 and the delay at 12..13, so len must be
		// at least 14.
		byte[] data = new byte[len];

		int position = 0;

		// 设备号
		for (int j = 0; j < 4; j++) {
			data[position + j] = (byte) ((deviceNo >> (j * 8)) & 0xff);
		}

		position += 4;

		// 设备类型
		data[position] = (byte) (deviceType & 0xff);
		position += 1;

		// 控制指令
		byte[] orderArr = order.getBytes();
		for (int j = 0; j < orderArr.length; j++) {
			data[j + 5] = (byte) (orderArr[j] & 0xff);
		}

		position += 6;

		// 参数
		data[position] = (byte) (value & 0xff);
		position += 1;

		// 延时
		for (int j = 0; j < 2; j++) {
			data[position + j] = (byte) ((delayTime >> (j * 8)) & 0xff);
		}

		Log.i(TAG, StringUtil.bytes2HexString(data));

		return data;
	}

	/**
	 * 设置 设备 信息
	 * 
	 * @param len
	 * @param cmd
	 * @param timeOut
	 * @param operateType
	 *            操作类型:0:删除 1:添加 2：修改
	 * @param deviceNo
	 *            设备号
	 * @param roomNo
	 *            房间号
	 * @param deviceName
	 *            设备名
	 * @return
	 */
	public static byte[] setDeviceData(int len, String cmd, int timeOut,
			int operateType, int deviceNo, int roomNo, String deviceName) {
		byte[] data = new byte[len];
		data = StringUtil.getCmdBytes("hd", len, cmd, timeOut);

		int position = 7;
		// 操作类型
		data[position] = (byte) (operateType & 0xff);
		position += 1;

		// 设备号
		for (int j = 0; j < 4; j++) {
			data[j + 8] = (byte) ((deviceNo >> (j * 8)) & 0xff);
		}

		// Delete and add send only type and device number (7..11). Modify also sends name 12..31
		// and room 32..35.
		if (operateType == 2) { // 修改

			position += 4;

			// 设备名字
			byte[] nameArr = deviceName.getBytes();
			for (int j = 0; j < nameArr.length; j++) {
				data[j + 12] = (byte) (nameArr[j] & 0xff);
			}

			position += 20;

			// 房间号
			for (int j = 0; j < 4; j++) {
				data[j + 32] = (byte) ((roomNo >> (j * 8)) & 0xff);
			}

		}

		return data;
	}

	/**
	 * 分配 设备 信息
	 */
	public static byte[] setAddDeviceData(int len, String cmd, int timeOut,
			int operateType, String deviceName, int roomNo, int deviceType,
			int irDeviceNo, String company, String modelCode) {

		byte[] data = new byte[len];
		data = StringUtil.getCmdBytes("hd", len, cmd, timeOut);

		int position = 7;

		// 操作类型
		data[position] = (byte) (operateType & 0xff);
		position += 1;

		// 设备名字
		byte[] nameArr = deviceName.getBytes();
		// Names longer than 20 bytes make arraycopy throw. Fields: name 8..27, room 28..31, type
		// 32, IR device 33..36, company 37..86, model 87..106, so len must be at least 107.
		byte[] tempArr1 = StringUtil.spaceByteArr(20);

		System.arraycopy(nameArr, 0, tempArr1, 0, nameArr.length);
		System.arraycopy(tempArr1, 0, data, position, tempArr1.length);

		position += 20;

		// 房间号
		for (int j = 0; j < 4; j++) {
			data[j + 28] = (byte) ((roomNo >> (j * 8)) & 0xff);
		}

		position += 4;

		// 设备类型
		data[position] = (byte) (deviceType & 0xff);

		position += 1;

		// 红外设备号
		for (int j = 0; j < 4; j++) {
			data[j + 33] = (byte) ((irDeviceNo >> (j * 8)) & 0xff);
		}

		position += 4;

		// 红外设备厂商
		byte[] companyArr = company.getBytes();
		byte[] tempArr2 = StringUtil.spaceByteArr(50);
		System.arraycopy(companyArr, 0, tempArr2, 0, companyArr.length);
		System.arraycopy(tempArr2, 0, data, position, tempArr2.length);

		position += 50;

		// 红外设备型号
		byte[] modelCodeArr = modelCode.getBytes();
		byte[] tempArr3 = StringUtil.spaceByteArr(20);
		System.arraycopy(modelCodeArr, 0, tempArr3, 0, modelCodeArr.length);
		System.arraycopy(tempArr3, 0, data, position, tempArr3.length);

		return data;
	}

	public static byte[] setRecover(int len, String cmd, int timeOut,
			int operateType) {
		byte[] data = new byte[len];
		data = StringUtil.getCmdBytes("hd", len, cmd, timeOut);
		data[7] = (byte) (operateType & 0xff);

		return data;
	}

	/**
	 * 发送 ｚ空调开关指令
	 * 
	 * @param device_no
	 *            设备号
	 * @param airPattern
	 *            模式
	 * @param AirWindValue
	 *            风速
	 * @param airWindDirection
	 *            风向
	 * @param tempValue
	 *            温度
	 * @param Poweron
	 *            开关
	 * @return
	 */
	public static byte[] sendAirAction(int device_no, String airPattern,
			String AirWindValue, String airWindDirection, String tempValue,
			int Poweron) {

		byte[] buf = StringUtil.getCmdBytes("hd", 19, "dc", 0);

		int cmdIndex = 7; // 数据开始的索引

		// 发送的数据包 设备号 ( 4B)
		for (int k = 0; k < 4; k++) {
			buf[cmdIndex + k] = (byte) ((device_no >> (3 - k) * 8) & 0xff);
		}

		// 发送的数据包 控制指令 ( 6B ) : 模式 风速 风向 温度
		cmdIndex += 4;

		// Power flag and the four strings must together encode to 6 bytes for the order field
		// 11..16. Bytes 17 and 18 are written afterwards, so they end up zero either way.
		String str = String.valueOf(Poweron) + airPattern + AirWindValue
				+ airWindDirection + tempValue;
		byte[] buff = str.getBytes();
		System.arraycopy(buff, 0, buf, 11, buff.length);

		cmdIndex += 6;

		buf[cmdIndex] = (byte) (0x00 & 0xff); // Val1 ( 1B)

		buf[18] = (byte) (0x00 & 0xff); // Value2 ( 1B )

		return buf;
	}

	/**
	 * 发送 查看红外学习 指令
	 * 
	 * @param num
	 * @return
	 */
	public static byte[] sendSelIR(int num) {
		byte[] buf = StringUtil.getCmdBytes("hd", 11, "qi", 0);

		int cmdIndex = 7;

		for (int i = 0; i < 4; i++) {

			// Little-endian, 7 + 4 = 11 bytes in total.
			buf[cmdIndex + i] = (byte) ((num >> i * 8) & 0xff);

		}

		return buf;
	}

	/**
	 * 发送 查看红外学习设备 指令
	 * 
	 * @param device_type
	 * @param dev_company_num
	 * @param device_model
	 * @param order_type
	 * @param deviceNo
	 * @return
	 */
	public static byte[] sendSelIRForTest(int device_type,
			int dev_company_num, int device_model, String order_type,
			int deviceNo) {
		// 24 = 7 + type 1 + company 4 + model 2 + order 6 + device 4. order_type beyond 6 bytes
		// runs into the device number that is written after it.
		byte[] buf = StringUtil.getCmdBytes("hd", 24, "ti", 0);

		int cmdIndex = 7;

		buf[cmdIndex] = (byte) (device_type & 0xff);

		cmdIndex += 1;

		for (int i = 0; i < 4; i++) {

			buf[i + 8] = (byte) ((dev_company_num >> i * 8) & 0xff);

		}

		cmdIndex += 4;

		for (int i = 0; i < 2; i++) {

			buf[i + 12] = (byte) ((device_model >> i * 8) & 0xff);

		}

		cmdIndex += 2;

		// 指令类型

		byte[] buff = order_type.getBytes();

		System.arraycopy(buff, 0, buf, cmdIndex, buff.length);

		cmdIndex += 6;

		// 设备号
		for (int i = 0; i < 4; i++) {

			buf[i + 20] = (byte) ((deviceNo >> i * 8) & 0xff);

		}

		cmdIndex += 4;

		return buf;
	}

	/**
	 * 发送 查看红外学习设备 指令
	 * 
	 * @param device_type
	 * @param dev_company_num
	 * @param device_model
	 * @param deviceNo
	 * @return
	 */
	public static byte[] sendSelIRForTestOk(int device_type,
			int dev_company_num, int device_model, int deviceNo) {
		// 18 = 7 + type 1 + company 4 + model 2 + device 4.
		byte[] buf = StringUtil.getCmdBytes("hd", 18, "ci", 0);

		int cmdIndex = 7;

		buf[cmdIndex] = (byte) (device_type & 0xff);

		cmdIndex += 1;

		for (int i = 0; i < 4; i++) {

			buf[i + 8] = (byte) ((dev_company_num >> i * 8) & 0xff);

		}

		cmdIndex += 4;

		for (int i = 0; i < 2; i++) {

			buf[i + 12] = (byte) ((device_model >> i * 8) & 0xff);

		}

		cmdIndex += 2;

		for (int i = 0; i < 4; i++) {

			buf[i + 14] = (byte) ((deviceNo >> i * 8) & 0xff);

		}

		cmdIndex += 4;

		return buf;

	}

	/**
	 * 发送 设置红外学习指令
	 * 
	 * @param deviceNo
	 * @param airPattern
	 * @param AirWindValue
	 * @param airWindDirection
	 * @param tempValue
	 * @param Poweron
	 * @return
	 */
	public static byte[] sendSetAirStudy(int deviceNo, String airPattern,
			String AirWindValue, String airWindDirection, String tempValue,
			int Poweron) {
		// 17 = 7 + device 4 + order 6. Unlike sendAirAction, the device number here is
		// little-endian, and an order string longer than 6 bytes makes arraycopy throw.
		byte[] buf = StringUtil.getCmdBytes("hd", 17, "ls", 0);

		int cmdIndex = 7; // 数据开始的索引

		// 发送 设备号
		for (int k = 0; k < 4; k++) {
			buf[cmdIndex + k] = (byte) ((deviceNo >> k * 8) & 0xff);
		}

		// 发送控制指令 : 模式 风速 风向 温度
		cmdIndex += 4;

		String str = String.valueOf(Poweron) + airPattern + AirWindValue
				+ airWindDirection + tempValue;
		Log.i(TAG, "sendAction()-order=" + str);

		byte[] buff = str.getBytes();

		System.arraycopy(buff, 0, buf, 11, buff.length);

		return buf;
	}

	/***
	 * 发送 设置 电视控制指令 (电视 机顶盒)
	 * 
	 * @param deviceNo
	 * @param orderString
	 * @return
	 */
	public static byte[] sendSetTvStudy(int deviceNo, String orderString) {
		byte[] buf = StringUtil.getCmdBytes("hd", 17, "ls", 0);
		int cmdIndex = 7; // 数据起始索引

		// 设备号
		for (int i = 0; i < 4; i++) {
			// Shift binds tighter than &, so this is (deviceNo >> (i * 8)) & 0xff, little-endian.
			buf[cmdIndex + i] = (byte) (deviceNo >> i * 8 & 0xff);
		}
		cmdIndex = cmdIndex + 4;

		byte[] order = orderString.getBytes();
		System.arraycopy(order, 0, buf, 11, order.length);

		return buf;
	}

	/**
	 * 发送 用户信息管理
	 * 
	 * @param len
	 * @param operateType
	 *            操作类型
	 * @param userName
	 * @param password
	 * @param role
	 *            用户权限
	 * @param email
	 * @param mobilephone
	 * @param address
	 * @return
	 */
	public static byte[] sendUserManage(int len, int operateType,
			String userName, String password, int role, String email,
			String mobilephone, String address) {
		byte[] buf = new byte[len];

		buf = StringUtil.getCmdBytes("hd", len, "ur", 0);

		int cmdIndex = 7;

		// 用户名
		byte[] buff = userName.getBytes();
		System.arraycopy(buff, 0, buf, cmdIndex, buff.length);
		cmdIndex += 20;

		// Case 0 writes the password and then falls through into case 3 to add the role, giving 7
		// + 20 + 20 + 1 = 48 bytes. Case 1 stops after the password, case 3 writes only the role,
		// and case 2 sends the name alone.
		switch (operateType) {
		case 0:
		case 1:

			// 密码
			byte[] buff1 = password.getBytes();
			System.arraycopy(buff1, 0, buf, cmdIndex, buff1.length);
			cmdIndex += 20;

			if (operateType == 1) {

				break; // 跳出，不执行下面的 case
			}

		case 3:

			// 用户级别
			buf[cmdIndex] = (byte) (role & 0xff);
			cmdIndex += 1;

			break;

		case 2:
			break; // 跳出，不执行下面的 case

		// Email, phone and address occupy 27..76, 77..101 and 102..201, so operateType 4 needs len
		// of at least 202.
		case 4:

			// 邮箱
			byte[] buff11 = email.getBytes();
			System.arraycopy(buff11, 0, buf, cmdIndex, buff11.length);
			cmdIndex += 50;

			// 手机号
			byte[] buff2 = mobilephone.getBytes();
			System.arraycopy(buff2, 0, buf, cmdIndex, buff2.length);
			cmdIndex += 25;

			// 地址
			byte[] buff3 = address.getBytes();
			System.arraycopy(buff3, 0, buf, cmdIndex, buff3.length);
			cmdIndex += 100;

			break;
		}

		return buf;
	}

	/**
	 * 发送 有设备加入或退出
	 * 
	 * @param deviceAddress
	 *            设备地址
	 * @param operateType
	 *            操作类型
	 * @param gatewayNo
	 *            网关号
	 * @return
	 */
	public static byte[] sendDeviceIn(String deviceAddress, int operateType,
			int gatewayNo) {

		byte[] buf = StringUtil.getCmdBytes("hd", 20, "dm", 0);

		int cmdIndex = 7;

		// 设备地址
		byte[] buff = StringUtil.hexStringToBytes(deviceAddress);
		System.arraycopy(buff, 0, buf, cmdIndex, buff.length);
		cmdIndex += 8;

		// 操作类型
		buf[cmdIndex] = (byte) (operateType & 0xff);
		cmdIndex += 1;

		for (int j = 0; j < 4; j++) {

			buf[j + 16] = (byte) ((gatewayNo >> j * 8) & 0xff);

		}

		return buf;
	}

	/***
	 * 删除设备
	 * 
	 * @param setaddress
	 * @param gatewayNo
	 * @return
	 */
	public static byte[] sendRemoveDevice(String setaddress, int gatewayNo) {
		// 移除设备包
		byte[] buf = StringUtil.getCmdBytes("hd", 19, "rd", 0);

		int cmdIndex = 7;

		// 设备地址
		byte[] buff = StringUtil.hexStringToBytes(setaddress);
		System.arraycopy(buff, 0, buf, cmdIndex, buff.length);
		cmdIndex += 8;

		// 网关号
		for (int j = 0; j < 4; j++) {

			buf[j + 15] = (byte) ((gatewayNo >> j * 8) & 0xff);

		}

		return buf;
	}

	/***
	 * 移除设备 包
	 * 
	 * @param setaddress
	 * @return
	 */
	public static byte[] removeDeviceJoin(String setaddress) {
		RemoveDeviceReq rdr = new RemoveDeviceReq();
		rdr.setCallbackId(0);
		rdr.setCmd("rd");
		rdr.setDeviceAddress(setaddress);
		rdr.setHead("hd");
		// The length 18 and the flags are passed as they are, and the byte layout is produced by
		// getReq.
		rdr.setLen(18);
		rdr.setRejoin(0);
		rdr.setRemoveChildren(0);
		rdr.setTimeOut(0);
		return rdr.getReq();
	}

	/***
	 * 网关与 Zigbee 组网 或 退网
	 * 
	 * @param gateway_no
	 *            网关号
	 * @param operate_time
	 *            允许加网时间
	 * @param add_or_quit
	 *            操作类型
	 * @param add_quit_device_no
	 *            加退网设备号
	 * @param table_num
	 *            ZigBee 设备在表内的序列号
	 * @return
	 */
	public static byte[] sendZigbeeNetworking(int gateway_no,
			int operate_time, int add_or_quit, int add_quit_device_no,
			int table_num) {

		// 18 = 7 + gateway 4 + time 1 + operation 1 + device 4 + table index 1.
		byte[] buf = StringUtil.getCmdBytes("hd", 18, "zn", 0);

		int cmdIndex = 7;

		// 网关号

		for (int j = 0; j < 4; j++) {

			buf[cmdIndex + j] = (byte) ((gateway_no >> j * 8) & 0xff);

		}

		cmdIndex += 4;

		// 允许加网时间

		buf[cmdIndex] = (byte) (operate_time & 0xff);

		cmdIndex += 1;

		// 操作类型

		buf[cmdIndex] = (byte) (add_or_quit & 0xff);

		cmdIndex += 1;

		// ＺＩＧＢＥＥ设备号
		for (int j = 0; j < 4; j++) {

			buf[j + 13] = (byte) ((add_quit_device_no >> j * 8) & 0xff);

		}

		cmdIndex += 4;

		// ＺＩＧＢＥＥ设备在表内的序列号

		buf[cmdIndex] = (byte) (table_num & 0xff);

		return buf;
	}

	/**
	 * 发送 获取网关信息
	 * 
	 * @return
	 */
	public static byte[] sendGatewayInfo() {
		// Header only, with no payload after index 6.
		byte[] buf = StringUtil.getCmdBytes("hd", 7, "gi", 0);

		return buf;
	}

	/***
	 * 发送 修改服务器
	 * 
	 * @param len
	 * @param operateType
	 *            操作类型
	 * @param port
	 *            端口
	 * @param serverIP
	 *            服务器地址
	 * @param domainLen
	 *            域名长度
	 * @param serverDomain
	 *            域名
	 * @return
	 */
	public static byte[] sendModifyServer(int len, int operateType, int port,
			String serverIP, int domainLen, String serverDomain) {
		byte[] buf = new byte[len];

		buf = StringUtil.getCmdBytes("hd", len, "ms", 0);

		int cmdIndex = 7;

		// Only the low 8 bits of each int are kept in single-byte fields, so 256 goes out as 0.
		buf[cmdIndex] = (byte) (operateType & 0xff);

		cmdIndex += 1;

		for (int i = 0; i < 2; i++) {

			// Port is little-endian: 8080 (0x1F90) goes out as 90 1F.
			buf[i + 8] = (byte) ((port >> i * 8) & 0xff);

		}

		cmdIndex += 2;

		switch (operateType) {
		case 1: // 修改服务器 IP
			byte[] ip = StringUtil.serverToBytes(serverIP);
			System.arraycopy(ip, 0, buf, cmdIndex, ip.length);
			break;

		case 2: // 修改域名

			buf[cmdIndex] = (byte) (domainLen & 0xff);

			cmdIndex += 1;

			// The domain is parsed as hex text, not encoded as characters. For type 2, len must be
			// 11 plus the decoded byte count.
			byte[] buff = StringUtil.hexStringToBytes(serverDomain);
			System.arraycopy(buff, 0, buf, cmdIndex, buff.length);
			break;
		}

		return buf;
	}

}
