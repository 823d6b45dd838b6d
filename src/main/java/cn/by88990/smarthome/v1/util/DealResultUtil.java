/*
 * Decodes the record tables a gateway sends back as byte packets, stores them through the matching
 * DAOs, and turns reply status codes into toasts. Each deal method starts reading at offset 12 and
 * reads one record per loop pass with the StringUtil byte helpers. It builds one business object
 * per record and passes the collected list to its DAO in a single batch insert.
 * progressVersionTable compares the gateway's per-table version flags with the local Version rows,
 * clears stale tables and requests fresh copies through MinaService. dealGatewayInfo also replaces
 * the application's current gateway and time zone. Apart from the DAOs, the application singleton
 * and the maps a caller passes in, no state outlives a call.
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.bo.Company;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceInfrared;
import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.bo.Floor;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.bo.Iaszone;
import cn.by88990.smarthome.v1.bo.Linkage;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.RemoteBind;
import cn.by88990.smarthome.v1.bo.Room;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.bo.SensorArmStatus;
import cn.by88990.smarthome.v1.bo.Version;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.AlarmDao;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.CompanyDao;
import cn.by88990.smarthome.v1.dao.CrontabDao;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.dao.DeviceJoinInDao;
import cn.by88990.smarthome.v1.dao.DeviceStatusDao;
import cn.by88990.smarthome.v1.dao.FloorDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.dao.IaszoneDao;
import cn.by88990.smarthome.v1.dao.LinkageDao;
import cn.by88990.smarthome.v1.dao.RemoteBindDao;
import cn.by88990.smarthome.v1.dao.RoomDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.dao.SensorArmStatusDao;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.healthy.bo.BooldPressure;
import cn.by88990.smarthome.v1.healthy.bo.HealthDevices;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.healthy.dao.BooldPressureDao;
import cn.by88990.smarthome.v1.healthy.dao.HealthDeviceDao;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.healthy.dao.WeightDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state. Every parser is static, and only dealError needs an instance.
 */
public class DealResultUtil {

	/**
	 * Tag used by most log calls here; dealError logs under its own per-code tags instead.
	 */
	private static final String TAG = "DealResultUtil";
	/**
	 * Logs an error and shows a short toast for a reply status code; 0 means success and shows
	 * nothing. Codes 1–6, 10–13, 0x89, 0xFD and 0xFE each have their own fixed message and use
	 * Toast directly. 0xFF and unknown codes go through ToastUtil, and an unknown code also logs
	 * its raw value, e.g. status 7 logs "status=7". Toasts need a Looper thread, so callers
	 * normally run this on the UI thread.
	 */
	public void dealError(Context context, int status) {
		switch (status) {
		case 0x00:
			break;
		case 0x01:
			LogUtil.e("DealResultUtil-1", "用户名或者密码错");
			Toast.makeText(context, "用户名或者密码错", Toast.LENGTH_SHORT).show();
			break;
		case 0x02:
			LogUtil.e("DealResultUtil-2", "网关掉线");
			Toast.makeText(context, "网关掉线", Toast.LENGTH_SHORT).show();
			break;
		case 0x03:
			LogUtil.e("DealResultUtil-3", "错误的设备编号：找不到设备记录");
			Toast.makeText(context, "错误的设备编号：找不到设备记录", Toast.LENGTH_SHORT).show();
			break;
		case 0x04:
			LogUtil.e("DealResultUtil-4", "找不到设备所属的网关");
			Toast.makeText(context, "找不到设备所属的网关", Toast.LENGTH_SHORT).show();
			break;
		case 0x05:
			LogUtil.e("DealResultUtil-5", "控制此网关的并发连接超过255个");
			Toast.makeText(context, "控制此网关的并发连接超过255个", Toast.LENGTH_SHORT).show();
			break;
		case 0x06:
			LogUtil.e("DealResultUtil-6", "用户未绑定网关");
			Toast.makeText(context, "用户未绑定网关", Toast.LENGTH_SHORT).show();
			break;
		case 0x0A:
			LogUtil.e("DealResultUtil-10", "输入的字符串里面含有非法字符");
			Toast.makeText(context, "输入的字符串里面含有非法字符", Toast.LENGTH_SHORT).show();
			break;
		case 0x0B:
			LogUtil.e("DealResultUtil-11", "时间格式不合法");
			Toast.makeText(context, "时间格式不合法", Toast.LENGTH_SHORT).show();
			break;
		case 0x0C:
			LogUtil.e("DealResultUtil-12", "该设备尚未配置红外数据");
			Toast.makeText(context, "该设备尚未配置红外数据", Toast.LENGTH_SHORT).show();
			break;
		case 13:
			LogUtil.e("DealResultUtil-13", "遥控器绑定失败，已经存在绑定关系");
			Toast.makeText(context, "遥控器绑定失败，已经存在绑定关系", Toast.LENGTH_SHORT).show();
			break;
		case 0x89:
			LogUtil.e("DealResultUtil-137", "一个设备里面添加的情景模式数量超过16个");
			Toast.makeText(context, "一个设备里面添加的情景模式数量超过16个", Toast.LENGTH_SHORT).show();
			break;
		case 0xFD:
			LogUtil.e("DealResultUtil-253", "网关里面能够保存的遥控器绑定数据已经达到最大值");
			Toast.makeText(context, "网关里面能够保存的遥控器绑定数据已经达到最大值", Toast.LENGTH_SHORT)
					.show();
			break;
		case 0xFE:
			LogUtil.e("DealResultUtil-254", "网关里面能够保存的红外数据已经达到最大值");
			Toast.makeText(context, "网关里面能够保存的红外数据已经达到最大值", Toast.LENGTH_SHORT).show();
			break;
		case 0xFF:
			LogUtil.e("DealResultUtil-0xFF", "系统故障");
			ToastUtil.showToast(context, "系统故障");
			break;
		default:
			LogUtil.e("DealResultUtil", "操作失败，status=" + status);
			ToastUtil.showToast(context, "操作失败");
			break;
		}
	}

	/**
	 * Builds the alarm text: the device name plus a fixed alarm suffix, or, when the name is null
	 * or empty, a label picked from five sensor type codes plus the suffix. An unnamed device of
	 * any other type gets the suffix alone, since the label stays empty.
	 */
	private static String getAlarmContent(DeviceInfo deviceInfo) {
		String alarmContent = "";
		String deviceName = deviceInfo.getDeviceName();
		if (deviceName == null || "".equals(deviceName)) {
			deviceName = "";
		}
		String deviceTypeName = "";
		int deviceType = deviceInfo.getDeviceType();
		if (deviceType == 0x28) {
			deviceTypeName = "门窗磁";
		} else if (deviceType == 0x29) {
			deviceTypeName = "红外人体传感器";
		} else if (deviceType == 0x3C) {
			deviceTypeName = "紧急按钮";
		} else if (deviceType == 0x12) {
			deviceTypeName = "烟雾传感器";
		} else if (deviceType == 0x2A) {
			deviceTypeName = "燃气传感器";
		}
		if (deviceName == null || "".equals(deviceName)) {
			alarmContent = deviceTypeName + "报警";
		} else {
			alarmContent = deviceName + "报警";
		}
		return alarmContent;
	}
	/**
	 * 处理返回的设备入网信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealDeviceJoinIn(byte[] buf,
			int packageLen, Context context) {
		// Each record is a 2-byte length, a 2-byte number, an 8-byte extended address and four
		// one-byte fields, 14 bytes after the length. A length above 14 adds a version byte and
		// two skipped bytes.
		LogUtil.d(TAG,"start dealDeviceJoinIn");
		int position = 12;
		LogUtil.i(TAG,
				"position = " + position + ", packageLen = " + packageLen);
		DeviceJoinInDao deviceInDao = new DeviceJoinInDao(context);
		List<DeviceJoinIn> deviceJoinIns = new ArrayList<DeviceJoinIn>();
		// The cursor moves by the bytes actually read, not by the length prefix. A record at 12
		// with length 14 ends at 28, and any length above 14 ends at 31 (17 body bytes). Records
		// must therefore hold exactly 14 or 17 body bytes for the walk to stay aligned.
		while (packageLen > position) {
			int singleLength = position;
			int length = StringUtil.byte2Int2(buf, singleLength);
			singleLength=singleLength+2;
			int deviceJoinInNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength=singleLength+2;
			// The 8-byte extended address is kept as a hex string, the same form the other parsers
			// here use for addresses.
			String extAddr = StringUtil.bytesToHexString(buf, singleLength, 8);
			singleLength = singleLength + 8;
			int capabilities = (buf[singleLength] & 0xFF);
			singleLength = singleLength + 1;
			int activeType = (buf[singleLength] & 0xFF);
			singleLength = singleLength + 1;
			int endpointNum = (buf[singleLength] & 0xFF);
			singleLength = singleLength + 1;
			int actualNum = (buf[singleLength] & 0xFF);
			singleLength = singleLength + 1;
			DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
			if(length>14){
				int deviceVersion = buf[singleLength] & 0xFF;
				singleLength = singleLength + 1;
				// 跳过后面的两个字节
				singleLength = singleLength + 2;
				deviceJoinIn.setDeviceVersion(deviceVersion);
			}
			deviceJoinIn.setDeviceJoinInNo(deviceJoinInNo);
			deviceJoinIn.setExtAddr(extAddr);
			deviceJoinIn.setCapabilities(capabilities);
			deviceJoinIn.setActiveType(activeType);
			deviceJoinIn.setEndpointNum(endpointNum);
			deviceJoinIn.setActualNum(actualNum);
			deviceJoinIns.add(deviceJoinIn);
			position = singleLength;
			LogUtil.i(TAG,"dealDeviceJoinIn()- deviceJoinIn = "
					+ deviceJoinIn);
		}
		// Only a non-empty batch reaches the DAO, so an empty packet leaves stored join-in rows
		// untouched.
		if (deviceJoinIns.size() > 0) {
			deviceInDao.insDeviceJoinIns(deviceJoinIns);
		}
		LogUtil.d(TAG,"end dealDeviceJoinIn");
	}
	/**
	 * 处理返回的传感器布撤防状态信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealSensorArmStatus(byte[] buf,
			int packageLen, Context context) {
		LogUtil.d(TAG,"start dealDeviceJoinIn");
		// Records hold a length prefix, a 2-byte number, an 8-byte address and one arm-status
		// byte.
		int position = 12;
		LogUtil.i(TAG,
				"position = " + position + ", packageLen = " + packageLen);
		SensorArmStatusDao sensorArmStatusDao = new SensorArmStatusDao(context);
		List<SensorArmStatus> sensorArmStatuses = new ArrayList<SensorArmStatus>();
		while (packageLen > position) {
			int singleLength = position;
			int length = StringUtil.byte2Int2(buf, singleLength);
			singleLength=singleLength+2;
			int sensorArmStatusNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength=singleLength+2;
			String extAddr = StringUtil.bytesToHexString(buf, singleLength, 8);
			singleLength = singleLength + 8;
			int armStatus = (buf[singleLength] & 0xFF);
			// Unlike the join-in parser, this walk steps by the length prefix, so extra body bytes
			// are skipped safely. For example, a record at 12 with length 11 puts the next record
			// at 25.
			position = position + length + 2;
			SensorArmStatus sensorArmStatus = new SensorArmStatus();
			sensorArmStatus.setArmStatus(armStatus);
			sensorArmStatus.setExtAddr(extAddr);
			sensorArmStatus.setSensorArmStatusNo(sensorArmStatusNo);
			sensorArmStatuses.add(sensorArmStatus);
			LogUtil.i(TAG,"dealSensorArmStatus()- sensorArmStatuses = "
					+ sensorArmStatuses);
		}
		if (sensorArmStatuses.size() > 0) {
			sensorArmStatusDao.insSensorArmStatus(sensorArmStatuses);
		}
		LogUtil.d(TAG,"end dealDeviceJoinIn");
	}

	/**
	 * 处理返回的设备信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealDeviceInfo(byte[] buf, int packageLen,
			Context context) {

		// Each record is a 2-byte length followed by that many body bytes. A complete body carries
		// number, address, endpoint, 16-byte name, app device id, type, room, range bounds and a
		// 4-byte infrared number.
		LogUtil.d(TAG,"start dealDeviceInfo");
		int position = 12;
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
		while (packageLen > position) {
			int singleLength = position;
			// Stops the walk when the length prefix would run past buf, so a truncated packet
			// keeps only the records before the cut.
			if (singleLength + 2 > buf.length) {
				break;
			}
			int length = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			// A negative length or a body longer than the bytes left also ends the walk, which
			// keeps the arraycopy below inside buf.
			if (length < 0 || length > buf.length - singleLength) {
				break;
			}
			byte[] value = new byte[length];
			// Bodies shorter than 39 bytes are not decoded, but the position update below still
			// steps over them. Short records are therefore dropped without losing alignment.
			if (length >= 39) {
				System.arraycopy(buf, singleLength, value, 0, length);
				int start = 0;
				int deviceInfoNo = StringUtil.byte2Int2(value, start);
				start = start + 2;
				String extAddr = StringUtil.bytesToHexString(value, start, 8);
				start = start + 8;
				int endPoint = value[start] & 0xff;
				start = start + 1;
				// The name starts at body offset 11, right after number (2), address (8) and
				// endpoint (1), which is where start already points.
				byte deviceNameByte[] = new byte[16];
				for (int j = 0; j < deviceNameByte.length; j++) {
					deviceNameByte[j] = value[j + 11];
				}
				String deviceName = StringUtil.bytesToString(deviceNameByte);
				start = start + 16;
				int appDeviceId = StringUtil.byte2Int2(value, start);
				start = start + 2;
				int deviceType = StringUtil.byte2Int2(value, start);
				start = start + 2;
				int roomNo = value[start] & 0xff;
				start = start + 1;
				int minRange = value[start] & 0xff;
				start = start + 1;
				int maxRange = value[start] & 0xff;
				start = start + 1;
				// The infrared number is a 4-byte field, unlike the 2-byte fields around it, hence
				// the step of 4.
				int standardIrNo = StringUtil.bytes2Int2(value, start);
				start = start + 4;
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setDeviceInfoNo(deviceInfoNo);
				deviceInfo.setExtAddr(extAddr);
				deviceInfo.setEndPoint(endPoint);
				deviceInfo.setDeviceName(deviceName);
				deviceInfo.setAppDeviceId(appDeviceId);
				deviceInfo.setDeviceType(deviceType);
				deviceInfo.setRoomNo(roomNo);
				deviceInfo.setMinRange(minRange);
				deviceInfo.setMaxRange(maxRange);
				deviceInfo.setStandardIrNo(standardIrNo);
				// Cluster lists are not part of this packet and are stored as empty strings.
				deviceInfo.setInClusters("");
				deviceInfo.setOutClusters("");
				LogUtil.d(TAG,"dealDeviceInfo()-" + deviceInfo);
				deviceInfos.add(deviceInfo);
			}
			// Advances by prefix plus body, e.g. a record at 12 with length 40 moves the cursor to
			// 54.
			position = position + 2 + length;
		}
		if (deviceInfos.size() > 0) {
			deviceInfoDao.insDeviceInfos(deviceInfos);
		}
		LogUtil.d(TAG,"end dealDeviceInfo");
	}

	/**
	 * 处理返回的楼层房间信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealFloorAndRoom(byte[] buf, int packageLen,
			Context context) {
		System.out.println("---------处理楼层数据包buf.length="+buf.length+"---------------");
		// Records are a fixed 24 bytes. The length prefix is skipped unread, then come number,
		// type, a spare byte, a 16-byte name and a 2-byte floor index.
		int position = 12;

		FloorDao floorDao = new FloorDao(context);
		RoomDao roomDao = new RoomDao(context);
		List<Floor> floors = new ArrayList<Floor>();
		List<Room> rooms = new ArrayList<Room>();
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int floorAndRoomNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int type = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int bak = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			byte nameB[] = new byte[16];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[singleLength + i];
			}
			String name = StringUtil.bytesToString(nameB);
			singleLength = singleLength + 16;
			// The floor index uses byte2Int rather than the byte2Int2 used for the other 2-byte
			// fields, and still consumes two bytes.
			int floorIndex = StringUtil.byte2Int(buf, singleLength);
			singleLength = singleLength + 2;
			LogUtil.i(TAG,
					"dealFloorAndRoom()-floorAndRoomNo=" + floorAndRoomNo
							+ ",type=" + type + ",bak=" + bak + ",name="
							+ name + ",floorIndex=" + floorIndex);
			// Type 0 makes a Floor and any other value makes a Room. Only rooms keep the floor
			// index; the spare byte is only logged.
			if (type == 0) {
				Floor floor = new Floor();
				floor.setFloorNo(floorAndRoomNo);
				floor.setName(name);
				floors.add(floor);
			} else {

				Room room = new Room();
				room.setFloorIndex(floorIndex);
				room.setRoomNo(floorAndRoomNo);
				room.setName(name);
				rooms.add(room);
			}
			position = singleLength;
		}
		// Floors and rooms are inserted as two separate batches, each only when non-empty.
		if (floors.size() > 0) {
			floorDao.insFloors(floors);
		}
		if (rooms.size() > 0) {
			roomDao.insRooms(rooms);
		}
	}

	/**
	 * 处理返回的情景信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealScene(byte[] buf, int packageLen, Context context) {
		System.out.println("start dealScene()");
		int position = 12;
		SceneDao sceneDao = new SceneDao(context);
		List<Scene> scenes = new ArrayList<Scene>();
		// Records are a fixed 28 bytes: skipped length, number, 16-byte name, room, on/off flag,
		// scene id, 2-byte group id, picture id and a spare byte.
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int sceneNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			byte nameB[] = new byte[16];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[singleLength + i];
			}
			String sceneName = StringUtil.bytesToString(nameB);
			singleLength = singleLength + 16;
			int roomNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int onOffFlag = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int sceneId = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int groupId = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int picId = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int bak = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			Scene scene = new Scene();
			scene.setSceneNo(sceneNo);
			scene.setSceneName(sceneName);
			scene.setSceneId(sceneId);
			scene.setOnOffFlag(onOffFlag);
			scene.setRoomNo(roomNo);
			scene.setGroupId(groupId);
			scene.setPicId(picId);
			scene.setBak(bak);
			scenes.add(scene);
			position = singleLength;
			LogUtil.i(TAG,"dealScene()-scene = " + scene);
		}
		if (scenes.size() > 0) {
			sceneDao.insScenes(scenes);
		}
		System.out.println("end dealScene()");
	}

	/**
	 * 处理返回的情景绑定信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealSceneBind(byte[] buf, int packageLen,
			Context context) {
		LogUtil.d(TAG,"start dealSceneBind");
		int position = 12;
		SceneBindDao sceneBindDao = new SceneBindDao(context);
		List<SceneBind> sceneBinds = new ArrayList<SceneBind>();
		// Records are a fixed 18 bytes: skipped length, number, scene index, device index, a
		// 6-byte order, value, direction and a 2-byte delay.
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int sceneBindNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int sceneIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int deviceIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			byte nameB[] = new byte[6];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[singleLength + i];
			}
			// The order bytes are decoded with the platform default charset and not trimmed, so
			// any padding bytes remain part of the string.
			String order = new String(nameB, 0, nameB.length);
			singleLength = singleLength + 6;
			int value = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int direction = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int delayTime = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			SceneBind sceneBind = new SceneBind();
			sceneBind.setDelayTime(delayTime);
			sceneBind.setDeviceIndex(deviceIndex);
			sceneBind.setDirection(direction);
			sceneBind.setOrder(order);
			sceneBind.setSceneBindNo(sceneBindNo);
			sceneBind.setSceneIndex(sceneIndex);
			sceneBind.setValue(value);
			System.out.println("dealSceneBind()-sceneBind="+sceneBind.toString());
			sceneBinds.add(sceneBind);
			position = singleLength;
		}
		if (sceneBinds.size() > 0) {
			sceneBindDao.insSceneBinds(sceneBinds);
		}
		LogUtil.d(TAG,"start dealSceneBind");
	}

	/**
	 * 处理返回的遥控器绑定信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealRemoteBind(byte[] buf, int packageLen,
			Context context) {
		LogUtil.d(TAG,"start dealRemoteBind");
		int position = 12;
		RemoteBindDao remoteBindDao = new RemoteBindDao(context);
		List<RemoteBind> remoteBinds = new ArrayList<RemoteBind>();
		// Records are a fixed 20 bytes: skipped length, number, device index, key number, key
		// action, bound device index, 6-byte order, value and direction.
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int remoteBindNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int deviceIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int keyNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int keyAction = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int bindDeviceIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			byte nameB[] = new byte[6];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[singleLength + i];
			}
			String order = new String(nameB, 0, nameB.length);
			singleLength = singleLength + 6;
			int value = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int direction = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			// One byte after the direction is stepped over without being read.
			singleLength = singleLength + 1;
			RemoteBind remoteBind = new RemoteBind();
			remoteBind.setBindDeviceIndex(bindDeviceIndex);
			remoteBind.setDeviceIndex(deviceIndex);
			remoteBind.setDirection(direction);
			remoteBind.setKeyAction(keyAction);
			remoteBind.setKeyNo(keyNo);
			remoteBind.setOrder(order);
			remoteBind.setRemoteBindNo(remoteBindNo);
			remoteBind.setValue(value);
			remoteBinds.add(remoteBind);
			position = singleLength;
			LogUtil.i(TAG,"dealRemoteBind()-remoteBind = " + remoteBind);
		}
		if (remoteBinds.size() > 0) {
			remoteBindDao.insRemoteBinds(remoteBinds);
		}
		LogUtil.d(TAG,"end dealRemoteBind");
	}

	/**
	 * 处理返回的红外设备数据信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealDeviceInfrared(byte[] buf, int packageLen,
			Context context) {
		LogUtil.d(TAG,"start dealDeviceInfrared");
		int position = 12;
		DeviceInfraredDao deviceInfraredDao = new DeviceInfraredDao(context);
		List<DeviceInfrared> deviceInfrareds = new ArrayList<DeviceInfrared>();
		// Records vary in size. The outer length is skipped, then come number, device index, a
		// 6-byte order and an 8-byte address, followed by a 2-byte infrared length and that many
		// raw infrared bytes.
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int deviceInfraredNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int deviceIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			byte nameB[] = new byte[6];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[singleLength + i];
			}
			String order = new String(nameB, 0, nameB.length);
			singleLength = singleLength + 6;
			String deviceAddress = StringUtil.bytesToHexString(buf,
					singleLength, 8);
			singleLength = singleLength + 8;
			// Both checks end the walk instead of reading past buf when the inner length or the
			// infrared bytes would overrun it.
			if (singleLength + 2 > buf.length) {
				break;
			}
			int length = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			if (length < 0 || length > buf.length - singleLength) {
				break;
			}
			byte irB[] = new byte[length];
			for (int i = 0; i < irB.length; i++) {
				irB[i] = buf[singleLength + i];
			}
			// Moves past the raw infrared bytes. For example, an inner length of 100 for a record
			// at 12 puts the next record at 12+2+2+2+6+8+2+100 = 134.
			singleLength = singleLength + length;
			DeviceInfrared deviceInfrared = new DeviceInfrared();
			deviceInfrared.setDeviceAddress(deviceAddress);
			deviceInfrared.setDeviceIndex(deviceIndex);
			deviceInfrared.setDeviceInfraredNo(deviceInfraredNo);
			deviceInfrared.setIr(irB);
			deviceInfrared.setLength(length);
			deviceInfrared.setOrder(order);
			deviceInfrareds.add(deviceInfrared);
			position = singleLength;
			LogUtil.d(TAG,"dealDeviceInfrared()-deviceInfrared = " + deviceInfrared);
		}
		if (deviceInfrareds.size() > 0) {
			deviceInfraredDao.insDeviceInfrareds(deviceInfrareds);
		}
		LogUtil.d(TAG,"end dealDeviceInfrared");
	}

	/**
	 * 处理返回的计划任务信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealCrontab(byte[] buf, int packageLen, Context context) {
		int position = 12;
		CrontabDao crontabDao = new CrontabDao(context);
		List<Crontab> crontabs = new ArrayList<Crontab>();
		LogUtil.d(TAG,"start deal crontab------------");
		// Records are a fixed 38 bytes: skipped length, number, 16-byte name, device index, 6-byte
		// order, value, direction, 2-byte year, then one byte each for month, day, hour, minute,
		// second and week.
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int crontabNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			byte nameB[] = new byte[16];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[singleLength + i];
			}
			String name = StringUtil.bytesToString(nameB);
			singleLength = singleLength + 16;
			int deviceIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			byte orderB[] = new byte[6];
			for (int i = 0; i < orderB.length; i++) {
				orderB[i] = buf[singleLength + i];
			}
			String order = new String(orderB, 0, orderB.length);
			singleLength = singleLength + 6;
			int value = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int direction = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int year = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int month = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int day = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int hour = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int minute = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int second = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int week = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;

			Crontab crontab = new Crontab();
			crontab.setCrontabNo(crontabNo);
			crontab.setName(name);
			crontab.setDeviceIndex(deviceIndex);
			crontab.setOrder(order);
			crontab.setValue(value);
			crontab.setDirection(direction);
			crontab.setYear(year);
			crontab.setMonth(month);
			crontab.setDay(day);
			crontab.setHour(hour);
			crontab.setMinute(minute);
			crontab.setSecond(second);
			crontab.setWeek(week);
			crontabs.add(crontab);
			position = singleLength;
			LogUtil.d(TAG,"dealCrontab()-crontab = " + crontab);
		}
		if (crontabs.size() > 0) {
			crontabDao.insCrontabs(crontabs);
		}
		LogUtil.d(TAG,"end deal crontab------------");
	}

	public static void dealCamera(byte[] buf, int packageLen, Context context) {
		System.out.println("start dealCamera()");
		LogUtil.e(TAG,"-----------开始处理Camera----------------"+packageLen);
		int position = 12;
		CameraDao cameraDao = new CameraDao(context);
		List<OCamera> oCameras = new ArrayList<OCamera>();
		// Records are a fixed 164 bytes: skipped length, number, 50-byte url, 4-byte IP, port,
		// type, 45-byte uid, 20-byte user, 20-byte password, room and 16-byte name.
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int cameraNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;

			byte urlB[] = new byte[50];
			for (int i = 0; i < urlB.length; i++) {
				urlB[i] = buf[singleLength + i];
			}
			// Text fields are trimmed so padding at either end does not reach the stored values.
			String url = new String(urlB, 0, urlB.length).trim();
			
			singleLength = singleLength + 50;
			String ip = (buf[singleLength] & 0xFF)+"."
			+(buf[singleLength+1] & 0xFF)+"."
			+(buf[singleLength+2] & 0xFF)+"."
			+(buf[singleLength+3] & 0xFF);
			singleLength = singleLength + 4;
			int port = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			
			int type = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			
			byte UidB[] = new byte[45];
			for (int i = 0; i < UidB.length; i++) {
				UidB[i] = buf[singleLength + i];
			}
			String Uid = new String(UidB, 0, UidB.length).trim();
			singleLength = singleLength + 45;
			
			byte userB[] = new byte[20];
			for (int i = 0; i < userB.length; i++) {
				userB[i] = buf[singleLength + i];
			}
			String user = new String(userB, 0, userB.length).trim();
			singleLength = singleLength + 20;
			
			byte paswordB[] = new byte[20];
			for (int i = 0; i < paswordB.length; i++) {
				paswordB[i] = buf[singleLength + i];
			}
			String paswword = new String(paswordB, 0, paswordB.length).trim();
			singleLength = singleLength + 20;
			
			
			int roomNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;

			byte nameB[] = new byte[16];
			System.arraycopy(buf, singleLength, nameB, 0, 16);
			String name = StringUtil.bytesToString(nameB).trim();
			singleLength = singleLength + 16;
			OCamera oCamera = new OCamera();
			oCamera.setIndex(cameraNo);
			oCamera.setUrl(url);
			oCamera.setIp(ip);
			oCamera.setPort(port);
			oCamera.setType(type);
			oCamera.setUid(Uid);
			oCamera.setUser(user);
			oCamera.setPassword(paswword);
			oCamera.setRoomNo(roomNo);
			oCamera.setName(name);
			oCameras.add(oCamera);
			position = singleLength;
			LogUtil.d(TAG,"dealCamera()-camera = " + oCamera);
		}
		if (oCameras.size() > 0) {
			cameraDao.insCameras(oCameras);
		}
		LogUtil.e(TAG,"-----------处理完Camera----------------");
		System.out.println("end dealCamera()");
	}
	/**
	 * 处理返回的公司信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealCompany(byte[] buf, int packageLen, Context context) {
		System.out.println("start dealCompany()");
		int position = 12;
		CompanyDao companyDao = new CompanyDao(context);
		List<Company> companys = new ArrayList<Company>();
		// Records are a fixed 106 bytes: skipped length, number, device number, 50-byte company
		// name and 50-byte model code.
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int companyNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int deviceNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			byte nameB[] = new byte[50];
			System.arraycopy(buf, singleLength, nameB, 0, 50);
			String company = StringUtil.bytesToString(nameB);
			singleLength = singleLength + 50;
			
			byte modelCodeB[] = new byte[50];
			System.arraycopy(buf, singleLength, modelCodeB, 0, 50);
			String modelCode = StringUtil.bytesToString(modelCodeB);
			singleLength = singleLength + 50;
			
			Company com = new Company();
			com.setCompanyNo(companyNo);
			com.setCompany(company);
			com.setDeviceNo(deviceNo);
			com.setModelCode(modelCode);
			companys.add(com);
			position = singleLength;
			LogUtil.d(TAG,"dealCompany()-company = " + com);
		}
		if (companys.size() > 0) {
			companyDao.insCompanys(companys);
		}
		System.out.println("end dealCompany()");
	}

	/**
	 * 处理返回的情景红外数据信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealSceneInfrared(byte[] buf, int packageLen,
			Context context) {
		// Walks fixed 12-byte records (skipped length, number, group, scene id, reserved byte,
		// infrared index, delay) only to print them. Nothing is stored and context is not used.
		int position = 12;
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int sceneInfraredNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int groupId = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int senceId = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int reservedField = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int irIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int delay = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			System.out
					.println("dealSceneInfrared()-sceneInfraredNo="
							+ sceneInfraredNo + ",groupId=" + groupId
							+ ",senceId=" + senceId + ",reservedField="
							+ reservedField + ",irIndex=" + irIndex + ",delay="
							+ delay);
			position = singleLength;
		}
	}

	/**
	 * 处理返回的遥控器红外数据
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealRemoteInfrared(byte[] buf, int packageLen,
			Context context) {
		LogUtil.d(TAG,"start dealRemoteInfrared");
		// Walks fixed 18-byte records (skipped length, number, 8-byte address, key, action, spare
		// byte, infrared index) only to print them. Nothing is stored.
		int position = 12;
		while (packageLen > position) {
			int singleLength = position;
			singleLength = singleLength + 2;
			int remoteInfraredNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			String deviceAddress = StringUtil.bytesToHexString(buf,
					singleLength, 8);
			singleLength = singleLength + 8;
			int key = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int action = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int bak = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int irIndex = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			System.out.println("dealRemoteInfrared()-remoteInfraredNo="
					+ remoteInfraredNo + ",deviceAddress=" + deviceAddress
					+ ",key=" + key + ",action=" + action + ",bak=" + bak
					+ ",irIndex=" + irIndex);
			position = singleLength;
		}
	}

	/**
	 * 处理返回的设备状态信息
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 */
	public static void dealDeviceStatus(byte[] buf, int packageLen,
			Context context) {
		LogUtil.d(TAG,"start dealDeviceStatus()");
		int position = 12;
		DeviceStatusDao deviceStatusDao = new DeviceStatusDao(context);
		List<DeviceStatus> deviceStatusList = new ArrayList<DeviceStatus>();
		// Each record is a length prefix, device number and four status bytes. Its size is chosen
		// by the length prefix, as below.
		while (packageLen > position) {
			int singleLength = position;
			int length = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;

			int deviceInfoNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int status = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int saturation = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int hue = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int offline = buf[singleLength] & 0xFF;
			singleLength = singleLength + 1;
			int linkQuality = 0;
			int batteryValue = 0;
			// A length above 6 means link quality and battery bytes follow; otherwise both stay 0.
			// For example, length 6 at 12 moves to 20, and length 8 moves to 22.
			if(length > 6){
				linkQuality = buf[singleLength] & 0xFF;
				singleLength = singleLength + 1;
				batteryValue = buf[singleLength] & 0xFF;
				singleLength = singleLength + 1;
			}
			DeviceStatus deviceStatus = new DeviceStatus();
		    deviceStatus.setDeviceInfoNo(deviceInfoNo);
		    deviceStatus.setStatus(status);
		    deviceStatus.setHue(hue);
		    deviceStatus.setSaturation(saturation);
		    deviceStatus.setOffline(offline);
		    deviceStatus.setBatteryValue(batteryValue);
		    deviceStatus.setLinkQuality(linkQuality);
		    deviceStatusList.add(deviceStatus);
		    LogUtil.d(TAG, "dealDeviceStatus()-deviceInfoNo[" + deviceInfoNo + "],status["+status+"],offline["+offline+"]");
			position = singleLength;
		}
		if(deviceStatusList.size() > 0){
			deviceStatusDao.insDeviceStatuss(deviceStatusList);
		}
		LogUtil.d(TAG,"end dealDeviceStatus()");
	}

	/**
	 * 
	 * 处理返回的版本信息buf
	 * 
	 * @param context
	 * @param handler
	 * @param tables_map
	 * @param nullTable_map
	 * @param tableVersion_map
	 * @param buf
	 * @param timeVersion_map
	 * @return
	 */
	public static HashMap<Integer, HashMap<Integer, Integer>> progressVersionTable(
			Context context,
			Handler handler,
			HashMap<Integer, HashMap<Integer, Integer>> tables_map,
			Map<Integer, Integer> nullTable_map,
			Map<Integer, Integer> tableVersion_map, byte[] buf,
			HashMap<Integer, String> timeVersion_map) {
		// Unlike the deal methods, the walk bound is read from the packet itself at offset 2
		// instead of being passed in.
		int len = StringUtil.byte2Int(buf, 2);
		int position = 12;
		VersionDao versionDao = new VersionDao(context);
		// Local versions are indexed by table number so each reported table is looked up once.
		SparseArray<Version> versionArray = new SparseArray<Version>();
		List<Version> versions = versionDao.selAllTable();
		LogUtil.d(TAG,"progressVersionTable()-versions="+versions);
		for (Version version : versions) {
			versionArray.put(version.getTableNo(),version);
		}
		// Each record is 8 bytes: length, version number, table number and version flag. The
		// cursor moves by those 8 bytes, and the computed length is only logged.
		while (len > position) {
			int singleLength = position;
			int length = StringUtil.byte2Int2(buf, singleLength) + 2;
			singleLength = singleLength + 2;

			int versionNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int tableNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int versionFlag = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			position = singleLength;

			// Every table the gateway reports is removed, so after the loop the caller's map holds
			// only tables this packet did not mention.
			if (nullTable_map != null) {
				nullTable_map.remove(tableNo);
			}

			// Tables 15, 16 and 1 skip the comparison because they are re-read unconditionally
			// after the loop.
			if (tableNo == 15 || tableNo == 16 || tableNo == 1) {
				LogUtil.e(TAG,"progressVersionTable()-接收到"+tableNo+"号表，不用比较版本号");
				continue;
			}
			// Tables 6, 9 and 12 are ignored entirely: no version check and no read request.
			if (tableNo == 6 || tableNo == 9 || tableNo == 12) {
				continue;
			}
			Version version = versionArray.get(tableNo);
			LogUtil.i(TAG,"version="+version);
			// With no local row, a Version carrying the gateway's own flag is made, so the flags
			// match and the table is not re-read.
			if(version == null){
				version = new Version();
				version.setTableNo(tableNo);
				version.setTableVersion(versionFlag);
			}
			int old_versionFlag = version.getTableVersion();
			LogUtil.d(TAG,
					"progressVersionTable()-len2=" + length + ",versionNo["
							+ versionNo + "],tableNo[" + tableNo
							+ "],主机版本号[" + versionFlag + "],客户端版本号["
							+ old_versionFlag + "],position[" + position
							+ "]");
			// A table is refreshed when the flags differ and the gateway's flag is at least 1. For
			// example, local 3 and gateway 5 store 5 in tableVersion_map and {0:5} in tables_map,
			// then send a read with old version 3.
			if (old_versionFlag != versionFlag && versionFlag >= 1) {
				tableVersion_map.put(tableNo, versionFlag);

				HashMap<Integer, Integer> packets_map = new HashMap<Integer, Integer>();
				packets_map.clear();
				packets_map.put(0, versionFlag);
				tables_map.put(tableNo, packets_map);
				// Table 14 is recorded in both maps but gets no delete and no read request. It is
				// also dropped from the returned map at the end.
				if (tableNo == 14) {
					continue;
				}
				try {
					if (tableNo != 16){
						// Local rows of the stale table are deleted before requesting it, so the
						// incoming data replaces rather than merges.
						LogUtil.e(TAG,"progressVersionTable()-需要删除"+Constat.getTableName(tableNo)+"表");
						versionDao
								.delTableAllData(Constat.getTableName(tableNo));
					}
					byte[] rtCmd = null;
					// Without a time entry the read uses mode 0 and time 0. With one, the stored
					// text is parsed as a long and sent with mode 2; a parse failure lands in the
					// catch below.
					if (timeVersion_map.get(tableNo) == null) {
						rtCmd = SendUtil.sendReadTable(0,
								tableNo, old_versionFlag, 0, 0, 0L);
					} else {
						long time = Long.parseLong(timeVersion_map
								.get(tableNo));
						rtCmd = SendUtil.sendReadTable(0,
								tableNo, old_versionFlag, 2, 0, time);
					}
					
					// A non-zero result gets one retry after 50 ms. Only a final -1 counts as a
					// failed send.
					int sta = MinaService.send(rtCmd);
					if (sta != 0) {
						try {
							Thread.sleep(50L);
						} catch (Exception e) {
						}
						sta = MinaService.send(rtCmd);
					}
					if (sta == -1) {
						LogUtil.e(TAG,"progressVersionTable()-UDP-发送读"
								+ tableNo + "表请求失败");
					} else {
						// After a send that did not return -1, pending messages 7 and 8 are
						// cleared and message 8 is scheduled after 5 s on UDP or 6 s otherwise.
						// Each further table pushes that deadline back.
						handler.removeMessages(7);
						handler.removeMessages(8);
						handler.sendEmptyMessageDelayed(
								8,
								MinaService.getSocketType() == SocketType.UDP ? 5000
										: 6000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// 无论版本号如何都重新读取的表
		int[] nos = { 15, 16, 1, 22 };
		int noLenght = nos.length;
		for (int i = 0; i < noLenght; i++) {
			byte[] rtCmd = SendUtil.sendReadTable(0,
					nos[i], 0,0, 0, 0L);
			int sta = MinaService.send(rtCmd);
			if (sta != 0) {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
				}
				sta = MinaService.send(rtCmd);
			}

			// Each forced table is entered in tables_map with {0:0}, even when its send failed.
			HashMap<Integer, Integer> packets_map = new HashMap<Integer, Integer>();
			packets_map.put(0, 0);
			tables_map.put(nos[i], packets_map);
			// Local data is cleared only when the send returned 0. Table 16 is never cleared here.
			if (sta == 0
					&& nos[i] != 16) {
				versionDao.delTableAllData(Constat.getTableName(nos[i]));
			}

		}

		// Table 14 never appears in the returned map, though it can remain in tableVersion_map.
		if (tables_map.containsKey(14)) {
			tables_map.remove(14);
		}
		LogUtil.e(TAG,"progressVersionTable()-end");
		return tables_map;
	}

	/**
	 * 处理网关信息数据包buf
	 * 
	 * @param buf
	 * @param packageLen
	 * @param context
	 * @param oldGateway
	 */
	public static void dealGatewayInfo(byte[] buf, int packageLen,
			Context context, Gateway oldGateway) {
		System.out.println("start dealGatewayInfo()");
		LogUtil.d(TAG,"-----------开始处理GatewayInfo----------------"
				+ packageLen);
		int position = 12;
		GatewayDao gatewayDao = new GatewayDao(context);
		// Both flag updates run before any record is parsed, even when the packet holds no gateway
		// record.
		gatewayDao.updLastLoginFlag();
		gatewayDao.updQueryAllGatewayFlag();
		List<Gateway> gateways = new ArrayList<Gateway>();
		while (packageLen > position) {
			// The record start is kept so the cursor can later jump by the length prefix, whatever
			// optional fields were read.
			int recordStart = position;
			int aGatewayLen = StringUtil.byte2Int2(buf, position);
			position = position + 2;

			int gatewayNo = StringUtil.byte2Int2(buf, position);
			position = position + 2;
			int version_ID = StringUtil.byte2Int2(buf, position);
			position = position + 2;
			int hardwareVersion = StringUtil.bytes2Int2(buf, position);
			position = position + 4;
			int softwareVersion = StringUtil.bytes2Int2(buf, position);
			position = position + 4;
			int static_ServerPort = StringUtil.byte2Int2(buf, position);
			position = position + 2;
			// Each IPv4 field is four bytes converted by bytes2IpString.
			String static_ServerIP = StringUtil.bytes2IpString(buf, position);
			position = position + 4;
			int domain_ServerPort = StringUtil.byte2Int2(buf, position);
			position = position + 2;
			byte domainNameB[] = new byte[40];
			for (int i = 0; i < domainNameB.length; i++) {
				domainNameB[i] = buf[i + position];
			}
			String domainName = StringUtil.bytesToString(domainNameB).trim();
			position = position + 40;
			String localStaticIP = StringUtil.bytes2IpString(buf, position);
			position = position + 4;
			String localGateway = StringUtil.bytes2IpString(buf, position);
			position = position + 4;
			String localNetMask = StringUtil.bytes2IpString(buf, position);
			position = position + 4;
			int DHCP_mode = StringUtil.byte2Int2(buf, position);
			position = position + 2;
			byte userNameB[] = new byte[12];
			for (int i = 0; i < userNameB.length; i++) {
				userNameB[i] = buf[i + position];
			}
			String userName = StringUtil.bytesToString(userNameB).trim();
			// A first byte of 0xFF is treated as an empty field, for the user name here and
			// likewise for the password and own name below.
			if((userNameB[0]&0xff)==0xff){
				userName  = "";
			}
			position = position + 12;
			byte passwordB[] = new byte[12];
			for (int i = 0; i < passwordB.length; i++) {
				passwordB[i] = buf[i + position];
			}
			String password = StringUtil.bytesToString(passwordB).trim();
			if((passwordB[0]&0xff)==0xff){
				password  = "";
			}
			position = position + 12;
			byte modelB[] = new byte[6];
			for (int i = 0; i < modelB.length; i++) {
				modelB[i] = buf[i + position];
			}
			String model = StringUtil.bytesToString(modelB).trim();
			position = position + 6;

			byte myNameB[] = new byte[16];
			for (int i = 0; i < myNameB.length; i++) {
				myNameB[i] = buf[i + position];
			}
			String myName = StringUtil.bytesToString(myNameB).trim();
			LogUtil.d(TAG,StringUtil.bytesToHexString(myNameB));
			if((myNameB[0]&0xff)==0xff){
				myName  = "";
			}
			position = position + 16;
			String udpGatewayId = "";
			String udpPassword = "";
			Gateway gateway = new Gateway();
			// The optional tail is read only while bytes remain before packageLen. The 12-byte
			// gateway id comes first; the 12-byte password and two time-zone bytes follow only if
			// still more remain.
			if (position < packageLen) {
				
				udpGatewayId = StringUtil.bytesToHexString(buf, position, 12).trim();
				position = position + 12;
				LogUtil.d("gateway","网关信息表中存在网关ID["+udpGatewayId+"]");
				if (position < packageLen) {
					udpPassword = StringUtil.bytesToHexString(buf, position, 12).trim();
					position = position + 12;
					int timeZoneSet = buf[position] &0xFF;
					position = position + 1;
					int timeZone = buf[position] & 0xFF;
					position = position + 1;
					// The time zone is pushed to the application object as soon as it is read,
					// before the record is stored.
					BoYunApplication.getInstance().setTimeZone(timeZone);
					gateway.setTimeZone(timeZone);
					gateway.setTimeZoneSet(timeZoneSet);
					LogUtil.d("gateway","网关信息表中存在本地密码[******]和时钟["+timeZone+"],timeZoneSet["+timeZoneSet+"]");
				}
			}
			
			// Moves to the next record by the length prefix. For example, a record at 12 with
			// length 150 puts the next one at 164.
			position = recordStart + 2 + aGatewayLen;
			gateway.setGatewayNo(gatewayNo);
			gateway.setVersionID(version_ID);
			gateway.setHardwareVersion(hardwareVersion);
			gateway.setSoftwareVersion(softwareVersion);
			gateway.setStaticServerPort(static_ServerPort);
			gateway.setStaticServerIP(static_ServerIP);
			gateway.setDomainServerPort(domain_ServerPort);
			gateway.setDomainName(domainName);
			gateway.setLocalStaticIP(localStaticIP);
			gateway.setLocalGateway(localGateway);
			gateway.setLocalNetMask(localNetMask);
			gateway.setDHCPmode(DHCP_mode);
			gateway.setUserName(userName);
			gateway.setPassword(password);
			gateway.setModel(model);
			gateway.setMyName(myName);
			// Empty parsed UDP values are not set, so the fields keep whatever Gateway or the old
			// gateway supplies.
			if(!udpGatewayId.equals("")){
				gateway.setUdpGatewayId(udpGatewayId);
			}
			if(!udpPassword.equals("")){
				gateway.setUdpPassword(udpPassword);
			}
			// With a previous gateway, its time, UDP address, port and password, remember and
			// auto-login flags and zigbee net time are copied over. Its gateway id is used only
			// when the packet carried none.
			if (oldGateway != null) {
				gateway.setTime(oldGateway.getTime());
				if(udpGatewayId.equals("")){
					gateway.setUdpGatewayId(oldGateway.getUdpGatewayId());
				}
					gateway.setUdpPassword(oldGateway.getUdpPassword());
				gateway.setUdpIp(oldGateway.getUdpIp());
				gateway.setUdpPort(oldGateway.getUdpPort());
				
				gateway.setiRemember(oldGateway.getiRemember());
				gateway.setiAutoLogin(oldGateway.getiAutoLogin());
				gateway.setZigbeeNetTime(oldGateway.getZigbeeNetTime());
				gateway.setiAutoLogin(oldGateway.getiAutoLogin());
			}
			
			// Every parsed gateway is marked as last logged in and set as the application's
			// current gateway, so with several records the last one wins.
			gateway.setLastLoginFlag(1);
			gateways.add(gateway);
			BoYunApplication.getInstance().setGateway(gateway);
			
			LogUtil.e("gateway","dealGatewayInfo()- gateway = " + gateway);
			
		}
		
		// Gateways are matched to stored rows by UDP gateway id; a match is updated and anything
		// else is inserted.
		if (gateways.size() > 0) {
			List<Gateway> result = new ArrayList<Gateway>();
			List<Gateway> allGateways = gatewayDao.selAllGateways();
			for (Gateway g : gateways) {
				boolean isInDb = false;
				for(Gateway dbg :allGateways){
					if(g.getUdpGatewayId().equals(dbg.getUdpGatewayId())){
						Log.e(TAG, "g.getUdpGatewayId()------>"+g.getUdpGatewayId());
						Log.e(TAG, "dbg.getUdpGatewayId()------>"+dbg.getUdpGatewayId());
						isInDb = true;
						gatewayDao.updGateway(g);
						break;
					}
				}
				if(!isInDb){
					Log.e(TAG, "插入新的网关");
					Log.e(TAG, "g.getUdpGatewayId()------>"+g.getUdpGatewayId());
					Log.e(TAG, "g.getUserName()------->"+g.getUserName());
					gatewayDao.insGateway(g);
				}
			}
		}
		LogUtil.d(TAG,"-----------结束处理GatewayInfo----------------");
	}

	/**
	 * 处理联动数据包buf
	 * 
	 * @param context
	 * @param buf
	 * @param packageLen
	 */
	public static void dealLinkage(Context context, byte[] buf, int packageLen) {
		LogUtil.d(TAG,"start dealLinkage()");
		int position = 12;
		List<Linkage> linkages = new ArrayList<Linkage>();
		// Each record is a length prefix and a 44-byte core: number, 16-byte name, device number,
		// spare byte, factor, value, then arm and disarm actions. Each action is a device index, a
		// 6-byte order, a value and a direction.
		while (packageLen > position) {
			int length = StringUtil.byte2Int2(buf, position);
			position += 2;
			int linkageNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			byte nameB[] = new byte[16];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[position + i];
			}
			String linkageName = StringUtil.bytesToString(nameB);
			position += 16;
			int deviceInfoNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			int bak = buf[position] & 0xff;
			position += 1;
			int linkageFactor = buf[position] & 0xff;
			position += 1;
			int linkageValue = StringUtil.byte2Int2(buf, position);
			position += 2;
			int armDeviceIndex = StringUtil.byte2Int2(buf, position);
			position += 2;
			byte armOrderB[] = new byte[6];
			for (int i = 0; i < armOrderB.length; i++) {
				armOrderB[i] = buf[position + i];
			}
			String armOrder = new String(armOrderB, 0, armOrderB.length);
			position += 6;
			int armValue = buf[position] & 0xff;
			position += 1;
			int armDirection = buf[position] & 0xff;
			position += 1;
			int disarmDeviceIndex = StringUtil.byte2Int2(buf, position);
			position += 2;
			byte disarmOrderB[] = new byte[6];
			for (int i = 0; i < disarmOrderB.length; i++) {
				disarmOrderB[i] = buf[position + i];
			}
			String disarmOrder = new String(disarmOrderB, 0, disarmOrderB.length);
			position += 6;
			int disarmValue = buf[position] & 0xff;
			position += 1;
			int disarmDirection = buf[position] & 0xff;
			position += 1;
			int alarmTime = 0;
			int disalarmTime = 0;
			// A length above 44 adds 2-byte alarm and disalarm times and 4 skipped bytes. A record
			// at 12 then ends at 66 instead of 58.
			if (length > 44) {
				alarmTime = StringUtil.byte2Int2(buf, position);
				position += 2;
				disalarmTime = StringUtil.byte2Int2(buf, position);
				position = position + 2 + 4;
			}
			Linkage linkage = new Linkage();
			linkage.setLinkageNo(linkageNo);
			linkage.setLinkageName(linkageName);
			linkage.setDeviceInfoNo(deviceInfoNo);
			linkage.setBak(bak);
			linkage.setLinkageFactor(linkageFactor);
			linkage.setLinkageValue(linkageValue);
			linkage.setArmDeviceIndex(armDeviceIndex);
			linkage.setArmOrder(armOrder);
			linkage.setArmValue(armValue);
			linkage.setArmDirection(armDirection);
			linkage.setDisarmDeviceIndex(disarmDeviceIndex);
			linkage.setDisarmOrder(disarmOrder);
			linkage.setDisarmValue(disarmValue);
			linkage.setDisarmDirection(disarmDirection);
			linkage.setAlarmTime(alarmTime);
			linkage.setDisalarmTime(disalarmTime);
			
			
			linkages.add(linkage);
			LogUtil.d(TAG,"dealLinkage()-"+linkage);
		}
		// The DAO is called even for an empty list, and an exception from it is only printed.
		try {
			LinkageDao linkageDao = new LinkageDao(context);
			linkageDao.insLinkages(linkages);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG,"end dealLinkage()");
	}
	
	/**
	 * 处理报警数据包buf
	 * 
	 * @param context
	 * @param buf
	 * @param packageLen
	 */
	public static void dealAlarm(Context context, byte[] buf, int packageLen) {
		LogUtil.d(TAG,"start dealAlarm()");
		int position = 12;
		List<Alarm> alarms = new ArrayList<Alarm>();
		// Records are a fixed 16 bytes: skipped length, number, device number, zone status, a
		// 4-byte time, disarm flag and a spare byte.
		while (packageLen > position) {
			LogUtil.d(TAG,"dealAlarm()-packageLen="+packageLen+",position="+position);
			position += 2;
			int alarmNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			int deviceInfoNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			int zoneStaues = StringUtil.byte2Int2(buf, position);
			position += 2;
			// The four time bytes are copied out and converted to a long by byteTolong2.
			byte ByteTime[] = new byte[4];
			int start = position; 
			for (int i = start; i <= start + 3; i++) {
				ByteTime[i - start] = buf[i];
			}
			long time = StringUtil.byteTolong2(ByteTime, 0);
			position += 4;
			int disarmFlag = buf[position] & 0xff;
			position += 1;
			int bak = buf[position] & 0xff;
			position += 1;
			
			Alarm alarm = new Alarm();
			alarm.setAlarmNo(alarmNo);
			alarm.setDeviceInfoNo(deviceInfoNo);
			alarm.setZoneStaues(zoneStaues);
			alarm.setTime(time);
			alarm.setDisarmFlag(disarmFlag);
			alarm.setBak(bak);
			// Every alarm read from the gateway starts with alarm status 0.
			alarm.setAlarmStatus(0);
			
			
			alarms.add(alarm);
			LogUtil.d(TAG,"dealAlarm()-"+alarm);
		}
		try {
			AlarmDao alarmDao = new AlarmDao(context);
			alarmDao.insAlarms(alarms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG,"end dealAlarm()");
	}
	/**
	 * 处理防区数据包buf
	 * 
	 * @param context
	 * @param buf
	 * @param packageLen
	 */
	public static void dealIaszone(Context context, byte[] buf, int packageLen) {
		LogUtil.d(TAG,"start dealIaszone()");
		int position = 12;
		List<Iaszone> iaszones = new ArrayList<Iaszone>();
		// Records are a fixed 8 bytes: skipped length, number, linkage flag and a spare byte.
		while (packageLen > position) {
			position += 2;
			int iaszoneNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			int linkageFlag = buf[position] & 0xff;
			position += 1;
			int bak = buf[position] & 0xff;
			position += 1;
			Iaszone iaszone = new Iaszone();
			iaszone.setIaszoneNo(iaszoneNo);
			iaszone.setLinkageFlag(linkageFlag);
			iaszone.setBak(bak);
			
			
			iaszones.add(iaszone);
			LogUtil.d(TAG,"dealIaszone()-"+iaszone);
		}
		try {
			IaszoneDao iaszoneDao = new IaszoneDao(context);
			iaszoneDao.insIaszones(iaszones);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG,"end dealIaszone()");
	}
	public static void dealMemberInfo(Context context, byte[] buf, int packageLen) {
		LogUtil.d(TAG, "start dealMemberInfo()");
		int position = 12;
		List<Member> members = new ArrayList<>();
		// Records are a fixed 36 bytes: skipped length, number, 16-byte name, height, birth year,
		// month and day, image number, role, sex and 4 trailing bytes.
		while (packageLen > position) {
			LogUtil.d(TAG, "dealMemberInfo()-packageLen="+packageLen+",position="+position);
			position += 2;
			int memberNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			byte nameB[] = new byte[16];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[i + position];
			}
			String name = StringUtil.bytesToString(nameB).trim();
			position = position + 16;
			int height = StringUtil.byte2Int2(buf, position);
			position += 2;
			int birth_year = StringUtil.byte2Int2(buf, position);//生日年
			position += 2;
			int birth_month = buf[position] & 0xff;//生日月
			position += 1;
			int birth_day = buf[position] & 0xff;//生日日
			position += 1;
			int imgNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			int role = buf[position] & 0xff;//角色信息
			position += 1;
			int sex = buf[position] & 0xff;//性别
			position += 1;
			// The last 4 bytes of each record are stepped over without being read.
			position = position + 4;
			Member member = new Member();
			member.setMemberNo(memberNo);
			member.setName(name);
			member.setHeight(height);
			member.setBirthYear(birth_year);
			member.setBirthMonth(birth_month);
			member.setBirthDay(birth_day);
			member.setImgNo(imgNo);
			member.setRole(role);
			member.setSex(sex);
			
			members.add(member);
			LogUtil.d(TAG,"dealmembers()-"+members);
		}
		try {
			MemberDao memberDao = new MemberDao(context);
			memberDao.insMembers(members);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG,"end dealmembers()");
	}
	public static void dealHealthDevicesInfo(Context context, byte[] buf, int packageLen) {
		LogUtil.d(TAG, "start dealHealthDevicesInfo()");
		int position = 12;
		List<HealthDevices> healthDevices = new ArrayList<>();
		
		// Records are a fixed 36 bytes: skipped length, number, 16-byte name, 8-byte address, type
		// and 4 unread bytes.
		while (packageLen > position) {
			LogUtil.d(TAG, "dealHealthDevicesInfo()-packageLen="+packageLen+",position="+position);
			position += 2;
			int deviceNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			byte nameB[] = new byte[16];
			for (int i = 0; i < nameB.length; i++) {
				nameB[i] = buf[i + position];
			}
			String deviceName = StringUtil.bytesToString(nameB).trim();
			
			position = position + 16;
			// The address is turned into a hex string and trimmed before storage.
			String extAddr = StringUtil.bytesToHexString(buf, position, 8).trim();
			position += 8;
			int deviceType = StringUtil.byte2Int2(buf, position);
			position += 2;
			position = position + 4;
			
			HealthDevices healthDevice = new HealthDevices();
			healthDevice.setDeviceNo(deviceNo);
			healthDevice.setDeviceName(deviceName);
			healthDevice.setExtAddr(extAddr);
			healthDevice.setDeviceType(deviceType);
			
			healthDevices.add(healthDevice);
			LogUtil.d(TAG,"dealHealthDevicesInfo()-"+healthDevices);
		}
		try {
			HealthDeviceDao healthDeviceDao = new HealthDeviceDao(context);
			healthDeviceDao.insHealthDevices(healthDevices);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG,"end dealHealthDevicesInfo()");
	}
	public static void dealBloodPressureInfo(Context context, byte[] buf, int packageLen) {
		LogUtil.d(TAG, "start dealBloodPressureInfo()");
		int position = 12;
		List<BooldPressure> booldPressures = new ArrayList<>();
		
		// Records are a fixed 20 bytes: skipped length, number, member number, one byte each for
		// high and low pressure, 2-byte pulse, 4-byte time and 4 unread bytes.
		while (packageLen > position) {
			LogUtil.d(TAG, "dealBloodPressureInfo()-packageLen="+packageLen+",position="+position);
			position += 2;
			int bloodPressureNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			int membeNo = StringUtil.byte2Int2(buf, position);
			position += 2;
			
			int booldHigh = buf[position] &0xff;
			position += 1;
			int booldLow = buf[position] &0xff;
			position += 1;
			int pulse = StringUtil.byte2Int2(buf, position);
			position += 2;
			byte ByteTime[] = new byte[4];
			int start = position;
			for (int i = start; i <= start + 3; i++) {
				ByteTime[i - start] = buf[i];
			}
			long time = StringUtil.byteTolong2(ByteTime, 0);
			position += 4;
			// The 4 bytes after the time are stepped over without being read.
			position = position + 4;
			
			BooldPressure booldPressure = new BooldPressure();
			booldPressure.setBloodPressureNo(bloodPressureNo);
			booldPressure.setMemberNo(membeNo);
			booldPressure.setBooldHigh(booldHigh);
			booldPressure.setBooldLow(booldLow);
			booldPressure.setPulse(pulse);
			booldPressure.setTime(time);
			
			booldPressures.add(booldPressure);
			LogUtil.d(TAG,"dealBloodPressureInfo()-"+booldPressures);
		}
		try {
			BooldPressureDao booldPressureDao = new BooldPressureDao(context);
			booldPressureDao.insBooldPressures(booldPressures);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG,"end dealBloodPressureInfo()");
	}
	public static void dealWeightInfo(Context context, byte[] buf, int packageLen) {
		LogUtil.d(TAG, "start dealWeightInfo()");
		int position = 12;
		List<Weight> weights = new ArrayList<>();
		// Records are a fixed 18 bytes: skipped length, number, member number, 2-byte weight,
		// 4-byte time and 4 unread bytes. Because the whole walk sits in the try, an exception
		// while parsing drops the entire batch, not just one record.
		try {
			while (packageLen > position) {
				LogUtil.d(TAG, "dealWeightInfo()-packageLen="+packageLen+",position="+position);
				position += 2;
				int weightNo = StringUtil.byte2Int2(buf, position);
				position += 2;
				int memberNo = StringUtil.byte2Int2(buf, position);
				position += 2;
				
				int weightData = StringUtil.byte2Int2(buf, position);
				position += 2;
				byte ByteTime[] = new byte[4];
				int start = position;
				for (int i = start; i <= start + 3; i++) {
					ByteTime[i - start] = buf[i];
				}
				long time = StringUtil.byteTolong2(ByteTime, 0);
				position += 4;
				position = position + 4;
				
				Weight weight = new Weight();
				weight.setWeightNo(weightNo);
				weight.setMemberNo(memberNo);
				weight.setWeight(weightData);
				weight.setTime(time);
				
				weights.add(weight);
				LogUtil.d(TAG,"dealWeightInfo()-"+weights);
			}
			// The DAO receives the list only after every record parsed, even when the list is
			// empty.
			WeightDao weightDao = new WeightDao(context);
			weightDao.insWeights(weights);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG,"end dealWeightInfo()");
	}

	/**
	 * 从版本信息buf中取出tableVersion_map里各表的版本号
	 * 
	 * @param tableVersion_map
	 * @param buf
	 * @return
	 */
	public static HashMap<Integer, Integer> progressVersionBuf(HashMap<Integer, Integer> tableVersion_map, byte[] buf) {
		// Walks the same 8-byte version records as progressVersionTable, bounded by the packet
		// length at offset 2.
		int len = StringUtil.byte2Int(buf, 2);
		HashMap<Integer, Integer> resultMap = new HashMap<Integer, Integer>();
		int position = 12;
		while (len > position) {
			int singleLength = position;
			int length = StringUtil.byte2Int2(buf, singleLength) + 2;
			singleLength = singleLength + 2;

			int versionNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int tableNo = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			int versionFlag = StringUtil.byte2Int2(buf, singleLength);
			singleLength = singleLength + 2;
			position = singleLength;

			// A wanted table's flag goes into the result and the table is removed from the
			// caller's map. Tables never reported stay in that map afterwards.
			if (tableVersion_map.containsKey(tableNo)){
				resultMap.put(tableNo, versionFlag);
				tableVersion_map.remove(tableNo);
			}
			// Stops as soon as every wanted table is found. An empty map on entry still reads one
			// record before stopping.
			if (tableVersion_map.size() == 0)break;
		}

		LogUtil.e(TAG,"progressVersionTable()-end");
		return resultMap;
	}

}
