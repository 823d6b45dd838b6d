/*
 * Stores and reads temporary weight and blood-pressure measurement rows in the
 * weightAndPressureTempData table, using a SQLite database from a DBHelder. Each data method holds
 * DBHelder.LOCK for its whole run and opens and closes its own database handle, so callers need no
 * setup or call order. The batch insert runs inside one transaction. The single insert reports 0
 * or -1. The two lookups map the first matching row to a WeightAndPressureTempData, or return
 * null.
 */
package cn.by88990.smarthome.v1.healthy.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.by88990.smarthome.v1.db.DBHelder;
import cn.by88990.smarthome.v1.healthy.bo.WeightAndPressureTempData;

import java.util.List;

public class WeightAndPressureTempDataDao {
	private static final String TAG="AlarmDao";
	private DBHelder helder;

	public WeightAndPressureTempDataDao(Context context) {
		helder= new DBHelder(context);
	}

	/**
	 *  批量插入临时测量数据
	 */
	public void insWeightAndPressureTempDatas(List<WeightAndPressureTempData> weightAndPressureTempDatas) throws Exception {
		synchronized (DBHelder.LOCK) {
			SQLiteDatabase db = helder.getWritableDatabase();
			db.beginTransaction();
			try {
			// One ContentValues is reused for every row, and each pass overwrites all seven keys,
			// so no value from an earlier item reaches the next insert.
			ContentValues cv = new ContentValues();
			for (WeightAndPressureTempData weightAndPressureTempData : weightAndPressureTempDatas) {
				cv.put("operTime", weightAndPressureTempData.getOperTime());
				cv.put("weight", weightAndPressureTempData.getWeight());
				cv.put("booldHigh", weightAndPressureTempData.getBooldHigh());
				cv.put("booldLow", weightAndPressureTempData.getBooldLow());
				cv.put("type", weightAndPressureTempData.getType());
				cv.put("pulse", weightAndPressureTempData.getPulse());
				cv.put("deviceNo", weightAndPressureTempData.getDeviceNo());
				// SQLiteDatabase.insert returns -1 on error instead of throwing, and that result
				// is not checked here, so a row that fails does not stop the batch or roll it
				// back.
				db.insert("weightAndPressureTempData", null, cv);
			}
			// Marking success before endTransaction commits the batch. The handle is then closed,
			// so in the finally block isOpen() is false and nothing more happens.
			if (db != null) {
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}			
			} finally {
				// An open transaction is still active here only when an exception left the loop
				// early. Ending it without the success mark rolls back the whole batch, and the
				// exception still propagates to the caller.
				if (db.isOpen() && db.inTransaction()) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}
	/**
	 * 插入一条临时测量数据
	 * @return 0 成功, -1 失败
	 */
	public int insWeightAndPressureTempData(
			WeightAndPressureTempData weightAndPressureTempData) {
		synchronized (DBHelder.LOCK) {
			// Starts at -1 so that a caught exception still returns the failure code.
			long state = -1;
			SQLiteDatabase db = helder.getWritableDatabase();
			try {
				ContentValues cv = new ContentValues();
				cv.put("operTime", weightAndPressureTempData.getOperTime());
				cv.put("weight", weightAndPressureTempData.getWeight());
				cv.put("booldHigh", weightAndPressureTempData.getBooldHigh());
				cv.put("booldLow", weightAndPressureTempData.getBooldLow());
				cv.put("type", weightAndPressureTempData.getType());
				cv.put("pulse", weightAndPressureTempData.getPulse());
				cv.put("deviceNo", weightAndPressureTempData.getDeviceNo());
				state = db.insert("weightAndPressureTempData", null, cv);
				// insert gives the new row id or -1, and this collapses it to 0 or -1, so the int
				// cast below never truncates a large row id.
				if (state < 0) {
					state = -1;
					Log.e(TAG, "insWeightAndPressureTempData()-添加临时数据失败");
				} else {
					state = 0;
					Log.i(TAG, "insWeightAndPressureTempData()-添加临时数据成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			return (int)state;
		}
	}

	/**
	 * 获取本地记录
	 */
	public WeightAndPressureTempData getWeightAndPressureTempDataByTime(int deviceNo, long operTime,int type) {
		synchronized(DBHelder.LOCK){
			Cursor c = null;
			WeightAndPressureTempData weightAndPressureTempData = null;
			SQLiteDatabase db = null;
			try{
				db = helder.getReadableDatabase();
				// All three of operTime, type and deviceNo must match. The numbers are bound as
				// their decimal strings, and if several rows match, only the first one the cursor
				// returns is read.
				String sql = "select * from weightAndPressureTempData where operTime=? and type=? and deviceNo=? ";
				String[] types={operTime+"",type+"",deviceNo+""};
				c = db.rawQuery(sql,types);
				// Returning here still runs the finally block, so the cursor and database are
				// closed on a miss as well.
				if (!c.moveToFirst()) {
					return null;
				}
				weightAndPressureTempData=new WeightAndPressureTempData();
				weightAndPressureTempData.setBooldHigh(c.getInt(c.getColumnIndex("booldHigh")));
				weightAndPressureTempData.setBooldLow(c.getInt(c.getColumnIndex("booldLow")));
				weightAndPressureTempData.setId(c.getInt(c.getColumnIndex("id")));
				weightAndPressureTempData.setOperTime(c.getLong(c.getColumnIndex("operTime")));
				weightAndPressureTempData.setPulse(c.getInt(c.getColumnIndex("pulse")));				
				weightAndPressureTempData.setType(c.getInt(c.getColumnIndex("type")));
				weightAndPressureTempData.setWeight(c.getInt(c.getColumnIndex("weight")));
				weightAndPressureTempData.setDeviceNo(c.getInt(c.getColumnIndex("deviceNo")));
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(c!=null){
					c.close();
				}
				if(db!=null){
					db.close();
				}				
			}
			return weightAndPressureTempData;
		}
	}
	/**
	 * 获取本地记录
	 */
	public WeightAndPressureTempData getWeightAndPressureTempDataById(int id) {
		synchronized(DBHelder.LOCK){
			Cursor c = null;
			WeightAndPressureTempData weightAndPressureTempData = null;
			SQLiteDatabase db = null;
			try{
				db = helder.getReadableDatabase();
				// Same column mapping as the time lookup, but keyed by the id column. Returns null
				// when no row has this id.
				String sql = "select * from weightAndPressureTempData where id=? ";
				String[] types={id+""};
				c = db.rawQuery(sql,types);
				if (!c.moveToFirst()) {
					return null;
				}
				weightAndPressureTempData=new WeightAndPressureTempData();
				weightAndPressureTempData.setBooldHigh(c.getInt(c.getColumnIndex("booldHigh")));
				weightAndPressureTempData.setBooldLow(c.getInt(c.getColumnIndex("booldLow")));
				weightAndPressureTempData.setId(c.getInt(c.getColumnIndex("id")));
				weightAndPressureTempData.setOperTime(c.getLong(c.getColumnIndex("operTime")));
				weightAndPressureTempData.setPulse(c.getInt(c.getColumnIndex("pulse")));
				weightAndPressureTempData.setType(c.getInt(c.getColumnIndex("type")));
				weightAndPressureTempData.setWeight(c.getInt(c.getColumnIndex("weight")));
				weightAndPressureTempData.setDeviceNo(c.getInt(c.getColumnIndex("deviceNo")));
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(c!=null){
					c.close();
				}
				if(db!=null){
					db.close();
				}				
			}
			return weightAndPressureTempData;
		}
	}
}
