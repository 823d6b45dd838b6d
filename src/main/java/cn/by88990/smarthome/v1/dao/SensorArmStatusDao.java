/*
 * Bulk-loads sensor arm states into sensorArmStatus for the current gateway. The whole batch runs
 * in one transaction under DBHelder.LOCK, and the database is closed afterwards. DeviceJoinInDao
 * later updates these rows.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.SensorArmStatus;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.util.List;

/**
 * 传感器布撤防状态表（sensorArmStatus），记录属于当前网关
 */
public class SensorArmStatusDao {
	private DBHelder helder;

	public SensorArmStatusDao(Context context) {
		helder = new DBHelder(context);
	}

	/**
	 * 批量添加传感器布撤防状态（读取网关的sensorArmStatus表）
	 */
	public void insSensorArmStatus(List<SensorArmStatus> sensorArmStatuses) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			String gatewayId = BoYunApplication.getInstance().getGateway().getUdpGatewayId();
			db.beginTransaction();
			// A single ContentValues is reused. Every row puts the same four keys, so each put
			// overwrites the previous row's value and no stale column carries over.
			ContentValues values = new ContentValues();
			try {
				for (SensorArmStatus sensorArmStatus : sensorArmStatuses) {
					values.put("sensorArmStatusNo", sensorArmStatus.getSensorArmStatusNo());
					values.put("extAddr", sensorArmStatus.getExtAddr());
					values.put("armStatus", sensorArmStatus.getArmStatus());
					values.put("gatewayId", gatewayId);
					db.insert("sensorArmStatus", null, values);
				}
				// Reached only if no insert throws; otherwise endTransaction rolls the whole batch
				// back.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
				db = null;
			}
			values = null;
		}
	}
}
