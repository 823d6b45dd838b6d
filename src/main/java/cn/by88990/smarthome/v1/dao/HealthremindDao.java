/*
 * Saves health reminders in the healthremind table and reads them back as HealthRemind objects.
 * Each method holds DBHelder.LOCK for the whole call, opens its own handle from the helper and
 * closes it itself. Inserts stamp the current gateway id and the type query filters on it, while
 * the update and the lookup by id match on the id column only. Insert and update let exceptions
 * reach the caller; the two reads print them and return an empty list or null.
 */
package cn.by88990.smarthome.v1.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.healthy.bo.HealthRemind;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康提醒DAO
 * 
 */
public class HealthremindDao {
	private static final String TAG = "AlarmDao";
	private cn.by88990.smarthome.v1.db.DBHelder helder;

	public HealthremindDao(Context context) {
		helder = new DBHelder(context);
	}

	// 添加一个提醒
	public int insHealthremind(HealthRemind healthremind) throws Exception {
		// Returns a status code rather than the new row id: 0 on success and 1 on failure. For
		// example, an insert that yields row id 42 returns 0, and one where insert returns -1
		// returns 1.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", healthremind.getType());
			values.put("sports", healthremind.getSports());
			values.put("name", healthremind.getName());
			values.put("alarmTime", healthremind.getAlarmTime());
			values.put("alarmRepeat", healthremind.getAlarmRepeat());
			values.put("gatewayId",BoYunApplication.getInstance().getGateway().getUdpGatewayId());
			int aId = (int) db.insert("healthremind", null, values);
			if (aId < 0) {
				aId = 1;
				LogUtil.e(TAG, "insHealthremind()-添加提醒失败");
			} else {
				aId = 0;
				LogUtil.i(TAG, "insHealthremind()-添加提醒成功");
			}
			if (db != null) {
				db.close();
				db = null;
			}
			values = null;
			return aId;
		}
	}

	// 更新提醒
	public void updHealthremind(HealthRemind healthremind) throws Exception {
		// The row is chosen by id alone, the gatewayId column is not rewritten, and an id that
		// matches no row changes nothing without any error.
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", healthremind.getType());
			values.put("sports", healthremind.getSports());
			values.put("name", healthremind.getName());
			values.put("alarmTime", healthremind.getAlarmTime());
			values.put("alarmRepeat", healthremind.getAlarmRepeat());
			String where = "id=? ";
			String[] whereVlaue = new String[] { String.valueOf(healthremind.getId()) };
			db.update("healthremind", values, where, whereVlaue);
			if (db != null) {
				db.close();
				db = null;
			}
			values = null;
		}
	}
	
	/**
	 * 根据类型查询所有提醒
	 */
	public List<HealthRemind> selAllHealthremindByType(int type) {
		// Lists reminders of one type for the current gateway, newest first by descending id;
		// errors are printed and give an empty or partial list.
		synchronized (DBHelder.LOCK) {
			List<HealthRemind> healthReminds = new ArrayList<HealthRemind>();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helder.getReadableDatabase();
				// The int type is turned into text with type+"" so it can be bound as a query
				// argument.
				c = db.rawQuery("select * from healthremind where type=? and gatewayId=? order by id desc ",new String[]{type+"",BoYunApplication.getInstance().getGateway().getUdpGatewayId()});
				while (c.moveToNext()) {
					HealthRemind h = new HealthRemind();
					h.setAlarmRepeat(c.getString(c.getColumnIndex("alarmRepeat")));
					h.setAlarmTime(c.getString(c.getColumnIndex("alarmTime")));
					h.setId(c.getInt(c.getColumnIndex("id")));
					h.setName(c.getString(c.getColumnIndex("name")));
					h.setSports(c.getString(c.getColumnIndex("sports")));
					h.setType(c.getInt(c.getColumnIndex("type")));
					healthReminds.add(h);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
				if (c != null) {
					c.close();
					c = null;
				}
			}
			return healthReminds;
		}
	}
	/**
	 * 根据id查询提醒
	 */
	public  HealthRemind selectHealthRemindById(int id){
		// This returns null when no row has this id, and also null if an exception is
		// caught. The gateway is not filtered.
		synchronized (DBHelder.LOCK) {
			HealthRemind h = new HealthRemind();
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = helder.getReadableDatabase();
				// The id is an int, so the text joined into the SQL is always a plain number.
				c = db.rawQuery("select * from healthremind where id="+id+" order by id desc ", null);
				// moveToFirst is false when no row has this id, which leads to the null branch.
				if (c.moveToFirst()) {
					h.setAlarmRepeat(c.getString(c.getColumnIndex("alarmRepeat")));
					h.setAlarmTime(c.getString(c.getColumnIndex("alarmTime")));
					h.setId(c.getInt(c.getColumnIndex("id")));
					h.setName(c.getString(c.getColumnIndex("name")));
					h.setSports(c.getString(c.getColumnIndex("sports")));
					h.setType(c.getInt(c.getColumnIndex("type")));
					return h;
				}else{
					if(c!=null){
						c.close();
						c = null;
					}
					if(db!=null){
						db.close();
						db = null;
					}
					
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
				if (db != null) {
					db.close();
					db = null;
				}
			}
			return null;
		}
		
	}
	
	 
}
