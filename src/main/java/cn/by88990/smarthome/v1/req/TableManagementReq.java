/*
 * Builds the byte messages that add (type 0), modify (type 1) or delete (type 2) one row of a
 * named table. getTableManagementReq picks a builder from the table name and type. Every builder
 * writes the same header: the base part from BaseReq, a reserved zero byte, a two-byte table id
 * and the type byte. After the header comes either a bare two-byte row index (delete) or a
 * two-byte payload length followed by the row's fields. Before filling a ByteBuffer sized from
 * getLen(), each builder sets length, command "tm" and timeout 0 on this instance. Refused names,
 * types or objects are logged and give null.
 */
package cn.by88990.smarthome.v1.req;

import android.util.Log;

import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.bo.Company;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.bo.Iaszone;
import cn.by88990.smarthome.v1.bo.Linkage;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.RemoteBind;
import cn.by88990.smarthome.v1.bo.RemoteInfrared;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.bo.SceneInfrared;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.healthy.bo.BooldPressure;
import cn.by88990.smarthome.v1.healthy.bo.HealthDevices;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 表管理功能
 * 
 * 增加 修改 删除 表数据
 */
public class TableManagementReq extends BaseReq {

	private static final long serialVersionUID = 435154952716775872L;

	/**
	 * Instance log tag shared by the error messages of all builders in this class.
	 */
	private String TAG = "TableManagementReq";

	/**
	 * 获取表的所有请求字节
	 * 
	 * @param type
	 *            0 增加数据 / 1 修改数据 / 2 删除数据
	 * @param tableObject
	 *            一组表数据
	 * @param tableName
	 *            表名
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getTableManagementReq(int type, Object tableObject,
			String tableName) throws UnsupportedEncodingException {
		// Stays null in every refused case, so a caller must check for null before sending the
		// result.
		byte[] bs = null;

		// A delete carries only the row index. One shared builder therefore serves every deletable
		// table and looks up the table id by name.
		if (type == 2) {// 删除只需要序号
			// These two tables are refused for deletion before the name list is consulted, and
			// null is returned at once.
			if (tableName.equals("deviceStatus")
					|| tableName.equals("version")) {// 不能删除表
				Log.e(TAG, "错误：deviceStatus表不允许修改");
				return bs;
			} else {
				// Only names in this list reach getDeleteTableReq. Any other name, gateway
				// included, is logged and yields null. tableObject must then be an Integer holding
				// the row index.
				if (tableName.equals("deviceJoinIn")
						|| tableName.equals("deviceInfo")
						|| tableName.equals("floorAndRoom")
						|| tableName.equals("scene")
						|| tableName.equals("sceneBind")
						|| tableName.equals("remoteBind")
						|| tableName
								.equals("deviceInfrared")
						|| tableName.equals("crontab")
						|| tableName.equals("camera")
						|| tableName.equals("sceneInfrared")
						|| tableName.equals("company")
						|| tableName.equals("linkage")
						|| tableName.equals("alarm")
						|| tableName.equals("member")
						|| tableName
								.equals("healthDevices")
						|| tableName
								.equals("booldPressure")
						|| tableName
								.equals("weightRecord")
						|| tableName
								.equals("remoteInfrared")) {
					// type is always 2 on this path, so getDeleteTableReq takes its delete branch.
					bs = getDeleteTableReq(type, tableObject, tableName);
				} else {
					Log.e(TAG, "错误的表名字");
				}
			}
		} else {
			// Add and modify dispatch. A null tableName throws NullPointerException on the first
			// equals call. Each builder checks type again, so a value other than 0 or 1 arriving
			// here is logged there and gives null.
			if (tableName.equals("deviceJoinIn")) {
				// deviceJoinIn accepts modify only; an add request leaves bs null.
				if (type == 0) {

					Log.e(TAG, "错误：deviceJoinIn表不能新增数据");
				} else {
					bs = getDeviceJoinInTableReq(type, tableObject);
				}
			} else if (tableName.equals("deviceInfo")) {

				// The builders below cast tableObject to their own row class, so a mismatched
				// object throws ClassCastException rather than returning null.
				bs = getDeviceInfoTableReq(type, tableObject);

			} else if (tableName.equals("floorAndRoom")) {

				// floorAndRoom takes either a Floor or a Room object; the builder decides which by
				// instanceof.
				bs = getFloorAndRoomTableReq(type, tableObject);

			} else if (tableName.equals("scene")) {

				bs = getSceneTableReq(type, tableObject);

			} else if (tableName.equals("sceneBind")) {

				bs = getSceneBindTableReq(type, tableObject);

			} else if (tableName.equals("remoteBind")) {

				bs = getRemoteBindTableReq(type, tableObject);

			} else if (tableName.equals("deviceInfrared")) {

				bs = getDeviceInfraredTableReq(type, tableObject);

			} else if (tableName.equals("crontab")) {

				bs = getCrontabTableReq(type, tableObject);

			} else if (tableName.equals("camera")) {

				bs = getCameraTableReq(type, tableObject);

			} else if (tableName.equals("sceneInfrared")) {

				bs = getSceneInfraredTableReq(type, tableObject);
			} else if (tableName.equals("remoteInfrared")) {

				bs = getRemoteInfraredTableReq(type, tableObject);
			} else if (tableName.equals("company")) {

				bs = getCompanyTableReq(type, tableObject);

			} else if (tableName.equals("linkage")) {

				bs = getLinkageTableReq(type, tableObject);

			} else if (tableName.equals("alarm")) {

				bs = getAlarmTableReq(type, tableObject);

			} else if (tableName.equals("gateway")) {

				// The gateway builder has add and modify forms only.
				bs = getGatewayTableReq(type, tableObject);

			} else if (tableName.equals("deviceStatus")) { // 不能修改状态表的所有数据

				Log.e(TAG, "错误：deviceStatus表不允许修改");
			} else if (tableName.equals("version")) {

				Log.e(TAG, "错误：version表不允许修改");
			} else if (tableName.equals("member")) {

				bs = getMemberTableReq(type, tableObject);
			} else if (tableName.equals("booldPressure")) {
				bs = getBooldPressureTableReq(type, tableObject);
			} else if (tableName.equals("weight")) {
				bs = getWeightTableReq(type, tableObject);
			} else if (tableName.equals("healthDevices")) {

				bs = getHealthDevicesTableReq(type, tableObject);
			} else {
				Log.e(TAG, "错误的表名字");
			}
		}
		// Null here means the request was refused and was logged above or in a builder.
		return bs;
	}

	/**
	 * 删除单个表数据的命令
	 */
	private byte[] getDeleteTableReq(int type, Object tableObject,
			String tableName) {
		// Stays null unless the type is 2.
		byte[] out = null;
		// Only type 2 builds a message. Types 0 and 1 log a type error, other values log the value
		// itself, and all of them return null.
		if (type == 0
				|| type == 1) {
			Log.e(TAG, "操作类型错误 type不等于2");

		} else if (type == 2) {

			// Unboxing requires an Integer. Any other object throws ClassCastException and null
			// throws NullPointerException.
			int index = (Integer) tableObject;// 该数据的序号

			// The delete body is just the two-byte index, with no length prefix, unlike the add
			// and modify payloads.
			int dataLen = 2;// 数据长度

			// The 4 covers the reserved byte, the two-byte table id and the type byte written
			// after the base part. With dataLen 2 the whole message is getDefaultLen() + 6 bytes.
			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			// Every message built in this class sets timeout 0.
			setTimeOut(0);

			// ByteBuffer.allocate zero-fills, and the writes below must total exactly getLen().
			// Writing more throws BufferOverflowException. Writing fewer leaves flip() with a
			// limit below getLen(), so get(out) throws BufferUnderflowException.
			ByteBuffer buf = ByteBuffer.allocate(getLen());

			// The base part goes first. It must contribute exactly getDefaultLen() bytes for the
			// size computed above to come out exact.
			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The id comes from the Constat name mapping, so this builder serves any table name
			// that mapping knows.
			buf.put(StringUtil.itoReverseb(Constat.getTableId(tableName), 2)); // 设置表序号

			// The (byte) cast keeps only the low eight bits; in this branch the value is 2.
			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			// flip() sets the limit to the bytes written and rewinds to position 0, so get(out)
			// copies the message from its first byte.
			buf.flip();

			out = new byte[getLen()];

			buf.get(out);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return out;
	}

	/**
	 * deviceJoinIn表的命令
	 */

	private byte[] getDeviceJoinInTableReq(int type, Object tableObject) {
		// Remains null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			DeviceJoinIn deviceJoinIn = (DeviceJoinIn) tableObject;

			// 19 is the two-byte length field plus a 17-byte payload. The payload holds the index
			// (2), the address, five one-byte fields and two reserved bytes, which leaves 8 bytes
			// for the address from hexStringToBytes.
			int dataLen = 19;// 数据长度

			// setLen, setCmd and setTimeOut overwrite this instance's fields on each call. After
			// several builds they hold the values of the last message.
			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("deviceJoinIn"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			// The payload length excludes the two bytes of this field itself, hence 17 against a
			// dataLen of 19.
			buf.put(StringUtil.itoReverseb(17, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(deviceJoinIn.getDeviceJoinInNo(), 2)); // 序号数据
			buf.put(StringUtil.hexStringToBytes(deviceJoinIn.getExtAddr())); // 设备mac地址
			// Each (byte) cast keeps only the low eight bits, so a value of 256 or more wraps; for
			// example, 300 is sent as 44.
			buf.put((byte) deviceJoinIn.getCapabilities()); // 设备性能参数
			buf.put((byte) deviceJoinIn.getActiveType()); // 入网类型
			buf.put((byte) deviceJoinIn.getEndpointNum()); // 端点数量
			buf.put((byte) deviceJoinIn.getActualNum()); // 第几个端点

			buf.put((byte) deviceJoinIn.getDeviceVersion()); // 设备版本号

			buf.put((byte) 0); // 保留位
			buf.put((byte) 0); // 保留位

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// This delete branch has the same layout as getDeleteTableReq, with the table id fixed
			// to deviceJoinIn.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("deviceJoinIn"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * Company公司代码表
	 */

	private byte[] getCompanyTableReq(int type, Object tableObject) {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			Company company = (Company) tableObject;

			// 106 is the two-byte length field plus a 104-byte payload: index 2, device index 2,
			// company name 50 and module code 50.
			int dataLen = 106;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("company"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			// 104 equals dataLen minus the length field's own two bytes.
			buf.put(StringUtil.itoReverseb(104, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(company.getCompanyNo(), 2)); // 公司代码参数的序号

			buf.put(StringUtil.itoReverseb(company.getDeviceNo(), 2)); // 序号指向设备表的序号

			// StringToBytes gets a fixed width, so each text field fills a constant slot and the
			// payload stays at 104 bytes whatever the text length.
			buf.put(StringUtil.StringToBytes(company.getCompany(), 50)); // 公司名字

			buf.put(StringUtil.StringToBytes(company.getModelCode(), 50)); // 模块代码

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// This delete branch has the index-only layout of the shared delete builder.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("company"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * sceneInfrared表的命令
	 */

	private byte[] getSceneInfraredTableReq(int type, Object tableObject) {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			SceneInfrared sceneInfrared = (SceneInfrared) tableObject;

			// 12 = 2-byte length field + 10 payload: index 2, groupId 2, sceneId 1, reserved 1,
			// irIndex 2, delay 2.
			int dataLen = 12;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("sceneInfrared"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			// 10 equals dataLen minus the two bytes of this length field.
			buf.put(StringUtil.itoReverseb(10, 2)); // 数据长度

			buf
					.put(StringUtil.itoReverseb(sceneInfrared.getSceneInfraredNo(), 2)); // 红外参数的序号
			buf.put(StringUtil
					.itoReverseb(sceneInfrared.getGroupId(), 2)); // 红外子设备组号
			// Only the low byte of the scene key value is sent. The padding byte after it keeps
			// the following two-byte fields at their fixed offsets.
			buf.put((byte) sceneInfrared.getSenceId()); // 场景按键按下的键值
			buf.put((byte) 0); // 保留位
			buf.put(StringUtil
					.itoReverseb(sceneInfrared.getIrIndex(), 2)); // 红外序号
			// Because the unit is 5 ms, a delay value of 200 means 1000 ms.
			buf.put(StringUtil
					.itoReverseb(sceneInfrared.getDelay(), 2)); // 红外延时执行，单位为５Ｍｓ

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// The delete form needs an Integer index; passing the SceneInfrared object here would
			// throw ClassCastException.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("sceneInfrared"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * deviceInfo表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getDeviceInfoTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			DeviceInfo deviceInfo = (DeviceInfo) tableObject;
			// Both cluster strings start empty, so the two branches below are skipped, both counts
			// stay 0 and dataLen comes to 42.
			String inCusters = "";
			String outCusters = "";

			int inClustersLen = 0;// 入簇数量
			int outClustersLen = 0;// 出簇数量

			if (inCusters != null && !inCusters.equals("")) {

				// By integer division this works out to (length + 1) / 5. A 9-character string
				// gives (9 + 1) * 2 / 5 / 2 = 20 / 5 / 2 = 2.
				inClustersLen = (inCusters.length() + 1) * 2 / 5 / 2;
			}

			if (outCusters != null && !outCusters.equals("")) {

				outClustersLen = (outCusters.length() + 1) * 2 / 5 / 2;
			}
			// 40 is the fixed payload, 2 the length field, and each cluster adds two bytes. The
			// fixed 40 bytes are: index 2, address, endpoint 1, name 16, application id 2, type 2,
			// room 1, min 1, max 1, infrared config 4 and the two count bytes. That leaves 8 bytes
			// for the address.
			int dataLen = 40 + 2 + inClustersLen * 2 + outClustersLen * 2;

			// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("deviceInfo"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			// dataLen - 2 leaves out the length field itself, giving 40 when there are no
			// clusters.
			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(deviceInfo.getDeviceInfoNo(), 2)); // 序号数据
			buf.put(StringUtil.hexStringToBytes(deviceInfo.getExtAddr())); // 设备mac地址
			// Endpoint, room, minimum and maximum are single bytes, so only values 0 to 255 pass
			// the casts unchanged.
			buf.put((byte) deviceInfo.getEndPoint()); // 端点代码
			buf.put(StringUtil.StringToBytes(deviceInfo.getDeviceName(), 16)); // 设备名字
			buf.put(StringUtil.itoReverseb(deviceInfo.getAppDeviceId(), 2)); // 应用设备ID
			buf.put(StringUtil.itoReverseb(deviceInfo.getDeviceType(), 2)); // 设备类型
			buf.put((byte) deviceInfo.getRoomNo());// 设备所在房间号
			buf.put((byte) deviceInfo.getMinRange());// 调光器最小值
			buf.put((byte) deviceInfo.getMaxRange()); // 调光器最大值
			// The standard infrared configuration is the only four-byte field in this row.
			buf.put(StringUtil.itoReverseb(deviceInfo.getStandardIrNo(), 4)); // 设备标准红外配置
			// Both counts are written as 0, which matches the zero-sized cluster part counted in
			// dataLen.
			buf.put((byte) 0);// 入簇数量
			buf.put((byte) 0);// 出簇数量

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// This delete branch sends only the index, the same as the shared delete builder.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("deviceInfo"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * camera表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getCameraTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			OCamera oCamera = (OCamera) tableObject;

			// The 162-byte payload is: index 2, URL 50, IPv4 4, port 2, type 1, UID 45, user 20,
			// password 20, room 2 and name 16.
			int dataLen = 162 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("camera"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			// 162 goes in the length field because the two bytes of the field itself are left out.
			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(oCamera.getIndex(), 2)); // 摄像头序号
			buf.put(StringUtil.StringToBytes(oCamera.getUrl(), 50)); // Url
			// IP地址，每段一个字节
			String[] ips = oCamera.getIp().split("\\.");
			// Exactly four parts of the dotted address are read. Fewer parts throw
			// ArrayIndexOutOfBoundsException, extra parts are ignored, and a non-numeric part
			// throws NumberFormatException.
			for (int i = 0; i < 4; i++) {
				int j = Integer.valueOf(ips[i]);
				// Each part is cast to one byte, so 200 is stored as 0xC8 and a value above 255
				// wraps.
				buf.put((byte) j);
			}

			// Port and room number take two bytes each; the camera type takes one.
			buf.put(StringUtil.itoReverseb(oCamera.getPort(), 2));// 端口
			buf.put((byte) oCamera.getType());// 摄像头类型
			buf.put(StringUtil.StringToBytes(oCamera.getUid(), 45)); // UID
			buf
					.put(StringUtil.StringToBytes(oCamera.getUser(),
							20)); // 用户名
			buf.put(StringUtil.StringToBytes(oCamera.getPassword(), 20)); // 密码
			buf.put(StringUtil.itoReverseb(oCamera.getRoomNo(), 2));// 所在房间号
			buf.put(StringUtil.StringToBytes(oCamera.getName(), 16)); // 摄像头名字

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index, not an OCamera.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("camera"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * crontab表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getCrontabTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type and also for a null Crontab.
		byte[] out = null;

		if (type == 0
				|| type == 1) {

			Crontab crontab = (Crontab) tableObject;

			// Only the add and modify forms check for null. A null row is logged and gives null
			// instead of a NullPointerException on the first getter.
			if (crontab == null) {
				LogUtil.e(TAG, "getCrontabTableReq()-crontab为空");
			} else {
				// The 36-byte payload is: index 2, name 16, device index 2, order text, value 1,
				// direction 1, year 2, then month, day, hour, minute, second and week at 1 byte
				// each. That leaves 6 bytes for the order text.
				int dataLen = 36 + 2;// 数据长度

				setLen(getDefaultLen() + 4 + dataLen);
				setCmd("tm"); // 表管理指令

				setTimeOut(0);

				ByteBuffer buf = ByteBuffer.allocate(getLen());

				buf.put(super.getReq()); // 基础部分buf加入

				buf.put((byte) 0); // 保留位

				buf.put(StringUtil.itoReverseb(Constat
						.getTableId("crontab"), 2)); // 设置表序号

				buf.put((byte) type); // 修改方式

				buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

				buf.put(StringUtil.itoReverseb(crontab.getCrontabNo(), 2));
				buf.put(StringUtil.StringToBytes(crontab.getName(), 16)); // 名字
				buf.put(StringUtil.itoReverseb(crontab.getDeviceIndex(), 2));
				// getBytes uses the platform default charset, so the order string must encode to
				// exactly the 6 bytes the length assumes.
				buf.put(crontab.getOrder().getBytes());
				buf.put((byte) crontab.getValue());
				buf.put((byte) crontab.getDirection());
				// The year takes two bytes; the remaining date and time parts each take one, so
				// they must fit in 0 to 255.
				buf.put(StringUtil.itoReverseb(crontab.getYear(), 2));
				buf.put((byte) crontab.getMonth());
				buf.put((byte) crontab.getDay());
				buf.put((byte) crontab.getHour());
				buf.put((byte) crontab.getMinute());
				buf.put((byte) crontab.getSecond());
				buf.put((byte) crontab.getWeek());

				buf.flip();

				out = new byte[getLen()];

				buf.get(out);
			}
		} else if (type == 2) {

			// The delete path needs an Integer index and does not apply the null check used above.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("crontab"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			out = new byte[getLen()];

			buf.get(out);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return out;
	}

	/**
	 * deviceInfrared表的命令
	 */

	private byte[] getDeviceInfraredTableReq(int type, Object tableObject) {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			DeviceInfrared deviceInfrared = (DeviceInfrared) tableObject;

			// This row has a variable length. 22 is the two length bytes plus a 20-byte fixed
			// part: index 2, device index 2, order text, address, and code length 2, with the
			// order and address together taking 14 bytes. The code bytes come after that. A
			// 100-byte code gives a dataLen of 122 and a length field of 120.
			int dataLen = 22 + deviceInfrared.getLength();// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("deviceInfrared"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			// dataLen - 2 covers the fixed fields plus the infrared code.
			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(deviceInfrared
					.getDeviceInfraredNo(), 2)); // 红外参数的序号
			buf.put(StringUtil
					.itoReverseb(deviceInfrared.getDeviceIndex(), 2)); // 设备序号
			buf.put(deviceInfrared.getOrder().getBytes());// 设备状态，指令
			buf.put(StringUtil.hexStringToBytes(deviceInfrared
					.getDeviceAddress()));// 设备地址
			// The code length is sent just before the code. getIr() must hold exactly getLength()
			// bytes or the exact-fill rule on the buffer fails.
			buf.put(StringUtil.itoReverseb(deviceInfrared.getLength(), 2));

			buf.put(deviceInfrared.getIr());

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index; no code length is involved.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("deviceInfrared"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * sceneBind表的命令
	 */

	private byte[] getSceneBindTableReq(int type, Object tableObject) {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			SceneBind sceneBind = (SceneBind) tableObject;

			// 18 is the two length bytes plus a 16-byte payload: index 2, scene index 2, device
			// index 2, order text, value 1, direction 1 and delay 2. That leaves 6 bytes for the
			// order text.
			int dataLen = 18;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("sceneBind"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			// 16 equals dataLen minus the length field's own two bytes.
			buf.put(StringUtil.itoReverseb(16, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(sceneBind.getSceneBindNo(), 2)); // 设备状态参数的序号
			buf
					.put(StringUtil.itoReverseb(sceneBind.getSceneIndex(), 2)); // 场景序号
			buf.put(StringUtil.itoReverseb(sceneBind.getDeviceIndex(), 2)); // 设备序号
			// The order string goes through the platform default charset and must produce the 6
			// bytes counted above.
			buf.put(sceneBind.getOrder().getBytes()); // 设备状态，指令
			buf.put((byte) sceneBind.getValue()); // 指令值
			buf.put((byte) sceneBind.getDirection()); // 窗帘状态，0:开,1:停:2:关//设备状态，0：关，1：开
			buf.put(StringUtil
					.itoReverseb(sceneBind.getDelayTime(), 2)); // 延时执行，单位0.5秒，0:立即执行,1:表示延时0.5秒

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete takes an Integer index instead of a SceneBind.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("sceneBind"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * remoteBind表的命令
	 */

	private byte[] getRemoteBindTableReq(int type, Object tableObject) {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			RemoteBind remoteBind = (RemoteBind) tableObject;

			// 20 is the two length bytes plus an 18-byte payload: index 2, remote index 2, key 2,
			// key action 1, bound device index 2, order text, value 1, direction 1 and a one-byte
			// infrared link. That leaves 6 bytes for the order text.
			int dataLen = 20;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("remoteBind"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(18, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(remoteBind.getRemoteBindNo(), 2)); // 设备状态参数的序号
			buf.put(StringUtil.itoReverseb(remoteBind.getDeviceIndex(), 2)); // 遥控器序号
			buf.put(StringUtil.itoReverseb(remoteBind.getKeyNo(), 2)); // 对应遥控器按键
			// The key action is a single byte, so only its low eight bits are sent.
			buf.put((byte) remoteBind.getKeyAction());

			buf.put(StringUtil.itoReverseb(remoteBind
					.getBindDeviceIndex(), 2)); // 被绑定设备序号
			// The order string must encode to exactly 6 bytes in the platform default charset to
			// match the 18-byte payload.
			buf.put(remoteBind.getOrder().getBytes()); // 设备状态，指令
			buf.put((byte) remoteBind.getValue()); // 指令值
			buf.put((byte) remoteBind.getDirection()); // 窗帘状态，0:开,1:停:2:关//设备状态，0：关，1：开
			buf.put((byte) 0); // 关联红外序号，０表示不存在

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete sends only the index.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("remoteBind"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * remoteInfrared表的命令
	 */

	private byte[] getRemoteInfraredTableReq(int type, Object tableObject) {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			RemoteInfrared remoteInfrared = (RemoteInfrared) tableObject;

			// 18 is the two length bytes plus a 16-byte payload: index 2, address, key 2, action
			// 1, reserved 1 and infrared index 2. That leaves 8 bytes for the address.
			int dataLen = 16 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("remoteInfrared"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(16, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(remoteInfrared
					.getRemoteInfraredNo(), 2)); // 序号
			buf.put(StringUtil.hexStringToBytes(remoteInfrared
					.getDeviceAddress()));// 设备地址
			// The key value takes two bytes, while the action after it takes one.
			buf.put(StringUtil
					.itoReverseb(remoteInfrared.getKey(), 2));
			buf.put((byte) remoteInfrared.getAction()); // 中断动作
			buf.put((byte) 0); // 保留位
			buf.put(StringUtil.itoReverseb(remoteInfrared
					.getIrIndex(), 2)); // 红外序号

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("remoteInfrared"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * scene表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getSceneTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			Scene scene = (Scene) tableObject;

			// The 26-byte payload is: index 2, name 16, room 2, on/off flag 1, scene id 1, group
			// id 2, picture id 1 and spare 1.
			int dataLen = 26 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("scene"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(scene.getSceneNo(), 2)); // 场景参数序号
			// The name is cut or padded to the fixed 16-byte slot by StringToBytes, matching the
			// 16 counted in the payload.
			buf.put(StringUtil.StringToBytes(scene.getSceneName(), 16)); // 场景名字
			buf.put(StringUtil.itoReverseb(scene.getRoomNo(), 2)); // 所在房间序号
			buf.put((byte) scene.getOnOffFlag()); // 开关标志
			buf.put((byte) scene.getSceneId()); // 场景ID
			// The group id takes two bytes; the picture id and spare byte take one each.
			buf.put(StringUtil.itoReverseb(scene.getGroupId(), 2));
			buf.put((byte) scene.getPicId());
			buf.put((byte) scene.getBak());

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete takes an Integer index, not a Scene.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("scene"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * floorAndRoom表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getFloorAndRoomTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type and for an object that is neither Floor nor Room.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			// Floors and rooms share one table. The byte after the index marks the kind: 0 for a
			// floor, 1 for a room. Any other object is logged and gives null.
			if (tableObject instanceof Floor) {

				Floor floor = (Floor) tableObject;

				// The 22-byte payload is: index 2, kind 1, reserved 1, name 16 and a two-byte
				// floor link. Floors and rooms use the same size.
				int dataLen = 22 + 2;// 数据长度

				setLen(getDefaultLen() + 4 + dataLen);
				setCmd("tm"); // 表管理指令

				setTimeOut(0);

				ByteBuffer buf = ByteBuffer.allocate(getLen());

				buf.put(super.getReq()); // 基础部分buf加入

				buf.put((byte) 0); // 保留位

				buf.put(StringUtil.itoReverseb(Constat
						.getTableId("floorAndRoom"), 2)); // 设置表序号

				buf.put((byte) type); // 修改方式

				buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

				buf.put(StringUtil.itoReverseb(floor.getFloorNo(), 2)); // 楼层序号
				buf.put((byte) 0);
				buf.put((byte) 0);
				buf.put(StringUtil.StringToBytes(floor.getName(), 16)); // 楼层名字
				// A floor row sends 0 in the two-byte slot where a room row carries its floor
				// index.
				buf.put(StringUtil.itoReverseb(0, 2));

				buf.flip();

				// Logs getLen() next to the buffer capacity; they are equal because the buffer was
				// allocated from getLen().
				LogUtil.d("floor", "" + getLen() + ",buf.length="
						+ buf.capacity());

				bs = new byte[getLen()];

				buf.get(bs);
			} else if (tableObject instanceof Room) {
				Room room = (Room) tableObject;

				int dataLen = 22 + 2;// 数据长度

				setLen(getDefaultLen() + 4 + dataLen);
				setCmd("tm"); // 表管理指令

				setTimeOut(0);

				ByteBuffer buf = ByteBuffer.allocate(getLen());

				buf.put(super.getReq()); // 基础部分buf加入

				buf.put((byte) 0); // 保留位

				buf.put(StringUtil.itoReverseb(Constat
						.getTableId("floorAndRoom"), 2)); // 设置表序号

				buf.put((byte) type); // 修改方式

				buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

				buf.put(StringUtil.itoReverseb(room.getRoomNo(), 2)); // 序号数据
				// 1 marks this row as a room.
				buf.put((byte) 1);
				buf.put((byte) 0);
				buf.put(StringUtil.StringToBytes(room.getName(), 16)); // 房间名字
				// Unlike the other two-byte fields, the floor index is written with
				// StringUtil.itob.
				buf.put(StringUtil.itob(room.getFloorIndex(), 2));

				buf.flip();

				bs = new byte[getLen()];

				buf.get(bs);
			} else {

				Log.e(TAG, "错误的object类型");
			}
		} else if (type == 2) {

			// Delete needs an Integer. A Floor or Room passed with type 2 throws
			// ClassCastException.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(Constat
					.getTableId("floorAndRoom"), 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * linkage表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getLinkageTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			Linkage linkage = (Linkage) tableObject;

			// The 52-byte payload is: index 2, name 16, subsystem 2, spare 1, condition 1 and
			// condition value 2. Then come an arm group and a disarm group, each with device index
			// 2, order 6, value 1 and direction 1. It ends with alarm time 2, disarm time 2 and
			// four spare bytes.
			int dataLen = 52 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The table id here is the literal 12 rather than a Constat lookup.
			buf.put(StringUtil.itoReverseb(12, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(linkage.getLinkageNo(), 2)); // 联动编号
			buf.put(StringUtil.StringToBytes(linkage.getLinkageName(), 16)); // 联动名字
			buf.put(StringUtil.itoReverseb(linkage.getDeviceInfoNo(), 2)); // 子系统序号
			buf.put((byte) linkage.getBak()); // 预留
			buf.put((byte) linkage.getLinkageFactor()); // 联动条件
			buf.put(StringUtil.itoReverseb(linkage.getLinkageValue(), 2)); // 联动条件值

			buf.put(StringUtil.itoReverseb(linkage.getArmDeviceIndex(), 2)); // 布防联动设备序号
			// A null arm order is replaced with six '0' characters so the six-byte slot is filled.
			// The replacement stays set on the caller's Linkage after the call.
			if (linkage.getArmOrder() == null) {
				linkage.setArmOrder("000000");
			}
			buf.put(linkage.getArmOrder().getBytes());
			buf.put((byte) linkage.getArmValue()); // 布防联动指令值
			buf.put((byte) linkage.getArmDirection()); // 布防联动指令方向

			buf.put(StringUtil.itoReverseb(linkage.getDisarmDeviceIndex(), 2)); // 撤防联动设备序号
			// A null disarm order gets the same six-character default, which is also left on the
			// caller's object.
			if (linkage.getDisarmOrder() == null) {
				linkage.setDisarmOrder("000000");
			}
			buf.put(linkage.getDisarmOrder().getBytes());
			buf.put((byte) linkage.getDisarmValue()); // 撤防联动命令值

			buf.put((byte) linkage.getDisarmDirection()); // 撤防联动指令方向
			// Alarm and disarm times take two bytes each.
			buf.put(StringUtil.itoReverseb(linkage.getAlarmTime(), 2)); // 报警时间
			buf.put(StringUtil.itoReverseb(linkage.getDisalarmTime(), 2)); // 撤防时间
			buf.put((byte) 0); // 预留
			buf.put((byte) 0); // 预留
			buf.put((byte) 0); // 预留
			buf.put((byte) 0); // 预留

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The delete form uses the same literal table id 12.
			buf.put(StringUtil.itoReverseb(12, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * Alarm表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getAlarmTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			Alarm alarm = (Alarm) tableObject;

			// The 12-byte payload is: index 2, subsystem 2, subsystem status 2, time 4, disarm
			// flag 1 and spare 1.
			int dataLen = 12 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The table id is the literal 13.
			buf.put(StringUtil.itoReverseb(13, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(alarm.getAlarmNo(), 2)); // 警报序号
			buf.put(StringUtil.itoReverseb(alarm.getDeviceInfoNo(), 2)); // 子系统序号
			buf.put(StringUtil.itoReverseb(alarm.getZoneStaues(), 2)); // 子系统状态
			// The time goes through StringUtil.itob with width 4, not through itoReverseb like the
			// two-byte fields around it.
			buf.put(StringUtil.itob(alarm.getTime(), 4)); // 警报时间
			buf.put((byte) alarm.getDisarmFlag()); // 撤防标志
			buf.put((byte) alarm.getBak()); // 预留

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index and also uses the literal id 13.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(13, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * Iaszone表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getIaszoneTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			// Throws ClassCastException when tableObject is not an Iaszone.
			Iaszone iaszone = (Iaszone) tableObject;

			int dataLen = 4;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(13, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(iaszone.getIaszoneNo(), 2)); // 序号
			buf.put((byte) iaszone.getLinkageFlag()); // 联动启动标志
			buf.put((byte) iaszone.getBak()); // 预留

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// The delete form sends only the index, using the literal table id 13.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(13, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * gateway表的命令
	 * 
	 * @throws UnsupportedEncodingException
	 */

	private byte[] getGatewayTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for any type other than 0 or 1.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			Gateway gateway = (Gateway) tableObject;

			// The 146-byte payload is: index 2, version 2, hardware 4, software 4, server port 2,
			// server IP 4, domain port 2, domain name 40, then local IP, gateway and mask at 4
			// each. It continues with DHCP mode 2, user 12, password 12, model 6, name 16,
			// external id 12 and external password 12, and ends with two one-byte time-zone
			// values.
			int dataLen = 146 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);
			// String concatenation prints a null gateway as "null" here; the call to getGatewayNo
			// below then fails.
			LogUtil.e("gateway", "gateway" + gateway);
			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The table id is the literal 16.
			buf.put(StringUtil.itoReverseb(16, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(gateway.getGatewayNo(), 2)); // 序号

			// 协议版本号，低字节在前
			String versionId = Integer.toHexString(38005);
			// 38005 lies between 4096 and 65535, so its hex form has exactly four digits and the
			// indexes 0 to 3 below exist. toUpperCase gives charToByte capital letters.
			char[] versionIds = versionId.toUpperCase().toCharArray();

			// The digits are paired low pair first: for a hex string "ABCD" this writes 0xCD and
			// then 0xAB. In each byte the first digit is shifted left 4 bits and ORed with the
			// second.
			buf.put((byte) (StringUtil.charToByte(versionIds[2]) << 4 | StringUtil
					.charToByte(versionIds[3])));
			buf.put((byte) (StringUtil.charToByte(versionIds[0]) << 4 | StringUtil
					.charToByte(versionIds[1])));

			// The hardware and software versions take four bytes each.
			buf.put(StringUtil.itoReverseb(gateway.getHardwareVersion(), 4));// 硬件版本

			buf.put(StringUtil.itoReverseb(gateway.getSoftwareVersion(), 4));// 软件版本
			buf.put(StringUtil.itoReverseb(gateway.getStaticServerPort(),
					2));

			// The server address comes from MinaService.TCP_HOST, not from the gateway object, so
			// every gateway row sends the same value.
			buf.put(StringUtil.ipToHex(MinaService.TCP_HOST));
			buf.put(StringUtil.itoReverseb(gateway.getDomainServerPort(),
					2));
			// A constant name fills the 40-byte domain slot, whatever the gateway object holds.
			buf.put(StringUtil.StringToBytes("msg.host.example", 40));// 域名服务器地址
			buf.put(StringUtil.ipToHex(gateway.getLocalStaticIP()));
			buf.put(StringUtil.ipToHex(gateway.getLocalGateway()));
			buf.put(StringUtil.ipToHex(gateway.getLocalNetMask()));
			buf.put(StringUtil.itoReverseb(gateway.getDHCPmode(), 2));
			// Appending "" turns a null field into the text "null" before it is encoded into its
			// fixed slot.
			buf.put(StringUtil.StringToBytes(gateway.getUserName() + "", 12));
			buf.put(StringUtil.StringToBytes(gateway.getPassword() + "", 12));
			buf.put(StringUtil.StringToBytes(gateway.getModel() + "", 6));
			buf.put(StringUtil.StringToBytes(gateway.getMyName() + "", 16));
			// The width 12 matches the 12 bytes counted for this field in the payload.
			buf.put(StringUtil.hexStringToBytes(gateway.getUdpGatewayId() + "", 12));// 网关外网ID
			buf.put(StringUtil.hexStringToBytes(gateway.getUdpPassword() + "", 12));// 网关外网密码
			// The first time-zone byte comes from the gateway object; the second comes from
			// DateUtil on this side.
			buf.put((byte) gateway.getTimeZoneSet());
			buf.put((byte) DateUtil.getTimeZone());

			buf.flip();
			// After flip(), remaining() equals the number of bytes written, so it should match
			// getLen().
			LogUtil.d("gateway", getLen() + ",buf.length="
					+ buf.remaining() + ",gateway=" + gateway);

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			// No delete form exists for this table, so type 2 lands here and gives null.
			LogUtil.e(TAG, "错误的操作类型 type = " + type);
		}
		return bs;
	}

	/**
	 * 区域人信息表
	 * 
	 * @param type
	 * @param tableObject
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private byte[] getMemberTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			Member member = (Member) tableObject;

			// The 32-byte payload is: index 2, name 16, height 2, birth year 2, birth month 1,
			// birth day 1, picture id 2, role 1, sex 1 and four reserved bytes.
			int dataLen = 32 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The table id is the literal 18.
			buf.put(StringUtil.itoReverseb(18, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(member.getMemberNo(), 2)); // 自身序号
			buf.put(StringUtil.StringToBytes(member.getName() + "", 16)); // 姓名
			buf.put(StringUtil.itoReverseb(member.getHeight(), 2)); // 身高
			buf.put(StringUtil.itoReverseb(member.getBirthYear(), 2)); // 出生年
			// Month and day are single bytes; the year takes two.
			buf.put((byte) member.getBirthMonth()); // 出生月
			buf.put((byte) member.getBirthDay()); // 出生日
			buf.put(StringUtil.itoReverseb(member.getImgNo(), 2)); // 区域图片标识
			buf.put((byte) member.getRole()); // 角色（人员属性）
			buf.put((byte) member.getSex()); // 性别

			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index and uses the same literal id 18.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(18, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * 血压参数
	 * 
	 * @param type
	 * @param tableObject
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private byte[] getBooldPressureTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			BooldPressure data = (BooldPressure) tableObject;

			// The 16-byte payload is: index 2, member 2, high 1, low 1, pulse 2, time 4 and four
			// reserved bytes.
			int dataLen = 16 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The table id is the literal 19.
			buf.put(StringUtil.itoReverseb(19, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(data.getBloodPressureNo()
					,
					2)); // 自身序号
			buf
					.put(StringUtil
							.itoReverseb(data.getMemberNo(), 2)); // 成员id
			// Both pressures are single bytes, so only 0 to 255 survive the cast unchanged; the
			// pulse gets two bytes.
			buf.put((byte) data.getBooldHigh()); // 血压高
			buf.put((byte) data.getBooldLow());// 血压低
			buf.put(StringUtil.itoReverseb(data.getPulse(), 2)); // 心率
			// The time goes through itob with width 4, like the alarm time.
			buf.put(StringUtil.itob(data.getTime(), 4)); // 时间
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index and uses id 19.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(19, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * 体重参数
	 * 
	 * @param type
	 * @param tableObject
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private byte[] getWeightTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			Weight data = (Weight) tableObject;

			// The 14-byte payload is: index 2, member 2, weight 2, time 4 and four reserved bytes.
			int dataLen = 14 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The table id is the literal 20.
			buf.put(StringUtil.itoReverseb(20, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(data.getWeightNo(), 2)); // 自身序号
			buf.put(StringUtil.itoReverseb(data.getMemberNo(), 2));// 成员id
			// The weight takes two bytes, so values up to 65535 fit.
			buf.put(StringUtil.itoReverseb(data.getWeight(), 2));// 体重
			buf.put(StringUtil.itob(data.getTime(), 4)); // 时间
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(20, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}

	/**
	 * 健康设备参数
	 * 
	 * @param type
	 * @param tableObject
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private byte[] getHealthDevicesTableReq(int type, Object tableObject)
			throws UnsupportedEncodingException {
		// Stays null for an unknown type.
		byte[] bs = null;

		if (type == 0
				|| type == 1) {

			HealthDevices data = (HealthDevices) tableObject;

			// The 32-byte payload is: index 2, name 16, extended address 8, type 2 and four
			// reserved bytes.
			int dataLen = 32 + 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			// The table id is the literal 21.
			buf.put(StringUtil.itoReverseb(21, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(dataLen - 2, 2)); // 数据长度

			buf.put(StringUtil.itoReverseb(data.getDeviceNo(), 2)); // 设备序号
			buf.put(StringUtil.StringToBytes(data.getDeviceName() + "", 16)); // 设备名称
			// Width 8 matches the 8 bytes counted for the extended address.
			buf.put(StringUtil.hexStringToBytes(data.getExtAddr(), 8)); // 设备扩展地址
			buf.put(StringUtil.itoReverseb(data.getDeviceType(), 2)); // 设备类型
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留
			buf.put((byte) 0); // 保留

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else if (type == 2) {

			// Delete needs an Integer index rather than a HealthDevices object.
			int index = (Integer) tableObject;// 该数据的序号

			int dataLen = 2;// 数据长度

			setLen(getDefaultLen() + 4 + dataLen);
			setCmd("tm"); // 表管理指令

			setTimeOut(0);

			ByteBuffer buf = ByteBuffer.allocate(getLen());

			buf.put(super.getReq()); // 基础部分buf加入

			buf.put((byte) 0); // 保留位

			buf.put(StringUtil.itoReverseb(20, 2)); // 设置表序号

			buf.put((byte) type); // 修改方式

			buf.put(StringUtil.itoReverseb(index, 2)); // 序号数据

			buf.flip();

			bs = new byte[getLen()];

			buf.get(bs);
		} else {
			Log.e(TAG, "错误的操作类型 type = " + type);

		}
		return bs;
	}
}
