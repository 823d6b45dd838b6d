/*
 * ZCLAction converts the app's six-digit action codes into outgoing ZCL command bytes, and turns
 * incoming ZCL attribute reports into database status updates. On the outgoing side, getZCL,
 * getGroupZCL and getBgMusicZCL choose a ZCLBase builder by action string and append its bytes to
 * the caller's IoBuffer. They return 0 on success, 3 when a scene, device or infrared record is
 * missing, 7 when the builder returns null, and 0xff for an unsupported action or an exception. On
 * the incoming side, dealZCL parses a raw frame with ZCLBase, branches on the cluster id, finds
 * the device by destination address and endpoint, and writes the new state through DeviceStatusDao
 * or the health DAOs. It then hands the results back in a six-slot long array. The only state kept
 * between calls is the Context, which each call uses to build fresh DAOs.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.healthy.bo.BooldPressure;
import cn.by88990.smarthome.v1.healthy.bo.HealthDevices;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.healthy.dao.BooldPressureDao;
import cn.by88990.smarthome.v1.healthy.dao.HealthDeviceDao;
import cn.by88990.smarthome.v1.healthy.dao.WeightDao;
import cn.by88990.smarthome.v1.req.IrControlReq;
import cn.by88990.smarthome.v1.util.DeviceTool;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * ZCL指令处理类
 * 
 */
public class ZCLAction {
	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	private String TAG = "ZCLAction";
	/**
	 * Context handed to every DAO constructed in the methods below; no DAO instance is kept
	 * between calls.
	 */
	private Context context;

	/**
	 * Keeps the Context for later DAO construction; nothing is queried here.
	 */
	public ZCLAction(Context context) {
		this.context = context;
	}

	/**
	 * Builds a background-music control frame from the device address and endpoint given, without
	 * any database lookup; keyNo and bgDeviceID are passed to the builder as they stand.
	 */
	public int getBgMusicZCL(String action, byte keyNo, int callbackId,
			String bgDeviceID, String deviceAddress, int endPoint,
			IoBuffer zcl) {

		byte[] out;

		// Starts at 0xff so that any action other than 040002 returns 0xff and leaves zcl
		// unchanged.
		int ret = 0xff;

		if (action.equals("040001")) {

		} else if (action.equals("040002")) {
			ZCLBase zclBase = new ZCLBase();
			
			// The builder returns null when it cannot build a frame from these arguments; that
			// case is mapped to 7 below.
			out = zclBase.getDeviceControlZCL(deviceAddress, endPoint,
					callbackId, bgDeviceID, keyNo);

			if (out == null) {
				ret = 0x07;
			} else {
				// Bytes are appended at the buffer's current position, so the caller owns
				// positioning and flipping the buffer before sending it.
				zcl.put(out);
				System.out.println("end getZCL");
				ret = 0;
			}
		}
		return ret;

	}

	/**
	 * 将动作转成ZCL指令
	 * 
	 * @param action
	 *            动作编号
	 * @param value
	 *            动作值
	 * @param deviceNo
	 *            设备表ID or 情景表ID
	 * @param zcl
	 *            ZCL指令
	 * @return 0-成功，3-操作的设备不存在，7-参数不对/动作不支持，255-系统异常
	 */
	public int getZCL(String action, int value, int direction, int deviceNo,
			IoBuffer zcl) {

		// Resolves deviceNo against the database first: as a scene number for action 020000,
		// otherwise as a device number. It then picks a switch, colour-light or infrared builder
		// by action code, and returns 0, 3, 7 or 0xff as listed in the Javadoc.
		LogUtil.d(TAG, "start getZCL: action=" + action + " value=" + value
				+ " deviceNo=" + deviceNo + " direction=" + direction);

		byte[] out;

		// Every branch below either overwrites this value or returns directly, so 0 is only a
		// placeholder.
		int ret = 0;

		try {

			// For the scene action, deviceNo is a scene number; value and direction are ignored,
			// and the frame is built from the stored scene id and group id.
			if (action.equals("020000")) {
				// 处理情景

				SceneDao sceneDao = new SceneDao(context);
				Scene scene = sceneDao.selSceneBySceneNo(deviceNo);
				if (scene == null) {

					LogUtil.e(TAG, "查询不到情景编号为[" + deviceNo + "]的数据");

					// Returns before anything is put into zcl, so a 3 result always leaves the
					// buffer unchanged.
					return 3;
				}

				ZCLBase zclBase = new ZCLBase();

				// The trailing 0 is passed in the same slot the other builder calls below also
				// fill with 0.
				out = zclBase.getSceneControlZCL(scene.getSceneId(),
						scene.getGroupId(), 0);

				zcl.put(out);

				System.out.println("end getZCL");

				ret = 0;

			} else {
				// 查询设备
				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				// The device row must exist before the action is even classified, so a switch or
				// colour action on an unknown deviceNo also returns 3, not 7.
				DeviceInfo device = deviceInfoDao
						.selectDeviceInfoByDeviceInfoNo(deviceNo);

				if (device == null) {

					LogUtil.e(TAG, "查询不到设备表编号为[" + deviceNo + "]的数据");

					return 3;
				}

				// These action codes, including the 0200xx and 03xxxx ones, all go to the switch
				// builder with the full DeviceInfo row. The address-based overload below accepts
				// only four of them.
				if (action.equals("010001") || action.equals("010008")
						|| action.equals("010007") || action.equals("010017")
						|| action.equals("010018") || action.equals("010019")
						|| action.equals("010012") ||

						action.equals("020002") || action.equals("020003")
						 ||action.equals("030002") || action.equals("030001")|| action.equals("030003")
							|| action.equals("030102") || action.equals("030101")|| action.equals("030103")) {

					// 处理开关类设备
					ZCLBase zclBase = new ZCLBase();

					// The DeviceInfo overload lets the builder take address and endpoint from the
					// stored device, so the caller never supplies them.
					out = zclBase.getSwitchControlZCL(device, action, value, 0);

					// A null frame means the builder rejected the action or value; 7 is returned
					// and nothing is appended.
					if (out == null) {
						ret = 0x07;
					} else {
						zcl.put(out);

						System.out.println("end getZCL");

						ret = 0;
					}

				} else if (action.equals("010009") || action.equals("010010")
						|| action.equals("010011") || action.equals("010015")
						|| action.equals("010016")) {

					// 处理彩灯类设备
					ZCLBase zclBase = new ZCLBase();

					// Colour-light actions also pass direction, which only these builder calls
					// receive.
					out = zclBase.getRGBControlZCL(device, action, value, 0,
							direction);

					if (out == null) {
						ret = 0x07;
					} else {
						zcl.put(out);

						System.out.println("end getZCL");

						ret = 0;
					}

				} else {
					// 处理红外设备
					DeviceInfraredDao deviceInfraredDao = new DeviceInfraredDao(
							context);
					// Any action not matched above is treated as an infrared command and looked up
					// by the pair (deviceNo, action). For example, deviceNo 12 with action 050003
					// needs an infrared row stored for that exact pair, or the method returns 3.
					DeviceInfrared deviceInfrared = deviceInfraredDao
							.selectDeviceInfoByDeviceInfoNo(deviceNo, action);

					if (deviceInfrared == null) {

						LogUtil.e(TAG, "查询不到设备红外表记录，编号为[" + deviceNo
								+ "]动作为[" + action + "]");

						return 3;
					}

					// The infrared request carries only callback id 0 and the stored infrared
					// record number; value and direction play no part on this path.
					IrControlReq irControlReq = new IrControlReq();
					irControlReq.setCallbackId(0);
					irControlReq.setDeviceIrIndex(deviceInfrared
							.getDeviceInfraredNo());

					zcl.put(irControlReq.getReq());
					System.out.println("end getZCL");
					ret = 0;
				}
			}
		} catch (Exception e) {
			// Any runtime failure in a DAO, a builder or IoBuffer.put ends here, and the caller
			// sees 0xff. The buffer may already hold bytes from a put that failed part-way.
			LogUtil.e(TAG, e.getMessage());

			ret = 0xff;
		}
		return ret;
	}

	/**
	 * 将动作转成ZCL指令
	 * 
	 * @param action
	 *            动作编号
	 * @param value
	 *            动作值
	 * @param deviceAddress
	 *            设备地址
	 * @param endPoint
	 *            设备端点
	 * @param zcl
	 *            ZCL指令
	 * @return 0-成功，7-参数不对，255-动作不支持/系统异常
	 */
	public int getZCL(String action, int value, int direction,
			String deviceAddress, int endPoint, IoBuffer zcl) {

		// Works from an explicit device address and endpoint rather than a database row, so it
		// never returns 3. Only the four switch codes and the five colour codes below are
		// supported; every other code, including the 0200xx and 03xxxx switch codes the other
		// overload accepts, returns 0xff.
		LogUtil.d(TAG, "start getZCL: action=" + action + " value=" + value
				+ " deviceAddress=" + deviceAddress + " direction=" + direction
				+ " endPoint" + endPoint);

		byte[] out;

		int ret = 0;

		try {

			// A narrower list than in the deviceNo overload: for example, 010017 gives 0 there but
			// 0xff here.
			if (action.equals("010001") || action.equals("010008")
					|| action.equals("010007")
					|| action.equals("010012")) {

				// 处理开关类设备
				ZCLBase zclBase = new ZCLBase();

				out = zclBase.getSwitchControlZCL(deviceAddress, endPoint,
						action, value, 0);

				if (out == null) {
					ret = 0x07;
				} else {
					zcl.put(out);

					System.out.println("end getZCL");

					ret = 0;
				}

			} else if (action.equals("010009") || action.equals("010010")
					|| action.equals("010011") || action.equals("010015")
					|| action.equals("010016")) {

				// 处理彩灯类设备
				ZCLBase zclBase = new ZCLBase();

				// Same colour action codes as the other overload, with address and endpoint passed
				// directly instead of a DeviceInfo.
				out = zclBase.getRGBControlZCL(deviceAddress, endPoint, action,
						value, 0, direction);

				if (out == null) {
					ret = 0x07;
				} else {
					zcl.put(out);

					System.out.println("end getZCL");

					ret = 0;
				}

			} else {
				// Unsupported actions return 0xff, not 7; the Javadoc's "255-动作不支持" reflects this.
				LogUtil.e(TAG, "本方法不支持这种控制方式");
				ret = 0xff;
			}

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
			ret = 0xff;
		}
		return ret;
	}

	/**
	 * 将组控制动作转成ZCL指令
	 * 
	 * @param action
	 *            动作编号
	 * @param value
	 *            动作值
	 * @param groupId
	 *            组ID
	 * @param zcl
	 *            ZCL指令
	 * @return 0-成功，7-参数不对，255-动作不支持/系统异常
	 */
	public int getGroupZCL(String action, int value, int direction,
			int groupId, IoBuffer zcl) {

		// Group counterpart of getZCL: addresses a group id instead of a device and accepts only
		// 0200xx codes. These are 020001 for switching and 020009, 020010, 020011, 020015 and
		// 020016 for colour lights.
		LogUtil.d(TAG, "start getZCL: action=" + action + " value=" + value
				+ " direction=" + direction + " groupId" + groupId);

		byte[] out;

		int ret = 0;

		try {

			if (action.equals("020001")) {

				// 处理开关类设备
				ZCLBase zclBase = new ZCLBase();

				// 0xff is passed in the endpoint slot because a group frame has no single device
				// endpoint.
				out = zclBase.getSwitchGroupControlZCL(groupId, 0xff, action,
						value, 0);

				if (out == null) {
					ret = 0x07;
				} else {
					zcl.put(out);

					System.out.println("end getZCL");

					ret = 0;
				}

			} else if (action.equals("020009") || action.equals("020010")
					|| action.equals("020011") || action.equals("020015")
					|| action.equals("020016")) {

				// 处理彩灯类设备
				ZCLBase zclBase = new ZCLBase();

				// This builder takes groupId as its last argument, unlike the switch group
				// builder, where it comes first; keep this order if either call is edited.
				out = zclBase.getRGBGroupControlZCL(0xff, action, value, 0,
						direction, groupId);

				if (out == null) {
					ret = 0x07;
				} else {
					zcl.put(out);

					System.out.println("end getZCL");

					ret = 0;
				}

			} else {
				// As in the address overload, an action with no builder returns 0xff.
				LogUtil.e(TAG, "本方法不支持这种控制方式");
				ret = 0xff;
			}

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
			ret = 0xff;
		}
		return ret;
	}

	/**
	 * 解析ZCL指令并更新设备状态
	 * 
	 * @param zclBuf
	 *            原始ZCL指令
	 * @param param
	 *            输出：设备编号、状态类型、状态值、色调、饱和度、时间
	 * @return 0-成功，3-查询不到设备信息，-4/-6-命令标识不正确，-1-未处理异常，-99-不处理的消息
	 */
	public int dealZCL(byte[] zclBuf, long[] param) {
		// Parses one incoming frame and updates stored state. On a 0 return, param must have at
		// least six slots and receives deviceNo, statusType, statusValue, hue, saturation and time
		// in that order. Early returns (3, -4, -6, -99, -1) leave param untouched. When no cluster
		// branch matches, the method still returns 0 with deviceNo, statusType and statusValue all
		// -1.
		System.out.println("enter dealZCL");

		// These defaults reach param unchanged whenever a branch does not assign them; for
		// example, hue stays 0 for every cluster except colour and window control.
		int statusType, statusValue=-1, hue=0, saturation=0;

		statusType = -1;

		// Stays -1 for the health clusters, which look up a health device rather than a device
		// row, and for the branches that exit before a device lookup.
		int deviceNo = -1;

		BoYunApplication app = BoYunApplication.getInstance();

		// While the application's move flag is set, reports are dropped with -99 before any
		// parsing, and no status is written.
		if (app.isBtnMoveFlag()) {
			return -99;
		}

		try {

			ZCLBase zclBase = new ZCLBase();

			long time = 0;

			// reverseZCL fills the ZCLBase fields that every getter below reads, so it must run
			// before any cluster or payload access.
			zclBase.reverseZCL(zclBuf);

			// A non-zero frame control field is only logged, and parsing continues.
			if (zclBase.getFrameControlField() != 0) {
				LogUtil.d(TAG, "FrameControlField error，非通用指令:"
						+ zclBase.getFrameControlField());
			}

			// Arrays.equals compares the cluster bytes by content; == would compare array identity
			// and never match a freshly parsed array.
			if (Arrays.equals(zclBase.getClusters(), Cluster.C_ON_OFF_CLUSTER)) {
				System.out.println("C_ON_OFF_CLUSTER");
				statusType = 0;

				// Each attribute-report branch accepts only command identifier 10. On this cluster
				// and the next three, any other command returns -4; from the remote cluster on, it
				// returns -6.
				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -4;
				}

				// The first two payload bytes select the record; the data-type byte at index 2 and
				// the value byte at index 3 are read only when both are 0x00. Otherwise nothing is
				// stored and the method returns 0 with statusType 0 but deviceNo -1.
				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					// Masking with 0xff reads the byte unsigned, so 0xFF becomes 255 rather than
					// -1.
					statusValue = zclBase.getPayload()[3] & 0xff;

					// With data type 0x10, a value other than 0 or 1 is only logged; it is still
					// written to the database below.
					if (zclBase.getPayload()[2] == 0x10
							&& statusValue != 0 && statusValue != 1) {
						System.out.println("开关的属性");
						LogUtil.e(TAG, "开关属性错误: Attribute data type["
								.concat(String.valueOf(zclBase.getPayload()[2]))
								.concat("] statusValue[")
								.concat(String.valueOf(statusValue)).concat("]"));
					} else if (zclBase.getPayload()[2] == 0x10) {
						System.out.println("调光灯的属性");
					}

					LogUtil.i(TAG, "返回灯光状态[".concat(String.valueOf(statusValue))
							.concat("], 1表示开、0表示关"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					// The report's destination address and endpoint identify which stored device
					// it belongs to.
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						// An unknown device returns 3 with no status written, even though
						// statusValue was already decoded.
						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					// On/off reports store the single value through the same DAO method as level
					// reports.
					deviceStatusDao.updOnOffAndLevelStatus(
							deviceInfo.getDeviceInfoNo(), statusValue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_NewCurtain_CLUSTER)) {
				System.out.println("C_NewCurtain_CLUSTER");
				statusType = 0;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -4;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					// With data type 0x10 the raw byte is mapped: 0 becomes 100 (open), 1 becomes
					// 0 (closed), and any other byte becomes 50 (stopped). For example, a raw 0x02
					// is stored as 50. With any other data type the raw byte is stored unchanged.
					int Attribute = zclBase.getPayload()[2] & 0xff;
					if (Attribute == 0x10) {
						if (statusValue == 0x00) {
							statusValue = 100;

						} else if (statusValue == 0x01) {

							statusValue = 0;
						} else {
							statusValue = 50;
						}
					}

					LogUtil.i(TAG, "返回新窗帘状态[".concat(String.valueOf(statusValue))
							.concat("], 0表示关，100表示开，其他值表示停"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updOnOffAndLevelStatus(
							deviceInfo.getDeviceInfoNo(), statusValue);

				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_LEVEL_CONTROL_CLUSTER)) {
				System.out.println("C_LEVEL_CONTROL_CLUSTER");
				// Level reports reuse the on/off layout; only the statusType sent back to the
				// caller differs.
				statusType = 1;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -4;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updOnOffAndLevelStatus(
							deviceInfo.getDeviceInfoNo(), statusValue);
				}

			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_COLOUR_CONTROL_CLUSTER)) {
				System.out.println("C_COLOUR_CONTROL_CLUSTER");
				statusType = 2;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -4;
				}

				// The payload is scanned at offsets 0, 3, 6 and so on. A marker pair 00 00 sets
				// hue and 00 01 sets saturation from the byte three past the offset; a value that
				// is never found stays 0. An index past the end of the payload throws, which the
				// catch turns into -1.
				for (int num = 0; num < zclBase.getPayloadLen(); num += 3) {
					if (zclBase.getPayload()[0 + num] == 0x00
							&& zclBase.getPayload()[1 + num] == 0x00) {
						hue = zclBase.getPayload()[3 + num] & 0xff;
					} else if (zclBase.getPayload()[0 + num] == 0x00
							&& zclBase.getPayload()[1 + num] == 0x01) {
						saturation = zclBase.getPayload()[3 + num] & 0xff;
					}
				}

				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				DeviceInfo deviceInfo = deviceInfoDao
						.selDeviceByAddressAndEndPoint(
								zclBase.getDestinationAddress(),
								zclBase.getDestinationEndpoint());

				if (deviceInfo == null) {
					LogUtil.e(TAG,
							"查询不到属性报告所属的设备信息，extAddr["
									.concat(String.valueOf(zclBase
											.getDestinationAddress()))
									.concat("] endPoint[")
									.concat(String.valueOf(zclBase
											.getDestinationEndpoint()))
									.concat("]"));

					return 3;
				}

				deviceNo = deviceInfo.getDeviceInfoNo();

				DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
				DeviceStatus deviceStatus = deviceStatusDao.updRGBStatus(
						deviceInfo.getDeviceInfoNo(), hue, saturation);
				// The value returned comes from the DeviceStatus produced by updRGBStatus, not
				// from the frame, so param[2] reflects whatever that DAO derives from hue and
				// saturation.
				statusValue = deviceStatus.getStatus();
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_LOCK_CLUSTER)) {

				LogUtil.d(TAG, "C_LOCK_CLUSTER");
				// Lock reports use the on/off layout and storage; only statusType 4 tells them
				// apart for the caller.
				statusType = 4;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -4;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					LogUtil.i(
							TAG,
							"dealZCL()-返回门锁状态["
									.concat(String.valueOf(statusValue)).concat(
											"], 1表示已上锁、2表示解锁"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updOnOffAndLevelStatus(
							deviceInfo.getDeviceInfoNo(), statusValue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_REMOTE_CLUSTER)) {

				LogUtil.d(TAG, "dealZCL()-C_REMOTE_CLUSTER");
				// The remote cluster expects first payload byte 0x10 where the other clusters
				// expect 0x00; with any other prefix nothing is stored.
				statusType = 5;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				if (zclBase.getPayload()[0] == 0x10
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					LogUtil.i(
							TAG,
							"dealZCL()-返回可视对讲第二路["
									.concat(String.valueOf(statusValue)).concat(
											"], 0挂断，1呼叫"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updOnOffAndLevelStatus(
							deviceInfo.getDeviceInfoNo(), statusValue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_ILLUMINANCE_CLUSTER)) {

				LogUtil.d(TAG, "dealZCL()-C_ILLUMINANCE_CLUSTER");
				// Sensor reports read two separate bytes, index 3 as statusValue and index 4 as
				// saturation, and store both without combining them.
				statusType = 6;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					saturation = zclBase.getPayload()[4] & 0xff;

					LogUtil.i(TAG, "dealZCL()-返回光照传感器属性报告statusValue["
							.concat(String.valueOf(statusValue))
							.concat("],saturation[")
							.concat(String.valueOf(saturation)).concat("]"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					// An unknown device returns 3 here without the log line the other branches
					// write.
					if (deviceInfo == null) {
						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					// updStatus takes its arguments in the order value, saturation, hue; hue is
					// still 0 here.
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_TEMPERATURE_CLUSTER)) {

				LogUtil.d(TAG, "dealZCL()-C_TEMPERATURE_CLUSTER");
				statusType = 7;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					saturation = zclBase.getPayload()[4] & 0xff;

					LogUtil.i(TAG, "dealZCL()-返回温度传感器属性报告statusValue["
							.concat(String.valueOf(statusValue))
							.concat("],saturation[")
							.concat(String.valueOf(saturation)).concat("]"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_HUMIDITY_CLUSTER)) {

				LogUtil.d(TAG, "dealZCL()-C_TEMPERATURE_CLUSTER");
				// Humidity uses the same two-byte read and storage as temperature, reported as
				// statusType 8.
				statusType = 8;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					saturation = zclBase.getPayload()[4] & 0xff;

					LogUtil.i(TAG, "dealZCL()-返回湿度传感器属性报告statusValue["
							.concat(String.valueOf(statusValue))
							.concat("],saturation[")
							.concat(String.valueOf(saturation)).concat("]"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.C_IAS_ZONE_CLUSTER)) {
				LogUtil.d(TAG, "dealZCL()-C_IAS_ZONE_CLUSTER");
				statusType = 9;

				// IAS zone frames are rejected with -6 if the command is not 10 or the second
				// payload byte is non-zero. The first byte then picks the sub-case.
				if (zclBase.getCommandIdentifierField() != 10
						|| zclBase.getPayload()[1] != 0x00) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				// Only sub-case 0x00 looks up the device and writes status. For 0x01 and 0x02
				// nothing is stored and deviceNo stays -1 in param.
				if (zclBase.getPayload()[0] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					saturation = zclBase.getPayload()[4] & 0xff;

					LogUtil.i(TAG, "dealZCL()-返回湿度传感器属性报告statusValue["
							.concat(String.valueOf(statusValue))
							.concat("],saturation[")
							.concat(String.valueOf(saturation)).concat("]"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);
				} else if (zclBase.getPayload()[0] == 0x01) {
					if ((zclBase.getPayload()[3] == 0x0d && zclBase
							.getPayload()[4] == 0x00)
							|| (zclBase.getPayload()[3] == 0x2b && zclBase
									.getPayload()[4] == 0x00)) {
					} else if (zclBase.getPayload()[3] == 0x25) {
						byte aa = zclBase.getPayload()[4];
					}
				} else if (zclBase.getPayload()[0] == 0x02) {
					// Payload bytes 3 and 4 are combined by StringUtil.byte2Int2 into one int
					// before being passed to DeviceTool.isAlarm.
					byte[] data = new byte[2];
					data[0] = zclBase.getPayload()[3];
					data[1] = zclBase.getPayload()[4];
					int alarmByte = StringUtil.byte2Int2(data, 0);

					String alarmBinString = StringUtil
							.intToBinaryString(alarmByte);

					DeviceTool.isAlarm(alarmByte);
				}

			} else if (Arrays.equals(zclBase.getClusters(), Cluster.PM_CLUSTER)) {
				// PM reports take the same index 3 and index 4 bytes as the other sensors, with
				// hue fixed to 0.
				statusType = 10;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					statusValue = zclBase.getPayload()[3] & 0xff;

					saturation = zclBase.getPayload()[4] & 0xff;

					hue = 0;

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);
				}
			} else if (Arrays.equals(zclBase.getClusters(), Cluster.C02_CLUSTER)) {

				statusType = 11;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					// CO2 reports keep only byte 3, and saturation and hue are written as 0.
					statusValue = zclBase.getPayload()[3] & 0xff;

					saturation = 0;

					hue = 0;

					LogUtil.i(TAG, "dealZCL()-返回湿度传感器属性报告statusValue["
							.concat(String.valueOf(statusValue))
							.concat("],saturation[")
							.concat(String.valueOf(saturation)).concat("]"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.SMELL_CLUSTER)) {
				statusType = 12;

				if (zclBase.getCommandIdentifierField() != 10) {
					LogUtil.e(TAG, "dealZCL()-commandIdentifierField["
							+ zclBase.getCommandIdentifierField() + "] error");

					return -6;
				}

				if (zclBase.getPayload()[0] == 0x00
						&& zclBase.getPayload()[1] == 0x00) {

					// Smell reports, like CO2, store only byte 3, with saturation and hue 0.
					statusValue = zclBase.getPayload()[3] & 0xff;

					saturation = 0;

					hue = 0;

					LogUtil.i(TAG, "dealZCL()-返回湿度传感器属性报告statusValue["
							.concat(String.valueOf(statusValue))
							.concat("],saturation[")
							.concat(String.valueOf(saturation)).concat("]"));

					DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
					DeviceInfo deviceInfo = deviceInfoDao
							.selDeviceByAddressAndEndPoint(
									zclBase.getDestinationAddress(),
									zclBase.getDestinationEndpoint());

					if (deviceInfo == null) {
						LogUtil.e(TAG,
								"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
										.concat(String.valueOf(zclBase
												.getDestinationAddress()))
										.concat("] endPoint[")
										.concat(String.valueOf(zclBase
												.getDestinationEndpoint()))
										.concat("]"));

						return 3;
					}

					deviceNo = deviceInfo.getDeviceInfoNo();

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);
				}
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.PRESSURE_CLUSTER)) {
				// Blood pressure readings are not written to the device status table; they go to
				// the blood pressure table instead.
				statusType = 13;

				HealthDeviceDao healthDeviceDao = new HealthDeviceDao(context);
				// Health devices are found by destination address alone, and the endpoint is
				// ignored.
				HealthDevices healthDevices = healthDeviceDao
						.selHealthDevicesByUid(zclBase.getDestinationAddress());

				if (healthDevices == null) {
					LogUtil.e(TAG,
							"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
									.concat(String.valueOf(zclBase
											.getDestinationAddress()))
									.concat("] endPoint[")
									.concat(String.valueOf(zclBase
											.getDestinationEndpoint()))
									.concat("]"));

					return 3;
				}

				// When the command is not 10, nothing is stored, yet the method still returns 0
				// with statusType 13, deviceNo -1 and time 0.
				if (zclBase.getCommandIdentifierField() == 10) {

					int type = zclBase.getPayload()[3] & 0xff;

					// Only record type 0 holds a reading; any other type returns -99.
					if (type != 0) {
						return -99;
					}

					// Each value is one unsigned byte at a fixed offset (7, 11 and 15), and the
					// time is decoded by StringUtil.byteTolong2 from offset 16 onward. The payload
					// must therefore reach past index 16, or the read throws and -1 is returned.
					int booldHigh = zclBase.getPayload()[7] & 0xff;// 血压高压
					int booldLow = zclBase.getPayload()[11] & 0xff;// 血压低压
					int pulse = zclBase.getPayload()[15] & 0xff;// 脉搏
					time = StringUtil.byteTolong2(zclBase.getPayload(), 16);// 时间

					BooldPressure booldPressure = new BooldPressure();
					booldPressure.setBooldHigh(booldHigh);
					booldPressure.setBooldLow(booldLow);
					booldPressure.setPulse(pulse);
					// Stored with member 0 and record number -1; the same two values are used for
					// weight below.
					booldPressure.setMemberNo(0);
					booldPressure.setBloodPressureNo(-1);
					booldPressure.setTime(time);

					BooldPressureDao booldPressureDao = new BooldPressureDao(
							context);
					booldPressureDao.insBooldPressure(booldPressure);
				}

			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.WEIGHT_CLUSTER)) {
				statusType = 14;
				HealthDeviceDao healthDeviceDao = new HealthDeviceDao(context);
				HealthDevices healthDevices = healthDeviceDao
						.selHealthDevicesByUid(zclBase.getDestinationAddress());

				if (healthDevices == null) {
					LogUtil.e(TAG,
							"dealZCL()-查询不到属性报告所属的设备信息，extAddr["
									.concat(String.valueOf(zclBase
											.getDestinationAddress()))
									.concat("] endPoint[")
									.concat(String.valueOf(zclBase
											.getDestinationEndpoint()))
									.concat("]"));

					return 3;
				}

				// Unlike blood pressure, a non-10 command on the weight cluster returns -99
				// instead of 0.
				if (zclBase.getCommandIdentifierField() != 10) {

					return -99;
				}

				// The weight comes from StringUtil.byte2Int2 at offset 3 and the time from
				// StringUtil.byteTolong2 at offset 5, so this code reads payload from index 3
				// onward.
				int weightVal = StringUtil.byte2Int2(zclBase.getPayload(), 3);

				time = StringUtil.byteTolong2(zclBase.getPayload(), 5);
				Weight weight = new Weight();
				weight.setMemberNo(0);
				weight.setTime(time);
				weight.setWeight(weightVal);
				weight.setWeightNo(-1);

				WeightDao weightDao = new WeightDao(context);
				weightDao.insWeight(weight);
			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.WINDOW_CONTROL_CLUSTER)) {

				// Window control reads the payload fields directly, not through getters, and needs
				// the device row to exist before any decoding.
				statusType = 15;

				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				DeviceInfo deviceInfo = deviceInfoDao
						.selDeviceByAddressAndEndPoint(
								zclBase.getDestinationAddress(),
								zclBase.getDestinationEndpoint());

				if (deviceInfo == null) {
					return 3;
				}

				deviceNo = deviceInfo.getDeviceInfoNo();

				int sType = 0;
				int sStatus = 0;

				// 每条记录4字节：2字节类型 + 1字节 + 1字节状态值
				if (zclBase.payloadLen % 4 == 0) {
					// The payload is read as records of 4 bytes. For example, payloadLen 8 gives
					// two records, at offsets 0 and 4, each with its type in bytes 0–1 and its
					// value in byte 3. A length that is not a multiple of 4 skips the loop and the
					// update, and the method returns 0 with statusValue -1.
					for (int i = 0; (i < (zclBase.payloadLen / 4)); i++) {

						// A type of 0 sets statusValue, 1 sets hue and 2 sets saturation; any
						// other type is skipped. When a type repeats, the later record wins.
						sType = StringUtil.byte2Int2(zclBase.payload, i * 4);
						sStatus = zclBase.payload[i * 4 + 3];

						switch (sType) {

						case 0x00:
							statusValue = sStatus;
							break;
						case 0x01:
							hue = sStatus;
							break;
						case 0x02:
							saturation = sStatus;
							break;
						default:
							break;
						}
					}

					// The update runs only after all records are read, so one write stores every
					// field at once.
					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue,
							saturation, hue);

				}

			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.AUTO_MATIC_HAND)) {

				statusType = 16;

				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				DeviceInfo deviceInfo = deviceInfoDao
						.selDeviceByAddressAndEndPoint(
								zclBase.getDestinationAddress(),
								zclBase.getDestinationEndpoint());

				if (deviceInfo == null) {
					return 3;
				}

				deviceNo = deviceInfo.getDeviceInfoNo();

				// Only a payload of exactly 4 bytes is decoded. Its last byte becomes statusValue,
				// stored with saturation and hue 0.
				if (zclBase.payloadLen == 0x04) {

					statusValue = zclBase.payload[3];

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updStatus(deviceNo, statusValue, 0, 0);
				}

			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.DOOR_ON_CLUSTER)) {

				statusType = 17;

				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				DeviceInfo deviceInfo = deviceInfoDao
						.selDeviceByAddressAndEndPoint(
								zclBase.getDestinationAddress(),
								zclBase.getDestinationEndpoint());

				if (deviceInfo == null) {
					return 3;
				}

				deviceNo = deviceInfo.getDeviceInfoNo();

				if (zclBase.payloadLen == 0x04) {

					statusValue = zclBase.payload[3];

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					// The door reading is stored through updSaturationStatus, but the caller still
					// gets it in param[2] as statusValue.
					deviceStatusDao.updSaturationStatus(deviceNo, statusValue);
				}

			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.IR_PEOPLEF_CLUSTER)) {

				// Same 4-byte rule and storage as the door cluster, reported as statusType 18.
				statusType = 18;

				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				DeviceInfo deviceInfo = deviceInfoDao
						.selDeviceByAddressAndEndPoint(
								zclBase.getDestinationAddress(),
								zclBase.getDestinationEndpoint());

				if (deviceInfo == null) {
					return 3;
				}

				deviceNo = deviceInfo.getDeviceInfoNo();

				if (zclBase.payloadLen == 0x04) {

					statusValue = zclBase.payload[3];

					DeviceStatusDao deviceStatusDao = new DeviceStatusDao(
							context);
					deviceStatusDao.updSaturationStatus(deviceNo, statusValue);
				}

			} else if (Arrays.equals(zclBase.getClusters(),
					Cluster.IR_PEOPLEF_CLUSTER)) {

				statusType = 19;

				DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
				DeviceInfo deviceInfo = deviceInfoDao
						.selDeviceByAddressAndEndPoint(
								zclBase.getDestinationAddress(),
								zclBase.getDestinationEndpoint());

				if (deviceInfo == null) {
					return 3;
				}

				deviceNo = deviceInfo.getDeviceInfoNo();

				statusValue = zclBase.payload[3];

			}

			// The six slots are written in a fixed order that callers read by index, so param
			// needs length 6 or this throws, which the catch turns into -1.
			param[0] = (long) deviceNo;
			param[1] = statusType;
			param[2] = statusValue;
			param[3] = hue;
			param[4] = saturation;
			// time is non-zero only after a blood pressure or weight branch has decoded it.
			param[5] = time;

			System.out.println("end dealZCL: statusType["
					.concat(String.valueOf(statusType))
					.concat("] statusValue[")
					.concat(String.valueOf(statusValue))
					.concat("] deviceNo[").concat(String.valueOf(deviceNo))
					.concat("] hue[").concat(String.valueOf(hue))
					.concat("] saturation[")
					.concat(String.valueOf(saturation)).concat("]"));

			// Reached both after a successful update and when no branch matched the cluster, so 0
			// alone does not mean anything was stored.
			return 0;

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());

			// Any exception, including an out-of-range payload index, returns -1, and param may
			// already hold values from this call.
			return -1;
		}
	}
}
