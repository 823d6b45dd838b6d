/*
 * Stores health reminders in the healthremind table and reads them back as HealthRemind objects.
 * Inserts and both list queries are scoped to the current gateway id from BoYunApplication, while
 * the update, the id lookup and the delete find a row by its id alone. Every method runs under
 * DBHelder.LOCK and opens and closes its own database. The insert and update let exceptions reach
 * the caller; the queries and the delete print them and return what they have.
 */
package cn.by88990.smarthome.v1.healthy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表healthremind的数据操作类
 */
public class HealthremindDao {
	private DBHelder helder;
	private static final String TAG = "AlarmDao";

	public HealthremindDao(Context c) {
		helder = new DBHelder(c);
	}

	/**
	 * Returns 0 when the row is written and 1 when insert reports -1; gatewayId comes from the
	 * current gateway and no id is supplied.
	 */
	public int insHealthremind(HealthRemind remind) throws Exception {
		synchronized (DBHelder.LOCK) {
			int result = 1;
			SQLiteDatabase sqlitedatabase = this.helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("type", remind.getType());
			cv.put("sports", remind.getSports());
			cv.put("name", remind.getName());
			cv.put("alarmTime", remind.getAlarmTime());
			cv.put("alarmRepeat", remind.getAlarmRepeat());
			cv.put("gatewayId", BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			int rowID = (int) sqlitedatabase.insert("healthremind", null, cv);
			if (rowID < 0) {
				result = 1;
				LogUtil.e(TAG, "insHealthremind()-添加提醒失败");
			} else {
				result = 0;
				LogUtil.i(TAG, "insHealthremind()-添加提醒成功");
			}
			if (sqlitedatabase != null) {
				sqlitedatabase.close();
			}
			return result;
		}
	}

	/**
	 * Rewrites type, sports, name, alarmTime and alarmRepeat for the row whose id equals
	 * remind.getId(). gatewayId is not touched, and the changed-row count is ignored, so an
	 * unknown id passes silently.
	 */
	public void updHealthremind(HealthRemind remind) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase sqlitedatabase = this.helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("type", remind.getType());
			cv.put("sports", remind.getSports());
			cv.put("name", remind.getName());
			cv.put("alarmTime", remind.getAlarmTime());
			cv.put("alarmRepeat", remind.getAlarmRepeat());
			String whereClause = "id=? ";//UPDATE语句的where子句
			String[] whereArgs = { String.valueOf(remind.getId()) };//where子句替换?的参数
			sqlitedatabase.update("healthremind", cv, whereClause, whereArgs);
			if (sqlitedatabase != null) {
				sqlitedatabase.close();
			}
		}
	}

	/**
	 * 按类型查询所有提醒
	 */
	public List<HealthRemind> selAllHealthremindByType(int type) {
		synchronized (DBHelder.LOCK) {
			List<HealthRemind> alarms = new ArrayList<HealthRemind>();
			SQLiteDatabase ab = null;
			Cursor c = null;
			try {
				ab = helder.getReadableDatabase();
				// type is bound as its decimal string, and "order by id desc" puts higher ids
				// first.
				c = ab.rawQuery("select * from healthremind where type=? and gatewayId=?  order by id desc ", new String[] { new StringBuilder(String.valueOf(type)).toString(),
						BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				HealthRemind remind = null;
				// A new HealthRemind is built for every row; if a read throws, the rows collected
				// so far are still returned.
				while (c.moveToNext()) {
					remind = new HealthRemind();
					remind.setAlarmRepeat(c.getString(c.getColumnIndex("alarmRepeat")));
					remind.setAlarmTime(c.getString(c.getColumnIndex("alarmTime")));
					remind.setId(c.getInt(c.getColumnIndex("id")));
					remind.setName(c.getString(c.getColumnIndex("name")));
					remind.setSports(c.getString(c.getColumnIndex("sports")));
					remind.setType(c.getInt(c.getColumnIndex("type")));
					alarms.add(remind);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ab != null)
					ab.close();
				if (c != null)
					c.close();
			}
			return alarms;
		}
	}

	/**
	 * 查询所有提醒
	 */
	public List<HealthRemind> selAllHealthremind() {
		synchronized (DBHelder.LOCK) {
			List<HealthRemind> alarms = new ArrayList<HealthRemind>();
			SQLiteDatabase ab = null;
			Cursor c = null;
			try {
				ab = helder.getReadableDatabase();
				// Same row mapping as the by-type query, but reminders of every type in the
				// current gateway are returned.
				c = ab.rawQuery("select * from healthremind  where gatewayId=? order by id desc ", new String[] { BoYunApplication.getInstance().getGateway().getUdpGatewayId() });

				HealthRemind remind = null;
				while (c.moveToNext()) {
					remind = new HealthRemind();
					remind.setAlarmRepeat(c.getString(c.getColumnIndex("alarmRepeat")));
					remind.setAlarmTime(c.getString(c.getColumnIndex("alarmTime")));
					remind.setId(c.getInt(c.getColumnIndex("id")));
					remind.setName(c.getString(c.getColumnIndex("name")));
					remind.setSports(c.getString(c.getColumnIndex("sports")));
					remind.setType(c.getInt(c.getColumnIndex("type")));
					alarms.add(remind);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ab != null) {
					ab.close();
				}
				if (c != null)
					c.close();
			}
			return alarms;
		}
	}
	/**
	 * 根据id查询提醒
	 */
	public HealthRemind selectHealthRemindById(int id) {
		synchronized (DBHelder.LOCK) {
			HealthRemind remind = new HealthRemind();
			SQLiteDatabase ab = null;
			Cursor c = null;
			try {
				ab = helder.getReadableDatabase();
				// The int id is placed straight into the SQL text, and the query is not restricted
				// to a gateway.
				c = ab.rawQuery("select * from healthremind where id="+id+" order by id desc ", null);

				
				// A match returns the filled remind, no match falls through to null, and an
				// exception returns the pre-built remind, which may be empty or only partly
				// filled.
				if (c.moveToFirst()) {
					remind.setAlarmRepeat(c.getString(c.getColumnIndex("alarmRepeat")));
					remind.setAlarmTime(c.getString(c.getColumnIndex("alarmTime")));
					remind.setId(c.getInt(c.getColumnIndex("id")));
					remind.setName(c.getString(c.getColumnIndex("name")));
					remind.setSports(c.getString(c.getColumnIndex("sports")));
					remind.setType(c.getInt(c.getColumnIndex("type")));
					// Returning here still runs the finally block, which closes the cursor and the
					// database.
					return remind;
				}else{
					if (c != null)
						c.close();
					if (ab != null)
						ab.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return remind;
			} finally {
				if (c != null)
					c.close();
				if (ab != null)
					ab.close();
			}
			return null;
		}
	}
	/** 删除 */
	public void delHealthermindById(int id) {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase sqlitedatabase = null;
			try {
				sqlitedatabase = this.helder.getWritableDatabase();
				// Deletes by id only, whatever gateway the row belongs to; an unknown id removes
				// nothing and raises no error.
				sqlitedatabase.execSQL("delete from healthremind where id = ?", new Object[] { Integer.valueOf(id) });
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (sqlitedatabase != null) {
					sqlitedatabase.close();
				}
			}
		}
	}

}
