/*
 * Reads and writes join-in records in the deviceJoinIn table. Every row, query and update is
 * scoped to the gateway id of the application's current gateway. Each public method takes
 * DBHelder.LOCK, opens the database through its own helper, runs one statement or transaction, and
 * closes the database before the lock is released. No database handle outlives a call. getValues
 * and getDeviceJoinIn map between the record object and its columns. The two arm-status methods
 * write the sensorArmStatus table instead of deviceJoinIn.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.DeviceJoinIn;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备入网表（deviceJoinIn）的增删改查，所有记录都属于当前网关。
 * activeType: 2 申请入网, 3 允许入网, 4 拒绝入网。
 * 传感器的布撤防状态保存在sensorArmStatus表里，也在这里修改。
 */
public class DeviceJoinInDao {
	private static final String TAG = "DeviceJoinInDao";
	private DBHelder helder;

	public DeviceJoinInDao(Context context) {
		helder = new DBHelder(context);
	}

	/**
	 * Looked up on every call, so records follow whichever gateway is current at that moment.
	 */
	private String getGatewayId() {
		return BoYunApplication.getInstance().getGateway().getUdpGatewayId();
	}

	/**
	 * The gateway id is passed in, so a batch fetches it once rather than once per row.
	 */
	private ContentValues getValues(DeviceJoinIn deviceJoinIn, String gatewayId) {
		ContentValues values = new ContentValues();
		values.put("deviceJoinInNo", deviceJoinIn.getDeviceJoinInNo());
		values.put("extAddr", deviceJoinIn.getExtAddr());
		values.put("capabilities", deviceJoinIn.getCapabilities());
		values.put("activeType", deviceJoinIn.getActiveType());
		values.put("endpointNum", deviceJoinIn.getEndpointNum());
		values.put("actualNum", deviceJoinIn.getActualNum());
		values.put("deviceVersion", deviceJoinIn.getDeviceVersion());
		values.put("gatewayId", gatewayId);
		return values;
	}

	private DeviceJoinIn getDeviceJoinIn(Cursor c) {
		DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
		deviceJoinIn.setDeviceJoinInNo(c.getInt(c.getColumnIndex("deviceJoinInNo")));
		deviceJoinIn.setExtAddr(c.getString(c.getColumnIndex("extAddr")));
		deviceJoinIn.setCapabilities(c.getInt(c.getColumnIndex("capabilities")));
		deviceJoinIn.setActiveType(c.getInt(c.getColumnIndex("activeType")));
		deviceJoinIn.setEndpointNum(c.getInt(c.getColumnIndex("endpointNum")));
		deviceJoinIn.setActualNum(c.getInt(c.getColumnIndex("actualNum")));
		deviceJoinIn.setDeviceVersion(c.getInt(c.getColumnIndex("deviceVersion")));
		return deviceJoinIn;
	}

	/**
	 * 添加一条入网记录
	 * @return 0 成功, 1 失败
	 */
	public int insDeviceJoinIn(DeviceJoinIn deviceJoinIn) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues values = getValues(deviceJoinIn, getGatewayId());
			// SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected; this
			// is folded into the 0/1 result code.
			int result = (int) db.insert("deviceJoinIn", null, values);
			if (result < 0) {
				result = 1;
				LogUtil.e(TAG, "insDeviceJoinIn()-fail");
			} else {
				result = 0;
				LogUtil.i(TAG, "insDeviceJoinIn()-success");
			}
			if (db != null) {
				db.close();
				db = null;
			}
			values = null;
			return result;
		}
	}

	/**
	 * 批量添加入网记录（读取网关的入网表）
	 */
	public void insDeviceJoinIns(List<DeviceJoinIn> deviceJoinIns) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			String gatewayId = getGatewayId();
			// One transaction covers the whole list, so the rows commit together in a single
			// commit. If an insert throws, endTransaction runs without setTransactionSuccessful
			// and every row is rolled back. A row that insert merely rejects returns -1 without
			// throwing, so it is skipped while the rest commit.
			db.beginTransaction();
			try {
				for (DeviceJoinIn deviceJoinIn : deviceJoinIns) {
					db.insert("deviceJoinIn", null, getValues(deviceJoinIn, gatewayId));
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
				db = null;
			}
		}
	}

	/**
	 * 根据设备扩展地址查询入网记录，没有时返回null
	 */
	public DeviceJoinIn selDeviceJoinIn(String extAddr) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			DeviceJoinIn deviceJoinIn = null;
			// Only the first matching row is used if several records for this gateway share the
			// address.
			Cursor c = db.rawQuery("select * from deviceJoinIn where extAddr = ? and gatewayId = ?",
					new String[] { extAddr, getGatewayId() });
			if (c.moveToFirst()) {
				deviceJoinIn = getDeviceJoinIn(c);
			}
			if (c != null) {
				c.close();
				c = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
			return deviceJoinIn;
		}
	}

	/**
	 * 查询某种激活状态的入网记录
	 */
	public List<DeviceJoinIn> selDeviceJoinInByActiveType(int activeType) {
		return selDeviceJoinIns("select * from deviceJoinIn where activeType = ? and gatewayId = ?",
				new String[] { String.valueOf(activeType), getGatewayId() });
	}

	/**
	 * 查询两种激活状态之一的入网记录
	 */
	public List<DeviceJoinIn> selDeviceJoinInByActiveTypes(int activeType1, int activeType2) {
		return selDeviceJoinIns("select * from deviceJoinIn where (activeType = ? or activeType = ?) and gatewayId = ?",
				new String[] { String.valueOf(activeType1), String.valueOf(activeType2), getGatewayId() });
	}

	/**
	 * Shared by both activeType queries; it returns an empty list, not null, when nothing matches.
	 */
	private List<DeviceJoinIn> selDeviceJoinIns(String sql, String[] args) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			List<DeviceJoinIn> deviceJoinIns = new ArrayList<DeviceJoinIn>();
			Cursor c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				deviceJoinIns.add(getDeviceJoinIn(c));
			}
			if (c != null) {
				c.close();
				c = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
			return deviceJoinIns;
		}
	}

	/**
	 * 查询设备的激活状态，没有入网记录时返回-1
	 */
	public int selActiveTypeByExtAddr(String extAddr) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			// -1 stands for "no record", which keeps it apart from the stored activeType values 2,
			// 3 and 4.
			int activeType = -1;
			Cursor c = db.rawQuery("select activeType from deviceJoinIn where extAddr = ? and gatewayId = ?",
					new String[] { extAddr, getGatewayId() });
			if (c.moveToFirst()) {
				activeType = c.getInt(c.getColumnIndex("activeType"));
			}
			if (c != null) {
				c.close();
				c = null;
			}
			if (db != null) {
				db.close();
				db = null;
			}
			return activeType;
		}
	}

	/**
	 * 根据设备扩展地址修改激活状态
	 */
	public void updDeviceJoinInByAddress(int activeType, String extAddr) throws IOException {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			// Updates every row of this gateway with that address. No row count comes back, so an
			// unknown address is silently a no-op.
			db.execSQL("update deviceJoinIn set activeType = ? where extAddr = ? and gatewayId = ?",
					new Object[] { activeType, extAddr, getGatewayId() });
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * 根据设备扩展地址删除入网记录
	 */
	public void delDeviceJoinByExtAddr(String extAddr) throws IOException {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.execSQL("delete from deviceJoinIn where extAddr = ? and gatewayId = ?",
					new Object[] { extAddr, getGatewayId() });
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * 修改当前网关所有传感器的布撤防状态
	 */
	public void updAllArmStatus(int armStatus) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			// Targets sensorArmStatus, the table SensorArmStatusDao fills, and changes every
			// sensor of the current gateway at once.
			db.execSQL("update sensorArmStatus set armStatus = ? where gatewayId = ?",
					new Object[] { armStatus, getGatewayId() });
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}

	/**
	 * 修改一个传感器的布撤防状态
	 */
	public void updArmStatusByAddress(int armStatus, String extAddr) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.execSQL("update sensorArmStatus set armStatus = ? where extAddr = ? and gatewayId = ?",
					new Object[] { armStatus, extAddr, getGatewayId() });
			if (db != null) {
				db.close();
				db = null;
			}
		}
	}
}
