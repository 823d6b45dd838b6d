/*
 * Writes health hint records to the healthhint table, with a point in time split into year, month,
 * day, hour, minute, second and week columns, and reads them back by type. Unlike the other health
 * DAOs, it neither stores nor filters on a gateway id. Both methods hold DBHelder.LOCK and let
 * exceptions reach the caller.
 */
package cn.by88990.smarthome.v1.healthy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.healthy.bo.Healthit;
import cn.by88990.smarthome.v1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthtixingDao {
	private DBHelder helder;
	private static final String TAG = "HealthtixingDao";

	public HealthtixingDao(Context c) {
		helder = new DBHelder(c);
	}

	/**
	 * Returns 0 on a successful insert and 1 when insert reports -1; sports_type and hitname are
	 * stored in the sports and name columns.
	 */
	public int inshealthhint(Healthit healthit) throws Exception {
		synchronized (DBHelder.LOCK) {
			int result = 1;
			SQLiteDatabase sqlitedatabase = this.helder.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("type", healthit.getType());
			cv.put("sports", healthit.getSports_type());
			cv.put("name", healthit.getHitname());
			cv.put("year", healthit.getYear());
			cv.put("month",healthit.getMonth());
			cv.put("day", healthit.getDay());
			cv.put("hour", healthit.getHour());
			cv.put("minute", healthit.getMinute());
			cv.put("second", healthit.getSecond());
			cv.put("week", healthit.getWeek());
			int rowID = (int) sqlitedatabase.insert("healthhint", null, cv);
			if (rowID < 0) {
				result = 1;
				LogUtil.e(TAG, "inshealthhint()-添加健康失败");
			} else {
				result = 0;
				LogUtil.i(TAG, "inshealthhint()-添加健康成功");
			}
			if (sqlitedatabase != null) {
				sqlitedatabase.close();
			}
			return result;
		}
	}

	/**
	 * Returns every hint of the given type in table order, or an empty list when none match; each
	 * result's type is set from the argument rather than read from the column.
	 */
	public List<Healthit> selhealthitsbytype(int type) throws Exception{
		synchronized (DBHelder.LOCK) {
			List<Healthit> Healthits = new ArrayList<Healthit>();
			SQLiteDatabase sqlitedatabase = this.helder.getReadableDatabase();
			Healthit healthit = null;
			Cursor c = sqlitedatabase.rawQuery("select * from healthhint where type = ? ", new String[]{new StringBuilder(String.valueOf(type)).toString()});
           while(c.moveToNext()){
        	    healthit = new Healthit();
        	    healthit.setType(type);
				healthit.setSports_type(c.getString(c.getColumnIndex("sports")));
				healthit.setHitname(c.getString(c.getColumnIndex("name")));
				healthit.setYear(c.getInt(c.getColumnIndex("year")));
				healthit.setMonth(c.getInt(c.getColumnIndex("month")));
				healthit.setDay(c.getInt(c.getColumnIndex("day")));
				healthit.setHour(c.getInt(c.getColumnIndex("hour")));
				healthit.setMinute(c.getInt(c.getColumnIndex("minute")));
				healthit.setSecond(c.getInt(c.getColumnIndex("second")));
				healthit.setWeek(c.getInt(c.getColumnIndex("week")));
				Healthits.add(healthit);
			}
           if (sqlitedatabase != null) {
				sqlitedatabase.close();
			}
 			if (c != null) {
				c.close();
			}
			return Healthits;
		}
	}
}
