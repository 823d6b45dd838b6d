/*
 * Reads and writes rows of the healthDevices SQLite table, scoping every query, update, insert and
 * delete to the gateway id that BoYunApplication reports for its current gateway at call time.
 * Each method holds the shared DBHelder.LOCK monitor for its whole run, opens a database from this
 * DAO's own DBHelder and closes it before returning, so these calls never overlap with other code
 * that locks on the same object. Lookups rebuild HealthDevices objects from the deviceNo,
 * deviceName, extAddr and deviceType columns. The single-row writes report success as 0 and
 * failure as 1 instead of throwing, while the batch insert lets exceptions reach the caller.
 */
package cn.by88990.smarthome.v1.healthy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.healthy.bo.HealthDevices;

import java.util.ArrayList;
import java.util.List;

/**
 * 表healthDevices的数据操作类
 */
public class HealthDeviceDao {
	/**
	 * Made once per DAO instance; each method still opens a fresh database from it and closes that
	 * database before returning.
	 */
	private DBHelder helder;
	private static final String TAG = "HealthDeviceDao";

	public HealthDeviceDao(Context c) {
		helder = new DBHelder(c);
	}

	/** 查询 */
	public HealthDevices selHealthDevicesByDeviceNo(int deviceNo) {
		// Returns the matching device in the current gateway, or null when no row matches or the
		// query throws; the gatewayId column is not copied into the result.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase ab = helder.getReadableDatabase();
			Cursor c = null;
			HealthDevices dev = null;
			try {
				c = ab.rawQuery("select * from healthDevices where deviceNo = ? and gatewayId=?",
						new String[] { new StringBuilder(String.valueOf(deviceNo)).toString(), BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				// Only the first row is read, so if rows share a deviceNo and gateway the rest are
				// ignored.
				if (c.moveToFirst()) {
					dev = new HealthDevices();
						dev.setDeviceNo(c.getInt(c.getColumnIndex("deviceNo")));
						dev.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
						dev.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
						dev.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				ab.close();
			}
			return dev;
		}
	}
	
	/** 查询 */
	public HealthDevices selHealthDevicesByUid(String uid) {
		synchronized (DBHelder.LOCK) {
			String ext = null;
			// A null uid returns null before any database is opened; otherwise the uid is
			// upper-cased, so "00ab" is looked up as extAddr "00AB".
			if(uid!=null){
				ext=uid.toUpperCase();
			}else{
				return null;
			}
			SQLiteDatabase ab = helder.getReadableDatabase();
			Cursor c = null;
			HealthDevices dev = null;
			try {
				c = ab.rawQuery("select * from healthDevices where extAddr = ? and gatewayId=?",
						new String[] { new StringBuilder(String.valueOf(ext)).toString(), BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
				if (c.moveToFirst()) {
					dev = new HealthDevices();
						dev.setDeviceNo(c.getInt(c.getColumnIndex("deviceNo")));
						dev.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
						dev.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
						dev.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				ab.close();
			}
			return dev;
		}
	}

	/** 插入 */
	public void insHealthDevices(List<HealthDevices> envs) throws Exception {
		synchronized (DBHelder.LOCK) {
			ContentValues cv = null;
			SQLiteDatabase sqlitedatabase = this.helder.getWritableDatabase();
			// All rows in the list commit together: if any statement throws before
			// setTransactionSuccessful, endTransaction rolls the whole batch back and the
			// exception propagates to the caller.
			sqlitedatabase.beginTransaction();
			try {
			// One ContentValues is reused, and each pass overwrites the same five keys, so no
			// value from one device carries over to the next.
			cv = new ContentValues();
			for (HealthDevices env : envs) {
				cv.put("deviceNo", env.getDeviceNo());
				cv.put("deviceName", env.getDeviceName());
				cv.put("extAddr", env.getExtAddr());
					cv.put("deviceType", env.getDeviceType());
					cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				// The insert result is not checked, so a row that fails to insert does not stop
				// the batch or roll it back.
				sqlitedatabase.insert("healthDevices", null, cv);
			}
			if (sqlitedatabase != null) {
				sqlitedatabase.setTransactionSuccessful();
			}
			} finally {
				sqlitedatabase.endTransaction();
				sqlitedatabase.close();
			}
		}
	}

	/** 插入 */
	public int insHealthDevice(HealthDevices dev) {
		synchronized (DBHelder.LOCK) {
			// Starts as failure, so an exception caught below still returns 1.
			int result = 1;
			SQLiteDatabase sqlitedatabase = null;
			try {
				sqlitedatabase = this.helder.getWritableDatabase();
				ContentValues cv = new ContentValues();
					cv.put("deviceNo", dev.getDeviceNo());
					cv.put("deviceName", dev.getDeviceName());
					cv.put("extAddr", dev.getExtAddr());
					cv.put("deviceType", dev.getDeviceType());
					cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
				int rowID = (int) sqlitedatabase.insert("healthDevices", null, cv);
				// SQLiteDatabase.insert returns -1 when the row cannot be written, which maps to
				// 1; a new row id maps to 0.
				if (rowID <= 0) {
					result = 1;
					Log.e(TAG, "insHealthDevice(),添加失败");
				} else {
					result = 0;
					Log.i(TAG, "insHealthDevice(),添加成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqlitedatabase != null) {
					sqlitedatabase.close();
				}
			}
			return result;
		}
	}

	/** 修改 */
	public int updHealthDevice(HealthDevices dev) {
		synchronized (DBHelder.LOCK) {
			int result = 1;
			SQLiteDatabase sqlitedatabase = null;
			try {
				sqlitedatabase = this.helder.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("deviceNo", dev.getDeviceNo());
				cv.put("deviceName", dev.getDeviceName());
				cv.put("extAddr", dev.getExtAddr());
				cv.put("deviceType", dev.getDeviceType());
				// The row is matched on the same deviceNo that is written, so this cannot renumber
				// a device, and gatewayId is left unchanged because it is not in cv.
				String whereClause = "deviceNo=? and gatewayId=?";// UPDATE语句的where子句
				String[] whereArgs = { Integer.toString(dev.getDeviceNo()), BoYunApplication.getInstance().getGateway().getUdpGatewayId() };// where子句替换?的参数
				int rowID = (int) sqlitedatabase.update("healthDevices", cv, whereClause, whereArgs);
				// update returns the number of rows changed; 0 means no device with this number
				// exists in the current gateway, and the method returns 1.
				if (rowID <= 0) {
					result = 1;
					Log.e(TAG, "updHealthDevice(),编辑健康失败");
				} else {
					result = 0;
					Log.i(TAG, "updHealthDevice(),编辑健康成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqlitedatabase != null) {
					sqlitedatabase.close();
				}
			}
			return result;
		}
	}

	/** 删除 */
	public void delHealthDevice(int deviceNo) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase sqlitedatabase = null;
			try {
				sqlitedatabase = this.helder.getWritableDatabase();
				// Nothing is returned, so deleting a deviceNo that does not exist passes silently.
				sqlitedatabase.execSQL("delete from healthDevices where deviceNo = ? and gatewayId=?", new Object[] { Integer.valueOf(deviceNo),
						BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (sqlitedatabase != null) {
					sqlitedatabase.close();
				}
			}
		}
	}

	/**
	 * 查询所有健康设备编号
	 */
	public List<Integer> selAllHealthDevicesNos() {
		synchronized (DBHelder.LOCK) {
		SQLiteDatabase ab = helder.getReadableDatabase();
		List<Integer> healths = new ArrayList<Integer>();
		// Numbers come back in ascending order; the list is empty when the gateway has no devices.
		Cursor c = ab.rawQuery("select deviceNo from healthDevices where gatewayId=? order by deviceNo", new String[] {BoYunApplication.getInstance().getGateway().getUdpGatewayId() });
		while (c.moveToNext()) {
			healths.add(c.getInt(c.getColumnIndex("deviceNo")));
		}
		if (c != null) {
			c.close();
		}
		ab.close();
		return healths;
		}
	}

	
	/** 获取健康的数量 */
	public int selHealthDevicesNum() {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase ab = null;
			Cursor c = null;
			int count = 0;
			try {
				ab = helder.getReadableDatabase();
				c = ab.rawQuery("select count(*) from healthDevices where gatewayId=? ", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				// count(*) always yields one row, so count takes that value; it stays 0 if the
				// query throws.
				while (c.moveToNext()) {
					count = c.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (ab != null) {
					ab.close();
				}
			}
			return count;
		}
	}
}
