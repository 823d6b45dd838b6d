/*
 * Reads and writes rows of the deviceStatus SQLite table. Each row is keyed by a device number
 * together with the UDP gateway id of the application's current gateway, so every query, update
 * and delete here is scoped to whichever gateway is active at call time. Each public method
 * synchronizes on DBHelder.LOCK, opens a database from the shared helper, does its work and closes
 * that database on its normal path, so callers need no setup beyond constructing the DAO with a
 * Context. The extAddr lookups first resolve a device in deviceInfo and then read its offline flag
 * from deviceStatus.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceStatus;
import cn.by88990.smarthome.v1.core.SceneAction;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStatusDao {

	/**
	 * Kept so selectDeviceInfoByDeviceInfoNo can build a new helper if helper is ever null.
	 */
	private Context context;
	private DBHelder helper;
	private String TAG = "DeviceStatusDao";
	
	public DeviceStatusDao(Context context) {
		this.context = context;
		this.helper = new DBHelder(context);
	}
	
	/**
	 * 添加设备状态数据
	 * @param deviceStatusList
	 */
	public void insDeviceStatuss(List<DeviceStatus> deviceStatusList){
		// Serializes this write with every other block that synchronizes on the same lock, so two
		// threads never hold open connections from this DAO at once.
		synchronized (DBHelder.LOCK) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Groups all inserts into one transaction. If any step in the loop throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back every row of the
		// batch.
		db.beginTransaction();
		try {
		// One ContentValues is reused for all devices. Every key is put again on each pass, so no
		// value from the previous device carries over into the next row.
		ContentValues cv = new ContentValues();
		for (DeviceStatus deviceStatus : deviceStatusList) {
			cv.put("deviceInfoNo", deviceStatus.getDeviceInfoNo());
			cv.put("status", deviceStatus.getStatus());
			cv.put("saturation", deviceStatus.getSaturation());
			cv.put("hue", deviceStatus.getHue());
			cv.put("offline", deviceStatus.getOffline());
			cv.put("linkQuality", deviceStatus.getLinkQuality());
			cv.put("batteryValue", deviceStatus.getBatteryValue());
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			// The insert result is ignored here, so a row that fails to insert does not stop the
			// loop or change the outcome of the batch.
			db.insert("deviceStatus", null, cv);
		}
		db.setTransactionSuccessful();
		} finally {
		db.endTransaction();
		db.close();
		}
		}
	}
	
	/**
	 * 添加设备状态数据
	 * @param deviceStatus
	 */
	public int insDeviceStatus(DeviceStatus deviceStatus){
		synchronized (DBHelder.LOCK) {
			Log.d(TAG, "insDeviceStatus" + deviceStatus.toString());
			// Starts at 1 and stays 1 only when an exception is caught before the insert result is
			// known. Callers therefore see 0 for success, -1 for a failed insert and 1 for an
			// exception.
			int flag = 1;
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				ContentValues cv = new ContentValues();
				cv.put("deviceInfoNo", deviceStatus.getDeviceInfoNo());
				cv.put("status", deviceStatus.getStatus());
				cv.put("saturation", deviceStatus.getSaturation());
				cv.put("hue", deviceStatus.getHue());
				cv.put("offline", deviceStatus.getOffline());
				cv.put("linkQuality", deviceStatus.getLinkQuality());
				cv.put("batteryValue", deviceStatus.getBatteryValue());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				// 添加设备状态
				if (db.insert("deviceStatus", null, cv) < 0) {
					flag = -1;
					Log.e(TAG, "insDeviceStatus()-添加设备状态失败");
				} else {
					flag = 0;
					Log.i(TAG, "insDeviceStatus()-添加设备状态成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return flag;
		}
	}
	
	/**
	 * 修改设备的离线状态
	 * @param deviceNo 设备序列号
	 * @param status 离线状态
	 * @return 0-修改成功；1-修改失败
	 * @throws IOException 
	 */
	public int updOffline(int deviceNo, int status) throws IOException {
		synchronized (DBHelder.LOCK) {
			int flag = 1;
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("offline", status);
			// 匹配修改条件
			String where = "deviceInfoNo=? and  gatewayId=? ";
			// 设置条件值字符串数据
			String[] whereValue = { Integer.toString(deviceNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId() };

			// 执行更新，返回值为影响的行数
			int rows = db.update("deviceStatus", cv, where, whereValue);
			if (rows <= 0) {
				flag = 1;
				Log.e(TAG, "updOffline(),设备offline状态修改失败");
			} else {
				flag = 0;
				Log.i(TAG, "updOffline(),设备offline状态修改成功");
			}
			db.close();
			return flag;
		}
	}
	
	/**控制开关灯和调光
	 * @param deviceNo 设备序列号
	 * @param OnOffAndLevelStatus 设备开关和调光状态
	 * @return 0-状态修改成功；1-状态修改失败
	 * @throws IOException 
	 */
	public int updOnOffAndLevelStatus(int deviceNo, int OnOffAndLevelStatus) throws IOException {
		synchronized (DBHelder.LOCK) {
			int flag = 1;
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// The value is stored as given; any packing of on/off and level into one int is left
			// to callers.
			cv.put("status", OnOffAndLevelStatus);

			// 设置修改条件
			String where = "deviceInfoNo=? and gatewayId=?";
			// 设置条件值字符串数据
			String[] whereValue = { Integer.toString(deviceNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId() };

			// 执行更新，返回值为影响的行数
			int rows = db.update("deviceStatus", cv, where, whereValue);
			if (rows <= 0) {
				// 修改失败
				flag = 1;
				Log.e(TAG, "updOnOffAndLevelStatus(),设备状态修改失败");
			} else {
				// 修改成功
				flag = 0;
				Log.i(TAG, "updOnOffAndLevelStatus(),设备状态修改成功");
			}
			db.close();
			return flag;
		}
	}
	
	/**控制RGB灯
	 * @param deviceNo 设备序列号
	 * @param Hue rgb灯的颜色
	 * @param saturation rgb灯的饱和度
	 * @return 修改后的设备状态，查询不到时返回null
	 * @throws IOException 
	 */
	public DeviceStatus updRGBStatus(int deviceNo,int Hue,int saturation) throws IOException {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor c = null;
			ContentValues cv = new ContentValues();
			cv.put("hue", Hue);
			cv.put("saturation", saturation);

			String where = "deviceInfoNo=? and gatewayId=? ";
			String[] whereValue = { Integer.toString(deviceNo),
					BoYunApplication.getInstance().getGateway().getUdpGatewayId() };

			// The outcome is only logged. The method goes on to read the row back whether or not
			// the update matched anything.
			int rows = db.update("deviceStatus", cv, where, whereValue);
			if (rows <= 0) {
				// 修改失败
				Log.e(TAG, "updRGBStatus(),设备状态修改失败");
			} else {
				// 修改成功
				Log.i(TAG, "updRGBStatus(),设备状态修改成功");
			}
			DeviceStatus deviceStatus = new DeviceStatus();
			// The row is read on the same connection that just updated it, so a successful update
			// is visible in the result.
			c = db.rawQuery("select * from deviceStatus where deviceInfoNo=? and gatewayId=?",
					new String[] { deviceNo + "",
							BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			// Only the first matching row is used. batteryValue and linkQuality are not copied, so
			// those fields keep whatever a new DeviceStatus holds by default.
			if (c.moveToFirst()) {
				deviceStatus.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				deviceStatus.setStatus(c.getInt(c.getColumnIndex("status")));
				deviceStatus.setSaturation(c.getInt(c.getColumnIndex("saturation")));
				deviceStatus.setHue(c.getInt(c.getColumnIndex("hue")));
				deviceStatus.setOffline(c.getInt(c.getColumnIndex("offline")));
				c.close();
				cv.clear();
				db.close();
			} else {
				Log.e(TAG, "查询不到设备状态数据 deviceInfoNo=" + deviceNo);
				c.close();
				db.close();
				// A null return is the only sign to the caller that no row matched; a failed
				// update with an existing row still returns that row.
				deviceStatus = null;
			}
			return deviceStatus;
		}
	}
	
	/**修改设备状态
	 * @param deviceStatus 设备对象
	 * @return 传入的设备状态对象
	 * @throws IOException 
	 */
	public DeviceStatus updStatus(DeviceStatus deviceStatus) throws IOException {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("hue", deviceStatus.getHue());
			cv.put("saturation", deviceStatus.getSaturation());
			cv.put("status", deviceStatus.getStatus());
			cv.put("linkQuality", deviceStatus.getLinkQuality());
			// deviceInfoNo is used only in the where clause, and offline is not written, so this
			// method never changes the offline flag.
			cv.put("batteryValue", deviceStatus.getBatteryValue());

			// 设置修改条件
			String where = "deviceInfoNo=? and gatewayId=? ";
			// 设置条件值字符串数据
			String[] whereValue = { Integer.toString(deviceStatus.getDeviceInfoNo()), BoYunApplication.getInstance().getGateway().getUdpGatewayId() };

			// 执行更新，返回值为影响的行数
			int rows = db.update("deviceStatus", cv, where, whereValue);
			if (rows <= 0) {
				// 修改失败
				Log.e(TAG, "updStatus(),设备状态修改失败");
			} else {
				// 修改成功
				Log.i(TAG, "updStatus(),设备状态修改成功");
			}
			cv.clear();

			if (db != null) {
				db.close();
			}
			// The same object passed in is returned whatever the row count, so callers cannot tell
			// a missed update from the return value.
			return deviceStatus;
		}
	}
	
	/**修改设备状态、饱和度和颜色
	 * @param deviceNo 设备序列号
	 * @param status 设备开关和调光状态
	 * @param saturation 饱和度
	 * @param Hue 颜色
	 * @return 0-状态修改成功；1-状态修改失败
	 * @throws IOException 
	 */
	public int updStatus(int deviceNo, int status, int saturation,int Hue) throws IOException {
		// Logged before taking the lock, so this line may interleave with output from other
		// threads.
		LogUtil.d(TAG, "updStatus()-deviceInfoNo["+deviceNo+"],status["+status+"],saturation["+saturation+"],hue["+Hue+"]");
		synchronized (DBHelder.LOCK) {
			int flag = 1;
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("hue", Hue);
			cv.put("saturation", saturation);
			cv.put("status", status);

			// 设置修改条件
			String where = "deviceInfoNo=? and gatewayId=?";
			// 设置条件值字符串数据
			String[] whereValue = { Integer.toString(deviceNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId() };

			// 执行更新，返回值为影响的行数
			int rows = db.update("deviceStatus", cv, where, whereValue);
			if (rows <= 0) {
				// 修改失败
				flag = 1;
				Log.e(TAG, "updStatus(),设备状态修改失败");
			} else {
				// 修改成功
				flag = 0;
				Log.i(TAG, "updStatus(),设备状态修改成功");
			}
			cv.clear();

			if (db != null) {
				db.close();
			}
			return flag;
		}
	}
	
	
	/**调饱和度
	 * @param deviceNo 设备序列号
	 * @param saturation 饱和度
	 * @return 0-状态修改成功；1-状态修改失败
	 * @throws IOException 
	 */
	public int updSaturationStatus(int deviceNo,int saturation) throws IOException {
		synchronized (DBHelder.LOCK) {
			int flag = 1;
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("saturation", saturation);

			String where = "deviceInfoNo=? and gatewayId=?";
			String[] whereValue = { Integer.toString(deviceNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId() };

			// Only the saturation column changes; hue and status keep their stored values.
			int rows = db.update("deviceStatus", cv, where, whereValue);
			if (rows <= 0) {
				flag = 1;
				Log.e(TAG, "updStatus(),设备状态修改失败");
			} else {
				flag = 0;
				Log.i(TAG, "updStatus(),设备状态修改成功");
			}
			cv.clear();

			if (db != null) {
				db.close();
			}
			return flag;
		}
	}
	
	
	/**查询所有设备状态信息
	 * @return 设备状态列表
	 */
	public Map<Integer, DeviceStatus> selectAllDeviceStatus() {
		synchronized (DBHelder.LOCK) {
			// Keyed by deviceInfoNo. If two rows share a device number, the later row read
			// overwrites the earlier one in the map.
			Map<Integer, DeviceStatus> dMap = new HashMap<Integer, DeviceStatus>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helper.getReadableDatabase();
				// 从设备信息表中查询所有设备状态信息
				c = db.rawQuery("select * from deviceStatus where gatewayId=? ", new String[]{BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				// The cursor starts before the first row, so moveToNext visits every row; with no
				// rows for this gateway the map comes back empty.
				while (c.moveToNext()) {
					// 包装一个设备状态并返回
					DeviceStatus deviceStatus = new DeviceStatus();
					deviceStatus.setDeviceInfoNo(c.getInt(c.getColumnIndex("deviceInfoNo")));
					deviceStatus.setStatus(c.getInt(c.getColumnIndex("status")));
					deviceStatus.setSaturation(c.getInt(c.getColumnIndex("saturation")));
					deviceStatus.setHue(c.getInt(c.getColumnIndex("hue")));
					deviceStatus.setOffline(c.getInt(c.getColumnIndex("offline")));
					deviceStatus.setBatteryValue(c.getInt(c.getColumnIndex("batteryValue")));
					deviceStatus.setLinkQuality(c.getInt(c.getColumnIndex("linkQuality")));
					LogUtil.d(TAG,"selectAllDeviceStatus()-"+deviceStatus);
					dMap.put(deviceStatus.getDeviceInfoNo(), deviceStatus);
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
			return dMap;
		}
	}
	
	
	/**
	 * Looks up the device's extAddr, then the device of type 26 that shares that extAddr, and
	 * returns that second device's offline flag. It returns 0 when any lookup finds no row or an
	 * exception is caught. For example, if device 5 has address X and the type-26 row at X is
	 * device 7, the offline value of device 7 is returned.
	 */
	public int selectIrDeviceStatus(int deviceNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			Cursor c2 = null;
			Cursor c3 = null;
			int offline = 0;
			try {
				db = helper.getReadableDatabase();
				// The transaction only groups the three reads; the finally block marks it
				// successful whatever happened.
				db.beginTransaction();
				
				// 取出设备extAddr
				c = db.rawQuery("select extAddr from deviceInfo where deviceInfoNo = ? and gatewayId=?",
						new String[] { Integer.toString(deviceNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				// If several rows match, only the first is used here and in the two lookups below.
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					String extAddr = c.getString(c.getColumnIndex("extAddr"));
					// 根据extAddr查询类型为26的设备
					c2 = db.rawQuery("select deviceInfoNo from deviceInfo where extAddr = ? and deviceType = 26 and gatewayId=?",
							new String[] { extAddr, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
					if (c2 != null && c2.getCount() > 0) {
						c2.moveToFirst();
						int no = c2.getInt(c2.getColumnIndex("deviceInfoNo"));
						//根据deviceNo查询设备状态
						c3 = db.rawQuery("select offline from deviceStatus where deviceInfoNo = ? and gatewayId=?",
								new String[] { Integer.toString(no), BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
						if (c3 != null && c3.getCount() > 0) {
							c3.moveToFirst();
							offline =c3.getInt(c3.getColumnIndex("offline"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				db.setTransactionSuccessful();
				db.endTransaction();
				if (c != null) {
					c.close();
				}
				if (c2 != null) {
					c2.close();
				}
				if (c3 != null) {
					c3.close();
				}
				db.close();
			}
			return offline;
		}
	}
	
	/** 根据deviceNo查询设备状态
	 * @param deviceNo
	 * @return 设备状态，查询不到时返回null
	 */
	public DeviceStatus selectDeviceInfoByDeviceInfoNo(int deviceNo) {
		// Returns null when no row matches or when an exception is thrown.
		synchronized (DBHelder.LOCK) {
			DeviceStatus deviceStatus = null;
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				deviceStatus = new DeviceStatus();
				// Rebuilds the helper from the saved context if it is null.
				if (helper == null) {
					helper = new DBHelder(this.context);
				}
				// 得到数据库连接
				db = helper.getReadableDatabase();
				c = db.rawQuery(
						"select * from deviceStatus where deviceInfoNo=? and  gatewayId=? ",
						new String[] { deviceNo + "", BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });
				// Only the first matching row is read; this copy of the row includes batteryValue
				// and linkQuality.
				if (c.moveToFirst()) {
					deviceStatus.setDeviceInfoNo(c.getInt(c
							.getColumnIndex("deviceInfoNo")));
					deviceStatus.setStatus(c.getInt(c.getColumnIndex("status")));
					deviceStatus.setSaturation(c.getInt(c.getColumnIndex("saturation")));
					deviceStatus.setHue(c.getInt(c.getColumnIndex("hue")));
					deviceStatus.setOffline(c.getInt(c.getColumnIndex("offline")));
					deviceStatus.setBatteryValue(c.getInt(c.getColumnIndex("batteryValue")));
					deviceStatus.setLinkQuality(c.getInt(c.getColumnIndex("linkQuality")));
				} else {
					Log.e(TAG, "查询不到设备状态数据 deviceInfoNo=" + deviceNo);
					c.close();
					db.close();
					// Returning from inside try still runs the finally block, which closes the
					// cursor and database again.
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				deviceStatus = null;
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			return deviceStatus;
		}
	}
	
	
	/**判断是否有必要添加到场景中
	 * @param extAddr 设备地址
	 * @return 0-无需添加或查询不到；1-需添加但设备离线；2-需添加且设备在线
	 */
	public int checkNeedAddScene(String extAddr){
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c2 = null;
			Cursor c3 = null;
			// Stays 0 when the extAddr is unknown, when the device does not need a scene entry, or
			// when it has no status row.
			int status = 0;
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				// 根据extAddr查询设备信息
				c2 = db.rawQuery("select deviceInfoNo,appDeviceId,deviceType from deviceInfo "
						+ "where extAddr = ? and gatewayId=? ",
						new String[] { extAddr, BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() });
				// moveToFirst returns false on an empty cursor, so this check covers a missing
				// device.
				if (c2 != null && c2.moveToFirst()) {
					int deviceNo = c2.getInt(c2.getColumnIndex("deviceInfoNo"));
					int appDeviceId = c2.getInt(c2.getColumnIndex("appDeviceId"));
					int deviceType = c2.getInt(c2.getColumnIndex("deviceType"));
					// 判断设备是否需要添加到场景
					boolean addScene = SceneAction.isAddScene(appDeviceId);
					if (addScene ) {
						//根据deviceNo查询设备状态
						c3 = db.rawQuery("select offline from deviceStatus where deviceInfoNo = ? and gatewayId=?",
								new String[] { Integer.toString(deviceNo), BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
						if (c3 != null && c3.moveToFirst()) {
							int offline =c3.getInt(c3.getColumnIndex("offline"));
							// An offline value of 0 is treated as online and gives 2; any other
							// value, such as 1 or 3, gives 1.
							if (offline==0) {
								//设备在线
								status=2;
							}else{
								//设备离线
								status=1;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					// The transaction is ended and the database closed before the cursors are
					// closed.
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
				if (c2 != null) {
					c2.close();
				}
				if (c3 != null) {
					c3.close();
				}
			}
			return status;
		}
	}
	
	/** 根据extAddr查询设备离线状态
	 * @param extAddr
	 * @return 设备离线状态；deviceType为22、23、36或appDeviceId为4、6、254的设备返回1
	 */
	public int selectDeviceStatus(String extAddr) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			Cursor c2 = null;
			Cursor c3 = null;
			// Returned as 0 when the extAddr matches no device or the device has no status row.
			int offline = 0;
			try {
				db = helper.getReadableDatabase();
				db.beginTransaction();
				
				// 根据extAddr查询设备信息
				c2 = db.rawQuery("select deviceInfoNo,appDeviceId,deviceType from deviceInfo where extAddr = ? and gatewayId=?",
						new String[] { extAddr, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				if (c2 != null && c2.getCount() > 0) {
					c2.moveToFirst();
					int no = c2.getInt(c2.getColumnIndex("deviceInfoNo"));
					int appDeviceId = c2.getInt(c2.getColumnIndex("appDeviceId"));
					int deviceType = c2.getInt(c2.getColumnIndex("deviceType"));
					// Devices of type 22, 23 or 36, or with appDeviceId 4, 6 or 254, skip the
					// status lookup. For example, deviceType 23 returns 1 even if its stored
					// offline is 0.
					if (deviceType != 22 && deviceType != 23 && deviceType != 36 && appDeviceId != 4
							&& appDeviceId != 6 && appDeviceId != 254) {
						//根据deviceNo查询设备状态
						c3 = db.rawQuery("select offline from deviceStatus where deviceInfoNo = ? and gatewayId=?",
								new String[] { Integer.toString(no), BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
						if (c3 != null && c3.getCount()>0) {
							c3.moveToFirst();
							offline =c3.getInt(c3.getColumnIndex("offline"));
						}
					}else{
						// This return still runs the finally block, so the database and cursors
						// are closed.
						return 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
				if (c2 != null) {
					c2.close();
				}
				if (c3 != null) {
					c3.close();
				}
			}
			return offline;
		}
	}
	
	/**根据设备序列号删除设备状态
	 * @param deviceNo
	 * @throws IOException 
	 */
	public void delDeviceStatusByDeviceNo(int deviceNo) throws IOException{
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// execSQL binds the arguments in order. Deleting a row that does not exist is not an
			// error, and nothing reports how many rows went.
			db.execSQL("delete from deviceStatus where deviceInfoNo = ? and gatewayId=?",
					new Object[] { deviceNo, BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			db.close();
		}
	}

	/**根据设备id删除设备状态
	 * @param deviceId
	 */
	public void delDeviceStatusByDeviceNo(int[] deviceId) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// All deletes share one transaction. An empty array commits an empty transaction
				// and changes nothing.
				db.beginTransaction();
				for (int i : deviceId) {
					db.execSQL("delete from deviceStatus where deviceInfoNo = ? and gatewayId=? ",
							new Object[] { i , BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				if (db != null) {
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
				}
			}
		}
	}
	
}
