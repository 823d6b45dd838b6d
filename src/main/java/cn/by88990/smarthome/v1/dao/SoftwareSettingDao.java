/*
 * Keeps software settings rows in the settings table, keyed by gateway id and holding the six int
 * flags of SoftwareSettings. insSoftwareSetting adds a row, updSoftwareSetting rewrites the rows
 * whose gatewayId matches, and selSoftwareSettingByGatewayId reads the first matching row back.
 * Each method holds DBHelder.LOCK and closes the database before returning. An update only reports
 * success after a row for that gateway has been inserted.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.db.DBHelder;

/**
 * 软件设置信息数据层
 */
public class SoftwareSettingDao {
	private static final String TAG = "SoftwareSettingDao";
	private DBHelder helder;
	public SoftwareSettingDao(Context context) {
		helder = new DBHelder(context);
	}
	/**
	 * 添加些软件设置信息
	 * @param softwareSettings 软件设置信息
	 * @return 0正确 1失败
	 * @throws Exception
	 */
	public int insSoftwareSetting(SoftwareSettings softwareSettings) throws Exception {
		synchronized (DBHelder.LOCK) {
			int retuinInt = 1;
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("gatewayId", softwareSettings.getGatewayId());
			cv.put("isStartRoot", softwareSettings.getIsStartRoot());
			cv.put("isRunningExit", softwareSettings.getIsRunningExit());
			cv.put("isAlarmVoice", softwareSettings.getIsAlarmVoice());
			cv.put("isVibrate", softwareSettings.getIsVibrate());
			cv.put("isnotification", softwareSettings.getIsnotification());
			cv.put("isspread", softwareSettings.getIsspread());
			// insert returns -1 on failure, which maps to result 1; any row id maps to 0.
			int isInsUser = (int) db.insert("settings", null, cv);
			if (isInsUser < 0) {
				retuinInt = 1;
				Log.e(TAG, "insSoftwareSetting(),添加失败");
			} else {
				retuinInt = 0;
				Log.i(TAG, "insSoftwareSetting(),添加成功");
			}
			db.close();
			return retuinInt;
		}
	}
	/**
	 * 修改软件设置信息
	 * @param softwareSettings 软件设置信息
	 * @return 0正确 1失败
	 */
	public int updSoftwareSetting(SoftwareSettings softwareSettings) {
		synchronized (DBHelder.LOCK) {
			int isUpd = 1;
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("gatewayId", softwareSettings.getGatewayId());
			cv.put("isStartRoot", softwareSettings.getIsStartRoot());
			cv.put("isRunningExit", softwareSettings.getIsRunningExit());
			cv.put("isAlarmVoice", softwareSettings.getIsAlarmVoice());
			cv.put("isVibrate", softwareSettings.getIsVibrate());
			cv.put("isnotification", softwareSettings.getIsnotification());
			cv.put("isspread", softwareSettings.getIsspread());
			String where = "gatewayId = ?";
			String[] whereValue = { softwareSettings.getGatewayId() };
			try {
				// update returns the number of changed rows. Zero rows, for example when no row
				// exists yet for the gateway, gives 1, and if several rows share the gateway id
				// they are all rewritten. On an exception the result stays 1.
				if (db.update("settings", cv, where, whereValue) <= 0) {
					isUpd = 1;
					Log.e(TAG, "updSoftwareSetting(),修改软件设置失败");
				} else {
					isUpd = 0;
					Log.i(TAG, "updSoftwareSetting(),修改软件设置成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			return isUpd;
		}
	}
	/**
	 * 根据网关id查询软件设置信息
	 * @param gatewayId 网关id
	 * @return SoftwareSettings 软件设置信息
	 */
	public SoftwareSettings selSoftwareSettingByGatewayId(String gatewayId) {
		synchronized (DBHelder.LOCK) {
			SoftwareSettings softwareSettings = null;
			SQLiteDatabase db = helder.getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("settings", null, "gatewayId=?", new String[] {gatewayId}, null, null, null);
				// With no matching row the method returns null, and the finally block still closes
				// the cursor and the database.
				if (cursor.getCount() <= 0) {
					return null;
				}
				// Only the first row is read if more than one row shares the gateway id.
				cursor.moveToFirst();
				softwareSettings = new SoftwareSettings();
				// The gateway id is taken from the argument rather than from the column, and each
				// flag is copied as an int.
				softwareSettings.setGatewayId(gatewayId);
				softwareSettings.setIsStartRoot(cursor.getInt(cursor.getColumnIndex("isStartRoot")));
				softwareSettings.setIsRunningExit(cursor.getInt(cursor.getColumnIndex("isRunningExit")));
				softwareSettings.setIsAlarmVoice(cursor.getInt(cursor.getColumnIndex("isAlarmVoice")));
				softwareSettings.setIsVibrate(cursor.getInt(cursor.getColumnIndex("isVibrate")));
				softwareSettings.setIsnotification(cursor.getInt(cursor.getColumnIndex("isnotification")));
				softwareSettings.setIsspread(cursor.getInt(cursor.getColumnIndex("isspread")));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
			// If a read throws after the object is created, the partly filled settings are
			// returned; if it throws earlier, the result is null.
			return softwareSettings;
		}
	}
}
