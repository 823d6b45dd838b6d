/*
 * Reads smart-home device rows from the local SQLite database and turns each row into a DeviceItem
 * for the gateway currently held by BoYunApplication. Every method follows the same steps. It
 * locks on DBHelder.LOCK and opens a database from the shared helper. It runs one or more queries
 * with the gateway id as a bind argument, maps cursor columns onto DeviceItem setters, then closes
 * cursors and the database before returning. Most queries join deviceInfo with deviceJoinIn rows
 * whose activeType is 3, and some also join deviceStatus, floorAndRoom and sensorArmStatus. Errors
 * are caught and printed, so callers get whatever was collected before the failure rather than an
 * exception.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the helper. Each call opens and closes its own database handle inside a
 * block synchronized on DBHelder.LOCK, so calls from different threads on these methods run one at
 * a time.
 */
public class DeviceItemDao {
	private static final String TAG = "DeviceItemDao";
	/**
	 * Built once from the constructor's context. Every method asks it for a readable database and
	 * closes that database before returning.
	 */
	private DBHelder helper;

	public DeviceItemDao(Context context) {
		helper = new DBHelder(context);
	}


	/**
	 * Returns activated devices (deviceJoinIn.activeType 3) in one room whose deviceType is in
	 * types, each with its status and offline value from deviceStatus. Unlike the other room
	 * queries here, there is no -1 branch: roomNo always goes into the SQL, so -1 only matches
	 * rows stored with room -1. The returned list is empty, never null, when nothing matches or
	 * the query fails.
	 */
	public List<DeviceItem> selLightsByRoomNo(int[] types, int roomNo) { 
    	// The lock spans the whole open-query-close sequence, so it cannot interleave with the
    	// other methods here, which take the same lock.
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				StringBuilder stringBuilder = new StringBuilder();
				// Joins the type codes into a comma list for the SQL IN clause: {1, 2, 32} becomes
				// "1,2,32". The first element is written bare and each later one gets a leading
				// comma, so no trailing comma is left.
				for (int i = 0; i < types.length; i++) {
					if (i == 0) {
						stringBuilder.append(types[i]);
					} 
					else {
						stringBuilder.append(new StringBuilder(",").append(types[i]).toString());
					}
				}
				String type = stringBuilder.toString();
				// Types and roomNo are spliced into the SQL text as integers, while the gateway id
				// is the only bound argument. Because deviceStatus is in the plain join on gateway
				// id and deviceInfoNo, a device without a deviceStatus row on the same gateway
				// does not appear.
				c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceStatus.status as status, deviceStatus.offline as offline from deviceJoinIn,deviceInfo,deviceStatus where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo and deviceInfo.gatewayId = deviceStatus.gatewayId and deviceInfo.deviceType in (" + type + ") " + "and deviceInfo.roomNo = " + roomNo + " and deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("deviceInfoNo"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					int status = c.getInt(c.getColumnIndex("status"));
					int offline = c.getInt(c.getColumnIndex("offline"));
					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					DeviceItem deviceItem = new DeviceItem();
					deviceItem.setDeviceNo(deviceInfoNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					// Takes roomNo from the parameter, not the cursor; the WHERE clause makes the
					// two equal here.
					deviceItem.setRoomNo(roomNo);
					deviceItem.setExtAddr(extAddr);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setEndPoint(endPoint);
					deviceItem.setStatus(status);
					// The raw offline column is passed to setOnLine unchanged, so whatever
					// deviceStatus stores there becomes the item's online value.
					deviceItem.setOnLine(offline);
					deviceItems.add(deviceItem);
					LogUtil.i(TAG, "selLightsByRoomNo()-" + deviceItem);
				}
			} 
			catch (Exception e) {
				// Any query or column error ends the loop. Items added before the error stay in
				// the list and are returned.
				e.printStackTrace();
			} 
			finally {
				// The cursor is closed before the database it came from. The null checks cover the
				// case where getReadableDatabase or rawQuery threw before assignment.
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceItems;
		}
	} 

	/**
	 * Lists devices of the given types with room name, link quality, battery value and arm status,
	 * for one room or, with roomNo -1, for all rooms. sensorArmStatus sits in the plain comma join
	 * here, so a device without a sensorArmStatus row on the same gateway and extAddr is left out.
	 * floorAndRoom is a left outer join, so a missing room only leaves the name empty.
	 */
	public List<DeviceItem> selzhikongByRoomNo(int[] types, int roomNo) {
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < types.length; i++) {
					if (i == 0) {
						stringBuilder.append(types[i]);
					} 
					else {
						stringBuilder.append(new StringBuilder(",").append(types[i]).toString());
					}
				}
				String type = stringBuilder.toString();
				// -1 marks all rooms. The first query has no roomNo condition; the second is the
				// same query plus deviceInfo.roomNo = roomNo.
				if (roomNo == -1) {
						c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, " +
								"deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, floorAndRoom.name as name,deviceStatus.linkQuality as linkQuality,deviceStatus.batteryValue as batteryValue,sensorArmStatus.armStatus as armStatus " +
										"from deviceJoinIn,deviceInfo,deviceStatus,sensorArmStatus left outer join floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId " +
										"and " +
										"  deviceInfo.roomNo " +
										"= floorAndRoom.floorAndRoomNo where  deviceJoinIn.activeType = 3 and deviceStatus.gatewayId=deviceInfo.gatewayId  and deviceStatus.deviceInfoNo=deviceInfo.deviceInfoNo and sensorArmStatus.gatewayId=deviceInfo.gatewayId and  sensorArmStatus.extAddr=deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId  and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceInfo.deviceType in (" + type + ")" +
												" and deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				}else {
					c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, " +
							"deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, floorAndRoom.name as name, " +
							"deviceStatus.linkQuality as linkQuality, deviceStatus.batteryValue as batteryValue, " +
							"sensorArmStatus.armStatus as armStatus " +
							"from deviceJoinIn,deviceInfo,deviceStatus,sensorArmStatus " +
							"left outer join floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId " +
							"and   deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
							"where deviceJoinIn.activeType = 3 and deviceStatus.gatewayId=deviceInfo.gatewayId " +
							" and deviceStatus.deviceInfoNo=deviceInfo.deviceInfoNo " +
							"and sensorArmStatus.gatewayId=deviceInfo.gatewayId " +
							"and  sensorArmStatus.extAddr=deviceInfo.extAddr " +
							"and deviceJoinIn.gatewayId = deviceInfo.gatewayId " +
							" and deviceJoinIn.extAddr = deviceInfo.extAddr " +
							"and deviceInfo.deviceType in (" + type + ") " + 
							"and deviceInfo.roomNo = " + roomNo +
							" and deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				}

				// status and offline are not selected by either query, so this method never sets
				// those fields on its items.
				while (c.moveToNext()) {
					int deviceInfoNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));

					int armStatus = c.getInt(c.getColumnIndex("armStatus"));//防区状态
					int batteryValue = c.getInt(c.getColumnIndex("batteryValue"));//电量
  					int linkQuality = c.getInt(c.getColumnIndex("linkQuality"));//信号
  					
					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					String roomName = c.getString(c.getColumnIndex("name"));
					DeviceItem deviceItem = new DeviceItem();
					deviceItem.setDeviceNo(deviceInfoNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					// The parameter is stored. With roomNo -1, every item gets room number -1,
					// while its room name still comes from its own row.
					deviceItem.setRoomNo(roomNo);					
					deviceItem.setExtAddr(extAddr);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setEndPoint(endPoint);	
					deviceItem.setRoomName(roomName);

					deviceItem.setArmStatus(armStatus);
					deviceItem.setBatteryValue(batteryValue);
					deviceItem.setLinkQuality(linkQuality);
					
					deviceItems.add(deviceItem);					
					LogUtil.i(TAG, "selSensorByRoomNo()-" + deviceItem);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceItems;
		}
	} 
	/**
	 * Fetches one activated device by deviceInfoNo with status, hue, saturation, room name and
	 * sensor fields. Both floorAndRoom and sensorArmStatus are left outer joins, so a device
	 * without a room or an arm-status row is still found. Returns null if opening the database or
	 * running the query throws. If the query runs but finds no row, moveToFirst fails and the
	 * first getInt throws into the catch block, so the DeviceItem created just before it is
	 * returned with no fields set.
	 */
	public DeviceItem selectSensorbyno(int deviceinfono) { 
    	synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			DeviceItem deviceItem =null;
			try {
				db = helper.getReadableDatabase();

				// deviceinfono is concatenated into the SQL as an integer. If several rows match,
				// for example several sensorArmStatus rows for one extAddr, only the first row is
				// read.
				c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceStatus.status as status, deviceStatus.offline as offline,deviceStatus.saturation as saturation , deviceStatus.hue as hue,floorAndRoom.name as name,deviceStatus.linkQuality as linkQuality,deviceStatus.batteryValue as batteryValue,sensorArmStatus.armStatus as armStatus " +
						"from deviceJoinIn,deviceInfo,deviceStatus left outer join " +
						"floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and  " +
						"deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
						"left outer join " +
						"sensorArmStatus on " +
						"sensorArmStatus.gatewayId=deviceInfo.gatewayId  and  sensorArmStatus.extAddr=deviceInfo.extAddr " +
						"where  deviceJoinIn.activeType = 3  and  deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr and deviceInfo.gatewayId = deviceStatus.gatewayId and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo and deviceInfo.deviceInfoNo = "+deviceinfono+" and deviceInfo.gatewayId = ? ", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				if (c != null) {
					c.moveToFirst();
					deviceItem = new DeviceItem();
					int deviceInfoNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					int status = c.getInt(c.getColumnIndex("status"));
					int offline = c.getInt(c.getColumnIndex("offline"));
					int saturation = c.getInt(c.getColumnIndex("saturation"));
					int hue = c.getInt(c.getColumnIndex("hue"));

					int armStatus = c.getInt(c.getColumnIndex("armStatus"));//防区状态
					int batteryValue = c.getInt(c.getColumnIndex("batteryValue"));//电量
					int linkQuality = c.getInt(c.getColumnIndex("linkQuality"));//信号
  					
					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					String roomName = c.getString(c.getColumnIndex("name"));

					deviceItem.setDeviceNo(deviceInfoNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					deviceItem.setExtAddr(extAddr);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setEndPoint(endPoint);
					deviceItem.setStatus(status);
					deviceItem.setSaturation(saturation);
					deviceItem.setHue(hue);
					deviceItem.setOnLine(offline);
					// setRoomNo is not called in this method, so only the room name is filled, not
					// the room number.
					deviceItem.setRoomName(roomName);
					deviceItem.setArmStatus(armStatus);
					deviceItem.setBatteryValue(batteryValue);
					deviceItem.setLinkQuality(linkQuality);
   				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceItem;
		}
	} 
	/**
	 * Reads every activated device whose type is in types and sorts it into one of six lists. The
	 * lists are returned in a fixed order that callers index by position: 0 lights, 1 tvstbirs, 2
	 * sockets, 3 doors, 4 security, 5 environment. Codes that are in types but not named in the
	 * switch are read and then dropped. Rows of type 65535 are skipped before any further columns
	 * are read.
	 */
	public List<List<DeviceItem>> selicontrolSensorBytypes(int[] types) { 
		List<List<DeviceItem>> results = new ArrayList<List<DeviceItem>>();

		List<DeviceItem> lights = new ArrayList<DeviceItem>();  //灯光
		List<DeviceItem> environments = new ArrayList<DeviceItem>();   //环境
		List<DeviceItem> sockets = new ArrayList<DeviceItem>();   //插座
		List<DeviceItem> doors = new ArrayList<DeviceItem>();   //门户
		List<DeviceItem> securitys = new ArrayList<DeviceItem>();   //安防
		// The tvstbirs list starts with all devices of types 5, 6, 7 and 31 in every room (-1),
		// from selTvAirDevicesByRoomNo. That call takes and releases DBHelder.LOCK itself before
		// this method takes the lock below. Its rows are not limited to activated devices. Rows of
		// type 272 from the main query are appended to the same list.
		int[] tvstbirTypes= new int[4];
		tvstbirTypes[0]= 5;
		tvstbirTypes[1]= 6;
		tvstbirTypes[2]= 7;
		tvstbirTypes[3]= 31;
		List<DeviceItem> tvstbirs = selTvAirDevicesByRoomNo(tvstbirTypes, -1);

    	// The lock covers the main query and the assembly of results. The six lists are local, so
    	// no other caller can see them before the method returns.
    	synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < types.length; i++) {
					if (i == 0) {
						stringBuilder.append(types[i]);
					} 
					else {
						stringBuilder.append(new StringBuilder(",").append(types[i]).toString());
					}
				}
				String type = stringBuilder.toString();
				// This is the same all-rooms query as selSensorByRoomNo with roomNo -1. The room
				// name and arm status come from left joins and may be missing, but the device
				// still appears.
				String tmpsql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName," +
						" deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo," +
						" deviceStatus.status as status, deviceStatus.offline as offline,deviceStatus.saturation as saturation ," +
						" deviceStatus.hue as hue,floorAndRoom.name as name,deviceStatus.linkQuality as linkQuality," +
						"deviceStatus.batteryValue as batteryValue,sensorArmStatus.armStatus as armStatus " +
						"from deviceJoinIn,deviceInfo,deviceStatus left outer join " +
						"floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and  " +
						"deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
						"left outer join sensorArmStatus " +
						"on sensorArmStatus.gatewayId=deviceInfo.gatewayId  and  sensorArmStatus.extAddr=deviceInfo.extAddr where  deviceJoinIn.activeType = 3" +
						"  and  deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr " +
						"and deviceInfo.gatewayId = deviceStatus.gatewayId and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo " +
						"and deviceInfo.deviceType in (" + type + ")" +
						" and deviceInfo.gatewayId=?";

				c = db.rawQuery(tmpsql, new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				while (c.moveToNext()) {
					int deviceInfoNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					// Type 65535 rows are discarded here, so they reach no category list.
					if (deviceType==65535)
						continue;
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
       					int status = c.getInt(c.getColumnIndex("status"));
					int offline = c.getInt(c.getColumnIndex("offline"));
					int saturation = c.getInt(c.getColumnIndex("saturation"));
					int hue = c.getInt(c.getColumnIndex("hue"));

					int armStatus = c.getInt(c.getColumnIndex("armStatus"));//防区状态
					int batteryValue = c.getInt(c.getColumnIndex("batteryValue"));//电量
					int linkQuality = c.getInt(c.getColumnIndex("linkQuality"));//信号
  					
					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					String roomName = c.getString(c.getColumnIndex("name"));
					DeviceItem deviceItem = new DeviceItem();
					deviceItem.setDeviceNo(deviceInfoNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					// With no room filter in the query, the room number comes from each row rather
					// than from a parameter.
					deviceItem.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));					
					deviceItem.setExtAddr(extAddr);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setEndPoint(endPoint);
					deviceItem.setStatus(status);
					deviceItem.setSaturation(saturation);
					deviceItem.setHue(hue);
					deviceItem.setOnLine(offline);
					deviceItem.setRoomName(roomName);

					deviceItem.setArmStatus(armStatus);
					deviceItem.setBatteryValue(batteryValue);
					deviceItem.setLinkQuality(linkQuality);
					
					// For example, a row with deviceType 32 goes to lights, 100 to sockets, 71 to
					// doors, 60 to security, 27 to environment and 272 to tvstbirs. A type such as
					// 9 falls to default and is not returned.
					switch (deviceType) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 32:
						lights.add(deviceItem);
						break;
					case 4:
					case 100:
						sockets.add(deviceItem);
						break;
					case 8:
					case 34:
					case 36:
					case 71:
						doors.add(deviceItem);
						break;
					case 18:
					case 40:
					case 41:
					case 42:
					case 60:
					case 70:
						securitys.add(deviceItem);
						break;
					case 27:
					case 37:
					case 38:
					case 43:
					case 44:
					case 45:
						environments.add(deviceItem);
						break;
					case 272:
						tvstbirs.add(deviceItem);
						break;
					default:
						break;
					}

					LogUtil.i(TAG, "selSensorByRoomNo()-" + deviceItem);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
  
			// Each list is added even when empty, so results always has six entries. After a query
			// error, each list holds only what was sorted before the failure, and tvstbirs still
			// holds the rows from the earlier query.
			results.add(lights);
			results.add(tvstbirs);
			results.add(sockets);
			results.add(doors);
			results.add(securitys);
			results.add(environments);
			
			return results;
		}
	} 

	/**
	 * Returns activated devices of the given types with status, colour, room name and sensor
	 * fields, for one room or, with roomNo -1, for all rooms. A matching deviceStatus row is
	 * required. floorAndRoom and sensorArmStatus are left joined, so missing rows there do not
	 * remove the device. Rows of type 65535 are skipped.
	 */
	public List<DeviceItem> selSensorByRoomNo(int[] types, int roomNo) {
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < types.length; i++) {
					if (i == 0) {
						stringBuilder.append(types[i]);
					} 
					else {
						stringBuilder.append(new StringBuilder(",").append(types[i]).toString());
					}
				}
				String type = stringBuilder.toString();
				// The two queries differ only by the extra deviceInfo.roomNo condition in the else
				// branch.
				if (roomNo == -1) {
						String tmpsql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, " +
								"deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType," +
								" deviceInfo.roomNo as roomNo, deviceStatus.status as status, deviceStatus.offline as offline,deviceStatus.saturation as saturation ," +
								" deviceStatus.hue as hue,floorAndRoom.name as name,deviceStatus.linkQuality as linkQuality,deviceStatus.batteryValue as batteryValue," +
								"sensorArmStatus.armStatus as armStatus " +
								"from deviceJoinIn,deviceInfo,deviceStatus left outer join " +
								"floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and  " +
								"deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
								"left outer join sensorArmStatus " +
								"on sensorArmStatus.gatewayId=deviceInfo.gatewayId  and  sensorArmStatus.extAddr=deviceInfo.extAddr where  deviceJoinIn.activeType = 3" +
								"  and  deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr " +
								"and deviceInfo.gatewayId = deviceStatus.gatewayId and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo " +
								"and deviceInfo.deviceType in (" + type + ")" +
								" and deviceInfo.gatewayId=?";
						c = db.rawQuery(tmpsql, new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				}else {
					c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceStatus.status as status, deviceStatus.offline as offline, deviceStatus.saturation as saturation , deviceStatus.hue as hue,floorAndRoom.name as name" +
						", deviceStatus.linkQuality as linkQuality, deviceStatus.batteryValue as batteryValue, sensorArmStatus.armStatus as armStatus " +
						"from deviceJoinIn,deviceInfo,deviceStatus left outer join " +
						"floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and  " +
						"deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
						"left outer join sensorArmStatus " +
						"on sensorArmStatus.gatewayId=deviceInfo.gatewayId  and  sensorArmStatus.extAddr=deviceInfo.extAddr " +
						"where deviceJoinIn.activeType = 3  and  deviceJoinIn.gatewayId = deviceInfo.gatewayId " +
						"and  deviceJoinIn.extAddr = deviceInfo.extAddr " +
						"and deviceInfo.gatewayId = deviceStatus.gatewayId " +
						"and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo " +
						"and deviceInfo.deviceType in (" + type + ") " +
						"and deviceInfo.roomNo = " + roomNo +
						" and deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				}

				while (c.moveToNext()) {
					int deviceInfoNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					// The skip happens before the rest of the row is read, so a 65535 row costs
					// nothing more and is never added.
					if (deviceType==65535)
						continue;
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					int status = c.getInt(c.getColumnIndex("status"));
					int offline = c.getInt(c.getColumnIndex("offline"));
					int saturation = c.getInt(c.getColumnIndex("saturation"));
					int hue = c.getInt(c.getColumnIndex("hue"));
					int armStatus = c.getInt(c.getColumnIndex("armStatus"));//防区状态
					int batteryValue = c.getInt(c.getColumnIndex("batteryValue"));//电量
					int linkQuality = c.getInt(c.getColumnIndex("linkQuality"));//信号

					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					String roomName = c.getString(c.getColumnIndex("name"));
					DeviceItem deviceItem = new DeviceItem();
					deviceItem.setDeviceNo(deviceInfoNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					// Stores the parameter, so with -1 every item carries room number -1, while
					// its room name is taken from its own row.
					deviceItem.setRoomNo(roomNo);
					deviceItem.setExtAddr(extAddr);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setEndPoint(endPoint);
					deviceItem.setStatus(status);
					deviceItem.setSaturation(saturation);
					deviceItem.setHue(hue);
					deviceItem.setOnLine(offline);
					deviceItem.setRoomName(roomName);
					deviceItem.setArmStatus(armStatus);
					deviceItem.setBatteryValue(batteryValue);
					deviceItem.setLinkQuality(linkQuality);
					deviceItems.add(deviceItem);
					LogUtil.i(TAG, "selSensorByRoomNo()-" + deviceItem);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceItems;
		}
	} 

	/**
	 * Single-type form of selSensorByRoomNo. deviceType is compared with inttype by equality
	 * instead of an IN list, and type 65535 rows are not skipped, so asking for 65535 returns
	 * them. roomNo -1 again drops the room condition. offline is selected twice under the same
	 * alias, but both columns carry the same value, so the value read is the same either way.
	 */
	public List<DeviceItem> selSensorByRoomNoandtype(int inttype, int roomNo) {
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();

				if (roomNo == -1) {
					c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint," +
									" deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId," +
									" deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo," +
									" deviceStatus.status as status, deviceStatus.offline as offline,deviceStatus.saturation as saturation , deviceStatus.hue as hue,floorAndRoom.name as name," +
									"deviceStatus.linkQuality as linkQuality,deviceStatus.batteryValue as batteryValue,sensorArmStatus.armStatus as armStatus," +
									"deviceStatus.offline as offline " +
									"from deviceJoinIn,deviceInfo,deviceStatus left outer join " +
									"floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and  " +
									"deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
									"left outer join sensorArmStatus " +
									"on sensorArmStatus.gatewayId=deviceInfo.gatewayId  and  sensorArmStatus.extAddr=deviceInfo.extAddr where  deviceJoinIn.activeType = 3" +
									" and  deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr " +
									"and deviceInfo.gatewayId = deviceStatus.gatewayId and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo " +
									"and deviceInfo.deviceType = " + inttype +
									" and deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				} else {
					c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId" +
							", deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo" +
							", deviceStatus.status as status, deviceStatus.offline as offline" +
							",deviceStatus.saturation as saturation , deviceStatus.hue as hue" +
							",floorAndRoom.name as name" +
							",deviceStatus.linkQuality as linkQuality,deviceStatus.batteryValue as batteryValue,sensorArmStatus.armStatus as armStatus" +
							",deviceStatus.offline as offline " +
							"from deviceJoinIn,deviceInfo,deviceStatus left outer join " +
							"floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and  " +
							"deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
							"left outer join sensorArmStatus " +
							"on sensorArmStatus.gatewayId=deviceInfo.gatewayId  and  sensorArmStatus.extAddr=deviceInfo.extAddr where  deviceJoinIn.activeType = 3 " +
							"and  deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr " +
							"and deviceInfo.gatewayId = deviceStatus.gatewayId and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo " +
							"and deviceInfo.deviceType =" + inttype +
							" and deviceInfo.roomNo = " + roomNo +
							" and  deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				}
				while (c.moveToNext()) {
					int deviceInfoNo   = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int endPoint       = c.getInt(c.getColumnIndex("endPoint"));
					int deviceType     = c.getInt(c.getColumnIndex("deviceType"));
					int appDeviceId    = c.getInt(c.getColumnIndex("appDeviceId"));
 					int status         = c.getInt(c.getColumnIndex("status"));
					int offline        = c.getInt(c.getColumnIndex("offline"));

					int saturation     = c.getInt(c.getColumnIndex("saturation"));
					int hue            = c.getInt(c.getColumnIndex("hue"));

					int armStatus      = c.getInt(c.getColumnIndex("armStatus"));//防区状态
					int batteryValue   = c.getInt(c.getColumnIndex("batteryValue"));//电量
					int linkQuality    = c.getInt(c.getColumnIndex("linkQuality"));//信号

					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					String extAddr    = c.getString(c.getColumnIndex("extAddr"));
					String roomName   = c.getString(c.getColumnIndex("name"));

					DeviceItem deviceItem = new DeviceItem();
					deviceItem.setDeviceNo(deviceInfoNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					// As in the other room queries, the parameter is stored here, so -1 is carried
					// into the items.
					deviceItem.setRoomNo(roomNo);
					deviceItem.setExtAddr(extAddr);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setEndPoint(endPoint);
					deviceItem.setStatus(status);
					deviceItem.setSaturation(saturation);
					deviceItem.setHue(hue);
					deviceItem.setOnLine(offline);

					deviceItem.setRoomName(roomName);

					deviceItem.setArmStatus(armStatus);
					deviceItem.setBatteryValue(batteryValue);
					deviceItem.setLinkQuality(linkQuality);

					deviceItems.add(deviceItem);
					LogUtil.i(TAG, "selSensorByRoomNo()-" + deviceItem);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
                if (c != null) {
                    c.close();
                }
				if (db != null) {
					db.close();
				}
			}
			return deviceItems;
		}
	}

	/**
	 * Returns every deviceInfo row for one extAddr on the current gateway. It does not join
	 * deviceJoinIn or deviceStatus, so devices that are not activated are included too. Every item
	 * is marked online (1) whatever status is stored. Both extAddr and the gateway id are bind
	 * arguments.
	 */
	public List<DeviceItem> selDeviceItemsByExtAddr(String extAddr) {
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceListItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// A transaction wraps the reads. The finally block always marks it successful and
				// ends it, even after an error. Only reads run inside it.
				db.beginTransaction();
				c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint," +
						" deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId," +
						" deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo from deviceInfo where " +
						"deviceInfo.extAddr = ? and deviceInfo.gatewayId = ?",
						new String[] { extAddr, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				while (c.moveToNext()) 
				{
					DeviceItem deviceListItem = new DeviceItem();
					int deviceInfoNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					String deviceName = c.getString(c
							.getColumnIndex("deviceName"));

					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int roomNo = c.getInt(c.getColumnIndex("roomNo"));

					// The room name comes from a second query per device: the floorAndRoom row
					// with type 1, the same number and the same gateway. If none exists, the room
					// name is left unset. The per-row cursor is closed before the next row is
					// read.
					Cursor room_c = db.query("floorAndRoom", null, "floorAndRoomNo=? and type = 1 and gatewayId=?", new String[] { String.valueOf(roomNo) , BoYunApplication.getInstance().getGateway().getUdpGatewayId()}, null, null, null);
					if(room_c.moveToFirst())
					{
						String roomName = room_c.getString(room_c
								.getColumnIndex("name"));
						deviceListItem.setRoomName(roomName);
					}
					room_c.close();

					deviceListItem.setDeviceNo(deviceInfoNo);
					deviceListItem.setDeviceName(deviceName);
					deviceListItem.setAppDeviceId(appDeviceId);
					deviceListItem.setDeviceType(deviceType);
					deviceListItem.setEndPoint(endPoint);
					// extAddr here is the method argument; the WHERE clause makes it equal to the
					// row's column.
					deviceListItem.setExtAddr(extAddr);
					deviceListItem.setRoomNo(roomNo);
					deviceListItem.setOnLine(1);

					deviceListItems.add(deviceListItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// In the cleanup, the transaction is marked successful and ended, the database is
				// closed, and only then is the main cursor closed.
				if (db != null) 
				{
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
				if (c != null) {
					c.close();
				}
			}
			return deviceListItems;
		}
	}

	/**
	 * Builds the full device list for the gateway from three sources, in this order: activated
	 * deviceInfo rows sorted by roomNo, then camera rows, then healthDevices rows. Camera numbers
	 * are shifted by 10000 and health-device numbers by 20000, so camera 3 becomes device number
	 * 10003 and health device 3 becomes 20003. Callers can tell the sources apart by these ranges
	 * only while deviceInfo numbers stay below 10000.
	 */
	public List<DeviceItem> selAllDeviceItems(Context context) {
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceListItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			Cursor cursor = null;
			Cursor roomCursor = null;
			Cursor cameraroomname = null;
			Cursor healthDeviceCursor = null;
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				// Only devices with an activeType 3 deviceJoinIn row are included. deviceStatus is
				// not joined, so the online value is set to 1 below rather than read.
				c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo from deviceJoinIn,deviceInfo where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId and deviceJoinIn.gatewayId =?" +
						" order by deviceInfo.roomNo", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					DeviceItem deviceListItem = new DeviceItem();
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("deviceInfoNo"));
					String deviceName = c.getString(c
							.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int roomNo = c.getInt(c.getColumnIndex("roomNo"));
					StringBuilder roomNameBuilder = new StringBuilder();
					// Room 255 skips the lookup and leaves the room name empty. Any other number
					// takes the name of the type 1 floorAndRoom row if one is found, and is
					// otherwise also empty. roomCursor is set back to null after closing so the
					// finally block does not close it a second time.
					if (roomNo != 255) 
					{
						roomCursor = db.rawQuery("select name from floorAndRoom where type = 1 and floorAndRoomNo=" + roomNo + " and gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
						if (roomCursor.moveToFirst()) {
							String roomName = roomCursor.getString(roomCursor
									.getColumnIndex("name"));
							roomNameBuilder.append(roomName);
						}
						roomCursor.close();
						roomCursor = null;
					}
					deviceListItem.setDeviceNo(deviceInfoNo);
					deviceListItem.setDeviceName(deviceName);
					deviceListItem.setAppDeviceId(appDeviceId);
					deviceListItem.setDeviceType(deviceType);
					deviceListItem.setEndPoint(endPoint);
					deviceListItem.setExtAddr(extAddr);
					deviceListItem.setRoomNo(roomNo);
					deviceListItem.setRoomName(roomNameBuilder.toString());
					deviceListItem.setOnLine(1);
					// Endpoint 2 of the listed device types or app device ids is logged but left
					// out of the list; the log text says these are the second channel of curtains.
					// For example, a deviceType 8 row with endPoint 1 is listed, but its endPoint
					// 2 row is not. The OR chain means a match on either deviceType or appDeviceId
					// is enough.
					if ((deviceType == 8 || appDeviceId == 14
							|| deviceType == 100 || appDeviceId == 35
							|| deviceType == 32 || appDeviceId == 264 || (deviceType == 35 || appDeviceId == 13))
							&& endPoint == 2)
					{
						Log.d(TAG, "窗帘的二路不显示在设备列表中");
						LogUtil.d(TAG, "selAllDeviceInfo()-deviceInfo=" + deviceListItem);
					} else {
						deviceListItems.add(deviceListItem);
						LogUtil.i(TAG, "selAllDeviceInfo()-deviceInfo=" + deviceListItem);
					}

					// appDeviceId 11 only triggers an extra error-level log line; the item has
					// already been handled above.
					if(appDeviceId == 11)
					{
						LogUtil.e(TAG, "selAllDeviceItems()-deviceListItem=" + deviceListItem);
					}

				}
				// Every camera row for the gateway is added, with no activation check.
				cursor = db.rawQuery("select * from camera where " +
						"gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (cursor.moveToNext()) {

					DeviceItem deviceListItem = new DeviceItem();
					int cameraNo = cursor.getInt(cursor.getColumnIndex("cameraNo"));
					int roomNo = cursor.getInt(cursor.getColumnIndex("roomNo"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					String cameraName = cursor.getString(cursor.getColumnIndex("name"));
					deviceListItem.setDeviceNo(cameraNo+10000);
					// Camera types 3, 4 and 5 map to device types 16, 17 and 19 and take their
					// online value from the state column. Any other type maps to 14 and is always
					// online (1).
					if (type==3)
					{
						deviceListItem.setDeviceType(16);
						deviceListItem.setOnLine(state);
					}
					else if (type==4)
					{
						deviceListItem.setDeviceType(17);
						deviceListItem.setOnLine(state);
					}
					else if (type == 5) {
						deviceListItem.setDeviceType(19);
						deviceListItem.setOnLine(state);
					}
					else
					{
						deviceListItem.setDeviceType(14);
						deviceListItem.setOnLine(1);
					}
					deviceListItem.setDeviceName(cameraName);
					deviceListItem.setRoomNo(roomNo);
					// This room lookup has no type filter. If several floorAndRoom rows share the
					// number, the last one read wins, because each pass overwrites the name.
					cameraroomname = db.rawQuery("select * from floorAndRoom where floorAndRoomNo ="+roomNo+" and gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
					while (cameraroomname.moveToNext()) {
						String roomname = cameraroomname.getString(cameraroomname.getColumnIndex("name"));
						deviceListItem.setRoomName(roomname);
					}
					cameraroomname.close();
					cameraroomname = null;

					deviceListItems.add(deviceListItem);
					LogUtil.d(TAG, "selAllDeviceItems()-" + deviceListItem);

				}
				// Health devices get only number, type, name and extAddr; their room and online
				// fields are never set here.
				healthDeviceCursor = db.rawQuery("select * from healthDevices where " +
						"gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (healthDeviceCursor.moveToNext()) {

					DeviceItem deviceListItem = new DeviceItem();
					int healthdeviceNo = healthDeviceCursor.getInt(healthDeviceCursor
							.getColumnIndex("deviceNo"));
					String deviceName = healthDeviceCursor.getString(healthDeviceCursor
							.getColumnIndex("deviceName"));
					deviceListItem.setDeviceNo(healthdeviceNo+20000);
					int deviceType = healthDeviceCursor.getInt(healthDeviceCursor
							.getColumnIndex("deviceType"));
 					String extAddr = healthDeviceCursor.getString(healthDeviceCursor
							.getColumnIndex("extAddr"));
					deviceListItem.setDeviceType(deviceType);
					deviceListItem.setDeviceName(deviceName);
					deviceListItem.setExtAddr(extAddr);
					deviceListItems.add(deviceListItem);
					LogUtil.d(TAG, "selAllDeviceItems()-" + deviceListItem);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Same cleanup order as the other transactional readers. Closing the per-row
				// cursors here only matters when an exception left one open, because the loops set
				// them to null after closing them.
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
				if (c != null) {
					c.close();
				}
				if(cursor!=null)
				{
					cursor.close();
				}
				if(roomCursor!=null)
				{
					roomCursor.close();
				}
				if(cameraroomname!=null)
				{
					cameraroomname.close();
				}
				if(healthDeviceCursor!=null)
				{
					healthDeviceCursor.close();
				}
			}
			return deviceListItems;
		}
	}

	/**
	 * Lists activated devices whose deviceStatus.offline column is 0, sorted by roomNo, each
	 * marked onLine 0, with the room name from a left-joined floorAndRoom row. The same endpoint 2
	 * exclusion as selAllDeviceItems applies. Cameras and health devices are not included.
	 */
	public List<DeviceItem> selAllOfflineDeviceItems() {
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceListItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			Cursor cursor = null;
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				// Unlike selAllDeviceItems, the room name comes from the left join in this same
				// query. No per-row lookup is needed, and room 255 gets no special case.
				c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, floorAndRoom.name as roomName from deviceJoinIn,deviceInfo,deviceStatus left outer join floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and   deviceInfo.roomNo = floorAndRoom.floorAndRoomNo where deviceJoinIn.activeType = 3 and deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr and deviceStatus.gatewayId =deviceInfo.gatewayId and  deviceStatus.deviceInfoNo =deviceInfo.deviceInfoNo and deviceStatus.offline=0  and  deviceStatus.gatewayId=? " +
						"order by deviceInfo.roomNo ", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					DeviceItem deviceListItem = new DeviceItem();
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("deviceInfoNo"));
					String deviceName = c.getString(c
							.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int roomNo = c.getInt(c.getColumnIndex("roomNo"));
					String roomName = c.getString(c
							.getColumnIndex("roomName"));
					deviceListItem.setDeviceNo(deviceInfoNo);
					deviceListItem.setDeviceName(deviceName);
					deviceListItem.setAppDeviceId(appDeviceId);
					deviceListItem.setDeviceType(deviceType);
					deviceListItem.setEndPoint(endPoint);
					deviceListItem.setExtAddr(extAddr);
					deviceListItem.setRoomNo(roomNo);
					deviceListItem.setRoomName(roomName);
					deviceListItem.setOnLine(0);
					
					// This is the same curtain second-channel filter as in selAllDeviceItems, with
					// the conditions in a different order; the result is identical.
					if ((deviceType == 8 || appDeviceId == 14 || deviceType == 35 || appDeviceId == 13 || deviceType == 100 || appDeviceId == 35 || deviceType == 32 || appDeviceId == 264 )
							&& endPoint == 2)
					{
						Log.d(TAG, "窗帘的二路不显示在设备列表中");
						LogUtil.d(TAG, "selAllDeviceInfo()-deviceInfo=" + deviceListItem);
					} else {					
						deviceListItems.add(deviceListItem);
						LogUtil.i(TAG, "selAllDeviceInfo()-deviceInfo=" + deviceListItem);
					}

					if(appDeviceId == 11)
					{
						LogUtil.e(TAG, "selAllDeviceItems()-deviceListItem=" + deviceListItem);
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
				if (c != null) {
					c.close();
				}
				if(cursor!=null)
				{
					cursor.close();
				}
			}
			return deviceListItems;
		}
	}

	/**
	 * Lists activated devices of the fixed types below whose deviceStatus.batteryValue equals
	 * exactly 128, sorted by roomNo and marked online (1). A device with any other batteryValue is
	 * not returned.
	 */
	public List<DeviceItem> selAllPowerLowDeviceItems() {
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceListItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			Cursor cursor = null;
			try
			{
				StringBuilder stringBuilder = new StringBuilder();
				// The type list is joined before the database is opened, giving
				// "37,38,39,40,41,42,60,27,43,44,45" for the IN clause.
				int[] types = {37, 38, 39, 40, 41, 42, 60, 27, 43, 44, 45};

				for (int i = 0; i < types.length; i++) {
					if (i == 0) {
						stringBuilder.append(types[i]);
					}
					else {
						stringBuilder.append(new StringBuilder(",").append(types[i]).toString());
					}
				}
				String type = stringBuilder.toString();
				db = helper.getReadableDatabase();
				db.beginTransaction();
				// The room name comes from a left join, so a device with no matching floorAndRoom
				// row is still listed.
				c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, " +
						"deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId" +
						" as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, " +
						" deviceStatus.batteryValue as batteryValue, floorAndRoom.name as roomName from deviceJoinIn,deviceInfo,deviceStatus" +
						" left outer join floorAndRoom   on deviceInfo.gatewayId = floorAndRoom.gatewayId  " +
						" and  deviceInfo.roomNo = floorAndRoom.floorAndRoomNo where deviceJoinIn.activeType = 3 " +
						"and deviceJoinIn.gatewayId = deviceInfo.gatewayId and  deviceJoinIn.extAddr = deviceInfo.extAddr" +
						" and deviceStatus.gatewayId =deviceInfo.gatewayId and  deviceStatus.deviceInfoNo =deviceInfo.deviceInfoNo " +
						"and deviceStatus.batteryValue=128 and deviceInfo.deviceType in("+type+")   " +
						" and deviceInfo.gatewayId=?"+
						" order by deviceInfo.roomNo ", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				while (c.moveToNext()) {
					DeviceItem deviceListItem = new DeviceItem();
					int deviceInfoNo = c.getInt(c
							.getColumnIndex("deviceInfoNo"));
					String deviceName = c.getString(c
							.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int roomNo = c.getInt(c.getColumnIndex("roomNo"));
					String roomName = c.getString(c
							.getColumnIndex("roomName"));
					deviceListItem.setDeviceNo(deviceInfoNo);
					deviceListItem.setDeviceName(deviceName);
					deviceListItem.setAppDeviceId(appDeviceId);
					deviceListItem.setDeviceType(deviceType);
					deviceListItem.setEndPoint(endPoint);
					deviceListItem.setExtAddr(extAddr);
					deviceListItem.setRoomNo(roomNo);
					deviceListItem.setRoomName(roomName);
					deviceListItem.setOnLine(1);

					deviceListItems.add(deviceListItem);
					LogUtil.i(TAG, "selAllDeviceInfo()-deviceInfo=" + deviceListItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
				if (c != null) {
					c.close();
				}
				if(cursor!=null)
				{
					cursor.close();
				}
			}
			return deviceListItems;
		}
	}

	/**
	 * Reads only deviceInfo, with the room name left joined. Devices need no deviceJoinIn or
	 * deviceStatus rows, so activation and live status play no part. Fields that come from status
	 * tables elsewhere are filled with fixed values instead. roomNo -1 removes the room condition.
	 */
	public List<DeviceItem> selTvAirDevicesByRoomNo(int[] types, int roomNo) { //通过 roomNo 和 deviceType 获取设备
    	synchronized (DBHelder.LOCK) {
			List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < types.length; i++) {
					if (i == 0) {
						stringBuilder.append(types[i]);
					}
					else {
						stringBuilder.append(new StringBuilder(",").append(types[i]).toString());
					}
				}
				String type = stringBuilder.toString();
				if (roomNo == -1) {
					c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, " +
									  "deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType," +
									  " deviceInfo.roomNo as roomNo, floorAndRoom.name as name " +
									  "from deviceInfo "+
											"left outer join floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId and   deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
									  "where  deviceInfo.deviceType in (" + type + ")" +
											" and deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				} else {
					c = db.rawQuery("select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, " +
							"deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, floorAndRoom.name as name " +
							"from deviceInfo " +
							"left outer join floorAndRoom on deviceInfo.gatewayId = floorAndRoom.gatewayId  and  " +
							"deviceInfo.roomNo = floorAndRoom.floorAndRoomNo " +
							"where   deviceInfo.deviceType in (" + type + ") " +
							"and deviceInfo.roomNo = " + roomNo +
							" and deviceInfo.gatewayId=?", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				}

				while (c.moveToNext()) {
					int deviceInfoNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));

					// These are fixed values because no status table is joined. Status, colour,
					// arm status, battery and link quality are 0, and setOnLine always receives 1
					// for these items.
					int status = 0;
					int offline = 1;
					int saturation = 0;
					int hue = 0;
					int armStatus = 0;//防区状态
					int batteryValue = 0;//电量
					int linkQuality = 0;//信号

					String deviceName = c.getString(c.getColumnIndex("deviceName"));
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					String roomName = c.getString(c.getColumnIndex("name"));
					DeviceItem deviceItem = new DeviceItem();
					deviceItem.setDeviceNo(deviceInfoNo);
					deviceItem.setDeviceType(deviceType);
					deviceItem.setAppDeviceId(appDeviceId);
					// roomNo is the parameter, so items fetched with -1, as
					// selicontrolSensorBytypes does, carry room number -1 while their room name
					// comes from the row.
					deviceItem.setRoomNo(roomNo);
					deviceItem.setExtAddr(extAddr);
					deviceItem.setDeviceName(deviceName);
					deviceItem.setEndPoint(endPoint);
					deviceItem.setStatus(status);
					deviceItem.setSaturation(saturation);
					deviceItem.setHue(hue);
					deviceItem.setOnLine(offline);
					deviceItem.setRoomName(roomName);

					deviceItem.setArmStatus(armStatus);
					deviceItem.setBatteryValue(batteryValue);
					deviceItem.setLinkQuality(linkQuality);

					deviceItems.add(deviceItem);
					LogUtil.i(TAG, "selSensorByRoomNo()-" + deviceItem);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// The cursor is closed before the database, and the null checks cover a failure
				// before either was assigned. The list is returned in whatever state the loop
				// reached.
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceItems;
		}
	}
}
