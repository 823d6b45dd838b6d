/*
 * Stores and queries alarm records in the alarm table through DBHelder, and scopes every insert,
 * update, delete and query to the current gateway id taken from BoYunApplication. Each method
 * holds the DBHelder.LOCK monitor for its whole body, opens a database from the helper, and closes
 * it before returning on the normal path. Rows are copied between cursor columns and Alarm fields
 * by column name. The summary queries join alarm with the deviceinfo and floorandroom tables to
 * build AlarmList entries that carry device and room names.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Alarm;
import cn.by88990.smarthome.v1.bo.AlarmList;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe 警报课
 */
public class AlarmDao {

	private static final String TAG = "AlarmDao";
	/**
	 * Each AlarmDao builds its own DBHelder. Callers serialise database access through the shared
	 * DBHelder.LOCK rather than through this instance.
	 */
	private DBHelder helder;

	public AlarmDao(Context context) {
		this.helder = new DBHelder(context);
	}

	/**
	 * 添加警报
	 * 
	 * @param alarm
	 * @throws Exception
	 */
	public int insAlarm(Alarm alarm) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("alarmNo", alarm.getAlarmNo());// 警报编号
			cv.put("deviceInfoNo", alarm.getDeviceInfoNo());// 设备绑定编号
			cv.put("alarmStatus", alarm.getAlarmStatus());// 警报状态
			cv.put("zoneStaues", alarm.getZoneStaues());// 防区状态
			cv.put("time", alarm.getTime());// 报警时间
			cv.put("disarmFlag", alarm.getDisarmFlag());// 是否为布撤防 0:布防 1:撤防
			cv.put("bak", alarm.getBak());
			cv.put("gatewayId",
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId());
			// SQLiteDatabase.insert returns the new row id, or -1 on failure, so any negative id
			// is reported as failure.
			int id = (int) db.insert("alarm", null, cv);
			// Returns 0 on success and 1 on failure; a failed insert does not throw.
			int result = 0;
			if (id < 0) {
				result = 1;
				LogUtil.e(TAG, "insAlarm()-添加警报失败");
			} else {
				LogUtil.i(TAG, "insAlarm()-添加警报成功");
			}
			if (db != null)
				db.close();
			return result;
		}
	}

	public void insAlarms(List<Alarm> alarms) throws Exception {
		synchronized (DBHelder.LOCK) {

			SQLiteDatabase db = helder.getWritableDatabase();
			// 开启事务
			db.beginTransaction();
			try {
			// One ContentValues is reused for the whole batch. Every key is put again on each
			// pass, so no value carries over from the previous alarm.
			ContentValues cv = new ContentValues();
			for (Alarm alarm : alarms) {
				cv.put("alarmNo", alarm.getAlarmNo());// 警报编号
				cv.put("deviceInfoNo", alarm.getDeviceInfoNo());// 设备绑定编号
				cv.put("alarmStatus", alarm.getAlarmStatus());// 警报状态
				cv.put("zoneStaues", alarm.getZoneStaues());// 防区状态
				cv.put("time", alarm.getTime());// 报警时间
				cv.put("disarmFlag", alarm.getDisarmFlag());// 是否为布撤防 0:布防 1:撤防
				cv.put("bak", alarm.getBak());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway()
						.getUdpGatewayId());
				// A row that fails to insert returns -1 without throwing and is skipped silently;
				// the other rows still commit.
				db.insert("alarm", null, cv);
			}
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();// 结束事务
				db.close();
			}
			} finally {
				// On the normal path the database is already closed here, so isOpen
				// short-circuits. If an exception escaped the loop, the transaction is still open
				// and ending it without setTransactionSuccessful rolls back every insert.
				if (db.isOpen() && db.inTransaction()) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * 更新警报
	 * 
	 * @param alarm
	 * @throws Exception
	 */
	public void updAlarmByAlarmNo(Alarm alarm) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("alarmNo", alarm.getAlarmNo());
			cv.put("deviceInfoNo", alarm.getDeviceInfoNo());// 设备绑定id
			cv.put("alarmStatus", alarm.getAlarmStatus());// 警报状态
			cv.put("zoneStaues", alarm.getZoneStaues());// 防区状态
			cv.put("time", alarm.getTime());// 报警时间
			cv.put("disarmFlag", alarm.getDisarmFlag());// 是否为布撤防 0:布防 1:撤防
			cv.put("bak", alarm.getBak());
			// The row is found by alarmNo within the current gateway. If nothing matches, the
			// update changes zero rows and reports nothing.
			String where = "alarmNo=? and gatewayId=? ";
			String[] whereValue = {
					String.valueOf(alarm.getAlarmNo()),
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() };
			db.update("alarm", cv, where, whereValue);
			if (db != null)
				db.close();
		}
	}

	/**
	 * 更改报警状态
	 * 
	 * @throws Exception
	 */
	public void updAlarmStatus(List<Alarm> alarms) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// Despite the method name, every column is rewritten, not just alarmStatus. Each
			// update runs on its own with no enclosing transaction, so a failure partway leaves
			// the earlier rows updated.
			for (Alarm alarm : alarms) {
				cv.put("alarmNo", alarm.getAlarmNo());
				cv.put("deviceInfoNo", alarm.getDeviceInfoNo());// 设备绑定id
				cv.put("alarmStatus", alarm.getAlarmStatus());// 警报状态
				cv.put("zoneStaues", alarm.getZoneStaues());// 防区状态
				cv.put("time", alarm.getTime());// 报警时间
				cv.put("disarmFlag", alarm.getDisarmFlag());// 是否为布撤防 0:布防 1:撤防
				cv.put("bak", alarm.getBak());

				String where = "alarmNo=? and gatewayId=? ";
				String[] whereValue = {
						String.valueOf(alarm.getAlarmNo()),
						BoYunApplication.getInstance().getGateway()
								.getUdpGatewayId() };
				db.update("alarm", cv, where, whereValue);
			}
			if (db != null)
				db.close();
		}
	}

	/**
	 * 查询所有警报
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<Alarm> selAllAlarms() throws Exception {
		synchronized (DBHelder.LOCK) {
			List<Alarm> alarms = new ArrayList<Alarm>();
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor c = db.rawQuery("select * from alarm where gatewayId=?",
					new String[] {
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			// Returns an empty list when the gateway has no alarms.
			while (c.moveToNext()) {
				Alarm alarm = new Alarm();
				alarm.setAlarmNo(c.getInt(c.getColumnIndex("alarmNo"))); // 警报编号
				alarm.setAlarmStatus(c.getInt(c.getColumnIndex("alarmStatus"))); // 警报状态
				alarm.setDeviceInfoNo(c.getInt(c.getColumnIndex("deviceInfoNo"))); // 设备绑定编号
				alarm.setZoneStaues(c.getInt(c.getColumnIndex("zoneStaues"))); // 防区状态
				alarm.setTime(c.getLong(c.getColumnIndex("time"))); // 报警时间
				alarm.setDisarmFlag(c.getInt(c.getColumnIndex("disarmFlag"))); // 是否为布撤防
																				// 0:布防
																				// 1:撤防
				alarm.setBak(c.getInt(c.getColumnIndex("bak")));
				alarms.add(alarm);
			}
			if (db != null)
				db.close();
			if (c != null)
				c.close();
			return alarms;
		}
	}

	/**
	 * 查询警报最大的编号
	 * 
	 * @throws Exception
	 */
	public int selAlarmNoMax() throws Exception {
		synchronized (DBHelder.LOCK) {
			int maxAlarmNo = 0;
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor c = db
					.rawQuery(
							"select MAX(alarmNo) as alarmNo from alarm where gatewayId=?",
							new String[] {
									BoYunApplication.getInstance().getGateway()
											.getUdpGatewayId() });
			// An aggregate without GROUP BY always yields exactly one row, so this loop runs once.
			// When the gateway has no alarms, that row's value is SQL NULL.
			while (c.moveToNext()) {
				maxAlarmNo = c.getInt(c.getColumnIndex("alarmNo")); // 警报编号
			}
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			return maxAlarmNo;
		}
	}

	/**
	 * 查询条件：设备id 获得该设备下的所有警报
	 * 
	 * @param deviceInfoNo
	 * @return
	 */
	public List<Alarm> selAllAlarmsByDeviceInfoNo(int deviceInfoNo) {
		synchronized (DBHelder.LOCK) {
			List<Alarm> alarms = new ArrayList<Alarm>();
			SQLiteDatabase db = null;
			Cursor c =null ; 
			// Unlike the other readers, this one catches any exception and returns whatever was
			// collected so far, possibly an empty or partial list, instead of throwing. The
			// finally block closes both handles even after the early return.
			try {
				db = helder.getReadableDatabase();
				c = db.rawQuery(
						"select * from alarm where deviceInfoNo=? and gatewayId=?  order by time desc ",
						new String[] { deviceInfoNo + "",
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
				while (c.moveToNext()) {
					Alarm alarm = new Alarm();
					alarm.setAlarmNo(c.getInt(c.getColumnIndex("alarmNo"))); // 警报编号
					alarm.setAlarmStatus(c.getInt(c.getColumnIndex("alarmStatus"))); // 警报状态
					alarm.setDeviceInfoNo(c
							.getInt(c.getColumnIndex("deviceInfoNo"))); // 设备绑定编号
					alarm.setZoneStaues(c.getInt(c.getColumnIndex("zoneStaues"))); // 防区状态
					alarm.setTime(c.getLong(c.getColumnIndex("time"))); // 报警时间
					alarm.setDisarmFlag(c.getInt(c.getColumnIndex("disarmFlag"))); // 是否为布撤防
																					// 0:布防
																					// 1:撤防
					alarm.setBak(c.getInt(c.getColumnIndex("bak")));
					alarms.add(alarm);
				}
				return alarms;
			} catch (Exception e) { 
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
				if (c != null)
					c.close();
			} 
			return alarms;
		}
	}

	/**
	 * 查询条件：警报编号
	 * 
	 * @param alarmNo
	 * @throws Exception
	 */
	public Alarm selAlarmByAlarmNo(int alarmNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor c = db.rawQuery(
					"select * from alarm where alarmNo=? and  gatewayId=?",
					new String[] {
							alarmNo + "",
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			// Stays null when no row matches. If several rows share the alarmNo, the last row read
			// wins.
			Alarm alarm = null;
			while (c.moveToNext()) {
				alarm = new Alarm();
				alarm.setAlarmNo(c.getInt(c.getColumnIndex("alarmNo"))); // 警报编号
				alarm.setAlarmStatus(c.getInt(c.getColumnIndex("alarmStatus"))); // 警报状态
				alarm.setDeviceInfoNo(c.getInt(c.getColumnIndex("deviceInfoNo"))); // 设备绑定编号
				alarm.setZoneStaues(c.getInt(c.getColumnIndex("zoneStaues"))); // 防区状态
				alarm.setTime(c.getLong(c.getColumnIndex("time"))); // 报警时间
				alarm.setDisarmFlag(c.getInt(c.getColumnIndex("disarmFlag"))); // 是否为布撤防
																				// 0:布防
																				// 1:撤防
				alarm.setBak(c.getInt(c.getColumnIndex("bak")));
			}
			if (db != null)
				db.close();
			if (c != null)
				c.close();
			return alarm;
		}
	}

	/**
	 * 删除条件；警报编号
	 * 
	 * @param alarmNo
	 * @throws Exception
	 */
	public void delAlarmByAlarmNo(int alarmNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			// Bound arguments are used here, so the gateway id is passed as a parameter, not
			// spliced into the SQL text.
			db.execSQL("delete from alarm where alarmNo = ? and gatewayId=?",
					new Object[] {
							alarmNo,
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			if (db != null)
				db.close();
		}
	}

	/**
	 * 删除条件：设备编号
	 * 
	 * @param deviceInfoNo
	 * @throws Exception
	 */
	public void delAlarmByDeviceInfoNo(int deviceInfoNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.execSQL(
					"delete from alarm where deviceInfoNo = ? and gatewayId=? ",
					new Object[] {
							deviceInfoNo,
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			if (db != null)
				db.close();
		}
	}

	/**
	 * 查询出相应的房间下所有设备
	 * 
	 * @param roomNo
	 * @return
	 * @throws Exception
	 */
	public List<AlarmList> selAlarms(int roomNo) throws Exception {
		synchronized (DBHelder.LOCK) {
			List<AlarmList> alarmLists = new ArrayList<AlarmList>();
			SQLiteDatabase db = helder.getReadableDatabase();
			String sql;
			// A roomNo of -1 selects every room. That branch left-joins floorandroom, so devices
			// whose room has no floorandroom row still appear with a null name. Any other roomNo
			// uses an inner join restricted to that room.
			if (roomNo == -1) {
				// The inner query groups alarms per device and gateway and counts them. For
				// example, a device with 4 alarms gives one row with total 4. Devices whose
				// deviceType is 65535 are excluded.
				sql = "select distinct(aa.deviceInfoNo),aa.total,aa.deviceName,aa.deviceType,aa.roomNo,f.name from(select a.deviceInfoNo ,count(a.deviceInfoNo) as total , d.deviceName,d.deviceType,d.roomNo ,d.gatewayId from alarm a inner join deviceinfo d on a.deviceInfoNo=d.deviceInfoNo and a.gatewayId=d.gatewayId and d.deviceType !=65535  group by a.deviceInfoNo, a.gatewayId) aa left join floorandroom f on aa.roomNo=f.floorAndRoomNo and aa.gatewayId=f.gatewayId where aa.gatewayId=?";
			} else {
				// roomNo is an int, so concatenating it into the SQL can only insert digits and a
				// sign.
				sql = "select distinct(aa.deviceInfoNo) ,aa.total,aa.deviceName,aa.deviceType,aa.roomNo,f.name from(select a.deviceInfoNo ,count(a.deviceInfoNo) as total , d.deviceName,d.deviceType,d.roomNo ,d.gatewayId from alarm a inner join deviceinfo d on a.deviceInfoNo=d.deviceInfoNo and a.gatewayId=d.gatewayId and d.deviceType !=65535  group by a.deviceInfoNo, a.gatewayId) aa inner join floorandroom f on aa.roomNo=f.floorAndRoomNo and aa.gatewayId=f.gatewayId where aa.roomNo ="
						+ roomNo
						+ " and aa.gatewayId=?";
			}

			Cursor c = db.rawQuery(sql, new String[] {
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() });
			while (c.moveToNext()) {
				AlarmList alarmList = new AlarmList();
				alarmList.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo")));
				alarmList.setDeviceName(c.getString(c
						.getColumnIndex("deviceName")));
				alarmList.setName(c.getString(c.getColumnIndex("name")));
				alarmList.setTotal(c.getInt(c.getColumnIndex("total")));
				alarmList.setDeviceType(c.getInt(c
						.getColumnIndex("deviceType")));
				alarmLists.add(alarmList);
			}
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			return alarmLists;
		}
	}

	/**
	 * 未读警报
	 * 
	 * @param alarmStatus
	 * @return
	 * @throws Exception
	 */
	public List<Alarm> selNewAlarms(int alarmStatus) throws Exception {
		synchronized (DBHelder.LOCK) {
			List<Alarm> alarms = new ArrayList<Alarm>();
			SQLiteDatabase db = helder.getReadableDatabase();
			Cursor c = db.rawQuery(
					"select * from alarm where alarmStatus =? and gatewayId=? ",
					new String[] {
							alarmStatus + "",
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			// Returns every alarm with the given status for the current gateway, unordered; an
			// empty list when none match.
			while (c.moveToNext()) {
				Alarm alarm = new Alarm();
				alarm.setAlarmNo(c.getInt(c.getColumnIndex("alarmNo"))); // 警报编号
				alarm.setAlarmStatus(c.getInt(c.getColumnIndex("alarmStatus"))); // 警报状态
				alarm.setBak(c.getInt(c.getColumnIndex("bak")));
				alarm.setDeviceInfoNo(c.getInt(c.getColumnIndex("deviceInfoNo")));
				alarm.setDisarmFlag(c.getInt(c.getColumnIndex("disarmFlag"))); // 是否为布撤防
																				// 0:布防
																				// 1:撤防
				alarm.setTime(c.getLong(c.getColumnIndex("time"))); // 报警时间
				alarm.setZoneStaues(c.getInt(c.getColumnIndex("zoneStaues"))); // 防区状态
				alarms.add(alarm);
			}
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			return alarms;
		}
	}

	/**
	 * 未读警报列表
	 * 
	 * @param alarmStatus
	 * @return
	 * @throws Exception
	 */
	public List<AlarmList> selNewAlarmsList(int alarmStatus) throws Exception {
		synchronized (DBHelder.LOCK) {
			List<AlarmList> alarmLists = new ArrayList<AlarmList>();
			SQLiteDatabase db = helder.getReadableDatabase();
			// Yields one row per matching alarm, joined to its device. Unlike selAlarms and
			// selLastTenAlarms, this query has no deviceType filter.
			String sql = "select aaa.* ,ff.name as name from (select al.alarmNo, al.time, de.*  from alarm al inner join deviceinfo de on al.deviceInfoNo=de.deviceInfoNo and al.gatewayId=de.gatewayId  and al.alarmStatus= "
					+ alarmStatus
					+ ") aaa left join floorandroom ff on aaa.roomNo=ff.floorAndRoomNo and aaa.gatewayId=ff.gatewayId where aaa.gatewayId=?";
			Cursor c = db.rawQuery(sql, new String[] {
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() });
			while (c.moveToNext()) {
				AlarmList alarmList = new AlarmList();
				alarmList.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo"))); // deviceId
				alarmList.setDeviceName(c.getString(c
						.getColumnIndex("deviceName"))); // 设备名称
				alarmList.setName(c.getString(c.getColumnIndex("name"))); // roomName
																			// 房间名称
				alarmList.setStatus(1); // 设置为未读状态
				alarmList.setDeviceType(c.getInt(c.getColumnIndex("deviceType"))); // 设备类型
				alarmList.setAppDeviceId(c.getInt(c
						.getColumnIndex("appDeviceId")));
				alarmList.setTime(c.getLong(c.getColumnIndex("time"))); // 报警时间
				alarmLists.add(alarmList);
			}
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			return alarmLists;
		}
	}

	/**
	 * 最新的十条报警信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<AlarmList> selLastTenAlarms() throws Exception {
		synchronized (DBHelder.LOCK) {
			List<AlarmList> alarmlists = new ArrayList<AlarmList>();
			SQLiteDatabase db = helder.getReadableDatabase();
			// The inner query sorts alarms newest first and excludes deviceType 65535. The outer
			// left join keeps alarms whose device has no room row, giving them a null name.
			String sql = "select aaa.* ,ff.name as name from(select al.alarmNo, al.time, de.*  from alarm al inner join deviceinfo de on al.deviceInfoNo=de.deviceInfoNo and al.gatewayId=de.gatewayId and de.deviceType != 65535 order by al.time desc ) aaa left join floorandroom ff on aaa.roomNo=ff.floorAndRoomNo and aaa.gatewayId=ff.gatewayId where aaa.gatewayId=?";
			Cursor c = db.rawQuery(sql, new String[] {
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() });
			int k = 0;
			while (c.moveToNext()) {
				AlarmList alarmList = new AlarmList();
				alarmList.setDeviceInfoNo(c.getInt(c
						.getColumnIndex("deviceInfoNo"))); // deviceId
				alarmList.setDeviceName(c.getString(c
						.getColumnIndex("deviceName"))); // 设备名称
				alarmList.setName(c.getString(c.getColumnIndex("name"))); // roomName
																			// 房间名称
				alarmList.setStatus(1); // 设置为未读状态
				alarmList.setDeviceType(c.getInt(c.getColumnIndex("deviceType"))); // 设备类型
				alarmList.setAppDeviceId(c.getInt(c
						.getColumnIndex("appDeviceId")));
				alarmList.setTime(c.getLong(c.getColumnIndex("time"))); // 报警时间
				alarmlists.add(alarmList);
				// The counter reaches 10 after the tenth row is added, and 10 > 9 stops the loop.
				// With fewer than ten rows, all of them are returned.
				k++;
				if (k > 9) {
					break;
				}
			}
			if (db != null)
				db.close();
			if (c != null) {
				c.close();
			}
			return alarmlists;
		}
	}


}
