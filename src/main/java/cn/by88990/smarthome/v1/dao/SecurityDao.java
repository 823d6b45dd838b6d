/*
 * Builds lists of security devices for the current gateway, whose id comes from BoYunApplication's
 * UDP gateway id, out of the local SQLite tables. A device counts only when a deviceJoinIn row
 * with activeType 3 matches its gateway and extAddr. selSecutitysByRoomNo merges door locks (type
 * 36), sensors (types 37–42 joined with alarm rows) and one camera into a single list of Security;
 * selAllLock and selAllDoorLock return only locks, and selAllCamera returns cameras as OCamera.
 * Every public method holds DBHelder.LOCK while it reads, and getZoneStatus condenses an alarm bit
 * field to 0 or 1.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.OCamera;
import cn.by88990.smarthome.v1.bo.Security;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 安防数据访问层
 */
public class SecurityDao {
	private static final String TAG = "SecurityDao";
	private DBHelder helder;
	public SecurityDao(Context context) {
		helder = new DBHelder(context);
	}

	/**
	 * 根据房间号查询房间下安防
	 * @param roomNo 房间号
	 * @return 门锁、传感器和摄像头
	 */
	public List<Security> selSecutitysByRoomNo(final int roomNo) throws Exception{
		// No exception is caught here, so a failing query reaches the caller, as the throws clause
		// allows.
		synchronized (DBHelder.LOCK) {
			List<Security> securities = new ArrayList<Security>();
			SQLiteDatabase db = helder.getReadableDatabase();
			/*查询门锁*/
			Cursor c = db.rawQuery("select deviceInfo.deviceInfoNo as deviceInfoNo,"
					+ " deviceInfo.deviceName as deviceName,"
					+ " deviceInfo.appDeviceId as appDeviceId,"
					+ " deviceInfo.deviceType as deviceType,"
					+ " deviceInfo.roomNo as roomNo"
					+ " from deviceJoinIn,deviceInfo"
					+ " where deviceJoinIn.activeType = 3"
					+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId"
					+ " and deviceJoinIn.extAddr = deviceInfo.extAddr"
					+ " and deviceInfo.deviceType in (36)"
					+ " and deviceInfo.roomNo =?"
					+ " and deviceInfo.gatewayId=?"
					, new String[] { String.valueOf(roomNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			// Locks have no alarm data, so both the disarm flag and the zone status get the fixed
			// value 254; sensors take theirs from the alarm table and the camera gets 255.
			while (c.moveToNext()) {
				int no = c.getInt(c.getColumnIndex("deviceInfoNo"));
				int deviceType = c.getInt(c.getColumnIndex("deviceType"));
				int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
				String deviceName = c.getString(c.getColumnIndex("deviceName"));
				Security security = new Security();
				security.setNo(no);
				security.setName(deviceName);
				security.setAppDeviceId(appDeviceId);
				security.setDeviceType(deviceType);
				security.setDisarmFlag(254);
				security.setZoneStatus(254);
				securities.add(security);
				LogUtil.d(TAG, "selSecutitysByRoomNo(门锁)-" + security);
			}
			if (c != null) {
				c.close();
			}
			/*查询传感器*/
			Cursor cur = db.rawQuery( "select deviceInfo.deviceInfoNo as deviceInfoNo,"
					+ " deviceInfo.deviceName as deviceName,"
					+ " deviceInfo.appDeviceId as appDeviceId,"
					+ " deviceInfo.deviceType as deviceType,"
					+ " deviceInfo.roomNo as roomNo,"
					+ " alarm.zoneStaues as zoneStaues,"
					+ " alarm.disarmFlag as disarmFlag,"
					+ " alarm.deviceInfoNo as deviceIndex"
					+ " from deviceJoinIn,deviceInfo,alarm"
					+ " where deviceJoinIn.activeType = 3"
					+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId"
					+ " and deviceJoinIn.extAddr = deviceInfo.extAddr"
					+ " and deviceInfo.deviceInfoNo = alarm.deviceInfoNo"
					+ " and deviceInfo.gatewayId = alarm.gatewayId"
					+ " and deviceInfo.deviceType in (37,38,39,40,41,42)"
					+ " and deviceInfo.roomNo =?"
					+ " and deviceInfo.gatewayId=? "
					, new String[] { String.valueOf(roomNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			while (cur.moveToNext()) {
				int no = cur.getInt(cur.getColumnIndex("deviceInfoNo"));
				int deviceType = cur.getInt(cur.getColumnIndex("deviceType"));
				int appDeviceId = cur.getInt(cur.getColumnIndex("appDeviceId"));
				String deviceName = cur.getString(cur.getColumnIndex("deviceName"));
				int zoneStatus = cur.getInt(cur.getColumnIndex("zoneStaues"));
				int disarmFlag = cur.getInt(cur.getColumnIndex("disarmFlag"));
				Security security = new Security();
				security.setNo(no);
				security.setName(deviceName);
				security.setAppDeviceId(appDeviceId);
				security.setDeviceType(deviceType);
				security.setDisarmFlag(disarmFlag);
				// The raw zoneStaues bit field is reduced to 0 or 1 by getZoneStatus before it is
				// stored.
				security.setZoneStatus(getZoneStatus(zoneStatus));
				// Only types 37 and 38 read the first matching deviceStatus row for status and
				// saturation; when no such row exists, those two fields are left unset on the
				// Security.
				if (deviceType == 37 || deviceType == 38) {
					Cursor temCursor = db.rawQuery("select * from deviceStatus where deviceInfoNo=? and gatewayId=?",
									new String[] { String.valueOf(no),BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
					if (temCursor.moveToFirst()) {
						int status = temCursor.getInt(temCursor.getColumnIndex("status"));
						int saturation = temCursor.getInt(temCursor.getColumnIndex("saturation"));
						security.setStatus(status);
						security.setSaturation(saturation);
					}
					if (temCursor != null) {
						temCursor.close();
					}
				}
				securities.add(security);
				LogUtil.d(TAG, "selSecutitysByRoomNo(传感器)-" + security);
			}
			if (cur != null) {
				cur.close();
			}
			/*查询摄像头*/
			Cursor cursor = db.rawQuery("select * from camera where roomNo =? and gatewayId=? "
					, new String[] { String.valueOf(roomNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			// An if rather than a loop, so at most the first camera row of the room is added.
			if (cursor.moveToNext()) {
				int no = (int) cursor.getInt(cursor.getColumnIndex("cameraNo"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				Security security = new Security();
				// The camera number is raised by 10000, so camera 3 becomes 10003, and type 14,
				// appDeviceId 65535 and the value 255 for both flags mark the entry as a camera.
				security.setNo(no+10000);
				security.setName(name);
				security.setDeviceType(14);
				security.setAppDeviceId(65535);
				security.setDisarmFlag(255);
				security.setZoneStatus(255);
				securities.add(security);
				LogUtil.d(TAG, "selSecutitysByRoomNo(摄像头)-" + security);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			return securities;
		}
	}
	/**
	 * 查询所有门锁
	 * @return 门锁列表
	 */
	public List<Security> selAllLock(){
		// Runs the same lock query as selSecutitysByRoomNo without the room filter, returning
		// every active lock of the current gateway.
		synchronized (DBHelder.LOCK) {
			List<Security> securities = new ArrayList<Security>();
			SQLiteDatabase db = null;
			try {
				db = helder.getReadableDatabase();
				/*查询门锁*/
				Cursor c = db.rawQuery("select deviceInfo.deviceInfoNo as deviceInfoNo,"
						+ " deviceInfo.deviceName as deviceName,"
						+ " deviceInfo.appDeviceId as appDeviceId,"
						+ " deviceInfo.deviceType as deviceType,"
						+ " deviceInfo.roomNo as roomNo"
						+ " from deviceJoinIn,deviceInfo"
						+ " where deviceJoinIn.activeType = 3"
						+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId"
						+ " and deviceJoinIn.extAddr = deviceInfo.extAddr"
						+ " and deviceInfo.deviceType in (36) "
						+ " and deviceInfo.gatewayId=? "
						, new String[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					int no = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					Security security = new Security();
					security.setNo(no);
					security.setName(deviceName);
					security.setAppDeviceId(appDeviceId);
					security.setDeviceType(deviceType);
					security.setDisarmFlag(254);
					security.setZoneStatus(254);
					securities.add(security);
					LogUtil.d(TAG, "selSecutitysByRoomNo(门锁)-" + security);
				}
				if (c != null) {
					c.close();
				}
				// The finally block still closes the database after this return value is chosen;
				// if an exception is thrown, it is printed and the locks read so far are returned
				// below.
				return securities;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return securities;
		}
	}
	/**
	 * 获取安防状态
	 * @param zoneStatus	alarm表中的状态值
	 * @return	0或1
	 */
	private int getZoneStatus(int zoneStatus) {
		// With the lowest-bit-first order noted below, only bits 0, 1 and 3 count: zoneStatus 8
		// gives "0001…" with index 3 set, so the result is 1, while zoneStatus 4 sets only index 2
		// and gives 0.
		int ret = 0;
		// intToBinaryString gives 16 characters, lowest bit first, as DeviceTool.isAlarm reads them.
		String str = StringUtil.intToBinaryString(zoneStatus);
		LogUtil.d(TAG, "getZoneStatus()-zoneStatus["+zoneStatus+"]转二进制[" + str + "]");
		// 把要解析的信息字符串换成字节数组表示...
		byte[] bytes = str.getBytes();
		// 第1、2、4个字节中任一为'1'时返回1
		if (bytes[0] == '1' || bytes[1] == '1' || bytes[3] == '1')
			ret = 1;
		return ret;
	}
	/**
	 * 根据房间查询门锁
	 * @param roomNo 房间id，-1时查询所有门锁
	 * @return List<DeviceItem>门锁
	 */
	public List<DeviceItem> selAllDoorLock(int roomNo){
		// The left outer joins keep a lock whose room has no floorAndRoom row, and its room name
		// is then null. The where clause tests deviceInfo columns, so deviceJoinIn rows with no
		// matching deviceInfo drop out.
		synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
			try {
				SQLiteDatabase db = helder.getReadableDatabase();
				String sql = "select deviceInfo.deviceInfoNo as deviceInfoNo, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, floorAndRoom.name as name "
						+"from deviceJoinIn left outer join deviceInfo "
						+"on   deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId left outer join floorAndRoom on  deviceInfo.roomNo = floorAndRoom.floorAndRoomNo  and  deviceInfo.gatewayId = floorAndRoom.gatewayId "
						+"where deviceJoinIn.activeType = 3 "
						+"and deviceInfo.deviceType in (36) "
						+"and deviceInfo.gatewayId=? ";
				// -1 keeps every room. Any other number is appended to the SQL text, which already
				// ends with a space, so roomNo 5 adds "and deviceInfo.roomNo = 5".
				if(roomNo != -1){
					sql = sql+"and deviceInfo.roomNo = "+roomNo;
				}
				Cursor c = db.rawQuery(sql , new String[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					int deviceNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					int roomno = c.getInt(c.getColumnIndex("roomNo"));
					// The room name comes from the floorAndRoom join and is null when no room row
					// matches the device's roomNo and gateway.
					String roomName = c.getString(c.getColumnIndex("name"));
					DeviceItem deviceItem = new DeviceItem();
					deviceItem.setDeviceNo(deviceNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setRoomNo(roomno);
					deviceItem.setRoomName(roomName);
					deviceItems.add(deviceItem);
					LogUtil.d(TAG, "selSecutitysByRoomNo(门锁)-" + deviceItem);
				}
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
				// On an exception the stack trace is printed and the items read before the failure
				// are returned by the line below.
				return deviceItems;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return deviceItems;
		}
	}
	/**
	 * 查询摄像头
	 * @param roomNo 房间id -1时表示读取所有摄像头，反之则读取是某房间下摄像头
	 * @return List<OCamera> 所有摄像头
	 */
	public List<OCamera> selAllCamera(int roomNo){
		synchronized (DBHelder.LOCK) {
			List<OCamera> oCameras = new ArrayList<OCamera>();
			try {
				SQLiteDatabase db = helder.getReadableDatabase();
				Cursor c;
				// -1 reads every camera of the current gateway, and any other value limits the
				// query to that room.
				if(roomNo == -1 ){
					c = db.rawQuery("select * from camera where gatewayId=? " , new String[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				}else{
					c = db.rawQuery("select * from camera where roomNo = ? and  gatewayId=?" , new String[] { String.valueOf(roomNo),BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				}
					while (c.moveToNext()) {
						// Each camera row becomes one OCamera, with cameraNo stored as its index
						// and the user, password, uid and type columns copied as read.
						int no = c.getInt(c.getColumnIndex("cameraNo"));
						String name = c.getString(c.getColumnIndex("name"));
						int roomno = c.getInt(c.getColumnIndex("roomNo"));
						String user = c.getString(c.getColumnIndex("user"));
						String password = c.getString(c.getColumnIndex("password"));
						String uid = c.getString(c.getColumnIndex("uid"));
						int type = c.getInt(c.getColumnIndex("type"));
						OCamera oCamera = new OCamera();
						oCamera.setIndex(no);
						oCamera.setPassword(password);
						oCamera.setUser(user);
						oCamera.setUid(uid);
						oCamera.setRoomNo(roomno);
						oCamera.setName(name);
						oCamera.setType(type);
						oCameras.add(oCamera);
					}
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
				
			} catch (Exception e) {
			}
			// An exception during the read is dropped without logging, and the list gathered up to
			// that point, possibly empty, is returned.
			return oCameras;
		}
	}
}
