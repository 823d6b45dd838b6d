/*
 * Stores and reads the deviceInfo table, where each row is one endpoint of a device: a MAC address
 * (extAddr) plus an endPoint. Rows are turned into DeviceInfo objects, and some methods also build
 * Light or DeviceStatus objects. Every read and write is limited to the current gateway's UDP
 * gateway id, taken from the BoYunApplication singleton, so one table can hold devices for several
 * gateways. Most list queries join deviceJoinIn and keep only MACs whose join row has activeType
 * 3; several then drop certain endpoints of multi-channel devices in Java after reading. Each data
 * method takes the static DBHelder.LOCK, opens its own database handle and closes the cursor and
 * handle before returning on its normal path.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.bo.Light;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All locking goes through DBHelder.LOCK, not through this instance, so calls made through
 * different DeviceInfoDao objects still run one at a time. Every result is built fresh for each
 * call and handed to the caller; the DAO keeps no rows between calls.
 */
public class DeviceInfoDao {

	/**
	 * Created once in the constructor. Each method asks it for a new readable or writable database
	 * and closes that database itself before returning.
	 */
	private DBHelder helper;
	/**
	 * Tag for most Log and LogUtil calls in this class; selAllLightsByRoomNo2 logs under its own
	 * method name instead.
	 */
	private String TAG = "DeviceInfoDao";

	/**
	 * Only builds the helper from the given context; no database is opened until a query or write
	 * method runs.
	 */
	public DeviceInfoDao(Context context) {
		helper = new DBHelder(context);
	}

	/**
	 * 通过设备序号deviceNo查询设备信息
	 * 
	 * @param deviceInfoNo
	 * @return
	 */
	public DeviceInfo selectDeviceInfoByDeviceInfoNo(int deviceInfoNo) {
		// DBHelder.LOCK is static and shared by every instance, so at most one of these database
		// operations runs at a time, even across DAO objects.
		synchronized (DBHelder.LOCK) {
			// Pre-built result: it is filled from the first row when one exists and replaced with
			// null when the query finds nothing. If an exception is thrown first, the caller gets
			// this object as far as it was filled, not null.
			DeviceInfo deviceInfo = new DeviceInfo();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				String sql = "select * from deviceInfo where deviceInfoNo=? and gatewayId=? ";
				// Both values are bound as strings. The gateway id limits the lookup to the
				// gateway currently selected in the application, so a device number stored under
				// another gateway is not found.
				String[] whereValue = { deviceInfoNo + "",
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				// Only the first matching row is read; any further rows with the same number and
				// gateway are ignored.
				if (c.moveToFirst()) {
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
				} else {
					deviceInfo = null;
				}
			} catch (Exception e) {
				// The error is printed and swallowed. The finally block still closes the cursor
				// and database, and the method returns whatever deviceInfo holds at that point.
				e.printStackTrace();
			} finally {
				// The cursor is closed before the database that produced it. The null checks cover
				// a failure in getReadableDatabase or rawQuery, where one or both were never
				// assigned.
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceInfo;
		}

	}

	/**
	 * 通过设备MAC地址查询该设备的设备列表数量
	 * 
	 * @param deviceAddress
	 * @return
	 */
	public int selSimpleDescNumByAddress(String deviceAddress) {
		synchronized (DBHelder.LOCK) {
			// Stays 0 when the query fails as well as when nothing matches, so a caller cannot
			// tell an error from an address with no counted rows.
			int count = 0;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Counts only rows of this MAC on the current gateway whose deviceInfo.activeType
				// is 0; rows with any other activeType are not counted. count(*) without grouping
				// always returns exactly one row, so moveToFirst succeeds whenever the query
				// itself runs.
				String sql = "select count(*) from deviceInfo where extAddr=? and activeType=0 and gatewayId=? ";
				String[] whereValue = { deviceAddress,
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				if (c.moveToFirst()) {
					count = c.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return count;
		}
	}

	/**
	 * 通过设备MAC地址和EndPoint查询设备
	 * 
	 * @param extAddr
	 * @param endPoint
	 * @return
	 */
	public DeviceInfo selDeviceByAddressAndEndPoint(String extAddr, int endPoint) {
		synchronized (DBHelder.LOCK) {
			// Same contract as the lookup by number: null when no endpoint matches, and the
			// unfilled object if the query throws.
			DeviceInfo deviceInfo = new DeviceInfo();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Keyed by MAC plus endPoint. A two-channel device shares one extAddr, so endPoint
				// 1 and endPoint 2 select different rows.
				String sql = "select * from deviceInfo where extAddr=? and endPoint=? and  gatewayId=? ";
				String[] whereValue = { extAddr, String.valueOf(endPoint),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				if (c.moveToFirst()) {
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
				} else {
					deviceInfo = null;
				}
			} catch (Exception e) {
				// Failures are printed only; cursor and database are still closed in finally
				// before the current value of deviceInfo is returned.
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceInfo;
		}

	}

	/**
	 * 根据macAddress和endPoint和deviceType查找设备
	 * 
	 * @param extAddr
	 * @param endPoint
	 * @param deviceType
	 * @return
	 * @throws IOException
	 */
	public DeviceInfo selDeviceByAddressAndEndPointAndDeviceType(
			String extAddr, int endPoint, int deviceType) throws IOException {
		synchronized (DBHelder.LOCK) {
			// Filled from the first match or replaced with null. There is no try block, so an
			// exception from opening the database or running the query goes straight to the
			// caller, as the throws clause allows.
			DeviceInfo deviceInfo = new DeviceInfo();
			SQLiteDatabase db = helper.getReadableDatabase();
			// Adds deviceType to the MAC and endPoint keys. A row whose stored type differs from
			// the argument gives null even when the endpoint itself exists.
			String sql = "select * from deviceInfo where extAddr=? and endPoint=? and deviceType=? and gatewayId=? ";
			String[] whereValue = { extAddr, String.valueOf(endPoint),
					String.valueOf(deviceType),
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() };
			Cursor c = db.rawQuery(sql, whereValue);
			if (c.moveToFirst()) {
				deviceInfo.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				deviceInfo.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
				deviceInfo.setEndPoint(c.getInt(c.getColumnIndex("endPoint")));
				deviceInfo.setDeviceName(c.getString(c
						.getColumnIndex("deviceName")));
				deviceInfo.setAppDeviceId(c.getInt(c
						.getColumnIndex("appDeviceId")));
				deviceInfo.setDeviceType(c.getInt(c
						.getColumnIndex("deviceType")));
				deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
				deviceInfo
						.setMinRange(c.getInt(c.getColumnIndex("minRange")));
				deviceInfo
						.setMaxRange(c.getInt(c.getColumnIndex("maxRange")));
				deviceInfo.setStandardIrNo(c.getInt(c
						.getColumnIndex("standardIrNo")));
				deviceInfo.setInClusters(c.getString(c
						.getColumnIndex("inClusters")));
				deviceInfo.setOutClusters(c.getString(c
						.getColumnIndex("outClusters")));
				// Cursor and database are closed in both branches before the return; with no
				// finally block, this happens only on the normal path.
				c.close();
				db.close();
			} else {
				c.close();
				db.close();
				deviceInfo = null;
			}
			return deviceInfo;
		}

	}

	/**
	 * 通过设备MAC地址,查询该设备下有几个设备
	 * 
	 * @param extAddr
	 * @return
	 */
	public List<DeviceInfo> selDeviceByAddress(String extAddr) {
		synchronized (DBHelder.LOCK) {
			// Starts empty and stays empty when nothing matches or the query fails, so the method
			// never returns null.
			List<DeviceInfo> list = new ArrayList<DeviceInfo>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// No join with deviceJoinIn and no activeType filter: every stored endpoint of
				// this MAC on the current gateway is returned, whatever its join state, in the
				// order SQLite yields them.
				String sql = "select * from deviceInfo where extAddr=? and gatewayId=? ";
				String[] whereValue = { extAddr,
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				// moveToNext starts from before the first row, so each row is visited once, and an
				// empty result skips the loop.
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					list.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * 添加设备列表
	 * 
	 * @param deviceInfos
	 */
	public void insDeviceInfos(List<DeviceInfo> deviceInfos) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// The inserts for the whole list run inside a single transaction, which is ended
				// in the finally block just before the database is closed.
				db.beginTransaction();
				// One ContentValues is reused for every element. Each pass puts the same thirteen
				// keys, so every value from the previous device is overwritten before the next
				// insert.
				ContentValues cv = new ContentValues();
				// An empty list inserts nothing. A null list throws here inside the try, and the
				// exception is caught and printed.
				for (DeviceInfo deviceInfo : deviceInfos) {
					cv.put("deviceInfoNo", deviceInfo.getDeviceInfoNo());
					cv.put("extAddr", deviceInfo.getExtAddr());
					cv.put("endPoint", deviceInfo.getEndPoint());
					cv.put("deviceName", deviceInfo.getDeviceName());
					cv.put("appDeviceId", deviceInfo.getAppDeviceId());
					cv.put("deviceType", deviceInfo.getDeviceType());
					cv.put("roomNo", deviceInfo.getRoomNo());
					cv.put("minRange", deviceInfo.getMinRange());
					cv.put("maxRange", deviceInfo.getMaxRange());
					cv.put("standardIrNo", deviceInfo.getStandardIrNo());
					cv.put("inClusters", deviceInfo.getInClusters());
					cv.put("outClusters", deviceInfo.getOutClusters());
					// Each row is stamped with the current gateway id taken from the application,
					// not from the DeviceInfo. This is the value that all the gateway-scoped
					// queries in this class filter on.
					cv.put("gatewayId", BoYunApplication.getInstance()
							.getGateway().getUdpGatewayId());
					// insert reports a rejected row by returning -1 instead of throwing, so one
					// rejected device does not stop the remaining inserts.
					db.insert("deviceInfo", null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * 添加设备
	 * 
	 * @param deviceInfo
	 * @return 0成功，1失败
	 * @throws Exception
	 */
	public int insDeviceInfo(DeviceInfo deviceInfo) throws Exception {
		synchronized (DBHelder.LOCK) {
			// No try block: a failure to open the database, or a null deviceInfo (thrown at its
			// first getter), goes to the caller.
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			int row;
			cv.put("deviceInfoNo", deviceInfo.getDeviceInfoNo());
			cv.put("extAddr", deviceInfo.getExtAddr());
			cv.put("endPoint", deviceInfo.getEndPoint());
			cv.put("deviceName", deviceInfo.getDeviceName());
			cv.put("appDeviceId", deviceInfo.getAppDeviceId());
			cv.put("deviceType", deviceInfo.getDeviceType());
			cv.put("roomNo", deviceInfo.getRoomNo());
			cv.put("minRange", deviceInfo.getMinRange());
			cv.put("maxRange", deviceInfo.getMaxRange());
			cv.put("standardIrNo", deviceInfo.getStandardIrNo());
			cv.put("inClusters", deviceInfo.getInClusters());
			cv.put("outClusters", deviceInfo.getOutClusters());
			// The gateway id is written with the row, so the new device is visible only to queries
			// made while the same gateway is selected.
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway()
					.getUdpGatewayId());
			// insert returns the new row id, or -1 on failure. The sign test maps this to the
			// method's codes: -1 becomes 1, and any row id, such as 42, becomes 0.
			row = (int) db.insert("deviceInfo", null, cv);
			if (row < 0) {
				row = 1;
				Log.e(TAG, "insDeviceInfo(),添加设备失败  ");
			} else {
				row = 0;
				Log.i(TAG, "insDeviceInfo(),添加设备成功 row=" + row);
			}
			if (db != null) {
				db.close();
			}
			return row;
		}

	}

	public void selAllDevice() {
		// Diagnostic only: builds a DeviceInfo for each joined device on the current gateway and
		// writes it to the debug log. Nothing is returned or stored.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// The as aliases give the joined columns plain names, so getColumnIndex finds them
				// the same way as with select * from deviceInfo. This select has no distinct, so a
				// device is logged once for every deviceJoinIn row with activeType 3 that shares
				// its MAC and gateway.
				String sql = "select deviceInfo.deviceInfoNo as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId and deviceInfo.gatewayId=? ";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					Log.d(TAG, "所有设备：" + deviceInfo.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 查询所有已入网的设备信息列表,按房间号排序(窗帘的二路不显示)
	 * 
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfo() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			// Never null. On failure it holds the rows added before the exception.
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// distinct applies to the whole selected row, not only to deviceInfoNo. It removes
				// the duplicates the join produces when several deviceJoinIn rows share a MAC. The
				// result is ordered by roomNo, so the devices of one room come out together.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ " and deviceInfo.gatewayId=? order by deviceInfo.roomNo";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					// endPoint, appDeviceId and deviceType are kept in locals because the filter
					// after the field copies tests them.
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					deviceInfo.setAppDeviceId(appDeviceId);
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					deviceInfo.setDeviceType(deviceType);
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					// 窗帘的二路不加入列表
					if ((deviceType == 8 || appDeviceId == 14
							|| deviceType == 35 || appDeviceId == 13)
							&& endPoint == 2) {
						// Reached when deviceType is 8 or 35, or appDeviceId is 14 or 13, and
						// endPoint is 2. Example: a deviceType 8 row at endPoint 1 goes to the
						// list, while the same device at endPoint 2 is only logged. Every other
						// endpoint and every other device is added.
						Log.d(TAG, "窗帘的二路不显示在设备列表中");
						LogUtil.d(TAG, "selAllDeviceInfo()-deviceInfo="
								+ deviceInfo);
					} else {
						infoList.add(deviceInfo);
						LogUtil.i(TAG, "selAllDeviceInfo()-deviceInfo="
								+ deviceInfo);
					}
				}
				// Logged only after the loop completes; it is not reached if reading a row throws.
				LogUtil.i(TAG, "selAllDeviceInfo()-finish");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 根据appDeviceId 查询设备
	 * 
	 * @param appDeviceId
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfoByappDeviceId(int appDeviceId) {
		synchronized (DBHelder.LOCK) {
			// No try block: opening the database or running the query can throw to the caller. The
			// list is returned only on the normal path, after the cursor and database are closed.
			SQLiteDatabase db = helper.getReadableDatabase();
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			// Matches appDeviceId across every endpoint and join state on the current gateway;
			// there is no deviceJoinIn check and no endpoint filtering.
			String sql = "select * from deviceInfo where appDeviceId=? and gatewayId=? ";
			String[] whereValue = { appDeviceId + "",
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() };
			Cursor c = db.rawQuery(sql, whereValue);
			while (c.moveToNext()) {
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				deviceInfo.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
				deviceInfo.setEndPoint(c.getInt(c.getColumnIndex("endPoint")));
				deviceInfo.setDeviceName(c.getString(c
						.getColumnIndex("deviceName")));
				deviceInfo.setAppDeviceId(c.getInt(c
						.getColumnIndex("appDeviceId")));
				deviceInfo.setDeviceType(c.getInt(c
						.getColumnIndex("deviceType")));
				deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
				deviceInfo.setMinRange(c.getInt(c.getColumnIndex("minRange")));
				deviceInfo.setMaxRange(c.getInt(c.getColumnIndex("maxRange")));
				deviceInfo.setStandardIrNo(c.getInt(c
						.getColumnIndex("standardIrNo")));
				deviceInfo.setInClusters(c.getString(c
						.getColumnIndex("inClusters")));
				deviceInfo.setOutClusters(c.getString(c
						.getColumnIndex("outClusters")));
				infoList.add(deviceInfo);
			}
			c.close();
			db.close();
			return infoList;
		}

	}

	/**
	 * 按设备类型查询所有的设备信息，roomNo传-1，表示查询全部房间的设备
	 * 
	 * @param deviceTypes
	 * @param roomNo
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfoByTypes(int[] deviceTypes,
			int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Builds the IN list by joining the types with commas, with no comma after the
				// last one: {1, 3, 32} gives "1,3,32". The types are written into the SQL text,
				// which works because they are ints; only the gateway id is bound.
				StringBuilder typesStr = new StringBuilder();
				int len = deviceTypes.length;
				for (int i = 0; i < len; i++) {
					if (i + 1 == len) {
						typesStr.append(deviceTypes[i] + "");
					} else {
						typesStr.append(deviceTypes[i] + ",");
					}
				}
				String type = typesStr.toString();
				LogUtil.d(TAG, "selAllDeviceInfoByTypes()-type=" + type);
				// roomNo -1 selects every room. Any other value adds an exact roomNo condition, so
				// a room with none of these types gives an empty list.
				if (roomNo == -1) {
					String sql = "select distinct"
							+ "(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
							+ " from deviceJoinIn,deviceInfo "
							+ "where deviceJoinIn.activeType = 3 "
							+ "and deviceJoinIn.extAddr = deviceInfo.extAddr "
							+ "and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
							+ "and deviceInfo.gatewayId=? " + " "
							+ "and deviceInfo.deviceType in (" + type + ")";
					String[] whereValue = { BoYunApplication.getInstance()
							.getGateway().getUdpGatewayId() };
					// The two branches differ only in the trailing roomNo condition; both bind the
					// single gateway id.
					c = db.rawQuery(sql, whereValue);
				} else {
					String sql = "select distinct"
							+ "(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
							+ " from deviceJoinIn,deviceInfo "
							+ "where deviceJoinIn.activeType = 3 "
							+ "and deviceJoinIn.extAddr = deviceInfo.extAddr "
							+ "and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
							+ "and deviceInfo.gatewayId=? " + " "
							+ "and deviceInfo.deviceType in (" + type + ")"
							+ " and deviceInfo.roomNo =" + roomNo;
					String[] whereValue = { BoYunApplication.getInstance()
							.getGateway().getUdpGatewayId() };
					c = db.rawQuery(sql, whereValue);
				}
				// Rows are copied one by one, and the test after the field copies decides whether
				// each one reaches the list.
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					deviceInfo.setAppDeviceId(appDeviceId);
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					deviceInfo.setDeviceType(deviceType);
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					// A curtain's second channel (deviceType 8 or appDeviceId 14 at endPoint 2) and
					// an intercom's first (deviceType 35 or appDeviceId 13 at endPoint 1) are left
					// out. This is a different rule from the endPoint 2 skip in selAllDeviceInfo.
					if ((deviceType != 8 && appDeviceId != 14 || endPoint != 2)
							&& (deviceType != 35 && appDeviceId != 13 || endPoint != 1)) {
						// Worked example of the condition above: deviceType 8 at endPoint 1 passes
						// both halves and is added. deviceType 8 at endPoint 2 fails the first
						// half. deviceType 35 at endPoint 2 passes, while deviceType 35 at
						// endPoint 1 fails the second half.
						infoList.add(deviceInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 查询房间内所有插座及其状态
	 * 
	 * @param deviceStatus_list
	 * @param roomNo
	 * @return
	 */
	public List<DeviceInfo> selAllPlugSeat(List<DeviceStatus> deviceStatus_list,
			int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> list = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Three-way join. A row needs a joined MAC (activeType 3), deviceType 4, the given
				// room, and a deviceStatus row with the same deviceInfoNo and gateway. A plug with
				// no status row is left out of both lists.
				String sql = "select distinct"
						+ "(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters, "
						+ "deviceStatus.deviceInfoNo as deviceNo, deviceStatus.status as status, deviceStatus.saturation as saturation, deviceStatus.hue as hue, deviceStatus.offline as offline "
						+ " from deviceJoinIn,deviceInfo,deviceStatus "
						+ " where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ " and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo and deviceInfo.gatewayId = deviceStatus.gatewayId and  deviceInfo.deviceType = 4 "
						+ "  and deviceStatus.gatewayId=? " + "and deviceInfo.roomNo = "
						+ roomNo;
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					int deviceInfoNo = c.getInt(c.getColumnIndex("deviceInfoNo"));
					deviceInfo.setDeviceInfoNo(deviceInfoNo);
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					// Each row adds one DeviceInfo to the returned list and one DeviceStatus to
					// the caller's list, in the same order. Entry i of the result pairs with the
					// i-th status added by this call, shifted by however many entries the caller's
					// list already held.
					list.add(deviceInfo);
					DeviceStatus deviceStatus = new DeviceStatus();
					// The number comes from the device row, not from the deviceNo alias; the join
					// condition makes the two equal.
					deviceStatus.setDeviceInfoNo(deviceInfoNo);
					deviceStatus.setStatus(c.getInt(c.getColumnIndex("status")));
					deviceStatus.setSaturation(c.getInt(c
							.getColumnIndex("saturation")));
					deviceStatus.setHue(c.getInt(c.getColumnIndex("hue")));
					deviceStatus.setOffline(c.getInt(c
							.getColumnIndex("offline")));
					// deviceStatus_list must be non-null. With null, the first row throws here
					// after its device was already added, so the caught exception leaves the
					// result holding that one device.
					deviceStatus_list.add(deviceStatus);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * 查询远程控制可用的设备信息(窗帘2路和可视对讲1路不显示)
	 * 
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfoForRemote() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Limited to the listed deviceType values and to joined devices. The gateway is
				// bound on deviceJoinIn, which the join ties to deviceInfo.gatewayId.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId  "
						+ " and deviceInfo.deviceType in (0, 1, 2, 3, 4, 5, 6, 8,31,32,34,70,71,100,272) and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					deviceInfo.setAppDeviceId(appDeviceId);
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					deviceInfo.setDeviceType(deviceType);
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));

					// Drops endPoint 2 of a device with appDeviceId 14 or deviceType 8, and
					// endPoint 1 of a device with appDeviceId 13 or deviceType 36. Example:
					// deviceType 8 at endPoint 1 is kept, and appDeviceId 13 at endPoint 2 is
					// kept.
					if (((appDeviceId == 14 || deviceType == 8) && endPoint == 2)
							|| ((appDeviceId == 13 || deviceType == 36) && endPoint == 1)) {
						Log.d(TAG, "窗帘2路和可视对讲1路不显示在列表");
						continue;
					}
					infoList.add(deviceInfo);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}
	
	/**
	 * 按设备类型查询所有的设备信息(定时，联动可用)
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfoForTimmingAndLinkage() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Same type list as the remote query except that 272 is absent; the same endpoint
				// filter follows.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId  "
						+ " and deviceInfo.deviceType in (0, 1, 2, 3, 4, 5, 6, 8,31,32,34,70,71,100) and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					deviceInfo.setAppDeviceId(appDeviceId);
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					deviceInfo.setDeviceType(deviceType);
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					
					// Same exclusions as the remote list: endPoint 2 for appDeviceId 14 or
					// deviceType 8, and endPoint 1 for appDeviceId 13 or deviceType 36.
					if (((appDeviceId == 14 || deviceType == 8) && endPoint == 2)
							|| ((appDeviceId == 13 || deviceType == 36) && endPoint == 1)) {
						Log.d(TAG, "窗帘2路和可视对讲1路不显示在列表");
						continue;
					}
					infoList.add(deviceInfo);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}
	
	/**
	 * 按设备类型查询所有的设备信息(窗帘控制板可用) 
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfoForCurtainPanle() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Only deviceType 8 and 34 are selected; the loop then applies the same endpoint
				// exclusions as the remote list.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceJoinIn.gatewayId = deviceInfo.gatewayId  "
						+ " and deviceInfo.deviceType in (8,34) and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					deviceInfo.setAppDeviceId(appDeviceId);
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					deviceInfo.setDeviceType(deviceType);
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					
					// Example: a deviceType 8 device with endPoints 1 and 2 contributes only its
					// endPoint 1 row. A deviceType 34 row is dropped only when its appDeviceId is
					// 14 at endPoint 2 or 13 at endPoint 1.
					if (((appDeviceId == 14 || deviceType == 8) && endPoint == 2)
							|| ((appDeviceId == 13 || deviceType == 36) && endPoint == 1)) {
						Log.d(TAG, "窗帘2路和可视对讲1路不显示在列表");
						continue;
					}
					infoList.add(deviceInfo);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}
	
	/**
	 * 按设备类型查询所有的设备信息(情景模式使用) 
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfoForScene() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Compared with the remote list, this one adds types 7, 40 and 41 and leaves out
				// 70 and 71. The gateway is bound on deviceInfo.gatewayId.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ "where deviceJoinIn.activeType = 3  "
						+ "and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ "and deviceJoinIn.extAddr = deviceInfo.extAddr "
						+ " and deviceInfo.deviceType in (0, 1, 2, 3, 4, 5, 6, 7,8,31,32,34,40,41,100,272) "
						+ " and deviceInfo.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					int appDeviceId = c.getInt(c.getColumnIndex("appDeviceId"));
					deviceInfo.setAppDeviceId(appDeviceId);
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					deviceInfo.setDeviceType(deviceType);
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					// Only the second-channel rule applies: endPoint 2 of appDeviceId 14 or
					// deviceType 8 is skipped. Unlike the remote and timing lists, endPoint 1 rows
					// with appDeviceId 13 are kept.
					if ((appDeviceId == 14 || deviceType == 8) && endPoint == 2) {
						Log.d(TAG, "2路窗帘不显示在列表上面");
					}else {
						infoList.add(deviceInfo);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 查询所有的红外设备信息列表
	 * 
	 * @return
	 */
	public List<DeviceInfo> selAllIrDeviceInfo() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();

				// Types 5, 6 and 31 are read straight from deviceInfo without the deviceJoinIn
				// check, so these entries are listed whether or not their MAC has a join row.
				String sql = "select * from deviceInfo where deviceType in (5,6,31) and gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);

				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 返回所有设备序号
	 * 
	 * @return
	 */
	public List<Integer> selAllDeviceInfoNos() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Integer> infoList = null;
			Cursor c = null;
			try {
				// Created inside the try but before any database call, so even a failure to open
				// the database returns an empty list rather than null.
				infoList = new ArrayList<Integer>();
				db = helper.getReadableDatabase();
				// Every row of the current gateway, whatever its join state, in ascending
				// deviceInfoNo order; a number appears once for each row that carries it.
				String sql = "select deviceInfoNo from deviceInfo where gatewayId=?  order by deviceInfoNo";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					infoList.add(c.getInt(c.getColumnIndex("deviceInfoNo")));

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}

			return infoList;
		}
	}

	/**
	 * 查询所有的RGB
	 * 
	 * @return
	 * @throws IOException
	 */
	public List<DeviceInfo> selAllRGB() throws IOException {
		synchronized (DBHelder.LOCK) {
			// No try block: database exceptions propagate to the caller, and the cursor and
			// database are closed only on the normal path.
			SQLiteDatabase db = helper.getReadableDatabase();
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			// Joined devices of deviceType 32 on the current gateway, from every room; distinct
			// removes the duplicate rows the join can produce.
			String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
					+ " from deviceJoinIn,deviceInfo "
					+ "where deviceJoinIn.activeType = 3 and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
					+ "and deviceJoinIn.extAddr = deviceInfo.extAddr "
					+ "and deviceInfo.deviceType = 32 and deviceInfo.gatewayId=?";
			String[] whereValue = { BoYunApplication.getInstance()
					.getGateway().getUdpGatewayId() };
			Cursor c = db.rawQuery(sql, whereValue);
			while (c.moveToNext()) {
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				deviceInfo.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
				deviceInfo.setEndPoint(c.getInt(c.getColumnIndex("endPoint")));
				deviceInfo.setDeviceName(c.getString(c
						.getColumnIndex("deviceName")));
				deviceInfo.setAppDeviceId(c.getInt(c
						.getColumnIndex("appDeviceId")));
				deviceInfo.setDeviceType(c.getInt(c
						.getColumnIndex("deviceType")));
				deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
				deviceInfo.setMinRange(c.getInt(c.getColumnIndex("minRange")));
				deviceInfo.setMaxRange(c.getInt(c.getColumnIndex("maxRange")));
				deviceInfo.setStandardIrNo(c.getInt(c
						.getColumnIndex("standardIrNo")));
				deviceInfo.setInClusters(c.getString(c
						.getColumnIndex("inClusters")));
				deviceInfo.setOutClusters(c.getString(c
						.getColumnIndex("outClusters")));
				infoList.add(deviceInfo);
			}
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
			return infoList;
		}

	}

	/**
	 * 查询房间内所有的灯
	 * 
	 * @param roomNo
	 * @return
	 */
	public List<DeviceInfo> selAllLightsByRoomNo(int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Assigned only after the database opens, so a failed open returns null rather
				// than an empty list; callers must allow for null.
				infoList = new ArrayList<DeviceInfo>();
				// Light types 0 to 4 and 32 in one room. roomNo is written into the SQL text,
				// while the gateway id is bound.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ "where deviceJoinIn.activeType = 3 and deviceJoinIn.gatewayId = deviceInfo.gatewayId and "
						+ " deviceJoinIn.extAddr = deviceInfo.extAddr and deviceInfo.deviceType in (0, 1, 2, 3," + "4, 32) "
						+ "and deviceInfo.roomNo = " + roomNo
						+ " and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					LogUtil.i(TAG, "selAllLightsByRoomNo()-" + deviceInfo);
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 查询所有的灯
	 * 
	 * @param roomNo
	 * @param lightsCount
	 *            灯的数量
	 * @param offset
	 *            偏移量:起始位置
	 * @return
	 */
	public List<Light> selAllLightsByRoomNo2(int roomNo, int lightsCount,
			int offset) {
		synchronized (DBHelder.LOCK) {
			// Logs under the method name as its tag, not TAG.
			Log.d("selAllLightsByRoomNo2", "roomNo=" + roomNo + ",lightsCount="
					+ lightsCount + ",offset=" + offset);
			SQLiteDatabase db = null;
			List<Light> list = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// As in the other room queries, the list exists only once the database has opened;
				// a failed open returns null.
				list = new ArrayList<Light>();
				// Joins deviceStatus so each Light carries its current status, saturation, hue and
				// offline flag; lights without a status row are left out. limit and offset page
				// the result: lightsCount 6 with offset 12 returns at most the 13th to 18th
				// matching rows.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, "
						+ "deviceInfo.extAddr as extAddr, "
						+ "deviceInfo.deviceName as deviceName, "
						+ "deviceInfo.appDeviceId as appDeviceId,"
						+ " deviceInfo.deviceType as deviceType,"
						+ " deviceStatus.deviceInfoNo as deviceStatusNo, "
						+ "deviceStatus.status as status, "
						+ "deviceStatus.saturation as saturation, "
						+ "deviceStatus.hue as hue, "
						+ "deviceStatus.offline as offline "
						+ " from deviceJoinIn,deviceInfo,deviceStatus "
						+ "where deviceJoinIn.activeType = 3 and "
						+ " deviceJoinIn.gatewayId = deviceInfo.gatewayId and" +
								" deviceJoinIn.extAddr = deviceInfo.extAddr and " +
								"deviceInfo.deviceType in (0, 1, 2, 3,"
						+ "4, 32) " + "and deviceInfo.roomNo = " + roomNo + " "
						+ "and deviceInfo.gatewayId = deviceStatus.gatewayId and "
						+ "  deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo and deviceStatus.gatewayId=?"
						+ " limit "
						+ lightsCount
						+ " offset " + offset;
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					Light light = new Light();
					light.setLightNo(c.getInt(c.getColumnIndex("deviceInfoNo")));
					light.setLightName(c.getString(c
							.getColumnIndex("deviceName")));
					light.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
					light.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					light.setType(c.getInt(c.getColumnIndex("deviceType")));
					light.setSaturation(c.getInt(c.getColumnIndex("saturation")));
					// The stored status column becomes the light's value.
					light.setValue(c.getInt(c.getColumnIndex("status")));
					light.setHue(c.getInt(c.getColumnIndex("hue")));
					light.setOffLine(c.getInt(c.getColumnIndex("offline")));
					// The select does not fetch roomNo, so the room comes from the argument; every
					// returned row matched it in the where clause.
					light.setRoomNo(roomNo);
					System.err.println(light);
					list.add(light);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}
	}

	/**
	 * 查询所有的rgb
	 * 
	 * @return
	 */
	public List<Light> selAllRgbByRoomNo2() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<Light> list = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// Null is returned instead of a list if the database cannot be opened.
				list = new ArrayList<Light>();
				// There is no roomNo condition: every joined deviceType 32 device on the gateway
				// that has a status row is returned, whatever its room. appDeviceId and roomNo are
				// not selected, so those Light fields are not set here.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, "
						+ "deviceInfo.extAddr as extAddr, "
						+ "deviceInfo.deviceName as deviceName, "
						+ "deviceInfo.deviceType as deviceType,"
						+ " deviceStatus.deviceInfoNo as deviceStatusNo, "
						+ "deviceStatus.status as status, "
						+ "deviceStatus.saturation as saturation, deviceStatus.hue as hue, deviceStatus.offline as offline "
						+ "from deviceJoinIn,deviceInfo,deviceStatus "
						+ "where deviceJoinIn.activeType = 3 "
						+ "and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ " and deviceJoinIn.extAddr = deviceInfo.extAddr"
						+ " and deviceInfo.deviceType = 32 and deviceInfo.gatewayId = deviceStatus.gatewayId and deviceInfo.deviceInfoNo = deviceStatus.deviceInfoNo and deviceStatus.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					Light light = new Light();
					light.setLightNo(c.getInt(c.getColumnIndex("deviceInfoNo")));
					light.setLightName(c.getString(c
							.getColumnIndex("deviceName")));
					light.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
					light.setType(c.getInt(c.getColumnIndex("deviceType")));
					light.setSaturation(c.getInt(c.getColumnIndex("saturation")));
					light.setValue(c.getInt(c.getColumnIndex("status")));
					light.setHue(c.getInt(c.getColumnIndex("hue")));
					light.setOffLine(c.getInt(c.getColumnIndex("offline")));
					list.add(light);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return list;
		}

	}

	/**
	 * 查询房间内所有的rgb
	 * 
	 * @param roomNo
	 * @return
	 */
	public List<DeviceInfo> selAllRGBsByRoomNo(int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// A failed open leaves the result null, as in selAllLightsByRoomNo.
				infoList = new ArrayList<DeviceInfo>();
				// "in (32)" is a single-type filter equal to deviceType = 32. roomNo is written
				// into the SQL, and only the gateway id is bound.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ "where deviceJoinIn.activeType = 3 and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ "and deviceJoinIn.extAddr = deviceInfo.extAddr "
						+ "and deviceInfo.deviceType in (32) " + "and deviceInfo.roomNo = " + roomNo
						+ " and deviceInfo.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 按房间号和设备类型查询设备信息
	 * 
	 * @param roomNo
	 * @param deviceType
	 * @return
	 */
	public List<DeviceInfo> selAllDevicesByRoomNoAndDeviceType(int roomNo,
			int deviceType) {
		synchronized (DBHelder.LOCK) {
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// The type must be both in the fixed list and equal to the argument. A deviceType
				// outside 0 to 6, 31 and 32, such as 8, always gives an empty list.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ "where deviceJoinIn.activeType = 3 and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ "and deviceJoinIn.extAddr = deviceInfo.extAddr "
						+ "and deviceInfo.deviceType in (0, 1, 2, 3,4,5,6,31, 32) "
						+ "and deviceInfo.roomNo = " + roomNo
						+ " and deviceInfo.deviceType = " + deviceType
						+ " and deviceInfo.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 按房间号查询所有的设备信息
	 * 
	 * @param roomNo
	 * @return
	 */
	public List<DeviceInfo> selAllDevicesByRoomNo(int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// A failed open leaves the result null rather than empty.
				infoList = new ArrayList<DeviceInfo>();
				// No deviceJoinIn join: every stored endpoint in the room on the current gateway
				// is returned, joined or not, with no endpoint filtering.
				String sql = "select * from deviceInfo where roomNo = " + roomNo
						+ " and gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 查询所有窗帘
	 * 
	 * @return
	 */
	public List<DeviceInfo> selAllCurtains() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// A failed open leaves the result null rather than empty.
				infoList = new ArrayList<DeviceInfo>();
				// Curtain types 8 and 34 in all rooms, joined devices only, on the current
				// gateway.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo where deviceJoinIn.activeType = 3 and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ "and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceInfo.deviceType in (8,34) and deviceInfo.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);

				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					int deviceType = c.getInt(c.getColumnIndex("deviceType"));
					deviceInfo.setDeviceType(deviceType);
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					// 窗帘的二路不加入列表
					if (deviceType == 8 && endPoint == 2) {
						// Only deviceType 8 at endPoint 2 is skipped. A deviceType 34 row is kept
						// at any endpoint; for example, type 34 at endPoint 2 stays in the list.
						Log.d(TAG, "窗帘2路");
					} else {
					  infoList.add(deviceInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 按设备类型查询所有的设备信息
	 * 
	 * @param deviceType
	 * @return
	 */
	public List<DeviceInfo> selAllDevicesByDeviceType(int deviceType) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// A failed open leaves the result null rather than empty.
				infoList = new ArrayList<DeviceInfo>();
				// Joined devices of one type across all rooms. The type is written into the SQL,
				// and the gateway is bound on deviceJoinIn.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 "
						+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ " and deviceJoinIn.extAddr = deviceInfo.extAddr "
						+ "and deviceType =" + deviceType
						+ " and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					int endPoint = c.getInt(c.getColumnIndex("endPoint"));
					deviceInfo.setEndPoint(endPoint);
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					// 窗帘的二路不加入列表
					if (deviceType == 8 && endPoint == 2) {
						// The test uses the argument, which the query already forced to equal the
						// row's type: when the argument is 8, endPoint 2 rows are dropped, and for
						// any other type nothing is dropped.
						Log.d(TAG, "窗帘2路");
					} else {
						infoList.add(deviceInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 按设备类型查询所有的设备信息
	 * 
	 * @param deviceTypes
	 * @return
	 */
	public List<DeviceInfo> selAllDevicesByDeviceTypes(int[] deviceTypes) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// The per-type queries all run inside one transaction, which the finally block
				// marks successful and ends before the database is closed.
				db.beginTransaction();
				infoList = new ArrayList<DeviceInfo>();
				// One query per type, with results appended in array order: {8, 0} lists all
				// curtains before the type-0 devices. A type repeated in the array adds the same
				// devices twice, and an empty array returns an empty list.
				for (int deviceType : deviceTypes) {
					String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
							+ " from deviceJoinIn,deviceInfo "
							+ " where deviceJoinIn.activeType = 3 "
							+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
							+ " and deviceJoinIn.extAddr = deviceInfo.extAddr "
							+ "and deviceType =" + deviceType
							+ " and deviceJoinIn.gatewayId=?";
					String[] whereValue = { BoYunApplication.getInstance()
							.getGateway().getUdpGatewayId() };
					// The previous type's cursor is closed before the variable is reassigned; the
					// last one is closed in finally.
					if (c != null) {
						c.close();
					}
					c = db.rawQuery(sql, whereValue);
					while (c.moveToNext()) {
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setDeviceInfoNo(c.getInt(c
								.getColumnIndex("deviceInfoNo")));
						deviceInfo.setExtAddr(c.getString(c
								.getColumnIndex("extAddr")));
						int endPoint = c.getInt(c.getColumnIndex("endPoint"));
						deviceInfo.setEndPoint(endPoint);
						deviceInfo.setDeviceName(c.getString(c
								.getColumnIndex("deviceName")));
						deviceInfo.setAppDeviceId(c.getInt(c
								.getColumnIndex("appDeviceId")));
						deviceInfo.setDeviceType(c.getInt(c
								.getColumnIndex("deviceType")));
						deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
						deviceInfo.setMinRange(c.getInt(c
								.getColumnIndex("minRange")));
						deviceInfo.setMaxRange(c.getInt(c
								.getColumnIndex("maxRange")));
						deviceInfo.setStandardIrNo(c.getInt(c
								.getColumnIndex("standardIrNo")));
						deviceInfo.setInClusters(c.getString(c
								.getColumnIndex("inClusters")));
						deviceInfo.setOutClusters(c.getString(c
								.getColumnIndex("outClusters")));
						// 窗帘的二路不加入列表
						if (deviceType == 8 && endPoint == 2) {
							// Uses the current loop value: endPoint 2 rows are dropped only while
							// deviceType is 8.
							Log.d(TAG, "窗帘2路");
						} else {
							infoList.add(deviceInfo);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 按设备类型和房间号查询所有的设备信息
	 * 
	 * @param deviceType
	 * @param roomNo
	 * @return
	 */
	public List<DeviceInfo> selAllDevicesByDeviceTypeAndRoomNo(int deviceType,
			int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = null;
			Cursor c = null;
			try {

				db = helper.getReadableDatabase();
				// A failed open leaves the result null rather than empty.
				infoList = new ArrayList<DeviceInfo>();
				// There is no endpoint filter: every joined endpoint of this type in the room is
				// returned, with both values written into the SQL.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 "
						+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ " and deviceJoinIn.extAddr = deviceInfo.extAddr "
						+ "and deviceType =" + deviceType + " and roomNo = "
						+ roomNo
						+ " and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			// Runs after the finally block, so it also runs on failure; it prints null if the
			// database never opened.
			Log.d(TAG, "设备信息列表list" + infoList);

			return infoList;
		}
	}

	/**
	 * 查询当前房间号的所有窗帘，同一MAC的各路放在一个列表中
	 * 
	 * @param roomNo
	 * @return
	 */
	public List<List<DeviceInfo>> selCurtainsByRoomNo(int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			// One inner list per curtain MAC. A room with no curtains gives an empty outer list,
			// never null.
			List<List<DeviceInfo>> infoList = new ArrayList<List<DeviceInfo>>();
			List<DeviceInfo> list = new ArrayList<DeviceInfo>();
			Cursor c = null;
			Cursor cursor = null;
			String sql = "";
			try {
				db = helper.getReadableDatabase();
				// 查询房间内窗帘一路的MAC地址
				sql = "select deviceInfo.extAddr as extAddr "
						+ "from deviceJoinIn,deviceInfo "
						+ "where deviceJoinIn.activeType = 3  and deviceJoinIn.gatewayId = deviceInfo.gatewayId and deviceJoinIn.extAddr = deviceInfo.extAddr and deviceType =8 and roomNo = "
						+ roomNo + " and endPoint = 1 and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance().getGateway().getUdpGatewayId() };
				// The first query finds each joined deviceType 8 device in the room by its
				// endPoint 1 row, so each curtain forms one group. A MAC with only an endPoint 2
				// row is not found.
				cursor = db.rawQuery(sql, whereValue);
				while (cursor.moveToNext()) {
					String extAddr = cursor.getString(cursor.getColumnIndex("extAddr"));
					// 查询该MAC下的所有路
					String sql2 = "select * from deviceInfo where extAddr=? and gatewayId=?";
					// The second query reads every row of that MAC on the gateway, with no type,
					// room or join filter, so every channel of the device lands in its group.
					String[] whereValue2 = { extAddr, BoYunApplication.getInstance().getGateway().getUdpGatewayId() };
					// Closed before reuse, so each MAC's cursor is released before the next query;
					// the last one is closed in finally.
					if (c != null) {
						c.close();
					}
					c = db.rawQuery(sql2, whereValue2);
					Log.d(TAG, "extAddr=" + extAddr);
					/**
					 * 遍历拥有相同MAC窗帘
					 */
					list = new ArrayList<DeviceInfo>();
					while (c.moveToNext()) {
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setDeviceInfoNo(c.getInt(c.getColumnIndex("deviceInfoNo")));
						deviceInfo.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
						int endPoint = c.getInt(c.getColumnIndex("endPoint"));
						deviceInfo.setEndPoint(endPoint);
						deviceInfo.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
						deviceInfo.setAppDeviceId(c.getInt(c.getColumnIndex("appDeviceId")));
						deviceInfo.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
						deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
						deviceInfo.setMinRange(c.getInt(c.getColumnIndex("minRange")));
						deviceInfo.setMaxRange(c.getInt(c.getColumnIndex("maxRange")));
						deviceInfo.setStandardIrNo(c.getInt(c.getColumnIndex("standardIrNo")));
						deviceInfo.setInClusters(c.getString(c.getColumnIndex("inClusters")));
						deviceInfo.setOutClusters(c.getString(c.getColumnIndex("outClusters")));
						Log.d(TAG, "查询到某路的旧窗帘：" + deviceInfo);
						// 此处需要对list[0]和list[1]的位置调整,将一路的控制窗帘放第一位,二路的控制窗帘放后面
						if (endPoint == 1 && list.size() == 1) {
							// Example: rows read as endPoint 2 and then endPoint 1 first give
							// [ep2]; ep1 is then inserted at index 0, giving [ep1, ep2]. If
							// endPoint 1 comes first, the list is empty and it is simply appended.
							// The move happens only at size exactly one, so with three channels
							// read as 2, 3, 1 the endPoint 1 row ends up last.
							list.add(0, deviceInfo);
						} else {
							list.add(deviceInfo);
						}
					}
					// A group is never empty here, because its MAC came from a deviceInfo row that
					// the second query also matches.
					infoList.add(list);
					Log.i(TAG, "查询到旧窗帘：" + list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			Log.i(TAG, "查询到房间所有旧窗帘：" + list);
			return infoList;
		}

	}
	
	/**
	 * 按设备类型和房间号查询所有的窗帘的第一路信息
	 * 
	 * @param deviceTypes
	 * @param roomNo
	 * @return
	 */
	public List<DeviceInfo> selAllCurtainsByDeviceTypeAndRoomNo(int[] deviceTypes,
			int roomNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			Cursor c = null;
			// Counts attempts to open the database; the loop below tries at most three times.
			int time = 0;
			try {
				// 打开数据库失败时最多重试3次
				while(time<3){
					try {
						db = helper.getReadableDatabase();
						break;
					} catch (Exception e) {
						try {
							// After a failed open the thread sleeps 200 ms while still holding
							// DBHelder.LOCK, so three failures cost about 600 ms. If every attempt
							// fails, db stays null, rawQuery below throws into the outer catch,
							// and an empty list is returned.
							Thread.sleep(200);
						} catch (Exception e1) {
						}
						e.printStackTrace();
					}
				    time++;
				}
				StringBuilder stringBuilder = new StringBuilder();
				// Joins the types, putting the comma before every element after the first: {8, 34}
				// gives "8,34". An empty array gives an empty IN list.
				for (int i = 0, len = deviceTypes.length; i < len; i++) {
					if (i == 0) {
						stringBuilder.append(deviceTypes[0] + "");
					} else {
						stringBuilder.append("," + deviceTypes[i]);
					}
				}
				String type = stringBuilder.toString().trim();
				// Only endPoint 1 rows are selected, so each multi-channel curtain of these types
				// in the room contributes a single entry.
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 "
						+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId "
						+ " and deviceJoinIn.extAddr = deviceInfo.extAddr "
						+ "and deviceInfo.deviceType in (" + type + ")" 
						+ " and roomNo = " + roomNo +" and endPoint = 1"
						+ " and deviceJoinIn.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}
	}

	/**
	 * 按设备类型、房间号和endPoint查询设备信息
	 * 
	 * @param deviceType
	 * @param roomNo
	 * @param endPoint
	 * @return 未查询到时返回null
	 */
	public DeviceInfo selAllDevicesByDeviceTypeAndRoomNoAndEndPoint(
			int deviceType, int roomNo, int endPoint) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			// Stays null when nothing matches or the query fails.
			DeviceInfo deviceInfo = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				String sql = "select distinct(deviceInfo.deviceInfoNo) as deviceInfoNo, deviceInfo.extAddr as extAddr, deviceInfo.endPoint as endPoint, deviceInfo.deviceName as deviceName, deviceInfo.appDeviceId as appDeviceId, deviceInfo.deviceType as deviceType, deviceInfo.roomNo as roomNo, deviceInfo.minRange as minRange, deviceInfo.maxRange as maxRange, deviceInfo.standardIrNo as standardIrNo, deviceInfo.inClusters as inClusters, deviceInfo.outClusters as outClusters "
						+ " from deviceJoinIn,deviceInfo "
						+ " where deviceJoinIn.activeType = 3 "
						+ " and deviceJoinIn.gatewayId = deviceInfo.gatewayId and  "
						+ " deviceJoinIn.extAddr = deviceInfo.extAddr "
						+ "and deviceType =" + deviceType + " and roomNo = "
						+ roomNo + " and endPoint = " + endPoint
						+ " and deviceInfo.gatewayId=?";
				String[] whereValue = { BoYunApplication.getInstance()
						.getGateway().getUdpGatewayId() };
				c = db.rawQuery(sql, whereValue);
				// If several rows match, each one replaces deviceInfo, so the last row read is
				// returned.
				while (c.moveToNext()) {
					deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceInfo;
		}

	}

	/**
	 * 修改设备名称和房间号
	 * 
	 * @param deviceInfoNo
	 *            设备号
	 * @param deviceName
	 * @param roomNo
	 * @return 0成功，1失败
	 * @throws IOException
	 */
	public int updDeviceNameAndRoomNoByDeviceNo(int deviceInfoNo, String deviceName, int roomNo) throws IOException {
		synchronized (DBHelder.LOCK) {
			// No try block: a failed open or update throws to the caller, and the database is
			// closed only on the normal path.
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("deviceName", deviceName);
			cv.put("roomNo", roomNo);
			String table = "deviceInfo";
			String whereClause = "deviceInfoNo=? and gatewayId=?";
			String[] whereValue = { Integer.toString(deviceInfoNo),
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() };
			// update returns the number of rows changed. 0, meaning no row with that number exists
			// on this gateway, maps to 1; any positive count, such as 1, maps to 0.
			int row = db.update(table, cv, whereClause, whereValue);
			if (row <= 0) {
				row = 1;
				Log.e(TAG, "updDeviceNameAndRoomNoByDeviceNo(),设备修改失败");
			} else {
				row = 0;
				Log.i(TAG, "updDeviceNameAndRoomNoByDeviceNo(),设备修改成功");
			}
			db.close();
			return row;
		}
	}

	/**
	 * 根据设备ID删除设备
	 * 
	 * @param deviceInfoNo
	 */
	public void delDeviceByDeviceNo(int deviceInfoNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "delete from deviceInfo where deviceInfoNo = ? and gatewayId=? ";
				// Passed as Object bind values. execSQL does not report how many rows were
				// deleted, so deleting a number that is absent gives no error.
				Object[] bindArgs = { deviceInfoNo,
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				db.execSQL(sql, bindArgs);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}

	}

	/**
	 * 根据MAC地址删除设备
	 * 
	 * @param extAddr
	 */
	public void delDeviceByExtAddr(String extAddr) {
		synchronized (DBHelder.LOCK) {
			// Opened outside the try, so an open failure propagates before the finally block is
			// entered.
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				// Removes every endpoint row of the MAC on the current gateway in one statement.
				String sql = "delete from deviceInfo where extAddr = ? and gatewayId=? ";
				Object[] bindArgs = { extAddr,
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				db.execSQL(sql, bindArgs);
			} catch (SQLException e) {
				e.printStackTrace();

			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 更新设备
	 * 
	 * @param deviceInfo
	 * @return 0成功，1失败
	 */
	public int updDevice(DeviceInfo deviceInfo) {
		synchronized (DBHelder.LOCK) {
			// Starts at 1 so that an exception before or during the update is reported as failure.
			int row = 1;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				// deviceInfoNo and deviceType are written too, so this call can change the number
				// and type of the row it finds. extAddr and endPoint are used only to find that
				// row.
				cv.put("deviceInfoNo", deviceInfo.getDeviceInfoNo());
				cv.put("deviceName", deviceInfo.getDeviceName());
				cv.put("appDeviceId", deviceInfo.getAppDeviceId());
				cv.put("roomNo", deviceInfo.getRoomNo());
				cv.put("standardIrNo", deviceInfo.getStandardIrNo());
				cv.put("minRange", deviceInfo.getMinRange());
				cv.put("maxRange", deviceInfo.getMaxRange());
				cv.put("inClusters", deviceInfo.getInClusters());
				cv.put("outClusters", deviceInfo.getOutClusters());
				cv.put("deviceType", deviceInfo.getDeviceType());
				String table = "deviceInfo";
				// Rows are located by MAC, endPoint and gateway, not by deviceInfoNo.
				String whereClause = "extAddr=? and endPoint=? and gatewayId=?";
				String[] whereValue = { deviceInfo.getExtAddr(),
						Integer.toString(deviceInfo.getEndPoint()),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				// The count of changed rows becomes the result code: 0 rows gives 1, and any
				// positive count gives 0.
				row = db.update(table, cv, whereClause, whereValue);
				if (row <= 0) {
					row = 1;
					Log.e(TAG, "updDevice(),设备更新失败");
				} else {
					row = 0;
					Log.i(TAG, "updDevice(),设备更新成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return row;
		}

	}

	/**
	 * 更新红外设备
	 * 
	 * @param deviceInfo
	 * @return 0成功，1失败
	 */
	public int updIrDevice(DeviceInfo deviceInfo) {
		synchronized (DBHelder.LOCK) {
			// Starts at 1, so an exception reports failure.
			int row = 1;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				int deviceInfoNo = deviceInfo.getDeviceInfoNo();
				cv.put("deviceInfoNo", deviceInfoNo);
				cv.put("deviceName", deviceInfo.getDeviceName());
				cv.put("appDeviceId", deviceInfo.getAppDeviceId());
				cv.put("roomNo", deviceInfo.getRoomNo());
				cv.put("standardIrNo", deviceInfo.getStandardIrNo());
				cv.put("minRange", deviceInfo.getMinRange());
				cv.put("maxRange", deviceInfo.getMaxRange());
				cv.put("inClusters", deviceInfo.getInClusters());
				cv.put("outClusters", deviceInfo.getOutClusters());
				cv.put("deviceType", deviceInfo.getDeviceType());
				String table = "deviceInfo";
				// Unlike updDevice, the row is located by deviceInfoNo, so writing deviceInfoNo
				// back leaves it unchanged. extAddr and endPoint are neither matched nor updated.
				String whereClause = "deviceInfoNo=? and gatewayId=? ";
				String[] whereValue = { String.valueOf(deviceInfoNo),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				// update returns the number of rows changed; 0 maps to 1 and any positive count
				// maps to 0.
				row = db.update(table, cv, whereClause, whereValue);
				if (row <= 0) {
					row = 1;
					Log.e(TAG, "updDevice(),红外设备更新失败");
				} else {
					row = 0;
					Log.i(TAG, "updDevice(),红外设备更新成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return row;
		}

	}

	/**
	 * 根据App设备号，端点（endPoint）来查询所有的设备列表
	 * 
	 * @param appDeviceId
	 * @param endPoint
	 * @return
	 */
	public List<DeviceInfo> selAllDeviceInfoByappDeviceIdAndEndPoint(
			int appDeviceId, int endPoint) {
		synchronized (DBHelder.LOCK) {
			List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				String sql = "select * from deviceInfo where appDeviceId=? and endPoint=? and gatewayId=? ";
				// Both ints become strings for binding. The query reads deviceInfo directly, so
				// the result includes every join state.
				String[] whereValue = {
						new StringBuilder().append(appDeviceId).toString(),
						new StringBuilder().append(endPoint).toString(),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				// Each match becomes its own DeviceInfo; an empty result or a failure leaves the
				// list empty, never null.
				c = db.rawQuery(sql, whereValue);
				while (c.moveToNext()) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceInfo.setExtAddr(c.getString(c
							.getColumnIndex("extAddr")));
					deviceInfo.setEndPoint(c.getInt(c
							.getColumnIndex("endPoint")));
					deviceInfo.setDeviceName(c.getString(c
							.getColumnIndex("deviceName")));
					deviceInfo.setAppDeviceId(c.getInt(c
							.getColumnIndex("appDeviceId")));
					deviceInfo.setDeviceType(c.getInt(c
							.getColumnIndex("deviceType")));
					deviceInfo.setRoomNo(c.getInt(c.getColumnIndex("roomNo")));
					deviceInfo.setMinRange(c.getInt(c
							.getColumnIndex("minRange")));
					deviceInfo.setMaxRange(c.getInt(c
							.getColumnIndex("maxRange")));
					deviceInfo.setStandardIrNo(c.getInt(c
							.getColumnIndex("standardIrNo")));
					deviceInfo.setInClusters(c.getString(c
							.getColumnIndex("inClusters")));
					deviceInfo.setOutClusters(c.getString(c
							.getColumnIndex("outClusters")));
					infoList.add(deviceInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return infoList;
		}

	}
}
