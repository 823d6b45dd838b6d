/*
 * Reads and writes timer-task rows in the SQLite table crontab, and ties every row to the current
 * gateway's UDP gateway id, which comes from the application singleton. Inserts stamp rows with
 * that id, while updates, deletes and selects filter on it, so each gateway sees only its own
 * tasks. Every method takes DBHelder.LOCK, opens its own database handle from the helper and
 * closes it before returning, so no handle is kept between calls and the calls need no particular
 * order. Crontab fields map one to one onto columns, and the task's order is stored in the
 * controlCommand column.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Crontab;
import cn.by88990.smarthome.v1.db.DBHelder;

import java.util.ArrayList;
import java.util.List;

public class CrontabDao {

	// 用来得到数据源的
	private DBHelder helper;
	private String TAG = "CrontabDao";

	public CrontabDao(Context context) {
		// Each DAO builds its own helper; what serializes database work between this class and
		// other DAOs is the shared static DBHelder.LOCK, not this instance.
		helper = new DBHelder(context);
	}

	/**
	 * Inserts all given tasks in one transaction that is committed after the loop; the gateway id
	 * is looked up again for every row.
	 */
	public void insCrontabs(List<Crontab> crontabs) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			// One ContentValues serves every row; reuse works because each pass puts the same
			// fourteen keys, so no value from the previous task can remain.
			ContentValues cv = new ContentValues();
			for (Crontab crontab : crontabs) {
				cv.put("crontabNo", crontab.getCrontabNo());
				cv.put("name", crontab.getName());
				cv.put("deviceIndex", crontab.getDeviceIndex());
				// The task's order goes into the controlCommand column; the select methods map it
				// back with setOrder.
				cv.put("controlCommand", crontab.getOrder());
				cv.put("value", crontab.getValue());
				cv.put("direction", crontab.getDirection());
				cv.put("year", crontab.getYear());
				cv.put("month", crontab.getMonth());
				cv.put("day", crontab.getDay());
				cv.put("hour", crontab.getHour());
				cv.put("minute", crontab.getMinute());
				cv.put("second", crontab.getSecond());
				cv.put("week", crontab.getWeek());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway()
						.getUdpGatewayId());
				// The row id returned here is not examined, so a rejected row does not stop the
				// loop and the commit below still runs.
				db.insert("crontab", null, cv);
			}
			// Marking success before endTransaction makes endTransaction commit instead of rolling
			// back.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 插入
	 * 
	 * @param crontab
	 *            : 定时任务
	 * @return 若数据库操作失败返回-1,成功返回0
	 */
	public int insCrontab(Crontab crontab) {
		synchronized (DBHelder.LOCK) {
			// 得到数据库
			SQLiteDatabase db = helper.getWritableDatabase();
			// Starts at -1 so that an exception thrown while building the values or inserting
			// leaves the failure code as the result.
			long flag = -1;

			try {
				ContentValues cv = new ContentValues();
				// 准备数据
				cv.put("crontabNo", crontab.getCrontabNo());
				cv.put("name", crontab.getName());
				cv.put("deviceIndex", crontab.getDeviceIndex());
				cv.put("controlCommand", crontab.getOrder());
				cv.put("value", crontab.getValue());
				cv.put("direction", crontab.getDirection());
				cv.put("year", crontab.getYear());
				cv.put("month", crontab.getMonth());
				cv.put("day", crontab.getDay());
				cv.put("hour", crontab.getHour());
				cv.put("minute", crontab.getMinute());
				cv.put("second", crontab.getSecond());
				cv.put("week", crontab.getWeek());
				cv.put("gatewayId", BoYunApplication.getInstance().getGateway()
						.getUdpGatewayId());

				flag = db.insert("crontab", null, cv);

				// insert returns the new row id or -1; this maps it to the documented 0/-1, e.g. a
				// row id of 7 becomes 0.
				if (flag < 0) {
					flag = -1;
					Log.e(TAG, "insCrontab()-添加定时任务失败");
				} else {
					flag = 0;
					Log.i(TAG, "insCrontab()-添加定时任务成功");
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			// flag holds -1 or 0 here, so the cast to int keeps the value.
			return (int) flag;
		}
	}

	/**
	 * 删除
	 * 
	 * @param crontabNo
	 */
	public void delCrontabByCrontabNo(int crontabNo) {
		// Deletes only the task with this number for the current gateway; an SQLException is
		// printed and swallowed, so the caller learns neither of failure nor of zero rows deleted.
		synchronized (DBHelder.LOCK) {
			// 得到数据库
			SQLiteDatabase db = helper.getWritableDatabase();

			try {
				db.execSQL(
						"delete from crontab where crontabNo = ? and gatewayId=?",
						new Object[] {
								crontabNo,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}

	/**
	 * 删除
	 * 
	 * @param deviceIfoNo
	 */
	public void delCrontabByeviceIfoNo(int deviceIfoNo) {
		// Removes every task of the current gateway whose deviceIndex equals the given number, so
		// all timers attached to one device go at once.
		synchronized (DBHelder.LOCK) {
			// 得到数据库
			SQLiteDatabase db = helper.getWritableDatabase();

			try {
				db.execSQL(
						"delete from crontab where deviceIndex = ? and gatewayId=?",
						new Object[] {
								deviceIfoNo,
								BoYunApplication.getInstance().getGateway()
										.getUdpGatewayId() });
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
	 * 修改定时信息
	 * 
	 * @param crontabNo
	 * @param name
	 * @param deviceIndex
	 * @param controlCommand
	 * @param value
	 * @param direction
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @param week
	 * @return 若数据库操作失败，返回1 若成功，返回0
	 */
	public long updCrontab(int crontabNo, String name, int deviceIndex,
			String controlCommand, int value, int direction, int year,
			int month, int day, int hour, int minute, int second, int week) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// crontabNo is written back with the same value it is matched on below, so this update
			// never moves a task to another number.
			cv.put("crontabNo", crontabNo);
			cv.put("name", name);
			cv.put("deviceIndex", deviceIndex);
			cv.put("controlCommand", controlCommand);
			cv.put("value", value);
			cv.put("direction", direction);
			cv.put("year", year);
			cv.put("month", month);
			cv.put("day", day);
			cv.put("hour", hour);
			cv.put("minute", minute);
			cv.put("second", second);
			cv.put("week", week);
			// gatewayId is in the filter but not in the values, so the row keeps its gateway.
			String where = "crontabNo=? and gatewayId=? ";
			String[] whereValue = {
					Integer.toString(crontabNo),
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() };

			long flag = 1;
			// update returns the count of changed rows; if no task with this number exists for the
			// current gateway the count is 0 and the method returns 1, with no exception thrown.
			if (db.update("crontab", cv, where, whereValue) <= 0) {
				flag = 1;
				Log.e(TAG, "updCrontab()-修改定时任务失败");

			} else {
				flag = 0;
				Log.i(TAG, "updCrontab()-修改定时任务成功");
			}
			db.close();
			return flag;
		}
	}

	/**
	 * 修改定时信息
	 * 
	 * @param crontab
	 * @return 若数据库操作失败，返回1 若成功，返回0
	 */
	public long updCrontab(Crontab crontab) {
		// Same as the field-by-field overload, but takes every value, including the matching
		// crontabNo, from the given task.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("crontabNo", crontab.getCrontabNo());
			cv.put("name", crontab.getName());
			cv.put("deviceIndex", crontab.getDeviceIndex());
			cv.put("controlCommand", crontab.getOrder());
			cv.put("value", crontab.getValue());
			cv.put("direction", crontab.getDirection());
			cv.put("year", crontab.getYear());
			cv.put("month", crontab.getMonth());
			cv.put("day", crontab.getDay());
			cv.put("hour", crontab.getHour());
			cv.put("minute", crontab.getMinute());
			cv.put("second", crontab.getSecond());
			cv.put("week", crontab.getWeek());
			String where = "crontabNo=? and gatewayId=? ";
			String[] whereValue = {
					Integer.toString(crontab.getCrontabNo()),
					BoYunApplication.getInstance().getGateway()
							.getUdpGatewayId() };

			long flag = 1;
			if (db.update("crontab", cv, where, whereValue) <= 0) {
				flag = 1;
				Log.e(TAG, "updCrontab()-修改定时任务失败");

			} else {
				flag = 0;
				Log.i(TAG, "updCrontab()-修改定时任务成功");
			}
			db.close();
			return flag;
		}
	}

	/**
	 * 得到当前网关的所有定时任务
	 * 
	 * @return
	 */
	public List<Crontab> selAllCrontab() {
		// Returns an empty list, never null: both when the gateway has no tasks and when the query
		// throws, since the exception is only printed.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			// 定义一个List
			List<Crontab> list = new ArrayList<Crontab>();
			Cursor c = null;

			try {
				c = db.rawQuery("select * from crontab where gatewayId=? ",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });

				while (c.moveToNext()) {
					Crontab crontab = new Crontab();
					// Columns are looked up by name, so the result does not depend on the column
					// order of select *.
					crontab.setCrontabNo(c.getInt(c.getColumnIndex("crontabNo")));
					crontab.setName(c.getString(c.getColumnIndex("name")));
					crontab.setDeviceIndex(c.getInt(c
							.getColumnIndex("deviceIndex")));
					crontab.setOrder(c.getString(c
							.getColumnIndex("controlCommand")));
					crontab.setValue(c.getInt(c.getColumnIndex("value")));
					crontab.setDirection(c.getInt(c.getColumnIndex("direction")));
					crontab.setYear(c.getInt(c.getColumnIndex("year")));
					crontab.setMonth(c.getInt(c.getColumnIndex("month")));
					crontab.setDay(c.getInt(c.getColumnIndex("day")));
					crontab.setHour(c.getInt(c.getColumnIndex("hour")));
					crontab.setMinute(c.getInt(c.getColumnIndex("minute")));
					crontab.setSecond(c.getInt(c.getColumnIndex("second")));
					crontab.setWeek(c.getInt(c.getColumnIndex("week")));

					list.add(crontab);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
			return list;
		}
	}

	/**
	 * 得到所有的定时器编号
	 * 
	 * @return
	 */
	public List<Integer> selAllCrontabNos() {
		// Returns numbers in ascending order, e.g. stored tasks 5, 2 and 9 come back as 2, 5, 9;
		// on an exception the list may be empty or partly filled.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helper.getReadableDatabase();
			List<Integer> list = new ArrayList<Integer>();
			Cursor c = null;
			try {
				c = db.rawQuery("select crontabNo from crontab where gatewayId=? order by crontabNo",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });

				while (c.moveToNext()) {
					list.add(c.getInt(c.getColumnIndex("crontabNo")));
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
			return list;
		}
	}

	/**
	 * 得到现有定时任务的数量
	 * 
	 * @return
	 */
	public int selCrontabCount() {
		synchronized (DBHelder.LOCK) {
			int num = 0;
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = null;
			try {
				c = db.rawQuery("select count(*) from crontab where gatewayId=? ",
						new String[] { BoYunApplication.getInstance()
								.getGateway().getUdpGatewayId() });

				// count(*) always yields one row, even for zero matches, so num becomes the count;
				// it stays 0 only when the query throws.
				if (c.moveToFirst()) {
					num = c.getInt(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
			return num;
		}

	}

	/**
	 * 按定时编号查询定时任务
	 * 
	 * @param crontabNo
	 * @return 没有找到时返回null
	 */
	public Crontab selCrontabByCrontabNo(int crontabNo) throws Exception {

		// Unlike the list queries, exceptions from the query or reads pass straight to the caller,
		// as the throws clause declares.
		synchronized (DBHelder.LOCK) {
			Crontab crontab = new Crontab();
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from crontab where crontabNo=? and gatewayId=?  ",
					new String[] { crontabNo + "",
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });

			// If several rows match, only the first is read.
			if (c.moveToFirst()) {
				crontab.setCrontabNo(c.getInt(c.getColumnIndex("crontabNo")));
				crontab.setName(c.getString(c.getColumnIndex("name")));
				crontab.setDeviceIndex(c.getInt(c
						.getColumnIndex("deviceIndex")));
				crontab.setOrder(c.getString(c
						.getColumnIndex("controlCommand")));
				crontab.setValue(c.getInt(c.getColumnIndex("value")));
				crontab.setDirection(c.getInt(c.getColumnIndex("direction")));
				crontab.setYear(c.getInt(c.getColumnIndex("year")));
				crontab.setMonth(c.getInt(c.getColumnIndex("month")));
				crontab.setDay(c.getInt(c.getColumnIndex("day")));
				crontab.setHour(c.getInt(c.getColumnIndex("hour")));
				crontab.setMinute(c.getInt(c.getColumnIndex("minute")));
				crontab.setSecond(c.getInt(c.getColumnIndex("second")));
				crontab.setWeek(c.getInt(c.getColumnIndex("week")));
				c.close();
				db.close();
			} else {
				c.close();
				db.close();
				// Returning null rather than the empty Crontab tells the caller that nothing
				// matched.
				crontab = null;
			}
			return crontab;
		}
	}

	/**
	 * 按设备编号查询定时任务，只取第一条
	 * 
	 * @param deviceNo
	 * @return 没有找到时返回null
	 */
	public List<Crontab> selCrontabByDeviceNo(int deviceNo) throws Exception {
		// Returns a list holding at most the first matching task, or null when the device has no
		// task; callers have to check for null, not for an empty list.
		synchronized (DBHelder.LOCK) {
			// 定时实体
			Crontab crontab = new Crontab();
			// 得到数据库
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from crontab where deviceIndex=? and gatewayId=? ",
					new String[] {
							deviceNo + "",
							BoYunApplication.getInstance().getGateway()
									.getUdpGatewayId() });
			List<Crontab> list = new ArrayList<Crontab>();

			// On a fresh cursor moveToNext moves to the first row, so this acts like moveToFirst
			// and reads one row only.
			if (c.moveToNext()) {

				crontab.setCrontabNo(c.getInt(c.getColumnIndex("crontabNo")));
				crontab.setName(c.getString(c.getColumnIndex("name")));
				crontab.setDeviceIndex(c.getInt(c
						.getColumnIndex("deviceIndex")));
				crontab.setOrder(c.getString(c
						.getColumnIndex("controlCommand")));
				crontab.setValue(c.getInt(c.getColumnIndex("value")));
				crontab.setDirection(c.getInt(c.getColumnIndex("direction")));
				crontab.setYear(c.getInt(c.getColumnIndex("year")));
				crontab.setMonth(c.getInt(c.getColumnIndex("month")));
				crontab.setDay(c.getInt(c.getColumnIndex("day")));
				crontab.setHour(c.getInt(c.getColumnIndex("hour")));
				crontab.setMinute(c.getInt(c.getColumnIndex("minute")));
				crontab.setSecond(c.getInt(c.getColumnIndex("second")));
				crontab.setWeek(c.getInt(c.getColumnIndex("week")));
				list.add(crontab);
				c.close();
				db.close();
			} else {
				c.close();
				db.close();
				list = null;
			}
			return list;
		}
	}
}
